/*
 * Shows one product, fetched by the id passed in the launching Intent, and lets the user buy it,
 * book it or review it. onCreate binds the views, reads the extras and the login state kept in the
 * Mypref preferences, then starts separate Retrofit calls for the product details, its reviews,
 * related products and the vendor's list. fetchDetails decides which panels show, and switches to
 * the booking calendar when the product type is "bookable". Picking a date loads its time slots,
 * and the all-day cost or a slot chosen in TimeslotAdapter fills the shared fields total,
 * slotTime, value_date and Newduration that CreateBooking later sends. Purchases and priced
 * bookings go through PayPal's PaymentActivity, and onActivityResult sends request code 0 to
 * orderDetails and 1 to CreateBooking.
 */
package app.cytatro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.ModelClasses.GetCostSelectedDate;
import app.cytatro.ModelClasses.GetTimeSlot;
import app.cytatro.ModelClasses.ModelClass;
import app.cytatro.ModelClasses.OrderDetails;
import app.cytatro.ModelClasses.ProductModelClass;
import app.cytatro.ModelClasses.ProductModelClass1;
import app.cytatro.ModelClasses.ReviewModel;
import app.cytatro.ModelClasses.ReviewModel2;
import app.cytatro.ModelClasses.ReviewModelList;
import app.cytatro.staticmethod.CheckInternetConection;
import app.cytatro.staticmethod.DialogClasses;

import com.google.gson.Gson;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.timessquare.CalendarPickerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that review rows can send delete taps back to this activity.
 * Most state lives in package-visible fields that the inner adapters and the Retrofit callbacks
 * read and write directly, so a value such as total or slotTime can be changed from several
 * places.
 */
public class SingleProduct extends MyBaseActivity implements View.OnClickListener {
    ProductModelClass proMODEL;
    public RecyclerView post_home_product_recycler;
    RecyclerView recyclerView;
    RelativeLayout linear;
    ImageButton previous, next, plus, minus;
    /**
     * userId comes from preferences with a default of 0, and every login check in this class
     * treats 0 as "not logged in". id is the product id sent in every product, review and booking
     * request.
     */
    Integer userId, id, vender_id;
    TextView viewprofile_learn;
    CircleImageView authorImage;
    /**
     * slotTime and value_date are set when a time slot is chosen and cleared on each new calendar
     * date. CreateBooking substitutes "0:00" and the calendar date when they are still null.
     */
    String slotTime, value_date;
    TextView pro_name, desc1, currency, price, ragularPrice, relatedtext, timingtext, bookingcostonlytext, localtz, quantityText, currencybookable, ragularCurrency;
    TextView bookingcost, addtionalinfoName, addtionalinfo_head, addtionalinfo_detail, durationUnit;
    CalendarPickerView calendarPickerView;
    AdapterViewFlipper adapterViewFlipper;
    String cityName = "";
    Button buy, submit_review, booknow;
    String role;
    WebView desc;
    TimeZone tz;
    RelatedProductRecycler relatedPostRecycler;
    SharedPreferences pref;
    RatingBar ratingBar_single, ratingBar2;
    /**
     * back is read from the launching Intent and decides which screen onBackPressed opens. rating
     * and quantity are only filled just before the review and order requests use them.
     */
    Integer rating, quantity, back = 0;
    String review;
    RecyclerView review_recycler;
    EditText reviewText, durationText;
    TextView desc_head;
    /**
     * Read from the "currency" preferences in fetchDetails, with 1 as the default. 1 shows the
     * dollar sign, any other value shows ₩, and only the value 2 multiplies amounts by wonprice.
     */
    int selected_currency;
    /**
     * Purchase quantity shown in quantityText. It starts at 1, plus raises it without limit, and
     * minus never lets it drop below 1.
     */
    Integer count = 1;
    String ProductType;
    LinearLayout bookinglinear, linear_single, linear2_single, duration_linear, addtional_linear;
    CalendarView calendarView;
    /**
     * Month is stored 1-based, unlike the 0-based month that CalendarView reports, and it is sent
     * that way to the cost and booking calls. authorID is filled from the product details and
     * passed to the profile screen.
     */
    int Month, Year, DayOfMonth, authorID = 0;
    /**
     * duration is the product's own duration and decides whether the duration input is shown.
     * Newduration is the value used for one booking. wonprice scales integer costs: a total of 20
     * is shown as 20 * 1133 = 22660.
     */
    Integer Newduration, duration, wonprice = 1133;
    /**
     * Cost returned by the latest cost request. It stays null until a cost response succeeds, and
     * booknow is only enabled in the same branch that sets it, so the booking click always sees a
     * value.
     */
    Integer total;
    ProductModelClass1.AmmyKorean singleAttribute;
    private Activity mActivity;
    private ProgressDialog mDialog;
    /**
     * Unit price used by the buy button. It first holds the "price" extra from the Intent and is
     * overwritten with the fetched product price once fetchDetails succeeds.
     */
    String money;
    View vv1;
    /**
     * Request code passed to requestPermissions when asking for fine location.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1001;
    /**
     * One static configuration shared by the PayPalService started in onCreate and by both
     * PaymentActivity intents, so the service and the payment screens use the same environment,
     * locale and client id.
     */
    private static PayPalConfiguration configuration = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
            .languageOrLocale("en")
            .clientId("YOUR_PAYPAL_CLIENT_ID");


