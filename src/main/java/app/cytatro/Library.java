/*
 * Shows the user's purchased items and bookmarked items in two three-column grids, both filled
 * from one server reply. onCreate applies the stored language, shows a loading dialog, reads the
 * user id and wires refresh, back and search, then loads the full lists through getadata. Typing
 * in the search box sends a filtered request whose reply replaces both grids. The activity is also
 * handed to SavedRecyclerAdapter as its click listener. A delete tap calls addBookmark and, when
 * the server reports the removal, starts a fresh Library. onRestart recreates the activity so the
 * lists reload on return.
 */
package app.cytatro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.preference.PowerPreference;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Library extends AppCompatActivity implements View.OnClickListener {

    ImageView library_backimg;
    RecyclerView library_purchaseRecycler, library_savedRecycler;

    LinearLayout house, more;
    PurchaseRecyclerAdapter purchaseRecyclerAdapter;
    SavedRecyclerAdapter savedRecyclerAdapter;
    ArrayList<BookmarkPostDatum> bookmarkPostData;
    SwipeRefreshLayout swipeToRefresh;
    /**
     * The id is 0 when "Mypref" holds no "userid". It is sent unchanged with every request here.
     */
    Integer userId;
    SharedPreferences pref;
    ProgressDialog mDialog;
    EditText library_searchedit;

    String languageToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language is applied before setContentView so the inflated layout uses it.
        languageToLoad= PowerPreference.getDefaultFile().getString("lang","en");
        Log.d("0210log", "onClick:173 "+languageToLoad);
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_librarybottom);


        // This dialog is dismissed only by getadata's callbacks and the delete callbacks. Refresh
        // and search run without it.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();

        }

        pref = getSharedPreferences("Mypref", MODE_PRIVATE);
        userId = pref.getInt("userid", 0);


        library_backimg = findViewById(R.id.library_backimg);
        library_purchaseRecycler = findViewById(R.id.library_purchaseRecycler);
        library_savedRecycler = findViewById(R.id.library_savedRecycler);

        library_searchedit = findViewById(R.id.library_searchedit);
