/*
 * Binds product records into a RecyclerView of cards showing title, image, rating and a sale price
 * beside a struck-through regular price. On every bind the adapter re-reads the currency choice
 * from the hosting Activity's launch intent: 1 shows dollar amounts as given, any other value
 * shows the won sign, and 2 also multiplies both prices by wonprice. Tapping a card opens
 * SingleProduct with the product id, vendor id, price and the currency value from the latest bind.
 * The context must be an Activity, because binding casts it to one.
 */
package app.cytatro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.ProductModelClass;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryProductsAdapter extends RecyclerView.Adapter<CategoryProductsAdapter.MyHolder>{
    private LayoutInflater inflater;
    private ArrayList<ProductModelClass> products;
    /**
     * Shared by binding and the click handler; it holds whatever the most recent bind read, not a
     * per-row value.
     */
    private int selected_currency;
    float show;

    private View.OnClickListener clickListener;
    Context context;
    /**
     * Factor from the stored dollar price to the shown won amount, for example "2.50" becomes 2.5
     * * 1133 = 2832.5.
     */
    Integer wonprice = 1133;

    CategoryProductsAdapter(Context context, ArrayList<ProductModelClass> product){
        this.context=context;
        this.products=product;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=inflater.inflate(R.layout.home_product_recycler,parent,false);

        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Defaults to 1 (dollars) when the intent carries no extra; a non-Activity context would
        // fail this cast.
        selected_currency = ((Activity) context).getIntent().getIntExtra("selected_currency", 1);


        // Exact string match, so only "0.00" hides the prices; "0" or "0.0" would still be shown.
        if(products.get(position).getPrice().equals("0.00")){
            holder.price.setVisibility(View.GONE);
            holder.ragular_price.setVisibility(View.GONE);
            holder.currency.setVisibility(View.GONE);
            holder.ragular_currency.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.ragular_price.setVisibility(View.VISIBLE);
            holder.currency.setVisibility(View.VISIBLE);
            holder.ragular_currency.setVisibility(View.VISIBLE);
            if(selected_currency == 1) {
                holder.currency.setText("$");
                holder.ragular_currency.setText("$");
                // The flag is OR'd into the existing paint flags, so the strike-through is added
                // without clearing other text styling.
                holder.ragular_currency.setPaintFlags(holder.ragular_currency.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.currency.setText("₩");
                holder.ragular_currency.setText("₩");
                holder.ragular_currency.setPaintFlags(holder.ragular_currency.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }


        // Both price strings must parse as floats or Float.parseFloat throws
        // NumberFormatException; for example "10.00" is shown as 11330.0.
        if(selected_currency == 2){
            float real = Float.parseFloat(products.get(position).getPrice());
            float ragularPrice = Float.parseFloat(products.get(position).getRegularPrice());
            float shownPrice = real*wonprice;
            holder.price.setText(String.valueOf(shownPrice));
            float shownRegularPrice = ragularPrice*wonprice;
            holder.ragular_price.setText(String.valueOf(shownRegularPrice));
            holder.ragular_price.setPaintFlags(holder.ragular_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Dollar mode shows the stored strings unchanged, keeping their original decimals.
            holder.price.setText(String.valueOf(products.get(position).getPrice()));
            holder.ragular_price.setText(String.valueOf(products.get(position).getRegularPrice()));
            holder.ragular_price.setPaintFlags(holder.ragular_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        holder.title.setText(products.get(position).getTitle());

        Picasso.get().load(products.get(position).getImageId()).into(holder.img);
        // A rating of exactly "0" hides the bar; any other value is parsed as a float, so a
        // non-numeric rating throws.
        if(products.get(position).getAverageRating().equals("0")) {
            holder.ratingBar.setVisibility(View.GONE);
        } else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(Float.parseFloat(products.get(position).getAverageRating()));
        }

        // Runs after the visibility block above and overrides its VISIBLE setting; because holders
        // are recycled, that earlier branch is what brings these views back for a row whose prices
        // differ. Example: price "5.00" and regular "5.00" show only the sale price.
        if (products.get(position).getPrice().equals(products.get(position).getRegularPrice()) ||
                products.get(position).getRegularPrice().equals("0.00")) {  //If price equals to regular price
            holder.ragular_currency.setVisibility(View.GONE);
            holder.ragular_price.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        return products.size();
    }

    class MyHolder extends  RecyclerView.ViewHolder{
        TextView title,price,ragular_price,currency,ragular_currency;
        RatingBar ratingBar;
        private ImageView img;
        private LinearLayout ll_product_layout;
        MyHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.cat_store_title);
            price=itemView.findViewById(R.id.cat_store_price);
            ragular_price=itemView.findViewById(R.id.ragular_cat_store_price);
            img=itemView.findViewById(R.id.cat_store_image);
            currency = itemView.findViewById(R.id.currency);
            ragular_currency = itemView.findViewById(R.id.ragular_currency);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            // Set once per holder; the product is looked up by the holder's position at tap time,
            // so the click follows whatever row the holder is currently bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, SingleProduct.class);
                    intent.putExtra("product_id", products.get(getPosition()).getID());
                    intent.putExtra("selected_currency",selected_currency);
                    intent.putExtra("vender_id", products.get(getPosition()).getVendorid());
                    Log.d("mnbmnb", "getVendorid: "+ products.get(getPosition()).getVendorid());
                    intent.putExtra("price", products.get(getPosition()).getPrice());


                    context.startActivity(intent);
                }
            });
        }


    }

}
