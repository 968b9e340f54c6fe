/*
 * Shows another user's profile page: it loads that author's details, lets the signed-in user
 * follow them, and lets them send gift points to the author from a bottom sheet. It also offers
 * coin packs bought through a payment activity when the user's balance is too low. The author id
 * comes from the launching intent. The user id and follow state come from the "Mypref" shared
 * preferences. Several fields carry state between callbacks: balanceValue is filled by two balance
 * requests and read by the send button, coinpoint is set by tapping a gift, and Coinbuy plus
 * transactionId are set before the purchase is recorded. After a recorded purchase the activity
 * restarts itself to reload.
 */
package app.cytatro;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.ModelClasses.BuyCoinListModel;
import app.cytatro.ModelClasses.Buycoin;
import app.cytatro.ModelClasses.BuycoinList;
import app.cytatro.ModelClasses.FollowAList;
import app.cytatro.ModelClasses.FollowAuthorList;
import app.cytatro.ModelClasses.GiftModel;
import app.cytatro.ModelClasses.GiftModelList;
import app.cytatro.ModelClasses.GiftPointCountList;
import app.cytatro.ModelClasses.GiftPointCountModel;
import app.cytatro.ModelClasses.PointTransferModel;
import app.cytatro.ModelClasses.ProfileModel;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.preference.PowerPreference;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most fields are view references bound once in onCreate. The others hold state that network
 * callbacks and click listeners pass to each other, so their values depend on which reply arrived
 * last.
 */
