/*
 * Deletes, on a background thread, the single file named by the constructor argument from the
 * app's liveaarati/download folder, creating that folder first if it is absent. The task returns
 * "deleted" whether or not a file was removed, so a caller cannot tell the two cases apart from
 * the result.
 */
package org.vellanor.aarti.activity.livesantsang.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import org.vellanor.aarti.utils.Utilities;

public class DeleteLastPlayedAsync extends AsyncTask<String, Void, String> {
    private static final String TAG = DeleteLastPlayedAsync.class.getSimpleName();
    private Context context;
    private String fileName;

    public DeleteLastPlayedAsync(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    protected String doInBackground(String... strings) {
        String downloadFolder = Utilities.getFileDirPath(context, "/liveaarati/download/");
        Utilities.createDirIfNotExists(downloadFolder);
        // fileName is joined by plain string concatenation, so it must be a bare name with no
        // separator of its own.
        File file = new File(downloadFolder + fileName);
        // The isFile test leaves a directory of the same name alone; the boolean from delete is
        // discarded.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        return "deleted";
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
