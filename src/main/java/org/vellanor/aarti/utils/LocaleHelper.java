package org.vellanor.aarti.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the chosen app language ("en" or "hi") in the default preferences under the key "en",
 * where App, LoginActivity and ImageRecyclerAdapter read it.
 */
public class LocaleHelper {

    /**
     * The key is the string "en" itself, not a language. Every reader of the choice must use this
     * same key.
     */
    private static final String SELECTED_LANGUAGE = "en";

    /**
     * Stores the language and returns a context whose resources use it.
     */
    public static Context setLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        // Copies the current configuration so only the locale changes. Only the returned context
        // uses the new locale; the given one keeps its old one.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
