/*
 * Lists the subscription records of the user whose id is stored in preferences, and runs the
 * subscription purchase through the shared AppBillingClientManager. onCreate loads the history and
 * registers a listener with the manager; if the manager is already connected, it also queries the
 * two product ids. onDestroy removes that listener, so registration and removal must stay paired.
 * A tap on the subscribe button first asks the server for the user's subscription records, then
 * offers a monthly/yearly dialog whose Buy button starts the store purchase. When the listener
 * reports a successful purchase, the order is posted to the server and the history reloads.
 */
package app.cytatro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.SubscriberModelClass;
import app.cytatro.ModelClasses.SubscriptionHistoryModel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionHsiroty extends MyBaseActivity {


    static final int RC_REQUEST = 10001;

    private static ArrayList<String> subcribeItemIDs = new ArrayList<String>() {{
        add("cytatro_monthly");
        add("cytatro_yearly");
    }};

    /**
     * Static, so the 2000 ms tap guard in onSubscribeButtonClicked also carries over to new
     * instances of this activity.
     */
    private static long mLastTimeClick = 0;
    static final String TAG = "SubscriptionHsirotyLog";
    RecyclerView subscriptionhistoryrecycler;
    SubscriptionHsirotyAdapter subscriptionHsirotyAdapter;

    /**
     * Creation time of this activity in the pattern yyyy/MM/dd HH:mm; it is the date sent with
     * each new subscriber record, not the moment of purchase.
     */
    String formattedDate;

    /**
     * Read from shared preferences in onCreate; it is 0 when no id was stored and is sent
     * unchanged to every server call.
     */
    Integer userId;
    public static final String PREF_FILE = "MyPref";
    SharedPreferences pref;

    TextView subhistory_nosubscription;
    FrameLayout loadingLayout;
     String mSelectedSubscriptionPeriod = "";
    /**
     * Set true only after a monthly purchase succeeds; updateUi only logs it.
     */
    boolean mSubscribedToDelaroy = false;
    boolean mAutoRenewEnabled = false;
    String mDelaroySku = "";
    String mFirstChoiceSku = "";
    String mSecondChoiceSku = "";
    String mThirdChoiceSku = "";
    String mFourthChoiceSku = "";

    ImageView subscriptionhistory_back;

    private AppBillingClientManager appBillingClientManager;
    AppBillingClientManager.AppBillingClientListener appBillingClientListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_hsiroty);

        pref = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        userId = pref.getInt("userid", 0);

        subscriptionhistoryrecycler = findViewById(R.id.subscriptionhistoryrecycler);
        subhistory_nosubscription = findViewById(R.id.subhistory_nosubscription);
        loadingLayout = findViewById(R.id.loading_layout);
        // The history request does not depend on billing, so it is sent before the billing
        // listener exists.
        getSubscriptionHistoty();

        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        formattedDate = df.format(calendar.getTime());
        Log.d(TAG, "onCreatemoreactivitymobile " + formattedDate);

        // some debug output
        Log.d(TAG, "Creating IAB helper.");

        // Takes the application context, so nothing this activity owns is handed to the manager
        // here; the activity only attaches and detaches its listener.
        appBillingClientManager = AppBillingClientManager.getInstance(this.getApplicationContext());

        appBillingClientListener = new AppBillingClientManager.AppBillingClientListener() {

            @Override
            public void onError(BillingResult billingResult) {
                Toast.makeText(getApplicationContext()," Error "+billingResult.getDebugMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnected() {

                // Once connected, loads details for both product ids; startPurchaseFlow later gets
                // them through getSkuDetails.
                appBillingClientManager.querySkuDetails(new String[]{"cytatro_monthly", "cytatro_yearly"});

            }

            @Override
            public void onDisconnected() {
                Toast.makeText(getApplicationContext(),"Error with connecting to Play store billing service",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSkuDetailsReady(List<SkuDetails> list) {

                // Posted to the main looper so the view change runs on the UI thread, whichever
                // thread delivers the callback; hiding the loading overlay is the only reaction to
                // the details arriving.
                new Handler(Looper.getMainLooper()).post(
                        () -> loadingLayout.setVisibility(View.GONE)
                );

            }

            @Override
            public void onPurchasesUpdated(List<Purchase> list) {

            }

            @Override
            public void onSuccessfulPurchase(Purchase purchase) {

                // Any product other than the monthly id is recorded through the yearly endpoint.
                if (purchase.getSku().equals("cytatro_monthly")) {

                    Log.d(TAG, "onResponse: 278 userid " + userId + "\ndate " + formattedDate + "\n" + "status1" + "\n" + "Orderid " + purchase.getOrderId());
                    ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
                    // Sends the user id, the creation-time date, status 1 and the store order id;
                    // the success callback reloads the history so the new row appears.
                    Call<SubscriberModelClass> subscriberCall = api.AddSubscriber(userId, formattedDate, 1, purchase.getOrderId());
                    subscriberCall.enqueue(new Callback<SubscriberModelClass>() {
                        @Override
                        public void onResponse(Call<SubscriberModelClass> call, Response<SubscriberModelClass> response) {
                            Log.d(TAG, "onResponse: 746 " + response.body().is_subscriber);
                            getSubscriptionHistoty();
                        }

                        @Override
                        public void onFailure(Call<SubscriberModelClass> call, Throwable t) {
                            Log.d(TAG, "onFailure: " + t.getMessage());
                        }

                    });


                    // Only this monthly branch shows the thank-you alert, sets the subscribed flag
                    // and makes screen_main visible again.
                    Log.d(TAG, "Kstylesbook subscription purchased.");
                    alert("Thank you for subscribing to Cytatro");
                    mSubscribedToDelaroy = true;
                    updateUi();
                    setWaitScreen(false);

                }
                else {

                    Log.d(TAG, "onResponse: 278 userid " + userId + "\ndate " + formattedDate + "\n" + "status1" + "\n" + "Orderid " + purchase.getOrderId());
                    ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
                    Call<SubscriberModelClass> subscriberCall = api.AddSubscriberYear(userId, formattedDate, 1, purchase.getOrderId());
                    subscriberCall.enqueue(new Callback<SubscriberModelClass>() {
                        @Override
                        public void onResponse(Call<SubscriberModelClass> call, Response<SubscriberModelClass> response) {
                            Log.d(TAG, "onResponse: 746 " + response.body().is_subscriber);
                            getSubscriptionHistoty();
                        }

                        @Override
                        public void onFailure(Call<SubscriberModelClass> call, Throwable t) {
                            Log.d(TAG, "onFailure: " + t.getMessage());
                        }

                    });

                }

            }
        };

        // If the manager is not connected yet, onConnected on this listener performs the product
        // query instead of the branch below.
        appBillingClientManager.registerAppBillingClientListener(appBillingClientListener);

        if (appBillingClientManager.isConnected()) {
            appBillingClientManager.querySkuDetails(new String[]{"cytatro_monthly", "cytatro_yearly"});
        }


        Log.d(TAG, "Starting setup.");

        subscriptionhistory_back = findViewById(R.id.subscriptionhistory_back);
        subscriptionhistory_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    public void getSubscriptionHistoty() {

        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        Call<SubscriptionHistoryModel> historyCall = api.getSubscriptionHistory(userId);

        historyCall.enqueue(new Callback<SubscriptionHistoryModel>() {
            @Override
            public void onResponse(Call<SubscriptionHistoryModel> call, Response<SubscriptionHistoryModel> response) {

                SubscriptionHistoryModel model = response.body();

                if (model != null) {

                    // An empty list shows the no-subscription text, and the adapter is still
                    // replaced so earlier rows disappear; a null body leaves the screen as it was.
                    if (model.data.size() == 0) {
                        subhistory_nosubscription.setVisibility(View.VISIBLE);
                    } else {
                        subhistory_nosubscription.setVisibility(View.GONE);
                    }

                    // A new layout manager and adapter are made on every call, which is how the
                    // list refreshes after a purchase.
                    subscriptionhistoryrecycler.setLayoutManager(new LinearLayoutManager(SubscriptionHsiroty.this));
                    subscriptionHsirotyAdapter = new SubscriptionHsirotyAdapter(SubscriptionHsiroty.this, model.data);
                    subscriptionhistoryrecycler.setAdapter(subscriptionHsirotyAdapter);


                }

            }

            // A failed history request is ignored, and the list keeps whatever it showed before.
            @Override
            public void onFailure(Call<SubscriptionHistoryModel> call, Throwable t) {

            }
        });


    }


    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
Log.d(TAG, "verifyDeveloperPayload: 684 "+p);
        return true;
    }

    public void updateUi() {
        if (mSubscribedToDelaroy) {
            Log.d(TAG, "User Have Subscription ");
        }
        else {
            Log.d(TAG, "User Does Not Have Subscription ");
        }

    }





    // Enables or disables the "please wait" screen.
    void setWaitScreen(boolean set) {
        // Passing true hides the main content and passing false shows it; this method shows no
        // separate wait view.
        findViewById(R.id.screen_main).setVisibility(set ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Detaches from the shared manager so its later callbacks no longer reach this destroyed
        // activity's views.
        appBillingClientManager.removeAppBillingClientListener(appBillingClientListener);
        super.onDestroy();
    }


    public void onSubscribeButtonClicked(View view) {

        // Taps within 2000 ms of the last accepted one are dropped: after a tap accepted at 10,000
        // ms elapsed, a tap at 11,500 ms gives 1,500 < 2,000 and returns.
        if (SystemClock.elapsedRealtime() - mLastTimeClick < 2000){
            return;
        }
        mLastTimeClick = SystemClock.elapsedRealtime();
        Log.i(TAG, "onSubscribeButtonClicked: button clicked");



            CharSequence[][] available_period = new CharSequence[1][1];
            Log.d("2409log", "onSubscribeButtonClicked:382 "+(!mSubscribedToDelaroy)+" autorenue "+!mAutoRenewEnabled);


        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        Log.d("2409log", "onSubscribeButtonClicked:389 userid "+userId);
        // Only an empty list from this call opens the purchase dialog; any returned record
        // produces the already-subscribed message instead.
        api.UserCheckSubscriber(userId).enqueue(new Callback<SubscriptionHistoryModel>() {
            @Override
            public void onResponse(Call<SubscriptionHistoryModel> call, Response<SubscriptionHistoryModel> response) {
                SubscriptionHistoryModel model = response.body();
                Log.d("2809log", "onResponse:396 "+model.data.size());

                if (model.data.size() == 0) //check user is Subscribe befoure
                {
                    Log.d("2809log", "onSubscribeButtonClicked:384 ");
                    available_period[0] = new CharSequence[1];
                    available_period[0][0] = getString(R.string.subscription_period_monthly);
                    mFirstChoiceSku = "cytatro_monthly";

                    if (mSubscribedToDelaroy) {
                        boolean autoRenewEnabled = mAutoRenewEnabled;
                    }

                    AlertDialog.Builder dialog_builder = new AlertDialog.Builder(SubscriptionHsiroty.this);
                    LayoutInflater inflater = LayoutInflater.from(SubscriptionHsiroty.this);
                    View dialogView = inflater.inflate(R.layout.subscription_dialog_layout, null, false);
                    Button mPurchaseButton = dialogView.findViewById(R.id.subscription_buy_btn);
                    RadioGroup mSubscriptionPeriodContainer = dialogView.findViewById(R.id.available_subscriptions_container);
                    mSubscriptionPeriodContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {


                            // mSelectedSubscriptionPeriod holds the product id later passed to
                            // initiatePurchase.
                            if (checkedId == R.id.subscription_period_monthly) {
                                mSelectedSubscriptionPeriod = "cytatro_monthly";
                            } else if (checkedId == R.id.subscription_period_yearly) {
                                mSelectedSubscriptionPeriod = "cytatro_yearly";
                            }
                        }
                    });
                    // Monthly is picked by default; check() runs the listener above, so Buy always names a product.
                    mSubscriptionPeriodContainer.check(R.id.subscription_period_monthly);
                    dialog_builder.setView(dialogView);
                    AlertDialog dialog = dialog_builder.create();
                    dialog.show();
                    (dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mPurchaseButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {


                            // An active subscription known to the billing manager blocks a second
                            // purchase; the return leaves the dialog open and the selection
                            // intact.
                            if (appBillingClientManager.getActiveSubscriptionSku() != null && !appBillingClientManager.getActiveSubscriptionSku().isEmpty()) {
                                Toast.makeText(getApplicationContext(), mSelectedSubscriptionPeriod+" is Already Subscribed", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (appBillingClientManager.isConnected()) {
                                    initiatePurchase(mSelectedSubscriptionPeriod);
                                } else {
                                    // When disconnected, Buy only starts a connection; onConnected
                                    // then queries product details but starts no purchase, so the
                                    // user has to subscribe again.
                                    appBillingClientManager.connect();
                                }
                            }

                            // Clearing the choice here means a reopened dialog starts from the
                            // monthly default set by check().
                            mSelectedSubscriptionPeriod = "";
                            mFirstChoiceSku = "";
                            mSecondChoiceSku = "";
                            dialog.dismiss();
                        }
                    });

                }
                else
                {

                    Toast.makeText(SubscriptionHsiroty.this, ""+getResources().getString(R.string.youhavealreadytxt), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<SubscriptionHistoryModel> call, Throwable t) {
                Log.d("2809log", "onFailure: "+t.getMessage());
            }
        });

    }

    /**
     * Logs the message with its code, then shows it in the same OK dialog that alert uses.
     */
    void complain(String message,int code) {
        Log.d(TAG, "**** Kstylesbook Error: " + message+" int "+code);
        alert(message);
    }

    /**
     * The OK button has no listener; the platform dismisses the dialog when any of its buttons is
     * tapped.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Takes a product id, as set by the dialog's radio group.
     */
    private void initiatePurchase(String selected_period_radio) {

        List<String> skuList = new ArrayList<>();
        skuList.add(selected_period_radio);

        SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        // Purchases start only when the manager reports the subscriptions feature as OK; the
        // details object comes from what querySkuDetails loaded for this id.
        if (appBillingClientManager.isSubsFeatureSupported().getResponseCode() == BillingClient.BillingResponseCode.OK) {
            appBillingClientManager.startPurchaseFlow(appBillingClientManager.getSkuDetails(selected_period_radio), SubscriptionHsiroty.this);
        } else {
            Toast.makeText(getApplicationContext(), "Sorry Subscription not Supported. Please Update Play Store", Toast.LENGTH_SHORT).show();
        }
    }




}
