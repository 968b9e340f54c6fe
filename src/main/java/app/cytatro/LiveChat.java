/*
 * Menu screen for live rooms with two round buttons: one opens Createnewroom and the other opens
 * Roomlist. onCreate binds the views through init first, then reads is_vendor from "Mypref" and
 * hides the create button and its label for non-vendors. Back starts Learn before the default
 * handling finishes this screen.
 */
package app.cytatro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveChat extends AppCompatActivity {

    CircleImageView createnewroom, roomlist;
    SharedPreferences pref;
    String role;
    Boolean is_vendor;
    TextView createroomtext, liveroomlisttext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat);
        // init must run before the visibility changes below, which use the views it finds.
        init();
        pref = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        role = pref.getString("role", "admin");
        // The flag defaults to false, so a user with no stored flag gets no create option.
        is_vendor = pref.getBoolean("is_vendor", false);
        Log.d("logindetail", "is_vendor " + is_vendor);
        if (is_vendor) {
            Log.d("logindetail", "show " + role);

        } else {
            Log.d("logindetail","not show "+role);
            createroomtext.setVisibility(View.GONE);
            createnewroom.setVisibility(View.GONE);

        }

        createnewroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LiveChat.this, Createnewroom.class));
            }
        });
        roomlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LiveChat.this, Roomlist.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Learn is started first, and super.onBackPressed then finishes this activity.
        startActivity(new Intent(LiveChat.this, Learn.class));

        super.onBackPressed();
    }

    private void init() {


        createnewroom = findViewById(R.id.createnewroom);
        roomlist = findViewById(R.id.roomlist);
        createroomtext = findViewById(R.id.createroomtext);
        liveroomlisttext = findViewById(R.id.liveroomlisttext);
    }
}
