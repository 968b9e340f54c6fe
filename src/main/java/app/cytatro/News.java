/*
 * Shows a two-column staggered grid of news posts for the signed-in user. onCreate applies the
 * saved language to the resources, then inflates the layout. It shows a blocking progress dialog
 * and requests the posts with the stored user id. The Retrofit callback dismisses the dialog and
 * either installs a NewsAdapter over the returned list or shows an error toast. Back and up
 * navigation both open Learn.
 */
package app.cytatro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.cytatro.ModelClasses.NewsModel;
import app.cytatro.ModelClasses.NewsModelList;

import com.preference.PowerPreference;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class News extends AppCompatActivity {
    RecyclerView news_recycler;
    NewsAdapter newsAdapter;
    ArrayList<NewsModelList> newsModelLists;
    String languageToLoad;
    private ProgressDialog mDialog;
    Integer userId;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language code is read from the default PowerPreference file under "lang", falling
        // back to "en". It is applied before setContentView so the layout below is inflated with
        // that language's resources.
        languageToLoad = PowerPreference.getDefaultFile().getString("lang", "en");
        Log.d("0210log", "onClick:42 " + languageToLoad);
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
        setContentView(R.layout.activity_news);
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        // The dialog cannot be cancelled, so it stays on screen until one of the callbacks below
        // (or onDestroy) dismisses it.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        // The user id stored under "userid" in "Mypref" is 0 when none has been saved, and that 0
        // is still sent to getnews.
        userId = pref.getInt("userid", 0);
        Log.d("ytrytr", "userIdlva: " + userId);
        newsModelLists = new ArrayList<>();
        news_recycler = findViewById(R.id.news_recycler);

        // enqueue runs the request off the main thread and delivers onResponse or onFailure back
        // on it, so both callbacks can touch the views directly.
        ApiClient.getApiClient().create(ApiInterface.class).getnews(userId).enqueue(new Callback<NewsModel>() {
            @Override
            public void onResponse(Call<NewsModel> call, Response<NewsModel> response) {
                mDialog.dismiss();

                NewsModel newsModel = response.body();
                // A null body, such as from a non-2xx status, leaves the grid empty with no
                // message; only onFailure shows a toast.
                if (newsModel != null) {
                    // The layout manager and adapter are created per response, so nothing is
                    // attached to the recycler until data arrives.
                    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    news_recycler.setLayoutManager(gridLayoutManager);
                    newsAdapter = new NewsAdapter(News.this, newsModel.getNewsModelLists());
                    news_recycler.setAdapter(newsAdapter);
                    newsModelLists.clear();
                    newsModelLists.addAll(newsModel.getNewsModelLists());
                    newsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<NewsModel> call, Throwable t) {
                mDialog.dismiss();
                Toast.makeText(News.this, "Error In News", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A rotation or exit while the list loads: the dialog goes with its window; the late reply's
        // dismiss then does nothing.
        mDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity after Learn is started, so back replaces News
        // with Learn.
        startActivity(new Intent(this, Learn.class));
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Unlike the back key, the up arrow neither calls finish nor super; it starts Learn and
        // reports the event as handled.
        startActivity(new Intent(this, Learn.class));
        return true;
    }
}
