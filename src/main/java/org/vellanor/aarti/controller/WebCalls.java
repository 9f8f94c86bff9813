/*
 * Sends JSON POST requests for login, data refresh, the registered-member list and the satsang
 * schedule, and turns each reply's STS/MSG/TKN/CONTENT envelope into map entries, database rows
 * and shared-preference values. Both login methods hand the reply to a private parser.
 * getApiResult fills the icon master, samiti-login and inactive-donation tables.
 * getSantasangApiResult also stores the login, aarti data and the Sevakendra row.
 * getIconMasterData, getViewRegisteredMemberList and getSantsangSchedule start from the first
 * stored Sevakendra, so they depend on a successful satsang login (or refresh) having written one.
 * Every request overwrites the shared Server_url and response fields, and request and reply are
 * logged only after the listed secret keys are masked.
 */
package org.vellanor.aarti.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.Sevakendra;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.AartiDataModel;
import org.vellanor.aarti.model.SamitiLoginDetails;
import org.vellanor.aarti.model.SevakendraRegiMemModel;
import org.vellanor.aarti.model.satsangschedule.SatsangModel;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Logger;
import org.vellanor.aarti.utils.Utilities;

/**
 * One instance serves many calls. Each public method overwrites Server_url and response, so after
 * a call these fields hold that call's endpoint and reply.
 */
public class WebCalls {

	Context context;
	App app;
	/**
	 * Starts as the empty string and is set by each request. The catch blocks read it to spot
	 * replies starting with "110", and the String-returning methods return it, so after a failed
	 * call it can still hold an earlier reply.
	 */
	String response = "";
	Utilities utilities;
	DBAdapter db;
	static final String tag = "WebCalls";
	public static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Each public method sets this endpoint before posting. Callers cannot choose the address.
	 */
	public String Server_url = "";
	/**
	 * The app's private preferences file. This class writes the keys Authorization, BLOCKED_USER,
	 * memberSid and memberSidName to it.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * JSON keys whose values are replaced by asterisks before a request or reply is logged. Add a
	 * key here when a new secret field is sent or returned.
	 */
	private static final String[] LOG_MASKED_KEYS = { "mpin", "TKN", "s3Accesskey", "s3Secret", "uwLPZNpvpFvf9Eh",
			"payKey", "paySalt", "merchantSecretKey", "s3UploadAccessKeySatsang", "s3UploadSecretSatsang" };

