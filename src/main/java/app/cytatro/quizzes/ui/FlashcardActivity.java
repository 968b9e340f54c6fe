/*
 * Runs a flashcard study session for one quiz: cards are loaded on a background worker, either
 * from the local saved-quiz store or over the network, and are shown one at a time through
 * FlashcardView. A right swipe marks a card as got, a left swipe as study again, and the next card
 * follows after a short delay. For online quizzes each answer writes the ids of all done cards to
 * a FlashcardQuizProgress row, which the next launch reads to offer a resume with only the
 * unfinished cards. Text-to-speech reads the visible side aloud. Quizzes opened as pending
 * approval get menu actions that send an approve or reject request.
 */
package app.cytatro.quizzes.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.cytatro.R;
import app.cytatro.quizzes.database.QuizViewModel;
import app.cytatro.quizzes.models.Flashcard;
import app.cytatro.quizzes.models.FlashcardQuizProgress;
import app.cytatro.quizzes.networking.QuizNetworkRequestsHandler;
import app.cytatro.quizzes.utils.AppBackgroundWorkHandler;
import app.cytatro.quizzes.utils.DatabaseBackgroundWorkHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives swipe callbacks as the FlashcardView's listener. mainFlashcardsDataSource is assigned
 * on a background worker in loadQuizFlashcards and is read on the UI thread only after that worker
 * posts back.
 */
public class FlashcardActivity extends AppCompatActivity implements FlashcardView.FlashcardListener {

	/**
	 * Intent extra keys a caller sets to open a quiz. Only the quiz id is required: the two
	 * languages fall back to "en" and the two flags to false.
	 */
	public static final String QUIZ_ID_INTENT_KEY = "app.cytatro.flashcards.quizId";
	public static final String FLASHCARD_FRONT_LANGUAGE_INTENT_KEY = "app.cytatro.flashcards.flashcardFrontLanguage";
	public static final String FLASHCARD_BACK_LANGUAGE_INTENT_KEY = "app.cytatro.flashcards.flashcardBackLanguage";
	public static final String QUIZ_IS_OFFLINE_QUIZ_INTENT_KEY = "app.cytatro.flashcards.isOfflineQuiz";
	public static final String QUIZ_IS_PENDING_QUIZ_INTENT_KEY = "app.cytatro.flashcards.IsPending";


