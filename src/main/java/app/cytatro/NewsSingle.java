/*
 * Shows one news post and its comment thread. onCreate reads the post from the intent, fills in
 * the title, date, HTML content and image, inflates one view per news item, then loads the
 * comments. The activity itself is the click listener for the send button and, through the
 * adapter, for each comment's reply and delete views, so onClick routes all of them. Sending or
 * deleting goes through Retrofit and, once answered, calls getcommentmethod to reload the list.
 * replyTo carries the comment being answered from a Reply click to the next send.
 */
package app.cytatro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.ModelClasses.AddComment;
import app.cytatro.ModelClasses.CommentModel;
import app.cytatro.ModelClasses.CommentModelList;
import app.cytatro.ModelClasses.NewsModelList;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One news post ("infonews" bundle with the NewsModelList under "datanews", id "post_idnews"):
 * its items and its comments, where Reply on a comment makes the next comment a reply to it.
 */
public class NewsSingle extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the post_idnews extra; every comment load, add and delete uses it.
     */
    Integer postId;
    Integer userId;
    /**
     * 0 sends a top-level comment; a Reply click sets it to that comment's id, and any answer to a
     * send resets it.
     */
    Integer replyTo = 0;
    NewsModelList news;
    ProgressDialog mDialog;
    TextView replyToText;
    EditText commentEdit;
    RecyclerView commentRecycler;
    CommentListAdapterNews commentListAdapterNews;
    /**
     * The same list is cleared and refilled on every reload and handed to each new adapter.
     */
    ArrayList<CommentModelList> comments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_single);
        SharedPreferences pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        userId = pref.getInt("userid", 0);
        Intent intent = getIntent();
        // Cast from a Serializable extra, so the sender must have put an Integer.
        postId = (Integer) intent.getSerializableExtra("post_idnews");
        Bundle bundle = intent.getBundleExtra("infonews");
        news = (NewsModelList) bundle.getSerializable("datanews");

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        ((TextView) findViewById(R.id.news_single_title)).setText(news.getPostTitle());
        ((TextView) findViewById(R.id.news_single_date)).setText(news.getPostDate());
        ((TextView) findViewById(R.id.news_single_content)).setText(Html.fromHtml(news.postContent == null ? "" : news.postContent));
        ImageView image = findViewById(R.id.news_single_image);
        if (news.getPostImageUrl() != null && !news.getPostImageUrl().isEmpty()) {
            Picasso.get().load(news.getPostImageUrl()).into(image);
        }
        LinearLayout items = findViewById(R.id.news_single_items);
        if (news.newsDatas != null) {
            // Each news item inflates its own row with attachToRoot false, and the row is then
            // added by hand. An item's picture loads only when it has a media file.
            for (NewsData data : news.newsDatas) {
                View item = LayoutInflater.from(this).inflate(R.layout.news_data_item, items, false);
                ((TextView) item.findViewById(R.id.news_data_title)).setText(data.newsTitle);
                ((TextView) item.findViewById(R.id.news_data_content)).setText(data.newsContent);
                if (data.mediaFile != null && !data.mediaFile.isEmpty()) {
                    Picasso.get().load(data.mediaFile).into((ImageView) item.findViewById(R.id.news_data_media));
                }
                items.addView(item);
            }
        }

        replyToText = findViewById(R.id.news_single_reply_to);
        commentEdit = findViewById(R.id.news_single_comment_edit);
        Button send = findViewById(R.id.news_single_comment_send);
        send.setOnClickListener(this);
        commentRecycler = findViewById(R.id.news_single_comments);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Passing this as the listener lets comment rows send their reply and delete clicks to
        // onClick.
        commentListAdapterNews = new CommentListAdapterNews(this, comments, this);
        commentRecycler.setAdapter(commentListAdapterNews);
        getcommentmethod();
    }

    /**
     * Reloads the comments of this news post and their replies.
     */
    public void getcommentmethod() {
        ApiClient.getApiClient().create(ApiInterface.class).getComments(postId).enqueue(new Callback<CommentModel>() {
            @Override
            public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                CommentModel body = response.body();
                // Cleared before refilling, so an answer with no body or no data shows an empty
                // list.
                comments.clear();
                if (body != null && body.getData() != null) {
                    comments.addAll(body.getData());
                }
                // A new adapter is set each time over the same list, rather than notifying the old
                // one.
                commentListAdapterNews = new CommentListAdapterNews(NewsSingle.this, comments, NewsSingle.this);
                commentRecycler.setAdapter(commentListAdapterNews);
            }

            @Override
            public void onFailure(Call<CommentModel> call, Throwable t) {
                Log.d("newssingle", "comments: " + t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reply and delete views carry their comment in the view tag; the delete view on a reply
        // row carries a CommentChild instead.
        if (id == R.id.replytextview) {
            CommentModelList comment = (CommentModelList) v.getTag();
            replyTo = comment.id;
            replyToText.setText(getString(R.string.posts_reply) + ": " + comment.getAuthorName());
            replyToText.setVisibility(View.VISIBLE);
            commentEdit.requestFocus();
        } else if (id == R.id.deletetextview) {
            deleteComment(((CommentModelList) v.getTag()).id);
        } else if (id == R.id.deletechild) {
            deleteComment(((CommentModelList.CommentChild) v.getTag()).id);
        } else if (id == R.id.news_single_comment_send) {
            addComment(commentEdit.getText().toString());
        }
    }

    private void addComment(String text) {
        // Commenting needs a login: userid 0 opens LoginNewActivity and leaves this screen open.
        if (userId == 0) {
            Toast.makeText(this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginNewActivity.class));
            return;
        }
        // Whitespace-only text is refused; otherwise the trimmed text is sent along with replyTo.
        if (text.trim().isEmpty()) {
            Toast.makeText(this, "Please add comment", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog.show();
        ApiClient.getApiClient().create(ApiInterface.class).getAddComment(postId, userId, text.trim(), replyTo).enqueue(new Callback<AddComment>() {
            @Override
            public void onResponse(Call<AddComment> call, Response<AddComment> response) {
                mDialog.dismiss();
                if (response.body() != null) {
                    Toast.makeText(NewsSingle.this, response.body().message, Toast.LENGTH_SHORT).show();
                }
                // The form and the reply target reset on any answer, even one without a body,
                // before the list reloads.
                commentEdit.setText("");
                replyTo = 0;
                replyToText.setVisibility(View.GONE);
                getcommentmethod();
            }

            @Override
            public void onFailure(Call<AddComment> call, Throwable t) {
                mDialog.dismiss();
                Toast.makeText(NewsSingle.this, "Error in PostComments" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void deleteComment(Integer commentId) {
        mDialog.show();
        // Deletes as the logged-in user. The list reloads on any answer, while a failure only
        // closes the dialog.
        ApiClient.getApiClient().create(ApiInterface.class).delcomment(commentId, userId).enqueue(new Callback<DelcommentModel>() {
            @Override
            public void onResponse(Call<DelcommentModel> call, Response<DelcommentModel> response) {
                mDialog.dismiss();
                getcommentmethod();
            }

            @Override
            public void onFailure(Call<DelcommentModel> call, Throwable t) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog is not left showing over a finished activity.
        mDialog.dismiss();
        super.onDestroy();
    }
}
