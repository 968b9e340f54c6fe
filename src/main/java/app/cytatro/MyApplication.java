package app.cytatro;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;

public class MyApplication extends MultiDexApplication {
    public void onCreate() {
        super.onCreate();
        // The application ID must be set before sdkInitialize, which reads it.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

}
