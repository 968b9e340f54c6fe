/*
 * Binds a list of posts to rows that show the title, the author and post images, and a paid-post
 * button. The button's label depends on whether the signed-in user wrote the post, has already
 * paid for it, or has not. The user id is read from the "Mypref" preferences on every bind and
 * every click, and 0 means nobody is signed in. Search runs through getFilter: it matches titles
 * case-insensitively over allData, the snapshot of the full list, and publishResults copies the
 * matches into mLearn before redrawing. A row click opens Learn_Video_Activity with that post, or
 * the login screen when the id is 0.
 */
package app.cytatro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.ModelClasses.LearnModelList;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Adapter for the home post list. Search rewrites mLearn in place, so every bind, count and click
 * reads whatever list mLearn holds at that moment.
 */
public class PostHomeRecycler extends RecyclerView.Adapter<PostHomeRecycler.MyHolder> implements Filterable {
    /**
     * Snapshot of the full list that searches run over and that an empty query puts back. It is
     * null until the first bind or the first non-empty search.
     */
    ArrayList<LearnModelList> allData;
    Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy: publishResults clears and refills it, so the caller
     * sees the filtered items too.
     */
    private ArrayList<LearnModelList> mLearn;
    /**
     * Last search results. The filter compares mLearn with this list to tell whether mLearn still
     * shows a search or has been reloaded since; publishResults can set it to null.
     */
    ArrayList<LearnModelList> mFilteredList;
    /**
     * Any value other than 1 marks the snapshot as taken, so later binds leave allData alone.
     */
    int captureState = 1;

    PostHomeRecycler(Context context, ArrayList<LearnModelList> mLearn) {
        this.context = context;
        this.mLearn = mLearn;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.post_home_product_recycler, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // remember the list on first bind so an empty search can restore it
        if (captureState == 1) {
            // A copy: the filter clears and refills mLearn itself.
            allData = new ArrayList<>(mLearn);
            captureState = 2222247;
        }
        holder.title.setText(mLearn.get(position).getPostTitle());

        Log.d("getFollowstatus", "onBindViewHolder: 46 " + mLearn.get(position).getFollowstatus());

        // check author
        holder.paidbtn.setVisibility(View.GONE);
        holder.freebtn.setVisibility(View.GONE);
        SharedPreferences sprefs = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        // 0 is the default when no id has been stored.
        int user_id = sprefs.getInt("userid", 0);
        Log.d("clickhereurl", "user id " + user_id);
        // Only the exact string "true" counts as paid; any other value takes the free branch
        // below.
        if (mLearn.get(position).getPaid_post().equals("true")) {
            Log.d("lkjlkj", " if1");

            // parseInt throws NumberFormatException if the author field is not a decimal integer.
            // The Integer is unboxed for ==, so values are compared, not references.
            if ((Integer.valueOf(Integer.parseInt(mLearn.get(position).getPostAuthor()))) == user_id) {
                Log.d("lkjlkj", "if2 ");
                holder.paidbtn.setVisibility(View.VISIBLE);
                holder.paidbtn.setText("view post");
                Log.d("lkjlkj", " ");
            } else {
                // Example: for a paid post by author 12 seen by user 7, Already_paid "true" gives
                // the label "View"; any other value gives the post's Paid_post_subscribe text.
                if (mLearn.get(position).getAlready_paid().equals("true")) {
                    Log.d("lkjlkj", "if3 ");
                    holder.paidbtn.setVisibility(View.VISIBLE);
                    holder.paidbtn.setText("View");

                } else {
                    Log.d("lkjlkj", "else3 ");
                    holder.paidbtn.setVisibility(View.VISIBLE);
                    holder.paidbtn.setText(mLearn.get(position).Paid_post_subscribe);

                }
            }
        } else {
            // Free posts end with both buttons hidden; the "Free" text goes on a button that stays
            // GONE.
            Log.d("lkjlkj", "else1 ");
            holder.freebtn.setVisibility(View.GONE);
            holder.freebtn.setText("Free");
        }


        // Images are reloaded on each bind so a reused holder shows this row's pictures.
        Picasso.get().load(mLearn.get(position).getAuthorProfileImage()).into(holder.pimage);
        Picasso.get().load(mLearn.get(position).getPostImageUrl()).into(holder.img);
    }

    @Override
    public int getItemCount() {
        // Follows mLearn, so after a search the count is the number of matches.
        return mLearn.size();
    }




