package org.vellanor.aarti.activity.livesantsang;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helpers for the santsang media files. Both directions stream through doCopy, which closes
 * both streams it is given.
 */
public class SantsangEncryptionDecryption {

    public static void encrypt(final Context mContext, final InputStream is, final OutputStream os) {
        encryptOrDecrypt(mContext, Cipher.ENCRYPT_MODE, is, os);
    }

    public static void decrypt(final Context mContext, final InputStream is, final OutputStream os) {
        encryptOrDecrypt(mContext, Cipher.DECRYPT_MODE, is, os);
    }

    public static void encryptOrDecrypt(final Context mContext, final int mode, final InputStream is, final OutputStream os) {
        try {
            Log.d("ContentValues", "decryptFile: Decryption Started ");
            final Cipher c = Cipher.getInstance("AES");
            if (mode == Cipher.ENCRYPT_MODE) {
                c.init(Cipher.ENCRYPT_MODE, keyGen("REPLACE_WITH_KEY"));
                // For encryption the cipher wraps the input, so doCopy reads bytes that are
                // already encrypted.
                final CipherInputStream cis = new CipherInputStream(is, c);
                doCopy(cis, os, c);
            } else if (mode == Cipher.DECRYPT_MODE) {
                c.init(Cipher.DECRYPT_MODE, keyGen("REPLACE_WITH_KEY"));
                // For decryption the cipher wraps the output. The final block is written only when
                // doCopy closes this stream.
                final CipherOutputStream cos = new CipherOutputStream(os, c);
                doCopy(is, cos, c);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so that the caller does not take a truncated output for a whole one.
            throw new RuntimeException(e);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static SecretKeySpec keyGen(final String password) throws NoSuchAlgorithmException {

        final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(128);

        // The key bytes come from the default charset encoding. AES accepts only 16, 24 or 32
        // bytes, and any other length makes init fail, which is rethrown as a RuntimeException.
        final byte[] bytes = password.getBytes();

        return new SecretKeySpec(bytes, "AES");
    }

    /**
     * copies the data from the input stream to the output stream and closes both
     *
     * @param is     the inputstream that will be read from
     * @param os     the outputstream that will be written to
     * @param cipher unused
     * @throws IOException if {@link java.io.InputStream#read(byte[])} or
     *                     {@link java.io.OutputStream#write(byte[], int, int)} fails
     */
    public static void doCopy(final InputStream is, final OutputStream os, final Cipher cipher) throws IOException {

        final InputStream bufferedInputStream = new BufferedInputStream(is);
        final OutputStream bufferedOutputStream = new BufferedOutputStream(os);

        final byte[] bytes = new byte[4096];
        int numBytes;
        // Copies in 4096-byte chunks until read returns -1.
        while ((numBytes = is.read(bytes)) != -1) {
            os.write(bytes, 0, numBytes);
        }
        os.flush();

        // Closes both streams, so callers must not write to them or read from them again.
        os.close();
        is.close();

    }

    public static SecretKey generateKey(final char[] passphraseOrPin, final byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {

        // Number of PBKDF2 hardening rounds to use. Larger values increase
        // computation time.
        final int iterations = 1000;

        // Generate a 256-bit key
        final int outputKeyLength = 256;

        final SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        final KeySpec keySpec = new PBEKeySpec(passphraseOrPin, salt, iterations, outputKeyLength);
        return secretKeyFactory.generateSecret(keySpec);
    }

}
