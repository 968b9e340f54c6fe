/*
 * Shows the user's locally stored draft quizzes in a single-column grid and lets them create, edit
 * or delete one. onCreate registers this activity as the adapter's menu listener and then observes
 * the view model's draft quizzes. Each emission replaces the adapter data, sets the hint text and
 * hides the progress bar. The main floating button shows or hides two create controls, and either
 * control opens the create dialog. Deletion runs on a background worker only after a confirmation
 * dialog, and it reports back with a toast on the UI thread.
 */
package app.cytatro.quizzes.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.R;
import app.cytatro.quizzes.database.QuizViewModel;
import app.cytatro.quizzes.models.Quiz;
import app.cytatro.quizzes.utils.DatabaseBackgroundWorkHandler;
import app.cytatro.quizzes.utils.ViewAnimationUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class MyQuizListActivity extends AppCompatActivity implements View.OnClickListener, MyQuizRecyclerViewAdapter.QuizMenuListener {
    private RecyclerView recyclerView;
    private MyQuizRecyclerViewAdapter adapter;
    private QuizViewModel quizViewModel;
    private List<Quiz> quizzes;
    private TextView infoTextView;

    private FloatingActionButton mainFab;
    private FloatingActionButton createQuizFab;
    private TextView createQuizFabTitle;

    /**
     * True while the main FAB is rotated, which is when the create button and its title are
     * showing. It holds the value returned by ViewAnimationUtils.rotateFab rather than a value
     * flipped here.
     */
    private boolean isFabRotated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_quiz_list);

        recyclerView = findViewById(R.id.quizzes_recyclerview);
        quizViewModel = new ViewModelProvider(this).get(QuizViewModel.class);
        quizzes = new ArrayList<>();
        // The adapter starts with an empty list. The real rows arrive later through setData from
        // the observer below.
        adapter = new MyQuizRecyclerViewAdapter(this, quizzes);
        // Registering this activity lets row menus call onActionEditClicked and
        // onActionDeleteClicked. onDestroy clears the listener again.
        adapter.setQuizMenuListener(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        infoTextView = findViewById(R.id.quiz_list_info_text_view);

        mainFab = findViewById(R.id.quizzes_list_fab);
        createQuizFab = findViewById(R.id.create_new_quiz_btn);
        createQuizFabTitle = findViewById(R.id.create_new_quiz_fab_title);

        createQuizFab.setOnClickListener(this);
        createQuizFabTitle.setOnClickListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ProgressBar progressBar = findViewById(R.id.progress_bar);
        // The spinner stays visible until the first draft list reaches onChanged, which hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Initialize ViewAnimationUtils instances
        ViewAnimationUtils.init(createQuizFab);
        ViewAnimationUtils.init(createQuizFabTitle);

        mainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the opposite of the current state and stores what rotateFab returns, so
                // the show/hide branch below follows the state the helper reports.
                isFabRotated = ViewAnimationUtils.rotateFab(mainFab, !isFabRotated);

                if (isFabRotated) {
                    // If FAB is rotated, show the options FABs with sliding animations
                    ViewAnimationUtils.showIn(createQuizFab);
                    ViewAnimationUtils.showIn(createQuizFabTitle);
                } else {
                    // If FAB is rotated back, hide the options FABs with sliding animations
                    ViewAnimationUtils.showOut(createQuizFab);
                    ViewAnimationUtils.showOut(createQuizFabTitle);
                }
            }
        });

        // This activity is the lifecycle owner, so updates are tied to its lifecycle. Each new
        // draft list sets the hint, shown only when the list is empty, and goes to the adapter.
        quizViewModel.getDraftQuizzes().observe(this, new Observer<List<Quiz>>() {
            @Override
            public void onChanged(final List<Quiz> quizzes) {
                if (quizzes.isEmpty()) {
                    infoTextView.setText("Start creating quizzes using the \"+\" button below.");
                } else {
                    infoTextView.setText("");
                }
                adapter.setData(quizzes);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void showCreateQuizDialog() {
        // A null quiz with false opens the fragment for a new quiz. showEditQuizDialog passes the
        // quiz and true instead, under the same fragment tag.
        CreateQuizFragment createQuizFragment = new CreateQuizFragment(null, false);
        createQuizFragment.show(getSupportFragmentManager(), "CreateQuizFragmentTag");
    }

    private void showEditQuizDialog(Quiz quiz) {
        CreateQuizFragment createQuizFragment = new CreateQuizFragment(quiz, true);
        createQuizFragment.show(getSupportFragmentManager(), "CreateQuizFragmentTag");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_new_quiz_btn:
            case R.id.create_new_quiz_fab_title:
                showCreateQuizDialog();
                // These two controls are only visible while the main FAB is rotated. Clicking the
                // main button runs its listener, which rotates it back and hides them after the
                // dialog opens.
                mainFab.performClick();
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back button. Any other item falls through to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleDeleteQuiz(final Quiz quiz) {
        DatabaseBackgroundWorkHandler.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The delete runs on the database worker so it stays off the UI thread. The toast
                // must be posted back with runOnUiThread because toasts are shown from the main
                // thread.
                quizViewModel.delete(quiz);
                MyQuizListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Quiz Deleted!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onActionDeleteClicked(final Quiz quiz) {
        // Nothing is deleted until the positive button is pressed. "No" has a null listener, so it
        // only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Note")
                .setMessage("Are you sure that you want to delete Thia quiz? It will be gone forever.")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("Yes, Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handleDeleteQuiz(quiz);
                    }
                })

                // A null listener allows the button to dismiss the dialog and take no further action.
                .setNegativeButton("No", null)
                .create().show();

    }

    @Override
    public void onActionEditClicked(Quiz quiz) {
        showEditQuizDialog(quiz);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Clearing the listener drops the adapter's reference to this activity. A menu tap
            // after destruction then finds null and does nothing.
            adapter.setQuizMenuListener(null);
        }
    }
}
