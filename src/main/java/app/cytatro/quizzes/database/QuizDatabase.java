/*
 * Holds the single Room database over the three entity tables and hands out its QuizDao.
 */
package app.cytatro.quizzes.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.cytatro.quizzes.models.Flashcard;
import app.cytatro.quizzes.models.FlashcardQuizProgress;
import app.cytatro.quizzes.models.Quiz;

@Database(entities = {Quiz.class, Flashcard.class, FlashcardQuizProgress.class}, version = 1, exportSchema = false)
public abstract class QuizDatabase extends RoomDatabase {

    //Singleton for this database

    private static QuizDatabase instance;

    public abstract QuizDao quizDao();

    // Synchronized so two threads cannot each build an instance. It keeps the application context
    // so no shorter-lived context is held. allowMainThreadQueries lets the DAO's synchronous
    // methods run on the UI thread.
    public static synchronized QuizDatabase getInstance(Context context) {

        if (instance == null) {

            instance = Room.databaseBuilder(context.getApplicationContext(),
                    QuizDatabase.class,
                    "quizzes_db")
                    .allowMainThreadQueries()
                    .build();
        }

        return instance;
    }
}
