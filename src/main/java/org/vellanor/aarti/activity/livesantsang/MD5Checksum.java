/*
 * Streams the file through MD5 in 8 KB blocks and returns the 16-byte digest as unwrapped Base64,
 * which is always 24 characters.
 */
package org.vellanor.aarti.activity.livesantsang;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file in the form S3 reports it (PutObjectResult.getContentMd5): Base64, one line.
 */
public class MD5Checksum {

    public static String checkSum(String path) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream is = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = is.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
        } finally {
            // Closes the stream even when a read fails; the exception still reaches the caller.
            is.close();
        }
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
    }
}
