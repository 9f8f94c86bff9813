/*
 * Holds the aarti storage settings, a secret key, access key, secret, region, bucket name and raw
 * path, each a String with a plain getter and setter. It is Serializable, so it can be stored or
 * passed as a whole object.
 */
package org.vellanor.aarti.model;

import java.io.Serializable;

// Filled or written by Gson: the field names are the JSON keys; the stand-in server uses the same names.
public class S3Model implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the shape of the class; adding,
     * removing or retyping a field makes copies serialized earlier fail to read back with
     * InvalidClassException.
     */
    private String secretKeyAarti;
    private String s3SecretAarti;
    private String s3AccessKeyAarti;
    private String s3RegionAarti;
    private String s3BucketNameAarti;
    private String s3RawPathAarti;

    public String getSecretKeyAarti() {
        return secretKeyAarti;
    }

    public void setSecretKeyAarti(String secretKeyAarti) {
        this.secretKeyAarti = secretKeyAarti;
    }

    public String getS3SecretAarti() {
        return s3SecretAarti;
    }

    public void setS3SecretAarti(String s3SecretAarti) {
        this.s3SecretAarti = s3SecretAarti;
    }

    public String getS3AccessKeyAarti() {
        return s3AccessKeyAarti;
    }

    public void setS3AccessKeyAarti(String s3AccessKeyAarti) {
        this.s3AccessKeyAarti = s3AccessKeyAarti;
    }

    public String getS3RegionAarti() {
        return s3RegionAarti;
    }

    public void setS3RegionAarti(String s3RegionAarti) {
        this.s3RegionAarti = s3RegionAarti;
    }

    public String getS3BucketNameAarti() {
        return s3BucketNameAarti;
    }

    public void setS3BucketNameAarti(String s3BucketNameAarti) {
        this.s3BucketNameAarti = s3BucketNameAarti;
    }

    public String getS3RawPathAarti() {
        return s3RawPathAarti;
    }

    public void setS3RawPathAarti(String s3RawPathAarti) {
        this.s3RawPathAarti = s3RawPathAarti;
    }

}
