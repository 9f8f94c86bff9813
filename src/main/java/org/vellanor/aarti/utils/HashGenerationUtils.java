package org.vellanor.aarti.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.security.MessageDigest;

/**
 * Hashes the payment SDK asks for while a payment is prepared.
 */
public class HashGenerationUtils {

    /**
     * Static holder, so callers go through HashGenerationUtils.Companion.
     */
    public static final class Companion {

        /**
         * Without merchantSecretKey: lower-case hex SHA-512 of hashData + salt (hashData already
         * ends in "|"). With it: lower-case hex HmacSHA1 of hashData keyed by merchantSecretKey.
         * Returns "" when hashing fails.
         */
        public static String generateHashFromSDK(String hashData, String salt, String merchantSecretKey) {
            try {
                byte[] hash;
                // Only null selects the SHA-512 branch. Any non-null key, whatever its value, goes
                // to HMAC.
                if (merchantSecretKey == null) {
                    hash = MessageDigest.getInstance("SHA-512").digest((hashData + salt).getBytes("UTF-8"));
                } else {
                    Mac mac = Mac.getInstance("HmacSHA1");
                    mac.init(new SecretKeySpec(merchantSecretKey.getBytes("UTF-8"), "HmacSHA1"));
                    hash = mac.doFinal(hashData.getBytes("UTF-8"));
                }
                StringBuilder hex = new StringBuilder();
                for (byte b : hash) {
                    // %02x keeps leading zeros and drops the sign: byte 10 gives "0a" and byte -1
                    // gives "ff". SHA-512 yields 128 characters, HmacSHA1 40.
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
