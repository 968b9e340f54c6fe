/*
 * Lists post categories by name in a RecyclerView, one text row per PostCategory. Binding sets
 * each row's label from the category's term name. Tapping a row looks up the category at the
 * holder's current position and puts its termId into a new Intent under "postName".
 */
package app.cytatro;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.PostCategory;

import java.util.ArrayList;

public class CreatePostImgAdapter extends  RecyclerView.Adapter<CreatePostImgAdapter.MyHolder>{
    private LayoutInflater inflater;
    Context context;
    /**
     * Public and shared with the holders' click handler, which reads it at tap time rather than at
     * bind time.
     */
    public ArrayList<PostCategory> postCategories;
    public CreatePostImgAdapter(Context context, ArrayList<PostCategory> postCategory) {
        this.context = context;
        this.postCategories = postCategory;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.createpost_img_recycler, parent, false);
        MyHolder holder = new MyHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Only the term name is bound; the row keeps no other state, so nothing has to be reset
        // when a holder is recycled.
        holder.catname.setText(postCategories.get(position).getTermName());
        Log.d("categoryname", "cat " + postCategories.get(position).getTermName());
    }

    @Override
    public int getItemCount() {
        Log.d("categoryname", "cat ss " + postCategories.size());

        return postCategories.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView catname;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            catname = itemView.findViewById(R.id.categoryselect);

            // Set once per holder, so the same listener serves every row this holder is later
            // bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    // getPosition is read when the tap happens, so the termId comes from the
                    // category the holder shows at that moment.
                    intent.putExtra("postName",postCategories.get(getPosition()).termId);
                }
            });
        }
    }
}
