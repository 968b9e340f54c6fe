/*
 * Lets a signed-in user compose a video post: title, content, tags, location, point options, a
 * main category with optional sub categories, an optional parent post and a video URL, either
 * typed or filled in by uploading a picked file. onCreate wires the widgets and starts two
 * requests, one for the category list and one for the parent-post spinner. Clicking a category in
 * CategoryAdapter stores its id in the static newSingleTermid and loads sub categories into
 * Sub_CategoryAdapter, whose static list the submit handler scans. A successful submit stores the
 * new post's id and title in PowerPreference and opens AddImagetoPost.
 */
package app.cytatro;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.text.TextWatcher;
import android.util.Log;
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
 * Extends YouTubeBaseActivity so the YouTubePlayerView in the layout can be initialized directly
 * from this activity; the four UploadCallbacks methods near the end answer with toasts.
 */
public class CreatePostVideo extends YouTubeBaseActivity implements View.OnClickListener,ProgressRequestBody.UploadCallbacks {
    Button subpost,vidshow,imgshow;
    EditText contentid, tags, submitVideo_title;
    static RecyclerView chkRecyclersub;
    android.widget.CheckBox chkbox,chkboxx;
    EditText pointval,pointvalx;
    /**
     * Set to 1 or 0 by chkbox; it stays null until that box is first toggled and is passed to
     * UploadPostvideo in whatever state it holds.
     */
    Integer point_check;
    /**
     * Starts at 0, so the post-value check in the submit handler passes until chkboxx is checked.
     */
    Integer point_check_post=0;
    TextView chupanah;
    String point_check_value_content="",point_check_value_post="";
    int PICK_IMAGE_REQUEST=1,PICK_VIDEO_REQUEST=2;
    int STORAGE_PERMISSION_CODE = 123;
    Uri filePath2;
    ImageView iv;
    /**
     * Attachment id from the latest successful upload, image or video alike; the submit sends
     * whatever is here, 0 if nothing was uploaded.
     */
    Integer Imgid=0;
    Bitmap bitmap;
    Integer selectedcate;
    ArrayList arrayList;
    RecyclerView chkRecycler;
    static ArrayList arrayListsub;
    ArrayList<MyResponse> modelArrayList;
    /**
     * Sub categories of the current main category, replaced on each getsubcate response; its size
     * bounds the selection loop in the submit handler.
     */
    static ArrayList<MyResponsesub> modelArrayListSub;
    private onClickInterface onclickInterface;
    SearchableSpinner spinner;
    EditText locatonbox;
    /**
     * Written by CategoryAdapter's click handler, which is a static nested class with no reference
     * to this activity, hence static. newSingleTermid is null until a category is clicked, and the
     * submit treats null as no category.
     */
    static String newSingleTermName, newSingleTermid;
    String selectedcate1="";
    Uri uri;
    /**
     * True while the URL box is empty; it decides whether vidshow opens the video picker or
     * previews the typed URL.
     */
    Boolean browsevid=true;
    LinearLayout vidlayout;
    LinearLayout imglayout;
    TextView title;
    MediaController mediacontroller;
    EditText et;
    FullscreenVideoView vv;
    LinearLayout img;
    LinearLayout vid;
    private ProgressDialog mDialog;
    boolean isContinuously = false;
    SharedPreferences pref;
    Integer userId;
    Switch ss;
    String point_check_value_content1="0",point_check_value_post1="0";
    ProgressBar progrss;
    String urll;
    YouTubePlayerView youTubePlayerView;
    /**
     * Id of the chosen parent post, or empty for none; sent as the first argument of
     * UploadPostvideo.
     */
    String parentId="";
    int selectionCount=0;
    String newSubcatTermName="";
    private ArrayList<SpinnerModel> spinnerModels;
    /**
     * Post ids, index-aligned with the titles in postTitles.
     */
    private ArrayList<String> postIds = new ArrayList<>();
    /**
     * Backs the spinner's ArrayAdapter directly, so the spinner shows exactly these entries in
     * this order.
     */
    private ArrayList<String> postTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post_image);
        // Asked first because both uploads read the picked file through a filesystem path.
        requestStoragePermission();
        pref = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        // Gives 0 when no user id was saved; that 0 is still sent with the category request and
        // the post.
        userId= pref.getInt("userid",0);
        title = findViewById(R.id.title);
        vidlayout = findViewById(R.id.videolayout);
        imglayout = findViewById(R.id.imagelayout);
        // activity_create_post_image serves both post kinds; this screen retitles it and shows
        // only its video section.
        title.setText("Post Video");
        imglayout.setVisibility(View.GONE);
        vidlayout.setVisibility(View.VISIBLE);
        ss = findViewById(R.id.switch1);
        vv = findViewById(R.id.videoView);
        iv=findViewById(R.id.thumbnail);
        et = findViewById(R.id.url);
        img = findViewById(R.id.imageLay);
        vid = findViewById(R.id.vidLay);
        vidshow = findViewById(R.id.showbtn);
        youTubePlayerView = findViewById(R.id.youtubeplayervideo);
        imgshow=findViewById(R.id.imgbtn);
        subpost = findViewById(R.id.subpost);
        contentid = findViewById(R.id.contentid);
        tags = findViewById(R.id.tags);
        submitVideo_title = findViewById(R.id.submitVideo_title);
        chkRecycler=findViewById(R.id.chkRecycler1);
        locatonbox = findViewById(R.id.locatonbox);
        mediacontroller = new MediaController(this );
        mediacontroller.setAnchorView(vv);
        // One non-cancelable dialog covers the submit and image uploads; PLayvideomethod and the
        // preview button skip their work while it is showing.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        chkbox = findViewById(R.id.chkboxvid);
        pointval =  findViewById(R.id.pointvalvid);
        chupanah = findViewById(R.id.chupanahvid);
        chkboxx = findViewById(R.id.chkboxxvidd);
        pointvalx = findViewById(R.id.pointvalxvidd);
        chkRecyclersub=findViewById(R.id.chkRecyclersub1);
        spinner=findViewById(R.id.spCompanyi);
        spinner.setPrompt(getString(R.string.title));
        progrss=findViewById(R.id.progrssbarr);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit: an empty box turns the button back into a picker, any
                // other text starts a preview at once, so each typed character starts a new
                // preview of the text so far.
                if(String.valueOf(et.getText()).equals("")){
                    vidshow.setVisibility(View.VISIBLE);
                    vidshow.setText("Browse");
                    browsevid=true;
                }else{
                    Log.d("lkjlkj", "beforeTextChanged: not null");
                    vidshow.setText("Show");
                    vidshow.setVisibility(View.GONE);
                    browsevid=false;
                    PLayvideomethod();
                }
            }
        });

        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText's own handling; select-all
                // applies the next time the box gains focus.
                et.setSelectAllOnFocus(true);
                return false;
            }
        });


        vv.addOnVideoCompletedListener(new OnVideoCompletedListener() {
            @Override
            public void onFinished() {
                // Restarting on completion makes the preview loop.
                vv.play();
            }
        });

        // Both requests are enqueued independently; neither waits for the other's result.
        fetchCategories();
        fetchJSON();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int posn, long id) {
                long value = adapterView.getSelectedItemId();
                Log.d("Responsestring", "posn  "+value);

                // postTitles and postIds are filled in the same order,
                // so the row index picks the id of the shown title; ArrayAdapter's item id is the
                // row position.
                parentId = postIds.get((int) value);
                Log.d("Responsestring", "posn id  "+parentId);
                // the first selection is the spinner's initial one, not the user's
                if (selectionCount==0){
                    parentId = "";
                    selectionCount++;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                parentId = "";
            }
        });



        chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    point_check = 1;
                    pointval.setVisibility(View.VISIBLE);
                    chupanah.setVisibility(View.VISIBLE);
                } else {
                    // The box is cleared before it is read, so unchecking stores an empty content
                    // value and discards any typed points.
                    pointval.setText("");
                    point_check_value_content = pointval.getText().toString();
                    point_check = 0;
                    pointval.setVisibility(View.GONE);
                    chupanah.setVisibility(View.GONE);
                }
            }
        });

        chkboxx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    point_check_post = 1;
                    pointvalx.setVisibility(View.VISIBLE);
                } else {
                    // Same as for chkbox: unchecking clears the post value box and stores the
                    // resulting empty string.
                    pointvalx.setText("");
                    point_check_value_post = pointvalx.getText().toString();
                    point_check_post = 0;
                    pointvalx.setVisibility(View.GONE);
                }
            }
        });

