/*
 * Builds and submits an image post from one form. Picking a cover, extra images, an audio file or
 * an inline content image uploads that file at once through uploadImage. The returned attachment
 * id goes into the activity fields Imgid, Imgidstring, coverImgid or Imgidaudio; a content image's
 * URL is instead inserted into the rich text editor as an img tag. Main categories are fetched on
 * create into CategoryAdapter; selecting one stores its id in static fields and fetches its sub
 * categories into Sub_CategoryAdapter, whose selection flags the submit handler reads back through
 * static lists. The submit handler checks title, body, category, cover and optional post value in
 * that order, joins the ids, sends one UploadPostimg call, stores the new post id and title in
 * PowerPreference and opens AddImagetoPost, so it needs a finished cover upload first.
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
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.PostCategory;
import app.cytatro.ModelClasses.UserLearn;
import app.cytatro.richtext.RichEditText;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.preference.PowerPreference;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import app.cytatro.staticmethod.CacheCopy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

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
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Form state lives in fields because each upload and fetch finishes later in a Retrofit callback,
 * which on Android runs on the main thread, so the callbacks and click handlers here never run at
 * the same time.
 */
public class CreatePostImage extends YouTubeBaseActivity implements View.OnClickListener {
    TextView audiofilename;
    TextView title;
    ImageView imageView;
    LinearLayout imglayout,vidlayout;
    Button browseimg,Imageadd,submitimgbtn;
    TextView imagenametext;
    TextView chupanah;
    Bitmap bitmap;
    LinearLayout imageviewlinear;

    /**
     * The "Mypref" preferences, read once in onCreate for the user id.
     */
    SharedPreferences pref;
    LinearLayout moreimglayout,moreimgrelativelay;
    ArrayList<PostCategory> postCategories;
    /**
     * createImagecontent_edittext has the same view id as mEditor, which editortxt looks up as a
     * RichEditText; pointvalx holds the post value and is shown only while chkboxx is checked.
     */
    EditText createImagecontent_edittext,submitImg_title,location_edittxt,tags_edittxt,pointval,pointvalx;
    //recycler view
    RecyclerView chkRecycler;
    //retrofit
    ArrayList<MyResponse> modelArrayList;
    ArrayList arrayList;
    /**
     * Rebuilt from the "messages" array on each successful spinner fetch.
     */
    private ArrayList<SpinnerModel> spinnerModels;
    SearchableSpinner spinner;
    CheckBox chkboxx;
    //pointval
    Integer point_check=0;
    /**
     * 1 while chkboxx is checked, 0 otherwise; when 1, submit refuses an empty post value.
     */
    Integer point_check_post=0;
    /**
     * point_check_value_post1 is read from pointvalx at submit time and is the value passed to
     * UploadPostimg.
     */
    String point_check_value_post="",point_check_value_post1="0";
    // sub category
    static RecyclerView chkRecyclersub;
    static ArrayList<MyResponsesub> modelArrayListSub;
    static ArrayList arrayListsub;
    Integer termId;
    /**
     * Id and name of the main category last clicked in CategoryAdapter, null before any click.
     * Being static, they keep their values across instances of this activity in the same process.
     */
    static String newSingleTermid,newSingleTermName;
    /**
     * Cover rotation in degrees, grown by 90 per rotate click and never reduced, so it can pass
     * 360.
     */
    Float coverRotation=0.0f;
    private onClickInterface onclickInterface;

    private RichEditText mEditor; //Richedittext
    private TextView mPreview; //text view

    /**
     * Rebuilt on every submit click from newSingleTermid and the selected sub categories.
     */
    String selectedcate1="";
    // Spinner Drop down elements
    private ArrayList<String> postTitles = new ArrayList<String>();
    private ArrayList<String> postIds = new ArrayList<String>();

    String parentId="";
    /**
     * One dialog shared by the cover and extra image uploads and the submit; each of their
     * callbacks dismisses it.
     */
    private ProgressDialog mDialog;

    //userid
    Integer userId;

