/*
 * Fetches the quizzes waiting for approval over the network and lists them, with pull-to-refresh
 * to fetch again. getPendedQuizList starts the refresh spinner and runs the request on a
 * background worker. It then returns to the UI thread to parse the response, show or hide the
 * empty message and hand the list to the adapter. A null response, a JSONException and a null
 * parse result each end in a long toast, and the spinner is stopped in every case.
 */
package app.cytatro.quizzes.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cytatro.R;
import app.cytatro.quizzes.models.Quiz;
import app.cytatro.quizzes.networking.QuizNetworkRequestsHandler;
import app.cytatro.quizzes.networking.QuizParsingUtils;
import app.cytatro.quizzes.utils.AppBackgroundWorkHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PendingApprovalQuizzesActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private QuizRecyclerViewAdapter adapter;
    private List<Quiz> quizzes;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView emptyMessageTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_approval_quizzes);

        recyclerView = findViewById(R.id.quizzes_recyclerview);
        quizzes = new ArrayList<>();
        // The adapter starts on an empty list, and setData replaces it after each successful
        // fetch.
        adapter = new QuizRecyclerViewAdapter(this, quizzes, true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyMessageTextView = findViewById(R.id.pended_quiz_empty_message);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_quiz);
        swipeRefreshLayout.setColorSchemeColors(getColor(R.color.colorAccent));
        // A pull runs the same fetch that onCreate starts on first load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPendedQuizList();
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getPendedQuizList();
    }

    private void getPendedQuizList() {
        // Turning the spinner on here also covers the first load, which no pull gesture starts.
        swipeRefreshLayout.setRefreshing(true);
        AppBackgroundWorkHandler.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The request runs on the background worker with the package name as its argument.
                // A null result is treated as a connection failure.
                final String response = QuizNetworkRequestsHandler.fetchPendingApprovalQuizList(getPackageName());
                PendingApprovalQuizzesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing happens on the UI thread. The finally block stops the spinner
                        // whether parsing succeeds, returns null or throws JSONException.
                        try {
                            if (response == null) {
                                Toast.makeText(getApplicationContext(), "Failed to get Quizzes, please check your internet connection.", Toast.LENGTH_LONG).show();
                            } else {
                                // The parsed list replaces the field. An empty list still goes to
                                // the adapter, with the empty message shown instead of hidden.
                                quizzes = QuizParsingUtils.parseQuizResponse(response);
                                if (quizzes != null) {
                                    if (quizzes.isEmpty()) {
                                        emptyMessageTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyMessageTextView.setVisibility(View.GONE);
                                    }
                                    adapter.setData(quizzes);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Error please try again later: response was " + response, Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error please try again later: response was " + response, Toast.LENGTH_LONG).show();
                        } finally {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button. Other items use the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
