/*
 * Shows the receipt for one order passed in through the intent and lets the user post text about
 * it. onCreate reads the order and a sale flag, then fills the order number, date, total, first
 * line item and billing address. It wires three taps: the course name opens SingleProduct, the
 * live link opens the item's visitor URL in a browser, and submit posts the typed text. With sale
 * set, the text is sent as a note on the order; otherwise it is sent as a review of the first line
 * item's product. Both requests show the progress dialog and close the screen on error code "0".
 */
package app.cytatro;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.cytatro.ModelClasses.AddOrdereReview;
import app.cytatro.ModelClasses.OrderList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderReciept extends MyBaseActivity {

    /**
     * Taken from the "sale" extra, and false when that extra is absent. It decides both which
     * panels show and which endpoint submit calls.
     */
    boolean sale;
    /**
     * Deserialized from the launching intent. The views and both requests read only its first line
     * item, so the order must have at least one.
     */
    OrderList.OrderDatum order;
    TextView orderno, date, totall, cname, name, street, pincode, city,
            state, country, number, email, livelinkid,ReviewBox,classdatetimetext;

    ProgressDialog mDialog;
    RelativeLayout enterreview,reviewsee;
    Button submit_ReviewBtn;
    EditText reviewText;
    Integer userId,rating;
    String review;
    SharedPreferences pref;
    RatingBar ratingBar_single;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_reciept);
        // Created here but not shown until a request starts; both requests cancel it in every
        // callback.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        orderno = findViewById(R.id.orderno);
        date = findViewById(R.id.date);
        totall = findViewById(R.id.totall);
        cname = findViewById(R.id.cname);
        name = findViewById(R.id.name);
        street = findViewById(R.id.street);
        pincode = findViewById(R.id.pincode);
        city = findViewById(R.id.city);
        state = findViewById(R.id.state);
        country = findViewById(R.id.country);
        number = findViewById(R.id.number);
        livelinkid = findViewById(R.id.livelinkid);
        email = findViewById(R.id.email);
        classdatetimetext = findViewById(R.id.classdatetimetext);
        enterreview = findViewById(R.id.enterreview);
        reviewsee = findViewById(R.id.reviewsee);
        ReviewBox = findViewById(R.id.ReviewBox);
        submit_ReviewBtn = findViewById(R.id.submit_ReviewBtn);
        ratingBar_single = findViewById(R.id.ratingBar_single);
        reviewText = findViewById(R.id.review_singleEdittext);
        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        userId = pref.getInt("userid", 0);
        Intent intent = getIntent();
        // The caller must put the order under key "Order" in a bundle passed as the "Order1"
        // extra; without that bundle, getSerializable is called on null and onCreate throws.
        Bundle bundle = intent.getBundleExtra("Order1");
        sale = intent.getBooleanExtra("sale", false);
        order = (OrderList.OrderDatum) bundle.getSerializable("Order");
        Log.d("asdfg", "" + order);
        // Without a visitor URL there is nothing for the link to open, so the link is hidden.
        if (order.lineItems.get(0).visitorurl == null) {
            livelinkid.setVisibility(View.GONE);
        }
        orderno.setText(String.valueOf(order.orderId));
        date.setText(order.orderDateCreated);
        classdatetimetext.setText(order.lineItems.get(0).live_start_time);
        // The total is turned into text and parsed, so it must read as a decimal number. For
        // example, 1234.5 shows as "$1,234.50" in an English locale, because %,.2f groups
        // thousands and rounds to two decimals.
        Double price = Double.parseDouble(String.valueOf(order.orderTotal));
        totall.setText("$" + String.format("%,.2f", price));
        cname.setText(order.lineItems.get(0).itemName);
        name.setText(order.orderBillingFirstName + " " + order.orderBillingLastName);
        street.setText(order.orderBillingAddress1);
        pincode.setText(order.orderBillingPostcode);
        city.setText(order.orderBillingCity);
        state.setText(order.orderBillingState);
        country.setText(order.orderBillingCountry);
        number.setText(order.orderBillingPhone);
        email.setText(order.orderBillingEmail);


        cname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The product id and price passed to SingleProduct both come from the first line
                // item, along with back set to 2.
                Intent i = new Intent(getApplicationContext(), SingleProduct.class);
                i.putExtra("product_id", order.lineItems.get(0).productId);
                i.putExtra("price", order.lineItems.get(0).productPrice);
                i.putExtra("back", 2);
                startActivity(i);


            }
        });

        livelinkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("clickhereurl", "" + order.lineItems.get(0).visitorurl);
                String basicURL = order.lineItems.get(0).visitorurl;
                try {
                    Intent customChrome = new Intent(Intent.ACTION_MAIN);
                    // Targets Chrome's launcher activity directly, with the URL as data. If that
                    // component is not installed, startActivity throws ActivityNotFoundException
                    // and the catch opens the URL with ACTION_VIEW instead.
                    customChrome.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                    customChrome.addCategory(Intent.CATEGORY_LAUNCHER);
                    Log.d("clickhereurl", "in try");
                    customChrome.setData(Uri.parse(basicURL));
                    startActivity(customChrome);
                } catch (ActivityNotFoundException ex) {
                    Log.d("clickhereurl", "in catch");
                    //Chrome browser not present, so launch this url in default browser
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(basicURL));
                    startActivity(browserIntent);
                }
            }
        });

        // The input panel shows in both branches; only the non-sale branch also shows the
        // reviewsee panel, filled with the order's vendor note.
        if (sale==true) {
            enterreview.setVisibility(View.VISIBLE);
        }else {
            enterreview.setVisibility(View.VISIBLE);
            reviewsee.setVisibility(View.VISIBLE);
            ReviewBox.setText(order.vendorordernote);
        }

        submit_ReviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected; text made only of spaces is still
                // sent.
                if (!reviewText.getText().toString().equals("")) {

                    // The same input box feeds two endpoints: the note is keyed by order id, and
                    // the review by the first item's product id and the user id.
                    if (sale){
                        addNoteFromSeller();
                    }
                    else addOrderReview();

                } else {
                    Toast.makeText(getApplicationContext(), "Enter review to post", Toast.LENGTH_SHORT).show();
                }



            }
        });

    }




    private void addOrderReview(){
        mDialog.show();
        // Sends the product id, user id and typed text. The dialog is shown before enqueue and
        // cancelled in both callbacks.
        ApiClient.getApiClient().create(ApiInterface.class).addOrderReview(order.lineItems.get(0).productId,
                userId,reviewText.getText().toString()).enqueue(new
                                                                         Callback<AddOrdereReview>() {
                                                                             @Override
                                                                             public void onResponse(Call<AddOrdereReview> call, Response<AddOrdereReview> response) {
                                                                                 mDialog.cancel();
                                                                                 AddOrdereReview reply = response.body();
                                                                                 // A null body, from a non-2xx or empty reply, shows
                                                                                 // the HTTP code and keeps the screen open with the
                                                                                 // text intact.
                                                                                 if (reply == null) {
                                                                                     Toast.makeText(getApplicationContext(), "Error " + response.code(), Toast.LENGTH_SHORT).show();
                                                                                     return;
                                                                                 }

                                                                                 // errorCode "0" means success: the server's message
                                                                                 // is shown and the receipt closes. Any other code
                                                                                 // shows the message and leaves the text in place.
                                                                                 // equals is called on errorCode, so the reply must
                                                                                 // carry it.
                                                                                 if (reply.errorCode.equals("0")){

                                                                                     Toast.makeText(getApplicationContext(), "" + reply.message, Toast.LENGTH_SHORT).show();
                                                                                     finish();
                                                                                 }else{
                                                                                     Toast.makeText(getApplicationContext(), "" + reply.message, Toast.LENGTH_SHORT).show();
                                                                                 }

                                                                             }

                                                                             @Override
                                                                             public void onFailure(Call<AddOrdereReview> call, Throwable t) {
                                                                                 mDialog.cancel();
                                                                                 // Network and conversion failures land here and show
                                                                                 // the throwable's text; the dialog is cancelled
                                                                                 // first so the screen can be used again.
                                                                                 Toast.makeText(getApplicationContext(), "Error " + t, Toast.LENGTH_SHORT).show();
                                                                             }
                                                                         }
        );
    }

    private void addNoteFromSeller(){
        mDialog.show();
        // Follows the same flow as addOrderReview, but is keyed only by the order id and the note
        // text, with a reply of type AddNoteFromSeller.
        ApiClient.getApiClient().create(ApiInterface.class).addNoteFromSeller(order.orderId,
                reviewText.getText().toString()).enqueue(new
                                                                         Callback<AddNoteFromSeller>() {
                                                                             @Override
                                                                             public void onResponse(Call<AddNoteFromSeller> call, Response<AddNoteFromSeller> response) {
                                                                                 mDialog.cancel();
                                                                                 AddNoteFromSeller reply = response.body();
                                                                                 if (reply == null) {
                                                                                     Toast.makeText(getApplicationContext(), "Error " + response.code(), Toast.LENGTH_SHORT).show();
                                                                                     return;
                                                                                 }

                                                                                 if (reply.errorCode.equals("0")){

                                                                                     Toast.makeText(getApplicationContext(), "" + reply.message, Toast.LENGTH_SHORT).show();
                                                                                     finish();
                                                                                 }else{
                                                                                     Toast.makeText(getApplicationContext(), "" + reply.message, Toast.LENGTH_SHORT).show();
                                                                                 }

                                                                             }

                                                                             @Override
                                                                             public void onFailure(Call<AddNoteFromSeller> call, Throwable t) {
                                                                                 mDialog.cancel();
                                                                                 Toast.makeText(getApplicationContext(), "Error " + t, Toast.LENGTH_SHORT).show();
                                                                             }
                                                                         }
        );
    }
}
