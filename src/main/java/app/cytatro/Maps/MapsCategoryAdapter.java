/*
 * Shows each category as a button in a post_subcategory_design row. All buttons share the one
 * listener given to the constructor, and the listener gets the clicked category back from the
 * view's tag, so it needs no adapter position. The category list is kept by reference, so changes
 * made by its owner appear after notifying the adapter.
 */
package app.cytatro.Maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.R;

import java.util.ArrayList;

/**
 * Store category buttons of the map screen. The category sits in the button's tag for the
 * activity's shared listener, which switches on R.id.maps_cat_title.
 */
public class MapsCategoryAdapter extends RecyclerView.Adapter<MapsCategoryAdapter.MyHolder> {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Maps_Category_Model> categories;
    private View.OnClickListener clickListener;

    public MapsCategoryAdapter(Context context, ArrayList<Maps_Category_Model> categories, View.OnClickListener clickListener) {
        this.context = context;
        this.categories = categories;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.post_subcategory_design, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // The tag and listener are set again on every bind because holders are recycled; without
        // this, a reused button would keep the category of the row it showed before, and clicking
        // it would report the wrong category.
        myHolder.maps_cat_title.setTag(categories.get(i));
        myHolder.maps_cat_title.setOnClickListener(clickListener);
        myHolder.maps_cat_title.setText(categories.get(i).getName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        LinearLayout subcatlinear;
        Button maps_cat_title;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            subcatlinear = itemView.findViewById(R.id.subcatlinear);
            maps_cat_title = itemView.findViewById(R.id.maps_cat_title);
        }
    }
}
