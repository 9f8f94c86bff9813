/*
 * Keeps the app's local SQLite store behind one adapter: open() gets a writable database from
 * DatabaseHelper, and every other method works through that shared handle, so open() must come
 * first. K_Login, AARTI_DATA, AARTI_HISTORY and seva_kendra are held to one current row by
 * deleting before inserting, and the single-value readers walk all rows and keep the last,
 * returning an empty string, null or "-1" when nothing is stored. Other tables grow with each
 * insert and are emptied by matching delete methods. SANTSANG_LOGS rows go through
 * insertSantsangLogs, which updates by logId and inserts when no row matched.
 */
package org.vellanor.aarti.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.MemberSantsang;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.Sevakendra;
import org.vellanor.aarti.model.AartiDataModel;
import org.vellanor.aarti.model.IconMaster;
import org.vellanor.aarti.model.LoginData;
import org.vellanor.aarti.model.PendingApproval;
import org.vellanor.aarti.model.S3Model;
import org.vellanor.aarti.model.SamitiDetailsData;
import org.vellanor.aarti.model.SamitiLoginDetails;
import org.vellanor.aarti.model.SantsangLogs;
import org.vellanor.aarti.model.SevakendraRegiMemModel;
import org.vellanor.aarti.model.satsangschedule.SatsangModel;
import org.vellanor.aarti.model.satsangschedule.ScheduleModel;
import org.vellanor.aarti.utils.TimeDateFormat;
import org.vellanor.aarti.utils.Utilities;

public class DBAdapter {
    /**
     * Null until open() runs, and each query method dereferences it directly, so calling one
     * before open() throws a NullPointerException. Being public, it lets code outside this adapter
     * work on the same connection.
     */
    public SQLiteDatabase database;
    private static final String TAG = "DBAdapter";
    /**
     * Replaced only when open() finds no usable database; close() closes through it, so it must be
     * the helper whose getWritableDatabase() produced the current handle.
     */
    private DatabaseHelper dbHelper;
    /**
     * Kept so that open() can build a new DatabaseHelper from it whenever the database is null or
     * has been closed.
     */
    private Context context;
    /**
     * Built from the constructor's context and used in this class only by createLoginValues, to
     * fill the K_Login date column.
     */
    private Utilities utilities;

    /**
     * Stores the context and builds the Utilities helper but opens nothing; the database field
     * stays null until open() is called.
     */
    public DBAdapter(Context ctx) {
        this.context = ctx;
        utilities = new Utilities(ctx);
    }

    /**
     * The helper and the database are made anew only when the database is null or has been closed.
     * Calling open twice keeps the existing handle.
     */
    public DBAdapter open() throws SQLException {
        if (database == null || !database.isOpen()) {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        return this;
    }

    /**
     * This closes through the helper that opened the database. Calling it before open() throws
     * a NullPointerException.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Reports whether a login was stored today on this device. date(responsedate) takes the day
     * part of the yyyy-MM-dd timestamp that createLoginValues writes, and date('now','localtime')
     * is today's local date, so a row saved on an earlier day makes this false even though
     * isLoginDataWithoutDateCheck would still be true. The cursor is closed on both branches
     * before returning.
     */
    public boolean isLoginData() {
        Cursor cur = database.rawQuery("select Username,Password,date from K_Login where date(responsedate)=date('now','localtime')", null);
        if (cur.getCount() > 0) {
            cur.close();
            return true;
        } else {
            cur.close();

            return false;
        }
    }

    /**
     * The same test with no date filter: true whenever K_Login holds any row, however old its
     * responsedate is.
     */
    public boolean isLoginDataWithoutDateCheck() {
        Cursor cur = database.rawQuery("select Username,Password from K_Login", null);
        if (cur.getCount() > 0) {
            cur.close();
            return true;
        } else {
            cur.close();

            return false;
        }
    }

    /**
     * Returns the appVersion column of the last K_Login row read, or an empty string when the
     * table is empty. With the single row that createLogindata leaves, this is the appVersion
     * passed to that call.
     */
    public String getVersion() {
        Cursor cursor = database.rawQuery("select appVersion from K_Login", null);

        String Version = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Version = cursor.getString(cursor.getColumnIndex("appVersion"));
                cursor.moveToNext();
            }

        }
        cursor.close();

