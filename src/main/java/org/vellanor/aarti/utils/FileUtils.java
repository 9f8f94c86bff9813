package org.vellanor.aarti.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.vellanor.aarti.activity.livesantsang.SantsangEncryptionDecryption;

/**
 * The folder of decrypted santsang media, Aarti/liveaarati/decrypt under the app's external files
 * folder. It is wiped whenever the santsang starts or stops.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";
    /**
     * Both createDecFileFolder and getDecFileForDelete build from this, so the decrypted copies
     * and the wipe use the same folder.
     */
    private static final String DEC_FOLDER = "/liveaarati/decrypt";

    /**
     * Decrypts encryptedPath to createDecFileFolder/fileName. The copy is written under a
     * ".temp" name and renamed when complete, so a file found there is always whole. With
     * overwrite false an existing copy is kept. Never throws.
     */
    public static void decryptFile(Context context, String encryptedPath, String fileName, boolean overwrite) {
        try {
            File out = new File(createDecFileFolder(context), fileName);
            // With overwrite false each file is decrypted only once while the folder lives. The
            // wipe at santsang start and stop forces a fresh copy.
            if (out.exists() && !overwrite) {
                return;
            }
            // A failed write leaves only the .temp name behind, which never matches fileName.
            File temp = new File(out.getPath() + ".temp");
            SantsangEncryptionDecryption.decrypt(context, new FileInputStream(encryptedPath), new FileOutputStream(temp));
            // renameTo can fail onto an existing file on some file systems. Between this delete
            // and the rename, fileName is briefly absent.
            out.delete();
            if (!temp.renameTo(out)) {
                Log.e(TAG, "decryptFile: rename failed for " + fileName);
            }
        } catch (Exception e) {
            // Failures are only logged. If decrypt throws, any previous copy stays, because out is
            // deleted only after decrypt returns.
            Log.e(TAG, "decryptFile: " + e.getMessage());
        }
    }

    /**
     * Returns the folder path (no trailing "/"), creating it when missing.
     */
    public static String createDecFileFolder(Context context) {
        String path = getDecFileForDelete(context);
        Utilities.createDirIfNotExists(path);
        return path;
    }

    /**
     * Returns the same folder path without creating it.
     */
    public static String getDecFileForDelete(Context context) {
        return Utilities.getFileDirPath(context, DEC_FOLDER);
    }
}
