/*
 * Empties and removes, on a background thread, the directory whose path
 * FileUtils.getDecFileForDelete gives. doInBackground checks that the directory exists and holds
 * entries, then hands it to deleteRecursive, which removes every child depth first and the
 * directory last; the task always returns null.
 */
package org.vellanor.aarti.activity.livesantsang.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import org.vellanor.aarti.utils.FileUtils;

public class DeleteDecryptFileAsync extends AsyncTask<String, Void, String> {
    private static final String TAG = DeleteDecryptFileAsync.class.getSimpleName();
    private Context context;

    public DeleteDecryptFileAsync(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        File dir = new File(FileUtils.getDecFileForDelete(context));
        if(dir.exists()) {
            // listFiles returns null when the path is not a readable directory, and an empty
            // directory is left in place because deleteRecursive is never reached.
            if (dir.listFiles() != null && dir.listFiles().length>0){
                deleteRecursive(dir);
            }
        }
        return null;
    }

    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            Log.d(TAG, "File Deleted : "+fileOrDirectory.getPath());
            for (File child : fileOrDirectory.listFiles()){
                deleteRecursive(child);
                Log.d(TAG, "File Deleted : "+child.getPath());
            }
        }
        boolean isDeleted = fileOrDirectory.delete();
        Log.d(TAG, "File Deleted : "+isDeleted);
    }
}
