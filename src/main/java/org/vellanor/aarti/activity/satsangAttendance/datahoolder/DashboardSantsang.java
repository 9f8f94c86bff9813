/*
 * Holds one record of eight text values: a notification ID, an IMEI, a device ID and type, a
 * Janganana ID, a timestamp, a sevakendra ID and a user image. Each value is read and written
 * through a plain getter and setter pair. No setter checks or changes its argument, so every field
 * stays null until it is set and returns exactly what was last stored.
 */
package org.vellanor.aarti.activity.satsangAttendance.datahoolder;

public class DashboardSantsang {

    private String notificationId;
    private String imei1;
    private String deviceId;
    private String jangananaId;
    private String deviceType;
    /**
     * The timestamp is kept as a String rather than a long, so any arithmetic or comparison on it
     * needs parsing first, and an unset value reads as null.
     */
    private String datetimeInMillis;
    private String sevakendraId;
    private String userImage;


    public String getSevakendraId() {
        return sevakendraId;
    }

    public void setSevakendraId(String sevakendraId) {
        this.sevakendraId = sevakendraId;
    }
    public String getJangananaId() {
        return jangananaId;
    }

    public void setJangananaId(String jangananaId) {
        this.jangananaId = jangananaId;
    }



    public String getImei1() {
        return imei1;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }



    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }


    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }


    public String getDatetimeInMillis() {
        return datetimeInMillis;
    }

    public void setDatetimeInMillis(String datetimeInMillis) {
        this.datetimeInMillis = datetimeInMillis;
    }



}
