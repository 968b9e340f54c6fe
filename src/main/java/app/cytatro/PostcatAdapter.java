/*
 * Shows post categories as rows with a name and an image. Each row's layout is tagged with its
 * PostCategory and given the caller's listener, so the listener learns which category was tapped
 * from the tag. Images load only for entries with a non-empty termImage.
 */
package app.cytatro;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.PostCategory;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PostcatAdapter extends RecyclerView.Adapter<PostcatAdapter.MyHolder> {
    private LayoutInflater inflater;
    private ArrayList<PostCategory> postCategories;
    Context context;
    private View.OnClickListener clickListener;

    public PostcatAdapter(Context context, ArrayList<PostCategory> postCategories, View.OnClickListener clickListener) {
        this.context = context;
        this.postCategories = postCategories;
        this.clickListener=clickListener;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= inflater.inflate(R.layout.post_item_list,viewGroup,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // Tagged on every bind because holders are reused for other positions.
        myHolder.ll_category_main_layout_post.setTag(postCategories.get(i));
        myHolder.ll_category_main_layout_post.setOnClickListener(clickListener);
        Log.d("categorylist", "size of " + postCategories.size());
        myHolder.text_post.setText(postCategories.get(i).getTermName());

        // An empty termImage skips the load. The check reads the field directly, while the load
        // below uses getTermImage.
        if (!postCategories.get(i).termImage.equals("")) {
            // fit() sizes the image to the ImageView once it is measured, and centerInside()
            // scales it to fit inside without cropping.
            Picasso.get().load(postCategories.get(i).getTermImage()).fit().centerInside().into(myHolder.img_post);
        }

    }

    @Override
    public int getItemCount() {
        return postCategories.size();
    }
    public class MyHolder extends RecyclerView.ViewHolder{
        TextView text_post;
        ImageView img_post;
        LinearLayout ll_category_main_layout_post;


        public MyHolder(@NonNull View itemView) {
            super(itemView);
            text_post = itemView.findViewById(R.id.text1_post);
            img_post = itemView.findViewById(R.id.image1_post);
            ll_category_main_layout_post = itemView.findViewById(R.id.ll_category_main_layout_post);
        }
    }
}
