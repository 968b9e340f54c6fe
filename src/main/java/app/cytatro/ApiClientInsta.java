/*
 * Builds a Retrofit client whose base URL is a post URL prefix passed through ApiClient.serverUrl,
 * then the key stored as "instakey" in the default preferences and a slash. Gson parses the
 * responses, and both the connect and read timeouts are 60 seconds.
 */
package app.cytatro;

import com.preference.PowerPreference;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientInsta {

    static final String BASE_URLINSTA = ApiClient.serverUrl("https://www.instagram.com/p/");

    private static Retrofit retrofitone = null;


    public static Retrofit getApiClientone() {
        // Clearing the field makes every call build a new instance, so the key stored at that
        // moment is used.
        retrofitone=null;
        if (retrofitone == null) {
            String key = PowerPreference.getDefaultFile().getString("instakey");
                retrofitone = new Retrofit.Builder()
                        .baseUrl(BASE_URLINSTA + key + "/")
                        .client(getHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
        }
        return retrofitone;
    }


    private static OkHttpClient getHttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
    }


}
