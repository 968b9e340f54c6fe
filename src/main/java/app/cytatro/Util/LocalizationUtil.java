package app.cytatro.Util;

import android.content.Context;
import android.content.res.Configuration;

import com.preference.PowerPreference;

import java.util.Locale;

/**
 * Applies the language the user chose (stored under "lang") to a context's configuration.
 */
public class LocalizationUtil {

    // The context an activity starts from: the base with the stored language, or defaultLanguage
    // when none is stored.
    public static Context onAttach(Context base, String defaultLanguage) {
        String language = PowerPreference.getDefaultFile().getString("lang", defaultLanguage);
        Locale locale = new Locale(language);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    // Writes the stored language into the given configuration.
    public static Configuration setLocale(Context context, Configuration config) {
        String language = PowerPreference.getDefaultFile().getString("lang", "en");
        config.setLocale(new Locale(language));
        return config;
    }
}
