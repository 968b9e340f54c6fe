package app.cytatro.quizzes.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared worker threads for network work, which Android forbids on the main thread. Callers move
 * back to the UI thread with runOnUiThread.
 */
public final class AppBackgroundWorkHandler {

    private static AppBackgroundWorkHandler instance;
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        // Daemon threads do not keep the process alive once the app is gone.
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    private AppBackgroundWorkHandler() {
    }

    public static synchronized AppBackgroundWorkHandler getInstance() {
        if (instance == null) {
            instance = new AppBackgroundWorkHandler();
        }
        return instance;
    }

    /**
     * Runs the task on a worker thread. execute (not submit) lets an exception in the task reach
     * the thread's handler instead of being kept in an unread Future.
     */
    public void submit(Runnable task) {
        executor.execute(task);
    }
}
