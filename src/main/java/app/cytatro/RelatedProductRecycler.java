/*
 * Shows related products as rows with a title, a star rating and an image, and opens the product's
 * detail screen when a row is tapped. The adapter keeps the caller's list by reference and reads
 * it at bind time and again at click time. Row changes therefore appear only after the caller
 * notifies the adapter.
 */
package app.cytatro;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.ProductModelClass;
import app.cytatro.ModelClasses.UserLearn;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RelatedProductRecycler extends RecyclerView.Adapter<RelatedProductRecycler.MyHolder> {

    private ArrayList<ProductModelClass> products;
    private LayoutInflater inflater;
    Context context;
    ArrayList<UserLearn> userLearns;

    RelatedProductRecycler(Context context, ArrayList<ProductModelClass> products) {
        this.context = context;
        this.products = products;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.post_home_product_recycler1, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.title.setText(products.get(position).getTitle());
        Log.d("TAG", "onBindViewHolder:getAverageRating  " + products.get(position).getAverageRating());
        // The average rating arrives as a string and is parsed here; "4.5" sets four and a half
        // stars, while a null or non-numeric value makes Float.parseFloat throw during binding.
        holder.ratingBar.setRating(Float.parseFloat(products.get(position).getAverageRating()));
        // fit() waits until the ImageView is measured and resizes the image to its bounds;
        // centerInside keeps the whole picture visible without cropping.
        Picasso.get().load(products.get(position).getImageId()).fit().centerInside().into(holder.img);
    }

    @Override
    public int getItemCount() {
        Log.d("relatedpostsize", "getItemCount: " + products.size());
        return products.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView title;
        RatingBar ratingBar;
        ImageView img;

        MyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.ppost_title_Textvpost_);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            img = itemView.findViewById(R.id.post_learnImg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,SingleProduct.class);
                    // The position is read when the tap happens, not captured at bind time, so a
                    // recycled holder opens the product it currently shows; the product's ID
                    // travels as the "product_id" extra.
                    intent.putExtra("product_id",products.get(getPosition()).getID());
                    context.startActivity(intent);
                }
            });
        }
    }
}
