/*
 * Describes one scheduled media item: video id, name, size, checksum, slot date and time, length,
 * media type, language and entity type, each with a getter and a setter; category can only be set.
 */
package org.vellanor.aarti.model.satsangschedule;

// Filled or written by Gson: the field names are the JSON keys (category is set from the database only); the stand-in server uses the same names.
public class ScheduleModel {

    private String videoId;
    /**
     * videoSize and videoChecksum are text; this class does not compute or verify either against a
     * file.
     */
    private String videoSize;
    private String videoName;
    private String videoChecksum;
    /**
     * slotDateTime and slotDate are stored separately and neither is derived from the other, so
     * both must be set for them to stay consistent.
     */
    private String slotDateTime;
    private String slotDate;
    /**
     * videoLength is the only numeric field and starts at 0, so a missing value and a zero length
     * look the same.
     */
    private long videoLength;
    private String mediaType;
    private String langCode;
    private String entityType;
    private String category;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoChecksum() {
        return videoChecksum;
    }

    public void setVideoChecksum(String videoChecksum) {
        this.videoChecksum = videoChecksum;
    }

    public String getSlotDateTime() {
        return slotDateTime;
    }

    public void setSlotDateTime(String slotDateTime) {
        this.slotDateTime = slotDateTime;
    }

    public String getSlotDate() {
        return slotDate;
    }

    public void setSlotDate(String slotDate) {
        this.slotDate = slotDate;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    /**
     * category has no getter, so nothing in this class reads it back after it is set.
     */
    public void setCategory(String category) {
        this.category = category;
    }

}
