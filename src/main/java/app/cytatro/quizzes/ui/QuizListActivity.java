/*
 * Shows the quizzes attached to one post in a refreshable list, and lets the user open their own
 * quizzes or the ones awaiting approval. The post id and a user id arrive as intent extras.
 * onCreate wires the views, then either finishes at once on a missing post id or starts a fetch.
 * getQuizListForPost runs the network call on a background worker, then returns to the UI thread
 * to parse the reply and hand the list to the adapter. The swipe gesture reruns the same fetch,
 * and the main FAB toggles a hidden "view my quizzes" button and its label through
 * ViewAnimationUtils.
 */
package app.cytatro.quizzes.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cytatro.R;
import app.cytatro.quizzes.database.QuizViewModel;
import app.cytatro.quizzes.models.Quiz;
import app.cytatro.quizzes.networking.QuizNetworkRequestsHandler;
import app.cytatro.quizzes.networking.QuizParsingUtils;
import app.cytatro.quizzes.utils.AppBackgroundWorkHandler;
import app.cytatro.quizzes.utils.ViewAnimationUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class QuizListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = QuizListActivity.class.getSimpleName();


    /**
     * Extra key for the id of the post whose quizzes are listed; a missing extra reads as -1 and
     * closes the screen.
     */
    public static final String POST_ID_INTENT_KEY = "app.cytatro.quizzes.ui.postId";

    /**
     * Extra key for the user id sent with the quiz request; it also defaults to -1 but is never
     * checked here.
     */
    public static final String USER_ID_INTENT_KEY = "app.cytatro.quizzes.ui.userId";


    private RecyclerView recyclerView;

    private QuizRecyclerViewAdapter adapter;

    private QuizViewModel quizViewModel;

    private FloatingActionButton mainFab, viewMyQuizzesFab;
    private TextView viewMyQuizzesFabTitle;

    /**
     * Whether the main FAB is in its rotated, open state; it starts false, so the first tap opens.
     */
    private boolean isFabRotated;


    private int postId;

    private int userId;

    /**
     * Holds the last parsed list; the adapter is built with the initial empty list and later
     * receives each parsed list through setData.
     */
    private List<Quiz> quizzes;

    private SwipeRefreshLayout swipeRefreshLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz_list);

        Intent intent = getIntent();
        if(intent != null){
            // -1 marks an absent extra; if the intent itself were null, both ids would keep their
            // field default of 0.
            postId = intent.getIntExtra(POST_ID_INTENT_KEY, -1);
            userId = intent.getIntExtra(USER_ID_INTENT_KEY, -1);
        }

        recyclerView = findViewById(R.id.quizzes_recyclerview);

        quizViewModel = new ViewModelProvider(this).get(QuizViewModel.class);

        quizzes = new ArrayList<>();

        // The adapter starts with the empty list, so the screen shows no rows until the first
        // fetch returns.
        adapter = new QuizRecyclerViewAdapter(QuizListActivity.this, quizzes);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(QuizListActivity.this));


        mainFab = findViewById(R.id.quizzes_list_fab);
        mainFab.setOnClickListener(this);

        setSupportActionBar(findViewById(R.id.toolbar));

        // This must follow setSupportActionBar, otherwise there is no action bar to enable the up
        // arrow on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewMyQuizzesFab = findViewById(R.id.view_my_quizzes_btn);
        viewMyQuizzesFabTitle = findViewById(R.id.view_my_quizzes_fab_title);
        viewMyQuizzesFab.setOnClickListener(this);
        viewMyQuizzesFabTitle.setOnClickListener(this);


        swipeRefreshLayout = findViewById(R.id.swipe_refresh_quiz);
        swipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorAccent));
        // The listener is set before the post id check, but with an invalid id the activity
        // finishes before any refresh can happen.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh called from SwipeRefreshLayout");
                getQuizListForPost();
            }
        });

        // Returning right after finish() skips the first fetch and the FAB setup below.
        if (postId == -1){
            Toast.makeText(getApplicationContext(), "Post id is not valid", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        getQuizListForPost();

        // Starts both extra views hidden and transparent, so the first main FAB tap can slide them
        // in.
        ViewAnimationUtils.init(viewMyQuizzesFab);
        ViewAnimationUtils.init(viewMyQuizzesFabTitle);

    }


    /**
     * Fetches the full quiz list without a post filter, with the same spinner, error toasts and
     * adapter update as getQuizListForPost.
     */
    private void getQuizList(){
        swipeRefreshLayout.setRefreshing(true);

        // Network I/O runs off the main thread; only the block passed to runOnUiThread touches
        // views and the quizzes field.
        AppBackgroundWorkHandler.getInstance().submit(() ->{

            String response = QuizNetworkRequestsHandler.fetchQuizList(getPackageName());

            runOnUiThread(() -> {
                try {

                    if (response == null) {
                        Toast.makeText(getApplicationContext(), "Failed to get Quizzes, please check your internet connection.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    quizzes = QuizParsingUtils.parseQuizResponse(response);

                    if (quizzes != null)  adapter.setData(quizzes);
                    else {
                        Toast.makeText(getApplicationContext(), "Error please try again later: response was " + response, Toast.LENGTH_LONG).show();
                        return;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error please try again later: response was " + response, Toast.LENGTH_LONG).show();
                }finally {
                    swipeRefreshLayout.setRefreshing(false);
                }

            });
        });
    }

    /**
     * Loads the quizzes for postId and userId. The spinner is switched on here and off in the
     * finally block, which also runs on each early return. A null reply, a null parse result or a
     * JSONException therefore all end with a toast and a stopped spinner.
     */
    private void getQuizListForPost(){
        swipeRefreshLayout.setRefreshing(true);

        AppBackgroundWorkHandler.getInstance().submit(() ->{

            String response = QuizNetworkRequestsHandler.getQuizzesForPostId(postId, userId, getPackageName());

            runOnUiThread(() -> {
                try {

                    if (response == null) {
                        Toast.makeText(getApplicationContext(), "Failed to get Quizzes, please check your internet connection.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // A null parse result counts as a failure; any non-null list, even an empty
                    // one, replaces the adapter data.
                    quizzes = QuizParsingUtils.parseQuizResponse(response);

                    if (quizzes != null)  adapter.setData(quizzes);
                    else {
                        Toast.makeText(getApplicationContext(), "Error please try again later: response was " + response, Toast.LENGTH_LONG).show();
                        return;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error please try again later: response was " + response, Toast.LENGTH_LONG).show();
                }finally {
                    swipeRefreshLayout.setRefreshing(false);
                }

            });
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.quiz_list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Menu item from quiz_list_menu that opens the list of quizzes awaiting approval.
        if (id == R.id.action_view_pended_quizzes) {
            startActivity(new Intent(QuizListActivity.this, PendingApprovalQuizzesActivity.class));
            return true;
        }

        // Anything other than the up arrow gets the default handling.
        if (id != android.R.id.home){
            return super.onOptionsItemSelected(item);
        }

        //User clicked the back arrow in the Action Bar.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        // The main FAB shows or hides the "view my quizzes" option, as in MyQuizListActivity.
        if (view.getId() == R.id.quizzes_list_fab) {
            isFabRotated = ViewAnimationUtils.rotateFab(mainFab, !isFabRotated);
            if (isFabRotated) {
                ViewAnimationUtils.showIn(viewMyQuizzesFab);
                ViewAnimationUtils.showIn(viewMyQuizzesFabTitle);
            } else {
                ViewAnimationUtils.showOut(viewMyQuizzesFab);
                ViewAnimationUtils.showOut(viewMyQuizzesFabTitle);
            }
        } else {
            // Both the small FAB and its title lead here. After MyQuizListActivity opens, the
            // simulated main FAB click rotates it back and hides both views, so the options are
            // closed on return.
            startActivity(new Intent(QuizListActivity.this, MyQuizListActivity.class));
            mainFab.performClick();
        }
    }



}
