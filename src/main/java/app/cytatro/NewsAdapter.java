/*
 * Binds news posts to grid cells and routes taps on them. Each cell shows the post's title,
 * counters, date, cover image and author picture, plus one button. The button reads "Free" for
 * unpaid posts, "view post" for paid posts the user wrote or already bought, and the post's price
 * otherwise. The click handler repeats the same three-way test against the user id in "Mypref".
 * The first two cases open NewsSingle with the post, while the not-yet-bought case calls the
 * category list endpoint and, when it answers, starts News again.
 */
package app.cytatro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.NewsModelList;
import app.cytatro.ModelClasses.UserLearn;

import com.preference.PowerPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the list by reference, so a caller that changes it must call a notify method for the grid
 * to catch up.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyHolder> {
    Context context;
    ArrayList<NewsModelList> newsModelLists;

    LayoutInflater inflater;

    public NewsAdapter(Context context, ArrayList<NewsModelList> newsModelLists) {
        this.context = context;
        this.newsModelLists = newsModelLists;
        // The inflater is taken once from the constructor context and reused for every cell.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.news_recycler, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Holders are recycled, so both buttons are hidden first and exactly one is made visible
        // below; otherwise a reused cell could keep a button from an earlier post.
        holder.paidbtn.setVisibility(View.GONE);
        holder.freebtn.setVisibility(View.GONE);
        holder.title.setText(newsModelLists.get(position).getPostTitle());
        holder.view.setText(newsModelLists.get(position).getPostViews());
        holder.comment.setText(newsModelLists.get(position).getCommentCount());
        holder.like.setText(newsModelLists.get(position).getPostLikeCount());
        holder.date.setText(newsModelLists.get(position).getPostDate());
        // Picasso loads both images asynchronously into the holder's ImageViews, using the URLs
        // straight from the post.
        Picasso.get().load(newsModelLists.get(position).getPostImageUrl()).into(holder.image);
        Picasso.get().load(newsModelLists.get(position).getAuthorProfileImage()).into(holder.nprofile);

        SharedPreferences preferences=context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        // This is read on every bind and is 0 when no user id is stored.
        int user_id=preferences.getInt("userid",0);
        Log.d("clickhereurl","user id "+user_id);
        // paid_post is compared with the string "true"; any other value, such as "false", counts
        // as a free post.
        if(newsModelLists.get(position).getPaid_post().equals("true")){
            Log.d("lkjlkj", " if1");
            // postAuthor must be a decimal string for Integer.valueOf. For example, user 7 with
            // author "7" gets "view post", while author "12" falls through to the already_paid
            // test.
            if(user_id==Integer.valueOf(newsModelLists.get(position).getPostAuthor())){
                Log.d("lkjlkj","if2 ");
                holder.paidbtn.setVisibility(View.VISIBLE);
                holder.paidbtn.setText("view post");
                Log.d("lkjlkj", " ");
            }else {
                if(newsModelLists.get(position).getAlready_paid().equals("true")){
                    Log.d("lkjlkj","if3 ");
                    holder.paidbtn.setVisibility(View.VISIBLE);
                    holder.paidbtn.setText("view post");
                }else {
                    Log.d("lkjlkj", "else3 ");
                    holder.paidbtn.setVisibility(View.VISIBLE);
                    // A paid post the user neither wrote nor bought uses its price text as the
                    // label; for example, paid_post_value "5" gives a button reading "5".
                    holder.paidbtn.setText(newsModelLists.get(position).getPaid_post_value());
                }
            }

        }else {
            Log.d("lkjlkj", "else1 ");
            holder.freebtn.setVisibility(View.VISIBLE);
            holder.freebtn.setText("Free");
        }
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call; the count is the size of the list passed to the
        // constructor.
        Log.d("newsdata","news "+newsModelLists.size());
        return newsModelLists.size();
    }

    /**
     * Looks up the cell's views once and attaches one click listener per holder. The listener
     * reads the holder's current position at tap time, so it follows the holder when it is rebound
     * to another post.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView title, view, comment, like, date;
        ImageView image, nprofile;
        Button paidbtn, freebtn;

        public MyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.post_title_Textvpost_news);
            view = itemView.findViewById(R.id.post_learn_view_news);
            comment = itemView.findViewById(R.id.post_learn_comments_news);

            like = itemView.findViewById(R.id.post_learn_like_news);
            date = itemView.findViewById(R.id.post_learn_postdate_news);
            image = itemView.findViewById(R.id.post_learnImg_news);
            nprofile=itemView.findViewById(R.id.nprofile);

            paidbtn=itemView.findViewById(R.id.paidbtn);
            freebtn=itemView.findViewById(R.id.freebtn);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context, NewsSingle.class);
                    Bundle bundle = new Bundle();
                    // The post object travels serialized under "datanews" inside the "infonews"
                    // bundle, with its id also sent separately as "post_idnews". putSerializable
                    // requires NewsModelList to be Serializable.
                    bundle.putSerializable("datanews", newsModelLists.get(getPosition()));
                    intent1.putExtra("infonews", bundle);
                    intent1.putExtra("post_idnews", newsModelLists.get(getPosition()).getiD());

                    SharedPreferences preferences=context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
                    int user_id=preferences.getInt("userid",0);
                    Log.d("clickhereurl","user id "+user_id);
                    // The branch order matches onBindViewHolder, so the label a user sees matches
                    // what the tap does.
                    if(newsModelLists.get(getPosition()).getPaid_post().equals("true")){
                        Log.d("lkjlkj", " if1");
                        if(user_id==Integer.valueOf(newsModelLists.get(getPosition()).getPostAuthor())){
                            Log.d("lkjlkj","if2 ");
                            context.startActivity(intent1);
                        }else {
                            if(newsModelLists.get(getPosition()).getAlready_paid().equals("true")){
                                Log.d("lkjlkj","if3 ");
                                context.startActivity(intent1);
                            }else {
                                Log.d("lkjlkj", "else3 ");

                                // Reapplies the saved language to the context's resources, and
                                // sends the same code as the request's language argument with
                                // category 0.
                                String language=PowerPreference.getDefaultFile().getString("lang", "en");
                                Log.d("0210log", "onClick:163 adpter "+language);
                                Locale locale1 = new Locale(language);
                                Locale.setDefault(locale1);
                                Configuration config1 = new Configuration();
                                config1.locale = locale1;
                                context.getResources().updateConfiguration(config1, context.getResources().getDisplayMetrics());

                                ApiClient.getApiClient().create(ApiInterface.class).getpostCategoryList(0,language).enqueue(new
                                                                                                                  Callback<UserLearn>() {
                                                                                                                      @Override
                                                                                                                      public void onResponse(Call<UserLearn> call, Response<UserLearn> response) {
                                                                                                                          Log.d("mnbmnb","onResponse: ");
                                                                                                                          // Any response, whatever its status or body, starts
                                                                                                                          // a fresh News screen without reading the reply.
                                                                                                                          // onFailure only logs, so a failed call leaves the
                                                                                                                          // user where they were.
                                                                                                                          context.startActivity(new Intent(context, News.class));
                                                                                                                      }

                                                                                                                      @Override
                                                                                                                      public void onFailure(Call<UserLearn> call, Throwable t) {
                                                                                                                          Log.d("mnbmnb","onFailure: ");
                                                                                                                      }
                                                                                                                  });
                            }
                        }

                    }else {
                        Log.d("lkjlkj", "else1 ");
                        context.startActivity(intent1);
                    }

                }
            });

        }
    }
}