	private FlashcardView flashcardView;
	private TextView progressTextView;
	private long currentQuizId;
	private boolean isOfflineQuiz;
	private String flashcardsFrontLanguage;
	private String flashcardsBackLanguage;
	private TextView gotItCounterTv;
	private TextView studyAgainCounterTv;
	/**
	 * Set by restoreFlashcardsProgressState when saved progress covers some but not all cards. It
	 * decides whether loadQuizFlashcards asks to resume or inserts a fresh progress row.
	 */
	private boolean hasRestoredFlashcardsDoneState;
	private TextToSpeech textToSpeech;
	ProgressDialog progressDialog;
	/**
	 * The quiz's full card list. The done flags on these objects are the state that
	 * saveFlashcardProgressState persists and that restoreQuizState splits on.
	 */
	List<Flashcard> mainFlashcardsDataSource = new ArrayList<>();
	/**
	 * The list being stepped through: the full list, or, after restoreQuizState, only the cards
	 * that are not done.
	 */
	List<Flashcard> currentFlashcardsList = new ArrayList<>();
	/**
	 * The card on screen. It is null before loading and after the last card of a round, and while
	 * null the swipe handlers and the play button do nothing.
	 */
	Flashcard currentFlashCardData;
	ProgressBar progressBar;
	/**
	 * Position of currentFlashCardData in currentFlashcardsList, recomputed in
	 * bindDataToFlashCard.
	 */
	private int currentFlashcardIndex;
	private ImageButton undoFlashCardBtn,playAudioBtn;
	private QuizViewModel quizViewModel;
	private List<Flashcard> doneFlashcards = new ArrayList<>();
	private List<Flashcard> studyAgainFlashcards = new ArrayList<>();
	/**
	 * Per-round tallies behind the two counter labels; restoreQuizState and resetQuizState set
	 * them back to zero.
	 */
	private int gotItCount = 0;
	private int studyAgainCount = 0;
	private boolean isPendingApproval;
	private String[] playbackSpeedChoices = new String[]{"2.0", "1.5", "Normal", "0.5", "0.25"};
	/**
	 * Index 2 marks "Normal" as the preselected item when the playback-speed dialog opens.
	 */
	private int currentSelectedPlaybackSpeed = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flashcard);
		// The speech engine starts asynchronously, and its init status is only logged.
		textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				Log.d("FlashcardActivity","status = "+status);
			}
		});
		Intent intent = getIntent();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// -1 is the missing-id marker checked below.
		currentQuizId = intent.getLongExtra(QUIZ_ID_INTENT_KEY, -1);
		isOfflineQuiz = intent.getBooleanExtra(QUIZ_IS_OFFLINE_QUIZ_INTENT_KEY, false);
		isPendingApproval = intent.getBooleanExtra(QUIZ_IS_PENDING_QUIZ_INTENT_KEY, false);
		flashcardsFrontLanguage = intent.getStringExtra(FLASHCARD_FRONT_LANGUAGE_INTENT_KEY);
		flashcardsBackLanguage = intent.getStringExtra(FLASHCARD_BACK_LANGUAGE_INTENT_KEY);
		flashcardsFrontLanguage = (flashcardsFrontLanguage == null || flashcardsFrontLanguage.isEmpty()) ? "en" : flashcardsFrontLanguage;
		flashcardsBackLanguage = (flashcardsBackLanguage == null || flashcardsBackLanguage.isEmpty()) ? "en" : flashcardsBackLanguage;
		// Returning right after finish() skips all view setup and loading for an unusable id.
		if (currentQuizId == -1) {
			Toast.makeText(getApplicationContext(), "Could not load Quiz. ID is not valid", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		quizViewModel = new ViewModelProvider(this).get(QuizViewModel.class);
		// Stays up until the UI step of loadQuizFlashcards dismisses it.
		progressDialog = ProgressDialog.show(this, "", "Loading content...");
		// The screen width in pixels is handed to the card view along with both card faces.
		flashcardView = new FlashcardView(findViewById(R.id.card_front),
				findViewById(R.id.card_back),
				this,
				getScreenWidth());
		flashcardView.setFlashcardListener(this);

		gotItCounterTv = findViewById(R.id.got_it_counter_label);
		gotItCounterTv.setText(String.valueOf(gotItCount));
		studyAgainCounterTv = findViewById(R.id.study_again_counter_label);
		studyAgainCounterTv.setText(String.valueOf(studyAgainCount));

		progressBar = findViewById(R.id.quiz_progressbar);
		progressTextView = findViewById(R.id.progress_text_view);
		undoFlashCardBtn = findViewById(R.id.undo_flashcard_btn);
		// Undo steps back one card. It is ignored during an animation or drag, and on the first
		// card of a round. When the round has ended (current card null), it returns to the last
		// card of the list; otherwise it returns to the card before the current index.
		undoFlashCardBtn.setOnClickListener(view -> {
			if (flashcardView.isAnimating() || flashcardView.isUserInteracting() || (currentFlashCardData != null && currentFlashcardIndex == 0)) {
				return;
			}
			if (flashcardView.isUserInteracting())
				return;
			else {
				currentFlashCardData = currentFlashCardData == null
						? currentFlashcardsList.get(currentFlashcardsList.size() - 1)
						: currentFlashcardsList.get(currentFlashcardIndex - 1);
			}
			// The counter to lower is chosen by the restored card's own flag, so undoing a right
			// swipe lowers "got it". The zero checks keep both labels from going negative.
			if (currentFlashCardData.isDone()) {
				if (gotItCount != 0)
					gotItCounterTv.setText(String.valueOf(--gotItCount));
			} else {
				if (studyAgainCount != 0)
					studyAgainCounterTv.setText(String.valueOf(--studyAgainCount));
			}
			// The undone answer is cleared and, for online quizzes, the progress row is rewritten
			// without it before the card is shown again.
			currentFlashCardData.setDone(false);
			if (!isOfflineQuiz) {
				saveFlashcardProgressState();
			}
			bindDataToFlashCard(currentFlashCardData);
			flashcardView.resetFlashcardState();
		});

		playAudioBtn = findViewById(R.id.play_flashcard_sound_btn);
		playAudioBtn.setOnClickListener(view -> {
			if (currentFlashCardData == null) {
				return;
			}
			// Stopping first means a new tap starts reading at once instead of queuing behind an
			// utterance that is still playing.
			if (textToSpeech.isSpeaking()) {
				textToSpeech.stop();
			}
			// Voice and text follow the visible side: with front language "de" and back "en",
			// flipping to the back reads the back text with an English locale.
			textToSpeech.setLanguage(new Locale(flashcardView.isFrontVisible() ? flashcardsFrontLanguage : flashcardsBackLanguage));
			textToSpeech.speak(flashcardView.isFrontVisible() ? currentFlashCardData.getFrontText() : currentFlashCardData.getBackText(), TextToSpeech.QUEUE_ADD, null,null);
			// The hint appears on every tap until "Got it" stores false in the default
			// preferences. The dialog cannot be cancelled, so that button is the only way to close
			// it.
			boolean shouldShownChangePlaySpeedNote = sharedPreferences.getBoolean("shouldShownChangePlaySpeedNote", true);
			if(shouldShownChangePlaySpeedNote) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder
						.setTitle("Note")
						.setMessage("You can long click on the play audio button to change the playback speed.")
						.setPositiveButton("Got it", (dialogInterface, which) -> {
								sharedPreferences.edit().putBoolean("shouldShownChangePlaySpeedNote", false).apply();
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		});
		playAudioBtn.setOnLongClickListener(view -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(FlashcardActivity.this);
			builder.setTitle("Playback speed");
			// A selection takes effect at once: "Normal" maps to rate 1, and the other labels are
			// parsed, so "0.25" gives a quarter of the normal rate.
			builder.setSingleChoiceItems(playbackSpeedChoices, currentSelectedPlaybackSpeed, (dialogInterface, which) -> {
				if(which > playbackSpeedChoices.length) {
					Toast.makeText(getApplicationContext(), "Invalid choice", Toast.LENGTH_SHORT).show();
					return;
				}
				float playbackSpeed;
				String selected = playbackSpeedChoices[which];
				if(selected.equals("Normal")) {
					playbackSpeed = 1f;
				} else {
					playbackSpeed = Float.parseFloat(selected);
				}
				textToSpeech.setSpeechRate(playbackSpeed);
			});
			builder.setNeutralButton("Close", null);
			AlertDialog dialog = builder.create();
			dialog.show();
			// Returning true consumes the long press, so the plain click listener does not also
			// fire.
			return true;
		});

		loadQuizFlashcards();
	}

	/**
	 * Loads the cards on AppBackgroundWorkHandler: a synchronous ViewModel query for offline
	 * quizzes, otherwise a network fetch. Restoring progress and inserting a new progress row also
	 * happen on that worker, and only the final posted runnable touches views. The Try Again
	 * button runs this method again.
	 */
	private void loadQuizFlashcards() {
		AppBackgroundWorkHandler.getInstance().submit(() -> {
			if (isOfflineQuiz) {
				mainFlashcardsDataSource = quizViewModel.getFlashCardForSavedQuizSync(currentQuizId);
			} else {
				mainFlashcardsDataSource = QuizNetworkRequestsHandler.fetchFlashcardQuizQuestionList(currentQuizId, getPackageName());
			}
			// Progress is restored only for online quizzes whose card list came back non-empty.
			if (mainFlashcardsDataSource != null && !mainFlashcardsDataSource.isEmpty()) {
				if (!isOfflineQuiz) {
					restoreFlashcardsProgressState();
				}
			}
			// showRestoreQuizProgress posts its dialog before the runnable below is posted, so the
			// full list is bound behind the dialog first. Answering "Yes" then swaps in only the
			// unfinished cards.
			if (hasRestoredFlashcardsDoneState) {
				showRestoreQuizProgress();
			} else {
				if (!isOfflineQuiz)
					quizViewModel.insert(new FlashcardQuizProgress(currentQuizId, null, System.currentTimeMillis()));
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A screen closed or turned meanwhile has no window left for its dialogs.
					if (isDestroyed()) return;
					progressDialog.dismiss();
					if (mainFlashcardsDataSource == null || mainFlashcardsDataSource.isEmpty()) {
						showFailedToLoadFlashcardsDialog();
					} else {
						// A fresh session starts on the full list at its first card, and the bar's
						// maximum is the card count.
						currentFlashcardsList = mainFlashcardsDataSource;
						currentFlashCardData = currentFlashcardsList.get(0);
						bindDataToFlashCard(currentFlashCardData);
						progressBar.setMax(currentFlashcardsList.size());
					}
				}
			});
		});
	}

	/**
	 * Retrying shows the same progressDialog field again and repeats the whole load.
	 */
	final void showFailedToLoadFlashcardsDialog() {

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("Failed to Load Quiz's Flashcards. Do you want to try again?")
				.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						progressDialog.show();
						loadQuizFlashcards();
					}
				})
				.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.create();
		dialog.show();
		// The dialog cannot be cancelled, so the user must retry or leave.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Called from the loading worker, so the dialog is built on the UI thread. "Yes" continues
	 * with the unfinished cards, and "Start as New" clears every flag and the saved row.
	 */
	private void showRestoreQuizProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isDestroyed()) return;
				AlertDialog dialog = new AlertDialog.Builder(FlashcardActivity.this)
						.setMessage("Do you want to keep practice from last time?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								restoreQuizState();
							}
						})

						.setNegativeButton("Start as New", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								resetQuizState();
							}
						}).setNeutralButton("Exit", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						})
						.create();
				dialog.show();
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
		});

	}

	/**
	 * Shown when a round ends with at least one card swiped left. "Keep Practice" rebuilds the
	 * round from the cards whose flags are still clear.
	 */
	private void showKeepPracticeQuizDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("Done! click Keep Practice to review the one you did not get.")
				.setPositiveButton("Keep Practice", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						restoreQuizState();
					}
				})
				.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}


	/**
	 * Shown when every card in the current list is done. "Start Again" goes back to the full list
	 * with all flags cleared.
	 */
	private void showFinishedQuizDialog() {
		AlertDialog dialog = new AlertDialog.Builder(FlashcardActivity.this)
				.setMessage("Great Work! You have finished studying all the flashcards. Do you want to start again?")
				.setPositiveButton("Start Again", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						resetQuizState();
					}
				})

				.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * The maximum is re-synced because the current list switches between the full list and the
	 * shorter study-again list. The progress shows the index of the current card, not the number
	 * answered: on the first of 10 cards the text reads "0/10" and the bar sits at 0.
	 */
	final void bindDataToFlashCard(Flashcard flashcardModel) {
		if (progressBar.getMax() != currentFlashcardsList.size()) {
			progressBar.setMax(currentFlashcardsList.size());
		}
		flashcardView.setBackText(flashcardModel.getBackText());
		flashcardView.setFrontText(flashcardModel.getFrontText());
		Log.d("FlashcardView", "flashcardModel.getBackText() = " + flashcardModel.getBackText());
		Log.d("FlashcardView", "flashcardModel.getFrontText() = " + flashcardModel.getFrontText());
		// The index is looked up in the current list, so it resets to 0 when a practice round
		// starts.
		currentFlashcardIndex = currentFlashcardsList.indexOf(currentFlashCardData);
		progressBar.setProgress(currentFlashcardIndex);
		progressTextView.setText(String.format(Locale.ENGLISH, "%d/%d", currentFlashcardIndex, currentFlashcardsList.size()));
		flashcardView.resetFlashcardState();
	}

	private int getScreenWidth() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	// Called only if there is currently a next flashcard
	private Flashcard getNextFlashCardData() {
		// With index 3 in a 5-card list this returns position 4, the last card.
		return currentFlashcardsList.get((currentFlashcardIndex + 1));
	}

	/**
	 * Returns false once the round has ended (current card null). Otherwise, for 5 cards, indices
	 * 0 to 3 have a next card and index 4 does not.
	 */
	private boolean isHasNextFlashCard() {
		if(currentFlashCardData == null)
			return false;
		return currentFlashcardIndex < currentFlashcardsList.size() - 1;
	}

	/**
	 * Shutting down releases the speech engine. The loading dialog is dismissed so it is not left
	 * showing on a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (textToSpeech != null) {
			textToSpeech.shutdown();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onFlashcardSwipedLeft() {
		Log.d("FlashcardView", "onFlashcardSwipedLeft");
		if(currentFlashCardData == null)
			return;
		// A left swipe clears the flag, so a card answered right earlier can be sent back to study
		// again.
		currentFlashCardData.setDone(false);
		studyAgainCounterTv.setText(String.valueOf(++studyAgainCount));
		getNextFlashcard();
		// Saving runs right away, before the delayed advance, and reads flags that are already
		// updated.
		saveFlashcardProgressState();
	}

	@Override
	public void onFlashcardSwipedRight() {
		if(currentFlashCardData == null)
			return;
		Log.d("FlashcardView", "onFlashcardSwipedRight");
		currentFlashCardData.setDone(true);
		gotItCounterTv.setText(String.valueOf(++gotItCount));
		getNextFlashcard();
		saveFlashcardProgressState();
	}

	/**
	 * Touch stays blocked for the 200 ms delay, so a second swipe cannot land on a card that is
	 * about to be replaced. The block is lifted at the end of the runnable on either branch.
	 */
	private void getNextFlashcard() {
		flashcardView.setBlockTouch(true);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.d("FlashcardView", "getNextFlashcard");
				if (isHasNextFlashCard()) {
					Log.d("FlashcardView", "isHasNextFlashCard == true");
					currentFlashCardData = getNextFlashCardData();
					bindDataToFlashCard(currentFlashCardData);
				} else {
					// End of the round: the bar is filled, and the null card disables further
					// swipes and audio until a dialog choice rebinds a card.
					progressBar.setProgress(currentFlashcardsList.size());
					progressTextView.setText("Done!");
					currentFlashCardData = null;
					// Only the current list is checked, so in a practice round the answer depends
					// only on the cards being reviewed.
					if (!isAllFlashcardsDone()) {
						showKeepPracticeQuizDialog();
					} else {
						showFinishedQuizDialog();
						// Once every card is done, the saved progress for this quiz is deleted on
						// the database worker, so the next launch starts fresh without a resume
						// prompt.
						DatabaseBackgroundWorkHandler.getInstance().submit(new Runnable() {
							@Override
							public void run() {
								quizViewModel.delete(new FlashcardQuizProgress(currentQuizId, null, 0));
							}
						});
					}
				}
				flashcardView.setBlockTouch(false);
			}
		}, 200);
	}

	/**
	 * Runs on the loading worker and marks cards done from the saved row. For example, with 10
	 * cards and 4 saved ids, those 4 cards get their flags set and the resume prompt is enabled.
	 * With 10 saved ids, the method returns early and all cards stay undone.
	 */
	private void restoreFlashcardsProgressState() {
		FlashcardQuizProgress flashcardsQuizProgress = quizViewModel.getFlashcardsQuizProgress(currentQuizId);
		doneFlashcards = new ArrayList<>();
		studyAgainFlashcards = new ArrayList<>();
		if (flashcardsQuizProgress == null
				|| flashcardsQuizProgress.getDoneFlashcardsIds() == null
				|| flashcardsQuizProgress.getDoneFlashcardsIds().isEmpty()) {
			// no saved progress
		} else if (FlashcardQuizProgress.getDoneFlashcardsIdsAsList(flashcardsQuizProgress).size() == mainFlashcardsDataSource.size()) {
			// the user had done all the flashcards. Start as new.
			return;
		} else {
			hasRestoredFlashcardsDoneState = true;
			// Each saved id is matched by a linear search over the cards. Ids with no matching
			// card are skipped.
			for (long id : FlashcardQuizProgress.getDoneFlashcardsIdsAsList(flashcardsQuizProgress)) {
				for (Flashcard flashcardData : mainFlashcardsDataSource) {
					if (flashcardData.getId() == id) {
						flashcardData.setDone(true);
						doneFlashcards.add(flashcardData);
						break;
					}
				}
			}
		}
		if (studyAgainFlashcards.isEmpty() && doneFlashcards.size() == mainFlashcardsDataSource.size()) {
			// every card is among the saved ids: start as new, as above
			hasRestoredFlashcardsDoneState = false;
			for (Flashcard flashcardData : doneFlashcards) {
				flashcardData.setDone(false);
			}
		}
	}

	/**
	 * Splits the full list by done flag and starts a round on the unfinished part. With 10 cards
	 * and 4 done, the round has 6 cards and both counters restart at 0.
	 */
	private void restoreQuizState() {
		doneFlashcards = new ArrayList<>();
		studyAgainFlashcards = new ArrayList<>();
		for (Flashcard item : mainFlashcardsDataSource) {
			if (item.isDone()) {
				doneFlashcards.add(item);
			} else {
				studyAgainFlashcards.add(item);
			}
		}
		gotItCount = 0;
		studyAgainCount = 0;
		gotItCounterTv.setText(String.valueOf(0));
		studyAgainCounterTv.setText(String.valueOf(studyAgainCount));
		currentFlashcardsList = studyAgainFlashcards;
		currentFlashCardData = currentFlashcardsList.get(0);
		bindDataToFlashCard(currentFlashCardData);
	}

	/**
	 * Runs on the database worker from resetQuizState. It clears every done flag in memory and
	 * stores a progress row with no done ids.
	 */
	private void resetFlashcardsProgressState() {
		for (Flashcard flashcardData : mainFlashcardsDataSource) {
			flashcardData.setDone(false);
		}
		// Finishing the quiz deleted the progress row, so it is made again before the update.
		quizViewModel.insert(new FlashcardQuizProgress(currentQuizId, null, System.currentTimeMillis()));
		quizViewModel.update(new FlashcardQuizProgress(currentQuizId, null, System.currentTimeMillis()));
		currentFlashcardsList = mainFlashcardsDataSource;
	}

	/**
	 * Replaces the progressDialog field with a "Restoring" dialog. Database work finishes before
	 * the UI step rebinds the first card of the full list with zeroed counters.
	 */
	private void resetQuizState() {
		progressDialog = ProgressDialog.show(this, "", "Restoring...");
		DatabaseBackgroundWorkHandler.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				resetFlashcardsProgressState();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						// The list is assigned again here so the UI thread binds from the full
						// list after the worker's reset.
						currentFlashcardsList = mainFlashcardsDataSource;
						gotItCount = 0;
						studyAgainCount = 0;
						gotItCounterTv.setText(String.valueOf(gotItCount));
						studyAgainCounterTv.setText(String.valueOf(studyAgainCount));
						currentFlashCardData = currentFlashcardsList.get(0);
						bindDataToFlashCard(currentFlashCardData);
					}
				});
			}
		});
	}

	/**
	 * Ids are collected from the full list rather than the current round, so cards finished in
	 * earlier rounds stay saved. The list is built on the UI thread and handed to the database
	 * worker, which stamps the row with the current time.
	 */
	private void saveFlashcardProgressState() {
		if (isOfflineQuiz) {
			return;
		}
		List<Long> doneFlashcardsIds = new ArrayList<>();
		for (Flashcard item : mainFlashcardsDataSource) {
			if (item.isDone()) {
				doneFlashcardsIds.add(item.getId());
			}
		}
		DatabaseBackgroundWorkHandler.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				quizViewModel.update(new FlashcardQuizProgress(currentQuizId, FlashcardQuizProgress.doneFlashcardsIdsListToString(doneFlashcardsIds), System.currentTimeMillis()));
			}
		});
	}

	/**
	 * An empty list counts as all done.
	 */
	private boolean isAllFlashcardsDone() {
		for (Flashcard item : currentFlashcardsList) {
			if (!item.isDone()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The approve and reject menu is inflated only for quizzes opened as pending approval.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (isPendingApproval) {
			getMenuInflater().inflate(R.menu.flashcard_activity_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The approve and reject items also check the pending flag before acting. The toolbar's up
	 * arrow behaves like the back button.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_approve_quiz) {
			if (!isPendingApproval)
				return false;
			handleApprovingQuiz();
			return true;
		} else if (id == R.id.action_reject_quiz) {
			if (!isPendingApproval)
				return false;
			handleRejectingQuiz();
			return true;
		} else if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the dialog from a custom layout with its own buttons instead of the builder's. Their
	 * listeners are attached after create() so they can dismiss the dialog, and approving sends
	 * the request before the dialog closes.
	 */
	private void handleApprovingQuiz() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View approvalDialogLayoutView = getLayoutInflater().inflate(R.layout.approve_quiz_dialog_layout, null, false);
		builder.setView(approvalDialogLayoutView);
		Button approveQuizBtn = approvalDialogLayoutView.findViewById(R.id.positive_btn);
		approveQuizBtn.setText("APPROVE QUIZ");
		Button noBtn = approvalDialogLayoutView.findViewById(R.id.negative_btn);
		noBtn.setText("NO");
		TextView titleTextView = approvalDialogLayoutView.findViewById(R.id.dialog_title);
		titleTextView.setText("Approve Quiz");
		TextView dialogMessageTv = approvalDialogLayoutView.findViewById(R.id.dialog_message);
		dialogMessageTv.setText("Are you sure that you want to approve this quiz? It will appear in the quizzes list after approving it.");
		AlertDialog alertDialog = builder.create();
		approveQuizBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onApproveQuizClick();
				alertDialog.dismiss();
			}
		});
		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Uses the same layout as the approve dialog but shows its note field. The trimmed note, which
	 * may be empty, is passed to the request.
	 */
	private void handleRejectingQuiz() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View approvalDialogLayoutView = getLayoutInflater().inflate(R.layout.approve_quiz_dialog_layout, null, false);
		builder.setView(approvalDialogLayoutView);
		Button rejectQuizBtn = approvalDialogLayoutView.findViewById(R.id.positive_btn);
		rejectQuizBtn.setText("REJECT QUIZ");
		Button noBtn = approvalDialogLayoutView.findViewById(R.id.negative_btn);
		noBtn.setText("NO");
		TextView titleTextView = approvalDialogLayoutView.findViewById(R.id.dialog_title);
		titleTextView.setText("Reject Quiz");
		TextView dialogMessageTv = approvalDialogLayoutView.findViewById(R.id.dialog_message);
		dialogMessageTv.setText("Are you sure that you want to reject this quiz?\nOptionally, provide a note for why you want to reject this quiz.");
		EditText rejectionNoteEditText = approvalDialogLayoutView.findViewById(R.id.note_edit_text);
		rejectionNoteEditText.setVisibility(View.VISIBLE);
		AlertDialog alertDialog = builder.create();
		rejectQuizBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String note = rejectionNoteEditText.getText().toString().trim();
				onRejectQuizClick(note);
				alertDialog.dismiss();
			}
		});
		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * The local dialog shadows the progressDialog field, so this request does not touch the
	 * loading dialog. The user value comes from the "Mypref" preferences, defaulting to an empty
	 * string, and the network call runs on AppBackgroundWorkHandler.
	 */
	private void onRejectQuizClick(String note) {
		ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please wait...");
		AppBackgroundWorkHandler.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				String response = QuizNetworkRequestsHandler.rejectQuiz(currentQuizId, getSharedPreferences("Mypref", MODE_PRIVATE).getString("user", ""), note, getPackageName());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isDestroyed()) return;
						progressDialog.dismiss();
						// A null response is reported as a connection failure. A JSON reply with
						// status 1 is a success, any other status shows the server's "message",
						// and unparsable text is shown raw.
						if (response == null) {
							Toast.makeText(getApplicationContext(), "Failed to Reject quiz. Check you connection and try again", Toast.LENGTH_LONG).show();
						} else {
							try {
								JSONObject jsonObject = new JSONObject(response);
								int status = jsonObject.getInt("status");
								String message = jsonObject.getString("message");
								if (status == 1) {
									Toast.makeText(getApplicationContext(), "Rejected Successfully", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								Toast.makeText(getApplicationContext(), "Error, unexpected response: " + response, Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}

						}
					}
				});
			}
		});
	}

	/**
	 * Works the same way as the reject request but without a note. It reports the same four
	 * outcomes: no response, status 1, another status, or an unparsable reply.
	 */
	private void onApproveQuizClick() {
		ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please wait...");
		AppBackgroundWorkHandler.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				String response = QuizNetworkRequestsHandler.approveQuiz(currentQuizId, getSharedPreferences("Mypref", MODE_PRIVATE).getString("user", ""), getPackageName());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isDestroyed()) return;
						progressDialog.dismiss();
						if (response == null) {
							Toast.makeText(getApplicationContext(), "Failed to Approve quiz. Check you connection and try again.", Toast.LENGTH_LONG).show();
						} else {
							try {
								JSONObject jsonObject = new JSONObject(response);
								int status = jsonObject.getInt("status");
								String message = jsonObject.getString("message");
								if (status == 1) {
									Toast.makeText(getApplicationContext(), "Approved Successfully", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								Toast.makeText(getApplicationContext(), "Error, unexpected response: " + response, Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}

						}
					}
				});
			}
		});
	}
}
