/*
 * Defines the on-device SQLite schema for the app's local store, kept in a single file whose name
 * and version are fixed in this class. Each table is described by a CREATE statement held in a
 * constant. onCreate runs them all when SQLiteOpenHelper finds no existing database, and onUpgrade
 * rebuilds them when the stored version is below DATABASE_VERSION. Both steps run only when some
 * caller first asks the helper for a readable or writable database. Several tables declare UNIQUE
 * or primary-key columns, and these decide whether a repeated insert replaces the old row or
 * fails.
 */
package org.vellanor.aarti.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds no database handle of its own. Callers get SQLiteDatabase objects through the inherited
 * getReadableDatabase and getWritableDatabase, and SQLiteOpenHelper runs onCreate or onUpgrade
 * inside a transaction before returning one.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Schema version compared with the version stored in the database file. Raising it, say from
	 * 30 to 31, makes the next open call onUpgrade(db, 30, 31), which empties nearly every table.
	 * Lowering it leads to onDowngrade, which this class does not override, so SQLiteOpenHelper's
	 * default throws and the open fails.
	 */
	private static final int DATABASE_VERSION = 30;
	/**
	 * File name inside the app's database directory. Changing it would start an empty database
	 * under the new name while the old file stays on disk.
	 */
	private static final String DATABASE_NAME = "OMS.db";


	/**
	 * These tables declare no foreign keys, and only IconMaster has NOT NULL columns, so rows
	 * elsewhere may hold nulls. Most columns have TEXT affinity, so numbers written to them come
	 * back as strings.
	 */
	private static final String K_TYPEMASTER = "Create Table IF NOT EXISTS K_TypeMaster(type TEXT, value TEXT, sort_order INTEGER )";
	/**
	 * K_Login has no key or uniqueness constraint, so every insert adds another row, and readers
	 * must choose or clear rows themselves. isNonPadadhikari becomes 'N' when an insert leaves it
	 * out.
	 */
	private static final String K_LOGIN = "Create Table IF NOT EXISTS K_Login( Username TEXT, Password TEXT, name TEXT, date TEXT, santsangLocation TEXT, santsangMemRegFlag TEXT, mobileNo TEXT, imageUrl TEXT, responsedate TEXT, Android_Application_Version TEXT, Android_Application_Url TEXT, LogEnable TEXT , isRegister TEXT,  DBExport TEXT, designationDetails TEXT,  appVersion TEXT,  appVersionBeta TEXT,  eventCount TEXT,  isNonPadadhikari TEXT DEFAULT 'N', annualSubPayEndDate TEXT, upcomingEventDate TEXT,  s3Path TEXT,  s3Accesskey TEXT,  s3Secret TEXT,  s3Region TEXT,  s3BucketName TEXT,  uwLPZNpvpFvf9Eh TEXT,  newsArticleImgRestrictSizeMB TEXT,  newsLatestViewArticleId TEXT,  newsArticleVideoRestrictSizeMB TEXT,  payKey TEXT,  paySalt TEXT,  merchantSecretKey TEXT, grade TEXT, memberTotal TEXT, lastGrade TEXT, lastAttended TEXT, villageId TEXT, downloadStopBeforeSantsang TEXT, downloadStartAfterSantsang TEXT, stopAttendanceAfterSantsang TEXT, s3UploadPathSatsang TEXT, s3UploadAccessKeySatsang TEXT, s3UploadSecretSatsang TEXT, areaId TEXT, areaName TEXT, santsangMemRegCount TEXT)";
	/**
	 * Every IconMaster column except notificationCount is NOT NULL, so an insert missing any other
	 * column fails with a constraint error. SQLiteDatabase.insert reports this by returning -1
	 * rather than throwing.
	 */
	private static final String CREATE_ICONMASTER = "Create Table If not Exists IconMaster ( samitiId text not null, samitiLocationId text not null, designationId text not null, Root text not null, SortOrder text not null, Name Text not null,  engName Text not null, marName Text not null, hinName Text not null, code Text not null, notificationCount Text, Status Text not null, menuGroupName Text not null, menuColourCode Text not null)";
	private static final String NOTICE = "Create Table IF NOT EXISTS Notice(samitiId Text, type TEXT, noticeId TEXT, notice TEXT, description TEXT )";
	private static final String SPECIAL_DUTY = "Create Table IF NOT EXISTS Special_Duty(pkSpecialDutyId INTEGER, specialDutyShortDescription TEXT, specialDutyLongDescription Text, specialDutyTerminationDate TEXT, samitiId TEXT, targetUnitId INTEGER, samitiName TEXT, targetName TEXT, targetUnit TEXT, achievedQuantity INTEGER, achievedDate TEXT, targetQuantity INTEGER, balanceQuantity INTEGER, approvalStatus TEXT, specialDutyTransitionStatus TEXT)";
	/**
	 * AUTOINCREMENT makes Id an alias of the rowid that never reuses a value, even after the
	 * highest row is deleted. SQLite tracks the last value handed out in its sqlite_sequence
	 * table.
	 */
	private static final String CUSTOM_SPECIAL_DUTY = "Create Table IF NOT EXISTS Custom_Special_Duty(Id INTEGER PRIMARY KEY AUTOINCREMENT,specialDutyShortDescription TEXT)";
	private static final String TARGET_UNITS = "Create Table IF NOT EXISTS Target_Units(targetId INTEGER,targetUnit TEXT,targetType TEXT)";
	/**
	 * padadhikariDesignationSerialNoNew is the only int column here, so it takes INTEGER affinity
	 * and sorts numerically. designationSerialNo is TEXT and sorts as a string, so "10" comes
	 * before "9".
	 */
	private static final String SAMITI_DETAILS = "Create Table IF NOT EXISTS Samiti_details(samitiId TEXT, samitiName TEXT, samitiKaryashetra TEXT, samitiTaluka TEXT, samitiDistrict TEXT, samitiPeeth TEXT, userSamitiId TEXT, samitiAddressId TEXT, userSamitiName TEXT, userDesignationId TEXT, userSamitiLocationId TEXT, userAppointmentId TEXT, padadhikariAppointmentId TEXT, padadhikariJangananaId TEXT, padadhikariName TEXT, padadhikariImageUrl TEXT, padadhikariDesignation TEXT, padadhikariDesignationID TEXT, padadhikariAppointmentStatus TEXT, padadhikariPrevAppointmentId TEXT, isReportSubmitted TEXT, designationSerialNo TEXT, padadhikariIDCardViewUrl TEXT, padadhikariIDCardDownloadUrl TEXT, allowAppointmentTermination TEXT, designationType TEXT, isChildAppointment TEXT, padadhikariKaryakshetraId TEXT, isShadowUser TEXT, parentSamitiLocationId TEXT, isDmsKycReq TEXT, isInactiveDonationFlag TEXT, isChildDrillable TEXT, drillableMsg TEXT, childAddressBookId TEXT, padadhikariDesignationSerialNoNew int, userSamitiLevelId TEXT, userSamitiTypeId TEXT, childParentAddressName TEXT, padadhikariMobileNo TEXT, padadhikariTerminationDate TEXT, childSamitiLocationId TEXT, isHalfTenureExp TEXT, isNominationRequired TEXT, allowReappointment TEXT )";
	private static final String PENDING_APPROVAL = "create Table IF NOT EXISTS Pending_approval(parentSamitiId TEXT,samitiId TEXT, samitiName TEXT, samitiKaryashetra TEXT, samitiTaluka TEXT, samitiDistrict TEXT, samitiState TEXT, samitiLocationId TEXT, designationId TEXT,appointmentId TEXT,designationName TEXT,newPadadhikariJangananaId TEXT,newPadadhikariProfileImage TEXT,newPadadhikariDisplayName TEXT,newPadadhikariEducation TEXT,newPadadhikariOccupation TEXT,reasonOfAppointment TEXT,reasonOfRejection TEXT,dedicatedTimingComments TEXT,typeOfApproval TEXT,oldPadadhikariJangananaId TEXT,oldPadadhikariProfileImage TEXT,oldPadadhikariDisplayName TEXT,approverSamitiId TEXT,approverSamitiLocationId TEXT,kycId TEXT,processed TEXT,isCustSamitiDsgn TEXT)";
	private static final String PENDING_COMPLAINT = "create Table IF NOT EXISTS Pending_complaint(parentSamitiId TEXT,samitiId TEXT,samitiName TEXT,samitiKaryashetra TEXT,samitiTaluka TEXT,samitiDistrict TEXT,samitiState TEXT,samitiLocationId TEXT,padadhikariName TEXT,designationId TEXT,designationName TEXT,complaintId TEXT,complaint TEXT,jnmsId TEXT,imageUrl TEXT)";
	private static final String JOB_CHART = "create Table IF NOT EXISTS Job_Chart(samitiId Text,reportingDay Text,designationId Text,id Text,text Text,type Text,option Text,ans Text)";
	private static final String PENDING_JOB_CHART = "create Table IF NOT EXISTS Pending_JobChart(parentSamitiId TEXT,samitiId TEXT,samitiName TEXT,samitiKaryashetra TEXT,samitiTaluka TEXT,samitiDistrict TEXT,samitiState TEXT,samitiLocationId TEXT,padadhikariName TEXT,jnmsId TEXT,designationId TEXT,designationName TEXT,appointmentId TEXT,reportingDay Text,reportingId Text,text Text,type Text,option Text,ans Text,imageUrl Text)";
	private static final String SCORECARD = "create Table IF NOT EXISTS Scorecard(samitiId Text,samitiLocationId Text,appointmentId Text,reportingDay Text,grade Text)";
	private static final String MEETING = "create Table IF NOT EXISTS Meeting(eventTemplateId Text,eventDesc Text,eventQuestionary Text,isLeaveReqEnabled Text,isMultiLangEvent Text,youtubeMeetingUrl_1 Text,youtubeMeetingPassword_1 Text,eventBannerUrl Text,apkOfflineDate Text,meetingDate Text,meetingStartTime Text,meetingEndTime Text,youtubeMeetingUrl Text,youtubeMeetingPassword Text,meetingType Text,zoomApikey Text,zoomApiSecret Text,zoomUserName Text,zoomPassword Text,eventType Text,zoomMeetingId Text,isMeetingActive Text,eventId Text,eventName Text,event_user_id Text,listEventSessionDTO Text,isAttendanceRequired Text,enableJoinBtnTime Text,eventWaitingDisplayMsg Text,type Text,eventProgressEnabled Text,eventProgressDuration int,eventProgressDescription Text,isSharingEnabled Text,isShowParticipantsEnabled Text,isMoreEnabled Text,isHomeEnabled Text)";
	private static final String SAMITI_LOGIN_DETAILS = "Create Table IF NOT EXISTS Samiti_login_details(samitiAddressBookName TEXT, dsgnName TEXT, dsgnType TEXT, samitiKaryashetra TEXT, samitiTaluka TEXT, samitiDistrict TEXT, samitiPeeth TEXT, samitiAddressId TEXT, userSamitiId TEXT, userDesignationId TEXT, userSamitiLocationId TEXT, allowShareOtp TEXT, levelId TEXT, sevakendraId TEXT, appointmentId TEXT, sevakendraDueDate TEXT )";
	private static final String EventDetails = "create Table IF NOT EXISTS EventDetails(pkMpngEventUserId Text,eventName Text,userDisplayName Text,eventStartDate Text,attendanceStatus Text,absntTimeSlot Text,comments Text, attendCommentHindi Text, attendCommentMarathi Text, eventId Text, provideUserCommentsFlag Text )";
	/**
	 * The table-level UNIQUE with ON CONFLICT REPLACE keeps one row per eventId and attendanceSlot
	 * pair. Inserting ("u1","slot1","e1","x") and then ("u2","slot1","e1","y") deletes the first
	 * row and keeps the second. A different slot for the same event adds a new row instead.
	 */
	private static final String ATTENDANCE_DATA = "create Table IF NOT EXISTS ATTENDANCE_DATA(eventUserId Text,attendanceSlot Text,eventId Text,attendanceType Text,UNIQUE(eventId, attendanceSlot) ON CONFLICT REPLACE)";
	private static final String SELF_CREATED_SPECIAL_DUTY = "Create Table IF NOT EXISTS Self_Created_Special_Duties(targetUnit Text, achievedQuantity INTEGER, achievedDate TEXT, approvalStatus TEXT, otherSpecialDutyName TEXT, samitiID TEXT )";
	/**
	 * The same replace rule applies, keyed on janagananaId plus samitiLocationId. Inserting one
	 * person's record for one location again overwrites the earlier row instead of duplicating it.
	 */
	private static final String SAMITI_DONATION_INACTIVE = "create table if not exists SAMITI_DONATION_INACTIVE(appointmentId Text,samitiLocationId Text,janagananaId Text,userDisplayName Text,mobileNumber Text,kycId Text,inactiveDonationDateCount INTEGER,InactiveAndBlockLastDate Text,UNIQUE(janagananaId, samitiLocationId) ON CONFLICT REPLACE)";
	private static final String MEMBER_R = "Create Table If not Exists member_r (sevakendraId Text,jangananaId Text,imei1 Text,deviceId Text,notificationId Text,datetimeInMillis Text,userImage Text,deviceType Text)";
	private static final String SEVA_KENDRA = "Create Table If not Exists seva_kendra (sevakendraId Text,sevakendraName Text,samitiId Text,peethName Text,santsangLocation Text,santsangMemRegFlag Text,santasangSubEndDate Text,samiti Text,villageName Text,talukaId Text,samitiTaluka Text,districtId Text,samitiDistrict Text)";
	private static final String SATSANG_CONFIG = "create table if not exists SATSANG_CONFIG(sevakendraId Text,sevakendraName Text,playDayOfWeek Text,langCode Text,playTimeOfDay Text,pravachanTemplate Text,grade Text,memberTotal Text,lastGrade Text,lastAttended Text)";
	/**
	 * videoId alone is unique with REPLACE, so inserting the same schedule entry again overwrites
	 * it. videoLength and timeLong are declared long, which SQLite maps to INTEGER affinity.
	 */
	private static final String SATSANG_SCHEDULE = "create table if not exists SATSANG_SCHEDULE(videoId Text,videoSize Text,videoName Text,videoChecksum Text,slotDateTime Text,slotDate Text,videoLength long,mediaType Text,langCode Text,entityType Text,category Text,timeLong long,UNIQUE(videoId) ON CONFLICT REPLACE)";
	/**
	 * Keeps one row per janaganaId. A second insert for the same id replaces the whole row,
	 * including columns the new insert leaves null.
	 */
	private static final String VIEW_REGISTERED_MEMEBERS = "create Table IF NOT EXISTS View_Registered_Members(registrationDate Text,janaganaId Text,userName Text,designationName Text,sadasyaType Text,mobileNumber Text,sevakendraId Text,isOperator Text,isReadOnlyAccess Text,designation_id Text,attendance_Operator_No_Of_Padadhikari Text,UNIQUE(janaganaId) ON CONFLICT REPLACE)";
	/**
	 * logId is a TEXT primary key with no conflict clause, so unlike the REPLACE tables, an insert
	 * with a duplicate logId is rejected. Code that needs to overwrite must use a replace or an
	 * update. A non-INTEGER primary key in SQLite still accepts NULL, so rows with a null logId
	 * are not deduplicated.
	 */
	private static final String SANTSANG_LOGS = "create Table IF NOT EXISTS SANTSANG_LOGS(updatedTime Long,skId Text,logId Text primary key,logType Text,fileName Text,fileSize Text,fileId Text,fileDetails Text,downloadStatus Text,SuchnaFile Text,SuchnaDetails Text,PravachanFile Text,PravachanDetails Text,BhajanFile Text,BhajanDetails Text,details Text)";
	/**
	 * aaratiId is likewise a TEXT primary key with no conflict clause, so a second insert with the
	 * same id fails rather than replacing the row.
	 */
	private static final String AARTI_DATA = "create Table IF NOT EXISTS AARTI_DATA(aaratiName Text,aaratiId Text primary key,samitiId Text,samiti Text,talukaId Text,samitiTaluka Text,districtId Text,samitiDistrict Text,mpin Text,isRegister Text,appVersion Text,appUrl Text,appVersionBeta Text,isNonPadadhikari Text,logEnable Text,aaratiMemRegFlag Text,aaratiLocation Text,memberTotal Text,aaratiMemRegCount Text,playDayOfWeek Text,playTimeOfDay Text,villageId Text,isSantsangConversion Text,conversionStatusMessage Text,aartiVideoTotalCount Text,lastViewedAarti Text,aartiLang Text)";
	/**
	 * AARTI_HISTORY has no key, so each recorded play becomes a new row.
	 */
	private static final String AARTI_HISTORY = "Create Table IF NOT EXISTS AARTI_HISTORY(lastPlayedArti TEXT, date TEXT, extra TEXT )";
	/**
	 * There is no key or uniqueness here either, so storing these values again adds a row rather
	 * than updating one.
	 */
	private static final String AARTI_S3 = "Create Table IF NOT EXISTS AARTI_S3(secretKeyAarti TEXT, s3SecretAarti TEXT, s3AccessKeyAarti TEXT, s3RegionAarti TEXT, s3BucketNameAarti TEXT, s3RawPathAarti TEXT )";




	// The name, factory and version arguments are ignored; the fixed database name and version are always used.
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	/**
	 * Usual constructor, needing only a Context because the name and version are constants.
	 * Constructing the helper does not open or create the file; that waits for the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	/**
	 * Called once, when the database file is first created, inside the transaction
	 * SQLiteOpenHelper opens. If any statement throws, the transaction rolls back and the stored
	 * version stays 0, so the next open runs onCreate again from the start.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The order of these statements carries no dependency, since no table references another.
		// IF NOT EXISTS lets each statement run without error even when its table is already
		// present.
		db.execSQL(K_TYPEMASTER);
		db.execSQL(K_LOGIN);
		db.execSQL(CREATE_ICONMASTER);
		db.execSQL(NOTICE);
		db.execSQL(SPECIAL_DUTY);
		db.execSQL(CUSTOM_SPECIAL_DUTY);
		db.execSQL(TARGET_UNITS);
		db.execSQL(SAMITI_DETAILS);
		db.execSQL(PENDING_APPROVAL);
		db.execSQL(PENDING_COMPLAINT);
		db.execSQL(SELF_CREATED_SPECIAL_DUTY);
		db.execSQL(JOB_CHART);
		db.execSQL(PENDING_JOB_CHART);
		db.execSQL(SCORECARD);
		db.execSQL(MEETING);
		db.execSQL(SAMITI_LOGIN_DETAILS);
		db.execSQL(EventDetails);
		db.execSQL(ATTENDANCE_DATA);
		db.execSQL(SAMITI_DONATION_INACTIVE);
		db.execSQL(MEMBER_R);
		db.execSQL(SEVA_KENDRA);
		db.execSQL(SATSANG_CONFIG);
		db.execSQL(SATSANG_SCHEDULE);
		db.execSQL(VIEW_REGISTERED_MEMEBERS);
		db.execSQL(SANTSANG_LOGS);
		db.execSQL(AARTI_DATA);
		db.execSQL(AARTI_HISTORY);
		db.execSQL(AARTI_S3);


	}
	/**
	 * oldVersion and newVersion are ignored, so any upgrade from any earlier version drops and
	 * recreates the tables. All rows in the dropped tables are lost and must be written again by
	 * other code afterward.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	

		// Each table is dropped before its CREATE runs, because CREATE ... IF NOT EXISTS alone
		// would leave the old table with its old columns in place. Dropping first is what lets
		// column changes in these constants reach an existing database.
		db.execSQL("DROP TABLE IF EXISTS K_Login");
		db.execSQL(K_LOGIN);
		db.execSQL("DROP TABLE IF EXISTS K_TypeMaster");
		db.execSQL(K_TYPEMASTER);
		db.execSQL("DROP TABLE IF EXISTS IconMaster");
		db.execSQL(CREATE_ICONMASTER);
		db.execSQL("DROP TABLE IF EXISTS Notice");
		db.execSQL(NOTICE);
		db.execSQL("DROP TABLE IF EXISTS Special_Duty");
		db.execSQL(SPECIAL_DUTY);
		db.execSQL("DROP TABLE IF EXISTS Custom_Special_Duty");
		db.execSQL(CUSTOM_SPECIAL_DUTY);
		db.execSQL("DROP TABLE IF EXISTS Target_Units");
		db.execSQL(TARGET_UNITS);
		db.execSQL("DROP TABLE IF EXISTS Samiti_details");
		db.execSQL(SAMITI_DETAILS);
		db.execSQL("DROP TABLE IF EXISTS Pending_approval");
		db.execSQL(PENDING_APPROVAL);
		db.execSQL("DROP TABLE IF EXISTS Pending_complaint");
		db.execSQL(PENDING_COMPLAINT);
		db.execSQL("DROP TABLE IF EXISTS Self_Created_Special_Duties");
		db.execSQL(SELF_CREATED_SPECIAL_DUTY);
		db.execSQL("DROP TABLE IF EXISTS Job_Chart");
		db.execSQL(JOB_CHART);
		db.execSQL("DROP TABLE IF EXISTS Pending_JobChart");
		db.execSQL(PENDING_JOB_CHART);
		db.execSQL("DROP TABLE IF EXISTS Scorecard");
		db.execSQL(SCORECARD);
		db.execSQL("DROP TABLE IF EXISTS Meeting");
		db.execSQL(MEETING);
		db.execSQL("DROP TABLE IF EXISTS Samiti_login_details");
		db.execSQL(SAMITI_LOGIN_DETAILS);
		db.execSQL("DROP TABLE IF EXISTS EventDetails");
		db.execSQL(EventDetails);
		db.execSQL("DROP TABLE IF EXISTS ATTENDANCE_DATA");
		db.execSQL(ATTENDANCE_DATA);
		db.execSQL("DROP TABLE IF EXISTS SAMITI_DONATION_INACTIVE");
		db.execSQL(SAMITI_DONATION_INACTIVE);
		db.execSQL("DROP TABLE IF EXISTS member_r");
		db.execSQL(MEMBER_R);

		// The seva_kendra, Satsang and Aarti tables follow the same drop-then-create pattern as
		// the tables above.
		db.execSQL("DROP TABLE IF EXISTS seva_kendra");
		db.execSQL(SEVA_KENDRA);
		db.execSQL("DROP TABLE IF EXISTS SATSANG_CONFIG");
		db.execSQL(SATSANG_CONFIG);
		db.execSQL("DROP TABLE IF EXISTS SATSANG_SCHEDULE");
		db.execSQL(SATSANG_SCHEDULE);
		db.execSQL("DROP TABLE IF EXISTS View_Registered_Members");
		db.execSQL(VIEW_REGISTERED_MEMEBERS);
		db.execSQL("DROP TABLE IF EXISTS SANTSANG_LOGS");
		db.execSQL(SANTSANG_LOGS);
		db.execSQL("DROP TABLE IF EXISTS AARTI_DATA");
		db.execSQL(AARTI_DATA);
		db.execSQL("DROP TABLE IF EXISTS AARTI_HISTORY");
		db.execSQL(AARTI_HISTORY);
		// No DROP precedes this CREATE, so an existing AARTI_S3 table and its rows are kept across
		// upgrades. Because the statement uses IF NOT EXISTS, a change to this table's columns
		// would not reach a database that already has it.
		db.execSQL(AARTI_S3);


	}


}
