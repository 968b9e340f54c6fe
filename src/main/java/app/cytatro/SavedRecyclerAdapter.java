/*
 * Lists bookmarked posts as rows with a title and image. Tapping a row's swipe_layout opens
 * Learn_Video_Activity for that bookmark. The delete image goes to a listener supplied by the
 * caller, with the bookmark attached as the view's tag.
 */
package app.cytatro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SavedRecyclerAdapter extends RecyclerView.Adapter<SavedRecyclerAdapter.MyHolder> {


    Context context;
    public LayoutInflater inflater;
    public ArrayList<BookmarkPostDatum> bookmarkPostData;
    public View.OnClickListener clickListener;

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflater is set in the constructor, which always runs before RecyclerView asks for
        // holders.
        return new MyHolder(inflater.inflate(R.layout.saved_list_swipe, parent, false));
    }

    public SavedRecyclerAdapter(Context context, ArrayList<BookmarkPostDatum> bookmarkPostData, View.OnClickListener clickListener) {
        this.context = context;
        this.bookmarkPostData = bookmarkPostData;
        this.clickListener=clickListener;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        holder.purchaserecycler_title.setText(bookmarkPostData.get(position).postTitle);
        // No fit() or resize is applied, so Picasso decodes the image at full size and the
        // ImageView scales it.
        Picasso.get().load(bookmarkPostData.get(position).postImageUrl).into(holder.purchaserecycler_image);
        // The tag tells the shared delete listener which bookmark this row holds; it is reset on
        // each bind, so recycled rows point at their current bookmark.
        holder.deleteimg.setTag(bookmarkPostData.get(position));
        holder.deleteimg.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return bookmarkPostData.size();
    }
    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView purchaserecycler_image;
        TextView purchaserecycler_title, purchaserecycler_price;
        ImageView deleteimg;
        FrameLayout swipe_layout;
        public MyHolder(View itemView) {
            super(itemView);
            purchaserecycler_image = itemView.findViewById(R.id.purchaserecycler_image);
            purchaserecycler_title = itemView.findViewById(R.id.purchaserecycler_title);
           purchaserecycler_price = itemView.findViewById(R.id.purchaserecycler_price);
            deleteimg = itemView.findViewById(R.id.deleteimg);
            swipe_layout = itemView.findViewById(R.id.swipe_layout);
            // The listener sits on swipe_layout rather than the whole row, so only taps inside
            // that frame open the post; the layout must contain that id or this line throws
            // NullPointerException.
            swipe_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, Learn_Video_Activity.class);
                    Bundle bundle = new Bundle();
                    // The bookmark is read at tap time and sent whole as a Serializable under
                    // "data" inside the "info" bundle. It travels alongside "type" set to "saved"
                    // and its ID as "post_id".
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
