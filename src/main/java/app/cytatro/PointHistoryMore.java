/*
 * Shows the full point history of the stored user in a list. onCreate applies the "lang" locale,
 * inflates the layout, reads "userid", shows a non-cancelable spinner and calls Getpoint. Getpoint
 * keeps its request in pointCall so that onDestroy can cancel it. A response with a body fills the
 * list through PointHistoryAdapter. A failure only closes the spinner and logs.
 */
package app.cytatro;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.Pointhistory;

import com.preference.PowerPreference;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointHistoryMore extends MyBaseActivity {
    RecyclerView pointsrecycler;
    ImageView pointhistory_backimg;
    int userId;
    ProgressDialog mDialog;
    /**
     * Set by Getpoint before the request is queued. onDestroy needs it non-null, which holds
     * because onCreate always calls Getpoint.
     */
    Call<Pointhistory> pointCall;
    static final String TAG = "PointHistoryMoreLog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the layout's strings use the chosen
        // language.
        String languageToLoad = PowerPreference.getDefaultFile().getString("lang", "en");
        Log.d("0210log", "onClick:173 " + languageToLoad);
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_point_history_more);
        SharedPreferences sharedPreferences = getSharedPreferences("Mypref", MODE_PRIVATE);

         // 0 when no id is stored. The request is still sent with 0.
         userId = sharedPreferences.getInt("userid", 0);
        pointsrecycler=findViewById(R.id.pointsrecycler);
        pointhistory_backimg=findViewById(R.id.pointhistory_backimg);
        pointhistory_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Non-cancelable and shown before the request starts. Only the callbacks below and onDestroy
        // dismiss it.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        if (null != mDialog) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
        Getpoint(userId);
    }

    private void Getpoint(int userId) {

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<Pointhistory> call = apiInterface.getpointhistory(userId);
        pointCall = call;
        call.enqueue(new Callback<Pointhistory>() {
            @Override
            public void onResponse(Call<Pointhistory> call, Response<Pointhistory> response) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Pointhistory pointhistory = response.body();
                Log.d(TAG, "ul  " + pointhistory);
                if (pointhistory != null) {
                    Log.d(TAG, "if  ");
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Uses the application context for the list, so the rows do not hold this
                    // activity.
                    pointsrecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    PointHistoryAdapter pointHistoryAdapter = new PointHistoryAdapter(getApplicationContext(), pointhistory.phistory);
                    pointsrecycler.setAdapter(pointHistoryAdapter);
                } else {
                    Log.d(TAG, "else  ");
                }


            }

            @Override
            public void onFailure(Call<Pointhistory> call, Throwable t) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Log.d(TAG, "onfailurre  ");

            }
        });
    }

    /**
     * Cancels the request and closes the spinner before super runs, so neither the request nor the
     * spinner's window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        // A cancelled request ends in onFailure, which touches no view.
        pointCall.cancel();
        mDialog.dismiss();
        super.onDestroy();
    }
}
