/*
 * Edits an existing image post. onCreate reads the post from the "info" bundle, fills in the
 * title, location, rich-text content and paid-points fields, and wires the pickers and the submit
 * button. Each pick comes back through onActivityResult under its request code: 100 for the cover,
 * 101 for audio, 102 for an image inside the content and 111 for extra images. Each pick is then
 * uploaded as a multipart "file" part. The attachment ids come back asynchronously and collect in
 * shared fields such as Imgidstring and Imgidaudio. Submit reads those fields when tapped, so only
 * uploads that have already answered are included in getImagePostUpdate.
 */
package app.cytatro;

import android.Manifest;
import android.app.ProgressDialog;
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
import android.text.Spannable;
import android.util.Log;
import android.view.View;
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

import app.cytatro.ModelClasses.LearnModelList;
import app.cytatro.ModelClasses.PostCategory;
import app.cytatro.richtext.PicassoImageGetter;
import app.cytatro.richtext.RichEditText;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.preference.PowerPreference;

import app.cytatro.staticmethod.CacheCopy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPostImageActivity extends YouTubeBaseActivity implements View.OnClickListener {
    TextView title, audiofilename;
    ImageView CoverimageView;
    ArrayList<PostCategory> postCategories;
    /**
     * These are static, so their values are shared by every instance of this activity and outlive
     * any one screen. Submit builds selectedcate1 as newSingleTermid followed by a comma, and the
     * title toast shows newSingleTermName.
     */
    static String newSingleTermid, newSingleTermName;
    LinearLayout imglayout, vidlayout;
    LinearLayout imageviewlinear;
    LinearLayout moreimglayout, moreimgrelativelay;
    private ProgressDialog mDialog;
    EditText createImagecontent_edittext, tags_edittxt, submitImg_title, location_edittxt;
    Button submitimgbtn, browseimg;
    Spannable htmlllll;
    TextView imagenametext;
    private RichEditText mEditor;
    private TextView mPreview;
    private onClickInterface onclickInterface;
    /**
     * Sent as the content-points flag in the update call. Nothing in this class changes it from 0.
     */
    Integer point_check = 0;
    Bitmap bitmap;
    /**
     * These counters supply view ids for the extra-image rows added under request code 111. They
     * advance once per row, so the two counters stay equal.
     */
    int nextImageId = 1, nextCloseId = 1;
    /**
     * The attachment id and URL of the latest in-content image upload, set by uploadFilecImg
     * before insertContentImage reads the URL.
     */
    Integer ContentImgid ;
    Integer termId, userId;
    String ContentImgurl;
    /**
     * Set to 1 while the paid checkbox is checked and to 0 after it is unchecked. It is sent to
     * the server as the post-points flag.
     */
    Integer point_check_post = 0;
    /**
     * point_check_value_post1 holds the trimmed points text read at submit and is the value sent.
     * point_check_value_post is only logged.
     */
    String point_check_value_post = "", point_check_value_post1="0";
    /**
     * The cover's rotation in degrees, reset to 0 on each cover pick and raised by 90 on each
     * rotate tap.
     */
    Float coverRotation = 0.0F;
    /**
     * parentId is the post parent as a string and is only logged; the update call reads
     * getPostParent directly. selectedcate1 and newSubcatTermName are cleared at the start of each
     * submit.
     */
    String selectedcate1 = "", selectsubcat = "", parentId = "", newSubcatTermName = "";
    TextView chupanah;
    CheckBox chkboxx;

    EditText pointval;

    EditText pointvalx;
    LearnModelList modelList;
    RecyclerView chkRecycler;
    SharedPreferences pref;
    static RecyclerView chkRecyclersub;
    /**
     * Imgidstring collects uploaded image ids as "id," pairs, Imgid holds the latest single id,
     * and Imgidaudio holds the latest audio id. Submit combines them into the id list it sends.
     */
    String Imgidaudio = "", Imgid = "", Imgidstring = "";


    PicassoImageGetter imageGetter = new PicassoImageGetter(mEditor);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post_image);
        Intent intent = getIntent();
        // getBundleExtra returns null when there is no "info" extra, so this screen needs the
        // caller to pass a bundle holding a Serializable LearnModelList under "data".
        Bundle bundle = intent.getBundleExtra("info");
        modelList = (LearnModelList) bundle.getSerializable("data");
        Log.d("useridnumber","" + modelList);
        pref =getSharedPreferences("Mypref", MODE_PRIVATE);
         userId = intent.getIntExtra("userid", 0);
        title = findViewById(R.id.title);
        vidlayout = findViewById(R.id.videolayout);
        imglayout = findViewById(R.id.imagelayout);
        title.setText("Edit Post Image");
        imglayout.setVisibility(View.VISIBLE);
        vidlayout.setVisibility(View.GONE);

        postCategories = new ArrayList<>();
        CoverimageView = findViewById(R.id.imageview);
        audiofilename = findViewById(R.id.audiofilename);
        imageviewlinear = findViewById(R.id.imageviewliner);
        createImagecontent_edittext = findViewById(R.id.createImagecontent_edittext);
        submitimgbtn = findViewById(R.id.submitimgbtn);
        submitImg_title = findViewById(R.id.submitImg_title);
        tags_edittxt = findViewById(R.id.tags_edittxt);
        location_edittxt = findViewById(R.id.location_edittxt);
        findViewById(R.id.button4_uploadaudio).setVisibility(View.GONE);
        findViewById(R.id.audiofilename).setVisibility(View.GONE);
        browseimg = findViewById(R.id.browseimg);
        imagenametext = findViewById(R.id.imagenametext);
        chkRecycler = findViewById(R.id.chkRecycler);

        pointval = findViewById(R.id.pointval);
        chupanah = findViewById(R.id.chupanah);
        chkboxx = findViewById(R.id.chkboxx);

        pointvalx = findViewById(R.id.pointvalx);


        moreimglayout = findViewById(R.id.moreimglayout);
        moreimgrelativelay = findViewById(R.id.moreimgrelativelay);
        chkRecyclersub = findViewById(R.id.chkRecyclersub);
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        PowerPreference.init(EditPostImageActivity.this);
        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        // This overwrites the value read from the intent's "userid" extra. The update call
        // therefore sends the saved preference, which defaults to 0.
        userId =pref.getInt("userid",0);
        Log.d("poipoi", "userId: " + userId);

        // This must run before mEditor.setHtml below, because it is what assigns mEditor.
        editortxt();

        Log.d("poipoipoipoi", "onCreate: " + modelList.getPostTitle() +" " + modelList.getPostImageUrl()+ " " + modelList.getPaid_post_value() +" " + modelList.getPostContent()+ " " + modelList.getLocation());

        submitImg_title.setText(modelList.getPostTitle());
        location_edittxt.setText(modelList.getLocation());
        mEditor.setHtml(modelList.getPostContent());

        // For paid posts this prefills the checkbox, flag and value before the listener is
        // attached, so the listener does not run for this initial state.
        if (modelList.ispaid) {
            chkboxx.setChecked(true);
            point_check_post = 1;
            pointvalx.setVisibility(View.VISIBLE);
            pointvalx.setText(modelList.getPaid_post_value());
        }

        // String.valueOf turns the numeric parent into text for the submit log.
        parentId =String.valueOf(modelList.getPostParent());
        // Unchecking clears the points field first, so point_check_value_post reads back as an
        // empty string. Checking only shows the field, so any previously typed value stays.
        chkboxx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    point_check_post = 1;
                    pointvalx.setVisibility(View.VISIBLE);

                } else {
                    pointvalx.setText("");
                    point_check_value_post = pointvalx.getText().toString();
                    point_check_post = 0;
                    pointvalx.setVisibility(View.GONE);

                }
            }
        });

        // On API 23 and above, read access to external storage is requested with code 1. The
        // pickers below are launched whether or not it has been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }

        // Request code 101 routes the chosen audio to the audio branch of onActivityResult, which
        // shows its name and uploads it.
        findViewById(R.id.button3_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 101);
            }
        });

        // Request code 100 routes the chosen picture to the cover branch, which displays it,
        // resets rotation and uploads it.
        findViewById(R.id.button_selectImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 100);
            }
        });


        browseimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The preview is focused before the picker opens. The picked image then goes
                // through code 102 into the editor content rather than the cover.
                mPreview.requestFocus();
                showfilechooser();
            }
        });


        submitimgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String title = submitImg_title.getText().toString();
                String content = mEditor.toHtml();
                selectedcate1 = "";
                newSubcatTermName = "";

                // The category string is rebuilt from scratch on every tap, so repeated submits do
                // not pile up entries. It is logged only and is not passed to the update call.
                selectedcate1 += newSingleTermid + ",";

                // The points text is trimmed here, and this trimmed copy is the one sent. For
                // example, " 50 " is sent as "50".
                point_check_value_post1 = pointvalx.getText().toString().trim();
                Log.d("point_check_value_post1","  " + point_check_value_post1);

                // Only an exactly empty title stops the submit. A title of spaces passes because
                // it is not trimmed.
                if (title.equals("")) {
                    Log.d("iffffffffffff", "  title");
                    Toast.makeText(getApplicationContext(), "Fill title  "
                            + "Category-" + newSingleTermName+" " + newSubcatTermName, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("pointcheckvaluepost", "  else " + Imgidstring);

                    Imgid = Imgidstring;
                    String finalImgId;
                    Log.d("dataa", "Imgidstring: " + Imgidstring);

                    // With no audio the id list is just Imgidstring, for example "12,15,". With
                    // audio id "30" the same images give "12,15,,30", because Imgidstring already
                    // ends in a comma. With no uploads at all the list is "".
                    if (Imgidaudio.equals("")) {
                        finalImgId = Imgid;
                    } else {
                        finalImgId = Imgid + "," + Imgidaudio;
                    }

                    String location = location_edittxt.getText().toString();
                    String tags = tags_edittxt.getText().toString();
                    Log.d("submitdata", "title " + title + "\n" +
                            " selectedCat " + selectedcate1 +"\n" +
                            " ImageId " + finalImgId +"\n" +
                            " content " + content  +"\n" +
                            " parentpostID " + parentId + "\n" +
                            " location " + location +"\n" +
                            " Tgas " + tags +"\n" +
                            " userid " + userId);

                    point_check_value_post = String.valueOf(pointvalx.getText());
                    Log.d("pointcheckvaluepost", "  " + point_check_value_post);

                    Log.d("createpostimage", "onClick:318 " +
                            "title " + title + "\n" +
                            "selectedcate1 " + selectedcate1 + "\n" +
                            "finalImgId " + finalImgId + "\n" +
                            "content " + content + "\n" +
                            "ID " + parentId + "\n" +
                            "location " + location + "\n" +
                            "tags " + tags + "\n" +
                            "userId " + userId + "\n" +
                            "point_check " + point_check + "\n" +
                            "pointcheckvaluecontent " + 0 + "\n" +
                            "point_check_post " + point_check_post + "\n" +
                            "point_check_value_post1 " + point_check_value_post1
                    );

                    // Both the response and the failure callbacks dismiss this dialog, so it is
                    // closed whichever way the call ends.
                    mDialog.show();


                    ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
                    // The arguments are, in order: post id, parent id, title, id list, HTML
                    // content, tags, user id, content-points flag, the fixed content-points value
                    // "0", post-points flag, trimmed points, and location.
                    Call<UpdateModellist> call = api.getImagePostUpdate(modelList.getiD(),modelList.getPostParent(),title, finalImgId, content, tags, userId, point_check, "0",
                            point_check_post, point_check_value_post1,location);
                    call.enqueue(new Callback<UpdateModellist>() {
                        @Override
                        public void onResponse(Call<UpdateModellist> call, Response<UpdateModellist> response) {
                            mDialog.dismiss();
                            Log.d("Responsestringsubmit", "onResponse:343 " + response.body());
                            // An error status saved nothing: it is shown as a failed call is, and
                            // the screen stays open with the edit.
                            if (!response.isSuccessful()) {
                                Toast.makeText(getApplicationContext(), "Error in submit image " + response.message(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(getApplicationContext(), "Edit successfull", Toast.LENGTH_SHORT).show();
                            // A successful edit opens Learn, and finish removes this screen so
                            // Back does not return to the edit form.
                            Intent intent = new Intent(getApplicationContext(), Learn.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(Call<UpdateModellist> call, Throwable t) {
                            mDialog.dismiss();
                            t.printStackTrace();
                            Log.i("Responsestringsubmit", "submitimgmessage  " + t.getMessage());
                            Toast.makeText(getApplicationContext(), "Error in submit image " + t, Toast.LENGTH_SHORT).show();
                        }
                    });

                }


            }
        });


    }

    /**
     * Opens the same gallery picker as the cover button, but with request code 102, so the result
     * is inserted into the content instead.
     */
    private void showfilechooser() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 102);

    }






    /**
     * Wraps each element of arrayList in a MyResponse whose term name is the element's
     * String.valueOf and whose selected flag is isSelect. An empty list gives an empty result, and
     * a null arrayList throws at size().
     */
    private ArrayList<MyResponse> getModel(boolean isSelect) {
        ArrayList<MyResponse> list = new ArrayList<>();
        Log.i("Responsestring", "size" + arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            Log.i("Responsestring", "i " + i);
            MyResponse model = new MyResponse();
            model.setSelected(isSelect);
            model.setTermName(String.valueOf(arrayList.get(i)));
            list.add(model);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case reads data.getData() only after RESULT_OK. Request codes not listed here fall
        // through to the super call at the end.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    final Uri selectedImage = data.getData();

                    try {
                        // getBitmap decodes the full picture into memory. That same bitmap is what
                        // the rotate listener below turns.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        CoverimageView.setImageBitmap(bitmap);
                        // A new cover starts upright, and its upload takes the place of the
                        // earlier cover's id, the last in Imgidstring.
                        coverRotation = 0F;
                        CoverimageView.setRotation(coverRotation);
                        // The pattern removes the last id and its trailing comma. For example,
                        // "12,15," becomes "12,", "12," becomes "", and "" is left unchanged.
                        Imgidstring = Imgidstring.replaceFirst("[^,]*,$", "");
                        uploadFile(selectedImage);
                        // The listener is registered again on every cover pick and captures that
                        // pick's bitmap. Each tap turns the picture itself and uploads it in
                        // place of the cover's last upload.
                        findViewById(R.id.button2_rotateImg).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The rotation is cumulative for this cover. Three taps give 270,
                                // and four give 360 rather than wrapping to 0.
                                coverRotation = coverRotation+90;
                                CoverimageView.setRotation(coverRotation);

                                Log.d("dataaa", "val " + coverRotation );
                                CoverimageView.setImageBitmap(bitmap);
                                Matrix matrix = new Matrix();
                                matrix.setRotate(coverRotation);
                                // Each angle gets its own cache file, for example 90 gives
                                // "cover-90.jpg". A new cover pick resets the angle to 0, so later
                                // turns reuse and overwrite the same names.
                                File turned = new File(getCacheDir(), "cover-" + coverRotation.intValue() + ".jpg");
                                try (OutputStream out = new FileOutputStream(turned)) {
                                    // The matrix is applied to the picked bitmap rather than to an
                                    // earlier turned copy, so each file holds the original turned
                                    // by the full cumulative angle. The JPEG is written at quality
                                    // 90.
                                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)
                                            .compress(Bitmap.CompressFormat.JPEG, 90, out);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Imgidstring = Imgidstring.replaceFirst("[^,]*,$", "");
                                // Uri.fromFile gives a "file" scheme. uploadFile and
                                // getRealPathFromURI check for that scheme, so they use the path
                                // directly and take image/jpeg as the type.
                                uploadFile(Uri.fromFile(turned));
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } else if (resultCode == RESULT_CANCELED) {
                    Log.d("dataa", "user cancelled");
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    final Uri audioUri = data.getData();
                    findViewById(R.id.audiofilename).setVisibility(View.VISIBLE);
                    // The resolved path is used here only to show the file name. uploadFileAudio
                    // resolves the URI again for the upload itself.
                    File audioFile = new File(getRealPathFromURI(audioUri));
                    audiofilename.setText(audioFile.getName());
                    uploadFileAudio(audioUri);
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    final Uri contentImg = data.getData();
                    Log.d("uriii", "contentimg  " + contentImg);
                    // As with audio, the file name is shown to the user, and uploadFilecImg
                    // resolves the URI again before it uploads.
                    File imgfile = new File(getRealPathFromURI(contentImg));
                    Log.d("uriii", "getAbsolutePath  " + imgfile.getAbsolutePath());
                    Log.d("uriii", "getPath  " + imgfile.getPath());
                    imagenametext.setText(imgfile.getName());
                    uploadFilecImg(contentImg);

                }
                break;
            case 111:
                if (resultCode == RESULT_OK) {
                    final Uri selectedImage = data.getData();

                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                        // LinearLayout.LayoutParams sizes are in pixels. The close icon is 60 by
                        // 60, and each extra image is 1000 by 600 with small margins.
                        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(60, 60);


                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1000, 600);
                        params.setMargins(5, 10, 5, 5);
                        ImageView imageView = new ImageView(getApplicationContext());
                        imageView.setLayoutParams(params);
                        ImageView imgClose = new ImageView(getApplicationContext());

                        imgClose.setLayoutParams(closeParams);

                        // The image is added before its close icon, so moreimglayout holds them in
                        // alternating order: image, icon, image, icon.
                        moreimglayout.addView(imageView);
                        imageView.setImageBitmap(bitmap);
                        // nextImageId and nextCloseId both start at 1 and advance together, so each
                        // image and its close icon get the same id number. For example, the first
                        // pair are both 1.
                        imageView.setId(nextImageId++);

                        Log.d("checkimageid", "onActivityResult:678 "+ imageView.getId());

                        moreimglayout.addView(imgClose);
                        imgClose.setImageDrawable(getDrawable(R.drawable.close1));
                        imgClose.setId(nextCloseId++);

                        Log.d("checkimageid", "onActivityResult:684 "+ imgClose.getId());


                        // This goes through the same uploadFile as the cover, so the extra image's
                        // id is appended to Imgidstring after any ids already there.
                        uploadFile(selectedImage);


                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } else if (resultCode == RESULT_CANCELED) {
                    Log.d("dataa", "user cancelled");
                }
                break;


        }
        // The parent's onActivityResult is called after every case, including the handled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Uploads an image that is meant to go inside the content, not the cover. A null MIME type
     * from the content resolver throws in requireNonNull before any request is made. Its id and
     * URL are kept only when the response succeeds, and only then is the image inserted.
     */
    private void uploadFilecImg(Uri contentImguri) {
        Log.d("dataa", "uploadfile method 700");
        File contentimgfile = new File(getRealPathFromURI(contentImguri));

        RequestBody requestFile = RequestBody.create(MediaType.parse(Objects.requireNonNull(getContentResolver().getType(contentImguri))),
                contentimgfile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", contentimgfile.getName(), requestFile);

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        final Call<MyResponseAttid> call = api.uploadImage(body);

        call.enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, Response<MyResponseAttid> response) {
                if (response.isSuccessful()) {
                    // Both the id and the URL are kept in fields for insertContentImage, which runs
                    // after them.
                    ContentImgid = response.body().data.attachmentID;
                    Log.d("dataa1", "id 719 " + ContentImgid);
                    ContentImgurl = response.body().data.attachmentURL;
                    Log.d("dataa1", "url 721 " + ContentImgurl);


                    insertContentImage();


                }
            }

            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {
                Log.d("dataa", "url " + t.getMessage());
                mDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Builds a paragraph holding an img tag whose src is the uploaded URL, placed without quotes.
     * An empty paragraph and a break follow it, and the whole snippet goes into the editor through
     * insertHtml.
     */
    private void insertContentImage() {
        Log.d("dataa1", "uploadfile method 741 " + mEditor.toHtml());
        String img = " <p> <img src=" + ContentImgurl + "/>  </p> <p></p><br></br>";
        Uri imageUri = Uri.parse(ContentImgurl);

        mEditor.insertHtml(img);
        Log.d("dataa1", "uploadfile method 785 final " + mEditor.toHtml());

    }

    /**
     * Uploads audio through the same uploadImage endpoint as pictures. Only the attachment id is
     * kept, and submit joins it after the image ids.
     */
    private void uploadFileAudio(Uri audioUri) {
        Log.d("dataaaudio", "uploadfile method 757");
        File originalFile = new File(getRealPathFromURI(audioUri));
        String filename = originalFile.getName();
        RequestBody requestFile = RequestBody.create(MediaType.parse(Objects.requireNonNull(getContentResolver().getType(audioUri))),
                originalFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", originalFile.getName(), requestFile);
        Log.d("dataaaudio", "body " + body);
        Log.d("dataaaudio", "request file " + requestFile);
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        final Call<MyResponseAttid> call = api.uploadImage(body);

        call.enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, Response<MyResponseAttid> response) {

                if (response.isSuccessful()) {
                    // A later audio upload replaces this id, so only the most recent audio is
                    // sent.
                    Imgidaudio = String.valueOf(response.body().data.attachmentID);
                    Log.d("dataaaudio", "audioid " + Imgidaudio);
                    Log.d("dataaaudio", "audiourl " + response.body().data.attachmentURL);

                    // The dialog is dismissed here, but only on a successful status; an error
                    // status leaves it as it was.
                    mDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {
                Log.d("dataaaudio", "url " + t.getMessage());
                mDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Shared by cover picks, rotate taps and extra images. It shows the progress dialog if it is
     * not already visible, uploads the file as the "file" part, and on success appends the
     * returned id to Imgidstring.
     */
    private void uploadFile(Uri fileUri) {

        Log.d("dataa", "uploadfile method 799");
        File originalFile = new File(getRealPathFromURI(fileUri));
        String filename = originalFile.getName();
        // The turned cover, a file of this app, is a JPEG; a picked picture's type comes from its
        // provider.
        RequestBody requestFile = RequestBody.create(MediaType.parse("file".equals(fileUri.getScheme()) ? "image/jpeg" : Objects.requireNonNull(getContentResolver().getType(fileUri))),
                originalFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", originalFile.getName(), requestFile);

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        if (mDialog != null && !mDialog.isShowing())
            mDialog.show();

        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        Call<MyResponseAttid> call = api.uploadImage(body);
        call.enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, Response<MyResponseAttid> response) {
                // The dialog closes on any response. An error status is not logged or shown, and
                // it leaves Imgidstring unchanged.
                mDialog.dismiss();
                if (response.isSuccessful()) {
                    Imgid = String.valueOf(response.body().data.attachmentID);
                    Log.d("dataa", "id 828 \n" + Imgid + " attachmentURL " + response.body().data.attachmentURL);
                    // Each successful upload appends its id plus a comma. For example, uploads
                    // returning 12 and then 15 give "12,15,"; a new cover pick or a rotate tap
                    // drops the last id before its upload.
                    Imgidstring = Imgidstring + Imgid + ",";

                    Log.d("dataa", "url 837 ttt  " + Imgidstring);

                }
            }

            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {
                mDialog.dismiss();
                // A failure clears only the single latest id. Imgidstring keeps every id that was
                // already collected.
                Imgid = "";
                Log.d("dataa", "url " + t.getMessage());
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * This resolves a content URI to a file path through the MediaStore DATA column. Where that
     * column is absent or null (a document provider, newer Android), the content is copied to a
     * cache file under its display name, and that file's path is returned. An empty cursor makes
     * moveToFirst return false, and getString then throws.
     */
    private String getRealPathFromURI(Uri contentUri) {
        // The turned cover is a file of this app already.
        if ("file".equals(contentUri.getScheme())) return contentUri.getPath();
        // Both columns are requested so that one cursor can serve the DATA path and, when that is
        // missing, the display name used for the cache copy.
        String[] proj = {MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        // Calling loadInBackground directly runs the query on the current thread, here the UI
        // thread, and returns the cursor synchronously.
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = column_index < 0 ? null : cursor.getString(column_index);
        if (result == null) {
            result = CacheCopy.of(this, contentUri, cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }
        cursor.close();
        return result;
    }


    /**
     * Assigns the editor and preview views. mEditor uses the same view id as
     * createImagecontent_edittext, so both fields refer to one view.
     */
    private void editortxt() {

        mEditor = findViewById(R.id.createImagecontent_edittext);
        mPreview = findViewById(R.id.preview);

    }

    /**
     * A raw list read by getModel, whose elements are turned into term names with String.valueOf.
     */
    ArrayList arrayList;

    /**
     * Handles clicks only from views with id listView_linear, whose tag must hold a MyResponse.
     * The model's selected flag and termId come from the tapped view's tag. The highlighted
     * TextView, however, is the one in the holder at adapter position 0. termId is stored but not
     * passed to the update call.
     */
    @Override
    public void onClick(View view) {
        Log.d("jsonresp", "onClick: 1150 ");
        if (view.getId() == R.id.listView_linear) {



            MyResponse model = (MyResponse) view.getTag();
            RecyclerView.ViewHolder viewHolder
                    = chkRecycler.findViewHolderForPosition(0);
            TextView tv = viewHolder.itemView.findViewById(R.id.animal);
            TextView cb = viewHolder.itemView.findViewById(R.id.cb);
            Object tag1 = tv.getTag();
            model.setSelected(true);
            tv.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
            termId = model.getTermId();
            Log.d("jsonresp", "onClick: 1153 " + termId );
        }

    }


}
