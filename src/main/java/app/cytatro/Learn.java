/*
 * Runs the app's home screen: a paged two-column grid of posts filtered by a category term,
 * horizontal rows of top categories and subcategories, a navigation drawer and a bottom bar. On
 * creation it applies the saved language, registers with the billing manager so that existing
 * purchases get recorded on the server, restores the last term and page from the "intentpref" file
 * and starts two category requests. The reply of getPostCategoiesForNonzero then calls
 * getPostList, which saves page and term back and refills the mLearn list behind the grid. Search,
 * category taps, drawer items and the pager buttons all end in getPostList or getSearchpostList,
 * sharing one progress dialog that callers show and request callbacks dismiss.
 */
package app.cytatro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cytatro.ColorImage.gridActivity.GridViewActivity;
import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.LoginReg.MainActivity;
import app.cytatro.LoginReg.User;
import app.cytatro.Maps.MapsActivity;
import app.cytatro.ModelClasses.LearnModelList;
import app.cytatro.ModelClasses.PostCategory;
import app.cytatro.ModelClasses.ProfileModel;
import app.cytatro.ModelClasses.SubscriberModelClass;
import app.cytatro.ModelClasses.SubscriptionHistoryModel;
import app.cytatro.ModelClasses.UserLearn;
import app.cytatro.staticmethod.CheckInternetConection;
import app.cytatro.staticmethod.ConStant;
import app.cytatro.staticmethod.DialogClasses;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.preference.PowerPreference;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for drawer item selection and for taps that the two category adapters
 * receive, routing those taps by view id in onClick.
 */
