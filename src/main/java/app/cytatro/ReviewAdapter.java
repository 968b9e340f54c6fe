/*
 * Binds reviews into rows showing author, date, text, rating and author image, and shows a delete
 * control only on reviews written by the signed-in user. All delete controls share one listener
 * supplied by the caller; each control carries its review as a tag so the listener can tell which
 * one was tapped. The signed-in user id is read from the "Mypref" preferences on every bind.
 */
package app.cytatro;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.ReviewModelList;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyHolder> {
    Context context;
    ArrayList<ReviewModelList> mReview;
    LayoutInflater inflater;
    SharedPreferences pref;
    Integer userId;

    public ReviewAdapter(Context context, ArrayList<ReviewModelList> mReview, View.OnClickListener clickListener) {
        this.context = context;
        this.mReview = mReview;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.review_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.review.setText(mReview.get(position).review);
        holder.title.setText(mReview.get(position).authorName);
        holder.date.setText(mReview.get(position).createdAt);
        // Going through String.valueOf lets any numeric rating be parsed; for example 4 becomes
        // "4" and then 4.0f.
        holder.review_rating.setRating(Float.parseFloat(String.valueOf(mReview.get(position).rating)));
        Picasso.get().load(mReview.get(position).authorImage).fit().centerInside().into(holder.imageView);
        // The tag is set on every bind, so a recycled delete control points at the review it now
        // shows, not the one it showed before.
        holder.review_delete.setTag(mReview.get(position));
        holder.review_delete.setOnClickListener(clickListener);
        pref = context.getSharedPreferences("Mypref", context.MODE_PRIVATE);
        // 0 is the default when no user id is stored and stands for no signed-in user.
        userId = pref.getInt("userid", 0);
        // Boxed to Integer so the equals checks below compare values.
        Integer reviewuserId = Integer.valueOf(mReview.get(position).reviewAuthorId);
        Log.d("deletebuttonapi", "onBindViewHolder:58 " + userId + " revauid " + reviewuserId);
        // recycled holders may have been hidden for another author's review
        holder.review_delete.setVisibility(View.VISIBLE);
        // Either check can hide the control. With user 12 on a review by 12 it stays visible. With
        // user 12 on a review by 7, the second check hides it. With no stored user (0), the first
        // check hides it even if the author id is also 0.
        if (userId.equals(0)) {
            Log.d("deletebuttonapi", "onBindViewHolder: 60 ");
            holder.review_delete.setVisibility(View.GONE);
        }
        if (!userId.equals(reviewuserId)) {
            Log.d("deletebuttonapi", "onBindViewHolder:66 ");
            holder.review_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mReview.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title, date, review, review_delete;
        RatingBar review_rating;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.review_userimage);
            title = itemView.findViewById(R.id.review_title);
            date = itemView.findViewById(R.id.review_date);
            review = itemView.findViewById(R.id.review_text);
            review_rating = itemView.findViewById(R.id.review_ratingBar);
            review_delete = itemView.findViewById(R.id.review_delete);
        }
    }

    public View.OnClickListener clickListener;

}
