/*
 * Clears the app's liveaarati/registration folder on a background thread, removing the folder
 * itself as well. doInBackground acts only when the folder exists and lists at least one entry;
 * deleteRecursive then deletes children before their parent, since File.delete fails on a
 * non-empty directory.
 */
package org.vellanor.aarti.activity.livesantsang.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import org.vellanor.aarti.utils.Utilities;

public class DeleteRegistrationImage extends AsyncTask<String, Void, String> {
    private static final String TAG = DeleteRegistrationImage.class.getSimpleName();
    private Context context;

    public DeleteRegistrationImage(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        File dir = new File(Utilities.getFileDirPath(context, "/liveaarati/registration/"));
        if(dir.exists()) {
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
        // A failed delete is only logged as false and is not retried, and the walk goes on with
        // the next sibling.
        boolean isDeleted = fileOrDirectory.delete();
        Log.d(TAG, "File Deleted : "+isDeleted);
    }
}
