package org.vellanor.aarti.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cardinalsolutions.android.arch.autowire.AndroidLayout;
import com.cardinalsolutions.android.arch.autowire.AndroidView;

import java.lang.reflect.Field;
import java.util.Locale;

import org.vellanor.aarti.utils.Constants;

/**
 * Common base of the app's screens. A subclass annotated with @AndroidLayout gets that layout set
 * in onCreate and its @AndroidView fields bound right after, before its own onCreate goes on.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AndroidLayout layout = getClass().getAnnotation(AndroidLayout.class);
        if (layout != null) {
            // The layout must be set before binding, or findViewById finds nothing and every bound
            // field is null.
            setContentView(layout.value());
            // getDeclaredFields lists only fields declared by the concrete subclass, so
            // @AndroidView fields of an intermediate superclass stay unbound.
            for (Field field : getClass().getDeclaredFields()) {
                AndroidView view = field.getAnnotation(AndroidView.class);
                if (view != null) {
                    try {
                        // Needed for private fields, which set() would otherwise refuse.
                        field.setAccessible(true);
                        field.set(this, findViewById(view.value()));
                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "onCreate: cannot bind " + field.getName());
                    }
                }
            }
        }
    }

    /**
     * Applies the santsang language saved under "santsang_language" ("en" or "hi") to this
     * screen's resources. Touches no view, so it may run off the main thread.
     */
    protected void initLanguage() {
        // With nothing saved, "en" is used.
        String language = getSharedPreferences(Constants.Prefs, MODE_PRIVATE).getString("santsang_language", "en");
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(language));
        // Views already inflated keep their text; only views created afterwards use the new
        // locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