//refresh
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        // Pull-to-refresh reruns the full unfiltered load, and both callbacks stop the spinner.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getadata();
            }
        });


        library_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        library_searchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //hit api
                String search = library_searchedit.getText().toString().trim();
                // Each keystroke with non-blank trimmed text sends its own request, and replies
                // may arrive in any order, so the last reply to arrive fills the grids. Clearing
                // the box sends nothing, so the last search results stay until a refresh.
                if (search.length() > 0) {
                    ApiInterface apiService =
                            ApiClient.getApiClient().create(ApiInterface.class);
                    Call<AddBookmarlModel> call = apiService.showBookmarkpurchase_search(userId, search);
                    call.enqueue(new Callback<AddBookmarlModel>() {
                        @Override
                        public void onResponse(Call<AddBookmarlModel> call, Response<AddBookmarlModel> response) {

                            AddBookmarlModel purchaseSaveddata = response.body();
                            Log.d("1008log", "onResponse: 88 " + response.body() + "\n" + new Gson().toJson(response.body()));
                            // An error status has no body: the grids keep what they show.
                            if (purchaseSaveddata == null) return;

                            // Both grids are rebuilt with fresh layout managers and adapters, so
                            // the search results replace what was shown.
                            StaggeredGridLayoutManager purchasestagg = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                            library_purchaseRecycler.setLayoutManager(purchasestagg);
                            purchaseRecyclerAdapter = new PurchaseRecyclerAdapter(Library.this,
                                    purchaseSaveddata.purchasePostData);
                            library_purchaseRecycler.setAdapter(purchaseRecyclerAdapter);


                            StaggeredGridLayoutManager savestagg = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                            library_savedRecycler.setLayoutManager(savestagg);
                            // The third argument is this activity, and delete taps from the saved
                            // grid reach onClick below.
                            savedRecyclerAdapter = new SavedRecyclerAdapter(Library.this,
                                    purchaseSaveddata.bookmarkPostData, Library.this);
                            library_savedRecycler.setAdapter(savedRecyclerAdapter);


                        }

                        // A failed search is ignored: the grids are unchanged and no message is
                        // shown.
                        @Override
                        public void onFailure(Call<AddBookmarlModel> call, Throwable t) {

                        }
                    });
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getadata();


    }

    /**
     * Loads the complete purchased and saved lists for userId, both from a single AddBookmarlModel
     * reply.
     */
    private void getadata() {
        ApiInterface apiService =
                ApiClient.getApiClient().create(ApiInterface.class);
        Call<AddBookmarlModel> call = apiService.showBookmarkpurchase(userId);
        call.enqueue(new Callback<AddBookmarlModel>() {
            @Override
            public void onResponse(Call<AddBookmarlModel> call, Response<AddBookmarlModel> response) {
                // The spinner and dialog are cleared before the null check, so they also close
                // when the reply has no body.
                swipeToRefresh.setRefreshing(false);
                mDialog.dismiss();
                AddBookmarlModel purchaseSaveddata = response.body();
                Log.d("1008log", "onResponse: 68 " + response.body() + "\n" + new Gson().toJson(response.body()));
                // An error status has no body: the grids keep what they show.
                if (purchaseSaveddata == null) return;

                StaggeredGridLayoutManager purchasestagg = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                library_purchaseRecycler.setLayoutManager(purchasestagg);
                purchaseRecyclerAdapter = new PurchaseRecyclerAdapter(Library.this, purchaseSaveddata.purchasePostData);
                library_purchaseRecycler.setAdapter(purchaseRecyclerAdapter);


                StaggeredGridLayoutManager savestagg = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                library_savedRecycler.setLayoutManager(savestagg);
                savedRecyclerAdapter = new SavedRecyclerAdapter(Library.this, purchaseSaveddata.bookmarkPostData, Library.this);
                library_savedRecycler.setAdapter(savedRecyclerAdapter);
            }

            @Override
            public void onFailure(Call<AddBookmarlModel> call, Throwable t) {
                swipeToRefresh.setRefreshing(false);
                mDialog.dismiss();
                Log.d("1008log", "onFailure: " + t.getMessage());

            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * recreate runs onCreate again, which shows the dialog and reloads the lists after returning
     * from another screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        recreate();
    }

    @Override
    public void onClick(View v) {
        // The dialog is shown for any clicked view, and the deleteimg branch's callbacks dismiss
        // it.
        mDialog.show();

        if (v.getId()==R.id.deleteimg){
            // The clicked view's tag must hold a BookmarkPostDatum, or the cast throws
            // ClassCastException.
            BookmarkPostDatum data=(BookmarkPostDatum)v.getTag();
            Integer pid=data.getiD();
            ApiInterface apiService =
                    ApiClient.getApiClient().create(ApiInterface.class);

            Log.d("2608log", "onClick:212 userid "+userId+" id "+pid);

            // The same addBookmark endpoint is called for a bookmark that already exists, and the
            // reply message says whether it was removed.
            Call<AddBookmarlModel> call=apiService.addBookmark(userId,pid);
            call.enqueue(new Callback<AddBookmarlModel>() {
                @Override
                public void onResponse(Call<AddBookmarlModel> call, Response<AddBookmarlModel> response) {
                    mDialog.dismiss();
                    AddBookmarlModel addBookmarlModel=response.body();
                    // An error status has no body: the bookmark stays.
                    if (addBookmarlModel == null) return;
                    Log.d("learnlog","onResponse:3501 "+addBookmarlModel.message);
                    // Only this exact message, ignoring case, starts a new Library on top of this
                    // one to show the updated list. Any other message leaves the screen as it is.
                    if (addBookmarlModel.message.equalsIgnoreCase("wishlist removed successfully")){
                        Log.d("learnlog","onResponse:2111");
                        startActivity(new Intent(Library.this, Library.class));
                    }
                }

                @Override
                public void onFailure(Call<AddBookmarlModel> call, Throwable t) {
                    Log.d("2608log", "onClick:229 onFailure ");
                    mDialog.dismiss();

                }
            });

        }
    }
}
