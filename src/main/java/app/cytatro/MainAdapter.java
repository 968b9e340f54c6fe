/*
 * Shows a list of categories, each row with the category name and an image loaded by Picasso from
 * the category's image source. The caller passes in the context, the category list and one click
 * listener that all rows share. Each row's layout is tagged with its CategoryType, so the listener
 * receives the tapped category through the view it is given. The adapter reads the list it was
 * given and does not copy it, so changes the caller makes to that list appear after the
 * RecyclerView is next notified.
 */
package app.cytatro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.CategoryType;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyHolder> {
    private ArrayList<CategoryType> categories;
    private Context context;
    private LayoutInflater inflater;

    private View.OnClickListener clickListener;


    public MainAdapter(Context context, ArrayList<CategoryType> categories, View.OnClickListener clickListener){
        this.context=context;
        this.categories = categories;
        this.clickListener = clickListener;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes the parent's layout params without attaching the view,
        // since RecyclerView attaches rows itself.
        View view=inflater.inflate(R.layout.item_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Rows are recycled, so the tag is set again on every bind; without this a reused row
        // would report the category it showed before.
        holder.ll_category_main_layout.setTag(categories.get(position));
        holder.ll_category_main_layout.setOnClickListener(clickListener);
        holder.text.setText(categories.get(position).getName());
        // fit() waits until the image view is measured and then scales the image to its size;
        // centerInside() keeps the whole image visible inside those bounds.
        Picasso.get().load(categories.get(position).getCategoryImageSrc()).fit().centerInside().into(holder.img);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        public TextView text;
        public ImageView img;
        private LinearLayout ll_category_main_layout;
        public MyHolder(View itemView) {
            super(itemView);
            text=itemView.findViewById(R.id.text1);
            img=itemView.findViewById(R.id.image1);
            ll_category_main_layout = itemView.findViewById(R.id.ll_category_main_layout);
        }
    }
}
