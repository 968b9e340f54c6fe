/*
 * Runs the quiz screens end to end under Robolectric. Each test opens activities with intents,
 * clicks views or sends synthetic touch events, and then checks three things: what the screens
 * show (text, toasts, dialogs), the rows in the server's store, and the rows in the Room QuizDao.
 * freshQuizDatabase clears the static database before every test, so dao() always works on an
 * empty database that the test fills itself. The tests expect post 801, quiz 701 (cards Red to
 * Purple, first id 711) and pending quiz 703 to be in the server's store already.
 */
package app.cytatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cytatro.quizzes.database.QuizDao;
import app.cytatro.quizzes.database.QuizDatabase;
import app.cytatro.quizzes.models.Flashcard;
import app.cytatro.quizzes.models.FlashcardQuizProgress;
import app.cytatro.quizzes.models.Quiz;
import app.cytatro.quizzes.ui.EditQuizActivity;
import app.cytatro.quizzes.ui.FlashcardActivity;
import app.cytatro.quizzes.ui.MyQuizListActivity;
import app.cytatro.quizzes.ui.PendingApprovalQuizzesActivity;
import app.cytatro.quizzes.ui.QuizListActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** Quizzes and flash cards (issue 9): the quiz server's endpoints on the stand-in server, drafts in Room. */
public class QuizzesTest extends AppTest {

    /** Each test starts with an empty quiz database (the app keeps its Room instance in a static). */
    @Before
    public void freshQuizDatabase() throws Exception {
        // The singleton lives in a private static field, so it is reached by reflection; get(null)
        // works because the field is static.
        Field instance = QuizDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        QuizDatabase db = (QuizDatabase) instance.get(null);
        // Closing first releases the old database's connections before the reference is dropped.
        if (db != null) db.close();
        // Without this reset, getInstance would hand back the previous test's database with its
        // drafts and saved progress still in it.
        instance.set(null, null);
    }

    // ---- 1. A post's quizzes

