/*
 * Drives the home screen: a navigation drawer whose items follow the login state stored in the
 * "Mypref" and "Mypref1" preferences, a sideways strip of top categories, a sideways strip of
 * subcategories, and a two-column product grid. onCreate builds the views through init() and sets
 * which menu items are visible. Every onResume then fetches the top categories with id 0, the
 * subcategories of termId and the product page for termId. Category taps and the search button go
 * to onClick, and the sort spinner goes to onItemSelected; these update termId, parentterm or
 * sortBy and repeat the same requests. The three lists are owned here and shared with their
 * adapters, and one progress dialog is shared by the category requests.
 */
package app.cytatro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.LoginReg.MainActivity;
import app.cytatro.LoginReg.User;
import app.cytatro.ModelClasses.CategoryType;
import app.cytatro.ModelClasses.ModelClass;
import app.cytatro.ModelClasses.ProductModelClass;
import app.cytatro.staticmethod.CheckInternetConection;
import app.cytatro.staticmethod.DialogClasses;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Navigation extends MyBaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, AdapterView.OnItemSelectedListener {


    private Button btnSearch;
    /**
     * Top-level categories returned by getDetail(0). The same list object is handed to
     * topCategoryAdapter in init, so callbacks clear and refill it in place rather than assigning
     * a new list.
     */
    private ArrayList<CategoryType> categories;
    LinearLayout createpost;
    TextView currency;
    /**
     * Page number sent with product requests. Every path resets it from the launching intent's
     * "page" extra (default 1), and nothing here advances it.
     */
    Integer currentPage;
    MenuItem dollar;
    SharedPreferences.Editor editor;
    SharedPreferences.Editor editor1;
    SharedPreferences.Editor editorpref;
    private RecyclerView home_product_recycler;
    LinearLayout house;
    ImageView houseicon;
    private ImageView ic_clear;
    SharedPreferences intentpref;
    MenuItem livechat;
    MenuItem login;
    MenuItem logout;
    private Activity mActivity;
    private ProgressDialog mDialog;
    Menu menu;
    MenuItem myorder;
    NavigationView navigationView;
    TextView noprotxt;
    /**
     * Category whose children fill the subcategory strip. A top-category tap sets both this and
     * termId; a subcategory tap changes only termId, so the strip keeps showing the parent's
     * children.
     */
    Integer parentterm;
    String password;
    ImageView plusicon;
    MenuItem post;
    /**
     * pref ("Mypref") holds the account: user, password, userid, role, is_vendor and logged. pref1
     * ("Mypref1") holds login1 and logout1, which decide the login and logout menu items.
     */
    SharedPreferences pref;
    SharedPreferences pref1;
    private ProSubCatAdapter proSubCatAdapter;
    private ArrayList<ProductModelClass> products;
    private CategoryProductsAdapter productsAdapter;
    LinearLayout profile;
    ImageView profileicon;
    private RecyclerView recyclerView;
    String role;
    MenuItem sale;
    private EditText search;
    int selected_currency;
    private Button showMorebtn;
    private Spinner sortbySpinner;
    private ArrayList<CategoryType> subCategories;
    private RecyclerView sub_cat_recycler;
    /**
     * Category used to filter products in getProductList and to fetch subcategories on resume; 0
     * means no category is chosen.
     */
    Integer termId;
    private MenuItem toDollar;
    private MenuItem toWon;
    private MainAdapter topCategoryAdapter;
    Integer totalpage;
    Integer userId;
    MenuItem won;
    /**
     * Sort key sent with product requests. It is empty until the spinner reports a selection, then
     * holds one of the keys set in onItemSelected.
     */
    private String sortBy = "";
    /**
     * Read from pref in onCreate and used to show or hide the sales menu item; the create-post
     * listener tests a same-named local instead.
     */
    Boolean is_vendor = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // The three lists must exist before init() so the adapters built there wrap these exact
        // objects.
        this.categories = new ArrayList<>();
        this.subCategories = new ArrayList<>();
        this.products = new ArrayList<>();
        mActivity = this;
        // init() assigns navigationView and the icon views that the code below dereferences, so it
        // has to come first.
        init();
        int color = getResources().getColor(R.color.white);
        // SRC_ATOP keeps each icon's shape and paints its visible pixels white.
        houseicon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        plusicon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        profileicon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        intentpref = getSharedPreferences("intentpref", MODE_PRIVATE);
        // One non-cancelable dialog is shared by the category requests. Each request shows it only
        // if it is not already showing, and whichever callback arrives first dismisses it.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);

        // 0 when the extra is absent, which leaves the subcategory list empty on the first resume.
        // The opening category is also the parent of the subcategories shown first.
        termId = getIntent().getIntExtra("category_id", 0);
        parentterm = termId;

        pref1 = getSharedPreferences("Mypref1", MODE_PRIVATE);
        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        is_vendor = pref.getBoolean("is_vendor", false);

        menu = navigationView.getMenu();
        post = menu.findItem(R.id.nav_post);
        logout = menu.findItem(R.id.nav_logout);
        login = menu.findItem(R.id.nav_login);
        myorder = menu.findItem(R.id.nav_myorders);
        livechat = menu.findItem(R.id.nav_livechat);
        sale = menu.findItem(R.id.nav_mysales);
        MenuItem cat = menu.findItem(R.id.nav_Category);
        cat.setVisible(false);

        // A stored user and password mean an earlier login; nameLogin() then copies password,
        // userid and role into fields.
        if (pref.contains("user") && pref.contains("password")) {
            Log.d("useridnumber", "prefcontains");
            nameLogin();
        }
        // The logged-in menu layout is used only when both the login1 and logout1 keys exist.
        // Otherwise the menu falls back to login visible and logout, orders and chat hidden.
        if (pref1.contains("login1") && pref1.contains("logout1")) {

            Log.d("useridnumber", "pref111111contains");


            showLoggedInMenu();

        } else {
            Log.d("useridnumber", "pref1111111elseeeeeeeee");
            userId = pref.getInt("userid", 0);
            Log.d("useridnumber", "pref1111111elseeeeeeeee " + userId);
            logout.setVisible(false);
            login.setVisible(true);
            myorder.setVisible(false);
            livechat.setVisible(false);
        }


        // The sales item follows the is_vendor flag read from Mypref above; logout hides it again.
        if (is_vendor) {
            sale.setVisible(true);
        } else {
            sale.setVisible(false);
        }

        // userId is reread here on every path, so it is 0 whenever no userid is stored. The locals
        // is_vendor and role shadow the fields, and the anonymous listeners below capture these
        // locals, so the create-post check uses the flag as it stood when onCreate ran.
        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        userId = pref.getInt("userid", 0);
        boolean is_vendor = pref.getBoolean("is_vendor", false);
        String role = pref.getString("role", "subscriber");
        Log.d("is_vendor", "is_vendor: " + is_vendor);
        Log.d("role", "role: " + role);


        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed length decides, so text of only spaces such as "  " leaves the clear
                // icon hidden. Clearing through ic_clear fires this watcher again and hides the
                // icon. Typing never starts a search.
                if (search.getText().toString().trim().length() > 0) {
                    ic_clear.setVisibility(View.VISIBLE);
                } else {
                    ic_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId is the field, so it reflects the latest value. After logout in
                // onNavigationItemSelected it is 0, which sends the user to the login screen
                // instead of the profile.
                if (userId.equals(0)) {
                    Toast.makeText(Navigation.this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Navigation.this, LoginNewActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Navigation.this, MyProfile.class);
                    startActivity(intent);
                }
            }
        });
        house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        createpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credentials and userid are reread at click time, so both the request and the
                // userId test see the current stored values rather than those read in onCreate.
                pref = getSharedPreferences("Mypref", MODE_PRIVATE);
                userId = pref.getInt("userid", 0);
                String UserName = pref.getString("user", "");
                String Password = pref.getString("password", "");
                Log.d("poipoi", "UserName " + UserName);


                // Vendors go to CreatePost, or to login when no userid is stored, and the handler
                // returns. Other users see the toast and continue to the request below.
                if (!is_vendor) {   //invalid
                    Toast.makeText(mActivity, "Apply for member", Toast.LENGTH_SHORT).show();
                } else {               //vaild
                    if (userId.equals(0)) {
                        Toast.makeText(Navigation.this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Navigation.this, LoginNewActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Navigation.this, CreatePost.class);
                        startActivity(intent);
                    }
                    return;
                }


                // This request runs when the branch above started no activity. On a "true" status
                // it rewrites the stored credentials and can start Library.
                ApiClient.getApiClient().create(ApiInterface.class).performUserLogin(UserName, Password, "").enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        // This request never shows mDialog itself; it only dismisses the dialog if
                        // a category request left it showing.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        // A null body, as Retrofit gives for a non-2xx response, is reported with
                        // the HTTP code through MainActivity.prefConfig.
                        if (response.body() == null) {
                            MainActivity.prefConfig.displatToast("WRONG!!!!!!" + response.code());
                        } else if (response.body().status.equals("true")) {
                            {
                                // Each returned user record overwrites the stored credentials,
                                // userid, role and is_vendor with apply(). With several records
                                // the last one stays in storage, and each record may start an
                                // activity.
                                for (User.User_List_Model c : response.body().mUserlogin) {
                                    userId = c.userid;
                                    String role = c.role;
                                    Boolean is_vendor = c.is_vendor;
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putBoolean("logged", true);
                                    editor.putString("user", UserName);
                                    editor.putString("password", Password);
                                    editor.putInt("userid", userId);
                                    editor.putString("role", role);
                                    editor.putBoolean("is_vendor", is_vendor);
                                    editor.apply();
                                    // Only the role "author" opens Library. Any other role gets
                                    // the member toast, even though the stored values were already
                                    // updated.
                                    if (!role.equals("author")) {   //invalid
                                        Toast.makeText(mActivity, "Apply for member", Toast.LENGTH_SHORT).show();
                                    } else {               //vaild
                                        if (userId.equals(0)) {
                                            Toast.makeText(Navigation.this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(Navigation.this, LoginNewActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(Navigation.this, Library.class);
                                            startActivity(intent);
                                        }

                                    }
                                }
                            }
                        } else {
                            // For any status other than "true": with no stored userid the user is
                            // sent to login; otherwise the server's message is shown.
                            if (userId.equals(0)) {
                                Toast.makeText(Navigation.this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(Navigation.this, LoginNewActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(Navigation.this, "" + response.body().message, Toast.LENGTH_SHORT).show();
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        // A transport failure, such as no connection, is reported with the
                        // throwable's text.
                        MainActivity.prefConfig.displatToast("WRONG!!!!!!" + t);

                    }
                });
            }
        });
    }


    private void showLoggedInMenu() {
        Log.d("useridnumber", "abcd");
        // The defaults apply only to a missing key, and showLoggedInMenu() is reached only when
        // both keys exist.
        login.setVisible(pref1.getBoolean("login1", true));
        logout.setVisible(pref1.getBoolean("logout1", false));
        // Orders are shown for any logged-in state, and the live-chat item is left as it was.
        myorder.setVisible(true);
        Log.d("logindetail", "sapna " + role);
    }

    /**
     * The defaults ("00", 0 and "admin") apply only to missing keys. onCreate calls this only when
     * user and password exist, and userid and role are read independently of those.
     */
    private void nameLogin() {
        Log.d("useridnumber", "nameLogin");
        password = pref.getString("password", "00");
        userId = pref.getInt("userid", 0);
        role = pref.getString("role", "admin");
    }

    /**
     * Binds views and wires adapters. The activity itself is the click listener for the search and
     * clear buttons, and it is passed as the third argument to both category adapters. onClick
     * expects views whose tag is a CategoryType or ProductModelClass.
     */
    private void init() {
        this.noprotxt = findViewById(R.id.noprotxt);
        this.profile = findViewById(R.id.profile);
        this.house = findViewById(R.id.house);
        this.createpost = findViewById(R.id.createpost);
        this.houseicon = findViewById(R.id.houseicon);
        this.plusicon = findViewById(R.id.plusicon);
        this.profileicon = findViewById(R.id.profileicon);

        this.search = findViewById(R.id.searchView);
        this.btnSearch = findViewById(R.id.search_btnId);
        this.btnSearch.setOnClickListener(this);
        this.currency = findViewById(R.id.currency);
        this.ic_clear = findViewById(R.id.ic_clear);
        this.ic_clear.setOnClickListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.sortbySpinner = findViewById(R.id.sortby_spinner);
        // The order of these labels must match the position switch in onItemSelected: position 3
        // maps to "price" (low to high) and 4 to "price-desc".
        ArrayList<String> sortby = new ArrayList();
        sortby.add("Sort by popularity");
        sortby.add("Sort by average rating");
        sortby.add("Sort by latest");
        sortby.add("Sort by price: low to high");
        sortby.add("Sort by price: high to low");
        ArrayAdapter<String> sortingadapter = new ArrayAdapter(this, R.layout.simple_spinner_end, sortby);
        sortingadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.sortbySpinner.setAdapter(sortingadapter);
        this.sortbySpinner.setOnItemSelectedListener(this);
        this.recyclerView = findViewById(R.id.cat_recycletView);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(this);
        // The category strip scrolls sideways.
        mlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(mlayoutManager);
        this.topCategoryAdapter = new MainAdapter(this, this.categories, this);
        this.recyclerView.setAdapter(this.topCategoryAdapter);
        this.sub_cat_recycler = findViewById(R.id.sub_category_recycler);
        LinearLayoutManager mlayoutManager1 = new LinearLayoutManager(this);
        mlayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.sub_cat_recycler.setLayoutManager(mlayoutManager1);
        this.proSubCatAdapter = new ProSubCatAdapter(this, this.subCategories, this);
        this.sub_cat_recycler.setAdapter(this.proSubCatAdapter);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        this.navigationView = findViewById(R.id.nav_view);
        this.navigationView.setItemIconTintList(null);
        this.navigationView.setNavigationItemSelectedListener(this);
        Menu navMenu = this.navigationView.getMenu();


        SharedPreferences currencyPref = getApplicationContext().getSharedPreferences("currency", MODE_PRIVATE);
        String sign = currencyPref.getString("sign", "won");
        if (sign.equals("won")) {
            navMenu.findItem(R.id.toWon).setVisible(false);
            navMenu.findItem(R.id.toDollar).setVisible(false);

        } else {
            navMenu.findItem(R.id.toDollar).setVisible(false);
            navMenu.findItem(R.id.toWon).setVisible(false);
        }


        this.home_product_recycler = findViewById(R.id.home_product_recycler);
        // Two spans: a two-column grid scrolling down.
        StaggeredGridLayoutManager gridManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        this.home_product_recycler.setLayoutManager(gridManager);
        this.productsAdapter = new CategoryProductsAdapter(this, this.products);
        this.home_product_recycler.setAdapter(this.productsAdapter);
    }

    /**
     * Back first closes an open drawer; only with the drawer closed does it ask whether to exit.
     */
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set title
            alertDialogBuilder.setTitle(R.string.app_name);
            alertDialogBuilder.setIcon(R.drawable.kstylesfinallogo);
            // set dialog message
            alertDialogBuilder
                    .setMessage("Do you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, close the app
                            finishAffinity();
                            // finishAffinity() finishes this task's activities, and System.exit(0)
                            // then ends the process, so nothing resumes after Yes.
                            System.exit(0);

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.navigation, menu);
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();

        Menu navMenu = navigationView.getMenu();
        won = navMenu.findItem(R.id.toWon);
        dollar = navMenu.findItem(R.id.toDollar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (id == R.id.nav_login) {
            startActivity(new Intent(this, LoginNewActivity.class));

        } else if (id == R.id.nav_logout) {


            // commit() writes synchronously, so the getInt reads below already see the keys gone
            // and return the default 0. userId becomes 0, which the profile and create-post checks
            // treat as logged out.
            editor = this.pref.edit();
            editor.remove("user");
            editor.remove("password");
            editor.remove("userid");
            editor.remove("logged");
            editor.remove("role");
            editor.remove("is_vendor");
            editor.commit();
            // Both the account prefs and the menu-state prefs are cleared alongside the Firebase
            // sign-out, so the next onCreate takes the logged-out branch.
            FirebaseAuth.getInstance().signOut();
            Log.d("useridnumber", "after logout id commit  " + pref.getInt("userid", 0));

            editor1 = this.pref1.edit();
            editor1.remove("login1");
            editor1.remove("logout1");
            editor1.commit();

            Log.d("useridnumber", "after logout id ed" + pref.getInt("userid", 0));

            userId = pref.getInt("userid", 0);

            Toast.makeText(mActivity, "Logout Successfull", Toast.LENGTH_SHORT).show();

            // The drawer items are updated in place because this activity is not finished when the
            // login screen starts.
            livechat.setVisible(false);
            myorder.setVisible(false);
            logout.setVisible(false);
            login.setVisible(true);
            sale.setVisible(false);

            startActivity(new Intent(this, LoginNewActivity.class));

        } else if (id == R.id.nav_post) {
            // The termId and pageno keys in intentpref are removed before Learn starts, so they
            // are absent when it opens.
            editorpref = this.intentpref.edit();
            editorpref.remove("termId");
            editorpref.remove("pageno");
            editorpref.apply();
            startActivity(new Intent(this, Learn.class));


        } else if (id == R.id.nav_myorders) {
            startActivity(new Intent(this, MyOrders.class));

        } else if (id == R.id.nav_profile) {
            startActivity(new Intent(this, MyProfile.class));
        }
        else if(id == R.id.nav_livechat){
            startActivity(new Intent(this,LiveChat.class));

        }

        else if (id == R.id.nav_mysales) {
            // Opens the same screen as My orders and differs from it only by the boolean "sale"
            // extra.
            Intent myOrdersintent = new Intent(getApplicationContext(), MyOrders.class);

            myOrdersintent.putExtra("sale", true);
            startActivity(myOrdersintent);

        }

        // The drawer closes after any item, including ids with no branch; returning true shows the
        // item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * currentPage is reset from the intent extra on each click, so every refetch here asks for the
     * same page.
     */
    public void onClick(View v) {
        currentPage = Integer.valueOf(getIntent().getIntExtra("page", 1));
        switch (v.getId()) {
            case R.id.ic_clear:
                this.search.setText("");
                return;
            // Top-category tap, with a CategoryType tag. With term 12, termId and parentterm both
            // become 12, the top strip is refetched, the subcategories of 12 load, and products
            // are filtered by 12.
            case R.id.ll_category_main_layout:
                termId = ((CategoryType) v.getTag()).getTermId();
                this.parentterm = termId;
                getCategoies();
                getCategoiesNonZero(this.termId);
                getProductList(this.currentPage);
                return;
            case R.id.ll_product_layout:
                ProductModelClass productmodelclass = (ProductModelClass) v.getTag();
                Intent intent = new Intent(getApplicationContext(), SingleProduct.class);
                intent.putExtra("product_id", productmodelclass.getID());
                intent.putExtra("selected_currency", this.selected_currency);

                startActivity(intent);
                return;
            // Subcategory tap: only termId changes. After the example above, tapping term 34
            // fetches the subcategories of parentterm 12 again, so the strip stays the same while
            // products are filtered by 34.
            case R.id.maps_cat_title:
                termId = ((CategoryType) v.getTag()).getTermId();
                getCategoies();
                getCategoiesNonZero(this.parentterm);
                getProductList(this.currentPage);
                return;
            // The search uses the current text, termId and sortBy together.
            case R.id.search_btnId:
                getProductList(this.currentPage);
                return;
            default:
                return;
        }
    }


    /**
     * The parameter shadows the field termId; callers pass either the new term or parentterm.
     */
    private void getCategoiesNonZero(final Integer termId) {
        if (CheckInternetConection.isInternetConnection(this.mActivity)) {
            if (!(this.mDialog == null || this.mDialog.isShowing())) {
                this.mDialog.show();
            }
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Log.d("termidis", "getCategoies: 747 " + termId);
            apiService.getDetail(termId).enqueue(new Callback<ModelClass>() {
                @Override
                public void onResponse(Call<ModelClass> call, Response<ModelClass> response) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }


                    ModelClass mc = response.body();
                    // A term of 0 or a null body leaves the strip untouched, while a null category
                    // list from the server empties it.
                    if (mc != null && termId > 0 ) {
                        Log.d("termidis", "getCategoies: 762 ");
                        if (mc.getCategories() == null) {
                            Log.d("termidis", "getCategoies: 766 ");
                            Navigation.this.subCategories.clear();
                            Navigation.this.proSubCatAdapter.notifyDataSetChanged();
                        } else {
                            Log.d("termidis", "getCategoies: 770 ");
                            Navigation.this.subCategories.clear();
                            Navigation.this.subCategories.addAll(mc.getCategories());
                            Navigation.this.proSubCatAdapter.notifyDataSetChanged();

                        }
                    }

                    // currentPage is set back to the intent's page extra after every response.
                    Intent mIntent = getIntent();
                    Navigation.this.currentPage = Integer.valueOf(mIntent.getIntExtra("page", 1));

                }


                @Override
                public void onFailure(Call<ModelClass> call, Throwable t) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            return;
        }
        // When offline, no request is made and an alert is shown instead.
        DialogClasses.showDialogInternetAlert(this.mActivity);
    }

    /**
     * This method always asks for parent 0, the top level, whatever termId holds.
     */
    private void getCategoies() {
        if (CheckInternetConection.isInternetConnection(this.mActivity)) {
            if (!(this.mDialog == null || this.mDialog.isShowing())) {
                this.mDialog.show();
            }
            ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
            Log.d("termidis", "getCategoies: 826 " + termId);
            apiService.getDetail(0).enqueue(new Callback<ModelClass>() {
                @Override
                public void onResponse(Call<ModelClass> call, Response<ModelClass> response) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    ModelClass mc = response.body();
                    if (mc != null) {
                        Navigation.this.categories.clear();
                        Navigation.this.categories.addAll(mc.getCategories());
                        Navigation.this.topCategoryAdapter.notifyDataSetChanged();

                    }

                    Intent mIntent = getIntent();
                    Navigation.this.currentPage = Integer.valueOf(mIntent.getIntExtra("page", 1));

                }

                @Override
                public void onFailure(Call<ModelClass> call, Throwable t) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            return;
        }
        DialogClasses.showDialogInternetAlert(this.mActivity);
    }

    /**
     * Runs without the connectivity check and without showing the dialog. Both branches replace
     * the grid contents, and an empty list also reveals the no-products text.
     */
    private void getProductList(final int pageno) {

        ApiClient.getApiClient().create(ApiInterface.class).getAllProductList(pageno, this.search.getText().toString().trim(), this.termId, this.sortBy).enqueue(new Callback<ModelClass>() {
            @Override
            public void onResponse(Call<ModelClass> call, Response<ModelClass> response) {
                ModelClass mc = response.body();
                if (mc != null) {
                    Log.d("termidis", "onResponse: 913 " +mc.getProduct().size());
                    if (mc.getProduct().size() == 0) {
                        Navigation.this.noprotxt.setVisibility(View.VISIBLE);
                        Navigation.this.products.clear();
                        Navigation.this.products.addAll(mc.getProduct());
                        Navigation.this.productsAdapter.notifyDataSetChanged();
                    } else {
                        Navigation.this.noprotxt.setVisibility(View.GONE);
                        Navigation.this.products.clear();
                        Navigation.this.products.addAll(mc.getProduct());
                        Navigation.this.productsAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onFailure(Call<ModelClass> call, Throwable t) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Maps the spinner position to the sort key sent to the server, then reloads the page from the
     * intent. Any position outside 0 to 4 falls back to "date".
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.sortby_spinner) {
            switch (position) {
                case 0:
                    this.sortBy = "popularity";
                    break;
                case 1:
                    this.sortBy = "rating";
                    break;
                case 2:
                    this.sortBy = "date";
                    break;
                case 3:
                    this.sortBy = "price";
                    break;
                case 4:
                    this.sortBy = "price-desc";
                    break;
                default:
                    this.sortBy = "date";
                    break;
            }
            this.currentPage = Integer.valueOf(getIntent().getIntExtra("page", 1));
            getProductList(this.currentPage);
        }
    }

    /**
     * The category lists and the product grid are refetched every time the activity returns to
     * the foreground, using the current termId.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The three requests run in parallel, so their callbacks may arrive in any order; each
        // callback only touches its own list.
        getCategoies();
        Log.d("termidis", "onResume: "+termId);
        getCategoiesNonZero(termId);
        // The page comes straight from the intent here, not from currentPage.
        getProductList(getIntent().getIntExtra("page", 1));
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
