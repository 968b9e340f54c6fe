/*
 * Shows post subcategories as buttons labelled with each term name. Every button gets its
 * PostCategory as tag and the listener passed to the constructor, so that one listener finds the
 * tapped subcategory by reading the view's tag.
 */
package app.cytatro;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.PostCategory;

import java.util.ArrayList;

public class PostSubcatAdapter extends RecyclerView.Adapter<PostSubcatAdapter.MyHolder>{
    public LayoutInflater inflater;
    Context context;
    public ArrayList<PostCategory> postCategories;
    /**
     * Shared by every button; the buttons are told apart only through their tags.
     */
    public View.OnClickListener clickListener;
    public PostSubcatAdapter(Context context, ArrayList<PostCategory> postCategories, View.OnClickListener clickListener) {
        this.context=context;
        this.postCategories=postCategories;
        this.clickListener=clickListener;
        inflater= LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view= inflater.inflate(R.layout.post_subcat_list,viewGroup,false);
        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // Set on each bind, since a reused holder must carry the tag of its new position.
        myHolder.maps_cat_title.setTag(postCategories.get(i));
        myHolder.maps_cat_title.setOnClickListener(clickListener);
             myHolder.maps_cat_title.setText(postCategories.get(i).getTermName());
    }

    @Override
    public int getItemCount() {
        // Logs the size on each call; the count is the size of the list passed in.
        Log.d("postsubcat", "getItemCount:48 "+postCategories.size());
        return postCategories.size();
    }
    public class MyHolder extends  RecyclerView.ViewHolder{

        LinearLayout subcatlinear;
        Button maps_cat_title;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            subcatlinear = itemView.findViewById(R.id.post_subcatlinear);
            maps_cat_title = itemView.findViewById(R.id.maps_cat_title);

     }
    }
}
