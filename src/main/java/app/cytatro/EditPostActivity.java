/*
 * Edit screen for an existing video post. onCreate reads a LearnModelList from the "info" bundle
 * of the launching intent, fills the form, paid flag and video preview from it, and starts two
 * fetches: one fills the category list, the other the parent-post spinner. Each edit of the URL
 * field replays the preview through PLayvideomethod, which picks the YouTube player, an Instagram
 * lookup or the plain video view. Picking an image or video uploads it at once and keeps the
 * returned attachment id in Imgid. The submit button sends one update call built from the fields,
 * the category id that CategoryAdapter leaves in the static newSingleTermid, and the parentId
 * chosen in the spinner; on success it opens Learn and finishes.
 */
package app.cytatro;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.LearnModelList;
import app.cytatro.ModelClasses.UserLearn;
import app.cytatro.staticmethod.CacheCopy;
import app.cytatro.staticmethod.ProgressRequestBody;

import bg.devlabs.fullscreenvideoview.FullscreenVideoView;
import bg.devlabs.fullscreenvideoview.listener.OnVideoCompletedListener;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.preference.PowerPreference;
import com.squareup.picasso.Picasso;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Extends YouTubeBaseActivity because the YouTube player API only lets a YouTubePlayerView
 * initialize inside such an activity. The UploadCallbacks methods below only show toasts.
 */
public class EditPostActivity extends YouTubeBaseActivity implements View.OnClickListener, ProgressRequestBody.UploadCallbacks{
    TextView title,chupanah;
    EditText tags,contentid,submitVideo_title,pointval,pointvalx,locatonbox;
    /**
     * Rebuilt on each successful parent-post fetch in spinJSON; postTitles and postIds are filled
     * from it.
     */
    private ArrayList<SpinnerModel> spinnerModels;
    Button subpost,imgshow;
    LinearLayout img,vid;
    ImageView iv;
    TextView et;
    /**
     * Request codes that onActivityResult uses to tell an image pick from a video pick.
     */
    int  PICK_IMAGE_REQUEST = 1;
    int PICK_VIDEO_REQUEST = 2;
    Bitmap bitmap;
    ArrayList  arrayList;
    /**
     * Content Uri of the last picked image or video; it is decoded for the preview and then
     * uploaded.
     */
    Uri filePath2;
    Integer selectedcate;
    /**
     * Static so the nested static CategoryAdapter can write them on a row tap. The submit handler
     * reads newSingleTermid. Being static, the values live as long as the process, not just this
     * activity instance.
     */
    static String newSingleTermid,newSingleTermName;
    String selectedcate1 = "";
    RecyclerView chkRecycler;
    CheckBox chkbox,chkboxx;
    LearnModelList modelList;
    /**
     * Read from the "Mypref" preferences as "userid", falling back to 0; sent with the category
     * fetch and with the update call.
     */
    Integer userId;ProgressBar progrss;
    SharedPreferences pref;
    /**
     * Static fields shared with CategoryAdapter.getsubcate and getSubModel, which write and read
     * them from the nested static adapters.
     */
    static ArrayList<MyResponsesub> modelArrayListSub;
    static ArrayList arrayListsub;
    static RecyclerView  chkRecyclersub;
    /**
     * point_check_post starts at 0 and becomes 1 when the post is paid; point_check has no start
     * value and stays null until chkbox is toggled. Both are sent as-is in the update call.
     */
    Integer point_check_post = 0,point_check;
    String point_check_value_content = "",point_check_value_post = "",point_check_value_content1 = "0",point_check_value_post1 = "0";
    private ProgressDialog mDialog;
    LinearLayout vidlayout;
    SearchableSpinner spinner;
    String parentId = "";
    /**
     * Counts spinner selection callbacks, so the first automatic one (fired when the adapter is
     * set) can be told from a user pick.
     */
    int selectionCount = 0;
    Switch ss;
    ArrayList<MyResponse> modelArrayList;
    /**
     * Parallel lists: index i of postTitles is shown in the spinner, and index i of postIds is
     * that post's id.
     */
    private ArrayList<String> postIds = new ArrayList<>();
    private ArrayList<String> postTitles = new ArrayList<>();
    String newSubcatTermName = "";
    /**
     * True while the URL field is empty, false once it holds text; set by the URL TextWatcher.
     */
    Boolean browsevid=true;
    FullscreenVideoView vv;
    MediaController mediacontroller;
    private onClickInterface onclickInterface;


    String yourUrl;
    String urll;
    String instaregex = "(https?:\\/\\/(?:www\\.)?instagram\\.com\\/p\\/([^/?#&]+)).*";
    String urlvalid = "^(http:\\/\\/|https:\\/\\/)?(www.)?([a-zA-Z0-9]+).[a-zA-Z0-9]*.[a-z]{3}.?([a-z]+)?$";

