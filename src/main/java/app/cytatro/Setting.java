/*
 * Lets the user edit profile details and a profile picture, then sends them to the server.
 * onCreate applies the saved language, fills the form from stored preferences and wires two
 * buttons. Browse opens an image picker whose result goes through onActivityResult to uploadFile,
 * which stores the returned attachment id in Imgid. Save checks that the passwords match and posts
 * the form values with that Imgid. An upload must finish before save for its id to be sent, since
 * Imgid stays empty until then. One progress dialog is shared by the picking and uploading steps.
 */
package app.cytatro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.content.CursorLoader;

import com.google.gson.GsonBuilder;
import com.preference.PowerPreference;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Setting extends MyBaseActivity {


    private Activity mActivity;

    /**
     * Form fields. lname and both password fields start empty; the others are prefilled in
     * onCreate. pointamt is shown but is not part of the save call.
     */
    EditText fabebook,instagram,url,about,username,password,repeatpassword,email,fname,lname,pointamt;
    /**
     * Read from the Mypref preferences under userid, with 0 when nothing is stored, and sent as is
     * by save.
     */
    Integer userId;
    SharedPreferences pref;
    Button savebtn,browse;

    /**
     * Copies of the field texts taken when save is pressed, then passed to the update call.
     */
    String usernames="";
    String passwords="";
    String repeatpasswords="";
    String emails="";
    String fnames="";
    String lnames="";
    String pointamts="";
    String fabebooks="";
    String instagrams="";
    String urls="";
    String abouts="";
    /**
     * Shared by onActivityResult and uploadFile. Each shows it only when it is not showing and
     * dismisses it only when it is, so a second show call is skipped.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language code stored under lang (default en) becomes the default locale and the
        // resources' configuration before setContentView, so the layout inflates with strings in
        // that language.
        String current=PowerPreference.getDefaultFile().getString("lang","en");
        Log.d("0210log", "onClick:173 "+current);
        Locale myLocale = new Locale(current);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale =myLocale;
        getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setContentView(R.layout.settingheader);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // requireNonNull throws here if the toolbar has no navigation icon at this point.
        Objects.requireNonNull(toolbar.getNavigationIcon()).setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setDisplayShowHomeEnabled(true);



        PowerPreference.init(this);

        mActivity=this;
        mDialog=new ProgressDialog(mActivity);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);


        pref=getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        userId=pref.getInt("userid",0);

        savebtn=findViewById(R.id.save);
        browse=findViewById(R.id.browsebtn);

        username=findViewById(R.id.username);
        // Falls back to the text null when no username is stored, and the split below leaves that
        // text whole.
        String storedUsername=PowerPreference.getDefaultFile().getString("username","null");
        // show only the part of the stored username before its first digit
        String[] usernameParts= storedUsername.split("[0-9]", -1);
        // With limit -1 the split keeps every part, so element 0 always exists. For example,
        // anna42 gives anna, and 42anna gives an empty field.
        username.setText(usernameParts[0]);
        password=findViewById(R.id.password);
        repeatpassword=findViewById(R.id.repeatpassword);
        email=findViewById(R.id.email);
        email.setText(PowerPreference.getDefaultFile().getString("email",""));
        fname=findViewById(R.id.fname);
        fname.setText(PowerPreference.getDefaultFile().getString("fullname",""));
        lname=findViewById(R.id.lname);
        pointamt=findViewById(R.id.pointamt);
        pointamt.setText(PowerPreference.getDefaultFile().getString("pointBalance",""));
        fabebook=findViewById(R.id.fabebook);
        fabebook.setText(PowerPreference.getDefaultFile().getString("facebook",""));
        instagram=findViewById(R.id.instagram);
        instagram.setText(PowerPreference.getDefaultFile().getString("instagram",""));
        url=findViewById(R.id.url);
        url.setText(PowerPreference.getDefaultFile().getString("url",""));
        about=findViewById(R.id.about);
        about.setText(PowerPreference.getDefaultFile().getString("about",""));



        browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showfilechooser();
            }
        });

        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The username sent is the stored value read again here, not the text in the
                // username field, so edits to that field are not sent.
                usernames=PowerPreference.getDefaultFile().getString("username","null");
                passwords=password.getText().toString();
                repeatpasswords=repeatpassword.getText().toString();
                // Two empty password fields match, so a save without a new password passes this
                // check and sends an empty password.
                if (!passwords.equals(repeatpasswords)) {
                    repeatpassword.setError("Password not match");
                    return;
                }
                emails=email.getText().toString();
                fnames=fname.getText().toString();
                lnames=lname.getText().toString();
                fabebooks=fabebook.getText().toString();
                instagrams=instagram.getText().toString();
                urls=url.getText().toString();
                abouts=about.getText().toString();

                ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
                // The seventh argument is always an empty string. Imgid is empty unless a picture
                // upload has succeeded since the screen opened.
                Call<UpdateUserDetails> call= apiInterface.postUserdetails(userId,usernames,passwords,emails,fnames,lnames,"",fabebooks,instagrams,urls,abouts,Imgid);

                // getting response from api
                call.enqueue(new Callback<UpdateUserDetails>() {

                    @Override
                    public void onResponse(Call<UpdateUserDetails> call, Response<UpdateUserDetails> response) {

                        // Opens the profile once the server reports the details saved; otherwise
                        // shows its message.
                        Log.d("mnbmnb", "onResponse: "+(response.body() != null ? response.body().message : null));
                        // Boolean.TRUE.equals treats a null status the same as false.
                        if (response.body() != null && Boolean.TRUE.equals(response.body().status)) {
                            Intent i=new Intent(getApplicationContext(),MyProfile.class);
                            startActivity(i);
                        } else {
                            // A missing body, as Retrofit gives for a non-2xx status, shows the
                            // generic error text instead.
                            Toast.makeText(Setting.this, response.body() != null ? response.body().message : getString(R.string.errortxt), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<UpdateUserDetails> call, Throwable t) {

                        // A failure is shown, and the screen stays open.
                        Log.d("mnbmnb", "onFailure: "+t);
                        Toast.makeText(getApplicationContext(), t.getMessage() , Toast.LENGTH_LONG).show();

                    }
                });
            }
        });
    }

    /**
     * Request code that onActivityResult matches to tell this picker's result from any other.
     */
    int PICK_IMAGE_REQUEST = 33;

    private void showfilechooser(){
        // ACTION_PICK on the external images collection returns a content URI for the chosen
        // picture.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }
    /**
     * Attachment id from the last successful upload; save sends it, and it stays empty until an
     * upload succeeds.
     */
    String Imgid="";
    String Imgurl="";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI are ignored, and no
        // dialog is shown for them.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {

            // The dialog appears before the image is read, because reading and uploading both take
            // time. uploadFile's own show call is then skipped.
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
            Uri uri = data.getData();

            try {
                // The bitmap is discarded. The call throws IOException for an unreadable image, and
                // uploadFile throws for a provider with no file path column or MIME type: either
                // skips the upload and closes the dialog.
                MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                uploadFile(uri);
            } catch (IOException | IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

        }
    }

    /**
     * Turns the content URI into a file path and wraps that file as a multipart part named file,
     * typed with the provider's MIME type. It then posts the part asynchronously, and the
     * callbacks close the dialog and set Imgid and Imgurl.
     */
    private void uploadFile(Uri fileUri) {


        Log.d("dataa", "uploadfile method ");

        // A null path from the lookup makes the File constructor throw NullPointerException, which
        // onActivityResult catches.
        File file = new File(getRealPathFromURI(fileUri));
        String fileName = file.getName();

        RequestBody requestFile = RequestBody.create(MediaType.parse(Objects.requireNonNull(getContentResolver().getType(fileUri))), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        gsonBuilder.create();

        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        // Uses getApiClient, a different client from the getRetrofitInstance one that save uses.
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        Call<MyResponseAttid> call = apiInterface.uploadImage(body);

        call.enqueue(new Callback<MyResponseAttid>() {
            @Override
            public void onResponse(Call<MyResponseAttid> call, final Response<MyResponseAttid> response) {

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Only a successful response stores the id. Any other status just closes the
                // dialog, leaving Imgid at its previous value.
                if (response.isSuccessful()) {
                     // String.valueOf turns the id into the text that the save call sends.
                     Imgid=String.valueOf(response.body().data.attachmentID);
                    Log.d("dataa", "id "+ Imgid);
                    Imgurl=response.body().data.attachmentURL;
                    Log.d("dataa", "url "+ Imgurl);
                    Toast.makeText(Setting.this, "Uploaded successfully", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MyResponseAttid> call, Throwable t) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Log.d("dataa", "url "+ t.getMessage());
                Toast.makeText(getApplicationContext(), t.getMessage() , Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Queries the content provider for the image's file path column and returns the first row's
     * value. loadInBackground runs the query directly on the calling thread. A provider without
     * that column makes getColumnIndexOrThrow throw IllegalArgumentException, which
     * onActivityResult catches.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }






}
