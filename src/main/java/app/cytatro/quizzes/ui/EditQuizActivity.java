/*
 * Activity that lets the user edit the flashcards of one saved quiz and submit that quiz. It reads
 * the quiz id from the launching intent and observes the quiz's flashcards through the view model.
 * Each new list replaces flashcardsData and the adapter data of a horizontal, page-snapping
 * RecyclerView. Buttons step between cards, add cards through one reusable dialog, edit the
 * current card through a fresh dialog, and delete the current card after confirmation, renumbering
 * the rest. The submit menu item needs at least five cards, posts the quiz on a background worker,
 * parses the JSON reply on the UI thread and, on status 1, marks the quiz submitted on the
 * database worker. Every card action finds the current card by using the layout manager's first
 * completely visible position as an index into flashcardsData.
 */
package app.cytatro.quizzes.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.R;
import app.cytatro.quizzes.database.QuizViewModel;
import app.cytatro.quizzes.models.Flashcard;
import app.cytatro.quizzes.models.Quiz;
import app.cytatro.quizzes.networking.QuizNetworkRequestsHandler;
import app.cytatro.quizzes.utils.AppBackgroundWorkHandler;
import app.cytatro.quizzes.utils.DatabaseBackgroundWorkHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditQuizActivity extends AppCompatActivity {

    /**
     * Intent extra key under which callers must put the quiz id as a long; if the extra is absent,
     * onCreate reads -1 and closes the screen.
     */
    public static final String QUIZ_ID_INTENT_KEY = "app.cytatro.flashcards.savedQuizId";
    private static final String TAG = "EditQuizActivity";
    /**
     * Submitting is refused while flashcardsData holds fewer cards than this.
     */
    private static final int MIN_NUMBER_OF_FLASHCARDS = 5;
    private QuizViewModel quizViewModel;
    /**
     * Id of the quiz being edited; -1 means the intent carried no id.
     */
    private long quizId;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ImageButton previousFlashcardBtn;
    private ImageButton nextFlashcardBtn;
    private ImageButton deleteFlashcardBtn;
    private Button addNewFlashcardBtn;
    private Button editFlashcardBtn;
    private TextView progressTextView;
    private TextView infoTextView;
    private EditQuizContentRecyclerViewAdapter adapter;
    /**
     * Latest list delivered by the observer; null until the first delivery. Pager positions are
     * used directly as indexes into it.
     */
    private List<Flashcard> flashcardsData;
    /**
     * Kept current by the scroll listener. The navigation buttons act only when this is IDLE, so a
     * tap during a scroll or snap does not read a half-visible page's position.
     */
    private int scrollingState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Created on first use and shown again on later taps; the four dialog fields below belong to
     * it.
     */
    private AlertDialog addFlashcardDialog;
    private EditText dialogFlashcardFrontEditText;
    private EditText dialogFlashcardBackEditText;
    private ImageButton dialogDiscardBtn;
    private ImageButton dialogSaveFlashcardBtn;
    private Button dialogAddNextFlashcard;
    /**
     * Held in a field so the result callback and onDestroy can both dismiss it.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_quiz);

        quizId = getIntent().getLongExtra(EditQuizActivity.QUIZ_ID_INTENT_KEY, -1);
        quizViewModel = new ViewModelProvider(this).get(QuizViewModel.class);

        // finish() does not end onCreate, so the return stops initViews and the observer from
        // running without a valid id.
        if(quizId==-1) {
            Toast.makeText(getApplicationContext(),
                    "Could not load Quiz. ID is not valid",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initViews();
        // The observer is tied to this activity's lifecycle. An empty list shows a hint and hides
        // the delete button, and any non-empty list hides the hint and shows it again.
        quizViewModel.getFlashCardForSavedQuiz(quizId).observe(this, new Observer<List<Flashcard>>() {
            @Override
            public void onChanged(List<Flashcard> flashcards) {
                // A null delivery is ignored, so the previous flashcardsData and adapter contents
                // stay in place.
                if(flashcards==null) return;
                if(flashcards.isEmpty()){
                    infoTextView.setText("Start adding flashcards using the add button below.");
                    deleteFlashcardBtn.setVisibility(View.GONE);
                }else{
                    infoTextView.setText("");
                    deleteFlashcardBtn.setVisibility(View.VISIBLE);
                }
                flashcardsData = flashcards;
                adapter.setData(flashcards);
            }
        });
    }

    private void initViews(){
        recyclerView = findViewById(R.id.edit_quiz_recyclerview);
        // Horizontal and not reversed, so position 0 is the leftmost card and the next button
        // moves right.
        linearLayoutManager = new LinearLayoutManager(EditQuizActivity.this, LinearLayoutManager.HORIZONTAL, false);

        adapter = new EditQuizContentRecyclerViewAdapter(EditQuizActivity.this, new ArrayList<Flashcard>());

        recyclerView.setLayoutManager(linearLayoutManager);

        // The snap helper settles the list on a single page. Once it is idle, the first completely
        // visible position is the card the user is looking at.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollingState = newState;

            }
        });

        previousFlashcardBtn = findViewById(R.id.previous_flashcard_btn);
        nextFlashcardBtn = findViewById(R.id.next_flashcard_btn);

        nextFlashcardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(scrollingState != RecyclerView.SCROLL_STATE_IDLE) return;
                int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Stops at the last card: with 3 cards at position 2, 2 >= 2 and nothing scrolls.
                if (position >= flashcardsData.size() - 1) return;

                recyclerView.smoothScrollToPosition(position + 1);
            }
        });

        previousFlashcardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                if(scrollingState != RecyclerView.SCROLL_STATE_IDLE) return;
                int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Covers the first card and also NO_POSITION (-1), the value returned when no item
                // is fully visible.
                if (position <= 0) return;
                recyclerView.smoothScrollToPosition(position - 1);
            }
        });

         deleteFlashcardBtn = findViewById(R.id.delete_flashcard_btn);

         deleteFlashcardBtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Nothing to delete, so no confirmation dialog is built.
                 if(flashcardsData==null || flashcardsData.isEmpty())return;
                 AlertDialog alertDialog = new AlertDialog.Builder(EditQuizActivity.this)
                         .setTitle("Note")
                         .setMessage("Are you sure that you want to delete current flashcard? You will not be able to recover it after deleting it.")
                         .setPositiveButton("Yes, Delete", new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialogInterface, int i) {
                                 deleteCurrentlyVisibleFlashcard();
                             }
                         })
                         .setNegativeButton("No", null)
                         .create();
                 alertDialog.show();
             }
         });

        addNewFlashcardBtn = findViewById(R.id.add_new_flashcard_btn);
        editFlashcardBtn = findViewById(R.id.edit_flash_card_btn);

        addNewFlashcardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCreateFlashcardDialog();
            }
        });


        editFlashcardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit dialog needs a current card to prefill, so an empty or not-yet-loaded
                // list only shows a hint.
                if(flashcardsData == null || flashcardsData.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please add flashcards first.",Toast.LENGTH_SHORT).show();
                    return;
                }

                createEditFlashcardDialog();

            }
        });

        progressTextView = findViewById(R.id.progress_text_view);
        infoTextView = findViewById(R.id.edit_quiz_info_text_view);
        // Installing the toolbar as the action bar is what routes the menu and the home button
        // through onCreateOptionsMenu and onOptionsItemSelected.
        setSupportActionBar(findViewById(R.id.toolbar));
    }

    /**
     * Deletes the card on screen, then renumbers the remaining cards so their stored indexes again
     * match their positions. Only cards whose index changed are written back, in one batch on the
     * database worker.
     */
    private void deleteCurrentlyVisibleFlashcard() {
        final int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        if(position == RecyclerView.NO_POSITION){
            Toast.makeText(getApplicationContext(), "Error, cannot find current flashcard position.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The card is fetched before the local removal, so the view model receives the card that
        // was on screen.
        quizViewModel.deleteFlashcardAndDecrementQuiz(flashcardsData.get(position), quizId);
        // Removing it locally shifts the later cards down one slot before the renumbering loop
        // runs.
        flashcardsData.remove(position);

        if(flashcardsData.isEmpty()|| position > flashcardsData.size()) return;
        List<Flashcard> changedFlashCards = new ArrayList<>();
        // Example: indexes 0,1,2,3 with position 1 deleted leave 0,2,3 at positions 0,1,2. The
        // cards at positions 1 and 2 are set to 1 and 2, so two cards are updated.
        for(int i = 0; i<flashcardsData.size(); i++){
            if(i!= flashcardsData.get(i).getFlashCardIndex()){
                flashcardsData.get(i).setFlashCardIndex(i);
                changedFlashCards.add(flashcardsData.get(i));
            }
        }

        // The changed cards are copied into a final array that the background Runnable can
        // capture.
        final Flashcard[] pendingUpdateFlashcards = new Flashcard[changedFlashCards.size()];
        for(int i=0; i<changedFlashCards.size(); ++i) {
            pendingUpdateFlashcards[i] = changedFlashCards.get(i);
        }
        // The update runs on the database worker. The toast and scroll touch views, so they are
        // posted back with runOnUiThread.
        DatabaseBackgroundWorkHandler.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                quizViewModel.update(pendingUpdateFlashcards);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
                        // Moves to the card before the deleted one, or stays at 0 when the first
                        // card was deleted.
                        recyclerView.scrollToPosition(position > 0 ? position - 1 : position);
                    }
                });
            }
        });
    }

    /**
     * Builds the add dialog once and keeps its views in fields. Later calls only show it again,
     * and its dismiss listener clears the fields between uses.
     */
    private void showCreateFlashcardDialog() {
        if(addFlashcardDialog != null){
            addFlashcardDialog.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(EditQuizActivity.this);
        View view = getLayoutInflater().inflate(R.layout.add_flashcard_dialog_layout,null,false);

        builder.setView(view);
        dialogFlashcardFrontEditText = view.findViewById(R.id.flashcard_front_edit_text);
        dialogFlashcardBackEditText = view.findViewById(R.id.flashcard_back_edit_text);

        dialogDiscardBtn = view.findViewById(R.id.discard_flashcard_btn);
        dialogDiscardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing fires the dismiss listener, which empties both text fields.
                addFlashcardDialog.dismiss();

            }
        });
        dialogSaveFlashcardBtn = view.findViewById(R.id.save_flashcard_btn);
        dialogSaveFlashcardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String frontText = dialogFlashcardFrontEditText.getText().toString().trim();
                String backText = dialogFlashcardBackEditText.getText().toString().trim();

                // If validation fails, the dialog stays open with the field error shown.
                boolean success = addFlashcardToDatabase(frontText, backText);
                if(!success) return;
                addFlashcardDialog.dismiss();
            }
        });

        dialogAddNextFlashcard = view.findViewById(R.id.add_next_flashcard_btn);
        dialogAddNextFlashcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String frontText = dialogFlashcardFrontEditText.getText().toString().trim();
                String backText = dialogFlashcardBackEditText.getText().toString().trim();

                // The result is ignored and the dialog stays open. On success the fields are
                // already cleared and focus is back on the front field for the next card.
                addFlashcardToDatabase(frontText, backText);
            }
        });

        addFlashcardDialog = builder.create();
        // A tap outside the dialog does not close it, so typed text is not lost by accident.
        addFlashcardDialog.setCanceledOnTouchOutside(false);
        addFlashcardDialog.show();

        // Registered after show(); it runs on every dismissal, so the reused dialog always opens
        // with empty fields.
        addFlashcardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogFlashcardBackEditText.setText("");
                dialogFlashcardFrontEditText.setText("");
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_quiz_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if(id==R.id.quiz_option_submit){
            // Example: with 3 cards the toast asks for at least 2 more flashcards.
            if(flashcardsData.size()< MIN_NUMBER_OF_FLASHCARDS){
                Toast.makeText(getApplicationContext(),"Please add at least more " +
                                (MIN_NUMBER_OF_FLASHCARDS-flashcardsData.size()) + " Flashcards.",Toast.LENGTH_LONG)
                        .show();
                return true;
            }
            handleSubmittingQuiz();
            return true;
        }else if(id == android.R.id.home){
            // The toolbar's home arrow behaves exactly like the back key.
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows a blocking progress dialog, sends the quiz and its cards from the app background
     * worker, then handles the reply on the UI thread. Only a JSON reply with status 1 marks the
     * quiz as submitted.
     */
    private void handleSubmittingQuiz() {
        progressDialog = ProgressDialog.show(EditQuizActivity.this,"","Please wait...");
        AppBackgroundWorkHandler.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The quiz is loaded and the request is made here, off the main thread. A null
                // response is treated as a network failure below.
                final String response = QuizNetworkRequestsHandler.submitQuiz(quizViewModel.getQuizById(quizId), flashcardsData,
                        getPackageName());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        try {
                            if(response==null){
                                showMessageDialog("Error!","Network error! Please check your connection.");
                                return;
                            }
                            // The reply must be a JSON object with an int status and a string
                            // message. Malformed JSON or a missing key throws JSONException, which
                            // is only printed, so no dialog appears.
                            JSONObject parser = new JSONObject(response);
                            int status = parser.getInt("status");
                            String message = parser.getString("message");
                            // Any status other than 1 shows the server's message as an error.
                            if(status==1){
                                // quiz submitted successfully: it leaves the drafts
                                DatabaseBackgroundWorkHandler.getInstance().submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The quiz is reloaded on the database worker so the
                                        // submitted flag is set on a fresh copy before it is
                                        // saved.
                                        Quiz quiz = quizViewModel.getQuizById(quizId);
                                        quiz.setSubmitted(true);
                                        quizViewModel.update(quiz);
                                    }
                                });
                                // Shown at once, without waiting for the database update to
                                // finish.
                                showMessageDialog("Submitted", "Quiz submitted successfully.");
                            }else{
                                showMessageDialog("Error", message);
                            }
                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a title and message with a single OK button that just closes the dialog.
     */
    private void showMessageDialog(String title, String message) {
        // A reply that comes after the screen is gone has no window to show in.
        if (isDestroyed()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(EditQuizActivity.this);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null);

        builder.create().show();
    }

    /**
     * Builds a new dialog on each call, prefilled from the current card. Saving edits that card
     * object in place and passes it to the view model's update.
     */
    private void createEditFlashcardDialog() {
        if(flashcardsData == null || flashcardsData.isEmpty()) return;
        final int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        if(position == RecyclerView.NO_POSITION){
            Toast.makeText(getApplicationContext(), "Error, cannot find current flashcard position.", Toast.LENGTH_SHORT).show();
            return;
        }
        // This is the same object held in flashcardsData, so the setters below also change the
        // local list.
        Flashcard flashcard = flashcardsData.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(EditQuizActivity.this);
        View view = getLayoutInflater().inflate(R.layout.edit_flashcard_dialog_layout,null,false);
        builder.setView(view);

        EditText frontText = view.findViewById(R.id.flashcard_front_edit_text);
        EditText backText = view.findViewById(R.id.flashcard_back_edit_text);

        frontText.setText(flashcard.getFrontText());
        backText.setText(flashcard.getBackText());


        ImageButton saveBtn = view.findViewById(R.id.save_flashcard_btn);


        AlertDialog alertDialog = builder.create();
        // A tap outside the dialog does not discard unsaved edits.
        alertDialog.setCanceledOnTouchOutside(false);

        ImageButton closeBtn = view.findViewById(R.id.discard_flashcard_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newFrontText = frontText.getText().toString().trim();
                String newBackText = backText.getText().toString().trim();
                // Empty text on either side puts an error on that field and keeps the dialog open.
                // Nothing is saved unless both sides are non-empty.
                if(newFrontText.isEmpty()){
                    frontText.setError("Please provide flashcard front text.");
                    return;
                }
                if(newBackText.isEmpty()){
                    backText.setError("Please provide flashcard back text.");
                    return;
                }
                flashcard.setFrontText(newFrontText);
                flashcard.setBackText(newBackText);
                quizViewModel.update(flashcard);
                alertDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Updates successfully", Toast.LENGTH_SHORT).show();
            }
        });

        alertDialog.show();

    }



    /**
     * The add dialog is dismissed and its reference dropped when the activity is destroyed, so its
     * window is not left attached to a dead activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(addFlashcardDialog !=null && addFlashcardDialog.isShowing()){
            addFlashcardDialog.dismiss();
            addFlashcardDialog = null;
        }
        // A submission still running then finds it closed, and its late dismiss does nothing.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Checks the trimmed front and back text and shows a field error on the first empty side. It
     * clears stale errors on sides that pass, inserts the card with the current card count as its
     * index, then empties both fields. Returns whether the card was inserted.
     */
    private boolean addFlashcardToDatabase(String frontText, String backText) {
        if(frontText.isEmpty()){
            dialogFlashcardFrontEditText.setError("Please provide flashcard front text");
            return false;
        }else{
            dialogFlashcardFrontEditText.setError(null);
        }
        if(backText.isEmpty()){
            dialogFlashcardBackEditText.setError("Please provide flashcard back text");
            return false;
        }else{
            dialogFlashcardBackEditText.setError(null);
        }

        // The new card goes after the existing ones: with 4 cards loaded it gets index 4, matching
        // the positions that deletion renumbering keeps.
        quizViewModel.insertFlashcardAndIncrementQuiz(new Flashcard(quizId, flashcardsData.size()
                , frontText, backText, null, null), quizId);

        Toast.makeText(getApplicationContext(),"Added Successfully",Toast.LENGTH_SHORT).show();
        dialogFlashcardBackEditText.setText("");
        dialogFlashcardFrontEditText.setText("");
        // Focus returns to the front field so the next card can be typed straight away.
        dialogFlashcardFrontEditText.requestFocus();
        return true;
    }


}
