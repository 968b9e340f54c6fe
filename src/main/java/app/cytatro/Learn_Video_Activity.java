/*
 * Shows one post. The user id comes from "Mypref", and the post id and an optional list copy come
 * from the Intent; onCreate decides once whether paid content is open. It then starts a view-count
 * call, getPostDetails and getcommentmethod. The details reply replaces post and calls showPost,
 * which either hides the body behind the pay label or fills in text, video, audio, PDF and
 * subtitles. One onClick serves both the page's buttons and the comment rows' reply and delete
 * buttons, which carry their comment in the view tag. Plain threads fetch the PDF and subtitles
 * and hand results back through a main-thread Handler.
 */
package app.cytatro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.ModelClasses.AddComment;
import app.cytatro.ModelClasses.CommentModel;
import app.cytatro.ModelClasses.CommentModelList;
import app.cytatro.ModelClasses.LearnModelList;
import app.cytatro.ModelClasses.LikeModel;
import app.cytatro.ModelClasses.UserLearn;
import app.cytatro.backgroundservices.BackgroundAudioService;
import app.cytatro.quizzes.ui.QuizListActivity;

import com.preference.PowerPreference;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import nl.changer.audiowife.AudioWife;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * The post page, opened from the Learn grid and an author's posts ("type" "learn", "info" bundle
 * with the LearnModelList under "data") and from Library ("type" "saved", a BookmarkPostDatum).
 * Shows the post from getPostDetails, its comments with replies, and its author, edit, quiz,
 * audio, subtitle and PDF parts.
 */
public class Learn_Video_Activity extends AppCompatActivity implements View.OnClickListener, SubtitleRecyclerViewAdapter.onSubtitleTouchListener {

    /**
     * The author whose page AuthorProfilePage shows; "00" means none was picked.
     */
    public static String authorID = "00";