	/**
	 * Parses the text as a JSON object, masks it in place and re-serialises it. For example
	 * {"STS":"200","TKN":"abc","CONTENT":{"mpin":"1234"}} becomes
	 * {"STS":"200","TKN":"****","CONTENT":{"mpin":"****"}}. Null gives null.
	 */
	private static String maskForLog(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			maskJson(obj);
			return obj.toString();
		} catch (JSONException e) {
			// Text that is not a JSON object, such as a top-level array or a plain "110..." reply,
			// is returned unchanged. Logging a non-JSON reply therefore still works.
			return json;
		}
	}

	/**
	 * Walks objects and arrays to any depth. Other values, including strings that themselves
	 * contain JSON text, are left as they are, so keys inside such strings are not masked.
	 */
	private static void maskJson(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject obj = (JSONObject) value;
			// The listed keys are replaced before the key iterator is created. Each put only swaps
			// the value of an existing key, and the recursion then meets a plain string there and
			// does nothing.
			for (String key : LOG_MASKED_KEYS) {
				if (obj.has(key)) {
					obj.put(key, "****");
				}
			}
			// Recurses into every value of this object, so a masked key is found whether it sits
			// at the top level or inside CONTENT or a list entry.
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				maskJson(obj.opt(keys.next()));
			}
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				maskJson(array.opt(i));
			}
		}
	}

	/**
	 * The application context is cast to App, so this class only works inside that application.
	 * The database adapter and the preferences come from it once and are shared by every call on
	 * this instance.
	 */
	public WebCalls(Context context) {
		this.context = context;
		utilities = new Utilities(context);
		this.app = (App) context.getApplicationContext();
		db = app.getDb();
		sharedPreferences = app.getApplicationContext().getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);

	}

	/**
	 * Authenticates with the given mpin, id and imei, posting a fixed device id, device type and
	 * notification id plus the app version. The reply's meaning is decided by getApiResult. The
	 * map always gets Status and MSG on failure, but a 200 reply with empty CONTENT comes back as
	 * an empty map.
	 */
	public HashMap<String, String> getLogin(Context mContext, String username, String imei, String password,
											final String url, String appVersion) {
		Server_url = "https://oms.organization.example/OMSMob/aartiReg/aartiAuthenticate.json";

		String string = "";
		HashMap<String, String> hash = new HashMap<String, String>();

		try {

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("mpin", password);
			jsonBody.put("aaratiId", username);
			jsonBody.put("imei1", imei);
			jsonBody.put("deviceId", "12:34:56:78:91:20");
			jsonBody.put("deviceType", "Android");
			jsonBody.put("notificationId", "1234567890");
			jsonBody.put("apkVersion", appVersion);
			string = jsonBody.toString();

			// Both log lines pass through maskForLog, so the mpin in the request and the token and
			// keys in the reply are written as asterisks.
			Logger.addlog(mContext, "Login Request: " + maskForLog(string), db);
			response = HttpRequest.sendPostRequestJSON(context, Server_url, string.getBytes());
			Logger.addlog(mContext, "Login  Response: " + maskForLog(response), db);
			// getApiResult also writes the icon master, samiti-login and inactive-donation tables
			// and the preferences. Those side effects happen before the map returns.
			hash = getApiResult(response);

		} catch (Exception e) {
			// A reply text starting with "110" is reported as the bare code "110" in both Status
			// and MSG. Any other failure gets the fixed code 105 message.
			if (response != null && response.startsWith("110")) {
				hash.put("Status", String.valueOf(110));
				hash.put("MSG", String.valueOf(110));
			} else {

				hash.put("Status",
						"HTTP Error: GPRS Access Denied. Please restart application. Error Code : 105.");
				hash.put("MSG",
						"HTTP Error: GPRS Access Denied. Please restart application. Error Code : 105.");
			}
		}
		return hash;
	}

	/**
	 * Santsang Login
	 */
	public HashMap<String, String> getSantsangLogin(Context mContext, String username,
													String password, String appVersionName) {
		// Satsang login posts the same body as getLogin, with the imei read from the device and
		// with model, manufacturer and SDK level added. The reply goes to getSantasangApiResult,
		// which stores the Sevakendra row the later fetch methods read.
		Server_url = "https://oms.organization.example/OMSMob/aartiReg/aartiAuthenticate.json";

		String string = "";
		HashMap<String, String> hash = new HashMap<>();

		try {

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("mpin", password);
			jsonBody.put("aaratiId", username);
			jsonBody.put("imei1", Utilities.getImeiNo(context));
			jsonBody.put("deviceId", "12:34:56:78:91:20");
			jsonBody.put("deviceType", "Android");
			jsonBody.put("notificationId", "1234567890");
			jsonBody.put("apkVersion", appVersionName);
			jsonBody.put("modelNumber", Build.MODEL);
			jsonBody.put("manufacturer", Build.MANUFACTURER);
			jsonBody.put("androidVersion", Build.VERSION.SDK_INT);
			string = jsonBody.toString();

			Logger.addlog(mContext, "Login Request: " + maskForLog(string), db);
			response = HttpRequest.sendPostRequestJSON(context, Server_url, string.getBytes());
			Logger.addlog(mContext, "Login  Response: " + maskForLog(response), db);
			// On STS 200 this parse has already saved the login, aarti data, icon menu and
			// Sevakendra rows and the memberSid preferences by the time the map returns.
			hash = getSantasangApiResult(response);

		} catch (Exception e) {
			if (response != null && response.startsWith("110")) {

				hash.put("Status", String.valueOf(110));
				hash.put("MSG", String.valueOf(110));
			} else {

				hash.put("Status",
						"HTTP Error: GPRS Access Denied. Please restart application. Error Code : 105.");
				hash.put("MSG",
						"HTTP Error: GPRS Access Denied. Please restart application. Error Code : 105.");
			}
		}
		return hash;
	}

	/**
	 * Refreshes the stored account using the id of the first local Sevakendra and the saved
	 * password, then stores the reply. It returns the raw reply text, or the current response
	 * field if anything throws.
	 */
	public String getIconMasterData(Context mContext) {
		Server_url = "https://oms.organization.example/OMSMob/config/aartiRefresh.json";
		String string = "";
		try {
			// get(0) throws when no Sevakendra is stored. The outer catch swallows that, so no
			// request is sent and the previous response value is returned.
			Sevakendra sevakendra = db.getSevakendras().get(0);
			String aartiId = sevakendra.getSevakendraId();
			String mpin = db.getCurrentLogin().getPassword();

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("aaratiId", aartiId);
			String imei = Utilities.getImeiNo(mContext);
			jsonBody.put("imei1", imei);
			jsonBody.put("mpin", mpin);
			jsonBody.put("deviceId", "12:34:56:78:91:20");
			jsonBody.put("deviceType", "Android");
			jsonBody.put("apkVersion", "1.0.5");
			jsonBody.put("notificationId", "1234567890");

			string = jsonBody.toString();

			Logger.addlog(mContext, "IconMaster Request: " + maskForLog(string), db);
			response = HttpRequest.sendPostRequestJSON(mContext, Server_url, string.getBytes());
			Logger.addlog(mContext, "IconMaster  Response: " + maskForLog(response), db);

			// The reply is parsed by the satsang parser, which itself writes login, aarti, menu
			// and Sevakendra rows before the map is checked below.
			HashMap<String, String> hashMap = getSantasangApiResult(response);

			// Only a parsed STS 200 with non-empty CONTENT sets Status to "Success". Error codes,
			// and a 200 reply with empty CONTENT, skip the extra writes.
			if (hashMap != null && hashMap.get("Status") != null && hashMap.get("Status").equalsIgnoreCase("Success")) {
				String password = hashMap.get("mpin");
				// Writes login data again, this time keyed by the locally stored aartiId rather
				// than the id in the reply. Keys the parser never puts, such as name or imageUrl,
				// are passed as null.
				db.createLogindata(aartiId, password, hashMap.get("name"),
						hashMap.get("imageUrl"), hashMap.get("mpin"), hashMap.get("mobileNo"), hashMap.get("appVersion"),
						hashMap.get("appUrl"), hashMap.get("logEnable"), hashMap.get("dbExport"),
						hashMap.get("isRegister"), hashMap.get("appVersionBeta"), hashMap.get("eventCount"),
						hashMap.get("isNonPadadhikari"), hashMap.get("upcomingEventDate"),
						hashMap.get("annualSubPayEndDate"), hashMap.get("s3Path"), hashMap.get("s3Accesskey"),
						hashMap.get("s3Secret"), hashMap.get("s3Region"), hashMap.get("s3BucketName"),
						hashMap.get("uwLPZNpvpFvf9Eh"), hashMap.get("newsArticleImgRestrictSizeMB"),
						hashMap.get("newsArticleVideoRestrictSizeMB"), hashMap.get("newsLatestViewArticleId"),
						hashMap.get("santsangLocation"), hashMap.get("santsangMemRegFlag"), hashMap.get("payKey"),
						hashMap.get("paySalt"), hashMap.get("merchantSecretKey"), hashMap.get("grade"),
						hashMap.get("memberTotal"), hashMap.get("lastGrade"), hashMap.get("lastAttended"),
						hashMap.get("downloadStopBeforeSantsang"), hashMap.get("downloadStartAfterSantsang"),
						hashMap.get("stopAttendanceAfterSantsang"), hashMap.get("s3UploadPathSatsang"),
						hashMap.get("s3UploadAccessKeySatsang"), hashMap.get("s3UploadSecretSatsang"),
						hashMap.get("santsangMemRegCount"), hashMap.get("villageId"), hashMap.get("areaName"),
						hashMap.get("areaId"));
				// Copies the aarti-specific fields from the parsed map into a model and stores it.
				// All values are strings exactly as the parser read them.
				AartiDataModel model = new AartiDataModel();
				model.setAaratiName(hashMap.get("aaratiName"));
				model.setAartiLang(hashMap.get("aartiLang"));
				model.setLastViewedAarti(hashMap.get("lastViewedAarti"));
				model.setVillageId(hashMap.get("villageId"));
				model.setPlayTimeOfDay(hashMap.get("playTimeOfDay"));
				model.setPlayDayOfWeek(hashMap.get("playDayOfWeek"));
				model.setAaratiMemRegCount(hashMap.get("aaratiMemRegCount"));
				model.setAaratiLocation(hashMap.get("aaratiLocation"));
				model.setAaratiMemRegFlag(hashMap.get("aaratiMemRegFlag"));
				model.setIsNonPadadhikari(hashMap.get("isNonPadadhikari"));
				model.setAppUrl(hashMap.get("appUrl"));
				model.setAppVersion(hashMap.get("appVersion"));
				model.setIsRegister(hashMap.get("isRegister"));
				model.setSamitiDistrict(hashMap.get("samitiDistrict"));
				model.setDistrictId(hashMap.get("districtId"));
				model.setSamitiTaluka(hashMap.get("samitiTaluka"));
				model.setSamiti(hashMap.get("samiti"));
				model.setTalukaId(hashMap.get("talukaId"));
				model.setSamitiId(hashMap.get("samitiId"));
				model.setAaratiId(hashMap.get("aaratiId"));
				model.setIsSantsangConversion(hashMap.get("isSantsangConversion"));
				model.setConversionStatusMessage(hashMap.get("conversionStatusMessage"));
				model.setAartiVideoTotalCount(hashMap.get("aartiVideoTotalCount"));
				db.createAaratiData(model);
			}

		} catch (Exception e) {
			e.toString();
		}
		// The raw reply is returned whatever the status, so callers must parse STS themselves.
		return response;
	}

	/**
	 * Parses a login reply by its trimmed STS code. 200 with CONTENT stores data and returns
	 * "Success" plus the account fields. 201 clears the login rows. 505, 506 and 507 map to
	 * localized messages, and 512 handles blocked donation users. Any other code passes the server
	 * MSG through.
	 */
	private HashMap<String, String> getApiResult(String response) {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		try {
			// The blocked flag is cleared before any parsing, so it stays true only when the 512
			// branch below sets it again.
			sharedPreferences.edit().putBoolean("BLOCKED_USER", false).apply();
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("STS");
			String message = jsonObject.optString("MSG");
			String auth_token = jsonObject.optString("TKN");

			Log.d("LoginWebCall", maskForLog(response));
			// STS is compared as text after trimming, so " 200" and "200" are treated alike. A
			// missing STS becomes the empty string and falls to the final else.
			if (status.trim().equals("200")) {

				String content = jsonObject.optString("CONTENT");
				// When CONTENT is empty, nothing is stored and the map is returned with no Status
				// key at all.
				if (content != null && content != "null" && content != "" && content.length() != 0) {

					// The TKN value is saved as the Authorization preference only on a 200 reply
					// with content, so a failed login leaves the previous token in place.
					sharedPreferences.edit().putString("Authorization", auth_token).apply();
					sharedPreferences.edit().putBoolean("BLOCKED_USER", false).apply();
					Log.d("ContentValues", "getLogin: token updated");
					// From here jsonObject is the parsed CONTENT, not the outer envelope. Every
					// later optString, including MSG below, reads inside CONTENT.
					jsonObject = new JSONObject(content);
					String sevakendraId = jsonObject.optString("aaratiId");
					String sevakendraName = jsonObject.optString("name");
					String imageUrl = jsonObject.optString("imageUrl");
					String mpin = jsonObject.optString("mpin");
					String mobileNo = jsonObject.optString("mobileNo");
					String appVersion = jsonObject.optString("appVersion");
					String appVersionBeta = jsonObject.optString("appVersionBeta");
					String appUrl = jsonObject.optString("appUrl");
					String logEnable = jsonObject.optString("logEnable");
					String dbExport = jsonObject.optString("dbExport");
					String isRegister = jsonObject.optString("isRegister");
					String eventCount = jsonObject.optString("eventCount");
					String isNonPadadhikari = jsonObject.optString("isNonPadadhikari");
					String upcomingEventDate = jsonObject.optString("upcomingEventDate");
					String annualSubPayEndDate = jsonObject.optString("annualSubPayEndDate");
					String s3Path = jsonObject.optString("s3Path");
					String s3Accesskey = jsonObject.optString("s3Accesskey");
					String s3Secret = jsonObject.optString("s3Secret");
					String s3Region = jsonObject.optString("s3Region");
					String s3BucketName = jsonObject.optString("s3BucketName");
					String uwLPZNpvpFvf9Eh = jsonObject.optString("uwLPZNpvpFvf9Eh");
					String newsArticleImgRestrictSizeMB = jsonObject.optString("newsArticleImgRestrictSizeMB");
					String newsArticleVideoRestrictSizeMB = jsonObject.optString("newsArticleVideoRestrictSizeMB");
					String newsLatestViewArticleId = jsonObject.optString("newsLatestViewArticleId");
					String santsangMemRegCount = jsonObject.optString("santsangMemRegCount");
					String isSantsangConversion = jsonObject.optString("isSantsangConversion");
					String conversionStatusMessage = jsonObject.optString("conversionStatusMessage");
					String aartiVideoTotalCount = jsonObject.optString("aartiVideoTotalCount");

					// The icon table is cleared only when menuList is a non-empty array. An absent
					// or empty list keeps the previously stored menu.
					if (jsonObject.has("menuList")) {
						JSONArray menuJsonArray = jsonObject.optJSONArray("menuList");
						if (menuJsonArray != null && menuJsonArray.length() > 0) {
							db.deleteIconMaster();
							for (int i = 0; i < menuJsonArray.length(); i++) {
								// Each entry is cast to JSONObject. A non-object entry throws
								// ClassCastException, which escapes this method's JSONException
								// handler.
								JSONObject menuItem = (JSONObject) menuJsonArray.get(i);
								String samitiCode = menuItem.optString("samitiId");
								String samitiLevelId = "";
								String samitiLocationId = menuItem.optString("samitiLocationId");
								String designationId = menuItem.optString("designationId");
								String root = menuItem.optString("root");
								String order = menuItem.optString("order");
								String menuStatus = menuItem.optString("status");
								String name = menuItem.optString("name");
								String engName = menuItem.optString("engName");
								String marName = menuItem.optString("marName");
								String hinName = menuItem.optString("hinName");
								String code = menuItem.optString("code");
								String menuGroupName = menuItem.optString("menuGroupName");
								String menuColourCode = menuItem.optString("menuColourCode");
								String notificationCount;
								// An absent count, the text "null" or an empty value is stored as
								// "0". Otherwise the server's text is kept as is, so
								// {"notificationCount":3} stores "3".
								if (menuItem.has("notificationCount") && (!TextUtils.equals(
										menuItem.optString("notificationCount"), "null")
										&& !TextUtils.equals(menuItem.optString("notificationCount"), ""))) {
									notificationCount = menuItem.optString("notificationCount");
								} else {
									notificationCount = "0";
								}
								db.insertIconMasterData(samitiCode, samitiLevelId, "", root, order, menuStatus, name,
										engName, marName, hinName, code, menuGroupName, menuColourCode,
										notificationCount);
							}
						}
					}

					// Same replace pattern as the menu: the samiti-login table is cleared and
					// refilled only when designationDetails is a non-empty array.
					if (jsonObject.has("designationDetails")) {
						final JSONArray samitiJsonArray = jsonObject.optJSONArray("designationDetails");
						if (samitiJsonArray != null && samitiJsonArray.length() > 0) {
							db.deleteSamitiLoginData(); // Every time delete
							// and
							// insert data
							if (content.length() > 0) {
								for (int j = 0; j < samitiJsonArray.length(); j++) {
									SamitiLoginDetails model = new SamitiLoginDetails();
									JSONObject jsonObjectSamiti = (JSONObject) samitiJsonArray.get(j);
									String samitiAddressBookName = jsonObjectSamiti.optString("samitiAddressBookName");
									String dsgnName = jsonObjectSamiti.optString("dsgnName");
									String dsgnType = jsonObjectSamiti.optString("dsgnType");
									String samitiKaryashetra = jsonObjectSamiti.optString("samitiKaryashetra");
									String samitiTaluka = jsonObjectSamiti.optString("samitiTaluka");
									String samitiDistrict = jsonObjectSamiti.optString("samitiDistrict");
									String samitiPeeth = jsonObjectSamiti.optString("samitiPeeth");
									String samitiAddressId = jsonObjectSamiti.optString("samitiAddressId");
									String userSamitiId = jsonObjectSamiti.optString("userSamitiId");
									String userDesignationId = jsonObjectSamiti.optString("userDesignationId");
									String userSamitiLocationId = jsonObjectSamiti.optString("userSamitiLocationId");
									String allowShareOtp = jsonObjectSamiti.optString("allowShareOtp");
									String levelId = jsonObjectSamiti.optString("levelId");
									String samitiSevakendraId = jsonObjectSamiti.optString("sevakendraId");
									String sevakendraDueDate = jsonObjectSamiti.optString("sevakendraDueDate");
									String appointmentId = jsonObjectSamiti.optString("appointmentId");

									db.createSamitiLogindata(samitiAddressBookName, dsgnName, dsgnType,
											samitiKaryashetra, samitiTaluka, samitiDistrict, samitiPeeth,
											samitiAddressId, userSamitiId, userDesignationId, userSamitiLocationId,
											allowShareOtp, levelId, samitiSevakendraId, sevakendraDueDate, appointmentId);
								}
							}
						}
					}

					// The inactive-donation table is cleared on every successful login, even when
					// the reply lists no inactive users. After a login it holds exactly the users
					// in this reply.
					db.deleteInactiveDonationUser();
					if (jsonObject.has("donationUserInactiveDetails")) {
						final JSONArray inactiveUsersJsonArray = jsonObject.optJSONArray("donationUserInactiveDetails");
						// Because jsonObject now points at CONTENT, this MSG comes from inside
						// CONTENT. It overrides the map's MSG only when at least one inactive user
						// is stored, alongside hasInactiveUser "y".
						String message_inactive = jsonObject.optString("MSG");
						if (inactiveUsersJsonArray != null && inactiveUsersJsonArray.length() > 0) {
							for (int i = 0; i < inactiveUsersJsonArray.length(); i++) {
								JSONObject inactiveUser = inactiveUsersJsonArray.getJSONObject(i);
								db.insertDonationInactiveUser(inactiveUser);
							}
							hashMap.put("hasInactiveUser", "y");
							hashMap.put("MSG", message_inactive);
						}
					}

					// The id is returned under the key sevakendraId although the reply field is
					// aaratiId. Callers read these map keys, not the JSON names.
					hashMap.put("Status", "Success");
					hashMap.put("sevakendraId", sevakendraId);
					hashMap.put("name", sevakendraName);
					hashMap.put("imageUrl", imageUrl);
					hashMap.put("mpin", mpin);
					hashMap.put("mobileNo", mobileNo);
					hashMap.put("appVersion", appVersion);
					hashMap.put("appVersionBeta", appVersionBeta);
					hashMap.put("appUrl", appUrl);
					hashMap.put("logEnable", logEnable);
					hashMap.put("dbExport", dbExport);
					hashMap.put("isRegister", isRegister);
					hashMap.put("eventCount", eventCount);
					hashMap.put("isNonPadadhikari", isNonPadadhikari);
					hashMap.put("upcomingEventDate", upcomingEventDate);
					hashMap.put("annualSubPayEndDate", annualSubPayEndDate);
					hashMap.put("s3Path", s3Path);
					hashMap.put("s3Accesskey", s3Accesskey);
					hashMap.put("s3Secret", s3Secret);
					hashMap.put("s3Region", s3Region);
					hashMap.put("s3BucketName", s3BucketName);
					hashMap.put("uwLPZNpvpFvf9Eh", uwLPZNpvpFvf9Eh);
					hashMap.put("newsArticleImgRestrictSizeMB", newsArticleImgRestrictSizeMB);
					hashMap.put("newsArticleVideoRestrictSizeMB", newsArticleVideoRestrictSizeMB);
					hashMap.put("newsLatestViewArticleId", newsLatestViewArticleId);
					hashMap.put("santsangMemRegCount", santsangMemRegCount);
					hashMap.put("isSantsangConversion", isSantsangConversion);
					hashMap.put("conversionStatusMessage", conversionStatusMessage);
					hashMap.put("aartiVideoTotalCount", aartiVideoTotalCount);

				}

			} else if (status.trim().equals("201")) {
				// Code 201 deletes the stored login rows and returns the server message as both
				// Status and MSG.
				db.deleteRowsLogin();
				hashMap.put("Status", message);
				hashMap.put("MSG", message);

			} else if (status.trim().equals("505")) {
				// Codes 505, 506 and 507 replace the server message with the app's own localized
				// strings.
				hashMap.put("Status", context.getString(R.string.error_code_505_msg));
				hashMap.put("MSG", context.getString(R.string.error_code_505_msg));

			} else if (status.trim().equals("506")) {
				hashMap.put("Status", context.getString(R.string.error_code_506_msg));
				hashMap.put("MSG", context.getString(R.string.error_code_506_msg));

			} else if (status.trim().equals("507")) {
				hashMap.put("Status", context.getString(R.string.error_code_507_msg));
				hashMap.put("MSG", context.getString(R.string.error_code_507_msg));

			} else if (status.trim().equals("512")) {
				// Code 512 reparses the whole reply. CONTENT must be a JSON object holding
				// donationUserBlockedDetails; otherwise the map stays empty.
				JSONObject blockedReply = new JSONObject(response);
				if (blockedReply.has("CONTENT")) {
					if (blockedReply.opt("CONTENT") instanceof JSONObject) {
						db.deleteInactiveDonationUser();
						JSONObject content = blockedReply.optJSONObject("CONTENT");
						if (content.has("donationUserBlockedDetails")) {
							// A blocked user is reported to callers as Status "507" with an empty
							// MSG. The BLOCKED_USER preference is set to true and the login rows
							// are deleted before the blocked users are written to the
							// inactive-donation table.
							hashMap.put("Status", "507");
							hashMap.put("MSG", "");
							sharedPreferences.edit().putBoolean("BLOCKED_USER", true).apply();
							db.deleteRowsLogin();
							JSONArray inactiveUser = content.getJSONArray("donationUserBlockedDetails");
							for (int i = 0; i < inactiveUser.length(); i++) {
								JSONObject user = inactiveUser.getJSONObject(i);
								db.insertDonationInactiveUser(user);
							}

						}
					}
				}
			} else {
				// Any other code, such as 500 here, returns the server message unchanged in both
				// keys.
				hashMap.put("Status", message);
				hashMap.put("MSG", message);
			}
		} catch (JSONException je) {
			// A reply that is not valid JSON ends here. Text starting with "110" gives Status
			// "110", and anything else, including an empty reply, gives the code 105 service
			// message.
			je.printStackTrace();
			if (response != null && response.startsWith("110")) {
				hashMap.put("Status", String.valueOf(110));
				hashMap.put("MSG", String.valueOf(110));
			} else {

				hashMap.put("Status",
						"Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.");
				hashMap.put("MSG",
						"Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.");

			}
		}
		return hashMap;
	}

	/**
	 * Satsang counterpart of getApiResult. On 200 with CONTENT it stores the login, aarti data,
	 * icon menu and a Sevakendra row, and returns "Success". It maps 500 to the incorrect-mpin
	 * string and, for 512, returns an empty map.
	 */
	private HashMap<String, String> getSantasangApiResult(String response) {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		try {
			// The blocked flag is reset first, and nothing in this method sets it back to true.
			sharedPreferences.edit().putBoolean("BLOCKED_USER", false).apply();
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.optString("STS");
			String message = jsonObject.optString("MSG");
			String auth_token = jsonObject.optString("TKN");

			Log.d("LoginWebCall", maskForLog(response));
			if (status.trim().equals("200")) {

				String content = jsonObject.optString("CONTENT");
				// An empty CONTENT on a 200 reply returns an empty map, and no rows or preferences
				// are written.
				if (content != null && content != "null" && content != "" && content.length() != 0) {

					sharedPreferences.edit().putString("Authorization", auth_token).apply();
					sharedPreferences.edit().putBoolean("BLOCKED_USER", false).apply();
					Log.d("ContentValues", "getLogin: token updated");
					jsonObject = new JSONObject(content);
					// The aaratiId and aaratiName of the reply become the Sevakendra id and name
					// stored below and returned as sevakendraId and sevakendraName.
					String sevakendraId = jsonObject.optString("aaratiId");
					String sevakendraName = jsonObject.optString("aaratiName");

					String samitiId = jsonObject.optString("samitiId");
					String samiti = jsonObject.optString("samiti");
					String talukaId = jsonObject.optString("talukaId");
					String samitiTaluka = jsonObject.optString("samitiTaluka");
					String districtId = jsonObject.optString("districtId");
					String samitiDistrict = jsonObject.optString("samitiDistrict");
					String isNonPadadhikari = jsonObject.optString("isNonPadadhikari");
					String mpin = jsonObject.optString("mpin");
					// The reply field is read as santasangSubEndDate and stored as the
					// Sevakendra's subscription end date.
					String santsangSubEndDate = jsonObject.optString("santasangSubEndDate");
					String isRegister = jsonObject.optString("isRegister");
					String appVersion = jsonObject.optString("appVersion");
					String appUrl = jsonObject.optString("appUrl");
					String s3Path = jsonObject.optString("s3Path");
					String s3Accesskey = jsonObject.optString("s3Accesskey");
					String s3Secret = jsonObject.optString("s3Secret");
					String s3Region = jsonObject.optString("s3Region");
					String s3BucketName = jsonObject.optString("s3BucketName");
					String uwLPZNpvpFvf9Eh = jsonObject.optString("uwLPZNpvpFvf9Eh");
					String appVersionBeta = jsonObject.optString("appVersionBeta");
					String peethName = jsonObject.optString("peethName");

					String logEnable = jsonObject.optString("logEnable");
					String santsangMemRegFlag = jsonObject.optString("santsangMemRegFlag");
					String santsangLocation = jsonObject.optString("santsangLocation");
					String payKey = jsonObject.optString("payKey");
					String paySalt = jsonObject.optString("paySalt");
					String merchantSecretKey = jsonObject.optString("merchantSecretKey");
					String grade = jsonObject.optString("grade");
					String memberTotal = jsonObject.optString("memberTotal");
					String lastGrade = jsonObject.optString("lastGrade");
					String lastAttended = jsonObject.optString("lastAttended");
					String downloadStopBeforeSantsang = jsonObject.optString("downloadStopBeforeSantsang");
					String downloadStartAfterSantsang = jsonObject.optString("downloadStartAfterSantsang");
					String stopAttendanceAfterSantsang = jsonObject.optString("stopAttendanceAfterSantsang");
					String s3UploadPathSatsang = jsonObject.optString("s3UploadPathSatsang");
					String s3UploadAccessKeySatsang = jsonObject.optString("s3UploadAccessKeySatsang");
					String s3UploadSecretSatsang = jsonObject.optString("s3UploadSecretSatsang");
					String santsangMemRegCount = jsonObject.optString("santsangMemRegCount");
					String villageId = jsonObject.optString("villageId");
					String areaName = jsonObject.optString("areaName");
					String areaId = jsonObject.optString("areaId");
					String villageName = jsonObject.optString("villageName");
					String isSantsangConversion = jsonObject.optString("isSantsangConversion");
					String conversionStatusMessage = jsonObject.optString("conversionStatusMessage");
					String aartiVideoTotalCount = jsonObject.optString("aartiVideoTotalCount");

					// These entries exist so that createLogindata below can read them back from
					// the map.
					hashMap.put("isSantsangConversion", isSantsangConversion);
					hashMap.put("conversionStatusMessage", conversionStatusMessage);
					hashMap.put("aartiVideoTotalCount", aartiVideoTotalCount);
					hashMap.put("s3Path", s3Path);
					hashMap.put("s3Accesskey", s3Accesskey);
					hashMap.put("s3Secret", s3Secret);
					hashMap.put("s3Region", s3Region);
					hashMap.put("s3BucketName", s3BucketName);
					hashMap.put("uwLPZNpvpFvf9Eh", uwLPZNpvpFvf9Eh);

					hashMap.put("logEnable", logEnable);
					hashMap.put("santsangLocation", santsangLocation);
					hashMap.put("santsangMemRegFlag", santsangMemRegFlag);
					hashMap.put("payKey", payKey);
					hashMap.put("paySalt", paySalt);
					hashMap.put("merchantSecretKey", merchantSecretKey);
					hashMap.put("appVersion", appVersion);
					hashMap.put("appVersionBeta", appVersionBeta);
					hashMap.put("appUrl", appUrl);
					hashMap.put("grade", grade);
					hashMap.put("memberTotal", memberTotal);
					hashMap.put("lastGrade", lastGrade);
					hashMap.put("lastAttended", lastAttended);
					hashMap.put("downloadStopBeforeSantsang", downloadStopBeforeSantsang);
					hashMap.put("downloadStartAfterSantsang", downloadStartAfterSantsang);
					hashMap.put("stopAttendanceAfterSantsang", stopAttendanceAfterSantsang);
					hashMap.put("s3UploadPathSatsang", s3UploadPathSatsang);
					hashMap.put("s3UploadAccessKeySatsang", s3UploadAccessKeySatsang);
					hashMap.put("s3UploadSecretSatsang", s3UploadSecretSatsang);
					hashMap.put("santsangMemRegCount", santsangMemRegCount);
					hashMap.put("villageId", villageId);
					hashMap.put("areaName", areaName);
					hashMap.put("areaId", areaId);

					// This second block repeats some keys, such as villageId, appUrl and mpin.
					// Both read the same CONTENT field, so the later put stores the same value.
					hashMap.put("aaratiName", jsonObject.optString("aaratiName"));
					hashMap.put("aartiLang", jsonObject.optString("aartiLang"));
					hashMap.put("lastViewedAarti", jsonObject.optString("lastViewedAarti"));
					hashMap.put("villageId", jsonObject.optString("villageId"));
					hashMap.put("playTimeOfDay", jsonObject.optString("playTimeOfDay"));
					hashMap.put("playDayOfWeek", jsonObject.optString("playDayOfWeek"));
					hashMap.put("aaratiMemRegCount", jsonObject.optString("aaratiMemRegCount"));
					hashMap.put("aaratiLocation", jsonObject.optString("aaratiLocation"));
					hashMap.put("aaratiMemRegFlag", jsonObject.optString("aaratiMemRegFlag"));
					hashMap.put("isNonPadadhikari", jsonObject.optString("isNonPadadhikari"));
					hashMap.put("appUrl", jsonObject.optString("appUrl"));
					hashMap.put("appVersion", jsonObject.optString("appVersion"));
					hashMap.put("isRegister", jsonObject.optString("isRegister"));
					hashMap.put("mpin", jsonObject.optString("mpin"));
					hashMap.put("samitiDistrict", jsonObject.optString("samitiDistrict"));
					hashMap.put("districtId", jsonObject.optString("districtId"));
					hashMap.put("samitiTaluka", jsonObject.optString("samitiTaluka"));
					hashMap.put("talukaId", jsonObject.optString("talukaId"));
					hashMap.put("samiti", jsonObject.optString("samiti"));
					hashMap.put("samitiId", jsonObject.optString("samitiId"));
					hashMap.put("aaratiId", jsonObject.optString("aaratiId"));
					hashMap.put("isSantsangConversion", jsonObject.optString("isSantsangConversion"));
					hashMap.put("conversionStatusMessage", jsonObject.optString("conversionStatusMessage"));
					hashMap.put("aartiVideoTotalCount", jsonObject.optString("aartiVideoTotalCount"));

					// The menu is replaced only when menuList is a non-empty array. Each row is
					// tied to the samitiId from CONTENT rather than to a per-entry id.
					if (jsonObject.has("menuList")) {
						JSONArray menuJsonArray = jsonObject.optJSONArray("menuList");
						if (menuJsonArray != null && menuJsonArray.length() > 0) {
							db.deleteIconMaster();
							for (int i = 0; i < menuJsonArray.length(); i++) {
								JSONObject menuItem = (JSONObject) menuJsonArray.get(i);
								String root = menuItem.optString("root");
								String order = menuItem.optString("order");
								String menuStatus = menuItem.optString("status");
								String name = menuItem.optString("name");
								String engName = menuItem.optString("engName");
								String marName = menuItem.optString("marName");
								String hinName = menuItem.optString("hinName");
								String code = menuItem.optString("code");
								String menuId = menuItem.optString("menuId");
								String menuGroupName = menuItem.optString("menuGroupName");
								String menuColourCode = menuItem.optString("menuColourCode");

								// Same defaulting as the login parser: an absent count, the text
								// "null" or an empty value becomes "0".
								String notificationCount;
								if (menuItem.has("notificationCount") && (!TextUtils.equals(
										menuItem.optString("notificationCount"), "null") && !TextUtils.equals(
										menuItem.optString("notificationCount"), ""))) {
									notificationCount = menuItem.optString("notificationCount");
								} else {
									notificationCount = "0";
								}
								db.insertIconMasterData(samitiId, "", "", root, order, menuStatus, name, engName, marName,
										hinName, code, menuGroupName, menuColourCode, notificationCount);
							}
						}
					}

					// Must run after the map is filled, since every argument except the id and
					// mpin comes from it. Keys this parser never puts, such as name, imageUrl,
					// mobileNo or eventCount, arrive as null.
					db.createLogindata(sevakendraId, mpin, hashMap.get("name"),
							hashMap.get("imageUrl"), hashMap.get("mpin"), hashMap.get("mobileNo"),
							hashMap.get("appVersion"), hashMap.get("appUrl"), hashMap.get("logEnable"),
							hashMap.get("dbExport"), hashMap.get("isRegister"),
							hashMap.get("appVersionBeta"), hashMap.get("eventCount"),
							hashMap.get("isNonPadadhikari"), hashMap.get("upcomingEventDate"),
							hashMap.get("annualSubPayEndDate"), hashMap.get("s3Path"), hashMap.get("s3Accesskey"),
							hashMap.get("s3Secret"), hashMap.get("s3Region"), hashMap.get("s3BucketName"),
							hashMap.get("uwLPZNpvpFvf9Eh"), hashMap.get("newsArticleImgRestrictSizeMB"),
							hashMap.get("newsArticleVideoRestrictSizeMB"), hashMap.get("newsLatestViewArticleId"),
							hashMap.get("santsangLocation"), hashMap.get("santsangMemRegFlag"),
							hashMap.get("payKey"), hashMap.get("paySalt"), hashMap.get("merchantSecretKey"),
							hashMap.get("grade"), hashMap.get("memberTotal"), hashMap.get("lastGrade"),
							hashMap.get("lastAttended"), hashMap.get("downloadStopBeforeSantsang"),
							hashMap.get("downloadStartAfterSantsang"), hashMap.get("stopAttendanceAfterSantsang"),
							hashMap.get("s3UploadPathSatsang"), hashMap.get("s3UploadAccessKeySatsang"),
							hashMap.get("s3UploadSecretSatsang"), hashMap.get("santsangMemRegCount"),
							hashMap.get("villageId"), hashMap.get("areaName"), hashMap.get("areaId"));

					// Builds the aarti row from the map entries set above and stores it.
					AartiDataModel model = new AartiDataModel();
					model.setAaratiName(hashMap.get("aaratiName"));
					model.setAartiLang(hashMap.get("aartiLang"));
					model.setLastViewedAarti(hashMap.get("lastViewedAarti"));
					model.setVillageId(hashMap.get("villageId"));
					model.setPlayTimeOfDay(hashMap.get("playTimeOfDay"));
					model.setPlayDayOfWeek(hashMap.get("playDayOfWeek"));
					model.setAaratiMemRegCount(hashMap.get("aaratiMemRegCount"));
					model.setAaratiLocation(hashMap.get("aaratiLocation"));
					model.setAaratiMemRegFlag(hashMap.get("aaratiMemRegFlag"));
					model.setIsNonPadadhikari(hashMap.get("isNonPadadhikari"));
					model.setAppUrl(hashMap.get("appUrl"));
					model.setAppVersion(hashMap.get("appVersion"));
					model.setIsRegister(hashMap.get("isRegister"));
					model.setSamitiDistrict(hashMap.get("samitiDistrict"));
					model.setDistrictId(hashMap.get("districtId"));
					model.setSamitiTaluka(hashMap.get("samitiTaluka"));
					model.setSamiti(hashMap.get("samiti"));
					model.setTalukaId(hashMap.get("talukaId"));
					model.setSamitiId(hashMap.get("samitiId"));
					model.setAaratiId(hashMap.get("aaratiId"));
					model.setAaratiId(hashMap.get("aaratiId"));
					model.setIsSantsangConversion(hashMap.get("isSantsangConversion"));
					model.setConversionStatusMessage(hashMap.get("conversionStatusMessage"));
					model.setAartiVideoTotalCount(hashMap.get("aartiVideoTotalCount"));
					db.createAaratiData(model);

					// This Sevakendra row is what getIconMasterData, getViewRegisteredMemberList
					// and getSantsangSchedule later read with get(0).
					Sevakendra sevakendra = new Sevakendra();
					sevakendra.setSevakendraId(sevakendraId);
					sevakendra.setSevakendraName(sevakendraName);
					sevakendra.setSamiti(samiti);
					sevakendra.setSamitiId(samitiId);
					sevakendra.setDistrictId(districtId);
					sevakendra.setTalukaId(talukaId);
					sevakendra.setSamitiDistrict(samitiDistrict);
					sevakendra.setSamitiTaluka(samitiTaluka);
					sevakendra.setSantasangSubEndDate(santsangSubEndDate);
					sevakendra.setPeethName(peethName);
					sevakendra.setSantsangLocation(santsangLocation);
					sevakendra.setSantsangMemRegFlag(santsangMemRegFlag);
					sevakendra.setVillageName(villageName);
					// The member id and name are also kept in preferences under memberSid and
					// memberSidName.
					sharedPreferences.edit().putString("memberSid", sevakendraId).apply();
					sharedPreferences.edit().putString("memberSidName", sevakendraName).apply();
					db.createSevaKendra(sevakendra);
					// The inactive-donation table is cleared on a successful satsang login, and
					// this parser does not refill it.
					db.deleteInactiveDonationUser();
					// Status "Success" is put last, after all database writes have finished, so
					// callers checking it know the local data is in place.
					hashMap.put("Status", "Success");
					hashMap.put("sevakendraId", sevakendraId);
					hashMap.put("sevakendraName", sevakendraName);
					hashMap.put("samitiId", samitiId);
					hashMap.put("samiti", samiti);
					hashMap.put("talukaId", talukaId);
					hashMap.put("samitiTaluka", samitiTaluka);
					hashMap.put("districtId", districtId);
					hashMap.put("samitiDistrict", samitiDistrict);
					hashMap.put("mpin", mpin);
					hashMap.put("santasangSubEndDate", santsangSubEndDate);
					hashMap.put("isRegister", isRegister);
					hashMap.put("appVersion", appVersion);
					hashMap.put("appUrl", appUrl);
					hashMap.put("appVersionBeta", appVersionBeta);
					hashMap.put("s3Path", s3Path);
					hashMap.put("s3Accesskey", s3Accesskey);
					hashMap.put("s3Secret", s3Secret);
					hashMap.put("s3Region", s3Region);
					hashMap.put("s3BucketName", s3BucketName);
					hashMap.put("uwLPZNpvpFvf9Eh", uwLPZNpvpFvf9Eh);
					hashMap.put("payKey", payKey);
					hashMap.put("paySalt", paySalt);
					hashMap.put("merchantSecretKey", merchantSecretKey);

					hashMap.put("grade", grade);
					hashMap.put("memberTotal", memberTotal);
					hashMap.put("lastGrade", lastGrade);
					hashMap.put("lastAttended", lastAttended);
					hashMap.put("downloadStopBeforeSantsang", downloadStopBeforeSantsang);
					hashMap.put("downloadStartAfterSantsang", downloadStartAfterSantsang);
					hashMap.put("stopAttendanceAfterSantsang", stopAttendanceAfterSantsang);
					hashMap.put("santsangMemRegCount", santsangMemRegCount);
				}

			} else if (status.trim().equals("201")) {
				// Code 201 clears the stored login rows and returns the server message.
				db.deleteRowsLogin();
				hashMap.put("Status", message);
				hashMap.put("MSG", message);
			} else if (status.trim().equals("505")) {
				hashMap.put("Status", context.getString(R.string.error_code_505_msg));
				hashMap.put("MSG", context.getString(R.string.error_code_505_msg));

			} else if (status.trim().equals("506")) {
				hashMap.put("Status", context.getString(R.string.error_code_506_msg));
				hashMap.put("MSG", context.getString(R.string.error_code_506_msg));

			} else if (status.trim().equals("507")) {
				hashMap.put("Status", context.getString(R.string.error_code_507_msg));
				hashMap.put("MSG", context.getString(R.string.error_code_507_msg));

			} else if (status.trim().equals("512")) {
				// Code 512 parses the reply again but stores nothing, so the caller receives an
				// empty map.
				new JSONObject(response);
			} else if (status.trim().equals("500")) {
				// Code 500 maps to the localized incorrect-mpin message.
				hashMap.put("Status", context.getString(R.string.incorrrect_mpin));
				hashMap.put("MSG", context.getString(R.string.incorrrect_mpin));
			} else {
				hashMap.put("Status", message);
				hashMap.put("MSG", message);
			}
		} catch (JSONException je) {
			je.printStackTrace();
			// Non-JSON replies map to "110" when the text starts with it, otherwise to the code
			// 105 service message.
			if (response != null && response.startsWith("110")) {
				hashMap.put("Status", String.valueOf(110));
				hashMap.put("MSG", String.valueOf(110));
			} else {

				hashMap.put("Status",
						"Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.");
				hashMap.put("MSG",
						"Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.");
			}
		}
		return hashMap;
	}

	/**
	 * Fetches the members registered under the first stored Sevakendra and saves them. On STS 200
	 * it returns the raw reply, on any other status the server MSG text, and after an exception
	 * the current response field.
	 */
	public String getViewRegisteredMemberList(Context context) {
		Server_url = "https://oms.organization.example/OMSMob/aartiMob/getRegisterMembers.json";
		String string = "";

		try {
			// Throws when no Sevakendra is stored. The outer catch then returns the previous
			// response without sending anything.
			Sevakendra sevakendra = db.getSevakendras().get(0);
			String sevakendraId = sevakendra.getSevakendraId();
			db.getCurrentLogin().getPassword();

			JSONObject jsonBody = new JSONObject();
			jsonBody.put("aartiId", sevakendraId);
			string = jsonBody.toString();

			Logger.addlog(context, "viewRegisterMember Request: " + string, db);
			response = HttpRequest.sendPostRequestJSON(context, Server_url, string.getBytes());
			Logger.addlog(context, "viewRegisterMember  Response: " + maskForLog(response), db);

			try {
				// The blocked flag is cleared on every reply that reaches this point, before the
				// status is checked.
				sharedPreferences.edit().putBoolean("BLOCKED_USER", false).apply();
				JSONObject jsonObject = new JSONObject(response);
				String status = jsonObject.optString("STS");
				String message = jsonObject.optString("MSG");
				String auth_token = jsonObject.optString("TKN");

				Log.d("ViewRegisterMemberCall", maskForLog(response));
				// Only STS 200 with non-empty CONTENT saves the token and members. A 200 with
				// empty CONTENT returns the raw reply and stores nothing.
				if (status.trim().equals("200")) {
					String content = jsonObject.optString("CONTENT");
					if (content != null && content != "null" && content != "" && content.length() != 0) {
						sharedPreferences.edit().putString("Authorization", auth_token).apply();
						sharedPreferences.edit().putBoolean("BLOCKED_USER", false).apply();
						Log.d("ContentValues", "getViewRegisterMemberCall: token updated");
						jsonObject = new JSONObject(content);

						String designation = null,NoOfPadadhikari = null;
						// Both values are read as text from CONTENT and passed to the insert with
						// each member list. A missing field yields an empty string, not null.
						designation = jsonObject.optString("designation_id");
						NoOfPadadhikari = jsonObject.optString("attendance_Operator_No_Of_Padadhikari");


						// Gson maps the whole CONTENT object onto the model, so the JSON field
						// names must match the model's fields.
						SevakendraRegiMemModel model = new Gson().fromJson(jsonObject.toString(), SevakendraRegiMemModel.class);
						// Members are inserted only when the parsed list is non-empty, so an empty
						// list leaves earlier rows unchanged.
						if (model != null && !Utilities.isNullOrEmptyList(model.getSevakendraRegiListBeanList())) {
							db.insertViewRegisterMembers(model, sevakendraId,designation,NoOfPadadhikari);
						}

					}

				} else {
					// A non-200 status returns the server message instead of the reply JSON.
					// Callers cannot tell the two apart by type.
					return message;
				}
			} catch (JSONException je) {
				je.printStackTrace();
			}

		} catch (Exception e) {
			e.toString();
		}
		return response;
	}

	/**
	 * Downloads the audio/video schedule for the first stored Sevakendra and replaces the local
	 * satsang tables. It returns the raw reply text in every case.
	 */
	public String getSantsangSchedule(Context context) {
		Server_url = "https://oms.organization.example/OMSMob/santsangView/getAudioVideoData.json";
		String string = "";

		try {
			Sevakendra sevakendra = db.getSevakendras().get(0);
			String sevakendraId = sevakendra.getSevakendraId();
			JSONObject jsonBody = new JSONObject();
			// Unlike the other fetch methods, the body key here is sevakendraId.
			jsonBody.put("sevakendraId", sevakendraId);
			string = jsonBody.toString();

			Logger.addlog(context, "getSantsangSchedule Request: " + string, db);
			response = HttpRequest.sendPostRequestJSON(context, Server_url, string.getBytes());
			Logger.addlog(context, "getSantsangSchedule  Response: " + maskForLog(response), db);

			try {
				JSONObject jsonObject = new JSONObject(response);
				String status = jsonObject.optString("STS");
				String message = jsonObject.optString("MSG");
				String auth_token = jsonObject.optString("TKN");
				// CONTENT must be a JSON object. Text or an array gives null and nothing is
				// stored, even on 200.
				JSONObject contentObject = jsonObject.optJSONObject("CONTENT");

				if (status.trim().equals("200")) {
					if (contentObject != null) {
						SatsangModel model = new Gson().fromJson(contentObject.toString(), SatsangModel.class);
						if (model != null) {
							// Both satsang tables are emptied before the new details are inserted,
							// so the stored schedule is replaced rather than merged. A null model
							// leaves the old rows intact.
							db.deleteSatsangDetails();
							db.deleteSatsangSchedule();
							db.insertSatsangDetails(model);
						}
						// The token and blocked flag are updated whenever CONTENT is an object on
						// a 200 reply, whether or not a model was parsed.
						sharedPreferences.edit().putString("Authorization", auth_token).apply();
						sharedPreferences.edit().putBoolean("BLOCKED_USER", false).apply();
					}

				}
			} catch (Exception je) {
				je.printStackTrace();
			}

		} catch (Exception e) {
			e.toString();
		}
		// Returns the reply whether or not it was stored. After an early exception this is the
		// value left by an earlier call.
		return response;
	}

}
