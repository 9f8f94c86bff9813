/*
 * Holds key names as public string constants, each with a camelCase value. The class has no state
 * or methods, so changing a value changes the key for every reader and writer that uses that
 * constant.
 */
package org.vellanor.aarti.database;

/**
 * Keys for Database
 */

public class DatabaseKeys {
    public static final String KEY_USERSAMITIID = "userSamitiId";
    public static final String KEY_PADADHIKARIKARYAKSHETRAID = "padadhikariKaryakshetraId";
    public static final String KEY_PARENT_SAMITI_LOCATIONID = "parentSamitiLocationId";
    public static final String KEY_IS_INACTIVE_DONATION_FLAG = "isInactiveDonationFlag";
    public static final String KEY_KYCID = "kycId";
    public static final String KEY_ISCHILDAPPOINTMENT = "isChildAppointment";
    public static final String KEY_DESIGNATIONTYPE = "designationType";
    public static final String KEY_APPROVERSAMITIID = "approverSamitiId";
    public static final String KEY_APPROVERSAMITILOCID = "approverSamitiLocationId";
    public static final String KEY_ALLOWAPPOINTMENTTERMINATION = "allowAppointmentTermination";
    public static final String KEY_ISSHADOWUSER = "isShadowUser";
    public static final String KEY_ISDMSKYCREQ = "isDmsKycReq";
    public static final String KEY_ISCHILDDRILLABLE = "isChildDrillable";

}
