package org.vellanor.aarti.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.vellanor.aarti.database.DBAdapter;

/**
 * Request and response log. Each message goes to logcat; while Constants.LOG_ENABLE is true it is
 * also appended, with a timestamp, to Aarti/app_log.txt under the app's external files folder.
 */
public class Logger {

    private static final String TAG = "Logger";

    /**
     * Safe from any thread; never throws. db may be null and is not needed here.
     */
    public static synchronized void addlog(Context context, String msg, DBAdapter db) {
        try {
            // valueOf logs a null msg as "null".
            Log.d(TAG, String.valueOf(msg));
            if (!Constants.LOG_ENABLE) {
                return;
            }
            String dir = Utilities.getFileDirPath(context);
            Utilities.createDirIfNotExists(dir);
            // true opens the file in append mode, so it grows without limit while logging is on.
            FileOutputStream fos = new FileOutputStream(new File(dir, "app_log.txt"), true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
            // Each entry is one line, ended by \r\n.
            fos.write((time + " " + msg + "\r\n").getBytes("UTF-8"));
            fos.close();
        } catch (Exception e) {
            Log.e(TAG, "addlog: " + e.getMessage());
        }
    }
}
