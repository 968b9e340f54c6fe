/*
 * Binds a list of products to a RecyclerView, one single_item row each, showing title,
 * description, image and a price in dollars or won. The currency choice is read from preferences
 * on every bind, so a change shows as rows are rebound.
 */
package app.cytatro;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.ProductModelClass;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SingleProductAdapter extends RecyclerView.Adapter<SingleProductAdapter.MyHolder> {

    Context context;
    LayoutInflater inflater;
    ArrayList<ProductModelClass> products;



    public SingleProductAdapter(Context context, ArrayList<ProductModelClass> products) {
        this.context = context;
        this.products = products;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.single_item, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        myHolder.name.setText(products.get(i).getTitle());
        // selected_currency defaults to 1, which shows $; any other value shows ₩.
        SharedPreferences pref=context.getSharedPreferences("currency", Context.MODE_PRIVATE);
        int currency=pref.getInt("selected_currency",1);
        if (currency == 1) {
            myHolder.currency.setText("$");
        } else {
            myHolder.currency.setText("₩");
        }
        // Only currency 2 converts the price: the price text is parsed and multiplied by 1133, so
        // 2.5 becomes 2832.5. A price that is not a number throws NumberFormatException here.
        if (currency == 2) {
            float exchange=1133;
            float wonPrice=Float.parseFloat(products.get(i).getPrice())*exchange;
            myHolder.price.setText(String.valueOf(wonPrice));
        } else {
            myHolder.price.setText(String.valueOf(products.get(i).getPrice()));
        }
        myHolder.description.setText(products.get(i).getFullDescription());
        // Picasso loads the image id into the view, scaled to fit its bounds while keeping its
        // proportions.
        Picasso.get().load(products.get(i).getImageId()).fit().centerInside().into(myHolder.img);

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the caller must notify the adapter after changing it.
        return products.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView name,description,text2,price,currency;
        public ImageView img;
        public MyHolder(View itemView) {
            super(itemView);
           name=itemView.findViewById(R.id.pro_name);
           price=itemView.findViewById(R.id.price);
           currency=itemView.findViewById(R.id.currency);
           description=itemView.findViewById(R.id.desc);
            img = itemView.findViewById(R.id.single_img);
        }
    }

}