//        clk events
        subpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoTitle = submitVideo_title.getText().toString();
                String content = contentid.getText().toString();
                String urltxt = et.getText().toString();
                String tgs = tags.getText().toString();


                selectedcate1="";
                newSubcatTermName="";
                // Worked example: main id 12 with sub terms 34 and 56 selected builds "12,34,56,"
                // and then, after trimming, "12,34,56"; with no sub term it is "12," then "12".
                // With no main category it starts as "null,", but the newSingleTermid check below
                // stops the request.
                selectedcate1 = newSingleTermid + ",";
                Log.d("poiu", "onClick:selectedcate1out  " + selectedcate1);
               // modelArrayListSub is null until a main category's sub categories have loaded; in
               // that case only the main id is sent.
               if (modelArrayListSub!=null){
                    Log.d("poiu", "onClick:selectedcate1 299 "+modelArrayListSub.size());
                    // The loop is bounded by modelArrayListSub but reads Sub_CategoryAdapter's
                    // list; an index past the end of that list is logged and skipped.
                    for (int ii = 0; ii < modelArrayListSub.size(); ii++) {
                        try {
                            // The selected flags are the ones toggled by taps in
                            // Sub_CategoryAdapter rows.
                            if (Sub_CategoryAdapter.modelArrayList.get(ii).getSelected()) {
                                selectedcate1 = selectedcate1 + Sub_CategoryAdapter.modelArrayList.get(ii).getTermId()+ ",";
                                Log.d("poiu", "onClick:selectedcate1 298 "+selectedcate1);
                                newSubcatTermName = newSubcatTermName + Sub_CategoryAdapter.modelArrayList.get(ii).getTermName() + ",";
                            }
                        } catch (IndexOutOfBoundsException ex) {
                            Log.d("IndexOutOfBoundsEx", ""+ex);
                        }
                    }
               }
                Log.d("poiu", "onClick:selectedcate1out final "+selectedcate1);

                if (!selectedcate1.equalsIgnoreCase("")){
                    // Drops the trailing comma left after the last id; the names string drops its
                    // own only when at least one sub term was selected.
                    selectedcate1 = selectedcate1.substring(0, selectedcate1.length() - 1);
                    Log.d("poiu", "onClick:selectedcate1outrtrin  "+selectedcate1);
                    if (newSubcatTermName.length()>0){
                        newSubcatTermName = newSubcatTermName.substring(0, newSubcatTermName.length() - 1);}
                }


                // The string is empty here only when newSingleTermid is an empty string and no sub
                // term is selected; then category 1 is sent.
                if (selectedcate1.length() == 0) {
                    selectedcate1 = "1";
                } else {
                    selectedcate1 = selectedcate1.substring(0, selectedcate1.length());
                    Log.d("poiu", "onClick:selectedcate1outrtrin  " + selectedcate1);
                }
                Log.d("poiu", "onClick:selectedcate1outafterelse  " + selectedcate1);
                // Both point values are read trimmed; the post value feeds the check below, and
                // the content value is read again inside the sending branch.
                point_check_value_content1 = pointval.getText().toString().trim();
                Log.d("pointcheckvaluecontent1", "  " + point_check_value_content1);

                point_check_value_post1 = pointvalx.getText().toString().trim();
                Log.d("point_check_value_post1", "  " + point_check_value_post1);

                // Checks run in order and only the first failing one shows its toast; the request
                // is sent only when every check passes.
                if (videoTitle.equals("")) {
                    Toast.makeText(CreatePostVideo.this, " fill title ", Toast.LENGTH_SHORT).show();
                }else if (content.equals("")) {
                    Toast.makeText(CreatePostVideo.this, "Please fill content", Toast.LENGTH_SHORT).show();
                } else if (urltxt.equals("")) {
                    Toast.makeText(CreatePostVideo.this, "Video url is nesseccary", Toast.LENGTH_SHORT).show();
                } else if (newSingleTermid == null) {
                    Toast.makeText(CreatePostVideo.this, "Please select category", Toast.LENGTH_SHORT).show();
                }else if (!point_check_value_post1.equals("") && point_check_value_post1 != null || point_check_post!=1) {
                    point_check_value_content = pointval.getText().toString().trim();
                    Log.d("pointcheckvaluecontent", "  " + point_check_value_content);

                    point_check_value_post = pointvalx.getText().toString().trim();
                    Log.d("pointcheckvaluepost", "  " + point_check_value_post);

                    Log.d("idddddd", "  "+parentId);

                    Log.d("submitdata", "title " + videoTitle + "\n selectedCat " + selectedcate1 + "\n URL " + urltxt + "\n " +
                            "ImageId " + Imgid + "\n content "+ content + "\n Tgas " + tgs+ "\n userid "+(1));
                    String locatoninput = locatonbox.getText().toString();
                    // Showing the dialog also holds off URL previews until the response or the
                    // failure dismisses it.
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.show();
                    }
                    Call<CreatePostImg> call = ApiClient.getApiClient().create(ApiInterface.class).UploadPostvideo(parentId,videoTitle, selectedcate1, urltxt, Imgid, content, tgs, userId, point_check,
                            point_check_value_content, point_check_post, point_check_value_post1, locatoninput);
                    call.enqueue(new Callback<CreatePostImg>() {
                        @Override
                        public void onResponse(Call<CreatePostImg> call, Response<CreatePostImg> response) {
                            // Dismissed first in both outcomes, so the screen is usable again
                            // before any toast or navigation.
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            // A refused post answers with a false status; an error status has no body.
                            if (response.isSuccessful() && response.body() != null && Boolean.TRUE.equals(response.body().status)) {
                                Toast.makeText(CreatePostVideo.this, "Successfully create", Toast.LENGTH_SHORT).show();
                                Log.d("dataa111", "url " + response.body().message);
                                // The new post's id and title are what AddImagetoPost adds images to.
                                if (response.body().data != null) {
                                    PowerPreference.getDefaultFile().setInt("newpostid", response.body().data);
                                    PowerPreference.getDefaultFile().setString("newposttitle", response.body().postTitle);
                                }
                                Intent intent = new Intent(getApplicationContext(), AddImagetoPost.class);
                                startActivity(intent);
                                // finish removes this screen from the back stack, so going back
                                // from AddImagetoPost does not return to the filled form.
                                finish();
                            } else {
                                String message = response.body() == null ? "Error: " + response.code() : response.body().message;
                                Log.d("dataa111", "url else " + message);
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }
                        @Override
                        public void onFailure(Call<CreatePostImg> call, Throwable t) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            Log.d("dataa", "url " + t.getMessage());
                            Toast.makeText(getApplicationContext(), "448" + t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Log.d("iffffffffffff", "  else last wala");
                    Toast.makeText(getApplicationContext(), "Please enter post value   "+point_check_value_post1, Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Set at startup, so the picture picker works before the switch is ever toggled; turning
        // the switch off installs an identical listener.
        imgshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Log.d("imagepart", "btn clicked  ");
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });


        // The switch picks which section is visible; vidshow receives its click listener only when
        // the switch is turned on.
        ss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Log.d("oncreate", "Switch State= " + isChecked);
                if (isChecked) {
                    img.setVisibility(View.GONE);
                    vid.setVisibility(View.VISIBLE);
                    vidshow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // browsevid tracks whether the URL box is empty, so one button either
                            // opens the video picker or previews the URL; the preview branches
                            // below follow the same three cases as PLayvideomethod.
                            if(browsevid){
                                Openvideochooser();
                            }else{
                                if (mDialog != null && !mDialog.isShowing()) {
                                    urll=et.getText().toString();
                                    Log.d("videopart", "youtube   " + urll);
                                    if (urll.matches( ".*(youtube|youtu.be).*")) {
                                        vv.setVisibility(View.GONE);
                                        youTubePlayerView.setVisibility(View.VISIBLE);
                                        youTubePlayerView.initialize(getString(R.string.youttubeApi), new YouTubePlayer.OnInitializedListener() {
                                            @Override
                                            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                                                String str = urll;
                                                String[] parts = str.split("/");

                                                String a = parts[0];
                                                String b1= parts[1];
                                                String c = parts[2];
                                                String d = parts[3];
                                                Log.d("youtube", "e  " + d);
                                                youTubePlayer.cueVideo(d.startsWith("watch") ? Uri.parse(str).getQueryParameter("v") : d);
                                            }

                                            @Override
                                            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                                                Toast.makeText(CreatePostVideo.this, "Error in video url", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    else if(urll.matches( "(https?:\\/\\/(?:www\\.)?instagram\\.com\\/p\\/([^/?#&]+)).*")){
                                        Log.d("videopart", "onClick: urll.matches Instagram");
                                        String[] parts = urll.split("/");
                                        String a = parts[0];
                                        String b = parts[1];
                                        String c = parts[2];
                                        String d = parts[3];
                                        String shortcode = parts[4];
                                        Log.d("videopart", "matches  a" + a+ " b "+ b + " c " + c + " d " + d + " e " + shortcode);
                                        PowerPreference.getDefaultFile().setString("instakey",shortcode);
                                        Call<InstaUrl> call = ApiClientInsta.getApiClientone().create(ApiInterface.class).
                                                getInstaurl();
                                        call.enqueue(new Callback<InstaUrl>() {
                                            @Override
                                            public void onResponse(Call<InstaUrl> call, Response<InstaUrl> response) {
                                                InstaUrl instaUrl = response.body();
                                                Log.d("instaUrl", "onResponse: " + instaUrl.getGraphql().getShortcodeMedia().getVideoUrl());

                                                youTubePlayerView.setVisibility(View.INVISIBLE);
                                                vv.setVisibility(View.VISIBLE);
                                                isContinuously=false;
                                                uri= Uri.parse(instaUrl.getGraphql().getShortcodeMedia().getVideoUrl());
                                                vv.videoUrl(String.valueOf(uri)).enableAutoStart();
                                            }

                                            @Override
                                            public void onFailure(Call<InstaUrl> call, Throwable t) {

                                            }
                                        });
                                    }
                                    else {
                                        Log.d("videopart", "onClick: urll.matches else");
                                        youTubePlayerView.setVisibility(View.INVISIBLE);
                                        vv.setVisibility(View.VISIBLE);
                                                          isContinuously=false;
                                        uri= Uri.parse(et.getText().toString());
                                        vv.videoUrl(String.valueOf(uri)).enableAutoStart();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    Log.d("imagepart", "log  ");
                    img.setVisibility(View.VISIBLE);
                    vid.setVisibility(View.GONE);
                    imgshow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            Log.d("imagepart", "btn clicked  ");
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
                        }
                    });
                }
            }
        });

    }

    /**
     * Previews the URL in the box in one of three ways, tried in this order: a YouTube address is
     * cued in the YouTube player, an Instagram post address is resolved to a video URL by a second
     * service, and any other text is streamed directly. Nothing happens while the dialog is
     * showing.
     */
    private void PLayvideomethod() {

        if (mDialog != null && !mDialog.isShowing()) {
            urll=et.getText().toString();
            Log.d("videopart", "youtube   " + urll);
            // matches needs the whole string to match, so the leading and trailing .* let youtube
            // or youtu.be appear anywhere, even inside a query string.
            if (urll.matches( ".*(youtube|youtu.be).*")) {
                vv.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);
                youTubePlayerView.initialize(getString(R.string.youttubeApi), new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                        String str = urll;
                        String[] parts = str.split("/");

                        String a = parts[0];
                        String b1= parts[1];
                        String c = parts[2];
                        String d = parts[3];
                        Log.d("youtube", "e  " + d);
                        youTubePlayer.cueVideo(d.startsWith("watch") ? Uri.parse(str).getQueryParameter("v") : d);
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                        Toast.makeText(CreatePostVideo.this, "Error in video url", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            else if(urll.matches( "(https?:\\/\\/(?:www\\.)?instagram\\.com\\/p\\/([^/?#&]+)).*")){
                Log.d("videopart", "onClick: urll.matches Instagram");
                String[] parts = urll.split("/");
                String a = parts[0];
                String b = parts[1];
                String c = parts[2];
                String d = parts[3];
                String shortcode = parts[4];
                Log.d("videopart", "matches  a" + a+ " b "+ b + " c " + c + " d " + d + " e " + shortcode);
                // The shortcode is stored under instakey before the call is built; getInstaurl
                // itself takes no arguments.
                PowerPreference.getDefaultFile().setString("instakey",shortcode);
                Call<InstaUrl> call = ApiClientInsta.getApiClientone().create(ApiInterface.class).
                        getInstaurl();
                call.enqueue(new Callback<InstaUrl>() {
                    @Override
                    public void onResponse(Call<InstaUrl> call, Response<InstaUrl> response) {
                        InstaUrl instaUrl = response.body();
                        Log.d("instaUrl", "onResponse: " + instaUrl.getGraphql().getShortcodeMedia().getVideoUrl());

                        // The resolved video URL plays in the FullscreenVideoView with autostart,
                        // and the YouTube view is hidden.
                        youTubePlayerView.setVisibility(View.INVISIBLE);
                        vv.setVisibility(View.VISIBLE);
                        isContinuously=false;
                        uri= Uri.parse(instaUrl.getGraphql().getShortcodeMedia().getVideoUrl());
                        vv.videoUrl(String.valueOf(uri)).enableAutoStart();
                    }

                    @Override
                    public void onFailure(Call<InstaUrl> call, Throwable t) {

                    }
                });
            }
            else {
                Log.d("videopart", "onClick: urll.matches else");
                // Any other text, including an attachment URL written by uploadVideoFile, is
                // handed to the FullscreenVideoView unchanged.
                youTubePlayerView.setVisibility(View.INVISIBLE);
                vv.setVisibility(View.VISIBLE);
                isContinuously=false;
                uri= Uri.parse(et.getText().toString());
                vv.videoUrl(String.valueOf(uri)).enableAutoStart();
            }
        }
    }

    /**
     * The chosen video comes back in onActivityResult under PICK_VIDEO_REQUEST.
     */
    private void Openvideochooser() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Video"), PICK_VIDEO_REQUEST);

    }



    /**
     * Fills the parent-post spinner. It builds its own Retrofit with the scalars converter, so the
     * body arrives as a raw String that spinJSON parses by hand.
     */
    private void fetchJSON() {

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.serverUrl("https://api.example/index.php/wp-json/booking/api/v1/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<String> userCall = apiInterface.getJSONString(0);
        userCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                Log.i("Responsestring", String.valueOf(response.body()));

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.i("onSuccess", response.body());
                        spinJSON(response.body());       // Time to parse the json
                    }
                    else
                        Log.i("onEmptyResponse", "Returned empty response");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.i("Responsestring", "failure");
            }

            private void spinJSON(String response) {
                Log.i("Responsestring", "upr");

                try {
                    Log.i("Responsestring", "jsonresp  " + response);

                    JSONObject obj = new JSONObject(response);
                    // optString turns a JSON boolean true into "true" as well, so a boolean or a
                    // string status passes; any other value, or a missing key, leaves the spinner
                    // without an adapter.
                    if (obj.optString("status").equals("true")) {
                        spinnerModels = new ArrayList<SpinnerModel>();

                        JSONArray dataArray = obj.getJSONArray("messages");
                        Log.i("Responsestring", "dataArray  "+dataArray);

                        for (int i = 0; i < dataArray.length(); i++) {

                            SpinnerModel spinnerModel = new SpinnerModel();
                            JSONObject dataobj = dataArray.getJSONObject(i);
                            spinnerModel.setpost_title(dataobj.getString("post_title"));
                            spinnerModel.setpost_id(dataobj.getString("post_id"));
                            Log.i("Responsestring", "spinnerModel  "+spinnerModel);
                            spinnerModels.add(spinnerModel);

                        }

                        // Rows are appended, so the two lists keep whatever they held before;
                        // fetchJSON runs once, from onCreate.
                        for (int i = 0; i < spinnerModels.size(); i++) {
                            SpinnerModel spinnerModel = spinnerModels.get(i);
                            postTitles.add(spinnerModel.getpost_title());
                            postIds.add(spinnerModel.getpost_id());
                            Log.i("Responsestring", "add ho rha");
                        }

                        ArrayAdapter listAdapter = new ArrayAdapter(CreatePostVideo.this,
                                android.R.layout.simple_spinner_item,
                                postTitles);
                        listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(listAdapter);
                        // setAdapter makes the spinner report its first row as selected; the
                        // counter selectionCount in the listener discards that first callback, and
                        // parentId is cleared here so no post id is preset.
                        parentId = "";

                    } else {
                        Log.i("Responsestring", "data nhi le pa rha");
                    }

                } catch (JSONException e) {
                    Log.i("Responsestring", "JSONException");
                    e.printStackTrace();
                }
            }


        });

    }

    /**
     * Wraps each element of arrayList in a MyResponse whose termName is the element's text and
     * whose selected flag is isSelect.
     */
    private ArrayList<MyResponse> getModel (boolean isSelect)
    {
        ArrayList<MyResponse> list = new ArrayList<>();
        Log.i("Responsestring", "size" +arrayList.size());
        for (int i = 0; i<arrayList.size(); i++)
        {
            Log.i("Responsestring", "i "+ i);
            MyResponse model = new MyResponse();
            model.setSelected(isSelect);
            model.setTermName(String.valueOf(arrayList.get(i)));
            list.add(model);
        }
        return list;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Both pick requests need RESULT_OK and a data URI, so a cancelled pick changes nothing; the
     * picked URI is kept in filePath2 and sent to the matching upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            filePath2 = data.getData();
            try
            {
                // The full image is decoded on the main thread before the upload starts; an
                // IOException here skips both the preview and the upload.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath2);
                iv.setImageBitmap(bitmap);
                uploadFile(filePath2);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else if (requestCode == PICK_VIDEO_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            filePath2 = data.getData();
            // The upload goes first: a video cannot be decoded as an image where getBitmap uses
            // ImageDecoder, and the throw would skip it.
            uploadVideoFile(filePath2);
            try
            {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath2);
                iv.setImageBitmap(bitmap);
                // MediaPlayer.create reports the duration in milliseconds; it is only logged, as
                // whole seconds.
                MediaPlayer mp = MediaPlayer.create(this, Uri.parse(String.valueOf(filePath2)));
                int duration = mp.getDuration();
                mp.release();

                Log.d("Vidpart", "getDuration" +" "+TimeUnit.MILLISECONDS.toSeconds(duration));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the picked video as the multipart part "file" with the content resolver's MIME type.
     * On success the attachment id goes to Imgid and the attachment URL into the URL box, whose
     * text watcher then hides the browse button and starts a preview of the uploaded file.
     */
    private void uploadVideoFile(Uri uri) {
        File file = new File(getRealPathFromURI(uri));
        Log.d("videopart", "filename  "+file.getName());

        RequestBody requestFile =
                RequestBody.create(MediaType.parse(Objects.requireNonNull(getContentResolver().getType(uri))), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.serverUrl("https://api.example/index.php/wp-json/booking/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);
        // Video uploads show only the progress bar, not the dialog, so the rest of the screen
        // stays usable while they run.
        progrss.setVisibility(View.VISIBLE);
        Call<MyResponseAttid> call = api.uploadImage(body);
        call.enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, Response<MyResponseAttid> response) {
                progrss.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Only a 2xx status is read; an error status leaves Imgid and the URL box as
                    // they were.
                    Imgid = (response.body().data.attachmentID);
                    Log.d("videopart", "vid "+Imgid);
                    String att_url = (response.body().data.attachmentURL);
                    Log.d("videopart", "vurl "+att_url);
                    et.setText( att_url);
                }

            }

            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {
                // A failed upload clears the thumbnail that was shown from the picked file.
                iv.setImageDrawable(null);
                progrss.setVisibility(View.GONE);
                Log.d("videopart", "url message   "+t.getMessage());
                Toast.makeText(getApplicationContext(), "1548" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Same upload as uploadVideoFile, for a picked image: the attachment id replaces Imgid, the
     * URL is only logged, and the URL box is left unchanged.
     */
    private void uploadFile(Uri uri) {
        Log.d("imagepart", "uploadfile method ");
        File file = new File(getRealPathFromURI(uri));
        Log.d("imagepart", "filename  "+file.getName());

        RequestBody requestFile =
                RequestBody.create(MediaType.parse(Objects.requireNonNull(getContentResolver().getType(uri))), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.serverUrl("https://api.example/index.php/wp-json/booking/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);
        // Image uploads show the blocking dialog; it is dismissed whenever the request ends.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        Call<MyResponseAttid> call = api.uploadImage(body);
        call.enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, Response<MyResponseAttid> response) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    Imgid = (response.body().data.attachmentID);
                    Log.d("imagepart", "id "+Imgid);
                    Log.d("imagepart", "imgurl "+(response.body().data.attachmentURL));
                }

            }

            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {
                iv.setImageDrawable(null);
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Log.d("imagepart", "url message   "+t.getMessage());
                Toast.makeText(getApplicationContext(), "1607" + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Returns the DATA column of the first row for the URI. Where that column is absent or null (a
     * document provider, newer Android), the content is copied to a cache file under its display
     * name, and that file's path is returned. loadInBackground runs the query on the calling thread.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        res = column_index < 0 ? null : cursor.getString(column_index);
        if (res == null) {
            res = CacheCopy.of(this, contentUri, cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }
        cursor.close();
        return res;
    }


    /**
     * Returns at once when read access is already granted; otherwise asks for it under
     * STORAGE_PERMISSION_CODE.
     */
    private void requestStoragePermission() {
        Log.d("oncreate", "permissionreq  ");
        if (ContextCompat.checkSelfPermission(CreatePostVideo.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
            return;

        if (ActivityCompat.shouldShowRequestPermissionRationale(CreatePostVideo.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(CreatePostVideo.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CODE);
    }

    /**
     * Single-choice list of main categories. The chosen row is highlighted, its id and name are
     * published through the activity's static fields, and binding that row loads its sub
     * categories. modelArrayList is static, so every instance reads the list of the adapter
     * constructed last.
     */
    public static class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyHolder> {
        Integer pos;
        boolean isSelected=false;

        onClickInterface onClickInterface;
        int selectIndex=-1;
        /**
         * Holds at most one position, because a click removes the old one before adding the new.
         */
        private ArrayList<Integer> selectedItemsPos = new ArrayList<>();
        private Context context;
        LayoutInflater inflater;
        static public ArrayList<MyResponse> modelArrayList ;
        private static CheckBox lastChecked = null;
        private static int lastCheckedPos = 0;
        public static String selectedTermName = "";

        public CategoryAdapter(Context ctx, ArrayList<MyResponse> modelArrayList,onClickInterface mListener) {

            inflater = LayoutInflater.from(ctx);
            this.context = ctx;
            this.modelArrayList = modelArrayList;
            onClickInterface=mListener;
        }


        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_view, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }





        @Override
        public void onBindViewHolder(MyHolder holder, @SuppressLint("RecyclerView") int i) {
            holder.tvAnimal.setText(modelArrayList.get(i).termName);
            // selectedTermName is reset on every bind, so any rebind of any row clears the last
            // clicked name.
            selectedTermName="";

            // Binding the selected row calls getsubcate, so sub categories are fetched again each
            // time that row is rebound, including after every notifyDataSetChanged from a click.
            if (selectedItemsPos.contains(i)) {
                Log.d("BookingTimeAppointment", "465 selected  " + i);
                holder.tvAnimal.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                getsubcate(modelArrayList.get(i).getTermId());

            } else {
                Log.d("BookingTimeAppointment", "471 not se3lected ");
                holder.tvAnimal.setTextColor(context.getResources().getColor(R.color.black));
                holder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.graybackground));
            }

            holder.tvAnimal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // only one category can be selected at a time
                    if (selectedItemsPos.size()>0) {
                        selectedItemsPos.remove(0);
                        // This first refresh repaints the old row unhighlighted; the one after the
                        // add repaints the new row highlighted and, through the bind, loads its
                        // sub categories.
                        notifyDataSetChanged();
                    }

                    selectedTermName = modelArrayList.get(i).termName;
                    Log.d("BookingTimeAppointment", "484 onClick:" + modelArrayList.get(i).termName);
                    Log.d("BookingTimeAppointment", "485 select onClick:" + modelArrayList.get(i).termId);
                    selectedItemsPos.add(i);
                    // The activity learns the choice only through these two statics; its submit
                    // handler reads newSingleTermid.
                    newSingleTermid = String.valueOf(modelArrayList.get(i).termId);
                    newSingleTermName = String.valueOf(modelArrayList.get(i).termName);
                    notifyDataSetChanged();

                    Log.d("BookingTimeAppointment", " selectedItemsPos:" + String.valueOf(selectedItemsPos.get(0)));
                }
            });
        }

        /**
         * Same as the activity's getModel, over arrayListsub and producing MyResponsesub rows.
         */
        private ArrayList<MyResponsesub> getSubModel(boolean isSelect)
        {
            ArrayList<MyResponsesub> list = new ArrayList<>();
            Log.i("Responsestring", "size" +arrayListsub.size());
            for (int i = 0; i<arrayListsub.size(); i++)
            {
                Log.i("Responsestring", "i "+ i);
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
            // The language code comes from the lang preference, "en" when it is unset.
            Call<UserLearn> call = api.getpostCategoryList(termId, PowerPreference.getDefaultFile().getString("lang", "en"));
            call.enqueue(new Callback<UserLearn>() {
                @Override
                public void onResponse(Call<UserLearn> call, Response<UserLearn> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getPostCategories() != null) {
                        // Each response replaces both the static list and the adapter, so sub
                        // choices made under a previous main category are dropped.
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

        public void removegetsubcate(Integer termId) {

        }

        /**
         * Holds the row's text, checkbox and layout; CategoryAdapter uses only the text.
         */
        public class MyHolder extends RecyclerView.ViewHolder {
            TextView tvAnimal;
            CheckBox checkBox;
            LinearLayout listView_linear;

            public MyHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.cb);
                tvAnimal = itemView.findViewById(R.id.animal);
                listView_linear = itemView.findViewById(R.id.listView_linear);
            }
        }

    }


    /**
     * Multi-choice list of sub categories. A tap toggles the selected flag of the row's
     * MyResponsesub, and the activity's submit handler later scans the static modelArrayList for
     * selected rows.
     */
    public static class Sub_CategoryAdapter extends RecyclerView.Adapter<Sub_CategoryAdapter.MyHolder> {

        Integer pos;
        onClickInterface onClickInterface;
        private Context context;
        LayoutInflater inflater;
        public static ArrayList<MyResponsesub> modelArrayList;

        public Sub_CategoryAdapter(Context ctx, ArrayList<MyResponsesub> modelArrayLists) {

            inflater = LayoutInflater.from(ctx);
            this.context = ctx;
            this.modelArrayList = modelArrayLists;

        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_view, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, @SuppressLint("RecyclerView") int i) {
            holder.tvAnimal.setText(modelArrayList.get(i).termName);
            // The checkbox reflects the stored flag on every bind; the row colours change only on
            // taps.
            holder.checkBox.setChecked(modelArrayList.get(i).getSelected());
            holder.checkBox.setTag(R.integer.btnplusview);
            // The second setTag replaces the first, so the tag the click handler reads is the
            // bound position.
            holder.checkBox.setTag(i);
            holder.tvAnimal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("jsonresp1", "onClick: 64 animal ");
                    // pos is the position this holder was last bound at, so the toggle hits that
                    // row's model even after recycling.
                    pos = (Integer) holder.checkBox.getTag();

                    if (modelArrayList.get(pos).getSelected()) {
                        modelArrayList.get(pos).setSelected(false);
                        holder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.graybackground));
                        holder.tvAnimal.setTextColor(context.getResources().getColor(R.color.black));

                    } else {
                        modelArrayList.get(pos).setSelected(true);
                        holder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.tvAnimal.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (null != modelArrayList ? modelArrayList.size() : 0);
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            TextView tvAnimal;
            CheckBox checkBox;
            LinearLayout listView_linear;

            public MyHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.cb);
                tvAnimal = itemView.findViewById(R.id.animal);
                listView_linear = itemView.findViewById(R.id.listView_linear);
            }
        }

    }



    /**
     * The UploadCallbacks methods only show toasts; the percentage is shown as a bare number.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        Toast.makeText(this, ""+percentage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError() {
        Toast.makeText(this, "Uploaded Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        Toast.makeText(this, "Successfull", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void uploadStart() {
        Toast.makeText(getApplicationContext(), "Upload started", Toast.LENGTH_SHORT).show();
    }

    private void fetchCategories() {
        // The main categories (parent 0) for the category list; the reply's "data" rows are
        // MyResponse items.
        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        // The user id read in onCreate goes with the request; onCreate reads it before calling
        // this.
        Call<String> call = api.getcategoryforImgup(userId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A failed status or empty body does nothing; a body without a "data" array throws
                // JSONException, which is logged, and the list gets no adapter.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONArray dataArray = new JSONObject(response.body()).getJSONArray("data");
                        // Gson maps each row of data onto MyResponse; the same list becomes
                        // CategoryAdapter's static modelArrayList.
                        modelArrayList = new Gson().fromJson(dataArray.toString(), new TypeToken<ArrayList<MyResponse>>(){}.getType());
                        chkRecycler.setAdapter(new CategoryAdapter(CreatePostVideo.this, modelArrayList, onclickInterface));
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


}
