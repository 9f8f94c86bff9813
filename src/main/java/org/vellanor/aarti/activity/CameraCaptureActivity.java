/*
 * On first creation this builds a timestamped JPEG path in the registration folder, wraps it in a
 * FileProvider content Uri and asks the camera app to write there. The result callback then checks
 * the file's size and finishes with that Uri or with a cancel. The file path is the only state
 * kept across recreation: onSaveInstanceState stores it, and onCreate rebuilds the Uri from it
 * without launching the camera again, so a result that arrives after recreation still finds its
 * file.
 */
package org.vellanor.aarti.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import org.vellanor.aarti.BuildConfig;
import org.vellanor.aarti.utils.Utilities;

/**
 * Takes a photo through the device's camera app into a file under the registration folder and
 * returns it as the Uri extra "photoUri" with RESULT_OK; any other outcome returns RESULT_CANCELED.
 */
public class CameraCaptureActivity extends BaseActivity {

    /**
     * The request code matched in onActivityResult; results with any other code go only to super.
     */
    private static final int IMAGE_CAPTURE_REQUEST = 1;
    private static final String KEY_PHOTO_PATH = "photoPath";
    private File photoFile;
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state means the camera app was already launched before this instance was
        // recreated, so only the path and Uri are restored; launching again would start a second
        // capture.
        if (savedInstanceState != null) {
            photoFile = new File(savedInstanceState.getString(KEY_PHOTO_PATH));
            photoUri = FileProvider.getUriForFile(mContext, BuildConfig.FILE_AUTHORITY, photoFile);
            return;
        }

        String dir = Utilities.getFileDirPath(mContext, "/liveaarati/registration/");
        Utilities.createDirIfNotExists(dir);
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoUri = FileProvider.getUriForFile(mContext, BuildConfig.FILE_AUTHORITY, photoFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The grant flags let the camera app read and write this app's FileProvider Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, IMAGE_CAPTURE_REQUEST);
        } catch (ActivityNotFoundException e) {
            // With no app to handle ACTION_IMAGE_CAPTURE, the message is shown and the caller gets
            // RESULT_CANCELED at once.
            Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PHOTO_PATH, photoFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_CAPTURE_REQUEST) {
            // The camera app writes into EXTRA_OUTPUT and returns no data, so the file tells if a
            // photo was taken.
            if (resultCode == RESULT_OK && photoFile.length() > 0) {
                setResult(RESULT_OK, new Intent().putExtra("photoUri", photoUri));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