public class Learn extends MyBaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Created near the end of onCreate and not cancelable, so only request callbacks or onDestroy
     * close it once it is shown.
     */
    private ProgressDialog mDialog;
    Button morebtnclick, prevbtn;
    /**
     * One-based page of the post grid; getPostList saves it as "pageno" and onCreate reads it back
     * with 1 as the default.
     */
    int page;
    TextToSpeech textToSpeech;
    String role = "author";
    private EditText search;
    SharedPreferences pref, pref1, intnentpref;
    SharedPreferences.Editor editorpref, editor, editor1;
    /**
     * Holds the latest server search so the next keystroke can cancel it before starting another.
     */
    Call<UserLearn> searchCall;
    int uuu = 0;
    Integer userId;
    ArrayList<PostCategory> postCategories;
    ArrayList<PostCategory> postsubCategories;
    /**
     * Category filter for posts; 0 means none. A positive value makes getPostCategoiesForNonzero
     * fill the subcategory row instead of the top row.
     */
    Integer termId;
    PostcatAdapter postcatAdapter;
    PostSubcatAdapter postSubcatAdapter;
    PostHomeRecycler postHomeRecycler;
    String password;
    /**
     * Backing list for the post grid; both loaders clear and refill it in place, then notify the
     * adapter.
     */
    ArrayList<LearnModelList> mLearn;
    /**
     * Static, so they hold the currency items of the most recently opened drawer;
     * onNavigationItemSelected reassigns them on every selection.
     */
    public static MenuItem dollar, won;
    int selected_currency;
    private Activity mActivity;
    /**
     * Static drawer items, reassigned on every onCreate and toggled as the login state changes.
     */
    public static MenuItem logout, login, myorder, savedpost, livechat, sale;
    Menu menu;
    NavigationView navigationView;
    Toolbar toolbar;
    String user, languageToLoad;
    /**
     * Last page reply from getPostList, read by the pager buttons for currentPage and totalPages.
     * The search callback uses a local variable of the same name, so search replies never change
     * this field.
     */
    UserLearn userLearn;
    private ImageView ic_clear;
    private Button btnSearch;
    LinearLayout draw, createpost, profile, house;
    ImageView houseicon, plusicon, profileicon;
    SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView post_home_product_recycler, post_cat_recycler, post_subcat_recycler;
    /**
     * Kept as a field so onDestroy can unregister the same listener instance it registered.
     */
    private AppBillingClientManager.AppBillingClientListener appBillingClientListener;
    /**
     * Read from "Mypref" at creation and decides only whether the sales item shows; GetProfile and
     * the create-post login update the stored value, not this field.
     */
    Boolean is_vendor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Language code saved as "lang", "en" when absent; it is also passed to every list request
        // below.
        languageToLoad = PowerPreference.getDefaultFile().getString("lang", "en");
        Locale locale = new Locale(languageToLoad);
        // Setting the default locale also affects the SimpleDateFormat and toLowerCase calls in
        // this class that take no locale argument.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Done before setContentView so the inflated layout picks up strings in the saved
        // language.
        getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_base);

        // Shared manager instance; this screen only adds and removes its own listener on it.
        AppBillingClientManager appBillingClientManager = AppBillingClientManager.getInstance(getApplicationContext());
        appBillingClientListener = new AppBillingClientManager.AppBillingClientListener() {
            @Override
            public void onConnected() {
                // Each time the billing connection comes up, purchases are checked again.
                appBillingClientManager.checkPurchase();
            }

            @Override
            public void onDisconnected() {

            }

            @Override
            public void onSkuDetailsReady(List<SkuDetails> skuDetails) {

            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                // With purchases present, the server's subscription history for this user is
                // fetched first; an empty or null list unregisters this listener instead.
                if (purchases != null && !purchases.isEmpty()) {
                    ApiClient.getApiClient().create(ApiInterface.class).getSubscriptionHistory(userId).enqueue(new Callback<SubscriptionHistoryModel>() {
                        @Override
                        public void onResponse(Call<SubscriptionHistoryModel> call, Response<SubscriptionHistoryModel> response) {
                            SubscriptionHistoryModel subscriptionHistoryModel = response.body();
                            // Register the purchase on the server only when no subscription is recorded yet
                            if (subscriptionHistoryModel != null && subscriptionHistoryModel.data.size() == 0) {

                                // Only the first yearly-SKU purchase is sent, and the loop then
                                // stops; a monthly match does not break. For purchases [monthly,
                                // yearly, monthly], AddSubscriber runs for the first,
                                // AddSubscriberYear for the second, and the third is never sent.
                                for (Purchase purchase : purchases) {
                                    if (purchase.getSku().equals("cytatro_yearly")) {
                                        // Purchase time in epoch milliseconds, formatted with the
                                        // device's default time zone and the default locale set in
                                        // onCreate.
                                        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(purchase.getPurchaseTime()));
                                        // Sends the user id, formatted date, the constant 1 and
                                        // the order id; the reply is only logged.
                                        ApiClient.getApiClient().create(ApiInterface.class).AddSubscriberYear(userId, date, 1, purchase.getOrderId()).enqueue(new Callback<SubscriberModelClass>() {
                                            @Override
                                            public void onResponse(Call<SubscriberModelClass> call, Response<SubscriberModelClass> response) {
                                                // Reads the body without a null check, so a reply
                                                // without a body throws inside this callback.
                                                Log.d("Learn", "onResponse: 746 " + response.body().is_subscriber);
                                            }

                                            @Override
                                            public void onFailure(Call<SubscriberModelClass> call, Throwable t) {
                                                Log.d("Learn", "onFailure: " + t.getMessage());
                                            }
                                        });
                                        // Leaves the loop, so no later purchase in the list is
                                        // sent to the server.
                                        break;
                                    }
                                    if (purchase.getSku().equals("cytatro_monthly")) {
                                        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(purchase.getPurchaseTime()));
                                        // Same request shape as the yearly branch, through
                                        // AddSubscriber.
                                        ApiClient.getApiClient().create(ApiInterface.class).AddSubscriber(userId, date, 1, purchase.getOrderId()).enqueue(new Callback<SubscriberModelClass>() {
                                            @Override
                                            public void onResponse(Call<SubscriberModelClass> call, Response<SubscriberModelClass> response) {
                                                Log.d("Learn", "onResponse: 746 " + response.body().is_subscriber);
                                            }

                                            @Override
                                            public void onFailure(Call<SubscriberModelClass> call, Throwable t) {
                                                Log.d("Learn", "onFailure: " + t.getMessage());
                                            }
                                        });
                                    }
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<SubscriptionHistoryModel> call, Throwable t) {

                        }
                    });
                } else {
                    // Inside the anonymous class, this is the listener itself, the same object
                    // held in appBillingClientListener.
                    appBillingClientManager.removeAppBillingClientListener(this);
                }
            }

            @Override
            public void onError(BillingResult billingResult) {

            }

            @Override
            public void onSuccessfulPurchase(Purchase purchase) {

            }
        };
        // Registers the listener before checking, so a check started here already has this
        // listener in place.
        appBillingClientManager.registerAppBillingClientListener(appBillingClientListener);
        if (appBillingClientManager.isConnected()) {
            // If the manager is already connected, purchases are checked now instead of waiting
            // for onConnected.
            appBillingClientManager.checkPurchase();
        }

        // The init status is ignored; the engine is used only by onBackPressed to stop speech.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

            }
        });
        printKeyHash();
        // "intentpref" holds termId, pageno and the "click" flag that getPostList and the home
        // actions write.
        intnentpref = getSharedPreferences("intentpref", MODE_PRIVATE);
        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        is_vendor = pref.getBoolean("is_vendor", false);
        // Defaults 0 and 1 mean all categories and the first page when nothing is saved, as after
        // onDestroy clears the file.
        termId = (intnentpref.getInt("termId", 0));
        page = intnentpref.getInt("pageno", 1);
        Intent intent = getIntent();

        Log.d("pagenovalue", "page Learncreate " + page + " termid " + termId);
        postCategories = new ArrayList<>();
        postsubCategories = new ArrayList<>();
        mLearn = new ArrayList<>();

        {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // Links the drawer to the toolbar's menu button; syncState after adding the
                // listener draws the icon in the drawer's current state.
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

                drawer.addDrawerListener(toggle);

                toggle.syncState();

                navigationView = findViewById(R.id.nav_view);
                // A null tint list keeps each drawer icon in its own colors.
                navigationView.setItemIconTintList(null);
                navigationView.setNavigationItemSelectedListener(this);
                swipeRefreshLayout = findViewById(R.id.swipeToRefresh);

                pref1 = getSharedPreferences("Mypref1", MODE_PRIVATE);

                pref = getSharedPreferences("Mypref", MODE_PRIVATE);
                // 0 means no logged-in user; every place in this class that checks login compares
                // against 0.
                userId = pref.getInt("userid", 0);
                ConStant.setUSERID(userId);
                menu = navigationView.getMenu();
                // Keeps the drawer items whose visibility changes between the logged-in and
                // logged-out states.
                logout = menu.findItem(R.id.nav_logout);
                login = menu.findItem(R.id.nav_login);
                myorder = menu.findItem(R.id.nav_myorders);
                savedpost = menu.findItem(R.id.nav_savedpost);
                livechat = menu.findItem(R.id.nav_livechat);
                sale = menu.findItem(R.id.nav_mysales);
            }
        }
        {
            profile = findViewById(R.id.profile);
            draw = findViewById(R.id.draw);
            house = findViewById(R.id.house);
            createpost = findViewById(R.id.createpost);
            houseicon = findViewById(R.id.houseicon);
            plusicon = findViewById(R.id.plusicon);
            profileicon = findViewById(R.id.profileicon);
            search = findViewById(R.id.searchView);
            btnSearch = findViewById(R.id.search_btnId);
            ic_clear = findViewById(R.id.ic_clear);

            int white = getResources().getColor(R.color.white);
            // SRC_ATOP paints white over the icon's opaque pixels and keeps its transparency.
            houseicon.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
            plusicon.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
            profileicon.setColorFilter(white, PorterDuff.Mode.SRC_ATOP);
        }

        {
            SharedPreferences preferencesCurrency = getApplicationContext().getSharedPreferences("currency", MODE_PRIVATE);
            String sign = preferencesCurrency.getString("sign", "won");
            Log.d("poipoi", "sign: " + sign);
            if (sign.equals("won")) {
                menu.findItem(R.id.toWon).setVisible(false);
                menu.findItem(R.id.toDollar).setVisible(false);
            } else {
                menu.findItem(R.id.toDollar).setVisible(false);
                menu.findItem(R.id.toWon).setVisible(false);
            }

            // Filters only the posts already loaded, on the device, while the text field below
            // queries the server.
            SearchView simpleSearchView = findViewById(R.id.searchViw); // inititate a search view
            simpleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Empty text shows the pager again and reloads the current page; any other
                    // text, such as "ab", hides both buttons and filters the loaded page through
                    // the adapter's Filter.
                    if (newText.equals("")) {
                        morebtnclick.setVisibility(View.VISIBLE);
                        prevbtn.setVisibility(View.VISIBLE);
                        getPostList(page);
                        return false;
                    } else {
                        morebtnclick.setVisibility(View.GONE);
                        prevbtn.setVisibility(View.GONE);
                        postHomeRecycler.getFilter().filter(newText);
                    }
                    return true;
                }
            });

            // Opens GridViewActivity from the bottom bar.
            draw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Learn.this, GridViewActivity.class);
                    startActivity(intent);
                }
            });
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Each keystroke with non-blank text starts a server search from page 1. A
                    // running call is cancelled first, and Retrofit then sends it to its onFailure
                    // callback.
                    if (search.getText().toString().trim().length() > 0) {
                        ic_clear.setVisibility(View.VISIBLE);
                        if (searchCall != null && searchCall.isExecuted()) {
                            searchCall.cancel();

                            getSearchpostList(1);

                        } else {
                            getSearchpostList(1);
                        }
                    } else {
                        // Blank text hides the clear icon and brings back the current category
                        // page.
                        ic_clear.setVisibility(View.GONE);
                        getPostList(page);

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only text sends no request.
                    if (!search.getText().toString().trim().isEmpty()) {

                        getSearchpostList(1);
                    }
                }
            });
            ic_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting empty text fires the TextWatcher above, which calls
                    // getPostList(page); the next line then also requests search page 1 with an
                    // empty query.
                    search.setText("");
                    getSearchpostList(1);
                }
            });

            house.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Returns to all posts: term 0 and page 1 in memory, with the saved page and
                    // term removed from the file.
                    termId = 0;
                    page = 1;
                    editorpref = intnentpref.edit();
                    editorpref.remove("pageno");
                    editorpref.remove("termId");
                    editorpref.apply();

                    // mDialog is assigned later in onCreate, but clicks only arrive after onCreate
                    // returns, so it is set by then.
                    mDialog.show();
                    // "click" set to "yes" makes the category reply load page 1. Only onDestroy
                    // removes it, so later category replies also load page 1 instead of the saved
                    // page.
                    editorpref.putString("click", "yes");
                    editorpref.apply();
                    getPostCategoies();
                    getPostCategoiesForNonzero();

                }
            });

            // Logs in again with the saved credentials to refresh role and vendor flag before
            // allowing post creation.
            createpost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pref = getSharedPreferences("Mypref", MODE_PRIVATE);
                    userId = pref.getInt("userid", 0);
                    final String UserName = pref.getString("user", "");
                    final String Password = pref.getString("password", "");
                    Log.d("poipoi", "UserName " + UserName);

                    // Sends the saved user name and password with an empty third argument; missing
                    // keys send empty strings.
                    Call<User> call = ApiClient.getApiClient().create(ApiInterface.class).performUserLogin(UserName, Password, "");
                    call.enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            // The dialog may still be showing from another request, so it is
                            // closed here if open.
                            if (mDialog != null && mDialog.isShowing())
                                mDialog.dismiss();
                            // A null body comes from an error status or an empty reply; the toast
                            // shows the HTTP code.
                            if (response.body() == null) {
                                MainActivity.prefConfig.displatToast("WRONG!!!!!!" + response.code());
                            } else if (response.body().status.equals("true")) {
                                List<User.User_List_Model> user_list_models = response.body().mUserlogin;
                                // Saves and navigates once per entry in the list; with a single
                                // entry that is one save and one screen change.
                                for (User.User_List_Model list : user_list_models) {
                                    userId = list.userid;
                                    // These locals shadow the fields role and is_vendor, so the
                                    // fields keep their earlier values.
                                    String role = list.role;
                                    Boolean is_vendor = list.is_vendor;
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putBoolean("logged", true);
                                    editor.putString("user", UserName);
                                    editor.putString("password", Password);
                                    editor.putInt("userid", userId);
                                    editor.putString("role", role);
                                    editor.putBoolean("is_vendor", is_vendor);
                                    editor.apply();
                                    // Resets the static author id on Learn_Video_Activity to "00"
                                    // before any navigation.
                                    Learn_Video_Activity.authorID = "00";
                                    // A role other than "author" gets only a toast. An author with
                                    // user id 0 goes to login, and any other author opens
                                    // CreatePost.
                                    if (!role.equals("author")) {
                                        Toast.makeText(Learn.this, "Apply for author", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (userId.equals(0)) {
                                            Toast.makeText(Learn.this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(Learn.this, LoginNewActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(Learn.this, CreatePost.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                MainActivity.prefConfig.displatToast(response.body().message);

                            }

                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            if (mDialog != null && mDialog.isShowing())
                                mDialog.dismiss();
                            MainActivity.prefConfig.displatToast("WRONG!!!!!!" + t);
                        }
                    });

                }
            });

            profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // userId is refreshed by the create-post login and by logout, so it follows
                    // those changes without recreating the screen.
                    if (userId.equals(0)) {
                        Toast.makeText(Learn.this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Learn.this, LoginNewActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Learn.this, MyProfile.class);
                        startActivity(intent);
                    }
                }
            });

            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // mActivity is assigned later in onCreate, but refresh gestures only
                            // come after onCreate returns.
                            if (CheckInternetConection.isInternetConnection(mActivity)) {

                                // After a 4000 ms delay both category lists are reloaded; the
                                // spinner stops when the delayed work starts, not when the replies
                                // arrive.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // getPostCategoiesForNonzero loads the posts when its reply arrives.
                                        getPostCategoies();
                                        getPostCategoiesForNonzero();
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }, 4000);
                            } else {
                                // Offline: the spinner stops at once and the internet alert shows.
                                swipeRefreshLayout.setRefreshing(false);
                                DialogClasses.showDialogInternetAlert(mActivity);
                            }
                        }
                    }
            );

        }

        // The logged-in menu needs both "login1" and "logout1" keys in "Mypref1"; logout removes
        // both, giving the logged-out set.
        if (pref1.contains("login1") && pref1.contains("logout1")) {
            showLoggedInMenu();
        } else {
            logout.setVisible(false);
            login.setVisible(true);
            myorder.setVisible(false);
            savedpost.setVisible(false);
            livechat.setVisible(false);
            sale.setVisible(false);

        }
        // Runs after either branch, so the vendor flag alone decides the sales item, even if the
        // logged-out branch just hid it.
        if (is_vendor) {
            sale.setVisible(true);
        } else {
            sale.setVisible(false);
        }
        // A logged-in user who is not a vendor may apply to become a seller.
        menu.findItem(R.id.nav_applyseller).setVisible(pref.getInt("userid", 0) != 0 && !is_vendor);
