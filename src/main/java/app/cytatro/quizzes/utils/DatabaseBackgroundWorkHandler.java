package app.cytatro.quizzes.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread for database writes, so they run off the main thread and in the order they
 * were submitted.
 */
public final class DatabaseBackgroundWorkHandler {

    private static DatabaseBackgroundWorkHandler instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        // Daemon threads do not keep the process alive once the app is gone.
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    private DatabaseBackgroundWorkHandler() {
    }

    public static synchronized DatabaseBackgroundWorkHandler getInstance() {
        if (instance == null) {
            instance = new DatabaseBackgroundWorkHandler();
        }
        return instance;
    }

    /**
     * Queues the task behind the earlier ones. An exception in the task reaches the thread's
     * handler.
     */
    public void submit(Runnable task) {
        executor.execute(task);
    }
}