        return Version;
    }

    /**
     * Same pattern as getVersion, for appVersionBeta: the last row's value, or an empty string
     * when no login row is stored.
     */
    public String getBetaVersion() {
        Cursor cursor = database.rawQuery("select appVersionBeta from K_Login", null);

        String betaVersion = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                betaVersion = cursor.getString(cursor.getColumnIndex("appVersionBeta"));
                cursor.moveToNext();
            }

        }
        cursor.close();

        return betaVersion;
    }

    /**
     * Reads Android_Application_Url, which createLoginValues fills from its appUrl argument; an
     * empty string when K_Login is empty.
     */
    public String getAppUrl() {
        Cursor cursor = database.rawQuery("select Android_Application_Url from K_Login", null);

        String AppUrl = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AppUrl = cursor.getString(cursor.getColumnIndex("Android_Application_Url"));
                cursor.moveToNext();
            }

        }
        cursor.close();

        return AppUrl;
    }

    /**
     * Returns the named column from the last row of the named table, or an empty string when the
     * table has no rows. Both names are joined into the SQL text rather than bound, and the same
     * vaules string is then looked up with getColumnIndexOrThrow, so it has to be a single plain
     * column name; an expression or a list of columns has no result column of exactly that name
     * and makes the lookup throw IllegalArgumentException.
     */
    public String getValues(String vaules, String Tablename) {
        String s = new String();
        String sql = "Select " + vaules + " from " + Tablename + " ";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                s = cursor.getString(cursor.getColumnIndexOrThrow(vaules));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return s;
    }

    /**
     * Reads the userid column from K_Login rows stored today, using the same day filter as
     * isLoginData, and keeps the last one found; an empty string when no row was stored today.
     */
    public String getUserId() {
        String names = "";
        Cursor cursor = database.rawQuery("select * from K_Login where date(responsedate)=date('now','localtime')", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                names = cursor.getString(cursor.getColumnIndex("userid"));
                cursor.moveToNext();
            }

        }
        cursor.close();

        return names;
    }

    /**
     * Returns the snap blob of the last row in tablename whose ID equals the argument, or null
     * when no row matches. The argument is bound with ?, and String.valueOf turns a null imageName
     * into the text "null" rather than a null bind value.
     */
    public byte[] getimage(String imageName) {
        byte[] bb = null;
        String ImageQuery = "Select  snap from tablename where ID=?";
        Cursor cur = database.rawQuery(ImageQuery, new String[]{String.valueOf(imageName)});
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                bb = cur.getBlob(cur.getColumnIndexOrThrow("snap"));
                cur.moveToNext();
            }
        }
        cur.close();

        return bb;
    }

    /**
     * Replaces the stored login: deleteUserData empties K_Login, Samiti_details and
     * Pending_approval, then the row built by createLoginValues is inserted. Returns the new row
     * id, or -1 when SQLiteDatabase.insert fails; in that case the three tables stay cleared,
     * because the deletes have already run.
     */
    public long createLogindata(String jangananaNo, String Password, String name,
                                String imageUrl, String mpin, String mobileNo, String appVersion, String appUrl,
                                String logEnable, String DBExport, String isRegister, String appVersionBeta,
                                String eventCount, String isNonPadadhikari, String upcomingEventDate,
                                String annualSubPayEndDate, String s3Path, String s3Accesskey,
                                String s3Secret, String s3Region, String s3BucketName,
                                String captchaSiteKey, String newsArticleImgRestrictSizeMB, String newsArticleVideoRestrictSizeMB,
                                String newsLatestViewArticleId, String santsangLocation, String santsangMemRegFlag,
                                String payKey, String paySalt, String merchantSecretKey, String grade,
                                String memberTotal, String lastGrade, String lastAttended, String downloadStopBeforeSantsang,
                                String downloadStartAfterSantsang, String stopAttendanceAfterSantsang, String s3UploadPathSatsang,
                                String s3UploadAccessKeySatsang, String s3UploadSecretSatsang, String santsangMemRegCount,
                                String villageId, String areaName, String areaId) {
        // Clearing has to come before the insert; the other way round, deleteRowsLogin would
        // remove the row just written along with the old ones.
        deleteUserData();
        ContentValues initialValues = createLoginValues(jangananaNo, Password, name, imageUrl, mpin,
                mobileNo, appVersion, appUrl, logEnable, DBExport, isRegister, appVersionBeta,
                eventCount, isNonPadadhikari, upcomingEventDate, annualSubPayEndDate, s3Path, s3Accesskey,
                s3Secret, s3Region, s3BucketName, captchaSiteKey, newsArticleImgRestrictSizeMB, newsArticleVideoRestrictSizeMB,
                newsLatestViewArticleId, santsangLocation, santsangMemRegFlag, payKey, paySalt, merchantSecretKey, grade,
                memberTotal, lastGrade, lastAttended, downloadStopBeforeSantsang, downloadStartAfterSantsang,
                stopAttendanceAfterSantsang, s3UploadPathSatsang, s3UploadAccessKeySatsang, s3UploadSecretSatsang,
                santsangMemRegCount, villageId, areaName, areaId);

        return database.insert("K_Login", null, initialValues);
    }

    /**
     * Clears the login-scoped tables in a fixed order. deleteRowsLogin swallows its own
     * exceptions, but deleteSamitiMaster and deletePendingApproval do not, so a failure there
     * reaches the caller after K_Login has already been emptied. Samiti_login_details, IconMaster
     * and the satsang tables are not touched here.
     */
    public void deleteUserData() {
        deleteRowsLogin();
        deleteSamitiMaster();
        deletePendingApproval();
    }

    /**
     * Empties AARTI_S3, which setS3data only appends to; this is how a caller keeps getS3data from
     * returning an older row. Failures are logged at verbose level and not rethrown.
     */
    public void deleteDownloadS3Data() {
        try {
            database.delete("AARTI_S3", null, null);
        } catch (Exception e) {
            Log.v(TAG, e.toString());
        }
    }

    /**
     * Private helper for createSevaKendra. Errors are printed and swallowed, so a failed delete
     * lets the following insert add a second seva_kendra row.
     */
    private void deleteSevaKendra() {
        try {
            database.delete("seva_kendra", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Delete data from Login table
    public void deleteRowsLogin() {
        try {
            database.delete("K_Login", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties AARTI_DATA; createAaratiData calls it first so that the table holds only the latest
     * model.
     */
    public void deleteAaratiLoginData() {
        try {
            database.delete("AARTI_DATA", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one AartiDataModel as the only AARTI_DATA row by clearing the table and inserting the
     * model's fields. The insert result is discarded, so a failed insert leaves AARTI_DATA without
     * a row, and getAaratiData then returns null.
     */
    public void createAaratiData(AartiDataModel aartiDataModel) {

        deleteAaratiLoginData();
        ContentValues initialValues = new ContentValues();
        initialValues.put("aaratiName", aartiDataModel.getAaratiName());
        initialValues.put("aaratiId", aartiDataModel.getAaratiId());
        initialValues.put("samitiId", aartiDataModel.getSamitiId());
        initialValues.put("talukaId", aartiDataModel.getTalukaId());
        initialValues.put("samitiTaluka", aartiDataModel.getSamitiTaluka());
        initialValues.put("districtId", aartiDataModel.getDistrictId());
        initialValues.put("samitiDistrict", aartiDataModel.getSamitiDistrict());
        initialValues.put("mpin", aartiDataModel.getMpin());
        initialValues.put("isRegister", aartiDataModel.getIsRegister());
        initialValues.put("appVersion", aartiDataModel.getAppVersion());
        initialValues.put("appUrl", aartiDataModel.getAppUrl());
        initialValues.put("appVersionBeta", aartiDataModel.getAppVersionBeta());
        initialValues.put("isNonPadadhikari", aartiDataModel.getIsNonPadadhikari());
        initialValues.put("logEnable", aartiDataModel.getLogEnable());
        initialValues.put("aaratiMemRegFlag", aartiDataModel.getAaratiMemRegFlag());
        initialValues.put("memberTotal", aartiDataModel.getMemberTotal());
        initialValues.put("aaratiMemRegCount", aartiDataModel.getAaratiMemRegCount());
        initialValues.put("playDayOfWeek", aartiDataModel.getPlayDayOfWeek());
        initialValues.put("playTimeOfDay", aartiDataModel.getPlayTimeOfDay());
        initialValues.put("villageId", aartiDataModel.getVillageId());
        initialValues.put("lastViewedAarti", aartiDataModel.getLastViewedAarti());
        initialValues.put("aartiLang", aartiDataModel.getAartiLang());
        initialValues.put("conversionStatusMessage", aartiDataModel.getConversionStatusMessage());
        initialValues.put("isSantsangConversion", aartiDataModel.getIsSantsangConversion());
        initialValues.put("aartiVideoTotalCount", aartiDataModel.getAartiVideoTotalCount());


        database.insert("AARTI_DATA", null, initialValues);
    }

    /**
     * Rebuilds an AartiDataModel from the last AARTI_DATA row, or returns null when the table is
     * empty, so callers must check for null. Each column is found with getColumnIndex, so the
     * table must have every column named here; a missing one gives index -1, and getString then
     * throws.
     */
    public AartiDataModel getAaratiData() {
        String selectQuery = "select * from AARTI_DATA";
        Log.d(TAG, "Sql: " + selectQuery);

        Cursor cursor = database.rawQuery(selectQuery, null);
        AartiDataModel aartiDataModel = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                aartiDataModel = new AartiDataModel();
                aartiDataModel.setAaratiName(cursor.getString(cursor.getColumnIndex("aaratiName")));
                aartiDataModel.setAaratiId(cursor.getString(cursor.getColumnIndex("aaratiId")));
                aartiDataModel.setSamitiId(cursor.getString(cursor.getColumnIndex("samitiId")));
                aartiDataModel.setTalukaId(cursor.getString(cursor.getColumnIndex("talukaId")));
                aartiDataModel.setSamitiTaluka(cursor.getString(cursor.getColumnIndex("samitiTaluka")));
                aartiDataModel.setDistrictId(cursor.getString(cursor.getColumnIndex("districtId")));
                aartiDataModel.setSamitiDistrict(cursor.getString(cursor.getColumnIndex("samitiDistrict")));
                aartiDataModel.setMpin(cursor.getString(cursor.getColumnIndex("mpin")));
                aartiDataModel.setIsRegister(cursor.getString(cursor.getColumnIndex("isRegister")));
                aartiDataModel.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
                aartiDataModel.setAppUrl(cursor.getString(cursor.getColumnIndex("appUrl")));
                aartiDataModel.setAppVersionBeta(cursor.getString(cursor.getColumnIndex("appVersionBeta")));
                aartiDataModel.setIsNonPadadhikari(cursor.getString(cursor.getColumnIndex("isNonPadadhikari")));
                aartiDataModel.setLogEnable(cursor.getString(cursor.getColumnIndex("logEnable")));
                aartiDataModel.setAaratiMemRegFlag(cursor.getString(cursor.getColumnIndex("aaratiMemRegFlag")));
                aartiDataModel.setMemberTotal(cursor.getString(cursor.getColumnIndex("memberTotal")));
                aartiDataModel.setAaratiMemRegCount(cursor.getString(cursor.getColumnIndex("aaratiMemRegCount")));
                aartiDataModel.setPlayDayOfWeek(cursor.getString(cursor.getColumnIndex("playDayOfWeek")));
                aartiDataModel.setPlayTimeOfDay(cursor.getString(cursor.getColumnIndex("playTimeOfDay")));
                aartiDataModel.setVillageId(cursor.getString(cursor.getColumnIndex("villageId")));
                aartiDataModel.setLastViewedAarti(cursor.getString(cursor.getColumnIndex("lastViewedAarti")));
                aartiDataModel.setAartiLang(cursor.getString(cursor.getColumnIndex("aartiLang")));
                aartiDataModel.setIsSantsangConversion(cursor.getString(cursor.getColumnIndex("isSantsangConversion")));
                aartiDataModel.setConversionStatusMessage(cursor.getString(cursor.getColumnIndex("conversionStatusMessage")));

                cursor.moveToNext();
            }
        }
        cursor.close();

        return aartiDataModel;
    }

    /**
     * Returns the last AARTI_S3 row as an S3Model, or null when nothing is stored. setS3data
     * appends without clearing, so the result is whichever row the cursor returns last; clear with
     * deleteDownloadS3Data before storing a new set.
     */
    public S3Model getS3data() {
        String selectQuery = "select * from AARTI_S3";
        Log.d(TAG, "Sql: " + selectQuery);

        Cursor cursor = database.rawQuery(selectQuery, null);
        S3Model s3Data = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                s3Data = new S3Model();

                s3Data.setSecretKeyAarti(cursor.getString(cursor.getColumnIndex("secretKeyAarti")));
                s3Data.setS3AccessKeyAarti(cursor.getString(cursor.getColumnIndex("s3AccessKeyAarti")));
                s3Data.setS3SecretAarti(cursor.getString(cursor.getColumnIndex("s3SecretAarti")));
                s3Data.setS3RegionAarti(cursor.getString(cursor.getColumnIndex("s3RegionAarti")));
                s3Data.setS3BucketNameAarti(cursor.getString(cursor.getColumnIndex("s3BucketNameAarti")));
                s3Data.setS3RawPathAarti(cursor.getString(cursor.getColumnIndex("s3RawPathAarti")));

                cursor.moveToNext();
            }
        }
        cursor.close();

        return s3Data;
    }

    /**
     * Appends one row and returns its row id, or -1 on failure. It does not clear AARTI_S3 first,
     * so callers pair it with deleteDownloadS3Data when they want a single stored set.
     */
    public long setS3data(S3Model s3Data) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("secretKeyAarti", s3Data.getSecretKeyAarti());
        initialValues.put("s3AccessKeyAarti", s3Data.getS3AccessKeyAarti());
        initialValues.put("s3SecretAarti", s3Data.getS3SecretAarti());
        initialValues.put("s3RegionAarti", s3Data.getS3RegionAarti());
        initialValues.put("s3BucketNameAarti", s3Data.getS3BucketNameAarti());
        initialValues.put("s3RawPathAarti", s3Data.getS3RawPathAarti());

        return database.insert("AARTI_S3", null, initialValues);
    }

    /**
     * Keeps AARTI_HISTORY to a single row holding the given id: the table is cleared, one row is
     * inserted, and that row's id, or -1, is returned.
     */
    public long insertAratiLastPlayed(String artiId) {
        deleteArtiHistory();
        ContentValues initialValues = new ContentValues();

        initialValues.put("lastPlayedArti", artiId);

        return database.insert("AARTI_HISTORY", null, initialValues);
    }

    /**
     * Any exception from the delete is caught and dropped without logging, so
     * insertAratiLastPlayed goes on to its insert either way.
     */
    public void deleteArtiHistory() {
        try {
            database.delete("AARTI_HISTORY", null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the last stored lastPlayedArti, or the string "-1" when the table is empty. Callers
     * can therefore tell "nothing played yet" apart from a real id, unless the stored value itself
     * is null.
     */
    public String getAratiLastPlayed() {
        String selectQuery = "select * from AARTI_HISTORY";
        Log.d(TAG, "Sql: " + selectQuery);

        String artiId = "-1";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                artiId = cursor.getString(cursor.getColumnIndex("lastPlayedArti"));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return artiId;
    }

    /**
     * Builds the K_Login row from the arguments. Column names mostly match the argument names; the
     * exceptions are jangananaNo stored as Username, appVersion stored in two columns, and
     * captchaSiteKey stored under uwLPZNpvpFvf9Eh.
     */
    private ContentValues createLoginValues(String jangananaNo, String Password, String name, String imageUrl,
                                            String mpin, String mobileNo, String appVersion, String appUrl,
                                            String logEnable, String DBExport, String isRegister, String appVersionBeta,
                                            String eventCount, String isNonPadadhikari, String upcomingEventDate,
                                            String annualSubPayEndDate, String s3Path, String s3Accesskey,
                                            String s3Secret, String s3Region, String s3BucketName, String captchaSiteKey,
                                            String newsArticleImgRestrictSizeMB, String newsArticleVideoRestrictSizeMB,
                                            String newsLatestViewArticleId, String santsangLocation, String santsangMemRegFlag,
                                            String payKey, String paySalt, String merchantSecretKey, String grade,
                                            String memberTotal, String lastGrade, String lastAttended, String downloadStopBeforeSantsang,
                                            String downloadStartAfterSantsang, String stopAttendanceAfterSantsang, String s3UploadPathSatsang,
                                            String s3UploadAccessKeySatsang, String s3UploadSecretSatsang, String santsangMemRegCount,
                                            String villageId, String areaName, String areaId) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("Username", jangananaNo);
        initialValues.put("Password", Password);
        initialValues.put("name", name);
        // date holds Utilities.getTodaysDate() in whatever format that helper uses, while
        // responsedate holds a yyyy-MM-dd kk:mm:ss local timestamp. The "stored today" checks in
        // isLoginData, getUserId and isLogEnable read responsedate, not date.
        initialValues.put("date", utilities.getTodaysDate());
        initialValues.put("imageUrl", imageUrl);
        initialValues.put("responsedate",
                DateFormat.format("yyyy-MM-dd kk:mm:ss", Calendar.getInstance().getTime())
                        .toString());
        initialValues.put("Android_Application_Version", appVersion);
        initialValues.put("Android_Application_Url", appUrl);
        initialValues.put("LogEnable", logEnable);
        initialValues.put("DBExport", DBExport);
        initialValues.put("isRegister", isRegister);
        initialValues.put("mobileNo", mobileNo);
        // appVersion is written both to Android_Application_Version, which getCurrentLogin reads,
        // and to appVersion, which getVersion reads, so the two columns agree for every row
        // written here.
        initialValues.put("appVersion", appVersion);
        initialValues.put("appVersionBeta", appVersionBeta);
        initialValues.put("eventCount", eventCount);
        initialValues.put("isNonPadadhikari", isNonPadadhikari);
        initialValues.put("upcomingEventDate", upcomingEventDate);
        initialValues.put("annualSubPayEndDate", annualSubPayEndDate);
        initialValues.put("s3Path", s3Path);
        initialValues.put("s3Accesskey", s3Accesskey);
        initialValues.put("s3Secret", s3Secret);
        initialValues.put("s3Region", s3Region);
        initialValues.put("s3BucketName", s3BucketName);
        // The captchaSiteKey argument is kept under the column uwLPZNpvpFvf9Eh, and
        // getCurrentLogin passes that column to setUwLPZNpvpFvf9Eh; renaming either side breaks
        // the round trip.
        initialValues.put("uwLPZNpvpFvf9Eh", captchaSiteKey);
        initialValues.put("newsArticleImgRestrictSizeMB", newsArticleImgRestrictSizeMB);
        initialValues.put("newsArticleVideoRestrictSizeMB", newsArticleVideoRestrictSizeMB);
        initialValues.put("newsLatestViewArticleId", newsLatestViewArticleId);
        initialValues.put("santsangLocation", santsangLocation);
        initialValues.put("santsangMemRegFlag", santsangMemRegFlag);
        initialValues.put("payKey", payKey);
        initialValues.put("paySalt", paySalt);
        initialValues.put("merchantSecretKey", merchantSecretKey);
        initialValues.put("grade", grade);
        initialValues.put("memberTotal", memberTotal);
        initialValues.put("lastGrade", lastGrade);
        initialValues.put("lastAttended", lastAttended);
        initialValues.put("downloadStopBeforeSantsang", downloadStopBeforeSantsang);
        initialValues.put("downloadStartAfterSantsang", downloadStartAfterSantsang);
        initialValues.put("stopAttendanceAfterSantsang", stopAttendanceAfterSantsang);
        initialValues.put("s3UploadPathSatsang", s3UploadPathSatsang);
        initialValues.put("s3UploadAccessKeySatsang", s3UploadAccessKeySatsang);
        initialValues.put("s3UploadSecretSatsang", s3UploadSecretSatsang);
        initialValues.put("santsangMemRegCount", santsangMemRegCount);
        initialValues.put("villageId", villageId);
        initialValues.put("areaName", areaName);
        initialValues.put("areaId", areaId);


        return initialValues;
    }

    /**
     * Returns Samiti_details rows as SamitiDetailsData in one of three shapes chosen by the
     * arguments. A null locationId throws at the first equalsIgnoreCase, and act is read only when
     * locationId is not "All".
     */
    public ArrayList<SamitiDetailsData> getSamitiDetailsList(String locationId, String act) {

        String sql = "";
        String[] args = null;
        ArrayList<SamitiDetailsData> samitiList = new ArrayList<SamitiDetailsData>();
        // With "All" in any letter case, the query returns only the distinct userSamitiName values
        // of non-child appointments, and act is ignored. Otherwise locationId is bound: act
        // "Dashboard" keeps that location's non-child rows, and any other act returns every row of
        // the location, child appointments included, sorted by padadhikariDesignationID
        // descending.
        if (locationId.equalsIgnoreCase("All")) {
            sql = "Select distinct userSamitiName from Samiti_details where isChildAppointment= 'N' ";
        } else {
            args = new String[]{String.valueOf(locationId)};
            if (act.equalsIgnoreCase("Dashboard")) {
                sql = "Select *  from Samiti_details where userSamitiLocationId = ? and isChildAppointment='N'";
            } else {
                sql = "Select *  from Samiti_details where userSamitiLocationId = ? order by padadhikariDesignationID desc";
            }
        }

        System.out.println("getSamitiDetailsList : " + sql);

        Cursor cur = database.rawQuery(sql, args);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                SamitiDetailsData samitiData = new SamitiDetailsData();
                // The mapping branch repeats the "All" test so that it reads only columns present
                // in that query's result. In "All" mode the cursor has just userSamitiName, and
                // asking for samitiId there would give index -1. For example, locationId "All"
                // yields one object per distinct name, with every other field left unset.
                if (locationId.equalsIgnoreCase("All")) {
                    samitiData.setUserSamitiName(cur.getString(cur.getColumnIndex("userSamitiName")));
                } else {
                    samitiData.setSamitiId(cur.getString(cur.getColumnIndex("samitiId")));
                    samitiData.setSamitiName(cur.getString(cur.getColumnIndex("samitiName")));
                    samitiData.setSamitiKaryashetra(cur.getString(cur.getColumnIndex("samitiKaryashetra")));
                    samitiData.setSamitiTaluka(cur.getString(cur.getColumnIndex("samitiTaluka")));
                    samitiData.setSamitiDistrict(cur.getString(cur.getColumnIndex("samitiDistrict")));
                    samitiData.setSamitiPeeth(cur.getString(cur.getColumnIndex("samitiPeeth")));
                    samitiData.setSamitiAddressId(cur.getString(cur.getColumnIndex("samitiAddressId")));
                    samitiData.setUserSamitiId(cur.getString(cur.getColumnIndex("userSamitiId")));
                    samitiData.setUserSamitiName(cur.getString(cur.getColumnIndex("userSamitiName")));
                    samitiData.setUserDesignationId(cur.getString(cur.getColumnIndex("userDesignationId")));
                    samitiData.setUserSamitiLocationId(cur.getString(cur.getColumnIndex("userSamitiLocationId")));
                    samitiData.setUserAppointmentId(cur.getString(cur.getColumnIndex("userAppointmentId")));
                    samitiData.setPadadhikariAppointmentId(cur.getString(cur.getColumnIndex("padadhikariAppointmentId")));
                    samitiData.setPadadhikariJangananaId(cur.getString(cur.getColumnIndex("padadhikariJangananaId")));
                    samitiData.setPadadhikariName(cur.getString(cur.getColumnIndex("padadhikariName")));
                    samitiData.setPadadhikariImageUrl(cur.getString(cur.getColumnIndex("padadhikariImageUrl")));
                    samitiData.setPadadhikariDesignation(cur.getString(cur.getColumnIndex("padadhikariDesignation")));
                    samitiData.setPadadhikariDesignationID(cur.getString(cur.getColumnIndex("padadhikariDesignationID")));
                    samitiData.setPadadhikariAppointmentStatus(cur.getString(cur.getColumnIndex("padadhikariAppointmentStatus")));
                    samitiData.setPadadhikariPrevAppointmentId(cur.getString(cur.getColumnIndex("padadhikariPrevAppointmentId")));
                    samitiData.setIsReportSubmitted(cur.getString(cur.getColumnIndex("isReportSubmitted")));
                    samitiData.setDesignationSerialNo(cur.getString(cur.getColumnIndex("designationSerialNo")));
                    samitiData.setPadadhikariIDCardViewUrl(cur.getString(cur.getColumnIndex("padadhikariIDCardViewUrl")));
                    samitiData.setPadadhikariIDCardDownloadUrl(cur.getString(cur.getColumnIndex("padadhikariIDCardDownloadUrl")));
                    samitiData.setPadadhikariTerminationDate(cur.getString(cur.getColumnIndex("padadhikariTerminationDate")));
                    samitiData.setIsShadowUser(cur.getString(cur.getColumnIndex("isShadowUser")));
                    samitiData.setDesignationType(cur.getString(cur.getColumnIndex("designationType")));
                    samitiData.setAllowAppointmentTermination(cur.getString(cur.getColumnIndex("allowAppointmentTermination")));
                    samitiData.setIsChildAppointment(cur.getString(cur.getColumnIndex("isChildAppointment")));
                    samitiData.setPadadhikariKaryakshetraId(cur.getString(cur.getColumnIndex("padadhikariKaryakshetraId")));
                    samitiData.setIsDmsKycReq(cur.getString(cur.getColumnIndex("isDmsKycReq")));
                    samitiData.setIsInactiveDonationFlag(cur.getString(cur.getColumnIndex("isInactiveDonationFlag")));
                    samitiData.setIsChildDrillable(cur.getString(cur.getColumnIndex("isChildDrillable")));
                    samitiData.setDrillableMsg(cur.getString(cur.getColumnIndex("drillableMsg")));
                    samitiData.setChildAddressBookId(cur.getString(cur.getColumnIndex("childAddressBookId")));
                    samitiData.setPadadhikariDesignationSerialNoNew(cur.getInt(cur.getColumnIndex("padadhikariDesignationSerialNoNew")));
                    samitiData.setUserSamitiLevelId(cur.getString(cur.getColumnIndex("userSamitiLevelId")));
                    samitiData.setUserSamitiTypeId(cur.getString(cur.getColumnIndex("userSamitiTypeId")));
                    samitiData.setChildParentAddressName(cur.getString(cur.getColumnIndex("childParentAddressName")));
                    samitiData.setPadadhikariMobileNo(cur.getString(cur.getColumnIndex("padadhikariMobileNo")));
                    samitiData.setChildSamitiLocationId(cur.getString(cur.getColumnIndex("childSamitiLocationId")));
                    samitiData.setIsHalfTenureExp(cur.getString(cur.getColumnIndex("isHalfTenureExp")));
                    samitiData.setAllowReappointment(cur.getString(cur.getColumnIndex("allowReappointment")));

                }
                samitiList.add(samitiData);
                cur.moveToNext();
            }

        }

        return samitiList;
    }

    /**
     * Lists the distinct childParentAddressName values of child appointments (isChildAppointment
     * 'Y') in sorted order, logging the query, the row count and each value; the list is empty
     * when there are none. NULL names come back as a single null entry, because DISTINCT treats
     * all NULLs as one value.
     */
    public ArrayList<String> getFilteredSamitiStates() {
        String selectQuery = "select distinct childParentAddressName from Samiti_details where isChildAppointment='Y' order by childParentAddressName";
        Log.d(TAG, "getFilteredSamitiStateData: " + selectQuery);
        Cursor cursor = database.rawQuery(selectQuery, null);
        Log.d(TAG, "getFilteredSamitiStateData: " + cursor.getCount());
        ArrayList<String> filteredSamitiStateData = new ArrayList<String>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                String samitiStateName = cursor.getString(cursor.getColumnIndexOrThrow("childParentAddressName"));
                filteredSamitiStateData.add(samitiStateName);
                Log.d(TAG, "getFilteredSamitiStateData: " + cursor.getString(cursor.getColumnIndexOrThrow("childParentAddressName")));

                cursor.moveToNext();
            }
        }

        cursor.close();

        return filteredSamitiStateData;
    }


    /**
     * Same as getFilteredSamitiStates, but over samitiPeeth. The log messages carry the
     * getFilteredSamitiStateData label for both methods, so one search in the log finds both.
     */
    public ArrayList<String> getFilteredSamitiPeeths() {
        String selectQuery = "select distinct samitiPeeth from Samiti_details where isChildAppointment='Y' order by samitiPeeth";
        Log.d(TAG, "getFilteredSamitiStateData: " + selectQuery);
        Cursor cursor = database.rawQuery(selectQuery, null);
        Log.d(TAG, "getFilteredSamitiStateData: " + cursor.getCount());
        ArrayList<String> filteredSamitiStateData = new ArrayList<String>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                String samitiPeethName = cursor.getString(cursor.getColumnIndexOrThrow("samitiPeeth"));
                filteredSamitiStateData.add(samitiPeethName);
                Log.d(TAG, "getFilteredSamitiStateData: " + cursor.getString(cursor.getColumnIndexOrThrow("samitiPeeth")));

                cursor.moveToNext();
            }
        }

        cursor.close();

        return filteredSamitiStateData;
    }

    /**
     * Reads Samiti_login_details, not Samiti_details, with the same query as
     * getSamitiIdFrmLoginSamiti. It takes the distinct userSamitiLocationId values whose
     * samitiAddressBookName equals the argument and keeps the last one, or returns an empty string
     * when no name matches. If a name maps to several location ids, the one returned depends on
     * cursor order.
     */
    public String getSamitiIdFrmSamitiMaster(String samitiName) {
        String loginSamitiId = "";
        String selectQuery = "select distinct userSamitiLocationId from Samiti_login_details where samitiAddressBookName=?";
        Log.d(TAG, "getSamitiIdFrmSamitiMaster: " + selectQuery);
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(samitiName)});
        Log.d(TAG, "getSamitiIdFrmSamitiMaster: " + cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                loginSamitiId = cursor.getString(cursor.getColumnIndex("userSamitiLocationId"));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return loginSamitiId;
    }

    /**
     * Returns true only when at least one row was deleted, so false also means the table was
     * already empty. Exceptions are not caught here.
     */
    public boolean deleteSamitiMaster() {
        return database.delete("Samiti_details", null, null) > 0;
    }

    /**
     * Appends one Samiti_details row from the arguments without clearing the table;
     * deleteSamitiMaster, reached through deleteUserData on each new login, is what empties it.
     * The int padadhikariDesignationSerialNoNew is stored as a number and read back with getInt in
     * getSamitiDetailsList. The insert result is not checked.
     */
    public void insertSamitiMasterData(String samitiId, String samitiName, String samitiKaryashetra, String samitiTaluka,
                                       String samitiDistrict, String samitiPeeth, String samitiAddressId, String userSamitiId,
                                       String userSamitiName, String userDesignationId, String userSamitiLocationId, String userAppointmentId, String padadhikariAppointmentId,
                                       String padadhikariJangananaId, String padadhikariName, String padadhikariImageUrl,
                                       String padadhikariDesignation, String padadhikariDesignationID, String padadhikariAppointmentStatus,
                                       String padadhikariPrevAppointmentId, String isReportSubmitted,
                                       String designationSerialNo, String padadhikariIDCardViewUrl, String padadhikariIDCardDownloadUrl,
                                       String allowAppointmentTermination, String designationType, String isShadowUser,
                                       String isChildAppointment, String padadhikariKaryakshetraId, String isDmsKycReq, String parentSamitiLocationId,
                                       String padadhikariTerminationDate, String isInactiveDonationFlag, String isChildDrillable, String drillableMsg, String childAddressBookId,
                                       int padadhikariDesignationSerialNoNew, String userSamitiLevelId, String childSamitiLocationId, String userSamitiTypeId, String childParentAddressName, String padadhikariMobileNo, String isHalfTenureExp, String allowReappointment) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("samitiId", samitiId);
        initialValues.put("samitiName", samitiName);
        initialValues.put("samitiKaryashetra", samitiKaryashetra);
        initialValues.put("samitiTaluka", samitiTaluka);
        initialValues.put("samitiDistrict", samitiDistrict);
        initialValues.put("samitiPeeth", samitiPeeth);
        initialValues.put("samitiAddressId", samitiAddressId);
        initialValues.put("userSamitiId", userSamitiId);
        initialValues.put("userSamitiName", userSamitiName);
        initialValues.put("userDesignationId", userDesignationId);
        initialValues.put("userSamitiLocationId", userSamitiLocationId);
        initialValues.put("userAppointmentId", userAppointmentId);
        initialValues.put("padadhikariAppointmentId", padadhikariAppointmentId);
        initialValues.put("padadhikariJangananaId", padadhikariJangananaId);
        initialValues.put("padadhikariName", padadhikariName);
        initialValues.put("padadhikariImageUrl", padadhikariImageUrl);
        initialValues.put("padadhikariDesignation", padadhikariDesignation);
        initialValues.put("padadhikariDesignationID", padadhikariDesignationID);
        initialValues.put("padadhikariAppointmentStatus", padadhikariAppointmentStatus);
        initialValues.put("padadhikariAppointmentId", padadhikariAppointmentId);
        initialValues.put("padadhikariPrevAppointmentId", padadhikariPrevAppointmentId);
        initialValues.put("isReportSubmitted", isReportSubmitted);
        initialValues.put("designationSerialNo", designationSerialNo);
        initialValues.put("padadhikariIDCardViewUrl", padadhikariIDCardViewUrl);
        initialValues.put("padadhikariIDCardDownloadUrl", padadhikariIDCardDownloadUrl);
        initialValues.put("allowAppointmentTermination", allowAppointmentTermination);
        initialValues.put("designationType", designationType);
        initialValues.put("isShadowUser", isShadowUser);
        initialValues.put("isChildAppointment", isChildAppointment);
        initialValues.put("padadhikariKaryakshetraId", padadhikariKaryakshetraId);
        initialValues.put("isDmsKycReq", isDmsKycReq);
        initialValues.put("parentSamitiLocationId", parentSamitiLocationId);
        initialValues.put("padadhikariTerminationDate", padadhikariTerminationDate);
        initialValues.put("isInactiveDonationFlag", isInactiveDonationFlag);
        initialValues.put("isChildDrillable", isChildDrillable);
        initialValues.put("drillableMsg", drillableMsg);
        initialValues.put("childAddressBookId", childAddressBookId);
        initialValues.put("padadhikariDesignationSerialNoNew", padadhikariDesignationSerialNoNew);
        initialValues.put("childParentAddressName", childParentAddressName);
        initialValues.put("userSamitiLevelId", userSamitiLevelId);
        initialValues.put("userSamitiTypeId", userSamitiTypeId);
        initialValues.put("padadhikariMobileNo", padadhikariMobileNo);
        initialValues.put("childSamitiLocationId", childSamitiLocationId);
        initialValues.put("isHalfTenureExp", isHalfTenureExp);
        initialValues.put("allowReappointment", allowReappointment);

        database.insert("Samiti_details", null, initialValues);
    }

    /**
     * Returns the number of IconMaster rows, found by running a full select and counting the
     * cursor's rows.
     */
    public int getIconMasterSize() {
        String sql = "Select * from IconMaster";
        Cursor cursor = database.rawQuery(sql, null);
        return cursor.getCount();
    }

    /**
     * Returns the icons of one menu group for one samitiLocationId, ordered by SortOrder as
     * stored, or an empty list when nothing matches. Unlike getIconMasterList, it does not cast
     * SortOrder to an integer and does not read notificationCount, which stays unset on these
     * objects.
     */
    public ArrayList<IconMaster> getChildIconMasterList(String childOfMsg, String samitiLocationId) {

        String sql = "";

        ArrayList<IconMaster> iconMasterArrayList = new ArrayList<IconMaster>();


        sql = "Select * from IconMaster where menuGroupName= ? and samitiLocationId=? order by SortOrder";


        System.out.println("getChildIconMasterList : " + sql);

        Cursor cur = database.rawQuery(sql, new String[]{String.valueOf(childOfMsg), String.valueOf(samitiLocationId)});
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                IconMaster iconMaster = new IconMaster();
                iconMaster.setSamitiId(cur.getString(cur.getColumnIndex("samitiId")));
                iconMaster.setSamitiLocationId(cur.getString(cur.getColumnIndex("samitiLocationId")));
                iconMaster.setDesignationId(cur.getString(cur.getColumnIndex("designationId")));
                iconMaster.setRoot(cur.getString(cur.getColumnIndex("Root")));
                iconMaster.setSortOrder(cur.getString(cur.getColumnIndex("SortOrder")));
                iconMaster.setName(cur.getString(cur.getColumnIndex("Name")));
                iconMaster.setEngName(cur.getString(cur.getColumnIndex("engName")));
                iconMaster.setMarName(cur.getString(cur.getColumnIndex("marName")));
                iconMaster.setHinName(cur.getString(cur.getColumnIndex("hinName")));
                iconMaster.setCode(cur.getString(cur.getColumnIndex("code")));
                iconMaster.setStatus(cur.getString(cur.getColumnIndex("Status")));
                iconMaster.setMenuGroupName(cur.getString(cur.getColumnIndex("menuGroupName")));
                iconMaster.setMenuColourCode(cur.getString(cur.getColumnIndex("menuColourCode")));
                iconMasterArrayList.add(iconMaster);
                cur.moveToNext();
            }

        }

        return iconMasterArrayList;
    }

    /**
     * Returns one IconMaster per menu group for a condition the caller builds, including
     * notificationCount, or an empty list when nothing matches.
     */
    public ArrayList<IconMaster> getIconMasterList(String selectedTotalSamiti) {

        String sql = "";

        ArrayList<IconMaster> iconMasterArrayList = new ArrayList<IconMaster>();

        // selectedTotalSamiti is pasted in as the whole WHERE condition and must end with a space,
        // because "group by" follows it directly. For example, "samitiLocationId='7' " gives "...
        // where samitiLocationId='7' group by menuGroupName order by cast(SortOrder as int )".
        // GROUP BY returns one row per menuGroupName, with the other columns taken from a row
        // SQLite picks within the group. The cast makes "10" sort after "9", not before "2".
        sql = "Select * from IconMaster where " + selectedTotalSamiti + "group by menuGroupName order by cast(SortOrder as int )";


        System.out.println("getIconMasterList : " + sql);

        Cursor cur = database.rawQuery(sql, null);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                IconMaster iconMaster = new IconMaster();
                iconMaster.setSamitiId(cur.getString(cur.getColumnIndex("samitiId")));
                iconMaster.setSamitiLocationId(cur.getString(cur.getColumnIndex("samitiLocationId")));
                iconMaster.setDesignationId(cur.getString(cur.getColumnIndex("designationId")));
                iconMaster.setRoot(cur.getString(cur.getColumnIndex("Root")));
                iconMaster.setSortOrder(cur.getString(cur.getColumnIndex("SortOrder")));
                iconMaster.setName(cur.getString(cur.getColumnIndex("Name")));
                iconMaster.setEngName(cur.getString(cur.getColumnIndex("engName")));
                iconMaster.setMarName(cur.getString(cur.getColumnIndex("marName")));
                iconMaster.setHinName(cur.getString(cur.getColumnIndex("hinName")));
                iconMaster.setCode(cur.getString(cur.getColumnIndex("code")));
                iconMaster.setStatus(cur.getString(cur.getColumnIndex("Status")));
                iconMaster.setMenuGroupName(cur.getString(cur.getColumnIndex("menuGroupName")));
                iconMaster.setMenuColourCode(cur.getString(cur.getColumnIndex("menuColourCode")));
                iconMaster.setNotificationCount(cur.getString(cur.getColumnIndex("notificationCount")));
                iconMasterArrayList.add(iconMaster);
                cur.moveToNext();
            }

        }

        return iconMasterArrayList;
    }

    public boolean deleteIconMaster() {
        return database.delete("IconMaster", null, null) > 0;
    }

    public boolean deletePendingComplaint() {
        return database.delete("Pending_complaint", null, null) > 0;
    }

    /**
     * Appends one IconMaster row. The samitiLevelId argument is stored in the samitiLocationId
     * column, which is the column getChildIconMasterList filters on; deleteIconMaster clears the
     * old rows before a reload.
     */
    public void insertIconMasterData(String samitiId, String samitiLevelId, String designationId,
                                     String root, String SortOrder, String status, String name,
                                     String engName, String marName, String hinName, String code, String menuGroupName, String menuColourCode, String notificationCount) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("samitiId", samitiId);
        initialValues.put("samitiLocationId", samitiLevelId);
        initialValues.put("designationId", designationId);
        initialValues.put("Root", root);
        initialValues.put("SortOrder", SortOrder);
        initialValues.put("Status", status);
        initialValues.put("Name", name);
        initialValues.put("engName", engName);
        initialValues.put("marName", marName);
        initialValues.put("hinName", hinName);
        initialValues.put("code", code);
        initialValues.put("menuGroupName", menuGroupName);
        initialValues.put("menuColourCode", menuColourCode);
        initialValues.put("notificationCount", notificationCount);

        database.insert("IconMaster", null, initialValues);
    }

    /**
     * Appends one Pending_JobChart row. Argument names and columns differ: blockName, districtName
     * and stateName go to samitiKaryashetra, samitiTaluka and samitiDistrict; STATECODE goes to
     * samitiState; samitiLevelId to samitiLocationId; padadhikariJangananaId to jnmsId; and
     * jobText, ansText and options to text, ans and option.
     */
    public void insertPendingJobChart(String parentSamitiId, String samitiId, String samitiName, String blockName,
                                      String districtName, String stateName, String STATECODE, String samitiLevelId,
                                      String padadhikariName, String padadhikariJangananaId, String designationId,
                                      String designationName, String appointmentId, String reportingDay,
                                      String reportingId, String jobText, String ansText, String options,
                                      String type, String imageUrl) {
        ContentValues values = new ContentValues();
        values.put("parentSamitiId", parentSamitiId);
        values.put("samitiId", samitiId);
        values.put("samitiName", samitiName);
        values.put("samitiKaryashetra", blockName);
        values.put("samitiTaluka", districtName);
        values.put("samitiDistrict", stateName);
        values.put("samitiState", STATECODE);
        values.put("samitiLocationId", samitiLevelId);
        values.put("padadhikariName", padadhikariName);
        values.put("designationId", designationId);
        values.put("designationName", designationName);
        values.put("jnmsId", padadhikariJangananaId);
        values.put("appointmentId", appointmentId);
        values.put("reportingDay", reportingDay);
        values.put("reportingId", reportingId);
        values.put("text", jobText);
        values.put("ans", ansText);
        values.put("option", options);
        values.put("type", type);
        values.put("imageUrl", imageUrl);

        database.insert("Pending_JobChart", null, values);
    }

    /**
     * Appends one Pending_complaint row, with the same renaming of location columns as
     * insertPendingJobChart. reportingId is stored as complaintId, the key that
     * deletePendingComplaintById deletes by.
     */
    public void insertPendingComplaintData(String parentSamitiId, String samitiId, String samitiName,
                                           String blockName, String districtName, String stateName, String STATECODE, String samitiLevelId, String padadhikariName,
                                           String designationId, String designationName, String reportingId,
                                           String complaintText, String padadhikariJangananaId
            , String imageUrl
    ) {

        ContentValues values = new ContentValues();
        values.put("parentSamitiId", parentSamitiId);
        values.put("samitiId", samitiId);
        values.put("samitiName", samitiName);
        values.put("samitiKaryashetra", blockName);
        values.put("samitiTaluka", districtName);
        values.put("samitiDistrict", stateName);
        values.put("samitiState", STATECODE);
        values.put("samitiLocationId", samitiLevelId);
        values.put("padadhikariName", padadhikariName);
        values.put("designationId", designationId);
        values.put("designationName", designationName);
        values.put("complaintId", reportingId);
        values.put("complaint", complaintText);
        values.put("jnmsId", padadhikariJangananaId);
        values.put("imageUrl", imageUrl);

        database.insert("Pending_complaint", null, values);
    }

    /**
     * True when some K_Login row has this Username and Password. Unlike isLoginData there is no
     * date check, so an old stored login still matches. The where clause writes password in lower
     * case, which SQLite accepts because column names are not case-sensitive.
     */
    public boolean isNativeAuthenticated(String user, String pass) {

        String selectQuery = "select Username,Password,date from K_Login where Username=? AND password=?";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(user), String.valueOf(pass)});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * True when any IconMaster row has the name 'Meeting'. The lower-case name matches the Name
     * column written by insertIconMasterData, because SQLite column names ignore case.
     */
    public boolean isMeetingIcon() {
        String sql = "Select * from IconMaster where name='Meeting'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {

            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Returns apkOfflineDate from the last Meeting row, or null, not an empty string, when the
     * table is empty.
     */
    public String getMeetingOfflineDate() {
        String offlineDate = null;
        String sql = "Select apkOfflineDate from Meeting ";
        System.out.println("getapkOfflineDate : " + sql);

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                offlineDate = cursor.getString(cursor.getColumnIndex("apkOfflineDate"));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return offlineDate;
    }

    /**
     * Same as getMeetingOfflineDate, but for meetingDate; null when there is no Meeting row.
     */
    public String getMeetingDate() {
        String meetingDate = null;
        String sql = "Select meetingDate from Meeting ";
        System.out.println("getMeetingDate : " + sql);

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                meetingDate = cursor.getString(cursor.getColumnIndex("meetingDate"));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return meetingDate;
    }

    /**
     * Appends one Notice row: id becomes noticeId, title goes to notice, text goes to description,
     * and samitiLocationId goes to the samitiId column.
     */
    public void insertNoticeData(String type, String id, String title, String text,
                                 String samitiLocationId) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("noticeId", id);
        values.put("notice", title);
        values.put("description", text);
        values.put("samitiId", samitiLocationId);
        database.insert("Notice", null, values);
    }

    public boolean deleteNotice() {
        return database.delete("Notice", null, null) > 0;
    }

    /**
     * Counts Pending_approval rows for one samiti. A null location chooses the simple mode, which
     * counts rows whose samitiId equals samitiLocationId. Otherwise three overlapping conditions
     * are joined by OR, so a row that meets more than one is still counted once.
     */
    public int getPendingApprovalCount(String location, String samitiLocationId) {
        String selectQuery = "";
        String[] args;
        if (location != null) {

            // Counts rows whose parent is samitiLocationId, rows whose approver location is
            // location, and rows whose parent is a samiti whose own pending row has
            // samitiLocationId as its parent. Example with samitiLocationId S: a row (samitiId C,
            // parent S) counts, and so does a row with parent C. A row with parent G, where G's
            // own row has parent C, does not count, since only two levels are followed.
            selectQuery = "SELECT * from Pending_approval where parentSamitiId=? or approverSamitiLocationId =?"
                    + " OR parentSamitiId in (select samitiId from pending_approval " + "where parentSamitiId=?);";
            args = new String[]{String.valueOf(samitiLocationId), String.valueOf(location), String.valueOf(samitiLocationId)};
        } else {
            selectQuery = "select * from Pending_approval where samitiId = ?";
            args = new String[]{String.valueOf(samitiLocationId)};
        }


        Cursor cursor = database.rawQuery(selectQuery, args);
        int count = cursor.getCount();
        cursor.close();
        return count;

    }

    public boolean deleteSpecialDuty() {
        return database.delete("Special_Duty", null, null) > 0;
    }

    public void insertScorecard(String parentSamitiId, String samitiId, String designationId, String appointmentId, String grade) {
        ContentValues values = new ContentValues();
        values.put("samitiId", parentSamitiId);
        values.put("samitiLocationId", samitiId);
        values.put("appointmentId", designationId);
        values.put("reportingDay", appointmentId);
        values.put("grade", grade);

        database.insert("Scorecard", null, values);

    }

    /**
     * Appends one Pending_approval row, copying each listed field of the model, then logs the new
     * padadhikari's display name. deletePendingApproval, or deleteUserData on the next login,
     * clears the table.
     */
    public void insert_pendingApproval(PendingApproval mModel) {
        ContentValues values = new ContentValues();
        values.put("parentSamitiId", mModel.getParentSamitiId());
        values.put("samitiId", mModel.getSamitiId());
        values.put("samitiName", mModel.getSamitiName());
        values.put("samitiKaryashetra", mModel.getSamitiKaryashetra());
        values.put("samitiTaluka", mModel.getSamitiTaluka());
        values.put("samitiDistrict", mModel.getSamitiDistrict());
        values.put("samitiState", mModel.getSamitiState());
        values.put("samitiLocationId", mModel.getSamitiLocationId());
        values.put("designationId", mModel.getDesignationId());
        values.put("appointmentId", mModel.getAppointmentId());
        values.put("designationName", mModel.getDesignationName());
        values.put("newPadadhikariJangananaId", mModel.getNewPadadhikariJangananaId());
        values.put("reasonOfRejection", mModel.getReasonOfRejection());
        values.put("newPadadhikariProfileImage", mModel.getNewPadadhikariProfileImage());
        values.put("newPadadhikariDisplayName", mModel.getNewPadadhikariDisplayName());
        values.put("newPadadhikariEducation", mModel.getNewPadadhikariEducation());
        values.put("newPadadhikariOccupation", mModel.getNewPadadhikariOccupation());
        values.put("reasonOfAppointment", mModel.getReasonOfAppointment());
        values.put("dedicatedTimingComments", mModel.getDedicatedTimingComments());
        values.put("typeOfApproval", mModel.getTypeOfApproval());
        values.put("oldPadadhikariJangananaId", mModel.getOldPadadhikariJangananaId());
        values.put("oldPadadhikariProfileImage", mModel.getOldPadadhikariProfileImage());
        values.put("oldPadadhikariDisplayName", mModel.getOldPadadhikariDisplayName());
        values.put("processed", mModel.getProcessed());
        values.put("approverSamitiId", mModel.getApproverSamitiId());
        values.put("kycId", mModel.getKycId());
        values.put("approverSamitiLocationId", mModel.getApproverSamitiLocationId());
        values.put("isCustSamitiDsgn", mModel.getIsCustSamitiDsgn());

        Log.d(TAG, "insert_pendingApproval: " + mModel.getNewPadadhikariDisplayName());

        database.insert("Pending_approval", null, values);

    }

    public boolean deletePendingApproval() {
        return database.delete("Pending_approval", null, null) > 0;
    }

    public boolean deleteScorecard() {
        return database.delete("Scorecard", null, null) > 0;
    }

    public boolean deletePendingJobChart() {
        return database.delete("Pending_JobChart", null, null) > 0;
    }

    /**
     * Removes only the Pending_complaint rows whose complaintId equals id, which
     * insertPendingComplaintData took as reportingId; other complaints stay.
     */
    public void deletePendingComplaintById(String id) {
        database.delete("Pending_complaint", "complaintId = ?", new String[]{id});
    }

    /**
     * Appends one Special_Duty row. Several values land in columns with other names:
     * approveOnOrBefor in specialDutyTerminationDate, samitiLocationId in samitiId, sdtId in
     * targetUnitId, specialDutyName in samitiName, nirikshanLable in targetUnit, nirikshanValue
     * and lastNirikshanDate in achievedQuantity and achievedDate, targetValue in targetQuantity,
     * remainingCount in balanceQuantity, statusOfDuty in approvalStatus, and isSys in
     * specialDutyTransitionStatus.
     */
    public void insertSpecialDuty(int pkSpecialDutyId, String specialDutyShortDescription, String specialDutyLongDescription, String approveOnOrBefor,
                                  String samitiLocationId, int sdtId, String specialDutyName, String target, String nirikshanLable,
                                  int nirikshanValue, String lastNirikshanDate, int targetValue, int remainingCount,
                                  String statusOfDuty, String isSys) {
        ContentValues values = new ContentValues();

        values.put("pkSpecialDutyId", pkSpecialDutyId);
        values.put("specialDutyShortDescription", specialDutyShortDescription);
        values.put("specialDutyLongDescription", specialDutyLongDescription);
        values.put("specialDutyTerminationDate", approveOnOrBefor);
        values.put("samitiId", samitiLocationId);
        values.put("targetUnitId", sdtId);
        values.put("samitiName", specialDutyName);
        values.put("targetName", target);
        values.put("targetUnit", nirikshanLable);
        values.put("targetUnit", nirikshanLable);
        values.put("achievedQuantity", nirikshanValue);
        values.put("achievedDate", lastNirikshanDate);
        values.put("targetQuantity", targetValue);
        values.put("balanceQuantity", remainingCount);
        values.put("approvalStatus", statusOfDuty);
        values.put("specialDutyTransitionStatus", isSys);


        Log.d(TAG, "insertSpecialDuty: " + "inserted " + samitiLocationId + specialDutyName);
        database.insert("Special_Duty", null, values);

    }

    public void insertCustomSpecialDuty(String specialDutyShortDescription) {
        ContentValues values = new ContentValues();

        values.put("specialDutyShortDescription", specialDutyShortDescription);

        database.insert("Custom_Special_Duty", null, values);

    }

    public void insertTargetUnit(int targetId, String targetUnit, String targetType) {
        ContentValues values = new ContentValues();

        values.put("targetId", targetId);
        values.put("targetUnit", targetUnit);
        values.put("targetType", targetType);

        database.insert("Target_Units", null, values);

    }

    public boolean deleteTargetUnits() {
        return database.delete("Target_Units", null, null) > 0;
    }

    public boolean deleteSelfCreatedSpecialDUty() {
        return database.delete("Self_Created_Special_Duties", null, null) > 0;
    }

    public boolean deleteCustomSpecialDuty() {
        return database.delete("Custom_Special_Duty", null, null) > 0;
    }

    /**
     * Appends one Self_Created_Special_Duties row. specialDutyName is stored as targetUnit,
     * verificationStatus as approvalStatus, and samitiLocation under the samitiID column.
     */
    public void insetSelfCreatedSpecialDuty(String specialDutyName, int achievedCount, String achievedDate, String verificationStatus, String otherSpecialDutyName, String samitiLocation) {
        ContentValues values = new ContentValues();

        values.put("targetUnit", specialDutyName);
        values.put("achievedQuantity", achievedCount);
        values.put("achievedDate", achievedDate);
        values.put("approvalStatus", verificationStatus);
        values.put("otherSpecialDutyName", otherSpecialDutyName);
        values.put("samitiID", samitiLocation);

        database.insert("Self_Created_Special_Duties", null, values);

    }

    /**
     * Appends one Job_Chart row. Each value is stored in a column whose name differs from its
     * parameter's name; for example, specialDutyId goes to reportingDay and dayOfReporting goes to
     * ans. Readers must therefore use the column names below, not the parameter names.
     */
    public void insertJobChart(String parentSamitiId,
                               String specialDutyId, String jobShortDescription,
                               String ansEditValue, String optionsRadio, String reportingId, String questionBankId, String dayOfReporting) {
        ContentValues values = new ContentValues();

        values.put("samitiId", parentSamitiId);
        values.put("reportingDay", specialDutyId);
        values.put("designationId", jobShortDescription);
        values.put("id", ansEditValue);
        values.put("text", optionsRadio);
        values.put("type", reportingId);
        values.put("option", questionBankId);
        values.put("ans", dayOfReporting);

        Log.d(TAG, "insertJobChart: " + reportingId + " " + optionsRadio);


        database.insert("Job_Chart", null, values);

    }

    public boolean deleteJobChart() {
        return database.delete("Job_Chart", null, null) > 0;
    }

    /**
     * Returns mobileNo from the last K_Login row regardless of date, or an empty string when no
     * login is stored.
     */
    public String getMobileNoOfLoginUser() {
        String MobileNo = "";
        Cursor cursor = database.rawQuery("select * from K_Login", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MobileNo = cursor.getString(cursor.getColumnIndex("mobileNo"));
                cursor.moveToNext();
            }

        }
        cursor.close();

        return MobileNo;


    }

    /**
     * Returns annualSubPayEndDate of the stored login, read without a date filter; an empty string
     * when K_Login is empty.
     */
    public String getOMSValidatyDate() {
        String OMSDateValidaty = "";
        Cursor cursor = database.rawQuery("select * from K_Login", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                OMSDateValidaty = cursor.getString(cursor.getColumnIndex("annualSubPayEndDate"));
                cursor.moveToNext();
            }

        }
        cursor.close();
        return OMSDateValidaty;

    }

    /**
     * Returns the name column of the stored login with no date filter, or an empty string when
     * there is none.
     */
    public String getLoginName() {
        String nameUser = "";
        Cursor cursor = database.rawQuery("select * from K_Login", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                nameUser = cursor.getString(cursor.getColumnIndex("name"));
                cursor.moveToNext();
            }

        }
        cursor.close();
        return nameUser;

    }

    /**
     * Runs any SQL text and returns two cursors. Index 0 is the result cursor, already moved to
     * its first row, or null when the query gave no rows. Index 1 is a one-column MatrixCursor
     * named message, holding "Success" or the exception text. Exceptions from the query are caught
     * and reported through index 1, and the caller owns both cursors.
     */
    public ArrayList<Cursor> getData(String Query) {
        String[] columns = new String[]{"message"};
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);
        try {
            Cursor Cursor1 = database.rawQuery(Query, null);
            String[] temp = new String[1];
            temp[0] = "Success";
            Cursor2.addRow(temp);
            alc.set(1, Cursor2);
            // A result with zero rows is left out, so index 0 stays null; an empty SELECT and a
            // statement with no result look the same to the caller.
            if ((null != Cursor1) && (Cursor1.getCount() > 0)) {
                alc.set(0, Cursor1);
                Cursor1.moveToFirst();
            }
            return alc;
        } catch (SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            String[] temp = new String[1];
            // The "" + prefix turns a null exception message into the text "null" before it is
            // stored in the message row.
            temp[0] = "" + sqlEx.getMessage();
            Cursor2.addRow(temp);
            alc.set(1, Cursor2);
            return alc;
        } catch (Exception ex) {
            Log.d("printing exception", ex.getMessage());
            String[] temp = new String[1];
            temp[0] = "" + ex.getMessage();
            Cursor2.addRow(temp);
            alc.set(1, Cursor2);
            return alc;
        }
    }

    /**
     * True only when today's K_Login row for uname has LogEnable text that Boolean.parseBoolean
     * reads as true, which is "true" in any letter case. "1", "yes", null, or no row for today all
     * give false.
     */
    public boolean isLogEnable(String uname) {
        boolean islog = false;
        String selectQuery = "select LogEnable from K_Login where Username=? and date(responsedate)=date('now','localtime')";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(uname)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                islog = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("LogEnable")));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return islog;
    }

    /**
     * Looks at the first Samiti_login_details row for the location. The user may edit unless
     * dsgnType equals ReadOnly_APK ignoring case, and no row means not editable. dsgnType must be
     * non-null on that row, because equalsIgnoreCase is called on it.
     */
    public boolean getIsUserEditable(String locationId) {
        String selectQuery = "select * from Samiti_login_details where userSamitiLocationId=?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(locationId)});
        if (cursor.moveToNext()) {
            return !cursor.getString(cursor.getColumnIndex("dsgnType")).equalsIgnoreCase("ReadOnly_APK");
        } else {
            return false;
        }
    }

    /**
     * Same shapes as getSamitiDetailsList, but over Samiti_login_details: "All" returns only the
     * distinct samitiAddressBookName values, and any other locationId returns that location's full
     * rows. Both act branches build the same query, so act does not change the result.
     */
    public ArrayList<SamitiLoginDetails> getSamitiLoginDetailsList(String locationId, String act) {

        String sql = "";
        String[] args = null;
        ArrayList<SamitiLoginDetails> samitiList = new ArrayList<SamitiLoginDetails>();
        if (locationId.equalsIgnoreCase("All")) {
            sql = "Select distinct samitiAddressBookName from Samiti_login_details";
        } else {
            args = new String[]{String.valueOf(locationId)};
            if (act.equalsIgnoreCase("Dashboard")) {
                sql = "Select *  from Samiti_login_details where userSamitiLocationId = ?";
            } else {
                sql = "Select *  from Samiti_login_details where userSamitiLocationId = ?";
            }
        }

        System.out.println("getSamitiLoginDetailsList : " + sql);

        Cursor cur = database.rawQuery(sql, args);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                SamitiLoginDetails samitiData = new SamitiLoginDetails();
                if (locationId.equalsIgnoreCase("All")) {
                    samitiData.setSamitiAddressBookName(cur.getString(cur.getColumnIndex("samitiAddressBookName")));
                } else {
                    samitiData.setDsgnName(cur.getString(cur.getColumnIndex("dsgnName")));
                    samitiData.setDsgnType(cur.getString(cur.getColumnIndex("dsgnType")));
                    samitiData.setSamitiKaryashetra(cur.getString(cur.getColumnIndex("samitiKaryashetra")));
                    samitiData.setSamitiTaluka(cur.getString(cur.getColumnIndex("samitiTaluka")));
                    samitiData.setSamitiDistrict(cur.getString(cur.getColumnIndex("samitiDistrict")));
                    samitiData.setSamitiPeeth(cur.getString(cur.getColumnIndex("samitiPeeth")));
                    samitiData.setSamitiAddressId(cur.getString(cur.getColumnIndex("samitiAddressId")));
                    samitiData.setUserSamitiId(cur.getString(cur.getColumnIndex("userSamitiId")));
                    samitiData.setSamitiAddressBookName(cur.getString(cur.getColumnIndex("samitiAddressBookName")));
                    samitiData.setUserDesignationId(cur.getString(cur.getColumnIndex("userDesignationId")));
                    samitiData.setUserSamitiLocationId(cur.getString(cur.getColumnIndex("userSamitiLocationId")));
                    samitiData.setAllowShareOtp(cur.getString(cur.getColumnIndex("allowShareOtp")));
                    samitiData.setLevelId(cur.getString(cur.getColumnIndex("levelId")));
                    samitiData.setSevakendraId(cur.getString(cur.getColumnIndex("sevakendraId")));
                    samitiData.setSevakendraDueDate(cur.getString(cur.getColumnIndex("sevakendraDueDate")));
                    samitiData.setAppointmentId(cur.getString(cur.getColumnIndex("appointmentId")));
                }
                samitiList.add(samitiData);
                cur.moveToNext();
            }

        }

        return samitiList;
    }

    public String getJanagananaIdFromLogin() {
        String selectQuery = "select distinct Username from K_Login";
        Log.d(TAG, "getJanagananaIdFromLogin: " + selectQuery);
        Cursor cursor = database.rawQuery(selectQuery, null);
        Log.d(TAG, "getJanagananaIdFromLogin: " + cursor.getCount());
        String janaganaId = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                janaganaId = cursor.getString(cursor.getColumnIndex("Username"));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return janaganaId;
    }

    /**
     * Maps the last K_Login row to a LoginData, or returns null when no login is stored; no date
     * filter applies. Only the columns listed below are copied into the object.
     */
    public LoginData getCurrentLogin() {
        String selectQuery = "select * from K_Login";
        Log.d(TAG, "Sql: " + selectQuery);

        Cursor cursor = database.rawQuery(selectQuery, null);
        LoginData currentLogin = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                currentLogin = new LoginData();
                currentLogin.setUsername(cursor.getString(cursor.getColumnIndex("Username")));
                currentLogin.setPassword(cursor.getString(cursor.getColumnIndex("Password")));
                currentLogin.setPhoto_url(cursor.getString(cursor.getColumnIndex("imageUrl")));
                currentLogin.setResponsedate(cursor.getString(cursor.getColumnIndex("responsedate")));
                currentLogin.setAndroid_Application_Url(cursor.getString(cursor.getColumnIndex("Android_Application_Url")));
                currentLogin.setAndroid_Application_Version(cursor.getString(cursor.getColumnIndex("Android_Application_Version")));
                currentLogin.setLogEnable(cursor.getString(cursor.getColumnIndex("LogEnable")));
                currentLogin.setName(cursor.getString(cursor.getColumnIndex("name")));
                currentLogin.setMobileNo(cursor.getString(cursor.getColumnIndex("mobileNo")));
                currentLogin.setS3Path(cursor.getString(cursor.getColumnIndex("s3Path")));
                currentLogin.setS3Accesskey(cursor.getString(cursor.getColumnIndex("s3Accesskey")));
                currentLogin.setS3Secret(cursor.getString(cursor.getColumnIndex("s3Secret")));
                currentLogin.setS3Region(cursor.getString(cursor.getColumnIndex("s3Region")));
                currentLogin.setS3BucketName(cursor.getString(cursor.getColumnIndex("s3BucketName")));
                currentLogin.setUwLPZNpvpFvf9Eh(cursor.getString(cursor.getColumnIndex("uwLPZNpvpFvf9Eh")));
                currentLogin.setNewsArticleImgRestrictSizeMB(cursor.getString(cursor.getColumnIndex("newsArticleImgRestrictSizeMB")));
                currentLogin.setNewsArticleVideoRestrictSizeMB(cursor.getString(cursor.getColumnIndex("newsArticleVideoRestrictSizeMB")));
                currentLogin.setNewsLatestViewArticleId(cursor.getString(cursor.getColumnIndex("newsLatestViewArticleId")));
                currentLogin.setPayKey(cursor.getString(cursor.getColumnIndex("payKey")));
                currentLogin.setPaySalt(cursor.getString(cursor.getColumnIndex("paySalt")));
                currentLogin.setMerchantSecretKey(cursor.getString(cursor.getColumnIndex("merchantSecretKey")));
                currentLogin.setGrade(cursor.getString(cursor.getColumnIndex("grade")));
                currentLogin.setMemberTotal(cursor.getString(cursor.getColumnIndex("memberTotal")));
                currentLogin.setLastGrade(cursor.getString(cursor.getColumnIndex("lastGrade")));
                currentLogin.setLastAttended(cursor.getString(cursor.getColumnIndex("lastAttended")));
                currentLogin.setDownloadStopBeforeSantsang(cursor.getString(cursor.getColumnIndex("downloadStopBeforeSantsang")));
                currentLogin.setDownloadStartAfterSantsang(cursor.getString(cursor.getColumnIndex("downloadStartAfterSantsang")));
                currentLogin.setStopAttendanceAfterSantsang(cursor.getString(cursor.getColumnIndex("stopAttendanceAfterSantsang")));
                currentLogin.setS3UploadPathSatsang(cursor.getString(cursor.getColumnIndex("s3UploadPathSatsang")));
                currentLogin.setS3UploadAccessKeySatsang(cursor.getString(cursor.getColumnIndex("s3UploadAccessKeySatsang")));
                currentLogin.setS3UploadSecretSatsang(cursor.getString(cursor.getColumnIndex("s3UploadSecretSatsang")));
                currentLogin.setSantsangMemRegCount(cursor.getString(cursor.getColumnIndex("santsangMemRegCount")));
                currentLogin.setVillageId(cursor.getString(cursor.getColumnIndex("villageId")));
                currentLogin.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
                currentLogin.setAreaId(cursor.getString(cursor.getColumnIndex("areaId")));

                cursor.moveToNext();
            }
        }
        cursor.close();

        return currentLogin;
    }

    /**
     * Returns the last distinct userSamitiLocationId for a samitiAddressBookName, or an empty
     * string when none matches; it runs the same query as getSamitiIdFrmSamitiMaster.
     */
    public String getSamitiIdFrmLoginSamiti(String samitiName) {

        String loginSamitiId = "";
        String selectQuery = "select distinct userSamitiLocationId from Samiti_login_details where samitiAddressBookName=?";
        Log.d(TAG, "getSamitiIdFrmLoginSamiti: " + selectQuery);
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(samitiName)});
        Log.d(TAG, "getSamitiIdFrmLoginSamiti: " + cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                loginSamitiId = cursor.getString(cursor.getColumnIndex("userSamitiLocationId"));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return loginSamitiId;
    }

    //Insert data in samiti login table
    public long createSamitiLogindata(String samitiAddressBookName, String dsgnName,
                                      String dsgnType,
                                      String samitiKaryashetra,
                                      String samitiTaluka,
                                      String samitiDistrict,
                                      String samitiPeeth,
                                      String samitiAddressId,
                                      String userSamitiId,
                                      String userDesignationId,
                                      String userSamitiLocationId,
                                      String allowShareOtp,
                                      String levelId,
                                      String sevakendraId,
                                      String sevakendraDueDate, String appointmentId) {

        // Appends without clearing, and deleteUserData does not touch this table, so a reload
        // calls deleteSamitiLoginData first or rows pile up. Returns the row id, or -1 on failure.
        ContentValues initialValues = createSamitiLoginValues(samitiAddressBookName, dsgnName,
                dsgnType, samitiKaryashetra, samitiTaluka, samitiDistrict, samitiPeeth, samitiAddressId, userSamitiId,
                userDesignationId, userSamitiLocationId, allowShareOtp, levelId, sevakendraId, sevakendraDueDate, appointmentId);

        return database.insert("Samiti_login_details", null, initialValues);

    }

    private ContentValues createSamitiLoginValues(String samitiAddressBookName,
                                                  String dsgnName,
                                                  String dsgnType,
                                                  String samitiKaryashetra,
                                                  String samitiTaluka,
                                                  String samitiDistrict,
                                                  String samitiPeeth,
                                                  String samitiAddressId,
                                                  String userSamitiId,
                                                  String userDesignationId,
                                                  String userSamitiLocationId,
                                                  String allowShareOtp,
                                                  String levelId,
                                                  String sevakendraId,
                                                  String sevakendraDueDate, String appointmentId) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("samitiAddressBookName", samitiAddressBookName);
        initialValues.put("dsgnName", dsgnName);
        initialValues.put("dsgnType", dsgnType);
        initialValues.put("samitiKaryashetra", samitiKaryashetra);
        initialValues.put("samitiTaluka", samitiTaluka);
        initialValues.put("samitiDistrict", samitiDistrict);
        initialValues.put("samitiPeeth", samitiPeeth);
        initialValues.put("samitiAddressId", samitiAddressId);
        initialValues.put("userSamitiId", userSamitiId);
        initialValues.put("userDesignationId", userDesignationId);
        initialValues.put("userSamitiLocationId", userSamitiLocationId);
        initialValues.put("allowShareOtp", allowShareOtp);
        initialValues.put("levelId", levelId);
        initialValues.put("sevakendraId", sevakendraId);
        initialValues.put("sevakendraDueDate", sevakendraDueDate);
        initialValues.put("appointmentId", appointmentId);


        return initialValues;
    }

    //Delete data from samity login table
    public void deleteSamitiLoginData() {
        try {
            database.delete("Samiti_login_details", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteInactiveDonationUser() {
        try {
            database.delete("SAMITI_DONATION_INACTIVE", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Insert data in inactive donation user table
    public long insertDonationInactiveUser(JSONObject object) {

        ContentValues initialValues = new ContentValues();

        // All eight keys must be present: JSONObject.getString and getInt throw JSONException for
        // a missing key, and getInt also throws for a value it cannot read as a number. In that
        // case nothing is inserted and -1 is returned, the same value insert returns on failure.
        try {
            initialValues.put("appointmentId", object.getString("appointmentId"));
            initialValues.put("samitiLocationId", object.getString("samitiLocationId"));
            initialValues.put("janagananaId", object.getString("janagananaId"));
            initialValues.put("userDisplayName", object.getString("userDisplayName"));
            initialValues.put("mobileNumber", object.getString("mobileNumber"));
            initialValues.put("kycId", object.getString("kycId"));
            initialValues.put("inactiveDonationDateCount", object.getInt("inactiveDonationDateCount"));
            initialValues.put("InactiveAndBlockLastDate", object.getString("InactiveAndBlockLastDate"));

            return database.insert("SAMITI_DONATION_INACTIVE", null, initialValues);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Collects every userDisplayName in cursor order. With no rows it returns a zero-length array,
     * not null; toArray fills the array that was sized to the row count.
     */
    public String[] getInactiveUserNames() {
        List<String> userNames = new ArrayList<>();
        Cursor cursor = database.rawQuery("select userDisplayName from SAMITI_DONATION_INACTIVE", null);
        String[] userNameArray;
        int count = cursor.getCount();
        if (count > 0) {
            while (cursor.moveToNext()) {
                userNames.add(cursor.getString(cursor.getColumnIndex("userDisplayName")));
            }
        }
        cursor.close();
        userNameArray = userNames.toArray(new String[count]);

        return userNameArray;
    }

    /**
     * Joins the inactive names one per line, but the two branches end differently. String.join,
     * used from API 26, puts newlines only between names, while the older loop adds one after
     * every name. Example: names A and B give "A\nB" on API 26 and later, but "A\nB\n" below it;
     * with no names, both give an empty string.
     */
    public String getInactiveUsersFormatted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return String.join("\n", getInactiveUserNames());
        } else {
            String joinedUsers = "";
            for (String userName : getInactiveUserNames()) {
                joinedUsers = joinedUsers + userName + "\n";
            }
            return joinedUsers;
        }
    }

    /**
     * Builds the attendance upload body from ATTENDANCE_DATA. Every row adds its attendanceSlot to
     * attendanceSlotArray, while eventId, eventUserId and attendanceType come from the last row
     * read, so the rows are expected to share one event, user and type. Example: rows (E, U, slot
     * 1, T) and (E, U, slot 2, T) give
     * {"eventId":"E","eventUserId":"U","attendanceType":"T","attendanceSlotArray":["1","2"]}. An
     * empty table gives an empty JSON object.
     */
    public JSONObject getAttendaceData() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonBody = new JSONObject();
        String eventId = "";
        String userId = "";
        String attendanceType = "";
        Cursor cursor = database.rawQuery("Select * from ATTENDANCE_DATA", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                eventId = cursor.getString(cursor.getColumnIndex("eventId"));
                String sessionId = cursor.getString(cursor.getColumnIndex("attendanceSlot"));
                userId = cursor.getString(cursor.getColumnIndex("eventUserId"));
                attendanceType = cursor.getString(cursor.getColumnIndex("attendanceType"));

                jsonArray.put(sessionId);
                cursor.moveToNext();
            }
            try {
                jsonBody.put("eventId", eventId);
                jsonBody.put("eventUserId", userId);
                jsonBody.put("attendanceType", attendanceType);
                jsonBody.put("attendanceSlotArray", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        cursor.close();
        return jsonBody;
    }

    public void markAttendance(String sessionEventId, String eventUserId, String sessionNumber, String attendanceType) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("eventId", sessionEventId);
        initialValues.put("attendanceSlot", sessionNumber);
        initialValues.put("eventUserId", eventUserId);
        initialValues.put("attendanceType", attendanceType);
        // SQLiteDatabase.insert already catches SQLException and returns -1, so this catch handles
        // other runtime failures, such as a null database. Either way the caller is not told
        // whether the row was stored.
        try {
            database.insert("ATTENDANCE_DATA", null, initialValues);
        } catch (Exception e) {
            Log.d(TAG, "markAttendance: exception " + e.getMessage());
        }
    }

    /**
     * Empties ATTENDANCE_DATA, and exceptions propagate. The one-argument overload below removes
     * only one slot's rows.
     */
    public void deleteAttendaceData() {
        database.delete("ATTENDANCE_DATA", null, null);
    }

    /**
     * Deletes every row whose attendanceSlot equals sessionNumber, across all events and users in
     * the table.
     */
    public void deleteAttendaceData(String sessionNumber) {
        database.delete("ATTENDANCE_DATA", "attendanceSlot = ?", new String[]{sessionNumber});
    }

    /**
     * Appends one member_r row and returns its row id, or -1. datetimeInMillis is the current
     * epoch time in milliseconds, stored as decimal text.
     */
    public long insertMember(String sevakendraId, String jangananId, String imei, String deviceId, String deviceType, String fcm_token, String user_image) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("sevakendraId", sevakendraId);
        initialValues.put("jangananaId", jangananId);
        initialValues.put("imei1", imei);
        initialValues.put("deviceId", deviceId);
        initialValues.put("deviceType", deviceType);
        initialValues.put("notificationId", fcm_token);
        initialValues.put("userImage", user_image);
        initialValues.put("datetimeInMillis", String.valueOf(System.currentTimeMillis()));
        return database.insert("member_r", null, initialValues);
    }

    /**
     * Returns every member_r row as a MemberSantsang, in cursor order, or an empty list when there
     * are none.
     */
    public ArrayList<MemberSantsang> getMembers() {
        Cursor cursor = database.rawQuery("select * from member_r", null);
        ArrayList<MemberSantsang> arrayList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {

                String sevakendraId = cursor.getString(cursor.getColumnIndex("sevakendraId"));
                String jangananaId = cursor.getString(cursor.getColumnIndex("jangananaId"));
                String imei1 = cursor.getString(cursor.getColumnIndex("imei1"));
                String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
                String deviceType = cursor.getString(cursor.getColumnIndex("deviceType"));
                String notificationId = cursor.getString(cursor.getColumnIndex("notificationId"));
                String userImage = cursor.getString(cursor.getColumnIndex("userImage"));
                String datetimeInMillis = cursor.getString(cursor.getColumnIndex("datetimeInMillis"));

                MemberSantsang memberSantsang = new MemberSantsang();
                memberSantsang.setJangananaId(jangananaId);
                memberSantsang.setSevakendraId(sevakendraId);
                memberSantsang.setImei1(imei1);
                memberSantsang.setDatetimeInMillis(datetimeInMillis);
                memberSantsang.setNotificationId(notificationId);
                memberSantsang.setUserImage(userImage);
                memberSantsang.setDeviceId(deviceId);
                memberSantsang.setDeviceType(deviceType);
                arrayList.add(memberSantsang);
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Deletes all member_r rows with this jangananaId and returns true if at least one was
     * removed.
     */
    public boolean deleteMember(String jid) {
        return database.delete("member_r", "jangananaId=?", new String[]{String.valueOf(jid)}) > 0;
    }

    /**
     * Keeps seva_kendra to the one given sevakendra: the values are built, the table is cleared,
     * then the row is inserted and its id, or -1, is returned. The satsang log methods read
     * getSevakendras().get(0), so they depend on this row being present.
     */
    public long createSevaKendra(Sevakendra mSevakendra) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("sevakendraId", mSevakendra.getSevakendraId());
        initialValues.put("sevakendraName", mSevakendra.getSevakendraName());
        initialValues.put("samitiId", mSevakendra.getSamitiId());
        initialValues.put("samiti", mSevakendra.getSamiti());
        initialValues.put("talukaId", mSevakendra.getTalukaId());
        initialValues.put("samitiTaluka", mSevakendra.getSamitiTaluka());
        initialValues.put("districtId", mSevakendra.getDistrictId());
        initialValues.put("samitiDistrict", mSevakendra.getSamitiDistrict());
        initialValues.put("santasangSubEndDate", mSevakendra.getSantasangSubEndDate());
        initialValues.put("peethName", mSevakendra.getPeethName());
        initialValues.put("santsangLocation", mSevakendra.getSantsangLocation());
        initialValues.put("santsangMemRegFlag", mSevakendra.getSantsangMemRegFlag());
        initialValues.put("villageName", mSevakendra.getVillageName());

        deleteSevaKendra();
        return database.insert("seva_kendra", null, initialValues);
    }

    /**
     * Returns all seva_kendra rows in cursor order. The log writers in this class call get(0) on
     * this list and throw IndexOutOfBoundsException when it is empty, so createSevaKendra must
     * have stored a row first.
     */
    public ArrayList<Sevakendra> getSevakendras() {
        Cursor cursor = database.rawQuery("select * from seva_kendra", null);
        ArrayList<Sevakendra> arrayList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String sevakendraId = cursor.getString(cursor.getColumnIndex("sevakendraId"));
                String sevakendraName = cursor.getString(cursor.getColumnIndex("sevakendraName"));
                String districtId = cursor.getString(cursor.getColumnIndex("districtId"));
                String samitiId = cursor.getString(cursor.getColumnIndex("samitiId"));
                String samiti = cursor.getString(cursor.getColumnIndex("samiti"));
                String talukaId = cursor.getString(cursor.getColumnIndex("talukaId"));
                String samitiTaluka = cursor.getString(cursor.getColumnIndex("samitiTaluka"));
                String samitiDistrict = cursor.getString(cursor.getColumnIndex("samitiDistrict"));
                String santasangSubEndDate = cursor.getString(cursor.getColumnIndex("santasangSubEndDate"));
                String peethName = cursor.getString(cursor.getColumnIndex("peethName"));
                String santsangLocation = cursor.getString(cursor.getColumnIndex("santsangLocation"));
                String santsangMemRegFlag = cursor.getString(cursor.getColumnIndex("santsangMemRegFlag"));
                String villageName = cursor.getString(cursor.getColumnIndex("villageName"));

                Sevakendra model = new Sevakendra();
                model.setSevakendraId(sevakendraId);
                model.setSevakendraName(sevakendraName);
                model.setSamiti(samiti);
                model.setSamitiId(samitiId);
                model.setDistrictId(districtId);
                model.setTalukaId(talukaId);
                model.setSamitiDistrict(samitiDistrict);
                model.setSamitiTaluka(samitiTaluka);
                model.setSantasangSubEndDate(santasangSubEndDate);
                model.setPeethName(peethName);
                model.setSantsangLocation(santsangLocation);
                model.setSantsangMemRegFlag(santsangMemRegFlag);
                model.setVillageName(villageName);

                arrayList.add(model);
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Returns one AARTI_DATA column chosen by name, or null when the table is empty. key is joined
     * into the SQL text and then looked up with getColumnIndex, so it must be a plain column name;
     * an unknown name fails when the query runs.
     */
    public String getConfigValue(String key) {
        String val = null;
        String selectQuery = "select " + key + " from AARTI_DATA";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val = cursor.getString(cursor.getColumnIndex(key));
            }
            cursor.close();
        }
        return val;
    }

    //Satsang begin
    public long insertSatsangDetails(SatsangModel model) {
        // Writes each non-empty content list to SATSANG_SCHEDULE under a fixed category: bhajan as
        // "M", pravachan as "Pravachan", info as "Instruction" and mantra as "Mantra". These are
        // the strings that getSatsangScheduleList, getScheduleToPlay and insertSantsangPlayLog are
        // given to compare, so a change here has to be matched there.
        if (!Utilities.isNullOrEmptyList(model.getBhajan())) {
            insertSatsangSchedule(model.getBhajan(), "M");
        }
        if (!Utilities.isNullOrEmptyList(model.getPravachan())) {
            insertSatsangSchedule(model.getPravachan(), "Pravachan");
        }
        if (!Utilities.isNullOrEmptyList(model.getInfo())) {
            insertSatsangSchedule(model.getInfo(), "Instruction");
        }
        if (!Utilities.isNullOrEmptyList(model.getMantra())) {
            insertSatsangSchedule(model.getMantra(), "Mantra");
        }
        // The config row is appended after the schedule rows. Neither table is cleared here, so a
        // reload calls deleteSatsangDetails and deleteSatsangSchedule first; otherwise
        // getSatsangDetails returns whichever config row the cursor reads last. Returns the config
        // row id, or -1.
        ContentValues initialValues = new ContentValues();
        initialValues.put("sevakendraId", model.getSevakendraId());
        initialValues.put("sevakendraName", model.getSevakendraName());
        initialValues.put("playDayOfWeek", model.getPlayDayOfWeek());
        initialValues.put("langCode", model.getLangCode());
        initialValues.put("playTimeOfDay", model.getPlayTimeOfDay());
        initialValues.put("pravachanTemplate", model.getPravachanTemplate());
        initialValues.put("grade", model.getGrade());
        initialValues.put("memberTotal", model.getMemberTotal());
        initialValues.put("lastGrade", model.getLastGrade());
        initialValues.put("lastAttended", model.getLastAttended());

        return database.insert("SATSANG_CONFIG", null, initialValues);
    }

    /**
     * Returns the last SATSANG_CONFIG row as a SatsangModel, or null when none is stored. Schedule
     * lists are not loaded here; they come from getSatsangScheduleList.
     */
    public SatsangModel getSatsangDetails() {
        SatsangModel model = null;
        String selectQuery = "select * from SATSANG_CONFIG";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                model = new SatsangModel();
                model.setSevakendraId(cursor.getString(cursor.getColumnIndex("sevakendraId")));
                model.setSevakendraName(cursor.getString(cursor.getColumnIndex("sevakendraName")));
                model.setPlayDayOfWeek(cursor.getString(cursor.getColumnIndex("playDayOfWeek")));
                model.setLangCode(cursor.getString(cursor.getColumnIndex("langCode")));
                model.setPlayTimeOfDay(cursor.getString(cursor.getColumnIndex("playTimeOfDay")));
                model.setPravachanTemplate(cursor.getString(cursor.getColumnIndex("pravachanTemplate")));
                model.setGrade(cursor.getString(cursor.getColumnIndex("grade")));
                model.setMemberTotal(cursor.getString(cursor.getColumnIndex("memberTotal")));
                model.setLastGrade(cursor.getString(cursor.getColumnIndex("lastGrade")));
                model.setLastAttended(cursor.getString(cursor.getColumnIndex("lastAttended")));
            }
            cursor.close();
        }
        return model;
    }

    public void deleteSatsangDetails() {
        try {
            database.delete("SATSANG_CONFIG", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one SATSANG_SCHEDULE row per item, tagging each with category. A null or empty list
     * writes nothing, and insert results are not checked.
     */
    public void  insertSatsangSchedule(ArrayList<ScheduleModel> list, String category) {
        if (!Utilities.isNullOrEmptyList(list)) {
            for (ScheduleModel scheduleModel : list) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("videoId", scheduleModel.getVideoId());
                initialValues.put("videoSize", scheduleModel.getVideoSize());
                initialValues.put("videoName", scheduleModel.getVideoName());
                initialValues.put("videoChecksum", scheduleModel.getVideoChecksum());
                initialValues.put("slotDateTime", scheduleModel.getSlotDateTime());
                initialValues.put("slotDate", scheduleModel.getSlotDate());
                initialValues.put("videoLength", scheduleModel.getVideoLength());
                initialValues.put("mediaType", scheduleModel.getMediaType());
                initialValues.put("langCode", scheduleModel.getLangCode());
                initialValues.put("entityType", scheduleModel.getEntityType());
                initialValues.put("category", category);
                // timeLong receives the slotDate text, and only when that text is not blank;
                // otherwise the column is left out of the row.
                if (!Utilities.isNullOrBlank(scheduleModel.getSlotDate())) {
                    initialValues.put("timeLong", scheduleModel.getSlotDate());
                }
                database.insert("SATSANG_SCHEDULE", null, initialValues);
            }
        }
    }

    /**
     * Returns the schedule rows for one category, or for every category when mType is null or
     * blank, in cursor order. videoLength is read with getLong, so a NULL there becomes 0.
     */
    public ArrayList<ScheduleModel> getSatsangScheduleList(String mType) {
        String selectQuery;
        String[] args = null;
        if (!Utilities.isNullOrBlank(mType)) {
            selectQuery = "select * from SATSANG_SCHEDULE where category = ?";
            args = new String[]{String.valueOf(mType)};
        } else {
            selectQuery = "select * from SATSANG_SCHEDULE";
        }

        ArrayList<ScheduleModel> list = new ArrayList<>();
        Cursor cursor = database.rawQuery(selectQuery, args);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ScheduleModel model = new ScheduleModel();
                model.setVideoId(cursor.getString(cursor.getColumnIndex("videoId")));
                model.setVideoSize(cursor.getString(cursor.getColumnIndex("videoSize")));
                model.setVideoName(cursor.getString(cursor.getColumnIndex("videoName")));
                model.setVideoChecksum(cursor.getString(cursor.getColumnIndex("videoChecksum")));
                model.setSlotDateTime(cursor.getString(cursor.getColumnIndex("slotDateTime")));
                model.setSlotDate(cursor.getString(cursor.getColumnIndex("slotDate")));
                model.setVideoLength(cursor.getLong(cursor.getColumnIndex("videoLength")));
                model.setMediaType(cursor.getString(cursor.getColumnIndex("mediaType")));
                model.setLangCode(cursor.getString(cursor.getColumnIndex("langCode")));
                model.setEntityType(cursor.getString(cursor.getColumnIndex("entityType")));
                model.setCategory(cursor.getString(cursor.getColumnIndex("category")));

                list.add(model);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the last row of the category as read by the cursor, or null when the category has no
     * rows; the earlier rows are built and then discarded.
     */
    public ScheduleModel getSatsangSchedule(String mType) {
        String selectQuery;
        selectQuery = "select * from SATSANG_SCHEDULE where category = ?";
        ScheduleModel model = null;
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(mType)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                model = new ScheduleModel();
                model.setVideoId(cursor.getString(cursor.getColumnIndex("videoId")));
                model.setVideoSize(cursor.getString(cursor.getColumnIndex("videoSize")));
                model.setVideoName(cursor.getString(cursor.getColumnIndex("videoName")));
                model.setVideoChecksum(cursor.getString(cursor.getColumnIndex("videoChecksum")));
                model.setSlotDateTime(cursor.getString(cursor.getColumnIndex("slotDateTime")));
                model.setSlotDate(cursor.getString(cursor.getColumnIndex("slotDate")));
                model.setVideoLength(cursor.getLong(cursor.getColumnIndex("videoLength")));
                model.setMediaType(cursor.getString(cursor.getColumnIndex("mediaType")));
                model.setLangCode(cursor.getString(cursor.getColumnIndex("langCode")));
                model.setEntityType(cursor.getString(cursor.getColumnIndex("entityType")));
                model.setCategory(cursor.getString(cursor.getColumnIndex("category")));

            }
            cursor.close();
        }
        return model;
    }

    public void deleteSatsangSchedule() {
        try {
            database.delete("SATSANG_SCHEDULE", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row of the category whose slotDate falls on today, keeping the last one if
     * several do, or null. slotDate must be in a form that SQLite's date() understands, such as
     * YYYY-MM-DD with an optional time; any other text makes date() return NULL, and that row
     * never matches.
     */
    public ScheduleModel getScheduleToPlay(String mType) {
        // "today" is the device's local date, as in the checks on K_Login.
        String selectQuery = "select * from SATSANG_SCHEDULE where date(slotDate)=date('now','localtime') and category = ?";
        ScheduleModel model = null;
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(mType)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                model = new ScheduleModel();
                model.setVideoId(cursor.getString(cursor.getColumnIndex("videoId")));
                model.setVideoSize(cursor.getString(cursor.getColumnIndex("videoSize")));
                model.setVideoName(cursor.getString(cursor.getColumnIndex("videoName")));
                model.setVideoChecksum(cursor.getString(cursor.getColumnIndex("videoChecksum")));
                model.setSlotDateTime(cursor.getString(cursor.getColumnIndex("slotDateTime")));
                model.setSlotDate(cursor.getString(cursor.getColumnIndex("slotDate")));
                model.setVideoLength(cursor.getLong(cursor.getColumnIndex("videoLength")));
                model.setMediaType(cursor.getString(cursor.getColumnIndex("mediaType")));
                model.setLangCode(cursor.getString(cursor.getColumnIndex("langCode")));
                model.setEntityType(cursor.getString(cursor.getColumnIndex("entityType")));
                model.setCategory(cursor.getString(cursor.getColumnIndex("category")));
            }
            cursor.close();
        }
        return model;
    }

    /**
     * Appends one View_Registered_Members row per bean, repeating skId, currentUserDesignation (as
     * designation_id) and attendance_Operator_No_Of_Padadhikari on each row. The bean list must
     * not be null, because the for-each loop dereferences it; an empty list writes nothing.
     */
    public void insertViewRegisterMembers(SevakendraRegiMemModel mModel, String skId, String currentUserDesignation
            , String attendance_Operator_No_Of_Padadhikari) {
        List<SevakendraRegiMemModel.SevakendraRegiListBean> listBeans = mModel.getSevakendraRegiListBeanList();
        for (SevakendraRegiMemModel.SevakendraRegiListBean listBean : listBeans) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("registrationDate", listBean.getRegistrationDate());
            initialValues.put("janaganaId", listBean.getJanaganaId());
            initialValues.put("userName", listBean.getUserName());
            initialValues.put("designationName", listBean.getDesignationName());
            initialValues.put("sadasyaType", listBean.getSadasyaType());
            initialValues.put("mobileNumber", listBean.getMobileNumber());
            initialValues.put("sevakendraId", skId);
            initialValues.put("isOperator", listBean.getIsOperator());
            initialValues.put("designation_id", currentUserDesignation);
            initialValues.put("attendance_Operator_No_Of_Padadhikari", attendance_Operator_No_Of_Padadhikari);
            initialValues.put("isReadOnlyAccess", listBean.getIsReadOnlyAccess());

            database.insert("View_Registered_Members", null, initialValues);
        }

    }

    public void deleteViewRegistredMembers() {
        try {
            database.delete("View_Registered_Members", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the registered members stored for skId, in cursor order, rebuilding each bean from
     * the columns that insertViewRegisterMembers wrote; an empty list when that sevakendra has
     * none.
     */
    public ArrayList<SevakendraRegiMemModel.SevakendraRegiListBean> getViewRegistredMembers(String skId) {
        ArrayList<SevakendraRegiMemModel.SevakendraRegiListBean> list = new ArrayList<>();
        String selectQuery = "select * from View_Registered_Members where sevakendraId = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(skId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String registrationDate = cursor.getString(cursor.getColumnIndex("registrationDate"));
                String janaganaId = cursor.getString(cursor.getColumnIndex("janaganaId"));
                String userName = cursor.getString(cursor.getColumnIndex("userName"));
                String designationName = cursor.getString(cursor.getColumnIndex("designationName"));
                String sadasyaType = cursor.getString(cursor.getColumnIndex("sadasyaType"));
                String mobileNumber = cursor.getString(cursor.getColumnIndex("mobileNumber"));
                String isOperator = cursor.getString(cursor.getColumnIndex("isOperator"));
                String isReadOnlyAccess = cursor.getString(cursor.getColumnIndex("isReadOnlyAccess"));
                String designation_id = cursor.getString(cursor.getColumnIndex("designation_id"));
                String attendance_Operator_No_Of_Padadhikari = cursor.getString(cursor.getColumnIndex("attendance_Operator_No_Of_Padadhikari"));
                SevakendraRegiMemModel.SevakendraRegiListBean model = new SevakendraRegiMemModel.SevakendraRegiListBean();
                model.setDesignationName(designationName);
                model.setUserName(userName);
                model.setJanaganaId(janaganaId);
                model.setRegistrationDate(registrationDate);
                model.setSadasyaType(sadasyaType);
                model.setMobileNumber(mobileNumber);
                model.setIsOperator(isOperator);
                model.setIsReadOnlyAccess(isReadOnlyAccess);
                model.setDesignation_id(designation_id);
                model.setAttendance_Operator_No_Of_Padadhikari(attendance_Operator_No_Of_Padadhikari);
                list.add(model);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Records a santsangApi log for the current sevakendra unless the stored row the loop ends on
     * already holds the same JSON text, ignoring case, so refetching an unchanged API response
     * adds no row. The new log's id and updatedTime both come from
     * TimeDateFormat.getCurrentDateTimeLong().
     */
    public void insertSantsangApiLogs(String jsonString) {
        String sevakendraId = getSevakendras().get(0).getSevakendraId();
        SantsangLogs model = null;


        String selectQuery = "select * from SANTSANG_LOGS where logType = 'santsangApi' and skId = ? order by updatedTime DESC";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(sevakendraId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                model = new SantsangLogs();
                model.setLogId(cursor.getString(cursor.getColumnIndex("logId")));
                model.setDetails(cursor.getString(cursor.getColumnIndex("details")));
            }
            cursor.close();
        }
        // The condition is true, and a log is written, when no such row exists, when its details
        // are blank, or when its details differ from jsonString.
        if (!(model != null && !Utilities.isNullOrBlank(model.getDetails()) && jsonString.equalsIgnoreCase(model.getDetails()))) {
            SantsangLogs log = new SantsangLogs();
            log.setSkId(sevakendraId);
            log.setLogType("santsangApi");
            log.setDetails(jsonString);
            log.setLogId(String.valueOf(TimeDateFormat.getCurrentDateTimeLong()));
            log.setUpdatedTime(TimeDateFormat.getCurrentDateTimeLong());

            insertSantsangLogs(log);
        }
    }

    /**
     * Upserts a log by logId. Only non-blank text fields and a non-zero updatedTime go into the
     * values, so on update any field that is null or blank on the object leaves its stored column
     * as it was; setting a field to an empty string cannot clear it. logId must be set, because it
     * is the key of the update.
     */
    public void insertSantsangLogs(SantsangLogs log) {

        ContentValues initialValues = new ContentValues();
        if (!Utilities.isNullOrBlank(log.getSkId())) {
            initialValues.put("skId", log.getSkId());
        }
        if (!Utilities.isNullOrBlank(log.getLogId())) {
            initialValues.put("logId", log.getLogId());
        }
        if (!Utilities.isNullOrBlank(log.getLogType())) {
            initialValues.put("logType", log.getLogType());
        }
        if (!Utilities.isNullOrBlank(log.getFileId())) {
            initialValues.put("fileId", log.getFileId());
        }
        if (!Utilities.isNullOrBlank(log.getFileName())) {
            initialValues.put("fileName", log.getFileName());
        }
        if (!Utilities.isNullOrBlank(log.getFileSize())) {
            initialValues.put("fileSize", log.getFileSize());
        }
        if (!Utilities.isNullOrBlank(log.getFileDetails())) {
            initialValues.put("fileDetails", log.getFileDetails());
        }
        if (!Utilities.isNullOrBlank(log.getDownloadStatus())) {
            initialValues.put("downloadStatus", log.getDownloadStatus());
        }
        if (!Utilities.isNullOrBlank(log.getDetails())) {
            initialValues.put("details", log.getDetails());
        }
        if (!Utilities.isNullOrZeroNumber(log.getUpdatedTime())) {
            initialValues.put("updatedTime", log.getUpdatedTime());
        }

        if (!Utilities.isNullOrBlank(log.getSuchnaFile())) {
            initialValues.put("SuchnaFile", log.getSuchnaFile());
        }
        if (!Utilities.isNullOrBlank(log.getSuchnaDetails())) {
            initialValues.put("SuchnaDetails", log.getSuchnaDetails());
        }
        if (!Utilities.isNullOrBlank(log.getPravachanFile())) {
            initialValues.put("PravachanFile", log.getPravachanFile());
        }
        if (!Utilities.isNullOrBlank(log.getPravachanDetails())) {
            initialValues.put("PravachanDetails", log.getPravachanDetails());
        }
        if (!Utilities.isNullOrBlank(log.getBhajanFile())) {
            initialValues.put("BhajanFile", log.getBhajanFile());
        }
        if (!Utilities.isNullOrBlank(log.getBhajanDetails())) {
            initialValues.put("BhajanDetails", log.getBhajanDetails());
        }

        // update returns the number of rows changed, not an id. Zero means no row had this logId,
        // and only then is a new row inserted with the same values.
        long updateId = database.update("SANTSANG_LOGS", initialValues, "logId=?",
                new String[]{log.getLogId()});
        if (updateId == 0) {
            database.insert("SANTSANG_LOGS", null, initialValues);
        }
    }

    /**
     * Adds a santsangError log for the current sevakendra. The logType argument is stored in
     * fileDetails, while the log type column holds santsangError for every row written here;
     * details holds the message. A call that gets the same time value as an existing log's id
     * updates that row instead of adding one.
     */
    public void insertSantsangErrorLog(String logType, String details) {
        String sevakendraId = getSevakendras().get(0).getSevakendraId();
        SantsangLogs log = new SantsangLogs();
        log.setSkId(sevakendraId);
        log.setLogType("santsangError");
        log.setFileDetails(logType);
        log.setDetails(details);
        log.setLogId(String.valueOf(TimeDateFormat.getCurrentDateTimeLong()));
        log.setUpdatedTime(TimeDateFormat.getCurrentDateTimeLong());

        insertSantsangLogs(log);
    }

    /**
     * Adds a crashLog entry for the current sevakendra with a time-based id. Like the error log,
     * it goes through insertSantsangLogs, so it becomes a new row unless that id already exists.
     */
    public void insertSantsangCrashLog(String details) {
        String sevakendraId = getSevakendras().get(0).getSevakendraId();
        SantsangLogs log = new SantsangLogs();
        log.setSkId(sevakendraId);
        log.setLogType("crashLog");
        log.setDetails(details);
        log.setLogId(String.valueOf(TimeDateFormat.getCurrentDateTimeLong()));
        log.setUpdatedTime(TimeDateFormat.getCurrentDateTimeLong());

        insertSantsangLogs(log);
    }

    /**
     * Keeps one santsangDownload log per sevakendra and file id, and appends each status change to
     * it. The row found by the query is reused; when none exists, a new log is made with a
     * time-based id and with fileName equal to mId.
     */
    public void insertSantsangDownloadLog(String mId, String message, String error) {

        String sevakendraId = getSevakendras().get(0).getSevakendraId();
        String selectQuery = "select * from SANTSANG_LOGS where logType = 'santsangDownload' and skId = ? and fileId = ? order by updatedTime DESC";

        SantsangLogs log = null;
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(sevakendraId), String.valueOf(mId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                log = new SantsangLogs();
                log.setSkId(cursor.getString(cursor.getColumnIndex("skId")));
                log.setLogId(cursor.getString(cursor.getColumnIndex("logId")));
                log.setLogType(cursor.getString(cursor.getColumnIndex("logType")));
                log.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
                log.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                log.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
                log.setFileDetails(cursor.getString(cursor.getColumnIndex("fileDetails")));
                log.setDownloadStatus(cursor.getString(cursor.getColumnIndex("downloadStatus")));
                log.setDetails(cursor.getString(cursor.getColumnIndex("details")));
            }
            cursor.close();
        }
        if (log == null) {
            log = new SantsangLogs();
            log.setSkId(sevakendraId);
            log.setLogType("santsangDownload");
            log.setLogId(String.valueOf(TimeDateFormat.getCurrentDateTimeLong()));
            log.setUpdatedTime(TimeDateFormat.getCurrentDateTimeLong());
            log.setFileId(mId);
            log.setFileName(mId);
        }
        // Each event appends " $$ <message> Date_Time <now>" to fileDetails. Example: a first
        // downloadStarted gives " $$ downloadStarted Date_Time t1", and a later downloadFailed
        // makes it " $$ downloadStarted Date_Time t1 $$ downloadFailed Date_Time t2".
        // downloadStatus then holds the newest message.
        if (!Utilities.isNullOrBlank(log.getFileDetails())) {
            log.setFileDetails(log.getFileDetails() + " " + "$$" + " " + message + " " + "Date_Time" + " " + TimeDateFormat.getCurrentDateTime());
        } else {
            log.setFileDetails(" " + "$$" + " " + message + " " + "Date_Time" + " " + TimeDateFormat.getCurrentDateTime());
        }
        log.setDownloadStatus(message);
        log.setUpdatedTime(TimeDateFormat.getCurrentDateTimeLong());
        // details is overwritten with the error only for downloadFailed, in any letter case, with
        // a non-blank error; other messages keep the details already stored.
        if (message.equalsIgnoreCase("downloadFailed") && !Utilities.isNullOrBlank(error)) {
            log.setDetails(error);
        }

        insertSantsangLogs(log);
    }

    /**
     * Keeps one santsangPlay log per sevakendra and per TimeDateFormat.getCurrentDate() value,
     * which serves as the logId, and appends each play event to it. When the event is videoFailed
     * with a non-blank error, a separate santsangError log is also written before the play log is
     * saved.
     */
    public void insertSantsangPlayLog(String logId, String message, String category, String error) {
        String sevakendraId = getSevakendras().get(0).getSevakendraId();
        String currentDate = TimeDateFormat.getCurrentDate();

        String selectQuery = "select * from SANTSANG_LOGS where logType = 'santsangPlay' and skId = ? and logId = ? order by updatedTime DESC";

        SantsangLogs log = null;
        // currentDate is bound against logId, because new play logs take that date string as their
        // id below.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(sevakendraId), String.valueOf(currentDate)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                log = new SantsangLogs();
                log.setSkId(cursor.getString(cursor.getColumnIndex("skId")));
                log.setLogId(cursor.getString(cursor.getColumnIndex("logId")));
                log.setLogType(cursor.getString(cursor.getColumnIndex("logType")));
                log.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
                log.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                log.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
                log.setFileDetails(cursor.getString(cursor.getColumnIndex("fileDetails")));
                log.setDownloadStatus(cursor.getString(cursor.getColumnIndex("downloadStatus")));
                log.setDetails(cursor.getString(cursor.getColumnIndex("details")));
                log.setUpdatedTime(cursor.getLong(cursor.getColumnIndex("updatedTime")));
                log.setSuchnaFile(cursor.getString(cursor.getColumnIndex("SuchnaFile")));
                log.setSuchnaDetails(cursor.getString(cursor.getColumnIndex("SuchnaDetails")));
                log.setPravachanFile(cursor.getString(cursor.getColumnIndex("PravachanFile")));
                log.setPravachanDetails(cursor.getString(cursor.getColumnIndex("PravachanDetails")));
                log.setBhajanFile(cursor.getString(cursor.getColumnIndex("BhajanFile")));
                log.setBhajanDetails(cursor.getString(cursor.getColumnIndex("BhajanDetails")));
            }
            cursor.close();
        }
        // No play log exists yet for this date, so one is started with the date as its key; later
        // calls with the same date find and extend it.
        if (log == null) {
            log = new SantsangLogs();
            log.setSkId(sevakendraId);
            log.setLogType("santsangPlay");
            log.setLogId(currentDate);
        }
        String details;
        if (!Utilities.isNullOrBlank(log.getFileDetails())) {
            details = log.getFileDetails() + " " + "$$" + " " + message + " " + "Date_Time" + " " + TimeDateFormat.getCurrentDateTime();
        } else {
            details = " " + "$$" + " " + message + " " + "Date_Time" + " " + TimeDateFormat.getCurrentDateTime();
        }

        log.setFileDetails(details);
        // The category picks which extra column gets a copy of the accumulated text: Instruction
        // goes to SuchnaDetails, M to BhajanDetails, and Pravachan to PravachanDetails. The
        // matching file fields are set to an empty string, which insertSantsangLogs skips, so
        // those stored columns keep their earlier values. Each copy is the whole fileDetails
        // history, not just this category's events.
        if (!Utilities.isNullOrBlank(category)) {
            if (category.equalsIgnoreCase("Instruction")) {
                log.setSuchnaFile("");
                log.setSuchnaDetails(details);
            }
            if (category.equalsIgnoreCase("M")) {
                log.setBhajanFile("");
                log.setBhajanDetails(details);
            }
            if (category.equalsIgnoreCase("Pravachan")) {
                log.setPravachanFile("");
                log.setPravachanDetails(details);
            }
            // For Mantra, fileDetails becomes an empty string. insertSantsangLogs skips blank
            // fields, so the stored fileDetails stays as before and this event is not appended to
            // it.
            if (category.equalsIgnoreCase("Mantra")) {
                log.setFileDetails("");
            }
        }

        log.setUpdatedTime(TimeDateFormat.getCurrentDateTimeLong());
        // Only videoFailed with a non-blank error overwrites details and triggers
        // insertSantsangErrorLog with "santsangPlay" as its type; that error row is saved before
        // the play log itself.
        if (message.equalsIgnoreCase("videoFailed") && !Utilities.isNullOrBlank(error)) {
            log.setDetails(error);
            insertSantsangErrorLog("santsangPlay",error);
        }

        insertSantsangLogs(log);
    }

    /**
     * Returns every log row of the current sevakendra, of any type, in cursor order. updatedTime
     * reads as 0 when the column is NULL, and then updatedDateTime is left unset.
     */
    public ArrayList<SantsangLogs> getSantsangLogs() {
        String sevakendraId = getSevakendras().get(0).getSevakendraId();
        String selectQuery = "select * from SANTSANG_LOGS where skId = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(sevakendraId)});
        ArrayList<SantsangLogs> arrayList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SantsangLogs log = new SantsangLogs();
                log.setSkId(cursor.getString(cursor.getColumnIndex("skId")));
                log.setLogId(cursor.getString(cursor.getColumnIndex("logId")));
                log.setLogType(cursor.getString(cursor.getColumnIndex("logType")));
                log.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
                log.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                log.setFileSize(cursor.getString(cursor.getColumnIndex("fileSize")));
                log.setFileDetails(cursor.getString(cursor.getColumnIndex("fileDetails")));
                log.setDownloadStatus(cursor.getString(cursor.getColumnIndex("downloadStatus")));
                log.setDetails(cursor.getString(cursor.getColumnIndex("details")));
                log.setUpdatedTime(cursor.getLong(cursor.getColumnIndex("updatedTime")));
                log.setSuchnaFile(cursor.getString(cursor.getColumnIndex("SuchnaFile")));
                log.setSuchnaDetails(cursor.getString(cursor.getColumnIndex("SuchnaDetails")));
                log.setPravachanFile(cursor.getString(cursor.getColumnIndex("PravachanFile")));
                log.setPravachanDetails(cursor.getString(cursor.getColumnIndex("PravachanDetails")));
                log.setBhajanFile(cursor.getString(cursor.getColumnIndex("BhajanFile")));
                log.setBhajanDetails(cursor.getString(cursor.getColumnIndex("BhajanDetails")));
                if(!Utilities.isNullOrZeroNumber(log.getUpdatedTime())) {
                    log.setUpdatedDateTime(TimeDateFormat.getDateTimeFromLong(log.getUpdatedTime()));
                }
                arrayList.add(log);
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * count(*) yields one row even when nothing matches, so count is 0 when the sevakendra has no
     * logs. Like the other log methods, this throws when seva_kendra is empty.
     */
    public int getSantsangLogsCount() {
        int count = 0;
        String sevakendraId = getSevakendras().get(0).getSevakendraId();
        String selectQuery = "select count(*) from SANTSANG_LOGS where skId = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(sevakendraId)});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * With a non-blank logId, only that log is removed. A null or blank logId deletes every
     * SANTSANG_LOGS row for all sevakendras, not just the current one.
     */
    public void deleteSantsangLogs(String logId) {
        if (!Utilities.isNullOrBlank(logId)) {
            database.delete("SANTSANG_LOGS", "logId = ?", new String[]{logId});
        } else {
            database.delete("SANTSANG_LOGS", null, null);
        }
    }
}
