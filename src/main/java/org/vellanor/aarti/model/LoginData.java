/*
 * Carries the settings that follow a login: the username, password and profile, app update
 * details, storage settings for general and satsang uploads, payment keys, grade and attendance
 * values, download and attendance timing values, and area details. Every field is a String that
 * stays null until set. Of the 35 fields, 16 have both a getter and a setter, and the other 19
 * have only a setter, so those values are written but cannot be read back through this class.
 */
package org.vellanor.aarti.model;

public class LoginData {

    private String username;
    private String password;
    private String photo_url;
    private String responsedate;
    private String android_Application_Url;
    private String android_Application_Version;
    private String logEnable;
    private String name;
    private String mobileNo;
    /**
     * The general storage settings are split: s3Path, s3Accesskey, s3Secret and s3Region can only
     * be set, while s3BucketName also has a getter, so readers of this class get the bucket name
     * but none of the other four.
     */
    private String s3Path;
    private String s3Accesskey;
    private String s3Secret;
    private String s3Region;
    private String s3BucketName;
    /**
     * Read and written like the other fields, through a plain getter and setter that do no
     * processing of the value.
     */
    private String uwLPZNpvpFvf9Eh;
    /**
     * The two size limits end in MB and are strings; this class neither parses nor checks them, so
     * a caller enforcing a limit must convert the text and handle null.
     */
    private String newsArticleImgRestrictSizeMB;
    private String newsArticleVideoRestrictSizeMB;
    private String newsLatestViewArticleId;
    /**
     * payKey, paySalt and merchantSecretKey are each returned exactly as set; no hashing or
     * combining happens in this class.
     */
    private String payKey;
    private String paySalt;
    private String merchantSecretKey;
    /**
     * grade and lastGrade sit beside lastAttended and memberTotal as plain text with getters; this
     * class keeps no relation between the current and the last values.
     */
    private String grade;
    private String memberTotal;
    private String lastGrade;
    private String lastAttended;
    /**
     * The three santsang timing values can only be set; no getter returns them, and this class
     * fixes no unit for them.
     */
    private String downloadStopBeforeSantsang;
    private String downloadStartAfterSantsang;
    private String stopAttendanceAfterSantsang;
    /**
     * Each of the satsang upload settings has a getter, unlike the general s3Path, s3Accesskey and
     * s3Secret values above.
     */
    private String s3UploadPathSatsang;
    private String s3UploadAccessKeySatsang;
    private String s3UploadSecretSatsang;
    private String santsangMemRegCount;
    private String villageId;
    /**
     * areaName has only a setter while areaId has both accessors, so only the id can be read back.
     */
    private String areaName;
    private String areaId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setResponsedate(String responsedate) {
        this.responsedate = responsedate;
    }

    public void setAndroid_Application_Url(String android_Application_Url) {
        this.android_Application_Url = android_Application_Url;
    }

    public void setAndroid_Application_Version(String android_Application_Version) {
        this.android_Application_Version = android_Application_Version;
    }

    public void setLogEnable(String logEnable) {
        this.logEnable = logEnable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setS3Path(String s3Path) {
        this.s3Path = s3Path;
    }

    public void setS3Accesskey(String s3Accesskey) {
        this.s3Accesskey = s3Accesskey;
    }

    public void setS3Secret(String s3Secret) {
        this.s3Secret = s3Secret;
    }

    public void setS3Region(String s3Region) {
        this.s3Region = s3Region;
    }

    public String getS3BucketName() {
        return s3BucketName;
    }

    public void setS3BucketName(String s3BucketName) {
        this.s3BucketName = s3BucketName;
    }

    public String getUwLPZNpvpFvf9Eh() {
        return uwLPZNpvpFvf9Eh;
    }

    public void setUwLPZNpvpFvf9Eh(String uwLPZNpvpFvf9Eh) {
        this.uwLPZNpvpFvf9Eh = uwLPZNpvpFvf9Eh;
    }

    public void setNewsArticleImgRestrictSizeMB(String newsArticleImgRestrictSizeMB) {
        this.newsArticleImgRestrictSizeMB = newsArticleImgRestrictSizeMB;
    }

    public void setNewsArticleVideoRestrictSizeMB(String newsArticleVideoRestrictSizeMB) {
        this.newsArticleVideoRestrictSizeMB = newsArticleVideoRestrictSizeMB;
    }

    public void setNewsLatestViewArticleId(String newsLatestViewArticleId) {
        this.newsLatestViewArticleId = newsLatestViewArticleId;
    }

    public String getPayKey() {
        return payKey;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }

    public String getPaySalt() {
        return paySalt;
    }

    public void setPaySalt(String paySalt) {
        this.paySalt = paySalt;
    }

    public String getMerchantSecretKey() {
        return merchantSecretKey;
    }

    public void setMerchantSecretKey(String merchantSecretKey) {
        this.merchantSecretKey = merchantSecretKey;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getMemberTotal() {
        return memberTotal;
    }

    public void setMemberTotal(String memberTotal) {
        this.memberTotal = memberTotal;
    }

    public String getLastGrade() {
        return lastGrade;
    }

    public void setLastGrade(String lastGrade) {
        this.lastGrade = lastGrade;
    }

    public String getLastAttended() {
        return lastAttended;
    }

    public void setLastAttended(String lastAttended) {
        this.lastAttended = lastAttended;
    }

    public void setDownloadStopBeforeSantsang(String downloadStopBeforeSantsang) {
        this.downloadStopBeforeSantsang = downloadStopBeforeSantsang;
    }

    public void setDownloadStartAfterSantsang(String downloadStartAfterSantsang) {
        this.downloadStartAfterSantsang = downloadStartAfterSantsang;
    }

    public void setStopAttendanceAfterSantsang(String stopAttendanceAfterSantsang) {
        this.stopAttendanceAfterSantsang = stopAttendanceAfterSantsang;
    }

    public String getS3UploadPathSatsang() {
        return s3UploadPathSatsang;
    }

    public void setS3UploadPathSatsang(String s3UploadPathSatsang) {
        this.s3UploadPathSatsang = s3UploadPathSatsang;
    }

    public String getS3UploadAccessKeySatsang() {
        return s3UploadAccessKeySatsang;
    }

    public void setS3UploadAccessKeySatsang(String s3UploadAccessKeySatsang) {
        this.s3UploadAccessKeySatsang = s3UploadAccessKeySatsang;
    }

    public String getS3UploadSecretSatsang() {
        return s3UploadSecretSatsang;
    }

    public void setS3UploadSecretSatsang(String s3UploadSecretSatsang) {
        this.s3UploadSecretSatsang = s3UploadSecretSatsang;
    }

    public void setSantsangMemRegCount(String santsangMemRegCount) {
        this.santsangMemRegCount = santsangMemRegCount;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

}