    @Test
    public void postQuizzesAreListedAndRefreshed() throws Exception {
        QuizListActivity list = openQuizList(801);
        RecyclerView rv = list.findViewById(R.id.quizzes_recyclerview);
        // Post 801 starts with two linked quizzes, and the adapter fills asynchronously, so the
        // count is polled rather than read once.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        settle();
        String screen = screen(list);
        assertTrue(screen, screen.contains("Hangul letters | 5 Flashcards"));
        // A row's title, description and card count appear in that order in the screen text; the
        // first row has an empty description, so it shows only two parts.
        assertTrue(screen, screen.contains("Colours in Korean | Say the colours you paint with. | 5 Flashcards"));

        // Another post's quiz (linked to 802) is not listed here; an app-wide one approved meanwhile is, after a pull.
        server.store.insert("quizzes", quizRow("Brush strokes", "approved", 802));
        // Of the two new approved rows, only this one should reach post 801's list, which takes
        // the count from 2 to 3 below.
        server.store.insert("quizzes", quizRow("Mixing colours", "approved", 0));
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh_quiz);
        // A real pull gesture would fire this same callback; calling it directly skips the drag
        // animation.
        refreshListener(swipe).onRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        settle();
        assertTrue(screen(list).contains("Mixing colours"));
        assertTrue(!screen(list).contains("Brush strokes"));
        // The spinner must be switched off once the reload has finished, not just the rows
        // updated.
        assertTrue(!swipe.isRefreshing());
    }

    @Test
    public void invalidPostIdIsRefused() {
        // The intent has no POST_ID_INTENT_KEY extra, so the activity rejects it with a toast and
        // closes itself.
        QuizListActivity list = open(QuizListActivity.class, new Intent());
        assertEquals("Post id is not valid", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    // ---- 2. Study a quiz

    @Test
    public void studyQuizSwipesUndoReadAloudAndProgressOfferedOnReopen() {
        QuizListActivity list = openQuizList(801);
        RecyclerView rv = list.findViewById(R.id.quizzes_recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        settle();
        // Position 1 is quiz 701, whose cards are Red, Blue, Green, Yellow and Purple.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick(); // "Colours in Korean"
        // The intent is only peeked here, so the same intent can reopen the quiz at the end of the
        // test.
        Intent studyIntent = shadowOf(list).peekNextStartedActivity();
        FlashcardActivity study = follow(list, FlashcardActivity.class);
        waitFor(() -> "Red".equals(text(study, R.id.flashcard_front_text)));
        // The progress reads "done/total" and starts at 0 of the five cards.
        assertEquals("0/5", text(study, R.id.progress_text_view));

        // A positive dx drags the card to the right, which counts as "Got it": Red is done, so the
        // counter and the progress both move to 1.
        swipe(study, R.id.card_front, 300); // Got it
        waitFor(() -> "Blue".equals(text(study, R.id.flashcard_front_text)));
        assertEquals("1", text(study, R.id.got_it_counter_label));
        assertEquals("1/5", text(study, R.id.progress_text_view));

        // A negative dx drags left ("Study again"). Blue goes to the study-again pile, and Green
        // comes next.
        swipe(study, R.id.card_front, -300); // Study again
        waitFor(() -> "Green".equals(text(study, R.id.flashcard_front_text)));
        assertEquals("1", text(study, R.id.study_again_counter_label));

        // Undo reverses only the latest swipe: Blue is shown again and the study-again counter
        // falls back to 0, while Red stays done.
        study.findViewById(R.id.undo_flashcard_btn).performClick();
        settle();
        assertEquals("Blue", text(study, R.id.flashcard_front_text));
        assertEquals("0", text(study, R.id.study_again_counter_label));

        // The flip runs as an animation, so the front stays visible until settle lets the
        // animation finish.
        tap(study, R.id.card_front); // flip: the front turns away before it is hidden
        assertEquals(View.VISIBLE, study.findViewById(R.id.card_front).getVisibility());
        settle();
        assertEquals(View.GONE, study.findViewById(R.id.card_front).getVisibility());
        assertEquals(View.VISIBLE, study.findViewById(R.id.card_back).getVisibility());
        assertEquals("파란색", text(study, R.id.flashcard_back_text));

        // The sound button speaks the back text; the TextToSpeech shadow records the last text it
        // was given.
        study.findViewById(R.id.play_flashcard_sound_btn).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("파란색", shadowOf(tts).getLastSpokenText());

        // The progress (Red got) is kept in Room and offered back on reopening the quiz.
        QuizDao dao = QuizDatabase.getInstance(RuntimeEnvironment.getApplication()).quizDao();
        // The progress write is asynchronous, so the test polls for it. Only Red's id, 711, is
        // stored, because the swipe on Blue was undone.
        waitFor(() -> {
            FlashcardQuizProgress p = dao.getFlashcardsQuizProgress(701);
            return p != null && "711".equals(p.getDoneFlashcardsIds());
        });
        study.finish();
        // Reopening with the same quiz id finds the saved row, and the activity offers to resume
        // from it.
        FlashcardActivity again = open(FlashcardActivity.class, studyIntent);
        waitFor(() -> {
            android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && "Do you want to keep practice from last time?".equals(shadowOf(d).getMessage().toString());
        });
        // Keeping the old practice skips Red. The count then covers only the remaining cards: 5 −
        // 1 = 4, so the progress reads 0/4 and Blue comes first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Blue", text(again, R.id.flashcard_front_text));
        assertEquals("0/4", text(again, R.id.progress_text_view));
    }

    @Test
    public void progressIsKeptAgainAfterStartingAgain() {
        // Quiz 701 is opened directly by its id, without going through the list.
        FlashcardActivity study = open(FlashcardActivity.class, new Intent().putExtra(FlashcardActivity.QUIZ_ID_INTENT_KEY, 701L));
        for (String card : new String[]{"Red", "Blue", "Green", "Yellow", "Purple"}) {
            // Each card is awaited before the swipe, and so is the absence of "Done!", so that no
            // swipe lands on a card that is still changing or after the run has ended.
            waitFor(() -> card.equals(text(study, R.id.flashcard_front_text)) && !"Done!".equals(text(study, R.id.progress_text_view)));
            swipe(study, R.id.card_front, 300);
        }
        waitFor(() -> "Done!".equals(text(study, R.id.progress_text_view)));
        // At the end, the positive button of the finish dialog restarts the run at 0/5.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Start Again
        waitFor(() -> "0/5".equals(text(study, R.id.progress_text_view)));
        swipe(study, R.id.card_front, 300);
        // After one new swipe, the saved list holds only 711. It does not carry over the five ids
        // from the finished run.
        waitFor(() -> {
            FlashcardQuizProgress p = dao().getFlashcardsQuizProgress(701);
            return p != null && "711".equals(p.getDoneFlashcardsIds());
        });
    }

    @Test
    public void savedProgressCoveringEveryCardStartsAsNew() {
        // Every card of quiz 701 was done, and one card that the quiz no longer has.
        dao().insert(new FlashcardQuizProgress(701, "711-712-713-714-715-719", System.currentTimeMillis()));
        FlashcardActivity study = open(FlashcardActivity.class, new Intent().putExtra(FlashcardActivity.QUIZ_ID_INTENT_KEY, 701L));
        waitFor(() -> "Red".equals(text(study, R.id.flashcard_front_text)));
        settle();
        android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // No resume offer is made when nothing would be left to study; the run starts fresh.
        assertTrue(offer == null || !offer.isShowing());
        assertEquals("0/5", text(study, R.id.progress_text_view));
        swipe(study, R.id.card_front, 300);
        // The first swipe overwrites the old list with Red's id alone.
        waitFor(() -> "711".equals(dao().getFlashcardsQuizProgress(701).getDoneFlashcardsIds()));
    }

    @Test
    public void leavingTheCardsWhileTheyLoadClosesTheDialog() {
        // The activity is built without setup, so the test can drive its lifecycle by hand. Quiz
        // 4242 is not one the server knows.
        ActivityController<FlashcardActivity> controller = Robolectric.buildActivity(FlashcardActivity.class,
                new Intent().putExtra(FlashcardActivity.QUIZ_ID_INTENT_KEY, 4242L));
        android.app.Dialog progress;
        // Setup, grabbing the loading dialog and destroying the activity all happen while the
        // store's monitor is held. The reply can therefore arrive only after destroy has run.
        synchronized (server.store) { // the server's reply waits until the screen is gone
            controller.setup();
            progress = ShadowDialog.getLatestDialog();
            controller.pause().stop().destroy();
        }
        // Destroying the screen must also dismiss its loading dialog.
        assertTrue(!progress.isShowing());
        waitFor(() -> dao().getFlashcardsQuizProgress(4242) != null); // the reply has come
        // settle runs any callbacks the late reply posted, so a dialog opened by them would show
        // up in the next check.
        settle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // no "try again" over a closed screen
    }

    @Test
    public void unknownQuizOffersRetryOrExit() {
        // An unknown quiz id makes loading fail, and the activity then asks whether to try again.
        FlashcardActivity study = open(FlashcardActivity.class, new Intent().putExtra(FlashcardActivity.QUIZ_ID_INTENT_KEY, 4242L));
        waitFor(() -> {
            android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing()
                    && "Failed to Load Quiz's Flashcards. Do you want to try again?".equals(String.valueOf(shadowOf(d).getMessage()));
        });
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button means "give up", so the activity finishes instead of retrying.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(study.isFinishing());
    }

    // ---- 3. My quizzes

    @Test
    public void createEditAndDeleteDraftQuiz() {
        loginAs(1);
        QuizListActivity list = openQuizList(801);
        // The floating button reveals the option that leads to the user's own quizzes.
        list.findViewById(R.id.quizzes_list_fab).performClick();
        list.findViewById(R.id.view_my_quizzes_btn).performClick();
        MyQuizListActivity mine = follow(list, MyQuizListActivity.class);
        settle();
        // With no drafts yet, the list shows a hint instead of rows.
        assertEquals("Start creating quizzes using the \"+\" button below.", text(mine, R.id.quiz_list_info_text_view));

        // The create form is a DialogFragment tagged "CreateQuizFragmentTag"; dialogView finds it
        // by that tag.
        mine.findViewById(R.id.create_new_quiz_btn).performClick();
        settle();
        View form = dialogView(mine);
        ((EditText) form.findViewById(R.id.quiz_name_edit_text)).setText("Painting words");
        ((Spinner) form.findViewById(R.id.back_language_spinner)).setSelection(9);
        assertEquals("Thai", ((Spinner) form.findViewById(R.id.back_language_spinner)).getSelectedItem());
        ((Spinner) form.findViewById(R.id.front_language_spinner)).setSelection(10);
        assertEquals("Taiwanese", ((Spinner) form.findViewById(R.id.front_language_spinner)).getSelectedItem());
        form.findViewById(R.id.save_quiz_btn).performClick();
        // The toast is read straight after the click, while the new row is awaited with waitFor.
        assertEquals("Quiz Created Successfully", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = mine.findViewById(R.id.quizzes_recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        settle();
        assertTrue(screen(mine).contains("Painting words | 0 Flashcards"));
        Quiz saved = dao().getAllQuizzes().get(0);
        assertEquals("author", saved.getOwner());
        // The spinner's label is stored as a language code rather than as the shown name.
        assertEquals("th", saved.getFlashcardsBackLanguage());
        assertEquals("zh-tw", saved.getFlashcardsFrontLanguage());

        // Edit: the form opens with the stored values (Thai and Taiwanese found again).
        quizMenu(rv, R.id.quiz_option_edit);
        settle();
        View edit = dialogView(mine);
        assertEquals("Painting words", ((EditText) edit.findViewById(R.id.quiz_name_edit_text)).getText().toString());
        assertEquals("Thai", ((Spinner) edit.findViewById(R.id.back_language_spinner)).getSelectedItem());
        // The stored codes "th" and "zh-tw" must map back to the same spinner entries they came
        // from.
        assertEquals("Taiwanese", ((Spinner) edit.findViewById(R.id.front_language_spinner)).getSelectedItem());
        ((EditText) edit.findViewById(R.id.quiz_name_edit_text)).setText("Colour words");
        edit.findViewById(R.id.save_quiz_btn).performClick();
        assertEquals("Quiz Modified Successfully", ShadowToast.getTextOfLatestToast());
        waitFor(() -> screen(mine).contains("Colour words"));

        // Delete, after confirming.
        quizMenu(rv, R.id.quiz_option_delete);
        // Deleting first asks for confirmation; the positive button carries it out.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the empty list and the toast are awaited, because the delete finishes
        // asynchronously.
        waitFor(() -> rv.getAdapter().getItemCount() == 0 && "Quiz Deleted!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, dao().getAllQuizzes().size());
    }

    @Test
    @Config(shadows = UndrawnImageView.class)
    public void pickingAnImageOfTheSameNameAgainKeepsIt() {
        MyQuizListActivity mine = open(MyQuizListActivity.class, null);
        mine.findViewById(R.id.create_new_quiz_btn).performClick();
        settle();
        View form = dialogView(mine);
        // No real picker runs here, so each pick is delivered straight to the form fragment
        // through onActivityResult.
        Fragment fragment = mine.getSupportFragmentManager().findFragmentByTag("CreateQuizFragmentTag");
        // The two picks come from different folders but share the file name brush.png, so the
        // second one replaces the first under the same name.
        for (String picked : new String[]{"content://gallery/a/brush.png", "content://gallery/b/brush.png"}) {
            Uri uri = Uri.parse(picked);
            // The content resolver shadow supplies three bytes for each URI, which gives the form
            // something to copy.
            shadowOf(mine.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            fragment.onActivityResult(504, Activity.RESULT_OK, new Intent().setData(uri));
        }
        ((EditText) form.findViewById(R.id.quiz_name_edit_text)).setText("Brushes");
        form.findViewById(R.id.save_quiz_btn).performClick();
        waitFor(() -> dao().getAllQuizzes().size() == 1);
        // The stored image path must still point to an existing file after the second pick of the
        // same name.
        assertTrue(new File(dao().getAllQuizzes().get(0).getImagePath()).exists());
    }

    @Test
    public void emptyTitleIsRefused() {
        MyQuizListActivity mine = open(MyQuizListActivity.class, null);
        mine.findViewById(R.id.create_new_quiz_btn).performClick();
        settle();
        View form = dialogView(mine);
        // The name is left empty, so saving must set an error on the field and insert nothing.
        form.findViewById(R.id.save_quiz_btn).performClick();
        assertEquals("Please provide a name.", ((EditText) form.findViewById(R.id.quiz_name_edit_text)).getError().toString());
        assertEquals(0, dao().getAllQuizzes().size());
    }

    @Test
    public void addEditAndDeleteFlashcards() {
        // A draft with no cards makes the editor show its empty hint.
        long quizId = draft("Brushes", 0);
        EditQuizActivity editor = openEditor();
        assertEquals("Start adding flashcards using the add button below.", text(editor, R.id.edit_quiz_info_text_view));

        editor.findViewById(R.id.add_new_flashcard_btn).performClick();
        // The add dialog is reached through one of its fields; its root view gives access to the
        // rest of the form.
        View add = ShadowDialog.getLatestDialog().findViewById(R.id.flashcard_front_edit_text).getRootView();
        ((EditText) add.findViewById(R.id.flashcard_front_edit_text)).setText("Flat");
        ((EditText) add.findViewById(R.id.flashcard_back_edit_text)).setText("For wide strokes");
        // "Add next" saves the card and keeps the dialog open, so the same fields are reused for
        // the second card.
        add.findViewById(R.id.add_next_flashcard_btn).performClick();
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        waitFor(() -> dao().getFlashCardForSavedQuizSync(quizId).size() == 1);
        settle();
        ((EditText) add.findViewById(R.id.flashcard_front_edit_text)).setText("Round");
        // The front text is filled but the back is not, so the save stops with an error on the
        // back field.
        add.findViewById(R.id.save_flashcard_btn).performClick(); // back text missing
        assertEquals("Please provide flashcard back text", ((EditText) add.findViewById(R.id.flashcard_back_edit_text)).getError().toString());
        ((EditText) add.findViewById(R.id.flashcard_back_edit_text)).setText("For lines");
        add.findViewById(R.id.save_flashcard_btn).performClick();
        waitFor(() -> dao().getFlashCardForSavedQuizSync(quizId).size() == 2);
        settle();
        // The quiz's card count rises with each insert. The second card gets index 1, because
        // indexes start at 0.
        assertEquals(2, dao().getQuizById(quizId).getNumberOfQuestion());
        assertEquals(1, dao().getFlashCardForSavedQuizSync(quizId).get(1).getFlashCardIndex());

        // Edit the card shown (the first).
        editor.findViewById(R.id.edit_flash_card_btn).performClick();
        View edit = ShadowDialog.getLatestDialog().findViewById(R.id.flashcard_front_edit_text).getRootView();
        assertEquals("Flat", ((EditText) edit.findViewById(R.id.flashcard_front_edit_text)).getText().toString());
        ((EditText) edit.findViewById(R.id.flashcard_back_edit_text)).setText("For washes");
        edit.findViewById(R.id.save_flashcard_btn).performClick();
        assertEquals("Updates successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("For washes", dao().getFlashCardForSavedQuizSync(quizId).get(0).getBackText());

        // Delete it: the other card moves to index 0.
        editor.findViewById(R.id.delete_flashcard_btn).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        List<Flashcard> left = dao().getFlashCardForSavedQuizSync(quizId);
        assertEquals(1, left.size());
        assertEquals("Round", left.get(0).getFrontText());
        assertEquals(0, left.get(0).getFlashCardIndex());
        assertEquals(1, dao().getQuizById(quizId).getNumberOfQuestion());
    }

    @Test
    public void practiseDraftOffline() {
        // The draft has two cards, "Card 1" and "Card 2", so two right swipes finish the run.
        long quizId = draft("Brushes", 2);
        MyQuizListActivity mine = open(MyQuizListActivity.class, null);
        RecyclerView rv = mine.findViewById(R.id.quizzes_recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        // The review button on the row opens the study screen for the draft.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.review_quiz_btn).performClick();
        FlashcardActivity study = follow(mine, FlashcardActivity.class);
        waitFor(() -> "Card 1".equals(text(study, R.id.flashcard_front_text)));
        swipe(study, R.id.card_front, 300);
        waitFor(() -> "Card 2".equals(text(study, R.id.flashcard_front_text)));
        swipe(study, R.id.card_front, 300);
        waitFor(() -> "Done!".equals(text(study, R.id.progress_text_view)));
        assertEquals("Great Work! You have finished studying all the flashcards. Do you want to start again?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A null result means no progress row exists for the draft's id, even after a complete
        // run.
        assertNull(dao().getFlashcardsQuizProgress(quizId)); // a draft's practice is not kept
    }

    @Test
    public void submitQuizWithFiveCards() {
        loginAs(1);
        // Five cards meet the minimum that submitting requires.
        long quizId = draft("Brushes", 5);
        EditQuizActivity editor = openEditor();
        // Submit is a menu item of the editor, so it is clicked through the activity shadow.
        shadowOf(editor).clickMenuItem(R.id.quiz_option_submit);
        // Success is shown in an AndroidX AlertDialog, which is identified by searching the text
        // in its decor view.
        waitFor(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof androidx.appcompat.app.AlertDialog && d.isShowing()
                    && texts(d.getWindow().getDecorView()).contains("Quiz submitted successfully.");
        });
        // The quiz is looked up on the server by its title, because the server assigns its id.
        JsonObject quiz = server.store.find("quizzes", "title", "Brushes");
        assertNotNull(quiz);
        assertEquals("pending", quiz.get("status").getAsString());
        assertEquals("author", quiz.get("owner").getAsString());
        // Each of the five cards becomes a quiz_questions row that points back to the quiz's id as
        // a string.
        assertEquals(5, server.store.where("quiz_questions", "quiz_id", quiz.get("id").getAsString()).size());
        // Locally, the same quiz is flagged as submitted once the reply is stored.
        waitFor(() -> dao().getQuizById(quizId).isSubmitted()); // no longer a draft
    }

    @Test
    public void leavingTheEditorWhileSubmittingClosesItsDialog() {
        loginAs(1);
        long quizId = draft("Brushes", 5);
        ActivityController<EditQuizActivity> controller = Robolectric.buildActivity(EditQuizActivity.class,
                new Intent().putExtra(EditQuizActivity.QUIZ_ID_INTENT_KEY, quizId)).setup();
        RecyclerView rv = controller.get().findViewById(R.id.edit_quiz_recyclerview);
        // The test waits until all five cards have loaded, so the submit gets past the five-card
        // check.
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        android.app.Dialog progress;
        // As in the loading test, the reply can arrive only after the editor has been destroyed.
        synchronized (server.store) { // the server's reply waits until the editor is gone
            shadowOf(controller.get()).clickMenuItem(R.id.quiz_option_submit);
            progress = ShadowDialog.getLatestDialog();
            controller.pause().stop().destroy();
        }
        assertTrue(!progress.isShowing());
        // Even with the editor gone, the reply still marks the local draft as submitted.
        waitFor(() -> dao().getQuizById(quizId).isSubmitted()); // the reply is still stored
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void submitWithFewerThanFiveCardsIsRefused() {
        loginAs(1);
        draft("Brushes", 3);
        EditQuizActivity editor = openEditor();
        shadowOf(editor).clickMenuItem(R.id.quiz_option_submit);
        // With 3 cards the toast asks for 5 − 3 = 2 more, and nothing is sent.
        assertEquals("Please add at least more 2 Flashcards.", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.store.find("quizzes", "title", "Brushes"));
    }

    // ---- 4. Pending quizzes

    @Test
    public void approvePendingQuiz() {
        loginAs(1);
        FlashcardActivity study = openPendingQuiz();
        shadowOf(study).clickMenuItem(R.id.action_approve_quiz);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog uses its own positive_btn view rather than the standard dialog
        // button.
        dialog.findViewById(R.id.positive_btn).performClick();
        waitFor(() -> "Approved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject quiz = server.store.find("quizzes", "id", "703");
        assertEquals("approved", quiz.get("status").getAsString());
        // The logged-in user is recorded as moderator.
        assertEquals("author", quiz.get("moderator").getAsString());

        // It has left the pending list and is listed with the post's quizzes.
        PendingApprovalQuizzesActivity pending = open(PendingApprovalQuizzesActivity.class, null);
        // 703 was the only pending quiz, so once it is approved the pending list shows its empty
        // message.
        waitFor(() -> pending.findViewById(R.id.pended_quiz_empty_message).getVisibility() == View.VISIBLE);
        QuizListActivity list = openQuizList(801);
        // Post 801 now lists three quizzes: its two earlier ones plus 703.
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.quizzes_recyclerview)).getAdapter().getItemCount() == 3);
    }

    @Test
    public void rejectPendingQuizWithNote() {
        loginAs(1);
        FlashcardActivity study = openPendingQuiz();
        shadowOf(study).clickMenuItem(R.id.action_reject_quiz);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.note_edit_text)).setText("Please add pictures");
        dialog.findViewById(R.id.positive_btn).performClick();
        waitFor(() -> "Rejected Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject quiz = server.store.find("quizzes", "id", "703");
        assertEquals("rejected", quiz.get("status").getAsString());
        assertEquals("Please add pictures", quiz.get("note").getAsString());
    }

    // ---- helpers

    /** Robolectric on Java 17 cannot decode a file into an ImageView (java.io is not open to it): it is left undrawn. */
    @Implements(ImageView.class)
    public static class UndrawnImageView extends ShadowView {
        /**
         * The empty body makes setImageURI a no-op for every ImageView while this shadow is
         * active.
         */
        @Implementation
        public void setImageURI(Uri uri) {
        }
    }

    private static QuizListActivity openQuizList(int postId) {
        // The post id travels as an int extra under POST_ID_INTENT_KEY.
        return open(QuizListActivity.class, new Intent().putExtra(QuizListActivity.POST_ID_INTENT_KEY, postId));
    }

    /** From a post's quizzes through the menu to the pending list, and the first pending quiz opened. */
    private FlashcardActivity openPendingQuiz() {
        // The pending list is reached from post 801's toolbar. performIdentifierAction returns
        // true only if a handler took the item.
        QuizListActivity list = openQuizList(801);
        settle();
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_view_pended_quizzes, 0));
        PendingApprovalQuizzesActivity pending = follow(list, PendingApprovalQuizzesActivity.class);
        RecyclerView rv = pending.findViewById(R.id.quizzes_recyclerview);
        // Exactly one quiz is expected to be pending, and its row must be bound before it can be
        // clicked.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        assertTrue(screen(pending).contains("Shapes | Circle, square and more. | 5 Flashcards"));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        FlashcardActivity study = follow(pending, FlashcardActivity.class);
        // The returned study screen already shows the pending quiz's first card, Circle.
        waitFor(() -> "Circle".equals(text(study, R.id.flashcard_front_text)));
        return study;
    }

    /** A draft quiz of the logged-in user with n cards ("Card 1".."Card n"), saved as the app saves them. */
    private static long draft(String title, int cards) {
        // The owner is the user name saved under "user" in the "Mypref" preferences, or "" if none
        // is saved. insert returns an array of new ids, and [0] takes the quiz's id.
        long id = dao().insert(new Quiz(title, "", "en", "en", 0, Quiz.QUIZ_TYPE_FLASHCARDS,
                prefs("Mypref").getString("user", ""), System.currentTimeMillis(), null, null, false, null, false))[0];
        // For cards = 2 this makes "Card 1"/"Back 1" at index 0 and "Card 2"/"Back 2" at index 1.
        for (int i = 0; i < cards; i++) {
            // Each insert also raises the quiz's card count, which keeps the count equal to the
            // number of rows, as the app keeps it.
            dao().insertFlashcardAndIncrementQuiz(new Flashcard(id, i, "Card " + (i + 1), "Back " + (i + 1), null, null), id);
        }
        return id;
    }

    /** My quizzes, and the first draft's editor opened from its row. */
    private static EditQuizActivity openEditor() {
        MyQuizListActivity mine = open(MyQuizListActivity.class, null);
        RecyclerView rv = mine.findViewById(R.id.quizzes_recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        // The row's add-flashcards button opens the editor for that draft; openEditor assumes the
        // list holds one draft.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_flashcards_quiz_btn).performClick();
        EditQuizActivity editor = follow(mine, EditQuizActivity.class);
        // The loaded state is either the empty hint or at least one card, so drafts with and
        // without cards both end this wait.
        waitFor(() -> ((TextView) editor.findViewById(R.id.edit_quiz_info_text_view)).getText().length() > 0
                || ((RecyclerView) editor.findViewById(R.id.edit_quiz_recyclerview)).getAdapter().getItemCount() > 0);
        settle();
        return editor;
    }

    private static QuizDao dao() {
        // Each call asks getInstance again, so a database created after freshQuizDatabase is the
        // one used.
        return QuizDatabase.getInstance(RuntimeEnvironment.getApplication()).quizDao();
    }

    private static View dialogView(MyQuizListActivity activity) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CreateQuizFragmentTag");
        // The name field's root view is the form dialog's whole view tree, which holds the
        // spinners and the save button.
        return fragment.getDialog().findViewById(R.id.quiz_name_edit_text).getRootView();
    }

    /** Picks an entry of the first row's "more options" popup. */
    private static void quizMenu(RecyclerView rv, int itemId) {
        // Only the first row's popup is used, so tests call this with one quiz in the list.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.quiz_more_options_btn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The click listener is called directly with the menu item found by its id, instead of
        // tapping the shown popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static String text(android.app.Activity activity, int id) {
        // The view must be a TextView; any other type fails the cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject quizRow(String title, String status, int postId) {
        JsonObject quiz = new JsonObject();
        // These keys mirror the fields of a server quiz row. post_id decides which post's list
        // shows it.
        quiz.addProperty("appPN", "app.cytatro");
        quiz.addProperty("title", title);
        quiz.addProperty("description", "");
        quiz.addProperty("thumbnail", "");
        quiz.addProperty("owner", "author");
        quiz.addProperty("frontLanguage", "en");
        quiz.addProperty("backLanguage", "en");
        quiz.addProperty("createdAt", "2026-12-10T10:00:00.000+0000");
        // Only rows with status "approved" are expected to show up in a post's list.
        quiz.addProperty("status", status);
        quiz.addProperty("post_id", postId);
        return quiz;
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout exposes no getter for its listener, so the private field "mListener"
        // is read by reflection and must keep that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
    }

    /** A finger dragged across the card by dx pixels and lifted. */
    private static void swipe(android.app.Activity activity, int cardId, float dx) {
        View card = activity.findViewById(cardId);
        // The touch starts at the card's centre. For a card at x 0 that is 400 px wide, that is x
        // 200, and a dx of 300 lifts the finger at 500.
        float x = card.getX() + card.getWidth() / 2f;
        float y = card.getY() + card.getHeight() / 2f;
        // All four events share the same down time and are 10 ms apart, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        // The main looper runs tasks due within 50 ms between the two moves, before the finger
        // lifts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /**
     * A short press with no movement counts as a tap, which flips the card.
     */
    private static void tap(android.app.Activity activity, int cardId) {
        View card = activity.findViewById(cardId);
        long t = SystemClock.uptimeMillis();
        // The coordinates are local to the card, because the events are sent to the card itself.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