    /**
     * Boxed id from the "post_id" extra, passed unchanged to every server call of this page.
     */
    Integer postId;
    /**
     * 0 when "Mypref" holds no "userid"; addComment treats 0 as logged out.
     */
    Integer userId;
    /**
     * Set by isOpen in onCreate and set to true after a successful payment; getPostDetails never
     * recomputes it.
     */
    boolean unlocked;
    /**
     * Null until the list copy or the details reply arrives; onClick skips all post buttons while
     * it is null.
     */
    LearnModelList post;
    ProgressDialog mDialog;
    TextView title, content, authorName, paidLabel;
    ImageView image;
    CircleImageView authorImage;
    VideoView videoView;
    Button likeBtn, bookmarkBtn, quizBtn, editBtn, audioBtn, pdfBtn, payBtn, sendBtn;
    EditText commentEdit;
    RecyclerView commentRecycler, subtitleRecycler;
    CommentListAdapter commentListAdapter;
    ArrayList<CommentModelList> comments = new ArrayList<>();
    SubtitleRecyclerViewAdapter subtitleAdapter;
    /**
     * Null until loadSubtitles runs; showPost uses null as the sign to start loading, so loading
     * happens once per page.
     */
    List<Caption> captions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_video);

        SharedPreferences pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        userId = pref.getInt("userid", 0);
        Intent intent = getIntent();
        // getSerializableExtra gives null when the extra is absent.
        postId = (Integer) intent.getSerializableExtra("post_id");
        Bundle info = intent.getBundleExtra("info");
        // Only the "info" bundle carries a copy of the post. When data is neither of the two types
        // checked below, post stays null and unlocked keeps its default false.
        Object data = info == null ? null : info.getSerializable("data");

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        title = findViewById(R.id.post_page_title);
        content = findViewById(R.id.post_page_content);
        authorName = findViewById(R.id.post_page_author_name);
        authorImage = findViewById(R.id.post_page_author_image);
        paidLabel = findViewById(R.id.post_page_paid_label);
        image = findViewById(R.id.post_page_image);
        videoView = findViewById(R.id.post_page_video);
        likeBtn = findViewById(R.id.post_page_like);
        bookmarkBtn = findViewById(R.id.post_page_bookmark);
        quizBtn = findViewById(R.id.post_page_quiz);
        editBtn = findViewById(R.id.post_page_edit);
        audioBtn = findViewById(R.id.post_page_audio);
        pdfBtn = findViewById(R.id.post_page_pdf);
        payBtn = findViewById(R.id.post_page_pay);
        sendBtn = findViewById(R.id.post_page_comment_send);
        commentEdit = findViewById(R.id.post_page_comment_edit);
        commentRecycler = findViewById(R.id.post_page_comments);
        subtitleRecycler = findViewById(R.id.post_page_subtitles);

        // The adapter wraps the same comments list that getcommentmethod later clears and refills.
        commentRecycler.setLayoutManager(new LinearLayoutManager(this));
        commentListAdapter = new CommentListAdapter(this, comments, this);
        commentRecycler.setAdapter(commentListAdapter);

        // Free posts, the author's own and bought ones are open, as the lists that start this
        // page decide.
        if (data instanceof LearnModelList) {
            post = (LearnModelList) data;
            // Uses the list copy's paid flags, because the details fetched later are not trusted
            // for already_paid.
            unlocked = isOpen(post.getPaid_post(), post.getPostAuthor(), post.getAlready_paid());
            showPost();
        } else if (data instanceof BookmarkPostDatum) {
            // For a saved post only the title is shown now. post stays null, so the details reply
            // keeps its own already_paid and followstatus values.
            BookmarkPostDatum saved = (BookmarkPostDatum) data;
            unlocked = isOpen(saved.paidPost, saved.postAuthor, saved.alreadyPaid);
            title.setText(saved.postTitle);
        }

        authorName.setOnClickListener(this);
        authorImage.setOnClickListener(this);
        likeBtn.setOnClickListener(this);
        bookmarkBtn.setOnClickListener(this);
        quizBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        audioBtn.setOnClickListener(this);
        pdfBtn.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        // Records a view; the reply is only logged and a failure is ignored.
        ApiClient.getApiClient().create(ApiInterface.class).getPostView(postId).enqueue(new Callback<PostViewModelList>() {
            @Override
            public void onResponse(Call<PostViewModelList> call, retrofit2.Response<PostViewModelList> response) {
                Log.d("postpage", "views " + (response.body() == null ? null : response.body().postView));
            }

            @Override
            public void onFailure(Call<PostViewModelList> call, Throwable t) {
            }
        });
        // Details and comments load in parallel. Their replies can come back in either order,
        // since each updates only its own views.
        getPostDetails();
        getcommentmethod();
    }

    /**
     * Open when the post is not marked paid, when this user wrote it, or when it is marked already
     * paid. Example: paidPost "true", postAuthor "7", alreadyPaid "false" and userId 7 gives true
     * through the author test. A null paidPost counts as free, because "true".equals(null) is
     * false.
     */
    private boolean isOpen(String paidPost, String postAuthor, String alreadyPaid) {
        return !"true".equals(paidPost) || String.valueOf(userId).equals(postAuthor) || "true".equals(alreadyPaid);
    }

    private void getPostDetails() {
        ApiClient.getApiClient().create(ApiInterface.class).getPostDetails(postId).enqueue(new Callback<UserLearn>() {
            @Override
            public void onResponse(Call<UserLearn> call, retrofit2.Response<UserLearn> response) {
                UserLearn body = response.body();
                // Only the first row is used. A null body or an empty list leaves the page as it
                // was.
                if (body != null && body.getmLearn() != null && !body.getmLearn().isEmpty()) {
                    LearnModelList details = body.getmLearn().get(0);
                    // The list's copy knows whether this user paid; the details do not.
                    if (post != null) {
                        details.already_paid = post.already_paid;
                        details.followstatus = post.followstatus;
                    }
                    // From here on, clicks use the fresh row's ids and URLs.
                    post = details;
                    showPost();
                }
            }

            @Override
            public void onFailure(Call<UserLearn> call, Throwable t) {
                Toast.makeText(Learn_Video_Activity.this, "Error in post " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs after each change to post or unlocked. The header, like count and edit button are set
     * for every post; the body only when unlocked.
     */
    private void showPost() {
        title.setText(post.getPostTitle());
        authorName.setText(post.getAuthorName());
        Picasso.get().load(post.getAuthorProfileImage()).into(authorImage);
        // A null count shows as 0. Example: with a count of 5 the text is the posts_like string
        // followed by " (5)".
        likeBtn.setText(getString(R.string.posts_like) + " (" + (post.postLikeCount == null ? "0" : post.postLikeCount) + ")");
        // String.valueOf turns userId into decimal text so it can match the string author id; for
        // example, 12 matches "12".
        editBtn.setVisibility(String.valueOf(userId).equals(post.getPostAuthor()) ? View.VISIBLE : View.GONE);
        if (post.getPostImageUrl() != null && !post.getPostImageUrl().isEmpty()) {
            Picasso.get().load(post.getPostImageUrl()).into(image);
        }
        // Locked: content is emptied and the method returns. The video, audio, PDF and subtitle
        // steps below never run, so those views keep whatever state they had.
        if (!unlocked) {
            content.setText("");
            paidLabel.setVisibility(View.VISIBLE);
            paidLabel.setText(post.Paid_post_subscribe);
            payBtn.setVisibility(View.VISIBLE);
            return;
        }
        paidLabel.setVisibility(View.GONE);
        payBtn.setVisibility(View.GONE);
        // Content is HTML; a null value becomes empty text.
        content.setText(Html.fromHtml(post.getPostContent() == null ? "" : post.getPostContent()));
        String video = videoUrl();
        // Only the first usable source is loaded. setVideoURI prepares the video but does not
        // start playback.
        if (video != null) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(video));
        }
        // notEmpty treats the text "false" the same as a missing file.
        audioBtn.setVisibility(notEmpty(post.audioFileUrl) ? View.VISIBLE : View.GONE);
        pdfBtn.setVisibility(notEmpty(post.pdfFileUrl) ? View.VISIBLE : View.GONE);
        // The captions check stops a second showPost, after the details reply or a payment, from
        // fetching the subtitles again.
        if (notEmpty(post.subtitleName) && captions == null) {
            loadSubtitles(post.subtitleName);
        }
    }

    /**
     * Tries the sources in a fixed order: attachment, videoUrl, instaVideoUrl, then the Facebook
     * URL. The first one that passes notEmpty wins; for example, an attachment of "false" with
     * videoUrl set returns videoUrl. Returns null when none passes.
     */
    private String videoUrl() {
        for (String url : new String[]{post.getVideo_attachment_url(), post.videoUrl, post.instaVideoUrl, post.getFacebook_video_url()}) {
            if (notEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    /**
     * Example: null, "" and "false" give false; "a.mp3" gives true.
     */
    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty() && !s.equals("false");
    }

    /**
     * Reloads the comments of this post and their replies.
     */
    public void getcommentmethod() {
        // Fetches every comment of postId, together with its replies, in one call.
        ApiClient.getApiClient().create(ApiInterface.class).getComments(postId).enqueue(new Callback<CommentModel>() {
            @Override
            public void onResponse(Call<CommentModel> call, retrofit2.Response<CommentModel> response) {
                CommentModel body = response.body();
                // Clearing before adding means a reload never doubles the rows. A null body or
                // null data leaves the list empty.
                comments.clear();
                if (body != null && body.getData() != null) {
                    comments.addAll(body.getData());
                }
                // A new adapter is set over the same list instead of notifying the old one, so the
                // view rebinds every row.
                commentListAdapter = new CommentListAdapter(Learn_Video_Activity.this, comments, Learn_Video_Activity.this);
                commentRecycler.setAdapter(commentListAdapter);
            }

            @Override
            public void onFailure(Call<CommentModel> call, Throwable t) {
                // A failed reload keeps the previous rows on screen, because clear runs only
                // inside onResponse.
                Log.d("postpage", "comments: " + t.getMessage());
            }
        });
    }

    /**
     * parentId 0 posts a top-level comment; a comment's id posts a reply to that comment. Either
     * way the whole list reloads after the server answers.
     */
    private void addComment(String text, Integer parentId) {
        // Logged-out users (userId 0) are sent to login, and nothing is posted.
        if (userId == 0) {
            Toast.makeText(this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginNewActivity.class));
            return;
        }
        // Blank or space-only text is refused; the trimmed text is what gets sent.
        if (text.trim().isEmpty()) {
            Toast.makeText(this, "Please add comment", Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog.show();
        ApiClient.getApiClient().create(ApiInterface.class).getAddComment(postId, userId, text.trim(), parentId).enqueue(new Callback<AddComment>() {
            @Override
            public void onResponse(Call<AddComment> call, retrofit2.Response<AddComment> response) {
                mDialog.dismiss();
                AddComment body = response.body();
                if (body != null) {
                    Toast.makeText(Learn_Video_Activity.this, body.message, Toast.LENGTH_SHORT).show();
                }
                // Reloads even when the body is null, so the list shows whatever the server now
                // holds.
                getcommentmethod();
            }

            @Override
            public void onFailure(Call<AddComment> call, Throwable t) {
                mDialog.dismiss();
                Toast.makeText(Learn_Video_Activity.this, "Error in PostComments" + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Serves both top-level comments and replies. The list reloads after any server answer,
     * whether the delete succeeded or not, but not after a network failure.
     */
    private void deleteComment(Integer commentId) {
        mDialog.show();
        ApiClient.getApiClient().create(ApiInterface.class).delcomment(commentId, userId).enqueue(new Callback<DelcommentModel>() {
            @Override
            public void onResponse(Call<DelcommentModel> call, retrofit2.Response<DelcommentModel> response) {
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
    public void onClick(View v) {
        // Comment-row buttons and send are handled first, since they need no post. Every later
        // branch waits until post is set.
        int id = v.getId();
        if (id == R.id.replyEnter) {
            // The reply box is the clicked button's sibling in the same row.
            EditText reply = ((View) v.getParent()).findViewById(R.id.replyedittext);
            // The tag holds the parent CommentModelList, so its id becomes the reply's parentId.
            addComment(reply.getText().toString(), ((CommentModelList) v.getTag()).id);
        } else if (id == R.id.deletetextview) {
            deleteComment(((CommentModelList) v.getTag()).id);
        } else if (id == R.id.deletechild) {
            // Reply rows carry a CommentChild in their tag instead of a CommentModelList.
            deleteComment(((CommentModelList.CommentChild) v.getTag()).id);
        } else if (id == R.id.post_page_comment_send) {
            addComment(commentEdit.getText().toString(), 0);
            // The box is cleared at once, even when addComment refused the text or the call later
            // fails.
            commentEdit.setText("");
        } else if (post == null) {
            return;
        } else if (id == R.id.post_page_author_name || id == R.id.post_page_author_image) {
            authorID = post.getPostAuthor();
            // AuthorProfilePage shows its follow star from this.
            getSharedPreferences("Mypref", MODE_PRIVATE).edit().putString("followstatus", "true".equals(post.getFollowstatus()) ? "Unfollow" : "Follow").apply();
            Intent intent = new Intent(this, AuthorProfilePage.class);
            intent.putExtra("authorID", authorID);
            startActivity(intent);
        } else if (id == R.id.post_page_edit) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", post);
            // Posts with a video source or the "video" format open the video editor; all others
            // open the image editor.
            Intent intent = new Intent(this, videoUrl() != null || "video".equals(post.format) ? EditPostActivity.class : EditPostImageActivity.class);
            intent.putExtra("info", bundle);
            intent.putExtra("userid", userId.intValue());
            startActivity(intent);
        } else if (id == R.id.post_page_quiz) {
            Intent intent = new Intent(this, QuizListActivity.class);
            intent.putExtra(QuizListActivity.POST_ID_INTENT_KEY, postId.intValue());
            intent.putExtra(QuizListActivity.USER_ID_INTENT_KEY, userId.intValue());
            startActivity(intent);
        } else if (id == R.id.post_page_like) {
            // On success the reply's count is stored into post, so a later showPost shows the new
            // number.
            ApiClient.getApiClient().create(ApiInterface.class).getLike(postId, userId).enqueue(new Callback<LikeModel>() {
                @Override
                public void onResponse(Call<LikeModel> call, retrofit2.Response<LikeModel> response) {
                    LikeModel body = response.body();
                    if (body != null && Boolean.TRUE.equals(body.status)) {
                        post.postLikeCount = body.postLikeCount;
                        likeBtn.setText(getString(R.string.posts_like) + " (" + body.postLikeCount + ")");
                    } else if (body != null) {
                        Toast.makeText(Learn_Video_Activity.this, body.message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LikeModel> call, Throwable t) {
                }
            });
        } else if (id == R.id.post_page_bookmark) {
            // Arguments go in the order userId, then postId, the reverse of getLike.
            ApiClient.getApiClient().create(ApiInterface.class).addBookmark(userId, postId).enqueue(new Callback<AddBookmarlModel>() {
                @Override
                public void onResponse(Call<AddBookmarlModel> call, retrofit2.Response<AddBookmarlModel> response) {
                    if (response.body() != null) {
                        Toast.makeText(Learn_Video_Activity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AddBookmarlModel> call, Throwable t) {
                }
            });
        } else if (id == R.id.post_page_pay) {
            // On status true the page opens without a new details fetch: unlocked and already_paid
            // are set, then showPost fills in the body.
            ApiClient.getApiClient().create(ApiInterface.class).postPay(postId, userId).enqueue(new Callback<PostPaidList>() {
                @Override
                public void onResponse(Call<PostPaidList> call, retrofit2.Response<PostPaidList> response) {
                    PostPaidList body = response.body();
                    if (body != null) {
                        Toast.makeText(Learn_Video_Activity.this, body.message, Toast.LENGTH_SHORT).show();
                        if (Boolean.TRUE.equals(body.status)) {
                            unlocked = true;
                            // Keeping already_paid on post means a later details reply copies it
                            // again (see getPostDetails).
                            post.already_paid = "true";
                            showPost();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PostPaidList> call, Throwable t) {
                }
            });
        } else if (id == R.id.post_page_audio) {
            // AudioWife is one shared player. If it is playing, the press stops
            // BackgroundAudioService. Otherwise the player is set up with this post's audio URL
            // and the service is started. The button text follows each press, not the player's
            // real state.
            AudioWife audioWife = AudioWife.getInstance();
            if (audioWife.isPlaying()) {
                stopService(new Intent(this, BackgroundAudioService.class));
                audioBtn.setText(R.string.posts_play_audio);
            } else {
                audioWife.init(getApplicationContext(), Uri.parse(post.audioFileUrl));
                startService(new Intent(this, BackgroundAudioService.class));
                audioBtn.setText(R.string.posts_pause_audio);
            }
        } else if (id == R.id.post_page_pdf) {
            openPdf(post.pdfFileUrl);
        }
    }

    // Downloads the PDF into the cache, hands its path on as "filename" and opens the reader.
    private void openPdf(final String url) {
        mDialog.show();
        // One cache file per post id, so opening the PDF again overwrites the earlier download.
        final File file = new File(getCacheDir(), "post_" + postId + ".pdf");
        final Handler main = new Handler(Looper.getMainLooper());
        // execute blocks, so the download and file write run on a plain thread; all UI work goes
        // back through the main Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    Response response = MyOkHttpClient.getInstant().getOkHttpClient()
                            .newCall(new Request.Builder().url(url).get().build()).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            // The whole body is read into memory before it is written.
                            out.write(response.body().bytes());
                        }
                        // ok becomes true only after the file is written. A non-2xx status or any
                        // exception leaves it false.
                        ok = true;
                    }
                } catch (Exception e) {
                    Log.d("postpage", "pdf: " + e);
                }
                // A final copy is needed so the inner Runnable can read the result.
                final boolean done = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        if (done) {
                            // The path is not put in the Intent; PdfShowActivity gets it through
                            // this preference.
                            PowerPreference.getDefaultFile().setString("filename", file.getAbsolutePath());
                            startActivity(new Intent(Learn_Video_Activity.this, PdfShowActivity.class));
                        } else {
                            Toast.makeText(Learn_Video_Activity.this, "Error in PDF", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    // Fetches the video's subtitles off the main thread and shows the main language beside the
    // first other one.
    private void loadSubtitles(final String videoName) {
        // captions is set to an empty list before the thread starts, so a showPost call during the
        // fetch does not start a second one.
        captions = new ArrayList<>();
        subtitleAdapter = new SubtitleRecyclerViewAdapter(this);
        subtitleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        subtitleRecycler.setAdapter(subtitleAdapter);
        new SnapHelperOneByOne().attachToRecyclerView(subtitleRecycler);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking fetch; its result goes back to the main thread before any view is
                // touched.
                final List<Caption> fetched = SubtitleDownloadHandler.fetchSubtitleForVideo(videoName);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is shown for a null or empty result. captions stays an empty
                        // list, so this page does not fetch again.
                        if (fetched == null || fetched.isEmpty()) {
                            return;
                        }
                        captions = fetched;
                        String mainCode = Caption.getMainVideoLanguageCode();
                        String[] codes = new String[fetched.size()];
                        // mainCaption starts as the first entry and is replaced by the entry
                        // matching the main code; chosen is the first entry with another code.
                        // Example: codes en, fr, de with main en give main en and chosen fr. With
                        // only en, chosen falls back to en.
                        Caption mainCaption = fetched.get(0);
                        Caption chosen = null;
                        for (int i = 0; i < fetched.size(); i++) {
                            codes[i] = fetched.get(i).getLanguageCode();
                            if (codes[i].equals(mainCode)) {
                                mainCaption = fetched.get(i);
                            } else if (chosen == null) {
                                chosen = fetched.get(i);
                            }
                        }
                        if (chosen == null) {
                            chosen = mainCaption;
                        }
                        subtitleRecycler.setVisibility(View.VISIBLE);
                        subtitleAdapter.setAvailableLanguages(codes);
                        subtitleAdapter.setCurrentLanguageCode(chosen.getLanguageCode());
                        subtitleAdapter.setOnTouchSubtitleListener(Learn_Video_Activity.this);
                        subtitleAdapter.setMainLanguageSubtitles(mainCaption.getSubtitles());
                        subtitleAdapter.setData(chosen.getSubtitles());
                    }
                });
            }
        }).start();
    }

    /**
     * Touching the subtitles pauses a playing video.
     */
    @Override
    public void onTouchSubtitle() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onReleaseSubtitle() {
        // Releasing starts the video whenever the view is shown, even if it was paused before the
        // touch.
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.start();
        }
    }

    /**
     * Subtitle dialogs reuse the same pause and resume steps.
     */
    @Override
    public void onShowDialog() {
        onTouchSubtitle();
    }

    @Override
    public void onDismissDialog() {
        onReleaseSubtitle();
    }

    /**
     * Every caption with a matching code sets the data, so with duplicate codes the last one wins.
     * An unknown code, or empty captions, changes nothing.
     */
    @Override
    public void onChangeLanguage(String languageId) {
        for (Caption caption : captions) {
            if (caption.getLanguageCode().equals(languageId)) {
                subtitleAdapter.setCurrentLanguageCode(languageId);
                subtitleAdapter.setData(caption.getSubtitles());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter exists only after loadSubtitles has run.
        if (subtitleAdapter != null) {
            subtitleAdapter.removeOnTouchSubtitleListener();
        }
        // Dismissed here so no dialog stays attached to a finished activity.
        mDialog.dismiss();
        super.onDestroy();
    }
}
