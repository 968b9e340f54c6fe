/*
 * Order history screen. It shows a progress dialog, reads the user id from the "Mypref"
 * preferences and the "sale" intent extra, and then asks the API for either the user's sales or
 * the user's orders together with the device time zone. When the response arrives, up to three
 * lists are filled: orders by OrderAdapter, past bookings by OrderBooking and upcoming bookings by
 * OrderBookingUpcoming. The booking adapters find each booking's order in orderData through
 * orderOf. Tapping a row opens OrderReciept with that order serialized under "Order" inside the
 * "Order1" bundle.
 */
package app.cytatro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.OrderList;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrders extends MyBaseActivity {


    /**
     * The dialog cannot be cancelled and stays up until a callback arrives; both onResponse and
     * onFailure dismiss it.
     */
    private ProgressDialog mDialog;
    RecyclerView order_recycler,order_bookingrecycler,order_bookingrecyclerupcoming;
    TextView noorder,orderbooktext,orderbooktextupcoming,title;
    SharedPreferences pref;
    /**
     * Holds 0 when no "userid" was ever stored, and that 0 is sent to the API as is.
     */
    Integer userId;

    ImageView toolbarIcon;
    String role;
    /**
     * When true, the activity requests the sales list and hides the booking sections; when false,
     * it requests the user's orders.
     */
    Boolean sale;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);




        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading..." );
        mDialog.setCancelable(false);

        // The dialog is shown before the request is queued, so it covers the whole network wait.
        if (mDialog != null &&!mDialog.isShowing()) mDialog.show();

        toolbarIcon=findViewById(R.id.library_backimg);
        toolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the overridden onBackPressed, which starts Learn before the default back
                // handling, then finish ends this activity.
                onBackPressed();
                finish();
            }
        });

        // A missing extra reads as false, which gives the order view.
        sale = getIntent().getBooleanExtra("sale",false);

        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        userId = pref.getInt("userid", 0);
        // Falls back to "admin" when no role is stored.
        role = pref.getString("role","admin");

        order_recycler=findViewById(R.id.order_recycler);
        order_bookingrecycler=findViewById(R.id.order_bookingrecycler);
        order_bookingrecyclerupcoming=findViewById(R.id.order_bookingrecyclerupcoming);
        orderbooktext=findViewById(R.id.orderbooktext);
        noorder=findViewById(R.id.noorder);
        orderbooktextupcoming=findViewById(R.id.orderbooktextupcoming);
        title=findViewById(R.id.title);

        // In sales mode both booking headers and lists are hidden before any data arrives.
        // onResponse still sets the past header to GONE, but it sets the upcoming header VISIBLE
        // whenever upcoming data is present.
        if(sale)
        {
            title.setText("My Sales");
            orderbooktextupcoming.setVisibility(View.GONE);
            orderbooktext.setVisibility(View.GONE);
            order_bookingrecycler.setVisibility(View.GONE);
            order_bookingrecyclerupcoming.setVisibility(View.GONE);
        }

        // Only the order request sends the time zone, as its ID string such as "Europe/Paris"; the
        // sales request does not.
        TimeZone tz = TimeZone.getDefault();

        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);

        Call<OrderList> call;
        if (sale) {

            Log.d("poipoi", "sale:yes " );
            call = apiService.getsalesList(userId);
        }

        else {

            Log.d("poipoi", "sale:no " );

            call = apiService.getOrderList(userId,tz.getID() );
        }
        // The call runs asynchronously. Retrofit on Android delivers both callbacks on the main
        // thread, so they can touch the views directly.
        call.enqueue(new Callback<OrderList>() {
            @Override
            public void onResponse(Call<OrderList> call, Response<OrderList> response) {
                // The dialog is dismissed first, so every path, including the early return for a
                // missing body, clears it.
                mDialog.dismiss();
                Log.d("resultinlog", "onResponse:85 "+response.body()+"\n"+new Gson().toJson(response.body()));
                // An error status has no body. The code below expects bookingData to hold at
                // least two entries: index 0 carries the past list and index 1 the upcoming list.
                final OrderList model=response.body();
                if (model == null) {
                    // The toast shows the HTTP status, for example "Error in 500".
                    Toast.makeText(MyOrders.this, "Error in "+response.code(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // An empty orderData shows the "no order" text, and the list below is still bound
                // with zero rows.
                if(model.orderData.size()==0)
                {
                    noorder.setVisibility(View.VISIBLE);
                }

                Log.e("resultinlog", String.valueOf(model.bookingData.get(0).past));
                order_recycler.setLayoutManager(new LinearLayoutManager(MyOrders.this));
                order_recycler.setAdapter(new  OrderAdapter(MyOrders.this, model.orderData));
                    // A null past list hides its header and leaves the past recycler without an
                    // adapter.
                    if(model.bookingData.get(0).past != null) {
                        // In sales mode the past header stays hidden even though the list below it
                        // is still bound.
                        if(!sale)
                        orderbooktext.setVisibility(View.VISIBLE);
                        else
                            orderbooktext.setVisibility(View.GONE);
                        order_bookingrecycler.setLayoutManager(new LinearLayoutManager(MyOrders.this));
                        // The full bookingData and orderData are passed so each booking row can
                        // map its orderId back to an order when tapped.
                        order_bookingrecycler.setAdapter(new OrderBooking(MyOrders.this, model.bookingData, model.orderData));
                    }
                    else
                        orderbooktext.setVisibility(View.GONE);

                // The upcoming section is decided separately from the past section, so either one
                // can appear without the other.
                if(model.bookingData.get(1).upcoming != null)
                {
                    orderbooktextupcoming.setVisibility(View.VISIBLE);
                    order_bookingrecyclerupcoming.setLayoutManager(new LinearLayoutManager(MyOrders.this));
                    order_bookingrecyclerupcoming.setAdapter(new  OrderBookingUpcoming(MyOrders.this, model.bookingData, model.orderData));
                }
                else
                    orderbooktextupcoming.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<OrderList> call, Throwable t) {
                // This callback covers network errors and failures to build the request or convert
                // the response. The toast shows the throwable's text.
                mDialog.dismiss();
                Toast.makeText(MyOrders.this, "Error in "+t, Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * One row per order. Each row shows the first line item's name, image and price, plus the
     * order status. The date shown depends on the product type.
     */
    private class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyHolder>{
        LayoutInflater inflater;
        Context context;
        List<OrderList.OrderDatum> orderData;

        public OrderAdapter(Context context, List<OrderList.OrderDatum> orderData){
            this.context=context;
            this.orderData = orderData;
            inflater=LayoutInflater.from(context);
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.order_adapter_list,parent,false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Only lineItems.get(0) is read, so each order must have at least one line item, and
            // orders with several items show only the first.
            holder.productName.setText(String.valueOf(orderData.get(position).lineItems.get(0).productName));
            Picasso.get().load(orderData.get(position).lineItems.get(0).productImage ).fit().centerInside().into(holder.order_proimg);
            holder.price.setText(String.valueOf(orderData.get(position).lineItems.get(0).productPrice));
            Log.d("321", "onBindViewHolder: "+orderData.get(position).orderStatus);
            holder.paidunpaid.setText(orderData.get(position).orderStatus);
            Log.d("datetimenoclass", "onBindViewHolder: "+orderData.get(position).lineItems.get(0).productType);

            // "simple" products show the order creation date and a fixed label; any other type
            // shows the first item's live start time.
            if (orderData.get(position).lineItems.get(0).productType.equals("simple")) {
                holder.date.setText(String.valueOf(orderData.get(position).orderDateCreated));
                holder.classnoclass.setText(R.string.datetimenoclass);
            }
            else {
                holder.date.setText(String.valueOf(orderData.get(position).lineItems.get(0).live_start_time));
            }
               }

        @Override
        public int getItemCount() {
            return orderData.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder{

            TextView productName,price,date,paidunpaid,classnoclass;
            ImageView order_proimg,arrow;
            LinearLayout layout;

            public MyHolder(final View view) {
                super(view);
                productName=view.findViewById(R.id.order_Proid);
                order_proimg =view.findViewById(R.id.order_proimg);
                price=view.findViewById(R.id.orderprice);
                date=view.findViewById(R.id.orderdate);
                paidunpaid=view.findViewById(R.id.paidunpaid);
                layout=view.findViewById(R.id.arrowlay);
                arrow=view.findViewById(R.id.arrow);
                classnoclass=view.findViewById(R.id.classnoclass);
                // Tapping the row layout or the arrow opens the receipt with the sale flag.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MyOrders.this,OrderReciept.class);
                        Bundle bundle=new Bundle();

                        // getPosition is read at tap time, so the order sent is the one this
                        // recycled row shows now, not the one it showed when the holder was
                        // created.
                        bundle.putSerializable("Order",orderData.get(getPosition()));
                        // The receipt gets the same sale flag as this screen.
                        intent.putExtra("sale",sale);
                        intent.putExtra("Order1", bundle);

                        startActivity(intent);
                    }
                });
                // The arrow duplicates the row's click so either target opens the same receipt.
                arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MyOrders.this,OrderReciept.class);
                        Bundle bundle=new Bundle();

                        bundle.putSerializable("Order",orderData.get(getPosition()));
                        intent.putExtra("sale",sale);
                        intent.putExtra("Order1", bundle);

                        startActivity(intent);
                    }
                });

            }
        }
    }
    /**
     * Lists the past bookings found at bookingData index 0. It is created only after onResponse
     * has checked that the past list is not null.
     */
    private class OrderBooking extends RecyclerView.Adapter<OrderBooking.MyHolder>{
        LayoutInflater inflater;
        Context context;
        List<OrderList.BookingDatum> bookingData;
        List<OrderList.OrderDatum> orderData;



        public OrderBooking(Context context, List<OrderList.BookingDatum> bookingData, List<OrderList.OrderDatum> orderData) {

            this.context=context;
            this.bookingData=bookingData;
            this.orderData=orderData;
            inflater=LayoutInflater.from(context);
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.order_adapter_booking,parent,false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // This checks that at least one entry exists before index 0 is read. getItemCount
            // reads the same index without a check.
            if(bookingData != null && bookingData.size()>= 1) {
                holder.order_booking_Proname.setText(bookingData.get(0).past.get(position).bookedProduct);
                Picasso.get().load(bookingData.get(0).past.get(position).bookedProductImage ).fit().centerInside().into(holder.order_booking_proimg);
            }

        }

        @Override
        public int getItemCount() {
            // The row count comes from the past list alone, not from the orders.
            return bookingData.get(0).past.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder{

            TextView order_booking_Proname,price,date;
            ImageView order_booking_proimg;

            public MyHolder(final View view) {
                super(view);
                order_booking_Proname=view.findViewById(R.id.order_booking_Proname);
                order_booking_proimg=view.findViewById(R.id.order_booking_proimg );
                price=view.findViewById(R.id.orderprice);
                date=view.findViewById(R.id.orderdate);
                // The whole row view is clickable, not a child layout.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MyOrders.this,OrderReciept.class);
                        Bundle bundle=new Bundle();

                        // The booking row opens the booking's own order.
                        bundle.putSerializable("Order",orderOf(bookingData.get(0).past.get(getPosition()).orderId, orderData));
                        // Unlike OrderAdapter, no "sale" extra is added here, so the receipt reads
                        // its default for that flag.
                        intent.putExtra("Order1", bundle);

                        startActivity(intent);

                    }
                });
            }
        }
    }
    /**
     * Lists the upcoming bookings found at bookingData index 1. It is created only after
     * onResponse has found that list non-null.
     */
    private class OrderBookingUpcoming extends RecyclerView.Adapter<OrderBookingUpcoming.MyHolder>{
        LayoutInflater inflater;
        Context context;
        List<OrderList.BookingDatum> bookingData;
        List<OrderList.OrderDatum> orderData;

        public OrderBookingUpcoming(Context context, List<OrderList.BookingDatum> bookingData, List<OrderList.OrderDatum> orderData) {

            this.context=context;
            this.bookingData=bookingData;
            this.orderData=orderData;
            inflater=LayoutInflater.from(context);
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.order_adapter_bookingupcoming,parent,false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // The index-1 entry must hold a non-null upcoming list, which onResponse checks before
            // creating this adapter.
            holder.order_booking_PronameUP.setText(bookingData.get(1).upcoming.get(position).bookedProduct);
            Picasso.get().load(bookingData.get(1).upcoming.get(position).bookedProductImage ).fit().centerInside().into(holder.order_booking_proimgUP);

        }

        @Override
        public int getItemCount() {
            return bookingData.get(1).upcoming.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder{

            TextView order_booking_PronameUP,price,date;
            ImageView order_booking_proimgUP;

            public MyHolder(final View view) {
                super(view);
                order_booking_PronameUP=view.findViewById(R.id.order_booking_PronameUP);
                order_booking_proimgUP=view.findViewById(R.id.order_booking_proimgUP);
                price=view.findViewById(R.id.orderprice);
                date=view.findViewById(R.id.orderdate);

                // A tap looks up the order at tap time through orderOf with the upcoming booking's
                // orderId.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MyOrders.this,OrderReciept.class);
                        Bundle bundle=new Bundle();

                        // Like the past list, the row opens the booking's own order.
                        bundle.putSerializable("Order",orderOf(bookingData.get(1).upcoming.get(getPosition()).orderId, orderData));
                        intent.putExtra("Order1", bundle);

                        startActivity(intent);
                    }
                });


            }
        }
    }

    /** The order of that id in orderData, or null. */
    private static OrderList.OrderDatum orderOf(Integer orderId, List<OrderList.OrderDatum> orderData) {
        // The scan runs once per tap and returns the first match. For example, orderId 142 matches
        // the first OrderDatum whose orderId equals 142; Integer.equals compares values, so boxed
        // ids above 127 still match. An empty orderData gives null.
        for (OrderList.OrderDatum order : orderData) {
            if (order.orderId.equals(orderId)) return order;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Learn is started before the default back handling finishes this activity, so back always
        // lands on Learn.
        startActivity(new Intent(this, Learn.class));
        super.onBackPressed();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // recreate runs onCreate again, so the lists are fetched again whenever the user returns,
        // for example from a receipt.
        recreate();
    }
}
