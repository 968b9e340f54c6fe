/*
 * Shows a list of BookmarkPostDatum posts with their points value, title and image. Tapping a row
 * opens Learn_Video_Activity with the post serialized under "data" in the "info" bundle, type
 * "saved", and the post's ID as post_id. The holder is inner, so its listener reads the adapter's
 * context and list at click time.
 */
package app.cytatro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PurchaseRecyclerAdapter extends RecyclerView.Adapter<PurchaseRecyclerAdapter.MyHolder> {
    public LayoutInflater inflater;
    Context context;
    public ArrayList<BookmarkPostDatum> bookmarkPostData;
    public PurchaseRecyclerAdapter(Context context, ArrayList<BookmarkPostDatum> bookmarkPostData) {
        this.context=context;
        this.bookmarkPostData=bookmarkPostData;
        inflater =LayoutInflater.from(context);

    }
    @NonNull
    @Override
    public PurchaseRecyclerAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.purchase_list_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        // The points value is turned into text with toString, so a record without it throws a
        // NullPointerException here.
        holder.purchaserecycler_price.setText(bookmarkPostData.get(position).pointCheckValuePost.toString());

        holder.purchaserecycler_title.setText(bookmarkPostData.get(position).postTitle);
        Picasso.get().load(bookmarkPostData.get(position).postImageUrl).into(holder.purchaserecycler_image);
    }

    @Override
    public int getItemCount() {
        // Logs the size each time RecyclerView asks for the count.
        Log.d("purchaselog", "getItemCount:51 "+bookmarkPostData.size());
        return bookmarkPostData.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView purchaserecycler_image;
        TextView purchaserecycler_title,purchaserecycler_price;


        public MyHolder(@NonNull View itemView) {
            super(itemView);
            purchaserecycler_image=itemView.findViewById(R.id.purchaserecycler_image);
            purchaserecycler_title=itemView.findViewById(R.id.purchaserecycler_title);
            purchaserecycler_price=itemView.findViewById(R.id.purchaserecycler_price);

            // getPosition is read when the row is clicked, so a reused holder sends the post it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Learn_Video_Activity.class);
                    Bundle bundle = new Bundle();
                    // putSerializable takes a Serializable, so BookmarkPostDatum must implement it
                    // for this to compile.
                    bundle.putSerializable("data", bookmarkPostData.get(getPosition()));
                    intent.putExtra("type", "saved");
                    intent.putExtra("info", bundle);
                    intent.putExtra("post_id",bookmarkPostData.get(getPosition()).getiD());
                    context.startActivity(intent);
                }
            });
        }
    }
}
