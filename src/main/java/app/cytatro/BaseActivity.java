/*
 * Builds a toolbar with a navigation drawer and sends each drawer choice to its screen; logout is
 * handled here. Logout removes the login, id, role and vendor keys from Mypref and the login1 and
 * logout1 keys from Mypref1, signs out of Firebase, then opens the login screen.
 */
package app.cytatro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.cytatro.LoginNew.LoginNewActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    NavigationView navigationView;
    MenuItem won, dollar;
    MenuItem login;
    MenuItem logout;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
    }

    /**
     * With the drawer open, back only closes it. Otherwise the default handling finishes this
     * activity and moveTaskToBack sends the task to the background.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();

            moveTaskToBack(true);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        Menu menu = navigationView.getMenu();
        won = menu.findItem(R.id.toWon);
        dollar = menu.findItem(R.id.toDollar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (id==R.id.nav_login){
            startActivity(new Intent(BaseActivity.this, LoginNewActivity.class));
        }
        else if (id==R.id.nav_logout){
            // commit writes synchronously instead of apply, so the log below already reads the
            // cleared id, which falls back to 0.
            editor = pref.edit();
            editor.remove("user");
            editor.remove("password");
            editor.remove("userid");
            editor.remove("logged");
            editor.remove("role");
            editor.remove("is_vendor");
            editor.commit();
            FirebaseAuth.getInstance().signOut();
            Log.d("useridnumber","after logout id commit  "+pref.getInt("userid",0));
            // The same editor field is reused for the second preferences file, which has its own
            // commit.
            editor = getSharedPreferences("Mypref1", MODE_PRIVATE).edit();
            editor.remove("login1");
            editor.remove("logout1");
            editor.commit();
            Log.d("useridnumber","after logout id ed"+pref.getInt("userid",0));
            Toast.makeText(BaseActivity.this, "Logout Successfull", Toast.LENGTH_SHORT).show();
            // The login screen starts without finishing this one, so this screen stays on the back
            // stack.
            Intent i =new Intent(BaseActivity.this, LoginNewActivity.class);
            startActivity(i);

        }else  if (id==R.id.nav_post)
        {
            Intent i = new Intent(BaseActivity.this, Learn.class);
            startActivity(i);
        }
        else if (id == R.id.nav_myorders) {
            startActivity(new Intent(BaseActivity.this, MyOrders.class));
        }
        else if (id == R.id.nav_profile) {
            startActivity(new Intent(BaseActivity.this, MyProfile.class));
        }
        else if (id==R.id.nav_livechat){
            Intent i = new Intent(BaseActivity.this, LiveChat.class);
            startActivity(i);
        }
        else if (id==R.id.nav_mysales) {
            // Sales reuses MyOrders with the sale extra set to true; the orders entry passes no
            // extra.
            Intent i = new Intent(getApplicationContext(), MyOrders.class);
            i.putExtra("sale", true);
            startActivity(i);
        }
        // The drawer closes after any item, including ids no branch matches, and returning true
        // shows the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
