// Stand-in for the PowerPreference library, written for this project: one preference file, read and
// written through SharedPreferences (a value missing gives the default, "" or 0 when none is given).
package com.preference;

import android.content.SharedPreferences;

public class Preference {
    private final SharedPreferences prefs;

    Preference(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public Preference setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public Preference setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }

    public Preference setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }
}
