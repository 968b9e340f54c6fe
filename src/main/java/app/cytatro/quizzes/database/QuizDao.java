/*
 * Declares the Room reads and writes for quizzes, their flashcards and the progress made on each
 * quiz. The plain insert, update and delete methods each act on one table. The three @Transaction
 * methods combine them, so that a quiz's number_of_questions moves with its flashcard rows and a
 * deleted quiz takes its flashcards with it. Queries that return LiveData re-run when their tables
 * change, and the others run on the calling thread.
 */
package app.cytatro.quizzes.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.cytatro.quizzes.models.Flashcard;
import app.cytatro.quizzes.models.FlashcardQuizProgress;
import app.cytatro.quizzes.models.Quiz;

import java.util.List;

@Dao
public abstract class QuizDao {

    //Quiz Methods starts here

    @Insert
    public abstract long[] insert(Quiz... quiz);

    /**
     * Removes only the quiz row, and its flashcards keep their quiz_id. Callers that want both
     * rows gone should use deleteQuiz.
     */
    @Delete
    public abstract void delete(Quiz... quiz);


    @Update
    public abstract void update(Quiz... quizzes);

    /**
     * Drafts are rows with is_submitted = 0, newest id first. As LiveData, the list is queried
     * again whenever the quizzes table changes.
     */
    @Query("SELECT * FROM quizzes WHERE is_submitted = 0 ORDER BY quiz_id DESC")
    public abstract LiveData<List<Quiz>> getDraftQuizzes();

    @Query("SELECT * FROM quizzes WHERE is_submitted = 1 ORDER BY quiz_id DESC")
    public abstract List<Quiz> getAllQuizzes();

  @Query("SELECT * FROM quizzes WHERE quiz_id = :quizId  ")
  public abstract Quiz getQuizById(long quizId);

  /**
   * Sorted by creation date rather than by id, unlike the other quiz list queries.
   */
  @Query("SELECT * FROM quizzes WHERE is_saved_offline = 1 ORDER BY quiz_creation_date DESC")
  public abstract List<Quiz>getSavedOfflineQuizzes();

  @Query("SELECT * FROM quizzes WHERE quiz_owner = :quizOwner AND is_submitted = 1 ORDER BY quiz_id DESC")
  public abstract List<Quiz>getQuizzesByCurrentUser(String quizOwner);
    /// FlashCards Methods starts here

    @Insert
    public abstract long[] insert(Flashcard... flashcards);

    @Delete
    public abstract void delete(Flashcard... flashcards);

    @Update
    public abstract void update(Flashcard... flashcards);

    /**
     * The insert and the count increment commit together or not at all. The returned array holds
     * the one new row id. The count is raised on the quizId argument, not on the quiz_id stored in
     * the flashcard.
     */
    @Transaction
    public long[] insertFlashcardAndIncrementQuiz(Flashcard flashcard, long quizId) {

        long[] rowsId = insert(flashcard);

        incrementQuizNumberOfQuestions(quizId);

        return rowsId;
    }

    @Transaction
    public void deleteFlashcardAndDecrementQuiz(Flashcard flashcard, long quizId) {

        delete(flashcard);

        decrementQuizNumberOfQuestions(quizId);

    }

    /**
     * Both deletes run in one transaction, so a quiz row is never gone while its flashcards
     * remain, or the reverse.
     */
    @Transaction
    public void deleteQuiz(Quiz quiz) {

        delete(quiz);
        removeAllQuizFlashcards(quiz.getQuizId());
    }

    @Query("SELECT * FROM flashcards_table WHERE quiz_id = :quizId ORDER BY flashcard_index ASC")
    public abstract LiveData<List<Flashcard>> getFlashCardForSavedQuiz(long quizId);

    /**
     * Same query as above, but it returns a plain list at once on the caller's thread.
     */
    @Query("SELECT * FROM flashcards_table WHERE quiz_id = :quizId ORDER BY flashcard_index ASC")
    public abstract List<Flashcard> getFlashCardForSavedQuizSync(long quizId);

    /**
     * Done in SQL so the quiz row need not be loaded first. A quizId that matches no row updates
     * nothing.
     */
    @Query("UPDATE quizzes SET number_of_questions = number_of_questions + 1 WHERE quiz_id = :quizId")
    public abstract void incrementQuizNumberOfQuestions(long quizId);

    @Query("UPDATE quizzes SET number_of_questions = number_of_questions - 1 WHERE quiz_id = :quizId")
    public abstract void decrementQuizNumberOfQuestions(long quizId);

    @Query("DELETE FROM flashcards_table WHERE quiz_id = :quizId")
    public abstract void removeAllQuizFlashcards(long quizId);




    /// FlashcardQuizProgress table access methods

    @Insert
    public abstract long[]insert(FlashcardQuizProgress... flashcardQuizProgresses);

    @Update
    public abstract void update(FlashcardQuizProgress... flashcardQuizProgresses);

    @Delete
    public abstract void delete(FlashcardQuizProgress... flashcardQuizProgresses);

    /**
     * quiz_id is this table's primary key, so there is at most one progress row per quiz.
     */
    @Query("SELECT * FROM flashcard_quizzes_progress_table WHERE quiz_id = :quizId")
    public abstract FlashcardQuizProgress getFlashcardsQuizProgress(long quizId);

}