    /**
     * Looks up every view by id. It must run after setContentView and before any listener or
     * request in onCreate touches these fields, or they would still be null.
     */
    private void init() {
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        relatedtext = findViewById(R.id.relatedtext);
        desc = findViewById(R.id.desc);
        price = findViewById(R.id.price);
        currency = findViewById(R.id.currency);
        ragularCurrency = findViewById(R.id.ragular_currencySingle);
        ragularPrice = findViewById(R.id.ragular_priceSingle);
        pro_name = findViewById(R.id.pro_name);
        buy = findViewById(R.id.buy);
        quantityText = findViewById(R.id.quanitiytext);
        plus = findViewById(R.id.plus);
        minus = findViewById(R.id.minus);
        ratingBar_single = findViewById(R.id.ratingBar_single);
        linear_single = findViewById(R.id.linear_single);
        linear2_single = findViewById(R.id.linear2_single);
        desc_head = findViewById(R.id.desc_head);
        review_recycler = findViewById(R.id.review_Recycler);
        submit_review = findViewById(R.id.submit_ReviewBtn);
        reviewText = findViewById(R.id.review_singleEdittext);
        post_home_product_recycler = findViewById(R.id.relatedPostRecycler);
        linear = findViewById(R.id.linear);
        adapterViewFlipper = findViewById(R.id.adapterviewflipper);
        calendarView = findViewById(R.id.single_cal);
        recyclerView = findViewById(R.id.recycler_timeslot);
        bookingcost = findViewById(R.id.bookingcostTxt);
        bookinglinear = findViewById(R.id.linear_bookingcost);
        duration_linear = findViewById(R.id.duration_linear);
        durationUnit = findViewById(R.id.durationUnit);
        durationText = findViewById(R.id.durationedit);
        booknow = findViewById(R.id.booknowBtn);
        timingtext = findViewById(R.id.timingtext);
        bookingcostonlytext = findViewById(R.id.bookingcostOnlytext);
        currencybookable = findViewById(R.id.currencyBookable);
        addtionalinfo_head = findViewById(R.id.addtionalinfo_head);
        addtionalinfoName = findViewById(R.id.addtionalinfoName);
        addtional_linear = findViewById(R.id.addtional_linear);
        addtionalinfo_detail = findViewById(R.id.addtionalinfo_detail);
        localtz = findViewById(R.id.localtz);
        vv1 = findViewById(R.id.vv1);
        authorImage = findViewById(R.id.authorImage);
        viewprofile_learn = findViewById(R.id.viewprofile_learn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product);
        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The back arrow drawable is tinted white with SRC_ATOP before it is set as the up
        // indicator, so only its visible pixels change colour.
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_action_name);
        backArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        init();
        mActivity = SingleProduct.this;
        // One non-cancelable progress dialog is shared by every request in this class. The show
        // and dismiss calls check isShowing, so overlapping requests share a single dialog instead
        // of stacking several.
        mDialog = new ProgressDialog(mActivity);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        Intent i = getIntent();
        // The product id comes from the "product_id" extra. When the extra is absent, the fixed
        // fallback id is used instead.
        id = i.getIntExtra("product_id", 610);
        Log.d("poipoipoipoi", "onCreate: " + id);
        vender_id = i.getIntExtra("vender_id", 0);
        back = i.getIntExtra("back", 0);
        Log.d("mnbmnb", "vendor_idsingle: " + vender_id);
        money = i.getStringExtra("price");
        // Login state comes from the "Mypref" preferences: a missing "userid" gives 0, which the
        // buy, book, review and delete handlers treat as logged out.
        pref = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        userId = pref.getInt("userid", 0);
        role = pref.getString("role", "admin");
        Log.d("useridnumber", userId + "");
        // Booking views start hidden, and booknow starts disabled. fetchDetails shows them for
        // bookable products, and a successful cost response enables booknow.
        calendarView.setVisibility(View.GONE);
        localtz.setVisibility(View.GONE);
        duration_linear.setVisibility(View.GONE);
        booknow.setVisibility(View.GONE);
        booknow.setEnabled(false);
        addtionalinfo_head.setVisibility(View.GONE);
        addtional_linear.setVisibility(View.GONE);
        // These four requests are independent and their callbacks can arrive in any order. The
        // date listener below uses duration, which only fetchDetails sets, so a date picked before
        // the details arrive sends a null duration.
        fetchDetails();
        getReview();
        relatedproduct();
        vendorProductList(vender_id);
        // Each date change resets the previous choice and asks the server for that day's slots.
        // The result either lists slots for TimeslotAdapter or, for an all-day product, leads
        // straight to a cost request.
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, final int month, final int dayOfMonth) {
                String date = year + "/" + month + "/" + dayOfMonth;
                // CalendarView months are 0-based, so one is added: picking a day in January
                // reports 0 and stores Month = 1. Year and DayOfMonth are kept for the cost and
                // booking calls.
                Month = month + 1;
                Year = year;
                DayOfMonth = dayOfMonth;
                // Hides the cost and slot views from the previous date and disables booknow, so a
                // price or slot from another day can't be booked by mistake.
                timingtext.setVisibility(View.GONE);
                bookingcost.setVisibility(View.GONE);
                bookingcostonlytext.setVisibility(View.GONE);
                currencybookable.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                durationText.setText("");
                booknow.setEnabled(false);
                recyclerView.removeAllViewsInLayout();
                // The slot chosen on an earlier date no longer holds.
                value_date = null;
                slotTime = null;
                Newduration = null;

                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
                // tz is normally set by settimecity for bookable products. The device default is
                // used if the date listener fires first.
                if (tz == null) {
                    tz = TimeZone.getDefault();
                }
                ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                Log.d("poipoi", "onSelectedDayChange: 272 id " + id + " month " + month + "1" + " dayofmonth " + dayOfMonth + " year " + year + " duration " + duration);
                // Sends the product id, the 1-based month, the day, the year, the product duration
                // and the timezone id, such as "Europe/Paris", so the server can return slots for
                // that day.
                Call<GetTimeSlot> call = apiInterface.getTimeblock(id, month + 1, dayOfMonth, year, duration, tz.getID());
                call.enqueue(new Callback<GetTimeSlot>() {
                    @Override
                    public void onResponse(Call<GetTimeSlot> call, Response<GetTimeSlot> response) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // A missing body, for example after an HTTP error, shows the status code
                        // and stops before any field is read.
                        if (response.body() == null) {
                            Toast.makeText(mActivity, "Error in Bookable Product " + response.code(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ArrayList<GetTimeSlot.Datum> data = response.body().getDatum();
                        // The server reports errors with errorCode "1" and a message, which is
                        // shown as it is. Any other code is treated as success.
                        if (response.body().errorCode.equals("1")) {
                            Toast.makeText(mActivity, "" + response.body().message, Toast.LENGTH_SHORT).show();
                            Log.d("poipoi", "onResponse: " + response.body().message);
                        } else {
                            // A successful reply without slots means nothing is free on that day.
                            if (data == null || data.isEmpty()) {
                                Toast.makeText(mActivity, "This date is booked", Toast.LENGTH_SHORT).show();
                            } else {
                                // When the first slot's label is "0:00", the day is treated as one
                                // all-day booking. The cost is requested for the date alone, and
                                // no slot grid is shown.
                                if (data.get(0).label.equals("0:00")) {
                                    if (mDialog != null && !mDialog.isShowing()) {
                                        mDialog.show();
                                    }
                                    Log.d("poipoi", "details: " + id + month + "1" + dayOfMonth + year);
                                    // The all-day cost depends only on product and date. Month is
                                    // sent 1-based, as in the slot request.
                                    Call<GetCostSelectedDate> call1 = ApiClient.getApiClient().create(ApiInterface.class).getCostFromDate(id, month + 1, dayOfMonth, year);
                                    call1.enqueue(new Callback<GetCostSelectedDate>() {
                                        @Override
                                        public void onResponse(Call<GetCostSelectedDate> call, Response<GetCostSelectedDate> response) {
                                            Log.d("poipoi", "onResponse: " + String.valueOf(response.body()));
                                            if (mDialog != null && mDialog.isShowing()) {
                                                mDialog.dismiss();
                                            }
                                            if (response.body() == null) {
                                                Toast.makeText(SingleProduct.this, "Error " + response.code(), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // For currency 2 the integer cost is scaled by
                                            // wonprice, and otherwise it is shown as a float. In
                                            // both cases the unscaled value is kept in total for
                                            // payment and booking.
                                            if (selected_currency == 2) {
                                                if (response.body().errorCode.equals("1")) {
                                                    Toast.makeText(SingleProduct.this, "" + response.body().message, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    bookingcost.setVisibility(View.VISIBLE);
                                                    bookingcostonlytext.setVisibility(View.VISIBLE);
                                                    currencybookable.setVisibility(View.VISIBLE);
                                                    total = response.body().data;
                                                    // Integer arithmetic: a total of 15 is shown as
                                                    // "16995", with no decimal part.
                                                    bookingcost.setText(String.valueOf(total * wonprice));
                                                    booknow.setEnabled(true);
                                                }
                                            } else {
                                                if (response.body().errorCode.equals("1")) {
                                                    Toast.makeText(SingleProduct.this, "" + response.body().message, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    bookingcost.setVisibility(View.VISIBLE);
                                                    bookingcostonlytext.setVisibility(View.VISIBLE);
                                                    currencybookable.setVisibility(View.VISIBLE);
                                                    total = response.body().data;
                                                    // Casting to float makes a total of 15 show as
                                                    // "15.0".
                                                    bookingcost.setText(String.valueOf((float) total));
                                                    booknow.setEnabled(true);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<GetCostSelectedDate> call, Throwable t) {
                                            if (mDialog != null && mDialog.isShowing()) {
                                                mDialog.dismiss();
                                            }
                                            Toast.makeText(SingleProduct.this, "Error  ", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    // Real slots are listed in a two-column grid. A new
                                    // TimeslotAdapter starts with nothing selected, so no cost is
                                    // shown until the user taps a slot.
                                    timingtext.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(SingleProduct.this, 2);
                                    recyclerView.setLayoutManager(gridLayoutManager);
                                    TimeslotAdapter timeslotAdapter = new TimeslotAdapter(SingleProduct.this, data);
                                    recyclerView.setAdapter(timeslotAdapter);

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetTimeSlot> call, Throwable t) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        Toast.makeText(mActivity, "Error in Bookable Product " + t, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Starts the PayPal service with the shared configuration before any PaymentActivity is
        // launched from the buy or book buttons.
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration);
        startService(intent);

        viewprofile_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent authorProfile = new Intent(SingleProduct.this, MyProfile.class);
                // authorID is 0 until fetchDetails has set it from the product's author.
                authorProfile.putExtra("authorID", Integer.valueOf(authorID));
                authorProfile.putExtra("back", "product");
                startActivity(authorProfile);
            }
        });

        booknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.equals compares values, so a stored id of 0 sends the user to the login
                // screen instead of booking.
                if (userId.equals(0)) {
                    Toast.makeText(SingleProduct.this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                    Intent login = new Intent(SingleProduct.this, LoginNewActivity.class);
                    startActivity(login);
                } else {
                    // A free booking (total 0) is created directly. Any other total first goes
                    // through PayPal, and the booking is only created in onActivityResult after a
                    // confirmed payment.
                    if (total.equals(0)) {
                        CreateBooking();
                    } else {
                        // total is an integer in the base currency and is charged in USD without
                        // the wonprice scaling used on screen, so a displayed 22660 is charged as
                        // 20 USD.
                        BigDecimal Amount = BigDecimal.valueOf(total);
                        Toast.makeText(mActivity, "Price in Dollar " + total, Toast.LENGTH_SHORT).show();
                        PayPalPayment payment = new PayPalPayment(Amount, "USD", "Price", PayPalPayment.PAYMENT_INTENT_SALE);
                        Intent intent = new Intent(SingleProduct.this, PaymentActivity.class);
                        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration);
                        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });


        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId.equals(0)) {
                    Toast.makeText(SingleProduct.this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                    Intent login = new Intent(SingleProduct.this, LoginNewActivity.class);
                    startActivity(login);
                } else {
                    // The unit price string is parsed and multiplied by the shown quantity: money
                    // "12.50" with quantity 3 charges 37.5 USD. A price that isn't numeric makes
                    // parseFloat throw.
                    Float amount = (Float.parseFloat(String.valueOf(money)) * Integer.valueOf(quantityText.getText().toString()));
                    BigDecimal sAmount = BigDecimal.valueOf(amount);
                    Toast.makeText(mActivity, "Price in Dollar " + amount, Toast.LENGTH_SHORT).show();
                    PayPalPayment payment = new PayPalPayment(sAmount, "USD", "Item", PayPalPayment.PAYMENT_INTENT_SALE);
                    Intent intent = new Intent(SingleProduct.this, PaymentActivity.class);
                    intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration);
                    intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
                    // Request code 0 marks a plain purchase, and onActivityResult answers it with
                    // orderDetails. Bookings use code 1.
                    startActivityForResult(intent, 0);
                }
            }
        });
        submit_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text and rating are read before the login check. The rating bar value is
                // truncated to an int, so 3.5 stars becomes 3.
                review = reviewText.getText().toString();
                rating = (int) ratingBar_single.getRating();

                if (userId.equals(0)) {
                    Toast.makeText(SingleProduct.this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                    Intent login = new Intent(SingleProduct.this, LoginNewActivity.class);
                    startActivity(login);
                } else if (review.equals("") || rating.equals(0)) {
                    Toast.makeText(mActivity, "Rating or Review should not be Empty!!!", Toast.LENGTH_SHORT).show();
                } else {
                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    Call<ReviewModel2> reviewModelCall = apiInterface.getCreateReview(id, review, userId, rating);
                    reviewModelCall.enqueue(new Callback<ReviewModel2>() {
                        @Override
                        public void onResponse(Call<ReviewModel2> call, Response<ReviewModel2> response) {
                            if (response.body() == null) {
                                Toast.makeText(mActivity, "Review Error " + response.code(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(mActivity, "Review Added successfully", Toast.LENGTH_SHORT).show();
                            reviewText.setText("");
                            // After a successful add, the input is cleared and the whole review
                            // list is fetched again, so the new review shows.
                            getReview();
                        }

                        @Override
                        public void onFailure(Call<ReviewModel2> call, Throwable t) {
                            Toast.makeText(mActivity, "Review Error  " + t, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // count has no upper bound, and the text view always mirrors it.
                count++;
                quantityText.setText(String.valueOf(count));
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 the text is only rewritten, so the quantity never goes below one.
                if (count == 1) {
                    quantityText.setText(String.valueOf(count));
                } else {
                    count--;
                    quantityText.setText(String.valueOf(count));
                }
            }
        });
    }

    /**
     * Called only for bookable products. It requests location permission if it is missing but does
     * not wait for the answer: the timezone label always uses the device default timezone.
     */
    private void settimecity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
            }
        }
        Calendar c = Calendar.getInstance();
        Date today = c.getTime();
        Log.d("todaydatetime", today + "");
        // Sets the shared tz used by the slot request and shows its id, for example "Times are in
        // Asia/Seoul".
        tz = TimeZone.getDefault();
        String localtimezone = "Times are in " + tz.getID();
        localtz.setText(localtimezone);
    }

    /**
     * Loads the vendor's product list when a vendor id was passed in. An id of 0 skips the
     * request, and a successful reply is only logged and not shown.
     */
    private void vendorProductList(Integer venderid) {
        Log.d("mnbmnb", "vendorProductList: " + venderid);
        if (venderid == 0) {
            Log.d("mnbmnb", "venderidiszero ");
        } else {
            Call<VenderProductList> venderProductListCall = ApiClient.getApiClient().create(ApiInterface.class).getvanderproduct(venderid);
            venderProductListCall.enqueue(new Callback<VenderProductList>() {
                @Override
                public void onResponse(Call<VenderProductList> call, Response<VenderProductList> response) {
                    if (response.body() != null) {
                        Log.d("serviceresponse", "if" + String.valueOf(response.body()));
                    } else {
                        Log.d("mnbmnb", "else");
                    }
                }

                @Override
                public void onFailure(Call<VenderProductList> call, Throwable t) {
                    Log.d("mnbmnb", "onFailure: " + t);
                    Toast.makeText(SingleProduct.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Loads related products into a one-row, horizontally scrolling grid. A missing body leaves
     * the section as it was.
     */
    private void relatedproduct() {
        Call<ModelClass> modelClassCall = ApiClient.getApiClient().create(ApiInterface.class).getRelatedProduct(id);
        modelClassCall.enqueue(new Callback<ModelClass>() {
            @Override
            public void onResponse(Call<ModelClass> call, Response<ModelClass> response) {
                ModelClass responseBody = response.body();
                if (responseBody == null) {
                    return;
                }
                relatedtext.setVisibility(View.VISIBLE);
                ArrayList relatedproduct = responseBody.getProduct();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(SingleProduct.this, 1);
                gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                post_home_product_recycler.setLayoutManager(gridLayoutManager);
                Log.d("relatedpostsize", "onResponse:534  " + relatedproduct.size());
                // The heading is shown first and hidden again when the list is empty, so an empty
                // result leaves no heading.
                if (relatedproduct.size() == 0) {
                    relatedtext.setVisibility(View.GONE);
                }
                relatedPostRecycler = new RelatedProductRecycler(SingleProduct.this, relatedproduct);
                post_home_product_recycler.setAdapter(relatedPostRecycler);
            }

            // Failures are ignored silently, and the related section simply stays unfilled.
            @Override
            public void onFailure(Call<ModelClass> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches every review of this product and replaces the list adapter. Adding or deleting a
     * review calls it again, so the list is rebuilt each time.
     */
    private void getReview() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<ReviewModel> reviewModelCall = apiInterface.getAllReview(id);
        reviewModelCall.enqueue(new Callback<ReviewModel>() {
            @Override
            public void onResponse(Call<ReviewModel> call, Response<ReviewModel> response) {
                ReviewModel responseBody = response.body();
                Log.d("reviewlist", "onResponse:552 " + new Gson().toJson(response.body()));
                if (responseBody == null) {
                    Toast.makeText(mActivity, "Error " + response.code(), Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<ReviewModelList> reviewList = responseBody.getmReview();
                review_recycler.setLayoutManager(new LinearLayoutManager(SingleProduct.this));
                // The activity is passed as the third argument. Its onClick below expects delete
                // views tagged with their ReviewModelList.
                review_recycler.setAdapter(new ReviewAdapter(SingleProduct.this, reviewList, SingleProduct.this));
            }

            @Override
            public void onFailure(Call<ReviewModel> call, Throwable t) {
                Toast.makeText(mActivity, "Error" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back 0 reopens Navigation and back 2 reopens MyOrders. Any other value opens nothing
        // new, and in every case super finishes this screen.
        if (back == 0) {
            Intent intent = new Intent(SingleProduct.this, Navigation.class);
            startActivity(intent);
        } else if (back == 2) {
            Intent intent = new Intent(SingleProduct.this, MyOrders.class);
            startActivity(intent);
        }

        super.onBackPressed();
    }

    // PayPal Coding
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the buy button and 1 from booknow. A confirmed RESULT_OK
        // starts either the order or the booking, and a cancel or invalid result is only logged.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // The order is only placed when PayPal returns a confirmation object, not on
                // RESULT_OK alone.
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    orderDetails();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) Log.i("paymentExample", "The user canceled.");
            else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID)
                Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    CreateBooking();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) Log.i("paymentExample", "The user canceled!!!!!!!!!!.");
            else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID)
                Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs!!!!!!!!!!!!!!!!.");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the booking built from the shared selection fields. It runs directly for a free
     * booking or after a confirmed PayPal payment, and it needs total to be set by a prior cost
     * response.
     */
    private void CreateBooking() {
        // An all-day booking never sets these values, so it books one unit of duration at "0:00".
        if (Newduration == null) {
            Newduration = 1;
        }
        if (slotTime == null) {
            slotTime = "0:00";
        }
        TimeZone tz = TimeZone.getDefault();
        // queryData is only logged. The request below sends the same values as separate arguments.
        final String queryData = id + "/" + Month + "/" + DayOfMonth + "/" + Year + "/" + slotTime + "/" + total + "/" + Newduration + "/" + userId;
        Log.d("singleprolog", "CreateBooking: 626 " + queryData + " value_date " + value_date);
        String value_date2 = value_date;
        Integer valueDate;
        Integer valueMonth;
        Integer valueYear;
        if (value_date2 != null) {
            // A slot's value_date is read as three dash-separated numbers: day, then month, then
            // year. Any part that isn't a whole number makes Integer.valueOf throw.
            String split_result[] = value_date2.split("-");
            valueDate = Integer.valueOf(split_result[0]);
            valueMonth = Integer.valueOf(split_result[1]);
            valueYear = Integer.valueOf(split_result[2]);
        } else {
            // all-day bookings have no time slot date, so use the date picked on the calendar
            valueDate = DayOfMonth;
            valueMonth = Month;
            valueYear = Year;
        }

        Log.d("singleprolog", "CreateBooking: 626 " + queryData + " valueDate " + valueDate + " valueMonth " + valueMonth + " valueYear " + valueYear);
        mDialog.show();
        // Sends the date taken from value_date, or from the calendar, together with the slot time,
        // the unscaled total, the duration, the user and the device timezone id.
        Call<OrderDetails> call = ApiClient.getApiClient().create(ApiInterface.class).getBookingDetails(id, valueMonth, valueDate, valueYear, slotTime, total, Newduration, userId, tz.getID());
        call.enqueue(new Callback<OrderDetails>() {
            @Override
            public void onResponse(Call<OrderDetails> call, Response<OrderDetails> response) {
                mDialog.hide();
                if (response.body() == null) {
                    Toast.makeText(SingleProduct.this, "Booking Cancelled " + response.code(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(SingleProduct.this, "" + response.body().message, Toast.LENGTH_SHORT).show();

                // Any non-null reply opens MyOrders after showing the server message, even when
                // that message reports a problem.
                Intent intent = new Intent(getApplicationContext(), MyOrders.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<OrderDetails> call, Throwable t) {
                Log.e("bookingcanceled", t.toString());
                mDialog.hide();
                Toast.makeText(SingleProduct.this, "Booking Cancelled" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Places the order for the confirmed PayPal purchase, using the quantity shown on screen at
     * the time the result arrives.
     */
    private void orderDetails() {
        quantity = Integer.valueOf(quantityText.getText().toString());
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<OrderDetails> orderDetailsCall = apiInterface.getOrderDetails(id, userId, quantity);
        orderDetailsCall.enqueue(new Callback<OrderDetails>() {
            @Override
            public void onResponse(Call<OrderDetails> call, Response<OrderDetails> response) {
                if (response.body() == null) {
                    Toast.makeText(mActivity, "Error in Order " + response.code(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(mActivity, "Order Placed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<OrderDetails> call, Throwable t) {
                Toast.makeText(mActivity, "Error in Order " + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the product and lays out the screen for it. Without a network connection it only shows
     * an alert, and no request is sent.
     */
    private void fetchDetails() {
        if (!CheckInternetConection.isInternetConnection(mActivity)) {
            DialogClasses.showDialogInternetAlert(mActivity);
        } else {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Log.d("poipoi", "fetchDetails: " + id);
            Call<ModelClassSingle> modelClassSingleCall = apiInterface.getSingle(id);
            modelClassSingleCall.enqueue(new Callback<ModelClassSingle>() {
                @Override
                public void onResponse(Call<ModelClassSingle> call, Response<ModelClassSingle> response) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    linear.setVisibility(View.VISIBLE);
                    // Everything that reads the reply sits inside this try. A missing body or
                    // field raises an exception that the catch reports as a toast, instead of
                    // crashing the activity.
                    try {

                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        ModelClassSingle responseBody = response.body();
                        ArrayList<ProductModelClass1> singleproduct = responseBody.getSingle();
                        // Each entry in the reply rewrites the same fields and views, so when
                        // there are several entries the last one decides what is shown.
                        for (ProductModelClass1 productModelClass1 : singleproduct) {

                            duration = productModelClass1.duration;
                            ProductType = productModelClass1.productType;
                            money = productModelClass1.getPrice();
                            Log.d("poipoi", "onResponse:Fuldesc  " + productModelClass1.getFullDescription());
                            //addtional info
                            if (productModelClass1.attributes != null ) {
                                addtionalinfo_head.setVisibility(View.VISIBLE);
                                addtional_linear.setVisibility(View.VISIBLE);
                                addtionalinfoName.setText(productModelClass1.attributes.ammyKorean.name);
                                addtionalinfo_detail.setText(productModelClass1.attributes.ammyKorean.value);
                            }
                            // A non-zero product duration shows the duration input with its unit.
                            // TimeslotAdapter then asks for a typed duration instead of using 1.
                            if (!duration.equals(0)) {
                                duration_linear.setVisibility(View.VISIBLE);
                                durationUnit.setText(productModelClass1.getDurationUnit());
                            }

                            // An empty description hides its heading, the web view and the
                            // divider.
                            if (productModelClass1.getFullDescription().equals("")) {
                                desc_head.setVisibility(View.GONE);
                                desc.setVisibility(View.GONE);
                                vv1.setVisibility(View.GONE);
                            } else {
                                Log.d("poipoi", "onResponse:elsenull " + productModelClass1.getFullDescription());
                            }
                            // Bookable products show the calendar and timezone instead of the
                            // price and quantity sections. booknow is visible but stays disabled
                            // until a cost arrives.
                            if (ProductType.equals("bookable")) {
                                calendarView.setVisibility(View.VISIBLE);
                                localtz.setVisibility(View.VISIBLE);
                                settimecity();
                                linear_single.setVisibility(View.GONE);
                                linear2_single.setVisibility(View.GONE);
                                booknow.setVisibility(View.VISIBLE);

                            }


                            // A price of exactly "0.00" hides the price and quantity sections. The
                            // comparison is on the string, so "0" or "0.0" would not hide them.
                            if (productModelClass1.getPrice().equals("0.00")) {
                                linear2_single.setVisibility(View.GONE);
                                linear_single.setVisibility(View.GONE);
                            }
                            Log.d("deeeeeeeeeee", "onResponse: " + productModelClass1.stockStatus + " " + productModelClass1.stockQuantity);
                            FlipperSingleProduct flipperAdapter = new FlipperSingleProduct(SingleProduct.this, productModelClass1.images);
                            adapterViewFlipper.setAdapter(flipperAdapter);
                            // Configures the description web view for JavaScript and DOM storage,
                            // single-column layout, a fixed text zoom of 100 and a default font
                            // size of 45.
                            desc.setWebViewClient(new MyWebViewClient(SingleProduct.this));
                            desc.setWebChromeClient(new MyWebChromeViewClient());
                            desc.getSettings().setJavaScriptEnabled(true);
                            desc.getSettings().setDomStorageEnabled(true);
                            desc.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            WebSettings webSettings = desc.getSettings();
                            desc.getSettings().setLoadWithOverviewMode(true);
                            desc.getSettings().setUseWideViewPort(true);
                            webSettings.setDefaultFontSize(45);
                            desc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            webSettings.setTextZoom(100);
                            String html = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/font/gafata.ttf\")}body {font-family: MyFont;font-size: medium;}</style></head><body><p>" + productModelClass1.getFullDescription() + "</p></body></html>";
                            // When the markup contains "svg" anywhere, every img tag gets an
                            // inline width of 5%. Both branches load the page the same way.
                            if (html.matches(".*(svg).*")) {
                                html = html.replace("<img", "<img style=\"width: 5%\"");
                                desc.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
                            } else {
                                desc.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
                            }
                            pro_name.setText(productModelClass1.getTitle());
                            SharedPreferences sharedPreferences = getSharedPreferences("currency", MODE_PRIVATE);
                            // A missing "selected_currency" preference counts as 1, which shows
                            // the dollar sign. The regular price symbol is struck through to match
                            // the regular price.
                            selected_currency = sharedPreferences.getInt("selected_currency", 1);
                            if (selected_currency == 1) {
                                currencybookable.setText("$");
                                currency.setText("$");
                                ragularCurrency.setText("$");
                                ragularCurrency.setPaintFlags(ragularCurrency.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            } else {
                                currencybookable.setText("₩");
                                currency.setText("₩");
                                ragularCurrency.setText("₩");
                                ragularCurrency.setPaintFlags(ragularCurrency.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            }
                            // Prices are parsed as floats and scaled only for currency 2: a price
                            // of "10.00" shows as "11330.0". A price that isn't numeric throws and
                            // is reported by the catch.
                            if (selected_currency == 2) {
                                float productPrice = Float.parseFloat(productModelClass1.getPrice());
                                float RegularPrice = Float.parseFloat(productModelClass1.getRegularPrice());
                                float convertedvalue = productPrice * wonprice;
                                float convertedRegularValue = RegularPrice * wonprice;
                                price.setText(String.valueOf(convertedvalue));
                                ragularPrice.setText(String.valueOf(convertedRegularValue));
                                ragularPrice.setPaintFlags(ragularPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                price.setText(String.valueOf(productModelClass1.getPrice()));
                                ragularPrice.setText(String.valueOf(productModelClass1.getRegularPrice()));
                                ragularPrice.setPaintFlags(ragularPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                            // The author image shows the app logo as a placeholder while Picasso
                            // loads the profile image.
                            Picasso.get().load(productModelClass1.authorprofileimage)
                                    .placeholder(R.drawable.kstylesfinallogo)
                                    .into(authorImage);

                            // Stored for the profile link in onCreate.
                            authorID = productModelClass1.authorId;
                            // The regular price is hidden when its string equals the sale price or
                            // "0.00". Strings are compared, not numbers, so "10.0" and "10.00"
                            // count as different.
                            if (productModelClass1.getPrice().equals(productModelClass1.getRegularPrice()) || productModelClass1.getRegularPrice().equals("0.00")) {
                                ragularPrice.setVisibility(View.GONE);
                                ragularCurrency.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(SingleProduct.this, "Exception " + e.toString(), Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(Call<ModelClassSingle> call, Throwable t) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    Toast.makeText(SingleProduct.this, "Error for " + t, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Only delete buttons are handled here. The review is read from the view's tag, and the
        // delete request is sent only when the logged-in user wrote that review.
        if (view.getId() == R.id.review_delete) {
            if (userId.equals(0)) {
                Toast.makeText(SingleProduct.this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                Intent login = new Intent(SingleProduct.this, LoginNewActivity.class);
                startActivity(login);
            } else {
                ReviewModelList reviewModelList = (ReviewModelList) view.getTag();
                Integer authorid = Integer.valueOf(reviewModelList.reviewAuthorId);
                Log.d("deletebuttonapi", "onClick:896 " + authorid + "user " + userId);
                // equals compares the boxed values. With ==, two equal ids above 127 could be
                // different Integer objects and fail the check.
                if (userId.equals(authorid)) {
                    Log.d("deletebuttonapi", "onClick:900 " + reviewModelList.id);
                    Integer deletecommentid = reviewModelList.id;
                    DeleteReviewapi(userId, deletecommentid);
                } else {
                    Log.d("deletebuttonapi", "onClick: 903 ");
                }
            }
        }
    }

    /**
     * Deletes one review for this user and reloads the list on success. A missing body or a
     * failure only shows an error toast.
     */
    private void DeleteReviewapi(Integer userId, Integer deletecommentid) {
        mDialog.show();
        Call<DelcommentModel> delcommentModelCall = ApiClient.getApiClient().create(ApiInterface.class).delcomment(deletecommentid, userId);
        delcommentModelCall.enqueue(new Callback<DelcommentModel>() {
            @Override
            public void onResponse(Call<DelcommentModel> call, Response<DelcommentModel> response) {
                DelcommentModel model = response.body();
                Log.d("ytrytr", "commentModel: " + new Gson().toJson(response.body()));
                mDialog.dismiss();
                if (model != null) {
                    getReview();
                    Toast.makeText(mActivity, "Comment is successfully deleted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SingleProduct.this, "Error in deleting Comment ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DelcommentModel> call, Throwable t) {
                mDialog.dismiss();
                Toast.makeText(SingleProduct.this, "Error in deleting Comment ", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Feeds the image flipper with one page per image URL. getItem and getItemId are not used for
     * lookup, so they return fixed values.
     */
    private class FlipperSingleProduct extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        String[] img;

        public FlipperSingleProduct(Context context, String[] img) {
            this.context = context;
            this.img = img;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return img.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated each time and convertView is ignored, so every page builds
            // its own ImageView.
            View view = inflater.inflate(R.layout.flipper_getpost, parent, false);
            final ImageView imageView = view.findViewById(R.id.flipper_getpostImg);
            RelativeLayout layout = view.findViewById(R.id.llayout);
            Log.d("poipoi", "imglength: " + img.length);
            // With zero or one image the previous and next arrows are hidden, since there is
            // nothing to flip to.
            if (img.length <= 1) {
                previous.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
            }
            // The bitmap is set by hand in onBitmapLoaded. The arrow listeners are attached only
            // after an image has loaded, so the arrows do nothing before that.
            Picasso.get().load(img[position]).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    imageView.setImageBitmap(bitmap);
                    previous.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapterViewFlipper.showPrevious();
                        }
                    });

                    next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapterViewFlipper.showNext();
                        }


                    });
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });

            return view;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up always opens Navigation, whatever back holds, and returns true so the system does no
        // further up handling.
        Intent intent = new Intent(SingleProduct.this, Navigation.class);
        startActivity(intent);
        return true;
    }

    /**
     * Lists the time slots of the chosen day. Tapping one marks it selected and rebinds the list,
     * and binding the selected row is what sends that slot's cost request.
     */
    public class TimeslotAdapter extends RecyclerView.Adapter<TimeslotAdapter.MyHolder> {
        Context context;
        ArrayList<GetTimeSlot.Datum> datum;
        LayoutInflater inflater;
        /**
         * Position of the selected slot. -1 means no slot is selected, so every row is bound
         * green.
         */
        int index = -1;

        public TimeslotAdapter(Context context, ArrayList<GetTimeSlot.Datum> data) {
            this.context = context;
            this.datum = data;
            inflater = LayoutInflater.from(context);
        }


        public class MyHolder extends RecyclerView.ViewHolder {
            public TextView timeslot;

            public MyHolder(final View itemView) {
                super(itemView);
                timeslot = itemView.findViewById(R.id.timeslot_textItem);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (duration_linear.getVisibility() == View.GONE) {
                            Newduration = 1;
                            if (mDialog != null && !mDialog.isShowing()) {
                                mDialog.show();
                            }

                            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                            slotTime = datum.get(getPosition()).value;

                            Call<GetCostSelectedDate> call = apiInterface.getCostFromDateNonZero(id, Month, DayOfMonth, Year, Newduration, slotTime);
                            call.enqueue(new Callback<GetCostSelectedDate>() {
                                @Override
                                public void onResponse(Call<GetCostSelectedDate> call, Response<GetCostSelectedDate> response) {
                                    if (mDialog != null && mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    if (response.body().errorCode.equals("1")) {
                                        Toast.makeText(SingleProduct.this, "" + response.body().message, Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (selected_currency == 2) {
                                            bookingcost.setVisibility(View.VISIBLE);
                                            bookingcostonlytext.setVisibility(View.VISIBLE);
                                            currencybookable.setVisibility(View.VISIBLE);
                                            total = response.body().data;
                                            bookingcost.setText(String.valueOf(total * wonprice));
                                            booknow.setEnabled(true);
                                        } else {
                                            bookingcost.setVisibility(View.VISIBLE);
                                            bookingcostonlytext.setVisibility(View.VISIBLE);
                                            currencybookable.setVisibility(View.VISIBLE);
                                            total = response.body().data;
                                            bookingcost.setText(String.valueOf((float) total));
                                            booknow.setEnabled(true);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<GetCostSelectedDate> call, Throwable t) {
                                    if (mDialog != null && mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    Toast.makeText(SingleProduct.this, "" + t, Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            if (durationText.getText().toString().equals("")) {
                                Toast.makeText(SingleProduct.this, "Duration is required - please enter a duration greater than zero.", Toast.LENGTH_SHORT).show();
                                durationText.requestFocus();
                            } else {
                                if (mDialog != null && !mDialog.isShowing()) {
                                    mDialog.show();
                                }
                                ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                                Newduration = Integer.parseInt(String.valueOf(durationText.getText()));
                                slotTime = datum.get(getPosition()).value;
                                Call<GetCostSelectedDate> call = apiInterface.getCostFromDateNonZero(id, Month, DayOfMonth, Year, Newduration, slotTime);
                                call.enqueue(new Callback<GetCostSelectedDate>() {
                                    @Override
                                    public void onResponse(Call<GetCostSelectedDate> call, Response<GetCostSelectedDate> response) {
                                        if (mDialog != null && mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        if (response.body().errorCode.equals("1")) {
                                            Toast.makeText(SingleProduct.this, "" + response.body().message, Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (selected_currency == 2) {
                                                bookingcost.setVisibility(View.VISIBLE);
                                                bookingcostonlytext.setVisibility(View.VISIBLE);
                                                currencybookable.setVisibility(View.VISIBLE);
                                                total = response.body().data;
                                                bookingcost.setText(String.valueOf(total * wonprice));
                                                booknow.setEnabled(true);
                                            } else {
                                                bookingcost.setVisibility(View.VISIBLE);
                                                bookingcostonlytext.setVisibility(View.VISIBLE);
                                                currencybookable.setVisibility(View.VISIBLE);
                                                total = response.body().data;
                                                bookingcost.setText(String.valueOf((float) total));
                                                booknow.setEnabled(true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GetCostSelectedDate> call, Throwable t) {
                                        if (mDialog != null && mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        Toast.makeText(SingleProduct.this, "" + t, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }

        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            return new MyHolder(inflater.inflate(R.layout.timeslot_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

            // The click records the position and the slot's value_date and then rebinds every row.
            // The cost request is sent from the rebind of the selected row, not from the click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    index = position;
                    value_date = datum.get(position).value_date;
                    Log.d("singleprolog", "onClick:1106 " + value_date);
                    notifyDataSetChanged();
                }
            });
            // Because the request is sent during binding, rebinding this row again, for example
            // when it scrolls back into view, sends the cost request again.
            if (index == position) {
                holder.timeslot.setBackgroundColor(getResources().getColor(R.color.red));

                // When the duration input is hidden, the slot is priced for a duration of 1.
                if (duration_linear.getVisibility() == View.GONE) {
                    Newduration = 1;
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();
                    }

                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    slotTime = datum.get(position).value;
                    Log.d("poipoi", "1025 id " + id + "month " + Month + " DayOfMonth " + DayOfMonth + " Year " + Year + " Newduration " + Newduration + " getTime " + slotTime);
                    // Unlike the all-day call, this cost request includes the duration and the
                    // chosen slot time as well as the 1-based month.
                    Call<GetCostSelectedDate> call = apiInterface.getCostFromDateNonZero(id, Month, DayOfMonth, Year, Newduration, slotTime);
                    call.enqueue(new Callback<GetCostSelectedDate>() {
                        @Override
                        public void onResponse(Call<GetCostSelectedDate> call, Response<GetCostSelectedDate> response) {
                            Log.d("poipoi", "onResponse:1028 " + String.valueOf(response.body()));
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            // A missing body shows the HTTP code and leaves booknow as it was.
                            if (response.body() == null) {
                                Toast.makeText(SingleProduct.this, "Error " + response.code(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (response.body().errorCode.equals("1")) {
                                Toast.makeText(SingleProduct.this, "" + response.body().message, Toast.LENGTH_SHORT).show();
                            } else {
                                // The same display rule as the all-day cost: integer scaling by
                                // wonprice for currency 2, and a float otherwise. total keeps the
                                // unscaled value.
                                if (selected_currency == 2) {
                                    bookingcost.setVisibility(View.VISIBLE);
                                    bookingcostonlytext.setVisibility(View.VISIBLE);
                                    currencybookable.setVisibility(View.VISIBLE);
                                    total = response.body().data;
                                    bookingcost.setText(String.valueOf(total * wonprice));
                                    booknow.setEnabled(true);
                                } else {
                                    bookingcost.setVisibility(View.VISIBLE);
                                    bookingcostonlytext.setVisibility(View.VISIBLE);
                                    currencybookable.setVisibility(View.VISIBLE);
                                    total = response.body().data;
                                    bookingcost.setText(String.valueOf((float) total));
                                    booknow.setEnabled(true);
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<GetCostSelectedDate> call, Throwable t) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            Toast.makeText(SingleProduct.this, "" + t, Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    // With the duration input shown, a slot is only priced after a duration is
                    // entered. An empty field gets a toast and moves focus to the input.
                    if (durationText.getText().toString().equals("")) {
                        Toast.makeText(SingleProduct.this, "Duration is required - please enter a duration greater than zero.", Toast.LENGTH_SHORT).show();
                        durationText.requestFocus();
                    } else {
                        if (mDialog != null && !mDialog.isShowing()) {
                            mDialog.show();
                        }
                        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                        // parseInt throws on text that isn't a whole number, so the duration field
                        // must hold digits only.
                        Newduration = Integer.parseInt(String.valueOf(durationText.getText()));
                        slotTime = datum.get(position).value;
                        Call<GetCostSelectedDate> call = apiInterface.getCostFromDateNonZero(id, Month, DayOfMonth, Year, Newduration, slotTime);
                        call.enqueue(new Callback<GetCostSelectedDate>() {
                            @Override
                            public void onResponse(Call<GetCostSelectedDate> call, Response<GetCostSelectedDate> response) {
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                if (response.body() == null) {
                                    Toast.makeText(SingleProduct.this, "Error " + response.code(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (response.body().errorCode.equals("1")) {

                                    Toast.makeText(SingleProduct.this, "" + response.body().message, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (selected_currency == 2) {
                                        bookingcost.setVisibility(View.VISIBLE);
                                        bookingcostonlytext.setVisibility(View.VISIBLE);
                                        currencybookable.setVisibility(View.VISIBLE);
                                        total = response.body().data;
                                        bookingcost.setText(String.valueOf(total * wonprice));
                                        booknow.setEnabled(true);
                                    } else {
                                        bookingcost.setVisibility(View.VISIBLE);
                                        bookingcostonlytext.setVisibility(View.VISIBLE);
                                        currencybookable.setVisibility(View.VISIBLE);
                                        total = response.body().data;
                                        bookingcost.setText(String.valueOf((float) total));
                                        booknow.setEnabled(true);
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<GetCostSelectedDate> call, Throwable t) {
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                Toast.makeText(SingleProduct.this, "" + t, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } else {
                // Rows that are not selected are green. Each row's background is set on every
                // bind, so a recycled view never keeps an old red.
                holder.timeslot.setBackgroundColor(getResources().getColor(R.color.green));

            }
            // Shows the slot's local label, while the cost request and the booking use its value.
            holder.timeslot.setText(datum.get(position).local);

        }

        @Override
        public int getItemCount() {
            return datum.size();
        }

    }

    /**
     * Asks for fine location only when no rationale should be shown. When Android says a rationale
     * is due, no request is made at all.
     */
    private void requestLocationPermission() {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (!showRationale) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        }
    }
}
