/*
 * Lazily created, process-wide holder of one OkHttpClient, which every request in
 * QuizNetworkRequestsHandler goes through. getInstant is synchronized, so concurrent first calls
 * still build a single instance. Construction also switches the WebView CookieManager to accept
 * cookies.
 */
package app.cytatro.quizzes.networking;

import android.webkit.CookieManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyOkHttpClient {

    private static MyOkHttpClient mInstant;
    private OkHttpClient mOkHttpClient;

    // Make class constructor private for singleton purpose
    private MyOkHttpClient() {
        CookieManager.getInstance().setAcceptCookie(true);

        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
    }

    public synchronized static MyOkHttpClient getInstant() {
        if (mInstant == null) {
            mInstant = new MyOkHttpClient();
        }
        return mInstant;
    }

    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null)
            throw new IllegalStateException("mOkHttpClient is null");
        return mOkHttpClient;
    }

}
