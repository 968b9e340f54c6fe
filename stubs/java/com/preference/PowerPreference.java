// Stand-in for the PowerPreference library, written for this project: the default preference file,
// kept in the application's SharedPreferences. init() is optional: without it the running
// application is found through the platform's ActivityThread.
package com.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PowerPreference {
    static final String DEFAULT_FILE = "PowerPreference";

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Preference getDefaultFile() {
        return new Preference(application().getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE));
    }

    // The running application; the context given to init() when there is none.
    @SuppressLint("PrivateApi")
    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException e) {
            // no ActivityThread: fall back to init()
        }
        if (context == null) {
            throw new IllegalStateException("PowerPreference: no application context");
        }
        return context;
    }
}
