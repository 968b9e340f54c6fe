/*
 * Shows the seller registration web form in a WebView and adds the signed-in user's id as a query
 * parameter when Mypref holds one. Leaving by back or by the toolbar up arrow refreshes the stored
 * profile from the server for a known user, then opens the Learn screen. The profile request runs
 * in the background, so its fields are written to preferences after Learn has already started.
 */
package app.cytatro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.cytatro.ModelClasses.ProfileModel;

import com.preference.PowerPreference;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyforSeller extends AppCompatActivity {

    WebView webView;
    Integer userId;
    Boolean loggedin;
    SharedPreferences pref;
    SharedPreferences pref1;
    private ProgressDialog mDialog;
    /**
     * Appended after the form address, so user 42 gives a URL ending in ?user_id=42.
     */
    String addurl="?user_id=";

    /**
     * Reloads the id and login flag each time the screen becomes visible, so Gobackpress uses the
     * latest stored user. It runs after onCreate has already chosen the URL.
     */
    @Override
    protected void onStart() {
        pref1=getSharedPreferences("Mypref",Context.MODE_PRIVATE);
        userId=pref1.getInt("userid",0);
        loggedin = pref1.getBoolean("logged", false);
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyfor_seller);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The dialog is dismissed in every branch right after loadUrl returns, so it covers only
        // this setup and not the page load.
        mDialog = new ProgressDialog(ApplyforSeller.this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);

        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

        pref1= getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        userId=pref1.getInt("userid",0);
        loggedin = pref1.getBoolean("logged", false);
        Log.d("loggedin","onCreate: "+userId+"  "+loggedin);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient(this));
        webView.setWebChromeClient(new MyWebChromeViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // A logged-out user, or a stored id of 0 (the default when none is saved), gets the bare
        // form. Only a logged-in user with a nonzero id gets the id appended.
        if (!loggedin){
            Log.d("loggedin","onCreate:false ");
            webView.loadUrl(ApiClient.serverUrl("https://shop.example/vendor-registration-form/"));
            mDialog.dismiss();
        }
        else{
            if (userId==0)
            {
                Log.d("loggedin","onCreate:false ");
                webView.loadUrl(ApiClient.serverUrl("https://shop.example/vendor-registration-form/"));
                mDialog.dismiss();
            }else {
                Log.d("loggedin","onCreate:true  ");
                webView.loadUrl(ApiClient.serverUrl("https://shop.example/vendor-registration-form/")+addurl+userId);
                mDialog.dismiss();
            }
        }



    }

    /**
     * Gobackpress starts Learn, then the default back handling finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Gobackpress("onBackPressed");
        super.onBackPressed();
    }

    /**
     * Returning true without calling finish leaves this screen on the back stack under Learn,
     * which the back button does not.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Gobackpress("onSupportNavigateUp");
        return true;
    }

    /**
     * userId is set in onCreate and onStart, so it is non-null here; 0 means no stored user and
     * skips the profile refresh.
     */
    private void Gobackpress(String from) {
        if (!userId.equals(0)){
            GetProfile(userId);
        }
        Log.d("loggedin","back: "+from);
        Intent intent=new Intent(this, Learn.class);
        startActivity(intent);
    }

    /**
     * Copies the first profile entry into the default PowerPreference file, and its role and
     * vendor flag into Mypref. A failed request is ignored, so earlier values stay.
     */
    private void GetProfile(Integer id){
        Log.d("loggedin","GetProfile: "+id);
        pref = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<ProfileModel> call = apiInterface.getProfile(id);
        call.enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {

                // An error status has no body, and an empty data list has no profile to read.
                if (response.body() == null || response.body().getData() == null || response.body().getData().isEmpty()) {
                    return;
                }
                // Only the first entry is read; any further entries are ignored.
                ArrayList<ProfileModel.ProfileList> getlist = response.body().getData();
                PowerPreference.getDefaultFile().setString("username", getlist.get(0).username);
                PowerPreference.getDefaultFile().setString("fullname", getlist.get(0).fullname);
                PowerPreference.getDefaultFile().setString("pointBalance", getlist.get(0).pointBalance);
                PowerPreference.getDefaultFile().setString("postCount", getlist.get(0).postCount);
                PowerPreference.getDefaultFile().setString("likesCount", getlist.get(0).likesCount);
                PowerPreference.getDefaultFile().setString("commentsCount", getlist.get(0).commentsCount);
                PowerPreference.getDefaultFile().setString("followingCount", getlist.get(0).followingCount);
                PowerPreference.getDefaultFile().setString("followersCount", getlist.get(0).followersCount);
                PowerPreference.getDefaultFile().setString("cover_image", getlist.get(0).cover_image);
                PowerPreference.getDefaultFile().setString("facebook", getlist.get(0).facebook);
                PowerPreference.getDefaultFile().setString("instagram", getlist.get(0).instagram);
                PowerPreference.getDefaultFile().setString("url", getlist.get(0).url);
                PowerPreference.getDefaultFile().setString("about", getlist.get(0).about);
                PowerPreference.getDefaultFile().setString("email", getlist.get(0).email);
                PowerPreference.getDefaultFile().setString("user_role", getlist.get(0).user_role);
                PowerPreference.getDefaultFile().setBoolean("is_vendor",getlist.get(0).is_vendor);


                Log.d("loggedin","user_role: "+getlist.get(0).user_role);
                Log.d("loggedin","is_vendor: "+getlist.get(0).is_vendor);

                // Mypref keeps its own copy of role and is_vendor, the same keys the logout
                // handler in BaseActivity removes.
                SharedPreferences.Editor editor= pref.edit();
                editor.putString("role",getlist.get(0).user_role);
                editor.putBoolean("is_vendor",getlist.get(0).is_vendor);
                editor.apply();

            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {

            }
        });
    }

}
