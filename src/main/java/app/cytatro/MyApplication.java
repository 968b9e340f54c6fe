/*
 * Runs at process start, before any activity: it sets the Facebook SDK application id, initializes
 * the SDK and creates the PrefConfig shared through MainActivity's static field.
 */
package app.cytatro;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;

import app.cytatro.LoginReg.MainActivity;
import app.cytatro.LoginReg.PrefConfig;

public class MyApplication extends MultiDexApplication {
    public void onCreate() {
        super.onCreate();
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(getApplicationContext());
        MainActivity.prefConfig = new PrefConfig(this);
    }

}
