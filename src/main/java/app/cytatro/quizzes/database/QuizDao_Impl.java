/*
 * Stores and reads quizzes, their flashcards and per-quiz flashcard progress in a Room database,
 * across the three tables quizzes, flashcards_table and flashcard_quizzes_progress_table. The
 * constructor prepares one statement helper per write operation. The varargs insert, update and
 * delete methods push a whole batch through those helpers inside one transaction, while the
 * count-changing and bulk-delete methods bind a quiz id into a shared prepared statement. Read
 * methods run a SELECT and turn each cursor row, column by column, into a Quiz, Flashcard or
 * FlashcardQuizProgress. Two of the reads return LiveData that reruns its query whenever the
 * watched table changes. deleteQuiz, insertFlashcardAndIncrementQuiz and
 * deleteFlashcardAndDecrementQuiz wrap the superclass logic in a transaction so its separate steps
 * commit together.
 */
package app.cytatro.quizzes.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cytatro.quizzes.models.Flashcard;
import app.cytatro.quizzes.models.FlashcardQuizProgress;
import app.cytatro.quizzes.models.Quiz;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QuizDao_Impl extends QuizDao {
  /**
   * The database that every adapter, shared statement and query in this class runs against. Every
   * transaction below is begun and ended on it, so nested calls made through this same object join
   * the outermost transaction.
   */
  private final RoomDatabase __db;

  /**
   * Insert helpers, one per entity type. Each pairs an INSERT OR IGNORE statement with a bind
   * method that copies the entity's fields into the numbered placeholders.
   */
  private final EntityInsertionAdapter<Quiz> __insertionAdapterOfQuiz;

  private final EntityInsertionAdapter<Flashcard> __insertionAdapterOfFlashcard;

  private final EntityInsertionAdapter<FlashcardQuizProgress> __insertionAdapterOfFlashcardQuizProgress;

  /**
   * Delete helpers that match a row only by its key column, so every other field of the passed
   * entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Quiz> __deletionAdapterOfQuiz;

  private final EntityDeletionOrUpdateAdapter<Flashcard> __deletionAdapterOfFlashcard;

  private final EntityDeletionOrUpdateAdapter<FlashcardQuizProgress> __deletionAdapterOfFlashcardQuizProgress;

  /**
   * Update helpers that overwrite every column of the row whose key equals the entity's key.
   */
  private final EntityDeletionOrUpdateAdapter<Quiz> __updateAdapterOfQuiz;

  private final EntityDeletionOrUpdateAdapter<Flashcard> __updateAdapterOfFlashcard;

  private final EntityDeletionOrUpdateAdapter<FlashcardQuizProgress> __updateAdapterOfFlashcardQuizProgress;

  /**
   * Shared compiled statements for the three single-id operations. A caller must acquire one
   * before binding and release it afterwards so that later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllQuizFlashcards;

  private final SharedSQLiteStatement __preparedStmtOfIncrementQuizNumberOfQuestions;

  private final SharedSQLiteStatement __preparedStmtOfDecrementQuizNumberOfQuestions;

  /**
   * Builds every helper up front. Each createQuery supplies the SQL text, and each bind fills
   * placeholders 1..n in the same order as the column list in that SQL, so a column added to one
   * side must be added to the other at the same position.
   */
  public QuizDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuiz = new EntityInsertionAdapter<Quiz>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a quiz id of 0 into NULL, which makes SQLite assign the next rowid. A
        // new Quiz whose id is still 0 gets a fresh id, while a Quiz carrying id 42 is inserted as
        // 42. OR IGNORE means a row that breaks a constraint, such as an already used id, is
        // silently skipped instead of failing the batch.
        return "INSERT OR IGNORE INTO `quizzes` (`quiz_id`,`quiz_title`,`quiz_desc`,`front_language`,`back_language`,`number_of_questions`,`quiz_type`,`quiz_owner`,`quiz_creation_date`,`quiz_modify_date`,`quiz_local_image_path`,`is_submitted`,`quiz_thumbnail_url`,`is_saved_offline`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Quiz value) {
        // The id is a primitive and is always bound as a number; 0 is the value that nullif in the
        // SQL turns into an auto-assigned id.
        stmt.bindLong(1, value.getQuizId());
        // The nullable text fields are checked one by one because Android's bindString rejects
        // null. A missing value is therefore written as SQL NULL and read back as null by the
        // queries below.
        if (value.getQuizTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuizTitle());
        }
        if (value.getQuizDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuizDescription());
        }
        if (value.getFlashcardsFrontLanguage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFlashcardsFrontLanguage());
        }
        if (value.getFlashcardsBackLanguage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFlashcardsBackLanguage());
        }
        // Question count and quiz type are primitive ints, so they are bound directly with no null
        // branch.
        stmt.bindLong(6, value.getNumberOfQuestion());
        stmt.bindLong(7, value.getQuizType());
        if (value.getOwner() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOwner());
        }
        // The creation time is a primitive and is always present. The modify time, bound next, is
        // a boxed Long and may be NULL for a quiz that was never modified.
        stmt.bindLong(9, value.getCreationTime());
        if (value.getLastModifiedTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLastModifiedTime());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImagePath());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // read methods map any nonzero value back to true.
        final int _tmp;
        _tmp = value.isSubmitted() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getThumbnailUrl());
        }
        final int _tmp_1;
        _tmp_1 = value.isSavedOffline() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
      }
    };
    this.__insertionAdapterOfFlashcard = new EntityInsertionAdapter<Flashcard>(__db) {
      @Override
      public String createQuery() {
        // The same nullif trick applies to flashcards: an id of 0 lets SQLite pick the next row
        // id. The quiz_id column ties the card to its quiz, and that link is what
        // removeAllQuizFlashcards and the flashcard queries filter on.
        return "INSERT OR IGNORE INTO `flashcards_table` (`id`,`quiz_id`,`flashcard_index`,`front_text`,`back_text`,`front_audio`,`back_audio`,`is_done`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Flashcard value) {
        // Both the card id and its owning quiz id are primitives, so they are always bound, even
        // when the quiz id is 0.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getQuizId());
        stmt.bindLong(3, value.getFlashCardIndex());
        if (value.getFrontText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFrontText());
        }
        if (value.getBackText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBackText());
        }
        if (value.getFrontAudioUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFrontAudioUrl());
        }
        if (value.getBackAudioUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBackAudioUrl());
        }
        // The done flag is stored as 1 or 0, in the same way as the quiz booleans.
        final int _tmp;
        _tmp = value.isDone() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__insertionAdapterOfFlashcardQuizProgress = new EntityInsertionAdapter<FlashcardQuizProgress>(__db) {
      @Override
      public String createQuery() {
        // Unlike the other two inserts, quiz_id is bound exactly as given with no nullif, so the
        // progress row carries its quiz's id rather than a generated one. A conflicting row is
        // skipped because of OR IGNORE.
        return "INSERT OR IGNORE INTO `flashcard_quizzes_progress_table` (`quiz_id`,`flashcards_done_ids`,`last_time_taken`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlashcardQuizProgress value) {
        stmt.bindLong(1, value.getQuizId());
        // The done-ids text may be null, for example before any card has been finished, and is
        // then stored as SQL NULL.
        if (value.getDoneFlashcardsIds() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDoneFlashcardsIds());
        }
        stmt.bindLong(3, value.getLastTimeTaken());
      }
    };
    this.__deletionAdapterOfQuiz = new EntityDeletionOrUpdateAdapter<Quiz>(__db) {
      @Override
      public String createQuery() {
        // A quiz is removed by id alone. Deleting a Quiz whose id matches no row changes nothing
        // and raises no error.
        return "DELETE FROM `quizzes` WHERE `quiz_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Quiz value) {
        stmt.bindLong(1, value.getQuizId());
      }
    };
    this.__deletionAdapterOfFlashcard = new EntityDeletionOrUpdateAdapter<Flashcard>(__db) {
      @Override
      public String createQuery() {
        // A flashcard is deleted by its own id, not by quiz_id. Removing a card this way does not
        // touch its quiz's number_of_questions; deleteFlashcardAndDecrementQuiz exists for that
        // combined step.
        return "DELETE FROM `flashcards_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Flashcard value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfFlashcardQuizProgress = new EntityDeletionOrUpdateAdapter<FlashcardQuizProgress>(__db) {
      @Override
      public String createQuery() {
        // Progress rows are matched on quiz_id, the same column the progress insert and lookup
        // use.
        return "DELETE FROM `flashcard_quizzes_progress_table` WHERE `quiz_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlashcardQuizProgress value) {
        stmt.bindLong(1, value.getQuizId());
      }
    };
    this.__updateAdapterOfQuiz = new EntityDeletionOrUpdateAdapter<Quiz>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten from the object, the id included, and the row is matched by
        // the id bound again at placeholder 15. OR ABORT makes a constraint conflict throw, and
        // the caller's transaction then rolls back the whole batch. A Quiz whose id matches no row
        // updates nothing, and no error is raised.
        return "UPDATE OR ABORT `quizzes` SET `quiz_id` = ?,`quiz_title` = ?,`quiz_desc` = ?,`front_language` = ?,`back_language` = ?,`number_of_questions` = ?,`quiz_type` = ?,`quiz_owner` = ?,`quiz_creation_date` = ?,`quiz_modify_date` = ?,`quiz_local_image_path` = ?,`is_submitted` = ?,`quiz_thumbnail_url` = ?,`is_saved_offline` = ? WHERE `quiz_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Quiz value) {
        // The fourteen SET values are bound in the same order and with the same null handling as
        // the insert adapter.
        stmt.bindLong(1, value.getQuizId());
        if (value.getQuizTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuizTitle());
        }
        if (value.getQuizDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuizDescription());
        }
        if (value.getFlashcardsFrontLanguage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFlashcardsFrontLanguage());
        }
        if (value.getFlashcardsBackLanguage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFlashcardsBackLanguage());
        }
        stmt.bindLong(6, value.getNumberOfQuestion());
        stmt.bindLong(7, value.getQuizType());
        if (value.getOwner() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOwner());
        }
        stmt.bindLong(9, value.getCreationTime());
        if (value.getLastModifiedTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLastModifiedTime());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImagePath());
        }
        final int _tmp;
        _tmp = value.isSubmitted() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getThumbnailUrl());
        }
        final int _tmp_1;
        _tmp_1 = value.isSavedOffline() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        // Placeholder 15 is the WHERE key. It carries the same value as placeholder 1, so the id
        // column is rewritten to its current value.
        stmt.bindLong(15, value.getQuizId());
      }
    };
    this.__updateAdapterOfFlashcard = new EntityDeletionOrUpdateAdapter<Flashcard>(__db) {
      @Override
      public String createQuery() {
        // The flashcard update sets all eight columns. The row is found by id, bound a second time
        // at placeholder 9.
        return "UPDATE OR ABORT `flashcards_table` SET `id` = ?,`quiz_id` = ?,`flashcard_index` = ?,`front_text` = ?,`back_text` = ?,`front_audio` = ?,`back_audio` = ?,`is_done` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Flashcard value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getQuizId());
        stmt.bindLong(3, value.getFlashCardIndex());
        if (value.getFrontText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFrontText());
        }
        if (value.getBackText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBackText());
        }
        if (value.getFrontAudioUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFrontAudioUrl());
        }
        if (value.getBackAudioUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBackAudioUrl());
        }
        final int _tmp;
        _tmp = value.isDone() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // This WHERE id is the card's existing id. Changing quiz_id through this update moves the
        // card to another quiz without adjusting either quiz's question count.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__updateAdapterOfFlashcardQuizProgress = new EntityDeletionOrUpdateAdapter<FlashcardQuizProgress>(__db) {
      @Override
      public String createQuery() {
        // Progress updates are matched and rewritten by quiz_id, bound at both placeholder 1 and
        // placeholder 4.
        return "UPDATE OR ABORT `flashcard_quizzes_progress_table` SET `quiz_id` = ?,`flashcards_done_ids` = ?,`last_time_taken` = ? WHERE `quiz_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlashcardQuizProgress value) {
        stmt.bindLong(1, value.getQuizId());
        if (value.getDoneFlashcardsIds() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDoneFlashcardsIds());
        }
        stmt.bindLong(3, value.getLastTimeTaken());
        stmt.bindLong(4, value.getQuizId());
      }
    };
    this.__preparedStmtOfRemoveAllQuizFlashcards = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every card whose quiz_id matches in one statement. The quiz's
        // number_of_questions is left as it was.
        final String _query = "DELETE FROM flashcards_table WHERE quiz_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementQuizNumberOfQuestions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The increment happens inside SQL, so the current count never has to be read into Java
        // first. There is no upper bound: a count of 5 becomes 6.
        final String _query = "UPDATE quizzes set number_of_questions = number_of_questions + 1 WHERE quiz_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDecrementQuizNumberOfQuestions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The decrement has no floor. A count of 0 becomes -1, so callers must only call it when a
        // card was actually removed.
        final String _query = "UPDATE quizzes set number_of_questions = number_of_questions - 1 WHERE quiz_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final Quiz... quizzes) {
    // This Room check rejects the blocking call when a suspending transaction is active. The whole
    // array is then inserted inside one transaction, so a failure on any element leaves
    // setTransactionSuccessful unreached, and endTransaction rolls back every row of the batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per argument, in argument order. A row skipped by OR IGNORE is reported
      // as -1 instead of an id, and an empty argument list gives an empty array.
      long[] _result = __insertionAdapterOfQuiz.insertAndReturnIdsArray(quizzes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final Flashcard... flashcards) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same batch pattern for flashcards. Callers can map the returned ids back to their cards by
      // position, so [10, -1] means the first card was stored as 10 and the second was ignored.
      long[] _result = __insertionAdapterOfFlashcard.insertAndReturnIdsArray(flashcards);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final FlashcardQuizProgress... flashcardQuizProgresses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For progress rows the returned value is the rowid SQLite reports for each inserted row, or
      // -1 when the row was ignored.
      long[] _result = __insertionAdapterOfFlashcardQuizProgress.insertAndReturnIdsArray(flashcardQuizProgresses);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Quiz... quizzes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per entity inside this single transaction.
      // Any exception undoes every delete in the batch.
      __deletionAdapterOfQuiz.handleMultiple(quizzes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Flashcard... flashcards) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Batch delete of cards by id. Question counts are not updated here.
      __deletionAdapterOfFlashcard.handleMultiple(flashcards);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FlashcardQuizProgress... flashcardQuizProgresses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each progress entity is deleted by its quiz_id, within the same single transaction.
      __deletionAdapterOfFlashcardQuizProgress.handleMultiple(flashcardQuizProgresses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Quiz... quizzes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each quiz is updated in turn. An OR ABORT conflict on any element throws, and the
      // transaction then rolls back the updates made so far.
      __updateAdapterOfQuiz.handleMultiple(quizzes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Flashcard... flashcards) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Batch update of cards inside one transaction, under the same rollback rule as the quiz
      // update.
      __updateAdapterOfFlashcard.handleMultiple(flashcards);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FlashcardQuizProgress... flashcardQuizProgresses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Batch update of progress rows keyed by quiz_id.
      __updateAdapterOfFlashcardQuizProgress.handleMultiple(flashcardQuizProgresses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQuiz(final Quiz quiz) {
    // Opens an outer transaction around the superclass method. Any database calls it makes through
    // this DAO nest inside this transaction, so they either all commit or, if one throws, all roll
    // back.
    __db.beginTransaction();
    try {
      super.deleteQuiz(quiz);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertFlashcardAndIncrementQuiz(final Flashcard flashcard, final long quizId) {
    // Runs the superclass insert-and-count logic as one unit, so a stored card without an
    // incremented count, or the reverse, cannot be committed on its own.
    __db.beginTransaction();
    try {
      // The superclass result is returned unchanged, and it is only committed if that method
      // returns without throwing.
      long[] _result = super.insertFlashcardAndIncrementQuiz(flashcard, quizId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFlashcardAndDecrementQuiz(final Flashcard flashcard, final long quizId) {
    // Removal of the card and decrement of the count commit together or not at all.
    __db.beginTransaction();
    try {
      super.deleteFlashcardAndDecrementQuiz(flashcard, quizId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeAllQuizFlashcards(final long quizId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one when the shared one is
    // already in use. Binding is done before the transaction opens, and release in the finally
    // block returns the statement even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllQuizFlashcards.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, quizId);
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded. A quiz id with no cards simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction has ended, so it is never handed to
      // another caller while still executing here.
      __preparedStmtOfRemoveAllQuizFlashcards.release(_stmt);
    }
  }

  @Override
  public void incrementQuizNumberOfQuestions(final long quizId) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release sequence as removeAllQuizFlashcards, applied to the
    // increment statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementQuizNumberOfQuestions.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, quizId);
    __db.beginTransaction();
    try {
      // A quiz id that matches no row updates nothing, and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementQuizNumberOfQuestions.release(_stmt);
    }
  }

  @Override
  public void decrementQuizNumberOfQuestions(final long quizId) {
    __db.assertNotSuspendingTransaction();
    // Same sequence for the decrement, which is not guarded against going below zero.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementQuizNumberOfQuestions.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, quizId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDecrementQuizNumberOfQuestions.release(_stmt);
    }
  }

  @Override
  public List<Quiz> getAllQuizzes() {
    // Blocking read of every quiz, with no filter and no ORDER BY, so the order of the list is
    // whatever SQLite returns.
    final String _sql = "SELECT * FROM quizzes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs directly against the database on the calling thread. The cursor must be
    // closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // immediately rather than yielding wrong data.
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_id");
      final int _cursorIndexOfQuizTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_title");
      final int _cursorIndexOfQuizDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_desc");
      final int _cursorIndexOfFlashcardsFrontLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "front_language");
      final int _cursorIndexOfFlashcardsBackLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "back_language");
      final int _cursorIndexOfNumberOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_questions");
      final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_type");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_owner");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_creation_date");
      final int _cursorIndexOfLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_modify_date");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_local_image_path");
      final int _cursorIndexOfIsSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_submitted");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_thumbnail_url");
      final int _cursorIndexOfIsSavedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_saved_offline");
      // The row count presizes the list, so an empty table gives an empty list, never null.
      final List<Quiz> _result = new ArrayList<Quiz>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Quiz _item;
        final String _tmpQuizTitle;
        // getString yields null for a NULL column, so the nullable text fields written by the
        // insert adapter come back as null.
        _tmpQuizTitle = _cursor.getString(_cursorIndexOfQuizTitle);
        final String _tmpQuizDescription;
        _tmpQuizDescription = _cursor.getString(_cursorIndexOfQuizDescription);
        final String _tmpFlashcardsFrontLanguage;
        _tmpFlashcardsFrontLanguage = _cursor.getString(_cursorIndexOfFlashcardsFrontLanguage);
        final String _tmpFlashcardsBackLanguage;
        _tmpFlashcardsBackLanguage = _cursor.getString(_cursorIndexOfFlashcardsBackLanguage);
        final int _tmpNumberOfQuestion;
        _tmpNumberOfQuestion = _cursor.getInt(_cursorIndexOfNumberOfQuestion);
        final int _tmpQuizType;
        _tmpQuizType = _cursor.getInt(_cursorIndexOfQuizType);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        final long _tmpCreationTime;
        _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
        final Long _tmpLastModifiedTime;
        // The isNull check keeps a NULL modify date as a null Long instead of reading it as a
        // number, so "never modified" stays distinct from any stored time.
        if (_cursor.isNull(_cursorIndexOfLastModifiedTime)) {
          _tmpLastModifiedTime = null;
        } else {
          _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        }
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        final boolean _tmpSubmitted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSubmitted);
        // Any nonzero value counts as true, so 1 (or 2) reads as submitted and only 0 reads as not
        // submitted.
        _tmpSubmitted = _tmp != 0;
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        final boolean _tmpSavedOffline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSavedOffline);
        _tmpSavedOffline = _tmp_1 != 0;
        // The constructor takes no id, so the id is read from its own column and set afterwards.
        _item = new Quiz(_tmpQuizTitle,_tmpQuizDescription,_tmpFlashcardsFrontLanguage,_tmpFlashcardsBackLanguage,_tmpNumberOfQuestion,_tmpQuizType,_tmpOwner,_tmpCreationTime,_tmpLastModifiedTime,_tmpImagePath,_tmpSubmitted,_tmpThumbnailUrl,_tmpSavedOffline);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _item.setQuizId(_tmpQuizId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query object both happen in finally, so neither one
      // leaks when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Quiz getQuizById(final long quizId) {
    // LIMIT 1 stops after the first match, since only one row is wanted.
    final String _sql = "SELECT * FROM quizzes WHERE quiz_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, quizId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_id");
      final int _cursorIndexOfQuizTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_title");
      final int _cursorIndexOfQuizDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_desc");
      final int _cursorIndexOfFlashcardsFrontLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "front_language");
      final int _cursorIndexOfFlashcardsBackLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "back_language");
      final int _cursorIndexOfNumberOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_questions");
      final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_type");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_owner");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_creation_date");
      final int _cursorIndexOfLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_modify_date");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_local_image_path");
      final int _cursorIndexOfIsSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_submitted");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_thumbnail_url");
      final int _cursorIndexOfIsSavedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_saved_offline");
      final Quiz _result;
      // moveToFirst is false when no quiz has this id. That case falls through to the null result
      // below, which callers must check for.
      if(_cursor.moveToFirst()) {
        final String _tmpQuizTitle;
        _tmpQuizTitle = _cursor.getString(_cursorIndexOfQuizTitle);
        final String _tmpQuizDescription;
        _tmpQuizDescription = _cursor.getString(_cursorIndexOfQuizDescription);
        final String _tmpFlashcardsFrontLanguage;
        _tmpFlashcardsFrontLanguage = _cursor.getString(_cursorIndexOfFlashcardsFrontLanguage);
        final String _tmpFlashcardsBackLanguage;
        _tmpFlashcardsBackLanguage = _cursor.getString(_cursorIndexOfFlashcardsBackLanguage);
        final int _tmpNumberOfQuestion;
        _tmpNumberOfQuestion = _cursor.getInt(_cursorIndexOfNumberOfQuestion);
        final int _tmpQuizType;
        _tmpQuizType = _cursor.getInt(_cursorIndexOfQuizType);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        final long _tmpCreationTime;
        _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
        final Long _tmpLastModifiedTime;
        if (_cursor.isNull(_cursorIndexOfLastModifiedTime)) {
          _tmpLastModifiedTime = null;
        } else {
          _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        }
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        final boolean _tmpSubmitted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSubmitted);
        _tmpSubmitted = _tmp != 0;
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        final boolean _tmpSavedOffline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSavedOffline);
        _tmpSavedOffline = _tmp_1 != 0;
        _result = new Quiz(_tmpQuizTitle,_tmpQuizDescription,_tmpFlashcardsFrontLanguage,_tmpFlashcardsBackLanguage,_tmpNumberOfQuestion,_tmpQuizType,_tmpOwner,_tmpCreationTime,_tmpLastModifiedTime,_tmpImagePath,_tmpSubmitted,_tmpThumbnailUrl,_tmpSavedOffline);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _result.setQuizId(_tmpQuizId);
      } else {
        // A missing quiz is reported as null rather than as an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Quiz>> getDraftQuizzes() {
    // Draft quizzes are those with is_submitted = 0, returned with the highest id first. With ids
    // 2, 5 and 7 the list is 7, 5, 2.
    final String _sql = "SELECT * FROM quizzes WHERE is_submitted = 0 ORDER BY quiz_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData observes the quizzes table. Each write to that table reruns call() and posts a
    // fresh list, and the false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"quizzes"}, false, new Callable<List<Quiz>>() {
      @Override
      public List<Quiz> call() throws Exception {
        // call() runs away from the caller, on each re-evaluation of the LiveData, so it reuses
        // the statement bound once above and has no suspending-transaction assertion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_id");
          final int _cursorIndexOfQuizTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_title");
          final int _cursorIndexOfQuizDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_desc");
          final int _cursorIndexOfFlashcardsFrontLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "front_language");
          final int _cursorIndexOfFlashcardsBackLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "back_language");
          final int _cursorIndexOfNumberOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_questions");
          final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_type");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_owner");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_creation_date");
          final int _cursorIndexOfLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_modify_date");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_local_image_path");
          final int _cursorIndexOfIsSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_submitted");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_thumbnail_url");
          final int _cursorIndexOfIsSavedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_saved_offline");
          final List<Quiz> _result = new ArrayList<Quiz>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Quiz _item;
            final String _tmpQuizTitle;
            _tmpQuizTitle = _cursor.getString(_cursorIndexOfQuizTitle);
            final String _tmpQuizDescription;
            _tmpQuizDescription = _cursor.getString(_cursorIndexOfQuizDescription);
            final String _tmpFlashcardsFrontLanguage;
            _tmpFlashcardsFrontLanguage = _cursor.getString(_cursorIndexOfFlashcardsFrontLanguage);
            final String _tmpFlashcardsBackLanguage;
            _tmpFlashcardsBackLanguage = _cursor.getString(_cursorIndexOfFlashcardsBackLanguage);
            final int _tmpNumberOfQuestion;
            _tmpNumberOfQuestion = _cursor.getInt(_cursorIndexOfNumberOfQuestion);
            final int _tmpQuizType;
            _tmpQuizType = _cursor.getInt(_cursorIndexOfQuizType);
            final String _tmpOwner;
            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            final long _tmpCreationTime;
            _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            final Long _tmpLastModifiedTime;
            if (_cursor.isNull(_cursorIndexOfLastModifiedTime)) {
              _tmpLastModifiedTime = null;
            } else {
              _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
            }
            final String _tmpImagePath;
            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            final boolean _tmpSubmitted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSubmitted);
            _tmpSubmitted = _tmp != 0;
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            final boolean _tmpSavedOffline;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSavedOffline);
            _tmpSavedOffline = _tmp_1 != 0;
            _item = new Quiz(_tmpQuizTitle,_tmpQuizDescription,_tmpFlashcardsFrontLanguage,_tmpFlashcardsBackLanguage,_tmpNumberOfQuestion,_tmpQuizType,_tmpOwner,_tmpCreationTime,_tmpLastModifiedTime,_tmpImagePath,_tmpSubmitted,_tmpThumbnailUrl,_tmpSavedOffline);
            final long _tmpQuizId;
            _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
            _item.setQuizId(_tmpQuizId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays acquired because later table
          // changes rerun the same query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query object is released only when this callable is garbage-collected, which
        // ties its lifetime to the LiveData.
        _statement.release();
      }
    });
  }

  @Override
  public List<Quiz> getQuizzesByCurrentUser(final String quizOwner) {
    // Blocking equality match on the owner column, with no ordering.
    final String _sql = "SELECT * FROM quizzes WHERE quiz_owner = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null quizOwner binds SQL NULL. Because "quiz_owner = NULL" is never true in SQL, this
    // returns an empty list, not the quizzes that have no owner.
    if (quizOwner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, quizOwner);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_id");
      final int _cursorIndexOfQuizTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_title");
      final int _cursorIndexOfQuizDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_desc");
      final int _cursorIndexOfFlashcardsFrontLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "front_language");
      final int _cursorIndexOfFlashcardsBackLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "back_language");
      final int _cursorIndexOfNumberOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_questions");
      final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_type");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_owner");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_creation_date");
      final int _cursorIndexOfLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_modify_date");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_local_image_path");
      final int _cursorIndexOfIsSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_submitted");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_thumbnail_url");
      final int _cursorIndexOfIsSavedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_saved_offline");
      final List<Quiz> _result = new ArrayList<Quiz>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Quiz _item;
        final String _tmpQuizTitle;
        _tmpQuizTitle = _cursor.getString(_cursorIndexOfQuizTitle);
        final String _tmpQuizDescription;
        _tmpQuizDescription = _cursor.getString(_cursorIndexOfQuizDescription);
        final String _tmpFlashcardsFrontLanguage;
        _tmpFlashcardsFrontLanguage = _cursor.getString(_cursorIndexOfFlashcardsFrontLanguage);
        final String _tmpFlashcardsBackLanguage;
        _tmpFlashcardsBackLanguage = _cursor.getString(_cursorIndexOfFlashcardsBackLanguage);
        final int _tmpNumberOfQuestion;
        _tmpNumberOfQuestion = _cursor.getInt(_cursorIndexOfNumberOfQuestion);
        final int _tmpQuizType;
        _tmpQuizType = _cursor.getInt(_cursorIndexOfQuizType);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        final long _tmpCreationTime;
        _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
        final Long _tmpLastModifiedTime;
        if (_cursor.isNull(_cursorIndexOfLastModifiedTime)) {
          _tmpLastModifiedTime = null;
        } else {
          _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        }
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        final boolean _tmpSubmitted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSubmitted);
        _tmpSubmitted = _tmp != 0;
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        final boolean _tmpSavedOffline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSavedOffline);
        _tmpSavedOffline = _tmp_1 != 0;
        _item = new Quiz(_tmpQuizTitle,_tmpQuizDescription,_tmpFlashcardsFrontLanguage,_tmpFlashcardsBackLanguage,_tmpNumberOfQuestion,_tmpQuizType,_tmpOwner,_tmpCreationTime,_tmpLastModifiedTime,_tmpImagePath,_tmpSubmitted,_tmpThumbnailUrl,_tmpSavedOffline);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _item.setQuizId(_tmpQuizId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Quiz> getSavedOfflineQuizzes() {
    // Only rows whose flag is exactly 1 are selected. The insert and update adapters always write
    // 1 or 0, so this agrees with the nonzero-means-true mapping used when reading.
    final String _sql = "SELECT * FROM quizzes WHERE is_saved_offline = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_id");
      final int _cursorIndexOfQuizTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_title");
      final int _cursorIndexOfQuizDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_desc");
      final int _cursorIndexOfFlashcardsFrontLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "front_language");
      final int _cursorIndexOfFlashcardsBackLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "back_language");
      final int _cursorIndexOfNumberOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_questions");
      final int _cursorIndexOfQuizType = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_type");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_owner");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_creation_date");
      final int _cursorIndexOfLastModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_modify_date");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_local_image_path");
      final int _cursorIndexOfIsSubmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_submitted");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_thumbnail_url");
      final int _cursorIndexOfIsSavedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_saved_offline");
      final List<Quiz> _result = new ArrayList<Quiz>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Quiz _item;
        final String _tmpQuizTitle;
        _tmpQuizTitle = _cursor.getString(_cursorIndexOfQuizTitle);
        final String _tmpQuizDescription;
        _tmpQuizDescription = _cursor.getString(_cursorIndexOfQuizDescription);
        final String _tmpFlashcardsFrontLanguage;
        _tmpFlashcardsFrontLanguage = _cursor.getString(_cursorIndexOfFlashcardsFrontLanguage);
        final String _tmpFlashcardsBackLanguage;
        _tmpFlashcardsBackLanguage = _cursor.getString(_cursorIndexOfFlashcardsBackLanguage);
        final int _tmpNumberOfQuestion;
        _tmpNumberOfQuestion = _cursor.getInt(_cursorIndexOfNumberOfQuestion);
        final int _tmpQuizType;
        _tmpQuizType = _cursor.getInt(_cursorIndexOfQuizType);
        final String _tmpOwner;
        _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
        final long _tmpCreationTime;
        _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
        final Long _tmpLastModifiedTime;
        if (_cursor.isNull(_cursorIndexOfLastModifiedTime)) {
          _tmpLastModifiedTime = null;
        } else {
          _tmpLastModifiedTime = _cursor.getLong(_cursorIndexOfLastModifiedTime);
        }
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        final boolean _tmpSubmitted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSubmitted);
        _tmpSubmitted = _tmp != 0;
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        final boolean _tmpSavedOffline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSavedOffline);
        _tmpSavedOffline = _tmp_1 != 0;
        _item = new Quiz(_tmpQuizTitle,_tmpQuizDescription,_tmpFlashcardsFrontLanguage,_tmpFlashcardsBackLanguage,_tmpNumberOfQuestion,_tmpQuizType,_tmpOwner,_tmpCreationTime,_tmpLastModifiedTime,_tmpImagePath,_tmpSubmitted,_tmpThumbnailUrl,_tmpSavedOffline);
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        _item.setQuizId(_tmpQuizId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Flashcard>> getFlashCardForSavedQuiz(final long quizId) {
    // Cards come back in flashcard_index order, whatever order they were inserted in. Indexes
    // stored as 2, 0, 1 come back as 0, 1, 2.
    final String _sql = "SELECT * FROM flashcards_table WHERE quiz_id = ? ORDER BY flashcard_index ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, quizId);
    // Only flashcards_table is observed. A change to the quiz row alone does not refresh this
    // list, but inserting, updating or deleting any card does, even a card of another quiz.
    return __db.getInvalidationTracker().createLiveData(new String[]{"flashcards_table"}, false, new Callable<List<Flashcard>>() {
      @Override
      public List<Flashcard> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_id");
          final int _cursorIndexOfFlashCardIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "flashcard_index");
          final int _cursorIndexOfFrontText = CursorUtil.getColumnIndexOrThrow(_cursor, "front_text");
          final int _cursorIndexOfBackText = CursorUtil.getColumnIndexOrThrow(_cursor, "back_text");
          final int _cursorIndexOfFrontAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "front_audio");
          final int _cursorIndexOfBackAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "back_audio");
          final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
          final List<Flashcard> _result = new ArrayList<Flashcard>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Flashcard _item;
            final long _tmpQuizId;
            _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
            final int _tmpFlashCardIndex;
            _tmpFlashCardIndex = _cursor.getInt(_cursorIndexOfFlashCardIndex);
            final String _tmpFrontText;
            _tmpFrontText = _cursor.getString(_cursorIndexOfFrontText);
            final String _tmpBackText;
            _tmpBackText = _cursor.getString(_cursorIndexOfBackText);
            final String _tmpFrontAudioUrl;
            _tmpFrontAudioUrl = _cursor.getString(_cursorIndexOfFrontAudioUrl);
            final String _tmpBackAudioUrl;
            _tmpBackAudioUrl = _cursor.getString(_cursorIndexOfBackAudioUrl);
            // The Flashcard constructor takes neither the id nor the done flag, so both are read
            // separately and applied through setters before the card is added.
            _item = new Flashcard(_tmpQuizId,_tmpFlashCardIndex,_tmpFrontText,_tmpBackText,_tmpFrontAudioUrl,_tmpBackAudioUrl);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpIsDone;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDone);
            // is_done follows the same nonzero-means-true rule as the quiz flags.
            _tmpIsDone = _tmp != 0;
            _item.setDone(_tmpIsDone);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the bound query when the callable is collected, as in getDraftQuizzes.
        _statement.release();
      }
    });
  }

  @Override
  public List<Flashcard> getFlashCardForSavedQuizSync(final long quizId) {
    // Blocking twin of getFlashCardForSavedQuiz, with the same SQL and ordering, for callers that
    // need the cards immediately rather than through LiveData.
    final String _sql = "SELECT * FROM flashcards_table WHERE quiz_id = ? ORDER BY flashcard_index ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, quizId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_id");
      final int _cursorIndexOfFlashCardIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "flashcard_index");
      final int _cursorIndexOfFrontText = CursorUtil.getColumnIndexOrThrow(_cursor, "front_text");
      final int _cursorIndexOfBackText = CursorUtil.getColumnIndexOrThrow(_cursor, "back_text");
      final int _cursorIndexOfFrontAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "front_audio");
      final int _cursorIndexOfBackAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "back_audio");
      final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final List<Flashcard> _result = new ArrayList<Flashcard>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Flashcard _item;
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        final int _tmpFlashCardIndex;
        _tmpFlashCardIndex = _cursor.getInt(_cursorIndexOfFlashCardIndex);
        final String _tmpFrontText;
        _tmpFrontText = _cursor.getString(_cursorIndexOfFrontText);
        final String _tmpBackText;
        _tmpBackText = _cursor.getString(_cursorIndexOfBackText);
        final String _tmpFrontAudioUrl;
        _tmpFrontAudioUrl = _cursor.getString(_cursorIndexOfFrontAudioUrl);
        final String _tmpBackAudioUrl;
        _tmpBackAudioUrl = _cursor.getString(_cursorIndexOfBackAudioUrl);
        _item = new Flashcard(_tmpQuizId,_tmpFlashCardIndex,_tmpFrontText,_tmpBackText,_tmpFrontAudioUrl,_tmpBackAudioUrl);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpIsDone;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDone);
        _tmpIsDone = _tmp != 0;
        _item.setDone(_tmpIsDone);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData variant, this releases the statement right away because the query runs
      // only once.
      _statement.release();
    }
  }

  @Override
  public FlashcardQuizProgress getFlashcardsQuizProgress(final long quizId) {
    // Looks up the single progress row for a quiz by its quiz_id.
    final String _sql = "SELECT * FROM flashcard_quizzes_progress_table WHERE quiz_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, quizId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuizId = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_id");
      final int _cursorIndexOfDoneFlashcardsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "flashcards_done_ids");
      final int _cursorIndexOfLastTimeTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time_taken");
      final FlashcardQuizProgress _result;
      // When the quiz has no progress row yet, the result is null rather than an empty progress
      // object.
      if(_cursor.moveToFirst()) {
        final long _tmpQuizId;
        _tmpQuizId = _cursor.getLong(_cursorIndexOfQuizId);
        final String _tmpDoneFlashcardsIds;
        // The done-ids text is passed through unchanged and may be null when it was stored as
        // NULL.
        _tmpDoneFlashcardsIds = _cursor.getString(_cursorIndexOfDoneFlashcardsIds);
        final long _tmpLastTimeTaken;
        _tmpLastTimeTaken = _cursor.getLong(_cursorIndexOfLastTimeTaken);
        _result = new FlashcardQuizProgress(_tmpQuizId,_tmpDoneFlashcardsIds,_tmpLastTimeTaken);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
