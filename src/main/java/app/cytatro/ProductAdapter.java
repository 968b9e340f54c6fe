/*
 * Shows products with their title, price, stock status and image. Tapping a row opens
 * SingleProduct with that product's ID under "product_id". The holder is an inner class, so its
 * click listener reaches the adapter's context and products list.
 */
package app.cytatro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.ProductModelClass;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyHolder>{

    Context context;
    LayoutInflater inflater;
    ArrayList<ProductModelClass> products;
    public class MyHolder extends RecyclerView.ViewHolder{
        TextView title, price, stock;
        public ImageView img;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.pro_text);
            price = itemView.findViewById(R.id.pro_price);
            stock = itemView.findViewById(R.id.stock);
            img = itemView.findViewById(R.id.product_img);


            // Set once when the holder is created. getPosition is read at click time, so a reused
            // holder opens the product it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SingleProduct.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("product_id", products.get(getPosition()).getID());


                    context.startActivity(intent);

                }
            });


        }
    }

    /**
     * Keeps the caller's list itself, so changes to it appear after a notify call.
     */
    public ProductAdapter(Context context, ArrayList<ProductModelClass> products) {
        this.context = context;
        this.products = products;
        inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.product_item, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        myHolder.title.setText(products.get(i).getTitle());
        myHolder.price.setText(products.get(i).getPrice());
        myHolder.stock.setText(products.get(i).getStockStatus());
        // fit() waits for the view's measured size, and centerInside() scales the image inside it
        // without cropping.
        Picasso.get().load(products.get(i).getImageId()).fit().centerInside().into(myHolder.img);

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

}
