/*
 * Lets the user pick a gallery image, preview it, upload it and attach it to a post whose id and
 * title are read from the default PowerPreference file. The add button opens the picker with
 * request code 100, and onActivityResult decodes the chosen image, shows it and makes the submit
 * button visible. Submit calls uploadFile, which turns the URI into a file, sends it as multipart
 * and passes the returned attachment id to AddNewImage to link it to the stored post id. The one
 * progress dialog is shown before each request and dismissed in each callback.
 */
package app.cytatro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;

import app.cytatro.ModelClasses.UserLearn;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.preference.PowerPreference;

import app.cytatro.staticmethod.CacheCopy;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddImagetoPost extends MyBaseActivity {

    ImageView AddImage;
    Uri selectedImage;
    Bitmap bitmap;
    Button addimagebutton, submitimagebutton;
    /**
     * Attachment id of the last successful upload as a string; an upload failure sets it back to
     * empty.
     */
    String Imgid="";
    String TAG = "AddImagetoPost";
    /**
     * Not cancelable, so the screen stays blocked until the pending request's callback dismisses
     * it.
     */
    ProgressDialog mDialog;
    Integer newpostid;
    String newposttitle;
    TextView newposttitletext,addimageclickhere;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_imageto_post);


        mDialog=new ProgressDialog(AddImagetoPost.this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);

        PowerPreference.init(this);
        // The post id and title are read once here and are not reloaded while this instance lives.
        newpostid= PowerPreference.getDefaultFile().getInt("newpostid");
        newposttitle= PowerPreference.getDefaultFile().getString("newposttitle");
        Log.d(TAG, "onCreate: 65 "+ newpostid +" newposttitle "+newposttitle);

        AddImage=findViewById(R.id.AddImage);
        addimagebutton=findViewById(R.id.addimagebutton);
        submitimagebutton=findViewById(R.id.submitimagebutton);
        addimageclickhere=findViewById(R.id.addimageclickhere);
        newposttitletext=findViewById(R.id.newposttitletext);

        newposttitletext.setText(newposttitle);
        SpannableString skipMessage=  new SpannableString("Do not want to add image to this post Click Here");
        ForegroundColorSpan clickHereColor = new ForegroundColorSpan(Color.rgb(233, 30, 99));
        ForegroundColorSpan messageColor = new ForegroundColorSpan(Color.rgb(0, 0, 0));
        // In the 48-character message, "Click Here" starts at index 38, so the range 38 to 48
        // colours exactly those ten characters pink.
        skipMessage.setSpan(clickHereColor, 38, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        skipMessage.setSpan(messageColor, 1, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addimageclickhere.setText(skipMessage);

        addimageclickhere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored post id and title before leaving for Learn, so the skipped
                // post is not picked up again from preferences.
                PowerPreference.getDefaultFile().setInt("newpostid", 0);
                PowerPreference.getDefaultFile().setString("newposttitle", "");
                Intent intent = new Intent(AddImagetoPost.this, Learn.class);
                startActivity(intent);
            }
        });


        submitimagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadFile(selectedImage);
            }
        });

        addimagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 100 must match the check in onActivityResult, or the picked image
                // is ignored.
                startActivityForResult(intent,100);
            }
        });
    }

    /**
     * Second step of the upload: sends the post id and the attachment id from uploadFile to
     * getnewImage, shows the server message, and on a true status starts a new instance of this
     * screen.
     */
    private void AddNewImage(Integer newPostId, String Imgid) {

        mDialog.show();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<UserLearn> call = apiInterface.getnewImage(newPostId,Imgid);
        call.enqueue(new Callback<UserLearn>() {
            @Override
            public void onResponse(Call<UserLearn> call, Response<UserLearn> response) {
                // Dismissed before the body check so the dialog also closes on an error status.
                mDialog.dismiss();
                // An error status comes without a body: the failure is shown and nothing more.
                if (response.body() == null) {
                    Toast.makeText(AddImagetoPost.this, "Error: " + response.code(), Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.d(TAG, "onResponse: 95 "+response.body().message);
                String jsonInString = new Gson().toJson(response.body());
                Log.d(TAG, "onResponse: 96 "+jsonInString);
                Toast.makeText(AddImagetoPost.this, ""+response.body().message, Toast.LENGTH_SHORT).show();
                if (response.body().status) {
                    Intent intent = new Intent(AddImagetoPost.this, AddImagetoPost.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onFailure(Call<UserLearn> call, Throwable t) {
                Log.d(TAG, "onFailure: 104 "+t);
                mDialog.dismiss();

            }
        });
    }

    private void uploadFile(Uri fileUri) {

        Log.d(TAG, "uploadfile method ");

        // The path may point to a cache copy of the content rather than the original file; see
        // getRealPathFromURI.
        File originalFile = new File(getRealPathFromURI(fileUri));
        String filename = originalFile.getName();
        // The MIME type comes from the content resolver, and requireNonNull throws a
        // NullPointerException when the resolver reports none.
        RequestBody requestFile = RequestBody.create(MediaType.parse(Objects.requireNonNull(getContentResolver().getType(fileUri))), originalFile);
        // The file is sent under the form field name "file", carrying its own file name.
        MultipartBody.Part vFile = MultipartBody.Part.createFormData("file", originalFile.getName(), requestFile);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient().create();

        mDialog.show();
        ApiInterface apiService = ApiClient.getApiClient().create(ApiInterface.class);
        Call<MyResponseAttid> call = apiService.uploadImage(vFile);
        call.enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, Response<MyResponseAttid> response) {
                mDialog.dismiss();
                if (response.isSuccessful()) {
                    // Only a successful status reaches here; the attachment id is kept as a string
                    // and chained straight into AddNewImage with the stored post id.
                    Imgid=String.valueOf(response.body().data.attachmentID);
                    Log.d(TAG, "id "+Imgid+" url "+response.body().data.attachmentURL);
                    AddNewImage(newpostid,Imgid);

                }
            }

            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {
                mDialog.dismiss();

                // Resets the id so that a value from an earlier upload does not stay behind after
                // a failed one.
                Imgid="";

                Log.d(TAG, "url "+t.getMessage());
                Toast.makeText(AddImagetoPost.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Resolves the content URI to a file path through the MediaStore DATA column, reading only the
     * first row. Where that column is absent or null (a document provider, newer Android), the
     * content is copied to a cache file under its display name, and that file's path is returned.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        // A negative index means the provider has no DATA column, which sends the code to the
        // cache copy below.
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = column_index < 0 ? null : cursor.getString(column_index);
        if (result == null) {
            result = CacheCopy.of(this, contentUri, cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }
        // Closed only after the fallback, because the copy needs the display name read from this
        // same cursor.
        cursor.close();
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Get the url from data
            selectedImage = data.getData();

            try {
                // Decoded only for the preview; the upload later reads the file from the URI, not
                // this bitmap.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                AddImage.setImageBitmap(bitmap);
                // The submit button is made visible only once an image has been loaded
                // successfully.
                submitimagebutton.setVisibility(View.VISIBLE);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