    @Override
    public Filter getFilter() {
        // A new Filter is built on each call, but its state lives in adapter fields, so
        // consecutive searches share allData and mFilteredList. Android runs performFiltering on a
        // worker thread and publishResults on the main thread.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                Log.d("performFiltering", "charString: "+charString);
                FilterResults filterResults = new FilterResults();

                // An empty query hands publishResults the whole loaded list when mLearn holds the
                // last results; otherwise values stays null, so publishResults changes nothing.
                if (charString.isEmpty()) {
                    Log.d("performFiltering", "isempty: ");

                    if (mLearn.equals(mFilteredList)) {
                        filterResults.values = allData;
                    }

                }
                else {
                    Log.d("performFiltering", "isnotempty: ");
                    ArrayList<LearnModelList> filteredList = new ArrayList<>();
                    Log.d("performFiltering", "LearnModelList learnModelList:mArrayList "+mLearn);
                    // mLearn holds the last results, or a list loaded since them: keep a copy of the
                    // whole loaded list, and search that.
                    if (!mLearn.equals(mFilteredList)) {
                        allData = new ArrayList<>(mLearn);
                    }
                    // Always searches allData, not mLearn, so narrowing from "yo" to "yog" still
                    // starts from the full list. Example: titles "Yoga Basics" and "Cooking" with
                    // query "YO" compare "yoga basics" and "cooking" against "yo", keeping one
                    // post.
                    for ( LearnModelList learnModelList : allData) {
                        Log.d("performFiltering", "loop: ");
                        // Title and query are both lowercased.
                        if (learnModelList.getPostTitle().toLowerCase().contains(charString.toLowerCase())){
                            Log.d("learngetPostTitle", "forif: "+learnModelList.getPostTitle());
                            filteredList.add(learnModelList);
                            Log.d("performFiltering", "for if: "+filteredList);
                        }
                    }


                    // Kept so the next query can recognise mLearn as holding these results.
                    mFilteredList = filteredList;
                    Log.d("performFiltering", "mFilteredList=filteredList: "+mFilteredList);
                    Log.d("performFiltering", "mFilteredList: "+mFilteredList);
                    filterResults.values = mFilteredList;
                    Log.d("performFiltering", " filterResults.values: "+filterResults.values);
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Null when an empty query had no results to undo.
                mFilteredList = (ArrayList<LearnModelList>)filterResults.values;
                Log.d("performFiltering", "publishResults: "+mFilteredList);
                if (filterResults.values != null) {
                    //clear the main data

                    mLearn.clear();
                    // Refilling the same list object keeps the caller's reference and getItemCount
                    // in step; notifyDataSetChanged then rebinds every row.
                    mLearn.addAll((Collection) filterResults.values);
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Inner class, so its click listener reads the adapter's context and the current mLearn.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView content;
        ImageView img;
        TextView title;
        TextView paidbtn;
        ImageView pimage;
        Button freebtn;

        MyHolder(View view) {
            super(view);

            title = view.findViewById(R.id.ppost_title_Textvpost_);
            img = view.findViewById(R.id.post_learnImg);
            paidbtn = view.findViewById(R.id.paidbtn);
            freebtn = view.findViewById(R.id.freebtn);
            pimage = view.findViewById(R.id.pimage);


            // One listener per holder. getPosition is read at click time, so a reused holder opens
            // the post now bound to it.
            view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // The post travels serialized under "data" in the
                                            // "info" bundle, with type "learn" and its ID as
                                            // post_id.
                                            Intent intent = new Intent(context, Learn_Video_Activity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("data", mLearn.get(getPosition()));
                                            intent.putExtra("type", "learn");
                                            intent.putExtra("info", bundle);
                                            intent.putExtra("post_id", mLearn.get(getPosition()).getiD());
                                            mLearn.get(getPosition()).getiD();
                                            SharedPreferences sprefs = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
                                            int user_id = sprefs.getInt("userid", 0);
                                            Log.d("clickhereurl", "user id " + user_id);


                                            // With no stored user id, this shows the log-in
                                            // message and opens LoginNewActivity instead of the
                                            // post.
                                            if (user_id == 0) {
                                                Toast.makeText(context, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                                                context.startActivity(new Intent(context, LoginNewActivity.class));
                                            } else if (mLearn.get(getPosition()).getPaid_post().equals("true")) {
                                                Log.d("lkjlkj", " if1");

                                                if ((Integer.valueOf(Integer.parseInt(mLearn.get(getPosition()).getPostAuthor()))) == user_id) {
                                                    Log.d("lkjlkj", "if2 ");
                                                    context.startActivity(intent);
                                                } else {
                                                    if (mLearn.get(getPosition()).getAlready_paid().equals("true")) {
                                                        Log.d("lkjlkj", "if3 ");
                                                        context.startActivity(intent);
                                                    } else {
                                                        // The post page shows it locked, with its "Pay with points" button.
                                                        Log.d("lkjlkj", "else3 ");
                                                        context.startActivity(intent);
                                                    }
                                                }
                                            } else {
                                                Log.d("lkjlkj", "else1234 ");
                                                context.startActivity(intent);
                                            }
                                            //pl check if post is paid if yes already purchewd then user only can read
                                        }
                                    }
            );
        }
    }
}
