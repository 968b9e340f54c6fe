/*
 * Concrete QuizDatabase that creates, checks and opens the SQLite file behind the three tables.
 * createOpenHelper wires a RoomOpenHelper delegate whose callbacks create the tables on first
 * open, drop them on a destructive migration, and check the schema on disk against the expected
 * columns. createInvalidationTracker names the tables whose changes wake LiveData queries.
 * clearAllTables empties all three, and quizDao lazily creates one shared DAO bound to this
 * database.
 */
package app.cytatro.quizzes.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuizDatabase_Impl extends QuizDatabase {
  // volatile so that the unlocked read in quizDao sees a fully built DAO set by another thread.
  private volatile QuizDao _quizDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 matches the version in the @Database annotation on QuizDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must agree with the expectations in
        // onValidateSchema, or opening fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quizzes` (`quiz_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quiz_title` TEXT NOT NULL, `quiz_desc` TEXT, `front_language` TEXT, `back_language` TEXT, `number_of_questions` INTEGER NOT NULL, `quiz_type` INTEGER NOT NULL, `quiz_owner` TEXT NOT NULL, `quiz_creation_date` INTEGER NOT NULL, `quiz_modify_date` INTEGER, `quiz_local_image_path` TEXT, `is_submitted` INTEGER NOT NULL, `quiz_thumbnail_url` TEXT, `is_saved_offline` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `flashcards_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quiz_id` INTEGER NOT NULL, `flashcard_index` INTEGER NOT NULL, `front_text` TEXT NOT NULL, `back_text` TEXT NOT NULL, `front_audio` TEXT, `back_audio` TEXT, `is_done` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `flashcard_quizzes_progress_table` (`quiz_id` INTEGER NOT NULL, `flashcards_done_ids` TEXT, `last_time_taken` INTEGER NOT NULL, PRIMARY KEY(`quiz_id`))");
        // room_master_table stores the schema hash. The value written below is the same string
        // passed as the first hash to RoomOpenHelper after the delegate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b487c4ad87374b50d136874ded9b99e6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped and room_master_table stays. Registered
        // callbacks are then told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `quizzes`");
        _db.execSQL("DROP TABLE IF EXISTS `flashcards_table`");
        _db.execSQL("DROP TABLE IF EXISTS `flashcard_quizzes_progress_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added to the builder, hence the guard.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and the callbacks run, so they see the open
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes sync triggers before any migration changes the schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 14 matches the fourteen columns of quizzes. Each Column gives the name,
        // type affinity, NOT NULL flag, primary-key position (1 for the key, 0 otherwise), default
        // value and origin.
        final HashMap<String, TableInfo.Column> _columnsQuizzes = new HashMap<String, TableInfo.Column>(14);
        _columnsQuizzes.put("quiz_id", new TableInfo.Column("quiz_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("quiz_title", new TableInfo.Column("quiz_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("quiz_desc", new TableInfo.Column("quiz_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("front_language", new TableInfo.Column("front_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("back_language", new TableInfo.Column("back_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("number_of_questions", new TableInfo.Column("number_of_questions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("quiz_type", new TableInfo.Column("quiz_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("quiz_owner", new TableInfo.Column("quiz_owner", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("quiz_creation_date", new TableInfo.Column("quiz_creation_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("quiz_modify_date", new TableInfo.Column("quiz_modify_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("quiz_local_image_path", new TableInfo.Column("quiz_local_image_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("is_submitted", new TableInfo.Column("is_submitted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("quiz_thumbnail_url", new TableInfo.Column("quiz_thumbnail_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizzes.put("is_saved_offline", new TableInfo.Column("is_saved_offline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the table must have no foreign keys or indices to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuizzes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuizzes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuizzes = new TableInfo("quizzes", _columnsQuizzes, _foreignKeysQuizzes, _indicesQuizzes);
        // TableInfo.read inspects the table as it exists in the file, and equality with the
        // expected TableInfo decides the check.
        final TableInfo _existingQuizzes = TableInfo.read(_db, "quizzes");
        if (!_infoQuizzes.equals(_existingQuizzes)) {
          // The first table that does not match ends validation. Its message prints expected
          // against found so the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "quizzes(app.cytatro.quizzes.models.Quiz).\n"
                  + " Expected:\n" + _infoQuizzes + "\n"
                  + " Found:\n" + _existingQuizzes);
        }
        final HashMap<String, TableInfo.Column> _columnsFlashcardsTable = new HashMap<String, TableInfo.Column>(8);
        _columnsFlashcardsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashcardsTable.put("quiz_id", new TableInfo.Column("quiz_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashcardsTable.put("flashcard_index", new TableInfo.Column("flashcard_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashcardsTable.put("front_text", new TableInfo.Column("front_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashcardsTable.put("back_text", new TableInfo.Column("back_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashcardsTable.put("front_audio", new TableInfo.Column("front_audio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashcardsTable.put("back_audio", new TableInfo.Column("back_audio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashcardsTable.put("is_done", new TableInfo.Column("is_done", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlashcardsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlashcardsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlashcardsTable = new TableInfo("flashcards_table", _columnsFlashcardsTable, _foreignKeysFlashcardsTable, _indicesFlashcardsTable);
        final TableInfo _existingFlashcardsTable = TableInfo.read(_db, "flashcards_table");
        if (!_infoFlashcardsTable.equals(_existingFlashcardsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "flashcards_table(app.cytatro.quizzes.models.Flashcard).\n"
                  + " Expected:\n" + _infoFlashcardsTable + "\n"
                  + " Found:\n" + _existingFlashcardsTable);
        }
        final HashMap<String, TableInfo.Column> _columnsFlashcardQuizzesProgressTable = new HashMap<String, TableInfo.Column>(3);
        // Here quiz_id is the primary key, unlike in flashcards_table where it is an ordinary
        // column.
        _columnsFlashcardQuizzesProgressTable.put("quiz_id", new TableInfo.Column("quiz_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashcardQuizzesProgressTable.put("flashcards_done_ids", new TableInfo.Column("flashcards_done_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFlashcardQuizzesProgressTable.put("last_time_taken", new TableInfo.Column("last_time_taken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlashcardQuizzesProgressTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlashcardQuizzesProgressTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlashcardQuizzesProgressTable = new TableInfo("flashcard_quizzes_progress_table", _columnsFlashcardQuizzesProgressTable, _foreignKeysFlashcardQuizzesProgressTable, _indicesFlashcardQuizzesProgressTable);
        final TableInfo _existingFlashcardQuizzesProgressTable = TableInfo.read(_db, "flashcard_quizzes_progress_table");
        if (!_infoFlashcardQuizzesProgressTable.equals(_existingFlashcardQuizzesProgressTable)) {
          return new RoomOpenHelper.ValidationResult(false, "flashcard_quizzes_progress_table(app.cytatro.quizzes.models.FlashcardQuizProgress).\n"
                  + " Expected:\n" + _infoFlashcardQuizzesProgressTable + "\n"
                  + " Found:\n" + _existingFlashcardQuizzesProgressTable);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b487c4ad87374b50d136874ded9b99e6", "a29368ce99fa9b7f142a58307067516f");
    // The file name comes from configuration, which carries the name given to
    // Room.databaseBuilder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These three tables are the ones observed. The empty shadow-table and view maps mean there
    // are no FTS or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "quizzes","flashcards_table","flashcard_quizzes_progress_table");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread unless the database was built with allowMainThreadQueries,
    // as QuizDatabase does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `quizzes`");
      _db.execSQL("DELETE FROM `flashcards_table`");
      _db.execSQL("DELETE FROM `flashcard_quizzes_progress_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending pages to the main file.
      // VACUUM then runs only when no outer transaction is still open, because SQLite refuses
      // VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public QuizDao quizDao() {
    // Fast path with no lock once the DAO exists. The second null check inside synchronized stops
    // two threads from each creating one.
    if (_quizDao != null) {
      return _quizDao;
    } else {
      synchronized(this) {
        if(_quizDao == null) {
          _quizDao = new QuizDao_Impl(this);
        }
        return _quizDao;
      }
    }
  }
}
