/*
 * Describes one log entry keyed by skId and logId. The entry carries a log type, a file with name,
 * size and download status, an update time, and separate file/details pairs for suchna, pravachan
 * and bhajan. Every field has a getter and a setter except updatedDateTime, which can only be
 * written. No accessor derives one field from another; each returns or stores exactly the one
 * field it names.
 */
package org.vellanor.aarti.model;

// Filled or written by Gson: the field names are the JSON keys; the stand-in server uses the same names.
public class SantsangLogs {

    private String skId;
    private String logId;
    private String logType;
    private String fileId;
    private String fileName;
    /**
     * fileSize is text, not a number, so sorting or summing sizes needs a parse by the caller.
     */
    private String fileSize;
    private String fileDetails;
    /**
     * downloadStatus is free text; this class defines no set of allowed status values.
     */
    private String downloadStatus;
    private String details;
    /**
     * updatedTime is a long that starts at 0, so a JSON object without this key leaves it at 0
     * after Gson fills the object.
     */
    private long updatedTime;
    /**
     * updatedDateTime is stored independently of updatedTime: setting one never updates the other.
     * It also has no getter.
     */
    private String updatedDateTime;
    /**
     * Each of suchna, pravachan and bhajan has its own file and details pair, kept apart from the
     * generic fileName and fileDetails above.
     */
    private String suchnaFile;
    private String suchnaDetails;
    private String pravachanFile;
    private String pravachanDetails;
    private String bhajanFile;
    private String bhajanDetails;

    public String getSkId() {
        return skId;
    }

    public void setSkId(String skId) {
        this.skId = skId;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileDetails() {
        return fileDetails;
    }

    public void setFileDetails(String fileDetails) {
        this.fileDetails = fileDetails;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUpdatedDateTime(String updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }

    public String getSuchnaFile() {
        return suchnaFile;
    }

    public void setSuchnaFile(String suchnaFile) {
        this.suchnaFile = suchnaFile;
    }

    public String getSuchnaDetails() {
        return suchnaDetails;
    }

    public void setSuchnaDetails(String suchnaDetails) {
        this.suchnaDetails = suchnaDetails;
    }

    public String getPravachanFile() {
        return pravachanFile;
    }

    public void setPravachanFile(String pravachanFile) {
        this.pravachanFile = pravachanFile;
    }

    public String getPravachanDetails() {
        return pravachanDetails;
    }

    public void setPravachanDetails(String pravachanDetails) {
        this.pravachanDetails = pravachanDetails;
    }

    public String getBhajanFile() {
        return bhajanFile;
    }

    public void setBhajanFile(String bhajanFile) {
        this.bhajanFile = bhajanFile;
    }

    public String getBhajanDetails() {
        return bhajanDetails;
    }

    public void setBhajanDetails(String bhajanDetails) {
        this.bhajanDetails = bhajanDetails;
    }

}
