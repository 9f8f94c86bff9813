package org.vellanor.aarti.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Scheme: AES/ECB/PKCS5Padding with the UTF-8 bytes of key as the AES key (16, 24 or 32 bytes);
 * the text is UTF-8, the cipher text is standard Base64 on one line (NO_WRAP).
 */
public class PaymentSecurity {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A key whose UTF-8 length is not 16, 24 or 32 bytes makes init throw InvalidKeyException,
        // which reaches the caller.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // Must mirror encrypt's Base64 flag and charset. A wrong key usually fails the padding
        // check with BadPaddingException.
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }
}
