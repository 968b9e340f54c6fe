/*
 * Shows CategoryType entries as buttons labelled by getName. Each button is tagged with its
 * CategoryType and wired to the listener given to the constructor, so that listener reads the tag
 * to know which category was chosen.
 */
package app.cytatro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.CategoryType;

import java.util.ArrayList;

public class ProSubCatAdapter extends RecyclerView.Adapter<ProSubCatAdapter.MyHolder>{
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<CategoryType> categories;
    private View.OnClickListener clickListener;
    public ProSubCatAdapter(Context context, ArrayList<CategoryType> categories, View.OnClickListener clickListener) {
        this.context=context;
        this.categories=categories;
        this.clickListener=clickListener;
        inflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.post_subcategory_design,viewGroup,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // Reset on every bind so a reused holder carries the tag of its current position, not an
        // earlier one.
        myHolder.maps_cat_title.setTag(categories.get(i));
        myHolder.maps_cat_title.setOnClickListener(clickListener);
        myHolder.maps_cat_title.setText(categories.get(i).getName());
    }

    @Override
    public int getItemCount() {
        // One button per entry of the list passed in.
        return categories.size();
    }
    public class MyHolder extends  RecyclerView.ViewHolder{

        LinearLayout subcatlinear;
        Button maps_cat_title;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            subcatlinear = itemView.findViewById(R.id.subcatlinear);
            maps_cat_title = itemView.findViewById(R.id.maps_cat_title);
        }
    }
}
