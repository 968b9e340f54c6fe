/*
 * Shows the signed-in user's point history and lets the user buy points through a PayPal payment,
 * change the app language, rate the app, and open the subscription and full-history screens.
 * onCreate reads the stored user id. When Learn_Video_Activity.authorID is "00", it either sends a
 * user with id 0 to the login screen or requests the history, and the response fills
 * pointsrecycler. onStart and the buy button call getPointsData, which builds the buy dialog,
 * keeps its balance text in step with MyProfile.balanceValue and loads the purchase options into a
 * three-column grid. Tapping an option stores its points in Coinbuy and opens a confirm dialog
 * whose button starts PaymentActivity with request code 0. onActivityResult then hands the
 * transaction id to CreateBuycoin, which sends userId, Coinbuy and that id, then restarts the host
 * activity.
 */
package app.cytatro;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.ModelClasses.BuyCoinListModel;
import app.cytatro.ModelClasses.Buycoin;
import app.cytatro.ModelClasses.BuycoinList;
import app.cytatro.ModelClasses.Pointhistory;
import app.cytatro.ModelClasses.PointhistoryNew;
import app.cytatro.staticmethod.ConStant;

import com.google.gson.Gson;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.preference.PowerPreference;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointHistoryFragment extends Fragment {
    View v;
    Button buypoint_profile, rasbita_subscribe, rasbita_feedbackgoogle, more_pointhistorybtn;
    RecyclerView buycoinrecycler;
    TextView privatetxt;
    RecyclerView pointsrecycler;
    Typeface typeFace;
    Integer userId;
    SharedPreferences pref;
    ProgressDialog mDialog;
    Button language;
    LinearLayout fullLayout;
    private Dialog languageDialog;
    String languageToLoad;
    /**
     * Static, so every instance shares it. It selects the production environment and goes with
     * each payment intent built in the confirm dialog.
     */
    private static PayPalConfiguration configuration = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION).clientId("YOUR_PAYPAL_CLIENT_ID");

    private Dialog dialog, buyCoinDialog;
    /**
     * Points of the option tapped last. They are set when an option's confirm dialog opens and
     * read by CreateBuycoin once PayPal returns, so the option opened most recently before the
     * result is the one credited.
     */
    Integer Coinbuy;
    // Runs the buy dialog's balance refresh; onStop stops it.
    private final Handler handler = new Handler();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The stored "lang" choice, "en" when none is stored, becomes the default locale and
        // resource configuration before the layout is inflated, so the layout's strings load in
        // that language.
        languageToLoad = PowerPreference.getDefaultFile().getString("lang", "en");
        Log.d("0210log", "onClick:173 " + languageToLoad);
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        v = inflater.inflate(R.layout.points_fragment, container, false);
        pointsrecycler = v.findViewById(R.id.pointsrecycler);
        fullLayout = v.findViewById(R.id.fulllayout);
        privatetxt = v.findViewById(R.id.privatetxt);
        typeFace = ResourcesCompat.getFont(getContext(), R.font.gafata);
        buycoinrecycler = v.findViewById(R.id.buycoinrecycler);
        buypoint_profile = v.findViewById(R.id.profile_buypoints);
        language = v.findViewById(R.id.language);
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click builds a fresh dialog into languageDialog.
                languageDialog = new Dialog(getContext());
                languageDialog.setContentView(R.layout.languageitem);
                TextView english = languageDialog.findViewById(R.id.englishlanguage);
                TextView korean = languageDialog.findViewById(R.id.koreanlanguage);
                ImageView close = languageDialog.findViewById(R.id.selectlanguageclose);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        languageDialog.dismiss();
                    }
                });

                english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the choice both to ConStant and to the "lang" preference, which
                        // onCreateView and PointHistoryMore read when they next run, then opens
                        // Learn.
                        languageToLoad = "en";
                        ConStant.setLanguageToLoad(languageToLoad);
                        PowerPreference.getDefaultFile().setString("lang", languageToLoad);
                        Intent intent = new Intent( getActivity(), Learn.class);
                        startActivity(intent);
                    }
                });

                korean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        languageToLoad = "ko";
                        ConStant.setLanguageToLoad(languageToLoad);
                        PowerPreference.getDefaultFile().setString("lang", languageToLoad);
                        Intent intent = new Intent( getActivity(), Learn.class);
                        startActivity(intent);
                    }
                });
                languageDialog.show();
            }
        });
        more_pointhistorybtn = v.findViewById(R.id.more_pointhistorybtn);
        rasbita_feedbackgoogle = v.findViewById(R.id.rasbita_feedbackgoogle);
        rasbita_feedbackgoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });
        more_pointhistorybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PointHistoryMore.class);
                startActivity(intent);
            }
        });
        rasbita_subscribe = v.findViewById(R.id.rasbita_subscribe);
        rasbita_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SubscriptionHsiroty.class);
                startActivity(intent);
            }
        });
        buypoint_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the dialog, so the one shown is fresh and the one built in onStart is
                // replaced without being shown.
                getPointsData();
                dialog.show();
            }
        });
        return v;
    }

    /**
     * Builds the buy dialog into the dialog field, starts the balance refresh and requests the
     * purchase options. dialog.show() needs this to have run first. onStart calls it, so the field
     * is set before the buy button can be tapped.
     */
    private void getPointsData() {


        // Every call builds a new dialog and starts its refresh loop in place of the last one.
        // Earlier dialogs stay referenced only by their own callbacks.
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.custom);
        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView Totalcoin = dialog.findViewById(R.id.Totalcoin);
        TextView tittleDialog = dialog.findViewById(R.id.titledialog);
        TextView Totaltext = dialog.findViewById(R.id.totaltext);
        Totalcoin.setTypeface(typeFace);
        tittleDialog.setTypeface(typeFace);
        Totaltext.setTypeface(typeFace);
        Totalcoin.setTextSize(18);
        Totaltext.setTextSize(16);
        // Refresh the shown balance once a second
        handler.removeCallbacksAndMessages(null);
        // Reposts itself every 1000 ms until the next call or onStop. While MyProfile.balanceValue
        // is null the last shown text is kept, which starts as the layout's default.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (MyProfile.balanceValue != null) {
                    Totalcoin.setText(String.valueOf(MyProfile.balanceValue));
                }
                handler.postDelayed(this, 1000);
            }
        });

        // The option list is requested on every build. A null body or a missing or closing
        // activity leaves the grid empty.
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<BuyCoinListModel> call = apiInterface.getBuyCoinList();
        call.enqueue(new Callback<BuyCoinListModel>() {
            @Override
            public void onResponse(Call<BuyCoinListModel> call, Response<BuyCoinListModel> response) {

                BuyCoinListModel list = response.body();
                Log.d("TAG", "onResponse:points " + new Gson().toJson(list));
                // Reads the dialog field when the response arrives, not when the request was sent,
                // so if getPointsData has run again meanwhile, the newest dialog's grid is the one
                // filled. It also replaces the recycler found in the fragment layout.
                buycoinrecycler = dialog.findViewById(R.id.buycoinrecycler);
                if (null != getActivity()) {
                    if (null != list) {
                        if (!getActivity().isDestroyed() && !getActivity().isFinishing()) {
                            // Three options per row.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                            buycoinrecycler.setLayoutManager(gridLayoutManager);
                            ProfileBuycoinRecycler coinRecycler = new ProfileBuycoinRecycler(getContext(), list.data);
                            buycoinrecycler.setAdapter(coinRecycler);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BuyCoinListModel> call, Throwable t) {
                // Only logged; the dialog stays open with an empty grid.
                Log.d("Myprofile", "onFailure: ");
            }
        });
    }

    /**
     * Tries the store app's market: scheme first. If no app handles it, startActivity throws
     * ActivityNotFoundException and the web page is opened instead.
     */
    private void rateApp() {
        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getContext().getPackageName())));
        // From API 21, NEW_DOCUMENT with MULTIPLE_TASK opens the store in its own task entry.
        // Older versions get NEW_TASK and CLEAR_WHEN_TASK_RESET. NO_HISTORY drops the store page
        // from the back stack once it is left.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK :
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | flags);
        return intent;
    }

    /**
     * Inner, not static, so rows use the fragment's typeFace, and clicks write the fragment's
     * Coinbuy and buyCoinDialog and start the payment through the fragment.
     */
    private class ProfileBuycoinRecycler extends RecyclerView.Adapter<ProfileBuycoinRecycler.MyHolder> {
        Context context;
        List<BuycoinList> data;
        LayoutInflater inflater;

        ProfileBuycoinRecycler(Context context, List<BuycoinList> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public ProfileBuycoinRecycler.MyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View view = inflater.inflate(R.layout.buycoinrecycler, viewGroup, false);
            return new ProfileBuycoinRecycler.MyHolder(view);
        }

        @Override
        public void onBindViewHolder(ProfileBuycoinRecycler.MyHolder myHolder, int position) {
            myHolder.buycointext.setTypeface(typeFace);
            myHolder.BuyCoinprice.setTypeface(typeFace);
            myHolder.dollartext.setTypeface(typeFace);
            myHolder.buycointext.setText(String.valueOf(data.get(position).points));
            // pointPrice goes through its string form to a double. "%,.2f" groups thousands and
            // keeps two decimals, so 1234.5 shows as "1,234.50" under the en locale.
            Double Coinsprice = Double.parseDouble(String.valueOf(data.get(position).pointPrice));
            myHolder.BuyCoinprice.setText(String.format("%,.2f", Coinsprice));
            // fit() waits until the image view is measured, and centerInside scales the image to
            // fit without cropping.
            Picasso.get().load(data.get(position).pointImage).fit().centerInside().into(myHolder.buyrecyclerimg);

        }

        @Override
        public int getItemCount() {
            // The list passed in must be non-null; its size is the number of grid cells.
            return data.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            TextView buycointext, BuyCoinprice, dollartext;
            ImageView buyrecyclerimg;

            public MyHolder(@NonNull final View itemView) {
                super(itemView);
                buycointext = itemView.findViewById(R.id.buycoinText);
                BuyCoinprice = itemView.findViewById(R.id.BuyCoinprice);
                buyrecyclerimg = itemView.findViewById(R.id.buyrecyclerimg);
                dollartext = itemView.findViewById(R.id.dollartext);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap replaces buyCoinDialog. CreateBuycoin later dismisses whichever
                        // dialog the field holds at that time.
                        buyCoinDialog = new Dialog(getContext());
                        buyCoinDialog.setContentView(R.layout.buycoindialog);
                        TextView buytext, coinno, coinprice;
                        Button buycoin;

                        buytext = buyCoinDialog.findViewById(R.id.buytext);
                        coinno = buyCoinDialog.findViewById(R.id.coinNo);
                        coinprice = buyCoinDialog.findViewById(R.id.coinprice);
                        buycoin = buyCoinDialog.findViewById(R.id.buycoin);
                        coinno.setTypeface(typeFace);
                        coinprice.setTypeface(typeFace);
                        buycoin.setTypeface(typeFace);
                        buytext.setTypeface(typeFace);
                        // getPosition() is the row's position at tap time, and the points shown
                        // here are the ones credited after payment.
                        Coinbuy = data.get(getPosition()).points;
                        coinno.setText(String.valueOf(data.get(getPosition()).points));

                        Double CoinsPrice = Double.parseDouble(String.valueOf(data.get(getPosition()).pointPrice));

                        coinprice.setText(String.format("%,.2f", CoinsPrice));
                        buycoin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Charges the option's price in USD as a sale. Request code 0 is
                                // the only code onActivityResult treats as a purchase.
                                BigDecimal price = BigDecimal.valueOf(data.get(getPosition()).pointPrice);
                                PayPalPayment payment = new PayPalPayment(price, "USD", "Item", PayPalPayment.PAYMENT_INTENT_SALE);
                                Intent intent = new Intent(getContext(), PaymentActivity.class);
                                intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration);
                                intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
                                // Started from the fragment, so the result comes back to this
                                // fragment's onActivityResult.
                                startActivityForResult(intent, 0);
                            }
                        });
                        buyCoinDialog.show();
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("logggg", "oncreate   ");
        mDialog = new ProgressDialog(getContext());
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        pref = getActivity().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        // 0 when no "userid" is stored, and 0 is then treated as not signed in.
        userId = pref.getInt("userid", 0);
        Log.d("logggg", "sharedp  " + userId);

        // Only the "00" author id loads anything here. Any other value leaves the history empty.
        // authorID must not be null.
        if (Learn_Video_Activity.authorID.equals("00")) {
            if (Learn_Video_Activity.authorID.equals("00") && userId == 0) {
                Intent intent = new Intent(getContext(), LoginNewActivity.class);
                startActivity(intent);
            }else {
                Getpointnew(userId);
            }
        }

    }


    /**
     * Requests the point history for userId. The callbacks dismiss the spinner first and skip the
     * UI work once the fragment has lost its context.
     */
    private void Getpointnew(Integer userId) {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<PointhistoryNew> call = apiInterface.getpointhistorynew(userId);
        call.enqueue(new Callback<PointhistoryNew>() {
            @Override
            public void onResponse(Call<PointhistoryNew> call, Response<PointhistoryNew> response) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The screen was left: no context to show the history in.
                if (null == getContext()) {
                    return;
                }
                PointhistoryNew pointhistory = response.body();
                Log.d("logggg", "onResponse  ");
                Log.d("logggg", "ul  " + pointhistory);
                Log.d("logggg", "if sae phle   ");
                if (pointhistory != null) {
                    Log.d("logggg", "if  ");
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // A new layout manager and adapter are set on every response, showing
                    // pointhistory.phistory as PointHistoryAdapter lays it out.
                    pointsrecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    PointHistoryAdapter pointHistoryAdapter = new PointHistoryAdapter(getContext(), pointhistory.phistory);
                    pointsrecycler.setAdapter(pointHistoryAdapter);
                } else {
                    Log.d("logggg", "else  ");
                }


            }

            @Override
            public void onFailure(Call<PointhistoryNew> call, Throwable t) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // A short toast tells the user the history could not be loaded, while the screen
                // is still shown.
                if (null != getContext()) {
                    Toast.makeText(getContext(), "Error in postlist", Toast.LENGTH_SHORT).show();
                }
                Log.d("logggg", "onfailurre  ");

            }
        });

    }

    /**
     * Same flow as Getpointnew, but against getpointhistory and the Pointhistory model, and
     * without the context checks.
     */
    private void Getpoint(Integer userId) {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<Pointhistory> call = apiInterface.getpointhistory(userId);
        call.enqueue(new Callback<Pointhistory>() {
            @Override
            public void onResponse(Call<Pointhistory> call, Response<Pointhistory> response) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Pointhistory pointhistory = response.body();
                Log.d("logggg", "onResponse  ");
                Log.d("logggg", "ul  " + pointhistory);
                Log.d("logggg", "if sae phle   ");
                if (pointhistory != null) {
                    Log.d("logggg", "if  ");
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    pointsrecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    PointHistoryAdapter pointHistoryAdapter = new PointHistoryAdapter(getContext(), pointhistory.phistory);
                    pointsrecycler.setAdapter(pointHistoryAdapter);
                } else {
                    Log.d("logggg", "else  ");
                }


            }

            @Override
            public void onFailure(Call<Pointhistory> call, Throwable t) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Toast.makeText(getContext(), "Error in postlist", Toast.LENGTH_SHORT).show();
                Log.d("logggg", "onfailurre  ");

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The PayPal result, handled as AuthorProfilePage does: a confirmed payment credits the
        // bought points with its transaction id.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // A null confirmation credits nothing.
            PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                CreateBuycoin(confirm.getProofOfPayment().getTransactionId());
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.i("paymentExample", "The user canceled.");
        }
    }

    /**
     * Sends userId, Coinbuy and PayPal's transaction id. Both callbacks dismiss the confirm dialog
     * before anything else.
     */
    private void CreateBuycoin(String transactionId) {
        Call<Buycoin> getbuycoin = ApiClient.getApiClient().create(ApiInterface.class).getbuycoin(userId, Coinbuy, transactionId);
        getbuycoin.enqueue(new Callback<Buycoin>() {
            @Override
            public void onResponse(Call<Buycoin> call, Response<Buycoin> response) {
                buyCoinDialog.dismiss();
                if (null == getActivity()) {
                    return;
                }
                // Shows the server's message, or errortxt when the response has no body, for
                // example on an error status.
                Toast.makeText(getContext(), "" + (response.body() != null ? response.body().message : getString(R.string.errortxt)), Toast.LENGTH_SHORT).show();
                // Reopens the host so that the balance and the history show the credit.
                Intent intent = getActivity().getIntent();
                // finish() only schedules the activity's teardown, so the fragment is still
                // attached when startActivity runs on the next line.
                getActivity().finish();
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<Buycoin> call, Throwable t) {
                buyCoinDialog.dismiss();
                if (null != getContext()) {
                    // Appends the throwable's text to the error message.
                    Toast.makeText(getContext(), getString(R.string.errortxt) + t, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment becomes visible, the dialog is rebuilt and the refresh stopped in
        // onStop is restarted.
        getPointsData();
    }

    @Override
    public void onStop() {
        // Stops the balance refresh; onStart starts it again.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