// pagination
        morebtnclick = findViewById(R.id.morebtn);
        // Pager buttons, wired to listeners further down; the search handlers above use them once
        // onCreate has run.
        prevbtn = findViewById(R.id.prevbtn);

        post_cat_recycler = findViewById(R.id.post_cat_recycletView);
        // Horizontal row for top categories. Learn is passed as the click listener so chip taps
        // arrive in onClick.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        post_cat_recycler.setLayoutManager(manager);

        postcatAdapter = new PostcatAdapter(this, postCategories, this);
        post_cat_recycler.setAdapter(postcatAdapter);

        post_subcat_recycler = findViewById(R.id.post_subcat_recycletView);
        // Second horizontal row for the subcategories of the selected term.
        LinearLayoutManager subcatManager = new LinearLayoutManager(this);

        subcatManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        post_subcat_recycler.setLayoutManager(subcatManager);

        postSubcatAdapter = new PostSubcatAdapter(this, postsubCategories, this);
        post_subcat_recycler.setAdapter(postSubcatAdapter);

        post_home_product_recycler = findViewById(R.id.post_home_product_recycler);
        // Two vertical columns whose items may differ in height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        post_home_product_recycler.setLayoutManager(staggeredGridLayoutManager);
        // Grid adapter over mLearn, which getPostList and getSearchpostList refill.
        postHomeRecycler = new PostHomeRecycler(this, mLearn);
        post_home_product_recycler.setAdapter(postHomeRecycler);


        {
            mActivity = Learn.this;
            // Built with mActivity, which is set just above; everything that shows the dialog runs
            // after this point.
            mDialog = new ProgressDialog(mActivity);
            mDialog.setMessage("Loading...");
            // Back cannot close it, so it stays until a callback or onDestroy dismisses it.
            mDialog.setCancelable(false);
            if (null != mDialog && !mDialog.isShowing()) {
                mDialog.show();
            }
        }

        {
            prevbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userLearn comes from the last getPostList reply and is null until one has
                    // arrived.
                    Log.d("productlistprev", "current page " + userLearn.currentPage);
                    Log.d("productlistprev", "after current page " + page);
                    // For page 3 this gives 2 and the else branch; for page 2 it gives 1, which
                    // also hides the button. The reply then sets prevbtn again from currentPage.
                    page = page - 1;
                    Log.d("productlistprev", "minus  page " + page);
                    if (page == 1) {
                        prevbtn.setVisibility(View.GONE);
                        Log.d("productlistprev", "equal one " + page);
                        {
                            if (null != mDialog && !mDialog.isShowing()) {
                                mDialog.show();
                            }
                        }
                        {
                            // Reloads with the decremented page; getPostList also saves it as
                            // "pageno".
                            getPostList(page);
                        }

                    } else {
                        Intent intent1 = new Intent();
                        intent1.putExtra("pageno", page);
                        Intent intent = getIntent();


                        {
                            if (null != mDialog && !mDialog.isShowing()) {
                                mDialog.show();
                            }
                        }
                        {
                            getPostList(page);
                        }
                    }

                }
            });

            // Increments the page and, when it reaches totalPages, hides the button before
            // loading; with totalPages 3, going from page 2 to 3 hides it. The reply then
            // recomputes visibility from the counts.
            morebtnclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("productlistmore", "total page " + userLearn.totalPages);

                    // totalPages is an Integer, so the comparison below unboxes it and needs a
                    // loaded reply in userLearn.
                    page = page + 1;
                    if (page == userLearn.totalPages) {
                        morebtnclick.setVisibility(View.GONE);
                        Intent intent1 = new Intent();
                        intent1.putExtra("pageno", page);
                        mDialog.show();
                        getPostList(page);
                        Log.d("productlist", "page if " + page);

                    } else {
                        {
                            morebtnclick.setVisibility(View.VISIBLE);
                            Intent intent1 = new Intent();
                            intent1.putExtra("pageno", page);
                            Log.d("productlist", "page show " + page);

                            mDialog.show();
                            // Not the last page: the button stays visible and the next page is
                            // fetched.
                            getPostList(page);
                        }

                    }
                }
            });
        }
        {
            pref = getSharedPreferences("Mypref", MODE_PRIVATE);
            // Re-reads the id in case the earlier reads are out of date; the profile is fetched
            // only for a logged-in user.
            userId = pref.getInt("userid", 0);
            if (!userId.equals(0))
                GetProfile(userId);
        }

        // Calling show on a dialog that is already showing keeps it on screen.
        mDialog.show();

        // Top categories always come from term 0. The second request depends on termId, and its
        // reply goes on to load the posts.
        getPostCategoies();
        getPostCategoiesForNonzero();

    }

    /**
     * Logs a Base64 SHA digest (SHA-1 in standard providers) of each signing certificate under the
     * tag "keyhash"; Base64.DEFAULT adds a trailing newline. Both exceptions are only printed, so
     * a failure leaves no log line.
     */
    private void printKeyHash() {
        // Logs the hash of each signing certificate
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i("keyhash", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Server search for the trimmed text with the user id and language. The reply replaces the
     * grid with that page of results. The more button is only ever hidden here, never shown.
     */
    private void getSearchpostList(int pageno) {

        searchCall = ApiClient.getApiClient().create(ApiInterface.class).getSearchPostList(pageno, search.getText().toString().trim(), userId, languageToLoad);

        searchCall.enqueue(new Callback<UserLearn>() {
            @Override
            public void onResponse(Call<UserLearn> call, Response<UserLearn> response) {
                mDialog.dismiss();
                Log.d("dataaaqaaaaaaa", "onResponse: " + new Gson().toJson(response.body()));

                // Shadows the userLearn field, so the pager buttons keep using the last category
                // listing, not this search reply.
                UserLearn userLearn = response.body();
                if (userLearn != null) {
                    Log.d("termidis", "onResponse: 913 " + userLearn.postCount);
                    // With 20 posts per page, under 21 results fits on one page; a page with fewer
                    // than 20 posts is the last one. For 45 results and 20 on this page, the
                    // button is left as it was.
                    if (userLearn.totalResults < 21) {
                        Log.d("postcount", "abcdefg " + userLearn.postCount);
                        morebtnclick.setVisibility(View.GONE);
                    }
                    if (userLearn.postCount < 20) {
                        Log.d("postcount", "abcdefg 634 " + userLearn.postCount);
                        morebtnclick.setVisibility(View.GONE);
                    }

                    mLearn.clear();
                    mLearn.addAll(userLearn.getmLearn());
                    postHomeRecycler.notifyDataSetChanged();
                    {
                        // Zero pages hides the more button; currentPage 1 hides the previous
                        // button, and any other page shows it.
                        if (userLearn.totalPages.equals(0)) {
                            morebtnclick.setVisibility(View.GONE);
                        }
                        if (userLearn.currentPage == 1) {
                            prevbtn.setVisibility(View.GONE);
                        } else {
                            prevbtn.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLearn> call, Throwable t) {
                mDialog.dismiss();
                // The internet alert shows only when isOtherNetwork reports false for this
                // activity.
                if (!CheckInternetConection.isOtherNetwork(Learn.this))
                    DialogClasses.showDialogInternetAlert(Learn.this);
            }
        });

    }

    /**
     * Back first closes an open drawer; otherwise it asks before leaving. Speech that is still
     * playing is stopped either way.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.app_name);
            alertDialogBuilder.setIcon(R.drawable.kstylesfinallogo);

            alertDialogBuilder
                    .setMessage("Do you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // finishAffinity finishes this task's activities, and
                                    // System.exit(0) then ends the process.
                                    finishAffinity();
                                    System.exit(0);
                                }
                            })

                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only closes the dialog; the screen stays open.
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        }

        // stop ends the current utterance and shutdown releases the engine. The engine is not
        // created again here, so later speech from this instance would fail.
        if (this.textToSpeech.isSpeaking()) {
            Log.d("2508log", "onBackPressed: 656");
            this.textToSpeech.stop();
            this.textToSpeech.shutdown();
        } else {
            Log.d("2508log", "onBackPressed: 659");
        }
    }


    /**
     * Falls back to "admin" when no role is saved. Login and logout visibility come from the
     * "Mypref1" booleans, defaulting to true and false. Live chat and sales are not touched here.
     */
    public void showLoggedInMenu() {
        role = pref.getString("role", "admin");
        login.setVisible(pref1.getBoolean("login1", true));
        logout.setVisible(pref1.getBoolean("logout1", false));
        myorder.setVisible(true);
        savedpost.setVisible(true);
        Log.d("logindetail", "learnrole " + role);
    }

    /**
     * Loads the saved password into the field, or "00" when none is stored.
     */
    public void nameLogin() {
        password = pref.getString("password", "00");
    }


    /**
     * Handles a drawer tap by item id, then always closes the drawer; returning true shows the
     * tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();
        Menu nav_Menu = navigationView.getMenu();
        // Refreshes the static currency items from the current drawer menu on every selection.
        won = nav_Menu.findItem(R.id.toWon);
        dollar = nav_Menu.findItem(R.id.toDollar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (id == R.id.nav_Category) {
            Intent intent = new Intent(Learn.this, Navigation.class);
            startActivity(intent);
        } else if (id == R.id.nav_login) {
            Intent intent = new Intent(Learn.this, LoginNewActivity.class);
            startActivity(intent);
        }

        else if (id == R.id.nav_logout) {
            // Logs out by removing the stored credentials, role and vendor flag from "Mypref",
            // signing out of Firebase and removing the "Mypref1" flags checked at creation.
            editor = pref.edit();
            editor.remove("user");
            editor.remove("password");
            editor.remove("userid");
            editor.remove("logged");
            editor.remove("role");
            editor.remove("is_vendor");
            editor.apply();
            FirebaseAuth.getInstance().signOut();

            editor1 = pref1.edit();
            editor1.remove("login1");
            editor1.remove("logout1");
            editor1.apply();

            Toast.makeText(Learn.this, "Logout Successfull", Toast.LENGTH_SHORT).show();
            // The "userid" key was just removed, so this reads the default 0, and the profile
            // button now leads to login.
            userId = pref.getInt("userid", 0);
            livechat.setVisible(false);
            myorder.setVisible(false);
            savedpost.setVisible(false);
            logout.setVisible(false);
            login.setVisible(true);
            sale.setVisible(false);
            // Applying to sell needs a logged-in non-vendor, so the item is hidden after logout.
            nav_Menu.findItem(R.id.nav_applyseller).setVisible(false);
        }
        else if (id == R.id.nav_myorders) {
            startActivity(new Intent(Learn.this, MyOrders.class));
        } else if (id == R.id.nav_mysales) {
            // Opens the same orders screen with the extra "sale" set to true.
            startActivity(new Intent(Learn.this, MyOrders.class).putExtra("sale", true));
        } else if (id == R.id.nav_news) {
            startActivity(new Intent(Learn.this, News.class));
        } else if (id == R.id.nav_savedpost) {
            Intent intent = new Intent(Learn.this, Library.class);
            startActivity(intent);
        } else if (id == R.id.nav_profile) {

            Intent intent1 = new Intent(Learn.this, MyProfile.class);
            startActivity(intent1);

        } else if (id == R.id.nav_livechat) {
            Intent intent = new Intent(Learn.this, LiveChat.class);
            startActivity(intent);
        } else if (id == R.id.nav_storemap) {
            startActivity(new Intent(Learn.this, MapsActivity.class));
        } else if (id == R.id.nav_applyseller) {
            startActivity(new Intent(Learn.this, ApplyforSeller.class));
        } else if (id == R.id.nav_post) {
            // Same reset as the home button: term 0, page 1, saved page and term removed, and
            // "click" set to "yes" so the reply loads page 1.
            termId = 0;
            page = 1;
            editorpref = intnentpref.edit();
            editorpref.remove("pageno");
            editorpref.remove("termId");
            editorpref.apply();

            mDialog.show();
            editorpref.putString("click", "yes");
            editorpref.apply();
            getPostCategoies();
            getPostCategoiesForNonzero();

        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Handles category taps. Each branch expects the view's tag to hold a PostCategory; any other
     * tag type throws ClassCastException.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_category_main_layout_post:
                // A top-category tap selects that term and page 1, then reloads both rows. The
                // subcategory reply loads posts on page 1 whether or not "click" is "yes", since
                // page was just set to 1.
                termId = ((PostCategory) v.getTag()).getTermId();
                Log.d("categorylist", "term " + termId);
                page = 1;

                if (null != mDialog && !mDialog.isShowing()) {
                    mDialog.show();
                }
                getPostCategoies();
                getPostCategoiesForNonzero();


                break;

            case R.id.maps_cat_title:

                Log.d("categorylist", "term 469 ");
                // A subcategory tap changes only the post filter: page 1 is fetched directly and
                // both category rows stay as they are.
                termId = ((PostCategory) v.getTag()).getTermId();
                Log.d("categorylist", "term 471 " + termId);

                mDialog.show();
                getPostList(1);
                break;
        }
    }

    /**
     * Requests the category list for the current termId. For a positive term the reply fills the
     * subcategory row (a null list empties it). For term 0 it refills the top row and empties the
     * subcategories. In every reply, including an empty body, it then calls getPostList, which
     * dismisses the dialog.
     */
    private void getPostCategoiesForNonzero() {
        Log.d("termidval", "getPostCategoies:474 " + termId);
        Call<UserLearn> categoryCall = ApiClient.getApiClient().create(ApiInterface.class).getpostCategoryList(termId, languageToLoad);
        categoryCall.enqueue(new Callback<UserLearn>() {
            @Override
            public void onResponse(Call<UserLearn> call, Response<UserLearn> response) {
                UserLearn userlist = response.body();
                if (userlist != null) {
                    Log.d("termidval", "getPostCategoies:877 " + termId);
                    // Uses termId as it is when the reply arrives, which may differ from the term
                    // the request was sent with if a tap came in between.
                    if (termId > 0) {
                        Log.d("termidval", "getPostCategoies:491 t>0 " + termId + " getpost " + userlist.getPostCategories() + " getpost1 " + userlist);
                        if (userlist.getPostCategories() == null) {
                            Log.d("termidval", "getPostCategoies:493 null ");
                            postsubCategories.clear();
                            postSubcatAdapter.notifyDataSetChanged();

                        } else {
                            Log.d("termidval", "getPostCategoies:497 notnull ");
                            postsubCategories.clear();
                            postsubCategories.addAll(userlist.getPostCategories());
                            postSubcatAdapter.notifyDataSetChanged();
                            Intent intent1 = new Intent();
                            intent1.putExtra("pageno", 1);
                        }
                    } else {
                        Log.d("termidval", "getPostCategoies:500 termelse " + termId);
                        postCategories.clear();
                        // For term 0 this runs alongside getPostCategoies, which also fills the
                        // top row; each clears the list first, so the reply that arrives last sets
                        // the row.
                        postCategories.addAll(userlist.getPostCategories());
                        postcatAdapter.notifyDataSetChanged();
                        postsubCategories.clear();
                        postSubcatAdapter.notifyDataSetChanged();
                    }
                }
                Log.d("pagenovalue", "page getpostcat " + page);
                // "No" when unset, so the saved page is loaded unless a home action has set the
                // flag.
                String click = intnentpref.getString("click", "No");
                Log.d("pagenovalue", "page getpostcat 904 " + click);
                if (click.equalsIgnoreCase("yes")) {
                    getPostList(1);
                } else {
                    getPostList(page);
                }
            }


            // On failure no posts are loaded and the grid keeps its current contents.
            @Override
            public void onFailure(Call<UserLearn> call, Throwable t) {
                mDialog.dismiss();
                if (!CheckInternetConection.isInternetConnection(mActivity))
                    DialogClasses.showDialogInternetAlert(mActivity);

                Log.d("0810log", "onFailure:934 " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Returns a new list with the six fixed names first, in their listed order, then every other
     * category in its original order. For [FOOD, Art, Book] the result is [Book, FOOD, Art].
     */
    private ArrayList<PostCategory> sortCategories(ArrayList<PostCategory> postCategories) {
        ArrayList<PostCategory> sortedList = new ArrayList<>();
        String[] topCategoryNames = {"K", "KOREAN", "BOOK", "EBOOK", "AUDIO", "FOOD"};
        for (String str : topCategoryNames) {
            // Takes only the first case-insensitive match for each name, so a second category with
            // the same name falls into the remaining group.
            PostCategory cat = getPostCategory(str, postCategories);
            if (cat != null) {
                sortedList.add(cat);
            }
        }
        for (PostCategory cat : postCategories) {
            // An entry counts as already placed only when both name and id match one in
            // sortedList.
            if (!isCategoryInTheList(cat, sortedList))
                sortedList.add(cat);
        }
        return sortedList;
    }

    private boolean isCategoryInTheList(PostCategory category, ArrayList<PostCategory> categories) {
        for (PostCategory cat : categories) {
            // termId is compared with equals, so boxed ids match by value rather than by
            // reference.
            if (cat.termName.equals(category.termName) && cat.termId.equals(category.termId))
                return true;
        }
        return false;
    }

    private PostCategory getPostCategory(String str, ArrayList<PostCategory> postCategories) {
        for (PostCategory postCategory : postCategories) {
            // Trims and lowercases both sides; toLowerCase without an argument uses the default
            // locale that onCreate set.
            if (postCategory.termName.trim().toLowerCase().equals(str.trim().toLowerCase())) {
                return postCategory;
            }
        }
        return null;
    }

    /**
     * Always requests term 0 and replaces the top-category row; unlike getPostCategoiesForNonzero,
     * it never loads posts.
     */
    private void getPostCategoies() {
        Log.d("termidval", "getPostCategoies:541 " + termId);
        Call<UserLearn> categoryCall = ApiClient.getApiClient().create(ApiInterface.class).getpostCategoryList(0, languageToLoad);
        categoryCall.enqueue(new Callback<UserLearn>() {
            @Override
            public void onResponse(Call<UserLearn> call, Response<UserLearn> response) {
                // Dismisses the shared dialog as soon as this reply arrives, even if the post
                // request is still running.
                mDialog.dismiss();
                UserLearn userlist = response.body();
                if (userlist != null) {

                    Log.d("termidval", "getPostCategoies:574 termelse " + termId);
                    ArrayList<PostCategory> categoryArrayList = userlist.getPostCategories();
                    postCategories.clear();

                    postCategories.addAll(categoryArrayList);

                    postcatAdapter.notifyDataSetChanged();


                }

                Log.d("pagenovalue", "page getpostcat 581 " + page);
            }

            @Override
            public void onFailure(Call<UserLearn> call, Throwable t) {
                mDialog.dismiss();
                if (!CheckInternetConection.isInternetConnection(mActivity))
                    DialogClasses.showDialogInternetAlert(mActivity);
                Log.d("0810log", "onFailure:994 " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Loads one page of 20 posts for termId and replaces the grid. It first saves page and term in
     * "intentpref" so that a new Learn starts on the same listing.
     */
    private void getPostList(int pageno) {
        Log.d("pagenovalue ", "current page  " + pageno + " termid " + termId + " userid " + userId);
        // Updates the field before the request, so the pager buttons and the saved "pageno" follow
        // the page being requested.
        page = pageno;

        editorpref = intnentpref.edit();
        editorpref.putInt("pageno", page);
        editorpref.putInt("termId", termId);
        editorpref.apply();

        // Arguments are term, page size 20, page, user id and language; the visibility checks
        // below rely on the size 20.
        Call<UserLearn> postCall = ApiClient.getApiClient().create(ApiInterface.class).getPost(termId, 20, pageno, userId, languageToLoad);
        postCall.enqueue(new Callback<UserLearn>() {
            @Override
            public void onResponse(Call<UserLearn> call, Response<UserLearn> response) {
                mDialog.dismiss();
                userLearn = response.body();
                Log.d("0610log", "onResponse:1023 " + userLearn);
                if (userLearn != null) {

                    // Starts with the more button visible, then hides it for a single-page total
                    // or a short page. With 45 results, page 3 returns 5 posts and hides it.
                    if (page >= 1) {
                        Log.d("pagenovalue ", "current value " + page);
                        morebtnclick.setVisibility(View.VISIBLE);
                    }
                    Log.d("postcount", "postcount" + userLearn.postCount);
                    if (userLearn.totalResults < 21) {
                        Log.d("postcount", "abcdefg " + userLearn.postCount);
                        morebtnclick.setVisibility(View.GONE);
                    }
                    if (userLearn.postCount < 20) {
                        Log.d("postcount", "abcdefg 634 " + userLearn.postCount);
                        morebtnclick.setVisibility(View.GONE);
                    }

                    mLearn.clear();
                    mLearn.addAll(userLearn.getmLearn());


                    postHomeRecycler.notifyDataSetChanged();
                    mDialog.dismiss();

                    {
                        // Zero pages hides more; currentPage 1 hides previous. Page 3 of 3 shows
                        // previous.
                        if (userLearn.totalPages.equals(0)) {
                            morebtnclick.setVisibility(View.GONE);
                        }
                        if (userLearn.currentPage == 1) {
                            prevbtn.setVisibility(View.GONE);
                        } else {
                            prevbtn.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<UserLearn> call, Throwable t) {
                mDialog.dismiss();

                // As in search, the alert shows only when isOtherNetwork reports false.
                if (!CheckInternetConection.isOtherNetwork(mActivity))
                    DialogClasses.showDialogInternetAlert(mActivity);
                Log.d("0810log", "onFailure:1062 " + t.getLocalizedMessage());
            }


        });

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStart() {
        // Only logs before the normal start; onResume and onRestart add nothing to the superclass
        // behavior.
        Log.d("learnlog", "onstart: 1078");
        super.onStart();
    }

    @Override
    protected void onRestart() {

        super.onRestart();


    }


    /**
     * Turns a colon-separated hex fingerprint into bytes and logs them as unwrapped Base64.
     * byteValue keeps the low 8 bits, so "0A:FF" gives bytes 10 and -1 and logs "Cv8="; a part
     * that is not hex throws NumberFormatException.
     */
    public void hashFromSHA1(String sha1) {
        String[] arr = sha1.split(":");
        byte[] byteArr = new byte[arr.length];
        for (int i = 0; i < arr.length; i++) {
            byteArr[i] = Integer.decode("0x" + arr[i]).byteValue();
        }
        String hash = Base64.encodeToString(byteArr, Base64.NO_WRAP);
        Log.e("hash : ", hash);

    }


    /**
     * Fetches the profile and copies the first entry into the PowerPreference default file. It
     * also saves role and vendor flag in "Mypref", where the next onCreate and the create-post
     * flow read them. The current menu and is_vendor field are not updated.
     */
    private void GetProfile(final Integer userId) {

        Call<ProfileModel> profileCall = ApiClient.getApiClient().create(ApiInterface.class).getProfile(userId);
        profileCall.enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                // Closes the dialog as soon as the profile arrives, which can be before the post
                // list has loaded.
                mDialog.dismiss();
                ArrayList<ProfileModel.ProfileList> mList = response.body() != null ? response.body().getData() : null;
                // An error status has no body, and an unknown user an empty list: nothing to store.
                if (mList == null || mList.isEmpty()) return;
                PowerPreference.getDefaultFile().setString("username", mList.get(0).username);
                PowerPreference.getDefaultFile().setString("fullname", mList.get(0).fullname);
                PowerPreference.getDefaultFile().setString("pointBalance", mList.get(0).pointBalance);
                PowerPreference.getDefaultFile().setString("postCount", mList.get(0).postCount);
                PowerPreference.getDefaultFile().setString("likesCount", mList.get(0).likesCount);
                PowerPreference.getDefaultFile().setString("commentsCount", mList.get(0).commentsCount);
                PowerPreference.getDefaultFile().setString("followingCount", mList.get(0).followingCount);
                PowerPreference.getDefaultFile().setString("followersCount", mList.get(0).followersCount);
                PowerPreference.getDefaultFile().setString("cover_image", mList.get(0).cover_image);
                PowerPreference.getDefaultFile().setString("facebook", mList.get(0).facebook);
                PowerPreference.getDefaultFile().setString("instagram", mList.get(0).instagram);
                PowerPreference.getDefaultFile().setString("url", mList.get(0).url);
                PowerPreference.getDefaultFile().setString("about", mList.get(0).about);
                PowerPreference.getDefaultFile().setString("email", mList.get(0).email);
                PowerPreference.getDefaultFile().setString("user_role", mList.get(0).user_role);
                PowerPreference.getDefaultFile().setBoolean("is_vendor", mList.get(0).is_vendor);
                Log.d("poipoipoipoipoi", "user_role: " + mList.get(0).user_role);
                Log.d("poipoipoipoipoi", "is_vendor: " + mList.get(0).is_vendor);

                // Stores role and vendor flag under the same "Mypref" keys that the create-post
                // login writes.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("role", mList.get(0).user_role);
                editor.putBoolean("is_vendor", mList.get(0).is_vendor);
                editor.apply();
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                // A failed profile request leaves the stored profile values as they were.
                mDialog.dismiss();

            }
        });
    }


    @Override
    protected void onDestroy() {
        Log.d("learnlog", "onDestroy:493 ");
        // Dismissing here stops the dialog's window from outliving the activity.
        mDialog.dismiss();
        editorpref = intnentpref.edit();
        editorpref.remove("intentpref");
        // clear removes every key in "intentpref", and commit writes it synchronously. The next
        // onCreate therefore reads term 0, page 1 and no "click" unless something writes the file
        // again in between.
        editorpref.clear();
        editorpref.commit();

        // Unregisters the same listener instance, so purchase updates no longer reach this
        // destroyed screen.
        AppBillingClientManager.getInstance(getApplicationContext()).removeAppBillingClientListener(appBillingClientListener);
        super.onDestroy();

    }
}
