/*
 * Gives UI code access to quiz, flashcard and progress data by forwarding each call to the QuizDao
 * of the shared QuizDatabase. It adds no caching or threading of its own. Methods that return
 * plain values query on the caller's thread, while the LiveData methods notify observers as tables
 * change.
 */
package app.cytatro.quizzes.database;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.cytatro.quizzes.models.Flashcard;
import app.cytatro.quizzes.models.FlashcardQuizProgress;
import app.cytatro.quizzes.models.Quiz;

import java.util.List;

@SuppressWarnings("ALL")
public class QuizViewModel extends AndroidViewModel {

    private QuizDao quizDao;

    public QuizViewModel(@NonNull Application application) {
        super(application);

        // Goes through the singleton, so all QuizViewModel instances share one database and DAO.
        quizDao = QuizDatabase.getInstance(application).quizDao();
    }


    public long[] insert(Quiz... quiz) {
        return quizDao.insert(quiz);
    }


    /**
     * Goes through deleteQuiz, so the quiz's flashcards are removed in the same transaction.
     */
    public void delete(Quiz quiz) {
        quizDao.deleteQuiz(quiz);
    }

    public void update(Quiz... quizzes) {

        quizDao.update(quizzes);
    }

    public Quiz getQuizById(long quizId) {
        return quizDao.getQuizById(quizId);
    }


    /**
     * Use this rather than a bare flashcard insert, so the quiz's number_of_questions rises with
     * the new row.
     */
    public long[] insertFlashcardAndIncrementQuiz(Flashcard flashcard, long quizId) {

        return quizDao.insertFlashcardAndIncrementQuiz(flashcard, quizId);
    }

    public void deleteFlashcardAndDecrementQuiz(Flashcard flashcard, long quizId) {

        quizDao.deleteFlashcardAndDecrementQuiz(flashcard, quizId);
    }

    /**
     * A plain update that leaves number_of_questions untouched, since the flashcard count does not
     * change.
     */
    public void update(Flashcard... flashcards) {
        quizDao.update(flashcards);
    }

    public List<Quiz> getAllQuizzes() {
        return quizDao.getAllQuizzes();
    }

    public LiveData<List<Quiz>> getDraftQuizzes() {
        return quizDao.getDraftQuizzes();
    }

    public LiveData<List<Flashcard>> getFlashCardForSavedQuiz(long quizId) {

        return quizDao.getFlashCardForSavedQuiz(quizId);
    }

    public List<Flashcard> getFlashCardForSavedQuizSync(long quizId) {

        return quizDao.getFlashCardForSavedQuizSync(quizId);
    }


    public List<Quiz> getSavedOfflineQuizzes() {

        return quizDao.getSavedOfflineQuizzes();
    }

    public List<Quiz>getQuizzesByCurrentUser(String quizOwner) {

        return quizDao.getQuizzesByCurrentUser(quizOwner);
    }
    public FlashcardQuizProgress getFlashcardsQuizProgress(long quizId) {

        return quizDao.getFlashcardsQuizProgress(quizId);
    }

    public long[]insert(FlashcardQuizProgress... flashcardQuizProgresses) {

        return quizDao.insert(flashcardQuizProgresses);
    }

    public void delete(FlashcardQuizProgress... flashcardQuizProgresses) {

        quizDao.delete(flashcardQuizProgresses);
    }
    public void update(FlashcardQuizProgress... flashcardQuizProgresses) {

        quizDao.update(flashcardQuizProgresses);

    }

}