    /**
     * Request code passed with the storage permission request.
     */
    int STORAGE_PERMISSION_CODE = 123;
    /**
     * Reset to false before each non-YouTube playback starts.
     */
    boolean isContinuously = false;
    YouTubePlayerView youTubePlayerView;
    Uri uri;
    /**
     * Attachment id from the last successful upload. 0 means nothing was uploaded on this screen,
     * and the submit then sends an empty image id.
     */
    Integer Imgid = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
         // Asked for before any pick: getRealPathFromURI reads file paths that need storage read
         // access.
         requestStoragePermission();
        // Precondition: the launching intent must carry a bundle "info" holding a serializable
        // LearnModelList under "data". Without it, args or modelList is null and the reads below
        // throw.
        Bundle args = getIntent().getBundleExtra("info");
        modelList = (LearnModelList) args.getSerializable("data");
        Log.d("useridnumber", "" + modelList);
        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        userId=pref.getInt("userid",0);
         title=findViewById(R.id.title);
        vidlayout=findViewById(R.id.videolayout);
        title.setText("Edit Post Video");
        vidlayout.setVisibility(View.VISIBLE);

        ss=findViewById(R.id.switch1);
        vv = findViewById(R.id.videoView);
         iv=findViewById(R.id.thumbnail);

         et=findViewById(R.id.url);
         img=findViewById(R.id.imageLay);
         vid=findViewById(R.id.vidLay);

        youTubePlayerView = findViewById(R.id.youtubeplayervideo);

         imgshow=findViewById(R.id.imgbtn);
         subpost=findViewById(R.id.subpost);
         contentid=findViewById(R.id.contentid);
         tags=findViewById(R.id.tags);
         submitVideo_title=findViewById(R.id.submitVideo_title);

         chkRecycler = findViewById(R.id.chkRecycler1);
         locatonbox = findViewById(R.id.locatonbox);

         // The controller is anchored to the video view so its controls are laid out over it.
         mediacontroller = new MediaController(EditPostActivity.this);
         mediacontroller.setAnchorView(vv);