public class AuthorProfilePage extends MyBaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    private ProgressDialog mDialog;
    ImageView followwhiteimg,setting;
    private ViewPagerAdapter viewPagerAdapter;
    SharedPreferences pref;
    CircleImageView profile_img;
    TextView profile_username,profile_fullname,profile_followed;
    SharedPreferences.Editor editor;
    /**
     * Set in onActivityResult from the payment confirmation, and read by CreateBuycoin when the
     * purchase is recorded.
     */
    String transactionId;
    /**
     * Arrives as a string extra. It is parsed with Integer.valueOf for the profile and
     * point-transfer calls, and sent as a string to followauthor.
     */
    String authorID;
    TextView point_txt;
    ImageView changetextcolorbtn;
    /**
     * Holds "Unfollow" while the user follows the author (filled star) and "Follow" otherwise. It
     * is kept under the single preference key followstatus.
     */
    String followstatus;
    ImageView coverphoto;
    CircleImageView selectprofile;
    ImageView houseicon,plusicon,profileicon;
    /**
     * Zero means no signed-in user. It gates the follow button, the send button and the balance
     * fetch.
     */
    Integer userId = 0;
    LinearLayout house,profile,createpost;
    /**
     * Static payment configuration, attached to every purchase intent built by the coin-pack
     * confirmation dialog.
     */
    private static PayPalConfiguration configuration = new PayPalConfiguration()
            .environment("live")
            .clientId("YOUR_PAYPAL_CLIENT_ID");
    Typeface typeFace;
    FloatingActionButton fab;
    RecyclerView buycoinrecycler;
    BottomSheetBehavior bottomSheetBehavior;
    RecyclerView gift_recycler;
    ArrayList<GiftModelList> giftModelLists;
    Button sendCoin;
    /**
     * Coinbuy is the point count of the tapped coin pack. coinpoint is the point value of the
     * selected gift. balanceValue stays null until a balance reply arrives.
     */
    Integer Coinbuy,coinpoint,balanceValue;
    /**
     * dialog is the low-balance coin-pack list, rebuilt on each low-balance attempt. buyCoinDialog
     * confirms a single pack and is dismissed by CreateBuycoin.
     */
    Dialog dialog,buyCoinDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language, default "en", is applied to the base resources before
        // setContentView, so strings inflated below use that locale.
        final String lang = PowerPreference.getDefaultFile().getString("lang", "en");
        Log.d("0210log", "onClick:173 " + lang);
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_author_profile_page);
        typeFace = ResourcesCompat.getFont(AuthorProfilePage.this,R.font.gafata);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        followwhiteimg = findViewById(R.id.followwhiteimg);
        setting = findViewById(R.id.setting);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The pager holds a single tab titled "Post".
        viewPagerAdapter.AddFragment(new FragmentMyPost(), "Post");
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        editor = pref.edit();
        // Falls back to 0, the not-signed-in value, when no user id is stored.
        userId = pref.getInt("userid", 0);
        followstatus = pref.getString("followstatus", "");
        Log.d("1709log", "onCreate:135 "+followstatus);
        // The star shows the stored state before any server reply: a filled star for "Unfollow", a
        // white star for anything else, including the empty default.
        if(followstatus.equalsIgnoreCase("Unfollow")){
            followwhiteimg.setImageResource(R.drawable.yellowstartfill);
        }
        else {
            followwhiteimg.setImageResource(R.drawable.whitestar);
        }
        Log.d("authorpagelog", "onCreate:96 "+userId);
         authorID = getIntent().getStringExtra("authorID");
        // The author id is also copied into a static field of Learn_Video_Activity, so other
        // screens reading that field see the last author opened here.
        Learn_Video_Activity.authorID = authorID;
        fab=findViewById(R.id.fab);
        gift_recycler=findViewById(R.id.gift_recycler);
        sendCoin=findViewById(R.id.sendCoin);
        coverphoto = findViewById(R.id.coverphoto);
        point_txt=findViewById(R.id.point_txt);
        changetextcolorbtn=findViewById(R.id.changetextcolorbtn);
        selectprofile=findViewById(R.id.selectprofile);
        houseicon=findViewById(R.id.houseicon);
        plusicon=findViewById(R.id.plusicon);
        profileicon=findViewById(R.id.profileicon);
        house=findViewById(R.id.house);
        createpost=findViewById(R.id.createpost);
        profile=findViewById(R.id.profile);
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        // The gift sheet starts hidden; the floating button toggles it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The settings, text-colour, point and profile-picker controls are hidden on this page.
        // The text-colour listener attached further down therefore has no visible button to fire
        // it.
        setting.setVisibility(View.GONE);
        changetextcolorbtn.setVisibility(View.GONE);
        point_txt.setVisibility(View.GONE);
        selectprofile.setVisibility(View.GONE);
        house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AuthorProfilePage.this,Learn.class));
            }

        });
        createpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AuthorProfilePage.this,CreatePost.class));

            }

        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AuthorProfilePage.this,MyProfile.class));

            }

        });
        followwhiteimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not signed in gets a message and is sent to the login screen, and
                // no request is made.
                if (userId.equals(0)) {
                    Toast.makeText(AuthorProfilePage.this, "" + getResources().getString(R.string.please_log_in_message), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(AuthorProfilePage.this, LoginNewActivity.class);
                    startActivity(intent);
                } else {
                    // The progress dialog is not cancelable. Both callbacks dismiss it, and
                    // GetProfile also dismisses it if it is still showing.
                    mDialog.show();
                    String authorid= authorID;
                    Log.d("followauthor", "followauthor: "+userId+"  "+authorid);
                    // The same request is sent whether or not the user already follows; the
                    // reply's status decides the new state.
                    retrofit2.Call<FollowAuthorList> call = ApiClient.getApiClient().create(ApiInterface.class).followauthor(userId, authorid);
                    call.enqueue(new Callback<FollowAuthorList>() {
                        @Override
                        public void onResponse(retrofit2.Call<FollowAuthorList>call, Response<FollowAuthorList> response) {
                            mDialog.dismiss();
                            if (response.body() != null && response.body().errorCode.equals("0")) {
                                ArrayList<FollowAList> followALists = response.body().getFollowALists();
                                // Only the first list entry's status is read.
                                followstatus=followALists.get(0).getStatus();

                                Log.d("getFollowstatus", "followALists: "+followstatus);
                                // The server reports the action taken; map it to the stored button state
                                if(followstatus.equalsIgnoreCase("FOLLOWED"))
                                {
                                    followstatus="Unfollow";
                                }
                                else {
                                    followstatus="Follow";
                                }
                                // Example: a reply status of "followed" becomes "Unfollow" and
                                // shows the yellow filled star; any other status becomes "Follow"
                                // and shows the white star.
                                if(followstatus.equalsIgnoreCase("Unfollow")){
                                    followwhiteimg.setImageResource(R.drawable.yellowstartfill);
                                }
                                else {
                                    followwhiteimg.setImageResource(R.drawable.whitestar);
                                }
                        // Saving the state lets the next onCreate draw the correct star before any
                        // request.
                        editor.putString("followstatus", followstatus);
                              editor.apply();
                            }
                            else {
                                // This branch covers an empty body or an errorCode other than "0".
                                // The previous followstatus and star are left unchanged.
                                Log.d("poipoi", "followAListselse: "+ followstatus);
                                Toast.makeText(AuthorProfilePage.this, getResources().getString(R.string.errortxt), Toast.LENGTH_SHORT).show();

                            }
                        }
                        @Override
                        public void onFailure(retrofit2.Call<FollowAuthorList> call, Throwable t) {
                            mDialog.dismiss();
                            Toast.makeText(AuthorProfilePage.this, getResources().getString(R.string.errortxt) + t, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        });
        // The bottom-navigation icons are tinted white so they show against the bar.
        int color = getResources().getColor(R.color.white);
        houseicon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        plusicon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        profileicon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        profile_img = findViewById(R.id.profile_img);
        profile_username = findViewById(R.id.profile_username);
        profile_fullname = findViewById(R.id.profile_fullname);
        Log.d("authorpagelog", "onCreate: 239 "+PowerPreference.getDefaultFile().getInt("textcolorchange",0));

        // Integer.valueOf throws NumberFormatException if the authorID extra is missing or not
        // numeric.
        GetProfile(Integer.valueOf(authorID ));
        // Both requests write balanceValue, so whichever reply arrives last sets the value the
        // send button checks.
        if(!userId.equals(0)) {
            getGiftPointCount();
            getusercoin(userId);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the sheet reloads the gift list and attaches a fresh send listener each
                // time. Tapping again while the sheet is expanded hides it.
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    GiftDetails();
                    sendCoin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads coinpoint, which is only set once a gift has been tapped in
                            // the GiftAdapter.
                            Log.d("authorpagelog", "onClick: "+"\n"+balanceValue+"\n"+coinpoint );
                            if (userId.equals(0)) {
                                Toast.makeText(AuthorProfilePage.this, "" + getResources().getString(R.string.please_log_in_message), Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(AuthorProfilePage.this, LoginNewActivity.class));
                                return;
                            }
                            // A balance not known yet is left to the server's own check.
                            if(balanceValue != null && balanceValue<coinpoint){
                            // Example: with a balance of 40 and a selected gift of 50 points, this
                            // coin-pack dialog opens. With a balance of 60, the else branch
                            // transfers the points instead.
                            dialog = new Dialog(AuthorProfilePage.this);
                            dialog.setContentView(R.layout.custom);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            final TextView Totalcoin = dialog.findViewById(R.id.Totalcoin);
                            TextView titledialog = dialog.findViewById(R.id.titledialog);
                            TextView totaltext = dialog.findViewById(R.id.totaltext);
                            titledialog.setTypeface(typeFace);
                            Totalcoin.setTypeface(typeFace);
                            totaltext.setTypeface(typeFace);
                                // Refresh the shown balance once a second while the dialog is open
                                final Handler handler = new Handler();
                                // The runnable reposts itself, so the text tracks later writes to
                                // balanceValue from either balance request. The loop only ends
                                // when the dismiss listener clears the handler.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Totalcoin.setText(String.valueOf(balanceValue));
                                        handler.postDelayed(this,1000);
                                    }
                                });
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        // Passing null removes every pending callback on this
                                        // handler, which ends the refresh loop.
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                });
                            // The pack list is requested while the dialog is being shown. Its
                            // recycler is filled only when the reply arrives, and nothing is shown
                            // if the body is empty or the call fails.
                            Call<BuyCoinListModel> call = ApiClient.getApiClient().create(ApiInterface.class).getBuyCoinList();
                            call.enqueue(new Callback<BuyCoinListModel>() {
                                @Override
                                public void onResponse(Call<BuyCoinListModel> call, Response<BuyCoinListModel> response) {
                                    BuyCoinListModel buyCoinListModel = response.body();
                                    if (buyCoinListModel == null) {
                                        return;
                                    }
                                    buycoinrecycler = dialog.findViewById(R.id.buycoinrecycler);
                                    // Coin packs are laid out three per row.
                                    GridLayoutManager mManager = new GridLayoutManager(AuthorProfilePage.this, 3);
                                    buycoinrecycler.setLayoutManager(mManager);
                                    buycoinrecycler.setAdapter(new BuycoinRecycler(AuthorProfilePage.this, buyCoinListModel.data));

                                }

                                @Override
                                public void onFailure(Call<BuyCoinListModel> call, Throwable t) {

                                }
                            });

                            dialog.show();

                            }else{
                                // Sends the selected gift's points from the signed-in user to the
                                // author.
                                Call<PointTransferModel> pointTrans = ApiClient.getApiClient().create(ApiInterface.class).getPointTrans(userId, Integer.valueOf(authorID), coinpoint);
                                pointTrans.enqueue(new Callback<PointTransferModel>() {
                                    @Override
                                    public void onResponse(Call<PointTransferModel> call, Response<PointTransferModel> response) {
                                        // Shows the server's message, or the generic error text
                                        // when the body is empty.
                                        String message=response.body() != null ? response.body().message : getResources().getString(R.string.errortxt);
                                        Toast.makeText(AuthorProfilePage.this, ""+message, Toast.LENGTH_SHORT).show();
                                        // The balance is refreshed after each transfer, so the
                                        // next low-balance check uses the new value.
                                        getGiftPointCount();
                                    }

                                    @Override
                                    public void onFailure(Call<PointTransferModel> call, Throwable t) {
                                        Toast.makeText(AuthorProfilePage.this, getResources().getString(R.string.errortxt) +t, Toast.LENGTH_SHORT).show();

                                    }
                                });


                            }
                        }
                    });

                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });


        changetextcolorbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random rnd = new Random();
                // Picks a fully opaque random RGB colour, applies it to both name fields and saves
                // it under textcolorchange in the default preference file.
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                profile_username.setTextColor(color);
                profile_fullname.setTextColor(color);
                PowerPreference.getDefaultFile().setInt("textcolorchange", color);
            }
        });
    }

    /**
     * Fetches the signed-in user's own profile and takes the first entry's pointBalance as the
     * balance. Failures are ignored and leave balanceValue unchanged.
     */
    private void getusercoin(Integer userId) {
        Log.d("pointBalance", "getusercoin: "+userId);
        Call<ProfileModel> call = ApiClient.getApiClient().create(ApiInterface.class).getProfile(userId);
        call.enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                if (response.body() == null) {
                    return;
                }
                ArrayList<ProfileModel.ProfileList> profileLists = response.body().getData();
                Log.d("pointBalance", "onResponse: "+new Gson().toJson(response.body()));
                String balance = profileLists.get(0).pointBalance;
                // Thousands separators are stripped before parsing, so "1,250" becomes "1250" and
                // then 1250. Any other non-digit text makes Integer.valueOf throw inside the
                // callback.
                balance=balance.replace(",","");
                balanceValue = Integer.valueOf(balance);
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {

            }
        });
    }

    /**
     * Hides the floating button while the sheet is open, then loads the gift catalogue into the
     * sheet's grid.
     */
    private void GiftDetails() {
        fab.setVisibility(View.GONE);
        Call<GiftModel> call = ApiClient.getApiClient().create(ApiInterface.class).getGiftList();
        call.enqueue(new Callback<GiftModel>() {
            @Override
            public void onResponse(Call<GiftModel> call, Response<GiftModel> response) {
                GiftModel giftModel = response.body();
                if (giftModel == null) {
                    Toast.makeText(AuthorProfilePage.this, getResources().getString(R.string.errortxt), Toast.LENGTH_SHORT).show();
                    return;
                }
                giftModelLists = giftModel.getGifts();
                // Gifts are laid out four per row, with a new adapter on every load, so the
                // selection starts cleared.
                gift_recycler.setLayoutManager(new GridLayoutManager(AuthorProfilePage.this, 4));
                gift_recycler.setAdapter(new GiftAdapter(AuthorProfilePage.this, giftModelLists));
            }

            @Override
            public void onFailure(Call<GiftModel> call, Throwable t) {
                Toast.makeText(AuthorProfilePage.this, getResources().getString(R.string.errortxt) + " " + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A second source for balanceValue, keyed by the signed-in user. It is used only when the
     * reply's status is true, and then reads the first gift entry's balance.
     */
    private  void getGiftPointCount(){
        Call<GiftPointCountModel> giftcount = ApiClient.getApiClient().create(ApiInterface.class).getGiftcount(userId);
        Log.d("authorpagelog", "257 "+authorID);
        giftcount.enqueue(new Callback<GiftPointCountModel>() {
            @Override
            public void onResponse(Call<GiftPointCountModel> call, Response<GiftPointCountModel> response) {
                if (response.body() == null) {
                    return;
                }
                ArrayList<GiftPointCountList> gifts = response.body().getGifts();
                if(response.body().status.equals(true)){
                    balanceValue=gifts.get(0).getBalanceValue();
                }
            }

            @Override
            public void onFailure(Call<GiftPointCountModel> call, Throwable t) {

            }
        });

    }
    /**
     * A single-select grid of gifts. Tapping a row highlights it, enables the send button and
     * stores that gift's points in coinpoint.
     */
    private class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.MyHolder> {
        Context context;
        ArrayList<GiftModelList> gifts;
        /**
         * The selected row's position, with -1 meaning nothing is selected yet.
         */
        int index = -1;
        private LayoutInflater inflater;

        GiftAdapter(Context ctx, ArrayList<GiftModelList> gifts) {
            this.context = ctx;
            this.gifts = gifts;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.gift_recycler, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            holder.coin.setTypeface(typeFace);
            // Points arrive as text; the same string is parsed to an int on tap.
            holder.coin.setText(gifts.get(position).points);
            Picasso.get().load(gifts.get(position).pointImage).fit().centerInside().into(holder.img);
            holder.giftrecycler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the index and rebinding every row moves the border to the tapped row
                    // and clears it from the one selected before.
                    index = position;
                    notifyDataSetChanged();
                     sendCoin.setEnabled(true);
                     // Example: a gift whose points text is "50" sets coinpoint to 50, which the
                     // send button compares with balanceValue.
                     coinpoint= Integer.valueOf(gifts.get(position).points);


                }
            });
            // Both branches set the background, because recycled views would otherwise keep
            // another row's border.
            if (index == position)
                holder.giftrecycler.setBackgroundResource(R.drawable.border);
            else
                holder.giftrecycler.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            TextView coin;
            ImageView img;
            LinearLayout giftrecycler;

            public MyHolder(View itemView) {
                super(itemView);
                coin = itemView.findViewById(R.id.giftcoin);
                img = itemView.findViewById(R.id.giftImg);
                giftrecycler = itemView.findViewById(R.id.giftrecycler);


            }
        }
    }
    /**
     * Loads the author's profile: the username, full name, cover image and avatar. It is also
     * where a progress dialog left open by the follow request gets dismissed.
     */
    private void GetProfile(Integer userId) {
        Log.d("authorpagelog", "onResponse:158 "+userId);
        Call<ProfileModel> call = ApiClient.getApiClient().create(ApiInterface.class).getProfile(userId);
        call.enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                Log.d("authorpagelog", "onResponse:158 "+new Gson().toJson(response.body()));
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                if (response.body() == null) {
                    return;
                }
                ArrayList<ProfileModel.ProfileList> profileLists = response.body().getData();
                profile_username.setText(profileLists.get(0).username);
                profile_fullname.setText(profileLists.get(0).fullname);
                Log.d("tretre", "cover_image: "+ profileLists.get(0).cover_image);
                // A cover_image value of "false" means no cover, so the placeholder image is kept.
                if (!profileLists.get(0).cover_image.equals("false")) {
                Picasso.get().load(profileLists.get(0).cover_image).centerInside().fit().into(coverphoto);
                }
                Picasso.get().load(profileLists.get(0).userImage).centerInside().fit().into(profile_img);
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
            }
        });
    }
    /**
     * Lists the coin packs in the low-balance dialog. Tapping a pack opens a confirmation dialog
     * whose button launches the payment activity for that pack's price.
     */
    private class BuycoinRecycler extends RecyclerView.Adapter<BuycoinRecycler.MyHolder> {
        LayoutInflater inflater;
        List<BuycoinList> data;
        Context context;

        BuycoinRecycler(Context context, List<BuycoinList> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public BuycoinRecycler.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.buycoinrecycler, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            holder.buycointext.setTypeface(typeFace);
            holder.BuyCoinprice.setTypeface(typeFace);
            holder.dollartext.setTypeface(typeFace);
            holder.buycointext.setText(String.valueOf(data.get(position).points));
            // The price is converted to text, parsed back as a double and formatted with grouping
            // and two decimals, so 1234.5 shows as "1,234.50".
            holder.BuyCoinprice.setText(String.format("%,.2f", Double.parseDouble(String.valueOf(data.get(position).pointPrice))));
            Picasso.get().load(data.get(position).pointImage).fit().centerInside().into(holder.buyrecyclerimg);

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            TextView buycointext, BuyCoinprice, dollartext;
            ImageView buyrecyclerimg;


            public MyHolder(View itemView) {

                super(itemView);
                buycointext = itemView.findViewById(R.id.buycoinText);
                BuyCoinprice = itemView.findViewById(R.id.BuyCoinprice);
                buyrecyclerimg = itemView.findViewById(R.id.buyrecyclerimg);
                dollartext = itemView.findViewById(R.id.dollartext);
                // The listener is attached once per holder. It reads getPosition() at click time,
                // so a recycled holder resolves the row it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buyCoinDialog = new Dialog(AuthorProfilePage.this);
                        buyCoinDialog.setContentView(R.layout.buycoindialog);
                        TextView buytext = buyCoinDialog.findViewById(R.id.buytext);
                        TextView coinNo = buyCoinDialog.findViewById(R.id.coinNo);
                        TextView coinprice = buyCoinDialog.findViewById(R.id.coinprice);
                        Button buycoin = buyCoinDialog.findViewById(R.id.buycoin);
                        coinNo.setTypeface(typeFace);
                        coinprice.setTypeface(typeFace);
                        buycoin.setTypeface(typeFace);
                        buytext.setTypeface(typeFace);
                        // Kept in a field because the pack count is needed later, in
                        // CreateBuycoin, after the payment activity returns.
                        Coinbuy=data.get(getPosition()).points;
                        coinNo.setText(String.valueOf(data.get(getPosition()).points));
                        coinprice.setText(String.format("%,.2f", Double.parseDouble(String.valueOf(data.get(getPosition()).pointPrice))));
                        buycoin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The payment is a USD sale for the tapped pack's price.
                                BigDecimal bigDecimal = BigDecimal.valueOf(data.get(getPosition()).pointPrice);
                                PayPalPayment payment = new PayPalPayment(bigDecimal, "USD", "Item", "sale");
                                Intent intent = new Intent(AuthorProfilePage.this, PaymentActivity.class);
                                intent.putExtra("com.paypal.android.sdk.paypalConfiguration", configuration);
                                intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
                                // The outcome comes back in onActivityResult, which does not look
                                // at the request code.
                                startActivityForResult(intent,0);
                            }
                        });
                        buyCoinDialog.show();
                    }
                });

            }
        }
    }

    /**
     * Only RESULT_OK with a confirmation records a purchase. Cancellation and
     * invalid-configuration results are just logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if(confirm != null){
                // The transaction id must be stored before CreateBuycoin runs, because that method
                // reads it from the field.
                transactionId=confirm.getProofOfPayment().getTransactionId();
                CreateBuycoin();
                Log.d("paymentExample", "b "+confirm.toJSONObject().toString());
                Log.d("paymentExample", "c "+transactionId);
                Log.d("paymentExample", "a "+confirm.getProofOfPayment().getTransactionId());
            }

        }
        else if (resultCode == Activity.RESULT_CANCELED){
            Log.i("paymentExample", "The user canceled.");
        }
        else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID){
            Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the low-balance dialog also stops its balance refresh.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Records the purchase on the server with the user id, the pack's coin count and the payment
     * transaction id. The confirmation dialog is dismissed whether the call succeeds or fails.
     */
    private void CreateBuycoin() {
        Log.i("paymentExample", "user "+userId+" coin "+Coinbuy+" transactionId "+transactionId);
        Call<Buycoin> getbuycoin = ApiClient.getApiClient().create(ApiInterface.class).getbuycoin(userId,Coinbuy, transactionId);
        getbuycoin.enqueue(new Callback<Buycoin>() {
            @Override
            public void onResponse(Call<Buycoin> call, Response<Buycoin> response) {
                buyCoinDialog.dismiss();
                if (response.body() == null) {
                    Toast.makeText(AuthorProfilePage.this, getResources().getString(R.string.errortxt), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The balance refresh is started, then the page is restarted.
                getGiftPointCount();
                Toast.makeText(AuthorProfilePage.this, ""+response.body().message, Toast.LENGTH_SHORT).show();
                // Reusing the current intent keeps the authorID extra, so finishing and restarting
                // reloads the same author's page from scratch.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                Log.d("paymentExample", response.body().message);
            }

            @Override
            public void onFailure(Call<Buycoin> call, Throwable t) {
                // A failed call only closes the confirmation dialog; no message is shown.
                buyCoinDialog.dismiss();
            }
        });
    }
}
