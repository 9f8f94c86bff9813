package org.vellanor.aarti.utils;

import android.app.Activity;
import android.content.Intent;

import org.vellanor.aarti.activity.ShowDatabaseActivity;

/**
 * Opens screens that the dashboard reaches without a controller.
 */
public class AppNavigator {

    public static void navigateToShowDatabase(Activity activity) {
        // Starts the screen on top of the caller; the caller is not finished.
        activity.startActivity(new Intent(activity, ShowDatabaseActivity.class));
    }
}