        // One non-cancelable dialog is shared by the submit and the image upload. PLayvideomethod
        // does nothing while it is showing.
        mDialog = new ProgressDialog(EditPostActivity.this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        chkbox=findViewById(R.id.chkboxvid);
        pointval=findViewById(R.id.pointvalvid);
        chupanah=findViewById(R.id.chupanahvid);
        chkboxx=findViewById(R.id.chkboxxvidd);
        pointvalx=findViewById(R.id.pointvalxvidd);

        chkRecyclersub = findViewById(R.id.chkRecyclersub1);

        spinner = findViewById(R.id.spCompanyi);


        spinner.setPrompt(getString(R.string.title));
        progrss=findViewById(R.id.progrssbarr);
        // The switch is hidden, so the user cannot toggle it and its listener below does not run
        // from a tap.
        ss.setVisibility(View.GONE);
        submitVideo_title.setText(modelList.getPostTitle());

        // The post's current thumbnail is loaded asynchronously into iv; a newly picked image
        // replaces it in onActivityResult.
        Picasso.get()
                .load(modelList.getPostImageUrl())
                .into(iv);

        // chkboxx gets its listener further down, so this setChecked does not run it; the paid
        // state is set here instead.
        if (modelList.ispaid) {
            chkboxx.setChecked(true);
            point_check_post = 1;
            pointvalx.setVisibility(View.VISIBLE);
            pointvalx.setText(modelList.getPaid_post_value());
        }

        // Stored content is HTML and is shown styled here. At submit, Html.toHtml turns the styled
        // text back into HTML.
        contentid.setText(Html.fromHtml(modelList.getPostContent()), TextView.BufferType.SPANNABLE);
        locatonbox.setText(modelList.getLocation());
        parentId = String.valueOf(modelList.getPostParent());
        Log.d("urrrllllll", "onCreate: "+modelList.facebook_video_url+" "+modelList.instaVideoUrl+" "+modelList.getVideo_attachment_url()+" "+modelList.videoUrl);

        // The preview URL is chosen in a fixed order: Facebook URL, Instagram URL, attachment URL,
        // then video URL. The first that is non-null and a valid web URL wins; if none qualifies,
        // et stays empty.
        if (modelList.getFacebook_video_url()!=null && Patterns.WEB_URL.matcher(modelList.getFacebook_video_url()).matches())
        {
            et.setText(modelList.getFacebook_video_url());
        }
        else if (modelList.instaVideoUrl!=null && Patterns.WEB_URL.matcher(modelList.instaVideoUrl).matches())
        {
            et.setText(modelList.instaVideoUrl);
        }
        else if (modelList.getVideo_attachment_url()!=null && Patterns.WEB_URL.matcher(modelList.getVideo_attachment_url()).matches())
        {
            et.setText(modelList.getVideo_attachment_url());
        }
        else
        if (modelList.videoUrl!=null && Patterns.WEB_URL.matcher(modelList.videoUrl).matches())
        {
            et.setText(modelList.videoUrl);
        }

        if (et.getText().toString().matches(".*(youtube|youtu.be).*")){
            youTubePlayerView.setVisibility(View.VISIBLE);
            vv.setVisibility(View.GONE);
            if (youTubePlayerView == null) return;
            youTubePlayerView.initialize(getString(R.string.youttubeApi), new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

                    // The id is the "v" parameter of a watch link, else the last path segment
                    // (youtu.be/ID); a link without a scheme is read as https.
                    String url = et.getText().toString();
                    Uri link = Uri.parse(url.contains("://") ? url : "https://" + url);
                    youTubePlayer.cueVideo(link.getQueryParameter("v") != null ? link.getQueryParameter("v") : link.getLastPathSegment());
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    Toast.makeText(getApplicationContext(), "Error in video url", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            youTubePlayerView.setVisibility(View.GONE);
            vv.setVisibility(View.VISIBLE);
            // Any other text, including an empty field, is handed to the fullscreen video view as
            // its source.
            vv.videoUrl(et.getText().toString());

        }

        // Added after the initial setText calls above, so filling the field in onCreate does not
        // trigger it; onCreate starts the first preview itself. Later edits, including the setText
        // from uploadVideoFile, do trigger it.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field only sets browsevid and leaves the current preview as it is.
                if(String.valueOf(et.getText()).equals("")) {
                    browsevid = true;
                }
                else{
                    Log.d("lkjlkj", "beforeTextChanged: not null");
                    browsevid=false;
                    // Runs on every change, so typing a URL character by character re-runs
                    // PLayvideomethod for each partial value.
                    PLayvideomethod();
                }

            }
        });

        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field makes the next focus select the whole URL for easy
                // replacement. Returning false lets the normal touch handling still run.
                et.setSelectAllOnFocus(true);
                return false;
            }
        });
        // Restarting on completion makes the plain video preview loop.
        vv.addOnVideoCompletedListener(new OnVideoCompletedListener() {
            @Override
            public void onFinished() {
                vv.play();
            }
        });

        // Both fetches run in parallel and their replies may arrive in either order; each fills
        // its own view.
        fetchCategories();

         fetchJSON();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter item ids equal positions, so posn indexes postIds. That list
                // runs parallel to the titles in postTitles.
                long posn = parent.getSelectedItemId();
                Log.d("Responsestring", "posn  " + posn);
                // Throws IndexOutOfBounds if the spinner shows an item without a matching entry in
                // postIds; the two lists are filled together, so their sizes match.
                parentId = postIds.get((int) posn);
                Log.d("Responsestring", "posn id  " + parentId);
                // Spinner reports a selection on its own once the adapter is set. That first call
                // (selectionCount == 0) clears parentId, so only a later pick by the user sets it.
                if (selectionCount == 0) {
                    parentId = "";
                    selectionCount++;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No selection leaves parentId empty, so the submit keeps the post's current
                // parent.
                parentId = "";

            }
        });

        chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                // Checking shows the points field and its label. The value is read from pointval
                // only at submit.
                if(isChecked) {
                    point_check = 1;
                    pointval.setVisibility(View.VISIBLE);
                    chupanah.setVisibility(View.VISIBLE);
                }else {
                    // Unchecking clears the field first, so the value read at submit is "" and
                    // point_check is sent as 0.
                    pointval.setText("");
                    point_check_value_content= pointval.getText().toString();
                    point_check = 0;
                    pointval.setVisibility(View.GONE);
                    chupanah.setVisibility(View.GONE);

                }
            }
        });

        chkboxx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                // Same scheme for the paid-post flag: checked sets point_check_post to 1 and shows
                // pointvalx; unchecked clears it and sends 0.
                if(isChecked) {
                    point_check_post = 1;
                    pointvalx.setVisibility(View.VISIBLE);
                }else {
                    pointvalx.setText("");
                    point_check_value_post= pointvalx.getText().toString();
                    point_check_post = 0;
                    pointvalx.setVisibility(View.GONE);
                }
            }
        });

        // Opens the gallery picker. The chosen image comes back to onActivityResult under
        // PICK_IMAGE_REQUEST.
        imgshow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("imagepart", "btn clicked  ");
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });
        // When the switch turns off, the image layout is shown, the video layout is hidden, and
        // the same picker listener is bound again to imgshow.
        ss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("oncreate", "Switch State= " + isChecked);

                if(!isChecked){
                    Log.d("imagepart", "log  ");
                    img.setVisibility(View.VISIBLE);
                    vid.setVisibility(View.GONE);
                    imgshow.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Log.d("imagepart", "btn clicked  ");
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
                        }
                    });
                }
            }
        });

        //upload post btn
        subpost.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String title = submitVideo_title.getText().toString();
                String content = Html.toHtml(contentid.getText());
                String videoUrl = et.getText().toString();
                String strtags = tags.getText().toString();
                // Both are reset on every tap, so nothing from an earlier submit attempt is
                // carried over.
                selectedcate1 = "";
                newSubcatTermName="";

                // newSingleTermid is the static value CategoryAdapter writes on a row tap. For
                // term id 12 this gives "12,". If no row was tapped it is null, and "" keeps the
                // post's categories.
                selectedcate1 = newSingleTermid == null ? "" : newSingleTermid +",";
                Log.d("poiu", "onClick:selectedcate1out  "+selectedcate1);

                // Only the title is required; an empty title shows a toast and sends nothing.
                if (title.equals("")) {
                    Toast.makeText(getApplicationContext(), " fill title ", Toast.LENGTH_SHORT).show();
                } else {
                    // Point values are trimmed, so " 50 " is sent as "50". An unchecked box has
                    // cleared its field, so "" is sent.
                    point_check_value_content = pointval.getText().toString().trim();
                    Log.d("pointcheckvaluecontent", "  "+point_check_value_content);
                    point_check_value_post = pointvalx.getText().toString().trim();

                    Log.d("pointcheckvaluepost", "  "+point_check_value_post);

                    Log.d("idddddd", "  "+parentId);

                    Log.d("submitdata", "title " + title + "\n selectedCat " + selectedcate1 + "\n URL " + videoUrl + "\n ImageId "
                            + Imgid + "\n content " + content + "\n Tgas " + strtags + "\n userid " +1);
                    

                    String location = locatonbox.getText().toString();

                    // The dialog stays up until either callback dismisses it, which also blocks
                    // PLayvideomethod during the request.
                    if(mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();
                    }
                    String imgaid = "";
                    // The default 0 becomes an empty id, so the server is not given an attachment
                    // and the post's image is left as is.
                    if (Imgid == 0) {
                        imgaid = "";
                    } else {
                        imgaid = String.valueOf(Imgid);
                    }
                    ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
                    // Without a parent picked in the spinner (parentId empty) the post's parent is
                    // kept.
                    Call<UpdateModellist> call = apiService.getvideoPostUpdate(modelList.getiD(), parentId.matches("\\d+") ? Integer.valueOf(parentId) : modelList.getPostParent(),
                            submitVideo_title.getText().toString(),selectedcate1,videoUrl, imgaid, content, strtags,
                            String.valueOf(userId), point_check, point_check_value_content, point_check_post, point_check_value_post,
                            location);


                    // Retrofit runs the callbacks on the main thread, so they may touch views and
                    // dismiss the dialog directly.
                    call.enqueue(new Callback<UpdateModellist>() {
                        @Override
                        public void onResponse(Call<UpdateModellist> call, Response<UpdateModellist> response) {

                            if(mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            // On success the Learn screen is started and this one finishes. A
                            // non-success status is only logged, and the user stays on the form
                            // with the dialog closed.
                            if (response.isSuccessful()) {

                                Toast.makeText(getApplicationContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(getApplicationContext(), Learn.class);
                                startActivity(intent);

                              finish();

                            } else {
                                Log.d("dataa111", "url else " + response.body());
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateModellist> call, Throwable t) {
                            if(mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            Log.d("dataa", "url " + t.getMessage());
                            Toast.makeText(getApplicationContext(), "448" + t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Routes the URL text to a player. The first match wins: a YouTube link goes to the YouTube
     * view, an Instagram /p/ link is looked up for its video file, and anything else is played
     * directly. It acts only while the shared dialog is not showing, so edits made during an
     * upload or submit are not previewed.
     */
    private void PLayvideomethod() {
        if(mDialog != null && !mDialog.isShowing()) {

            urll=et.getText().toString();
            Log.d("videopart", "youtube   " +urll);

            if (urll.matches(".*(youtube|youtu.be).*")) {
                vv.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);
                // The YouTube view is initialized again on each call, with the URL captured in
                // urll at that moment.
                youTubePlayerView.initialize(getString(R.string.youttubeApi), new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                        // Read as in onCreate: the "v" parameter, else the last path segment.
                        Uri link = Uri.parse(urll.contains("://") ? urll : "https://" + urll);
                        String videoId = link.getQueryParameter("v") != null ? link.getQueryParameter("v") : link.getLastPathSegment();
                        Log.d("youtube", "e  " + videoId);
                        youTubePlayer.cueVideo(videoId);
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                        Toast.makeText(getApplicationContext(), "Error in video url", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            else
            if (urll.matches("(https?:\\/\\/(?:www\\.)?instagram\\.com\\/p\\/([^/?#&]+)).*")) {
                Log.d("videopart", "onClick: urll.matches Instagram");
                String[] split = urll.split("/");
                String a = split[0];
                String b = split[1];
                String c = split[2];
                String d = split[3];
                String shortcode = split[4];
                Log.d("videopart", "matches " + " a" + a + " b " + b + " c " + c + " d " + d + " e " + shortcode);

                // getInstaurl takes no arguments here, and the shortcode is saved under "instakey"
                // in the default PowerPreference file before the call is made.
                PowerPreference.getDefaultFile().setString("instakey", shortcode);


                ApiInterface apiService = ApiClientInsta.getApiClientone().create(ApiInterface.class);
                Call<InstaUrl> call = apiService.getInstaurl();

                call.enqueue(new Callback<InstaUrl>() {
                    @Override
                    public void onResponse(Call<InstaUrl> call, Response<InstaUrl> response) {
                        InstaUrl instaUrl = response.body();
                        // An error status or an unreadable page gives no body: nothing to play.
                        if (instaUrl == null) return;
                        Log.d("instaUrl", "onResponse: " + instaUrl.getGraphql().getShortcodeMedia().getVideoUrl());
                        youTubePlayerView.setVisibility(View.INVISIBLE);
                        vv.setVisibility(View.VISIBLE);
                        isContinuously = false;

                        // The direct video file URL from graphql.shortcode_media replaces the
                        // YouTube view with the video view, and autostarts there.
                        uri = Uri.parse(instaUrl.getGraphql().getShortcodeMedia().getVideoUrl());
                        vv.videoUrl(String.valueOf(uri))
                                .enableAutoStart();

                    }

                    @Override
                    public void onFailure(Call<InstaUrl> call, Throwable t) {

                    }
                });


            } else {
                Log.d("videopart", "onClick: urll.matches else");

                // INVISIBLE keeps the YouTube view's space in the layout, while onCreate uses GONE
                // for the same switch.
                youTubePlayerView.setVisibility(View.INVISIBLE);
                vv.setVisibility(View.VISIBLE);
                isContinuously = false;
                uri = Uri.parse(et.getText().toString());
                vv.videoUrl(String.valueOf(uri))
                        .enableAutoStart();
            }
        }
    }

    /**
     * Opens the gallery video picker; the result arrives in onActivityResult under
     * PICK_VIDEO_REQUEST.
     */
    private void Openvideochooser() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Video"), PICK_VIDEO_REQUEST);
    }

    /**
     * Fetches the parent-post list for the spinner with argument 0. The scalars converter returns
     * the body as a raw string, which spinJSON parses by hand.
     */
    private void fetchJSON() {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.serverUrl("https://backend.example/index.php/wp-json/booking/api/v1/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        ApiInterface api = retrofit.create(ApiInterface.class);
        Call<String> call = api.getJSONString(0);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("Responsestring", String.valueOf(response.body()));
                // A non-success status or a null body is only logged, and the spinner stays
                // without an adapter.
                if(response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.i("onSuccess", response.body());
                        spinJSON(response.body());
                    } else {
                        Log.i("onEmptyResponse", "Returned empty response");

                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.i("Responsestring", "failure");
            }
            // Expects {"status":"true","messages":[{"post_title":...,"post_id":...},...]}.
            // optString turns a JSON boolean true into "true" as well, so both forms pass the
            // check.
            private void spinJSON(String response) {
                Log.i("Responsestring", "upr");
                try {
                    Log.i("Responsestring", "jsonresp  "+response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("status").equals("true")) {
                        spinnerModels = new ArrayList<>();
                        JSONArray dataArray = jsonObject.getJSONArray("messages");
                        Log.i("Responsestring", "dataArray  "+dataArray);
                        for (int i = 0; i < dataArray.length(); i++) {
                            SpinnerModel spinnerModel = new SpinnerModel();
                            JSONObject dataobj = dataArray.getJSONObject(i);
                            // getString throws if a row lacks either key. The catch below then
                            // ends parsing before the titles and ids are copied, and the spinner
                            // gets no adapter.
                            spinnerModel.setpost_title(dataobj.getString("post_title"));
                            spinnerModel.setpost_id(dataobj.getString("post_id"));

                            Log.i("Responsestring", "spinnerModel  "+spinnerModel);
                            spinnerModels.add(spinnerModel);
                        }
                        // postTitles and postIds are filled at the same index, so a spinner
                        // position maps to its post id. Both are appended to, never cleared.
                        for (int i = 0; i < spinnerModels.size(); i++) {
                            postTitles.add(spinnerModels.get(i).getpost_title());
                            postIds.add(spinnerModels.get(i).getpost_id());
                            Log.i("Responsestring", "add ho rha");
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, postTitles);

                        // Drop down layout style - list view with radio button
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to spinner
                        spinner.setAdapter(dataAdapter);
                        // Setting the adapter counts as no user choice, so parentId is cleared here
                        // as well and the submit keeps the post's parent.
                        parentId="";

                    } else {

                        Log.i("Responsestring", "data nhi le pa rha");

                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves postTitles, postIds and the spinner unchanged.
                    Log.i("Responsestring", "JSONException");

                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Wraps each entry of arrayList, as its string form, in a MyResponse term name with the same
     * selected flag. arrayList must be non-null, since its size is read first.
     */
    private ArrayList<MyResponse> getModel(boolean isSelect){
        ArrayList<MyResponse> list = new ArrayList<>();
        Log.i("Responsestring", "size"+arrayList.size());

        for(int i = 0; i < arrayList.size(); i++){
            Log.i("Responsestring", "i "+i);
            MyResponse model = new MyResponse();
            model.setSelected(isSelect);
            model.setTermName(String.valueOf(arrayList.get(i)));
            list.add(model);
        }
        return list;
    }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A cancelled pick or a result without a data Uri matches neither branch and does nothing.
      if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
          filePath2 = data.getData();
          try {
              // If decoding throws IOException, the preview and the upload are both skipped.
              bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath2);
              iv.setImageBitmap(bitmap);
              uploadFile(filePath2);
          }catch (IOException e) {
              e.printStackTrace();
          }
      }
      else
      if (requestCode == PICK_VIDEO_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
          filePath2 = data.getData();
          try {
              bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath2);
              iv.setImageBitmap(bitmap);


              MediaPlayer mp = MediaPlayer.create(this, Uri.parse(String.valueOf(filePath2)));

              // Duration is in milliseconds; toSeconds truncates, so 90500 ms is logged as 90. The
              // player is released at once because only the duration is needed.
              int duration = mp.getDuration();
              mp.release();
              Log.d("Vidpart", "getDuration " + TimeUnit.MILLISECONDS.toSeconds(duration));

              uploadVideoFile(filePath2);
          } catch (IOException e) {
              e.printStackTrace();
          }
      }
  }
    /**
     * Uploads the picked video as a multipart field named "file", with the MIME type reported by
     * the ContentResolver; requireNonNull throws if the type is unknown. The progress bar is used
     * here instead of the dialog, so PLayvideomethod is not blocked.
     */
    private void uploadVideoFile(Uri fileUri) {
        //creating a file
        File file = new File(getRealPathFromURI(fileUri));
        Log.d("videopart", "filename  " + file.getName());
        RequestBody requestBody = RequestBody.create(MediaType.parse(Objects.requireNonNull(getContentResolver().getType(fileUri))), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);


        //The gson builder
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        //creating retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.serverUrl("https://backend.example/index.php/wp-json/booking/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        //creating our api
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        progrss.setVisibility(View.VISIBLE);
        //creating a call and calling the upload image method
        Call<MyResponseAttid> call = apiService.uploadImage(part);

        //finally performing the call
        call.enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, Response<MyResponseAttid> response) {
                progrss.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // A successful response is read without a null check on the body. The
                    // attachment id becomes the image id that the next submit sends.
                    Imgid=   response.body().data.attachmentID;
                    Log.d("videopart", "vid "+ Imgid);
                    String videoUrl=   response.body().data.attachmentURL;
                    Log.d("videopart", "vurl "+ videoUrl);
                    // Putting the uploaded URL into the field fires the TextWatcher, which calls
                    // PLayvideomethod and previews the uploaded video.
                    et.setText(videoUrl);
                }
            }

            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {

                // A failed upload clears the preview, so the thumbnail does not show an image that
                // was never stored.
                iv.setImageDrawable(null);
                progrss.setVisibility(View.GONE);
                Log.d("videopart", "url message   " + t.getMessage());
                Toast.makeText(getApplicationContext(), "1548" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Uploads a picked image the same way as uploadVideoFile, but under the shared dialog and
     * without changing the URL field. Only Imgid is updated on success.
     */
    private void uploadFile(Uri fileUri) {
        Log.d("imagepart", "uploadfile method ");
        //creating a file
        File file = new File(getRealPathFromURI(fileUri));
        Log.d("imagepart", "filename  " + file.getName());
        RequestBody requestBody = RequestBody.create(MediaType.parse(Objects.requireNonNull(getContentResolver().getType(fileUri))), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);


        //The gson builder
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        //creating retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.serverUrl("https://backend.example/index.php/wp-json/booking/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        //creating our api
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        // While the dialog shows, URL edits are not previewed and the submit dialog cannot open a
        // second time.
        if(mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        //creating a call and calling the upload image method
        Call<MyResponseAttid> call = apiService.uploadImage(part);

        //finally performing the call
        call.enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, Response<MyResponseAttid> response) {
                if(mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // The next submit sends this id as imgaid; the returned URL is only logged.
                    Imgid=   response.body().data.attachmentID;
                    Log.d("imagepart", "id "+ Imgid);
                    String imgurl=   response.body().data.attachmentURL;
                    Log.d("imagepart", "imgurl "+ imgurl);
                } else {
                    // An error status is shown as onFailure shows a failed call.
                    iv.setImageDrawable(null);
                    Toast.makeText(getApplicationContext(), "1607" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {

                iv.setImageDrawable(null);
                if(mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Log.d("imagepart", "url message   " + t.getMessage());
                Toast.makeText(getApplicationContext(), "1607" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column of the first row.
     * Where that column is absent or null (a document provider, newer Android), the content is
     * copied to a cache file under its display name, and that file's path is returned.
     * loadInBackground is called directly, so the query runs on the calling thread. The query must
     * return at least one row, or getString throws.
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Both columns are requested in one query, so the cache-copy fallback has the display name
        // without a second query.
        String[] proj = {MediaStore.Video.Media.DATA, OpenableColumns.DISPLAY_NAME};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        // A provider without the DATA column gives index -1, which is read as null and leads to
        // the cache copy.
        String result = column_index < 0 ? null : cursor.getString(column_index);
        if (result == null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider does not
            // report a display name either.
            result = CacheCopy.of(this, contentUri, cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }
        cursor.close();
        return result;
    }
    /**
     * Returns at once if read access is already granted. Otherwise the system dialog is shown, and
     * nothing waits for its answer, so onCreate continues immediately.
     */
    private void requestStoragePermission() {
        Log.d("oncreate", "permissionreq  ");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
            return;
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CODE);
    }
    @Override
    public void onProgressUpdate(int percentage) {
        // Shows the raw percentage as text, for example "42".
        Toast.makeText(EditPostActivity.this, "" + percentage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError() {
        Toast.makeText(EditPostActivity.this, "Uploaded Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        Toast.makeText(EditPostActivity.this, "Successfull", Toast.LENGTH_SHORT).show();


    }

    @Override
    public void uploadStart() {
        Toast.makeText(getApplicationContext(), "Upload started", Toast.LENGTH_SHORT).show();
    }

    /**
     * Single-select list of main categories. A tap records the term id and name in the activity's
     * static fields, marks the row and rebinds the list. Binding the marked row fetches its
     * subcategories into chkRecyclersub, so every rebind of that row starts a new fetch.
     */
    public static class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyHolder> {
        /**
         * Static, so a value survives between instances; onBindViewHolder resets it on every bind.
         */
        public static String selectedTermName = "";
        onClickInterface onClickInterface;
        /**
         * Static and assigned through this in the constructor, so a newly built adapter replaces
         * the list for all instances.
         */
        public static  ArrayList<MyResponse> modelArrayList;
        private Context context;
        Integer pos;
        boolean isSelected=false;
        int selectIndex = -1;
        private static CheckBox lastChecked;
        private static int lastCheckedPos;
        /**
         * Holds at most one position: a tap removes the old entry, if any, before adding the new
         * one.
         */
        private ArrayList<Integer> selectedItemsPos = new ArrayList<>();
        LayoutInflater inflater;
        public  CategoryAdapter(Context ctx, ArrayList<MyResponse> modelArrayList, onClickInterface listener) {

            inflater = LayoutInflater.from(ctx);
            this.modelArrayList = modelArrayList;
            this.context = ctx;
            onClickInterface = listener;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_view, parent, false);

            MyHolder holder = new MyHolder(view);
            return holder;
        }
        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, final int position) {


            holder.tvAnimal.setText(modelArrayList.get(position).termName);
            // Every bind clears selectedTermName. It holds a term name only from a tap until the
            // next bind.
            selectedTermName = "";

            // The marked row is shown in white on the primary color, the others in black on gray.
            if (selectedItemsPos.contains(position)) {
                Log.d("BookingTimeAppointment", "465 selected  " + position);
                holder.tvAnimal.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

                getsubcate(modelArrayList.get(position).getTermId());

                } else {
                    Log.d("BookingTimeAppointment", "471 not se3lected ");
                    holder.tvAnimal.setTextColor(context.getResources().getColor(R.color.black));
                    holder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.graybackground));
                }
                holder.tvAnimal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing before adding keeps the list at a single selection;
                        // notifyDataSetChanged then repaints the old row as unselected.
                        if (selectedItemsPos.size() > 0) {
                            selectedItemsPos.remove(0);
                            notifyDataSetChanged();
                        }
                        selectedTermName = modelArrayList.get(position).termName;

                        Log.d("BookingTimeAppointment", "484 onClick:" + modelArrayList.get(position).termName);
                        Log.d("BookingTimeAppointment", "485 select onClick:" + modelArrayList.get(position).termId);
                        selectedItemsPos.add(position);


                        // Read by the submit handler. A term id of 12 is stored as "12" and sent
                        // as "12,".
                        newSingleTermid = String.valueOf(modelArrayList.get(position).termId);
                        newSingleTermName = String.valueOf(modelArrayList.get(position).termName);
                        notifyDataSetChanged();

                        Log.d("BookingTimeAppointment", " selectedItemsPos:" + String.valueOf(selectedItemsPos.get(0)));


                    }
                });



            } private ArrayList<MyResponsesub> getSubModel(boolean isSelect){
            // Builds MyResponsesub items from the string form of each entry in the static
            // arrayListsub, all with the same selected flag. arrayListsub must be non-null, since
            // its size is read first.
            ArrayList<MyResponsesub> list = new ArrayList<>();
            Log.i("Responsestring", "size"+arrayListsub.size());

            for(int i = 0; i < arrayListsub.size(); i++){
                Log.i("Responsestring", "i "+i);
                MyResponsesub model = new MyResponsesub();
                model.setSelected(isSelect);
                model.setTermName(String.valueOf(arrayListsub.get(i)));
                list.add(model);
            }
            return list;
        }

        @Override
        public int getItemCount() {
            return modelArrayList.size();
        }
        public void getsubcate(Integer termId) {
            // The sub categories of the selected category, shown in chkRecyclersub.
            ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
            // The language code comes from the "lang" key in the default PowerPreference file and
            // falls back to "en".
            Call<UserLearn> call = api.getpostCategoryList(termId, PowerPreference.getDefaultFile().getString("lang", "en"));
            call.enqueue(new Callback<UserLearn>() {
                @Override
                public void onResponse(Call<UserLearn> call, Response<UserLearn> response) {
                    // Only a successful reply with categories replaces the static sub list and the
                    // sub adapter. Anything else keeps whatever subcategories were shown before.
                    if (response.isSuccessful() && response.body() != null && response.body().getPostCategories() != null) {
                        modelArrayListSub = MyResponsesub.listOf(response.body().getPostCategories());
                        chkRecyclersub.setAdapter(new Sub_CategoryAdapter(context, modelArrayListSub));
                    }
                }
                @Override
                public void onFailure(Call<UserLearn> call, Throwable t) {
                    Log.i("Responsestring", "failure");
                }
            });
        }
        public void removegetsubcate(Integer termId) { }

        /**
         * Holds the three views of the list_view row layout; this adapter reads and styles only
         * tvAnimal.
         */
        public class MyHolder extends RecyclerView.ViewHolder

        {
            CheckBox checkBox;
            LinearLayout listView_linear;
            TextView tvAnimal;

            public MyHolder(@NonNull View itemView) {
                super(itemView);

                checkBox = itemView.findViewById(R.id.cb);
                tvAnimal = itemView.findViewById(R.id.animal);
                listView_linear = itemView.findViewById(R.id.listView_linear);
            }
        }
    }
    /**
     * Multi-select subcategory list. Each tap flips the item's selected flag and recolors the
     * tapped row directly, without notifying the adapter. The flags live in the static list, so
     * they survive rebinds within one list.
     */
    public static class Sub_CategoryAdapter extends RecyclerView.Adapter<Sub_CategoryAdapter.MyHolder> {

        onClickInterface onClickInterface;
        /**
         * A static list separate from CategoryAdapter's, replaced each time getsubcate builds a
         * new adapter.
         */
        public static  ArrayList<MyResponsesub> modelArrayList;
        private Context context;
        Integer pos;

        LayoutInflater inflater;
        public  Sub_CategoryAdapter(Context ctx, ArrayList<MyResponsesub> modelArrayListSub){

            inflater = LayoutInflater.from(ctx);
            this.modelArrayList = modelArrayListSub;
            this.context = ctx;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_view, parent, false);

            MyHolder holder = new MyHolder(view);
            return holder;
        }
        @Override
        public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {

            holder.tvAnimal.setText(modelArrayList.get(position).termName);
            // The checkbox mirrors the stored flag on every bind. Its tag holds the bound
            // position, which the tap handler reads back.
            holder.checkBox.setChecked(modelArrayList.get(position).getSelected());
            holder.checkBox.setTag(R.integer.btnplusview);
            holder.checkBox.setTag(position);

            holder.tvAnimal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("jsonresp1", "onClick: 64 animal ");
                    // Reading the position from the tag set at bind means a recycled holder acts
                    // on the item it currently shows.
                    pos = (Integer) holder.checkBox.getTag();
                    if(modelArrayList.get(pos).getSelected()){

                        modelArrayList.get(pos).setSelected(false);
                        holder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.graybackground));
                        holder.tvAnimal.setTextColor(context.getResources().getColor(R.color.black));

                    }
                    else {
                        modelArrayList.get(pos).setSelected(true);
                        holder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.tvAnimal.setTextColor(context.getResources().getColor(R.color.white));

                            }
                }
            });
        }

        @Override
        public int getItemCount() { return modelArrayList == null ? 0 : modelArrayList.size(); }

        public class MyHolder extends RecyclerView.ViewHolder

        {
            CheckBox checkBox;
            LinearLayout listView_linear;
            TextView tvAnimal;

            public MyHolder(@NonNull View itemView) {
                super(itemView);

                checkBox = itemView.findViewById(R.id.cb);
                tvAnimal = itemView.findViewById(R.id.animal);
                listView_linear = itemView.findViewById(R.id.listView_linear);
            }
        }
    }

    private void fetchCategories() {
        // The main categories (parent 0) for the category list; the reply's "data" rows are
        // MyResponse items.
        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        // The user id is sent as the request argument. The body comes back as a raw string and is
        // parsed by hand below.
        Call<String> call = api.getcategoryforImgup(userId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // getJSONArray throws if "data" is missing; the catch then leaves the
                        // category list without a new adapter.
                        JSONArray dataArray = new JSONObject(response.body()).getJSONArray("data");
                        // Gson maps each row of "data" onto MyResponse fields by name, and a new
                        // CategoryAdapter replaces any previous one.
                        modelArrayList = new Gson().fromJson(dataArray.toString(), new TypeToken<ArrayList<MyResponse>>(){}.getType());
                        chkRecycler.setAdapter(new CategoryAdapter(EditPostActivity.this, modelArrayList, onclickInterface));
                    } catch (JSONException e) {
                        Log.i("Responsestring", "JSONException");
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.i("Responsestring", "failure");
            }
        });
    }


    @Override
    public void onClick(View v) {

    }
}