    /**
     * Counters for view ids given to the extra image views and their close icons.
     */
    int nextImageId=1,nextCloseId=1;
    /**
     * Imgidaudio is the attachment id of the last uploaded audio file and is appended after the
     * image ids on submit. Imgid is the newest image attachment id. Imgidstring is the running
     * "id," list that submit turns into the id argument.
     */
    String Imgidaudio="",Imgid="",Imgidstring ="";
    // The cover's "id," at the front of Imgidstring, "" before the first cover upload.
    String coverImgid="";
    // the uploaded content image, for insertContentImage
    Integer ContentImgid;
    String ContentImgurl;
    //sub-cat tag val get
    String newSubcatTermName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or they return null.
        setContentView(R.layout.activity_create_post_image);
         title = findViewById(R.id.title);
        //title
        vidlayout = findViewById(R.id.videolayout);
        imglayout = findViewById(R.id.imagelayout);
        title.setText("Post Image");
        // Only the image section of the layout is used here; the video section is hidden.
        imglayout.setVisibility(View.VISIBLE);
        vidlayout.setVisibility(View.GONE);
        postCategories = new ArrayList<PostCategory>();
        imageView = findViewById(R.id.imageview);
        audiofilename = findViewById(R.id.audiofilename);
        imageviewlinear = findViewById(R.id.imageviewliner);
        createImagecontent_edittext = findViewById(R.id.createImagecontent_edittext);
        submitimgbtn = findViewById(R.id.submitimgbtn);
        submitImg_title = findViewById(R.id.submitImg_title);
        tags_edittxt = findViewById(R.id.tags_edittxt);
        location_edittxt = findViewById(R.id.location_edittxt);
        imageviewlinear.setVisibility(View.GONE);
        // The audio filename is shown again once an audio file is picked in onActivityResult.
        findViewById(R.id.button4_uploadaudio).setVisibility(View.GONE);
        findViewById(R.id.audiofilename).setVisibility(View.GONE);
        browseimg = findViewById(R.id.browseimg);
        imagenametext = findViewById(R.id.imagenametext);
        //retrofit
        chkRecycler = findViewById(R.id.chkRecycler);
        pointval = findViewById(R.id.pointval);
        //point_val
        chupanah = findViewById(R.id.chupanah);
        chkboxx = findViewById(R.id.chkboxx);
        pointvalx = findViewById(R.id.pointvalx);
        Imageadd = findViewById(R.id.Imageadd);
        //more
        moreimglayout= findViewById(R.id.moreimglayout);
        moreimgrelativelay= findViewById(R.id.moreimgrelativelay);
         //sub cat
        chkRecyclersub = findViewById(R.id.chkRecyclersub);

        //mDialog
        mDialog = new ProgressDialog(CreatePostImage.this);
        mDialog.setMessage("Loading...");
        // Not cancelable, so the dialog stays until an upload or submit callback dismisses it.
        mDialog.setCancelable(false);

        // mPreference
        PowerPreference.init(this);
        // A missing "userid" gives 0.
        pref = this.getSharedPreferences("Mypref", MODE_PRIVATE);
        userId = pref.getInt("userid", 0);

        Log.d("poipoi", "userId: "+userId);
            //editortxt
            editortxt();

       //point val visibility
        chkboxx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking shows the post value field and makes it required on submit.
                if(isChecked){
                    point_check_post=1;
                    pointvalx.setVisibility(View.VISIBLE);
                }
                else {
                    // Unchecking clears the field first, so a value typed earlier is not sent;
                    // point_check_value_post takes the now empty text.
                    pointvalx.setText("");
                    point_check_value_post=pointvalx.getText().toString();
                    point_check_post=0;
                    pointvalx.setVisibility(View.GONE);
                }
            }
        });
        // Starts the main category fetch; the list stays empty until its callback builds the
        // adapter.
        fetchCategories();
        //runtime permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
        //Set  Audio
        findViewById(R.id.button3_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                // Request code 101 routes the picked audio to the audio branch of
                // onActivityResult.
                startActivityForResult(intent, 101);
            }
        });
        //Set Image
        findViewById(R.id.button_selectImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //we will be displaying only images
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 100 marks the pick as the cover image.
                startActivityForResult(intent, 100);
            }
        });

        //add more img
        Imageadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //we will be displaying only images
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 111 marks the pick as an extra image; the button is made visible
                // after a cover is picked.
                startActivityForResult(intent, 111);
            }
        });
        spinner = findViewById(R.id.spCompany);
        // Fills the parent post spinner from a separate fetch.
        fetchJSON();
        /* Click event on Item of Spinner */
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With an ArrayAdapter the item id equals the position, so posn indexes
                // postIds in step with the titles shown.
                long posn = parent.getSelectedItemId();

                Log.d("Responsestring", "posn  "+posn);
                // parentId starts as "" and takes the post id of each selected item. It is sent as
                // the parent post id on submit.
                parentId= postIds.get((int) posn);
                Log.d("Responsestring", "posn id  "+parentId);

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //browse image
        browseimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus moves to the preview view before the content image picker opens.
                mPreview.requestFocus();
                showfilechooser();
            }
        });
        //submitimg

