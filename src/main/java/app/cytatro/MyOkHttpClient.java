/*
 * Lazily created, process-wide holder of one OkHttpClient, which allows 12 seconds to connect and
 * one minute per read. The first creation also enables cookie acceptance in the WebView
 * CookieManager.
 */
package app.cytatro;

import android.webkit.CookieManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyOkHttpClient {
    private static MyOkHttpClient mInstant = null;
    private OkHttpClient mOkHttpClient;

    //region Singleton
    public static synchronized MyOkHttpClient getInstant() {
        if (null == mInstant) {
            mInstant = new MyOkHttpClient();
        }
        return mInstant;
    }
    //endregion

    private MyOkHttpClient() {
        // This runs only once, with the first getInstant call.
        CookieManager.getInstance().setAcceptCookie(true);
        this.mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        if (this.mOkHttpClient == null) {
            throw new IllegalStateException("mOkHttpClient is null");
        }
        return this.mOkHttpClient;
    }
}
