package org.vellanor.aarti.utils;

/**
 * Preference file and keys, the pending-payment file location and the store URL. Each key is its
 * own name, so none clashes with another or with the literal keys ("Authorization", "imeiNo",
 * "santsang_language" ...) kept in the same file.
 */
public class Constants {

    /**
     * Name of the private preference file that holds the keys below. The tests open it with mode
     * 0.
     */
    public static final String Prefs = "AartiPrefs";

    /**
     * Set at login from the stored login's LogEnable flag; Logger writes its file only while true.
     */
    public static boolean LOG_ENABLE = false;

    public static final String AppUrl = "https://play.google.com/store/apps/details?id=org.vellanor.aarti";

    public static final String userSamitiLocationId = "userSamitiLocationId";
    public static final String isRegistrationCompleted = "isRegistrationCompleted";
    /**
     * Holds the language's name as text, e.g. "Marathi" when registration picks the second entry.
     */
    public static final String pravachanLanguage = "pravachanLanguage";

    public static final String post_registration_Pref_Janganana_ID = "post_registration_Pref_Janganana_ID";
    public static final String post_registration_Pref_Name = "post_registration_Pref_Name";
    public static final String post_registration_Pref_PhotoUrl = "post_registration_Pref_PhotoUrl";

    /**
     * The temp_ keys are kept apart from the post_registration_ keys, so one set can be cleared
     * without touching the other.
     */
    public static final String temp_Pref_Janganana_ID = "temp_Pref_Janganana_ID";
    public static final String temp_Pref_Name = "temp_Pref_Name";
    public static final String temp_Pref_MobileNo = "temp_Pref_MobileNo";
    public static final String temp_Pref_SevakendraId = "temp_Pref_SevakendraId";
    public static final String temp_Pref_SevakendraName = "temp_Pref_SevakendraName";
    public static final String temp_Pref_SevakendraPeethName = "temp_Pref_SevakendraPeethName";
    public static final String temp_Pref_SevakendraTalukaName = "temp_Pref_SevakendraTalukaName";
    public static final String temp_Pref_SevakendraJilhaName = "temp_Pref_SevakendraJilhaName";
    public static final String temp_Pref_SevakendraVillageName = "temp_Pref_SevakendraVillageName";

    /**
     * Folder and file of the encrypted pending-payment record (see Utilities.getTrasncFile).
     */
    public static final String transFolderName = "AartiTrans";
    /**
     * Utilities.getTrasncFile joins this with transFolderName. Renaming either one means a record
     * stored under the old name is no longer found.
     */
    public static final String transFileName = "trans.txt";
}