submitimgbtn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {

        String title = submitImg_title.getText().toString();
        // The editor content is sent as HTML, including any img tags inserted by
        // insertContentImage.
        String body = mEditor.toHtml();

            selectedcate1="";
            newSubcatTermName="";
        // The main category id comes first with a trailing comma, or nothing when no category was
        // clicked. For example main 12 with sub categories 30 and 31 selected gives "12,30," then
        // "12,30,31,", trimmed below to "12,30,31".
        selectedcate1=newSingleTermid==null ? "" : newSingleTermid+",";
        Log.d("newSingleTermid", "selectedcate1 "+selectedcate1);

        // The category list is null until the categories arrive, and stays so when they fail.
        Log.d("dataa1", "uploadfile method 250 final.. "+(modelArrayList == null ? 0 : modelArrayList.size()));
        Log.d("poiu", "onClick:selectedcate1 295 "+Sub_CategoryAdapter.modelArrayList);
        //Sub chkRecycler() selectedtag
        if(modelArrayListSub!=null){
            Log.d("poiu", "onClick:selectedcate1 299 "+ modelArrayListSub.size());
            for (int i = 0; i < modelArrayListSub.size(); i++) {
                try {
                    if (Sub_CategoryAdapter.modelArrayList.get(i).getSelected()) {

                        selectedcate1 = selectedcate1 + Sub_CategoryAdapter.modelArrayList.get(i).getTermId() + ",";
                        Log.d("poiu", "onClick:selectedcate1 298 " + selectedcate1);
                        newSubcatTermName=newSubcatTermName+Sub_CategoryAdapter.modelArrayList.get(i).getTermName() + ",";

                    }
                }catch (IndexOutOfBoundsException ex){
                    Log.d("IndexOutOfBoundsEx", ""+ex);
                }
            }
        }
        Log.d("poiu", "onClick:selectedcate1out final " + selectedcate1);

        // The trailing comma is removed only when something was collected, so "12," becomes "12"
        // and an empty string stays empty.
        if (!selectedcate1.equalsIgnoreCase("")){
            // drop the trailing comma
            selectedcate1 = selectedcate1.substring(0, selectedcate1.length() - 1);
            Log.d("poiu", "onClick:selectedcate1outrtrin  " + selectedcate1);

            if (newSubcatTermName.length()>0)
                newSubcatTermName=newSubcatTermName.substring(0, newSubcatTermName.length() - 1);

        }

         point_check_value_post1 = pointvalx.getText().toString().trim();
        Log.d( "point_check_value_post1", "  "+point_check_value_post1);
        if(title.equals("")){

            Log.d("iffffffffffff", "  title");
            // The missing-title toast also shows the chosen main and sub category names.
            Toast.makeText(CreatePostImage.this, "Fill title  Category-"+newSingleTermName+" "+newSubcatTermName, Toast.LENGTH_SHORT).show();
        }
        else if(body.equals("")){
            Log.d("iffffffffffff", "  content");
            Toast.makeText(CreatePostImage.this, "Add content", Toast.LENGTH_SHORT).show();
        }
        else if(selectedcate1==null || selectedcate1.equalsIgnoreCase("") ){
            Log.d("iffffffffffff", "  selectedcate");
            Toast.makeText(CreatePostImage.this, "Please select category", Toast.LENGTH_SHORT).show();

        }
        else if(Imgid.equals("")){
            Log.d("iffffffffffff", "  Imgid");
            Toast.makeText(CreatePostImage.this, "Please Select Cover Image", Toast.LENGTH_SHORT).show();

        }
        else if((point_check_value_post1.equals("")||point_check_value_post1==null) &&point_check_post==1){
            Log.d("iffffffffffff", "  else last wala");
            Toast.makeText(CreatePostImage.this, "Please enter post value   "+point_check_value_post1, Toast.LENGTH_SHORT).show();

        }
        else {

            Log.d("pointcheckvaluepost", "  else "+Imgidstring);
            // From here on, Imgid holds the whole comma-joined list without the trailing comma.
            // Uploads 41 and 42 leave Imgidstring as "41,42," and Imgid as "41,42". A retried
            // submit therefore passes the image check again, and Imgidstring keeps its comma for
            // an image added after a failed submit.
            Imgid=Imgidstring.substring(0,Imgidstring.length() -1);
            Log.d("dataa", "Imgidstring: "+Imgidstring);
        // Set field values
            String finalImgid;
            // The audio id, when present, follows the image ids: images "41,42" and audio 57 give
            // "41,42,57".
            if(Imgidaudio.equals("")){
                finalImgid=Imgid;
            }else{
                finalImgid=Imgid+","+Imgidaudio;
            }
            String location = location_edittxt.getText().toString();
            String tags = tags_edittxt.getText().toString();

            Log.d("submitdata", "title "+title
                    +"\n selectedCat "+selectedcate1
                    +"\n ImageId "+finalImgid
                    +"\n content "+body
                    +"\n parentpostID "+parentId
                    +"\n location "+location
                    +"\n Tgas "+tags
                    +"\n userid "+userId);

            point_check_value_post=String.valueOf(pointvalx.getText());
            Log.d("pointcheckvaluepost", "  "+point_check_value_post);
            Log.d("createpostimage", "onClick:318 "
                    +"title "+title+"\n"
                    +"selectedcate1 "+selectedcate1+"\n"
                    +"finalImgId "+finalImgid+"\n"
                    +"content "+body+"\n"
                    +"ID "+parentId+"\n"
                    +"location "+location+"\n"
                    +"tags "+tags+"\n"
                    +"userId "+userId+"\n"
                    +"point_check "+point_check+"\n"
                    +"pointcheckvaluecontent 0\n"
                    +"point_check_post "+point_check_post+"\n"
                    +"point_check_value_post1 "+point_check_value_post1);
                // Shown for the whole submit; both callbacks below dismiss it.
                mDialog.show();
            ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);
            // Arguments in order: title, category ids, attachment ids, HTML body, parent post id,
            // location, tags, user id, point_check, the literal "0" in the place the log above
            // labels pointcheckvaluecontent, point_check_post and the post value.
            Call<CreatePostImg> call=service.UploadPostimg(title, selectedcate1, finalImgid, body,parentId, location, tags, userId, point_check,"0",point_check_post, point_check_value_post1);
            call.enqueue(new Callback<CreatePostImg>() {
              @Override
                public void onResponse(Call<CreatePostImg> call, Response<CreatePostImg> response) {
                  //Dismiss Dialog
                  mDialog.dismiss();
                  Log.d("Responsestringsubmit", "onResponse:343 "+String.valueOf(response.body()));
                  // An error status comes without a body, and a refused post with a false status:
                  // either is shown as a failed submit and the form stays for another try.
                  if (response.body() == null || !Boolean.TRUE.equals(response.body().status)) {
                      Toast.makeText(CreatePostImage.this, "Error in submit image "+(response.body() == null ? response.code() : response.body().message), Toast.LENGTH_SHORT).show();
                      return;
                  }
                  Log.d("Responsestringsubmit", "submitimgmessage  " + response.body().message +" res " +response.body().postTitle+"\n data "+response.body().data);
                  Toast.makeText(CreatePostImage.this, "successfully create", Toast.LENGTH_SHORT).show();
                  // The new post's id and title are what AddImagetoPost adds images to.
                  if (response.body().data != null) {
                      PowerPreference.getDefaultFile().setInt("newpostid", response.body().data);
                      PowerPreference.getDefaultFile().setString("newposttitle", response.body().postTitle);
                  }
                  // AddImagetoPost reads the post id and title stored just above.
                  Intent intent = new Intent(getApplicationContext(), AddImagetoPost.class);
                  startActivity(intent);
                  // finish() removes this form from the back stack, so going back from
                  // AddImagetoPost does not return here.
                  finish();

              }

                @Override
                public void onFailure(Call<CreatePostImg> call, Throwable t) {
                    // A network failure keeps the form and its ids, so the user can submit again.
                    mDialog.dismiss();
                    t.printStackTrace();
                  Log.i("Responsestringsubmit", "submitimgmessage  " + t.getMessage());
               Toast.makeText(CreatePostImage.this, "Error in submit image "+t, Toast.LENGTH_SHORT).show();
                }
            });
            }
        }
      });
    }

    /**
     * Request code 102 sends the picked image to uploadFilecImg, which inserts it into the editor.
     */
    private void showfilechooser() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 102);
    }
    //retrofit
    private ArrayList<MyResponse> getModel(boolean isSelect) {
        ArrayList<MyResponse> list = new ArrayList<>();
        Log.i("Responsestring", "size"+arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            Log.i("Responsestring", "i "+i);
            MyResponse model = new MyResponse();
            model.setSelected(isSelect);
            model.setTermName(String.valueOf(arrayList.get(i)));
            list.add(model);
        }
        return list;
    }
    /**
     * A Retrofit with the scalars converter, so the reply body arrives as a raw String that
     * spinJSON parses by hand.
     */
    private void fetchJSON(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.serverUrl("https://appserver.example/index.php/wp-json/booking/api/v1/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        ApiInterface api = retrofit.create(ApiInterface.class);
        Call<String> call = api.getJSONString(0);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("Responsestring", String.valueOf(response.body()));
                // An error status or a failure leaves the spinner without items; only the log
                // records it.
                if (response.isSuccessful()) {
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

            // optString turns a JSON boolean true into "true", so either a boolean or a string
            // status passes; a missing status gives "" and the else branch.
            private void spinJSON(String response) {
                Log.i("Responsestring","upr");
                try{
                    Log.i("Responsestring","jsonresp  "+response);

                    JSONObject obj = new JSONObject(response);
                    if(obj.optString("status").equals("true")){
                        spinnerModels = new ArrayList<>();
                        // Each entry of "messages" needs post_title and post_id. A missing key
                        // throws JSONException before postTitles is filled, so the spinner gets
                        // no items.
                        JSONArray dataArray  = obj.getJSONArray("messages");
                        Log.i("Responsestring","dataArray  "+dataArray);
                        for (int i = 0; i < dataArray.length(); i++) {
                            SpinnerModel spinnerModel = new SpinnerModel();
                            JSONObject dataobj = dataArray.getJSONObject(i);
                            spinnerModel.setpost_title(dataobj.getString("post_title"));
                            spinnerModel.setpost_id(dataobj.getString("post_id"));
                            Log.i("Responsestring","spinnerModel  "+spinnerModel);
                            spinnerModels.add(spinnerModel);

                        }
                        // postTitles and postIds are filled in one loop, so a title and its
                        // post id share an index. Both lists are appended to, not cleared.
                        for (int i = 0; i < spinnerModels.size(); i++) {
                            postTitles.add(spinnerModels.get(i).getpost_title());
                            postIds.add(spinnerModels.get(i).getpost_id());
                            Log.i("Responsestring","add ho rha");
                        }
                        // Creating adapter for spinner
                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(CreatePostImage.this,
                                android.R.layout.simple_spinner_item, postTitles);
                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // The adapter wraps postTitles itself, so titles added by a later
                        // successful fetch follow those already there.
                        spinner.setAdapter(dataAdapter1);
                    }
                    else {
                        Log.i("Responsestring","data nhi le pa rha");
                    }



                } catch (JSONException e) {
                    Log.i("Responsestring","JSONException");
                    e.printStackTrace();
                }
            }
        });
    }

     //recycler view class
    public  static class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyHolder> {

        /**
         * Holds at most one position, since a click removes the old entry before adding the new
         * one.
         */
        private ArrayList<Integer> selectedItemsPos = new ArrayList<Integer>();
        private Context context;

        LayoutInflater inflater;
        Integer pos;
        boolean isSelected = false;
        /**
         * Static and set by the constructor, so the last adapter built decides what every instance
         * reads.
         */
        public static ArrayList<MyResponse> modelArrayList;
        int selectIndex = -1;
        /**
         * Name of the clicked category; the bind below clears it and only a click sets it again.
         */
        public static String selectedTermName="";
        private static int lastCheckedPos = 0;
        private static CheckBox lastChecked = null;
        onClickInterface onClickInterface;
        public CategoryAdapter(Context ctx, ArrayList<MyResponse> modelArrayList, onClickInterface onClickInterface) {
            this.context = ctx;
            this.modelArrayList=modelArrayList;
            inflater = LayoutInflater.from(ctx);
            this.onClickInterface = onClickInterface;
        }
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_view, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }
        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Binding all data in list row
            holder.tvAnimal.setText(modelArrayList.get(position).getTermName());
            // selectedTermName is cleared on every bind and set again only by a click.
            selectedTermName="";
            // Every bind of the selected row calls getsubcate again, for example after each
            // notifyDataSetChanged or when the row scrolls back into view, replacing the sub
            // category list that submit reads.
            if (selectedItemsPos.contains(position)) {
                // change background of the selected items in list view
                Log.d("BookingTimeAppointment", "465 selected  "+position);
                holder.tvAnimal.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                getsubcate(modelArrayList.get(position).getTermId());
            }
            else{
                Log.d("BookingTimeAppointment", "471 not se3lected ");
                holder.tvAnimal.setTextColor(context.getResources().getColor(R.color.black));

                holder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.graybackground));
            }
            // position is the one this row was bound with; the full rebinds triggered by
            // notifyDataSetChanged keep it current.
            holder.tvAnimal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // single selection: forget the previously selected item
                    if(selectedItemsPos.size()>0)
                    {
                        selectedItemsPos.remove(0);

                        notifyDataSetChanged();
                    }
                    selectedTermName=modelArrayList.get(position).getTermName();
                    Log.d("BookingTimeAppointment", "484 onClick:"+modelArrayList.get(position).getTermName());
                    Log.d("BookingTimeAppointment", "485 select onClick:"+ modelArrayList.get(position).getTermId());

                    selectedItemsPos.add(position);
                    // These static values are what submit reads as the main category.
                    newSingleTermid= String.valueOf(modelArrayList.get(position).getTermId());
                    newSingleTermName= String.valueOf(modelArrayList.get(position).getTermName());
                    // The rebind colours the new row and, through onBindViewHolder, starts the sub
                    // category fetch for it.
                    notifyDataSetChanged();
                    Log.d("BookingTimeAppointment", " selectedItemsPos:"+ selectedItemsPos.get(0));


                }
            });


        }
        /**
         * Like getModel, but builds MyResponsesub items from arrayListsub, each with only the
         * selected flag and term name.
         */
        private ArrayList<MyResponsesub> getSubModel(boolean isSelect) {
            ArrayList<MyResponsesub> list = new ArrayList<>();
            Log.i("Responsestring", "size"+arrayListsub.size());
            for (int i = 0; i < arrayListsub.size(); i++) {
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
        /**
         * Sub categories come from getpostCategoryList for the term id and the "lang" preference,
         * "en" when unset. Only a successful reply with a category list replaces modelArrayListSub
         * and the adapter; otherwise the previous sub list and its selections stay.
         */
        public void getsubcate(Integer termId) {
            // The sub categories of the selected category, shown in chkRecyclersub.
            ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
            Call<UserLearn> call = api.getpostCategoryList(termId, PowerPreference.getDefaultFile().getString("lang", "en"));
            call.enqueue(new Callback<UserLearn>() {
                @Override
                public void onResponse(Call<UserLearn> call, Response<UserLearn> response) {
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
        // Create ViewHolder Class for View Widgets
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
     * Multi-select list of sub categories. A click toggles the item's selected flag in the shared
     * static list and recolours the row, and submit reads those flags to add term ids.
     */
    public static  class Sub_CategoryAdapter extends RecyclerView.Adapter<Sub_CategoryAdapter.MyHolder> {

        private Context context;

        LayoutInflater inflater;
        Integer pos;
        /**
         * Static and the same list object as the activity's modelArrayListSub.
         */
        public static ArrayList<MyResponsesub> modelArrayList;
        onClickInterface onClickInterface;
        public Sub_CategoryAdapter(Context ctx, ArrayList<MyResponsesub> modelArrayList) {
            this.context = ctx;
            this.modelArrayList=modelArrayList;
            inflater = LayoutInflater.from(ctx);
        }
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_view, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }
        @Override
        public void onBindViewHolder(MyHolder myHolder, int position) {
            // Binding all data in list row
            myHolder.tvAnimal.setText(modelArrayList.get(position).getTermName());
            // The checkbox mirrors the item's selected flag on each bind.
            myHolder.checkBox.setChecked(modelArrayList.get(position).getSelected());
            myHolder.checkBox.setTag(R.integer.btnplusview);
            // This second setTag replaces the first, so the tag holds the bound position, which
            // the click reads back.
            myHolder.checkBox.setTag(position);
            myHolder.tvAnimal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("jsonresp1", "onClick: 64 animal ");

                    // toggle the selection of this sub category
                    pos = (Integer) myHolder.checkBox.getTag();
                    if (modelArrayList.get(pos).getSelected()){
                        modelArrayList.get(pos).setSelected(false);
                        myHolder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.graybackground));
                        myHolder.tvAnimal.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    else {
                        modelArrayList.get(pos).setSelected(true);
                        myHolder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                        myHolder.tvAnimal.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            // Returns 0 for a null list.
            return modelArrayList == null ? 0 : modelArrayList.size();
        }

        // Create ViewHolder Class for View Widgets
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
     * Dispatches on the request code: 101 audio, 100 cover, 111 extra image, 102 inline content
     * image. A cancel or other result uploads nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if (requestCode ==101) {
            if (resultCode == RESULT_OK) {
                Uri selectedImg = data.getData();

                findViewById(R.id.audiofilename).setVisibility(View.VISIBLE);
                // getRealPathFromURI may return the path of a cache copy rather than the original
                // file.
                File f = new File(getRealPathFromURI(selectedImg));
                audiofilename.setText(f.getName());
                uploadFileAudio(selectedImg);
            }
        }
        else if(requestCode ==100) {
                if (resultCode == RESULT_OK) {
                    final Uri selectedImage = data.getData();
                    try {
                        // The full bitmap is kept in the field so the rotate handler can show it
                        // again.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        imageviewlinear.setVisibility(View.VISIBLE);//parent layout
                        imageView.setImageBitmap(bitmap);//imageview
                    // A new cover keeps the current coverRotation, so it is previewed and uploaded
                    // turned by it.
                    uploadFile(selectedImage, true);
                    Imageadd.setVisibility(View.VISIBLE);
                        // The handler is set again on each cover pick, so it always re-uploads the
                        // latest picked cover.
                        findViewById(R.id.button2_rotateImg).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // coverRotation grows by 90 per click and sets the view's
                                // rotation in degrees; the bitmap pixels are not changed. Four
                                // clicks give 360, which looks the same as 0.
                                coverRotation = coverRotation + 90;
                                imageView.setRotation(coverRotation);
                                Log.d("dataaa", "val "+coverRotation);
                                //To update rotation i hav set imageBitmap again
                                imageView.setImageBitmap(bitmap);
                                // The cover is uploaded again, turned by coverRotation, on every
                                // rotation; its id takes the place of the cover's id in Imgidstring.
                                uploadFile(selectedImage, true);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Log.d("dataa", "user cancelled");
                }
            }
            else if(requestCode ==111) {
            if (resultCode == RESULT_OK) {
                final Uri selectedImage = data.getData();
                try {
                    // A bitmap of its own: the field keeps the cover's, which rotation shows again.
                    Bitmap more = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                    ImageView more_img = new ImageView(this);
                    // Fixed pixel size 1000 by 600 with small margins for each extra image view.
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(1000, 600);
                    imageParams.setMargins(5, 10, 5, 5);
                    more_img.setLayoutParams(imageParams);
                    ImageView removeimg = new ImageView(this);
                    LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(60, 60);
                    // Each extra image is followed by its close icon, so moreimglayout holds them
                    // in pairs.
                    moreimglayout.addView(more_img);//parent layout
                    more_img.setImageBitmap(more);
                    // View ids come from the counters nextImageId and nextCloseId, each starting
                    // at 1 and growing by one per extra image.
                    more_img.setId(nextImageId++);
                    Log.d("checkimageid", "onActivityResult:678 "+more_img.getId());
                    removeimg.setLayoutParams(closeParams);
                    moreimglayout.addView(removeimg);
                    removeimg.setImageDrawable(getDrawable(R.drawable.close1));
                    removeimg.setId(nextCloseId++);
                    Log.d("checkimageid", "onActivityResult:684 "+removeimg.getId());
                    // Extra images use the same upload as the cover, so their ids join Imgidstring
                    // too, after it.
                    uploadFile(selectedImage, false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.d("dataa", "user cancelled");
            }
        }
             else if (requestCode ==102) {
            if (resultCode == RESULT_OK) {
                final Uri selectedImg = data.getData();
                Log.d("uriii", "contentimg  "+selectedImg);
                File f = new File(getRealPathFromURI(selectedImg));
                Log.d("uriii", "getAbsolutePath  "+f.getAbsolutePath());
                Log.d("uriii", "getPath  "+f.getPath());
                imagenametext.setText(f.getName());
                // The content image is uploaded and, on success, inserted into the editor.
                uploadFilecImg(selectedImg);

            }
        }

        // Runs after every branch, so the platform sees each result too.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the picked image as the multipart part "file" with the MIME type the content
     * resolver reports; requireNonNull throws when it reports none. On success the attachment id
     * and URL are stored and the image is inserted into the editor; an error status does nothing.
     */
    private void uploadFilecImg(Uri fileUri) {
        Log.d("dataa", "uploadfile method 700");
        String filePath = getRealPathFromURI(fileUri);
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(Objects.requireNonNull(getContentResolver().getType(fileUri))),
                        file
                );
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        new GsonBuilder()
                .setLenient()
                .create();
        ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);
        Call<MyResponseAttid> call = service.uploadImage(body);
        call.enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, Response<MyResponseAttid> response) {
                if (response.isSuccessful()){
                    // body() is read without a check, so a success status is assumed to carry a
                    // body with data.
                    ContentImgid = response.body().data.attachmentID;
                    Log.d("dataa1", "id 719 "+ContentImgid);
                    ContentImgurl = response.body().data.attachmentURL;
                    Log.d("dataa1", "url 721 "+ContentImgurl);
                    insertContentImage();
                }
            }
            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {
                Log.d("dataa", "url "+t.getMessage());
                mDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    private void insertContentImage(){
        Log.d("dataa1", "uploadfile method 741 "+mEditor.toHtml());
       // The URL goes into the src attribute unquoted, followed by an empty paragraph and a line
       // break, and insertHtml adds it to the editor content.
       String img =" <p> <img src="+ContentImgurl+"/>  </p> <p></p><br></br>";
        Log.d("getaddset", "getaddset:myUri "+Uri.parse(ContentImgurl));
        mEditor.insertHtml(img);

    }
    /**
     * Uploads audio through the same uploadImage call as images; a new success replaces
     * Imgidaudio, so only the last audio file is sent.
     */
    private void uploadFileAudio(Uri fileUri) {
        Log.d("dataaaudio", "uploadfile method 757");
        String filePath = getRealPathFromURI(fileUri);
        File file = new File(filePath);
        String fileName = file.getName();
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(Objects.requireNonNull(getContentResolver().getType(fileUri))),
                        file
                );
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Log.d("dataaaudio", "body "+body);
        Log.d("dataaaudio", "request file " + requestFile);
        new GsonBuilder()
                .setLenient()
                .create();
        ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);
        Call<MyResponseAttid> call = service.uploadImage(body);
        call.enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, Response<MyResponseAttid> response) {
                if (response.isSuccessful()){
                     Imgidaudio = String.valueOf(response.body().data.attachmentID);
                    Log.d("dataaaudio", "audioid "+Imgidaudio);
                    Log.d("dataaaudio", "audiourl "+response.body().data.attachmentURL);
                    mDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {
                Log.d("dataaaudio", "url "+t.getMessage());
                mDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Uploads a cover (cover true) or extra image and records its id. Trace: cover 41 gives
     * Imgidstring "41," and coverImgid "41,"; extra 42 gives "41,42,"; a rotation re-upload
     * returning 43 gives "43," plus "41,42," without its first three characters, so "43,42,".
     */
    private void uploadFile(Uri fileUri, boolean cover) {
        Log.d("dataa", "uploadfile method 799");
        String filePath = getRealPathFromURI(fileUri);
        File file = new File(filePath);
        String fileName = file.getName();
        // A turned cover goes up as its preview shows it: a copy turned by coverRotation, under the file's name.
        if (cover && coverRotation % 360 != 0) {
            try {
                file = turnedCopy(fileUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(Objects.requireNonNull(getContentResolver().getType(fileUri))),
                        file
                );
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", fileName, requestFile);
        new GsonBuilder()
                .setLenient()
                .create();
        // The dialog is shown once however many uploads are running; the first callback to arrive
        // dismisses it.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        ApiInterface service = ApiClient.getApiClient().create(ApiInterface.class);
        Call<MyResponseAttid> call = service.uploadImage(body);
        call.enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, Response<MyResponseAttid> response) {
                mDialog.dismiss();
                if (response.isSuccessful()){
                    // Imgid is the newest id. Imgidstring collects every successful upload as
                    // "id," in the order responses arrive, for example "41,42,"; a cover's id
                    // takes the place of the cover before it, at the front.
                    Imgid = String.valueOf(response.body().data.attachmentID);
                    Log.d("dataa", "id 828 \n"+Imgid+" attachmentURL "+response.body().data.attachmentURL);
                    if (cover) {
                        // The cover's old "id," is cut from the front by its length and the new id
                        // put in its place, so extra ids after it are kept.
                        Imgidstring = Imgid + "," + Imgidstring.substring(coverImgid.length());
                        coverImgid = Imgid + ",";
                    } else {
                        Imgidstring=Imgidstring+Imgid+",";
                    }
                    Log.d("dataa", "url 837 ttt  "+Imgidstring);
                }
            }
            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {
                mDialog.dismiss();
                // Clearing Imgid makes submit ask for a cover again, though Imgidstring keeps the
                // ids of earlier uploads.
                Imgid="";
                Log.d("dataa", "url "+t.getMessage());
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
    /** A copy of the picked image turned by coverRotation degrees, in the cache folder. */
    private File turnedCopy(Uri fileUri) throws IOException {
        Bitmap picture = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
        Matrix matrix = new Matrix();
        matrix.postRotate(coverRotation);
        File copy = File.createTempFile("turned", null, getCacheDir());
        // The stream closes even if compress throws. A PNG source stays PNG and others become JPEG
        // at quality 100; a 90 or 270 degree turn swaps width and height.
        try (FileOutputStream out = new FileOutputStream(copy)) {
            Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true).compress(
                    "image/png".equals(getContentResolver().getType(fileUri)) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return copy;
    }
    /**
     * Returns the DATA column of the first row for the uri. Where that column is absent or null (a
     * document provider, newer Android), the content is copied to a cache file under its display
     * name, and that file's path is returned. loadInBackground runs the query synchronously on the
     * calling thread. The image DATA column is also used for audio uris from request 101.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME };
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        // A negative index means the provider has no DATA column, which also leads to the cache
        // copy below.
        String result = column_index < 0 ? null : cursor.getString(column_index);
        if (result == null) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider gives no
            // display name either.
            result = CacheCopy.of(this, contentUri, cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }
        cursor.close();
        return result;
    }
    /**
     * Both views must exist in the layout; mEditor supplies the HTML body and takes inserted
     * images.
     */
    private void editortxt() {
        mEditor = findViewById(R.id.createImagecontent_edittext);
        mPreview = findViewById(R.id.preview);
    }

    @Override
    public void onClick(View v) {
        Log.d("jsonresp", "onClick: 1150 ");
        // For a view with id listView_linear whose tag is a MyResponse, the item is marked
        // selected, the text of the row at adapter position 0 is coloured, and its term id is kept
        // in termId.
        if (v.getId() == R.id.listView_linear) {
                MyResponse model = (MyResponse) v.getTag();
                RecyclerView.ViewHolder holder = chkRecycler.findViewHolderForPosition(0);
                TextView animal = holder.itemView.findViewById(R.id.animal);
                TextView cb = holder.itemView.findViewById(R.id.cb);
                animal.getTag();
                model.setSelected(true);
                animal.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                 termId = model.getTermId();
                Log.d("jsonresp", "onClick: 1153 "+termId);
        }
    }
    private void fetchCategories(){
        // The main categories (parent 0) for the category list; the reply's "data" rows are
        // MyResponse items.
        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        // The user id is the only argument; the reply is parsed by hand as a JSON object.
        Call<String> call = api.getcategoryforImgup(userId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The reply must hold a "data" array; a missing key or bad JSON is logged
                        // and the list stays empty.
                        JSONArray dataArray = new JSONObject(response.body()).getJSONArray("data");
                        modelArrayList = new Gson().fromJson(dataArray.toString(), new TypeToken<ArrayList<MyResponse>>(){}.getType());
                        // The adapter is built only after parsing, so
                        // CategoryAdapter.modelArrayList is set before any bind.
                        chkRecycler.setAdapter(new CategoryAdapter(CreatePostImage.this, modelArrayList, onclickInterface));
                    } catch (JSONException e) {
                        Log.i("Responsestring", "JSONException");
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure modelArrayList stays null and no category can be chosen.
                Log.i("Responsestring", "failure");
            }
        });
    }

}
