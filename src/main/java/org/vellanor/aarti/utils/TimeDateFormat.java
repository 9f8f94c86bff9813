/*
 * Reads the device clock, formats it in fixed patterns, converts server date and time strings to
 * the device's time zone, and decides meeting and offline-date states from them. Server values are
 * read as Asia/Calcutta time. The meeting checks go through convertServerLocalDatenTime and
 * re-parse its dd/MM/yyyy hh:mm a output, so they compare at minute precision, while the
 * offline-date checks compare whole days. Parse errors are caught inside the methods, which return
 * a fallback value instead of throwing. The static currentDate and the instance currentDateTime
 * are overwritten by the methods that fill them.
 */
package org.vellanor.aarti.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.vellanor.aarti.model.Meeting;

public class TimeDateFormat {

	/**
	 * Last string produced by one of the instance formatters below; every such call overwrites it.
	 */
	private String currentDateTime;
	/**
	 * Last value computed by getCurrentDate, shared across the process because it is static; local
	 * variables named currentDate in other methods shadow it.
	 */
	private static String currentDate;


	/**
	 * Writes 1 to the system AUTO_TIME setting through the context's content resolver as soon as
	 * an instance is created, on every API level.
	 */
	public TimeDateFormat(Context context) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			Settings.System.putInt(context.getContentResolver(), Settings.System.AUTO_TIME, 1);
		} else {
			Settings.System.putInt(context.getContentResolver(), Settings.System.AUTO_TIME, 1);
		}
	}

	/**
	 * Returns true only when offlineDate is today or earlier and meetingDate is today or later,
	 * comparing yyyy-MM-dd days with both bounds inclusive. An offline date of yesterday with a
	 * meeting tomorrow gives true, and a meeting yesterday gives false. A null argument or an
	 * unparseable string gives false.
	 */
	public static boolean isCurrentOrbeforeCurrentDate(String offlineDate
			, String meetingDate) {
		boolean isOfflineStart = false;
		if (offlineDate != null && meetingDate != null) {
			// Today's date is formatted and then parsed with the same pattern as the arguments, so
			// all three Dates fall at midnight and the time of day never affects the comparisons.
			String currentDate = getCurrentDate();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			try {
				Date dt_offlineDate = sdf.parse(offlineDate);
				Date dt_EventDate = sdf.parse(meetingDate);
				Date dt_current = sdf.parse(currentDate);
				if (dt_current != null) {
					if (dt_EventDate != null) {
						if (dt_offlineDate != null) {
							if (dt_offlineDate.before(dt_current) || dt_offlineDate.compareTo(dt_current) == 0) {
								if (dt_EventDate.after(dt_current) || dt_EventDate.compareTo(dt_current) == 0) {
									isOfflineStart = true;
								} else {
									isOfflineStart = false;
								}
							} else {
								isOfflineStart = false;
							}
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return isOfflineStart;
	}

	/**
	 * The result depends only on apkOfflineDate, read as yyyy-MM-dd: true when that day is today
	 * or earlier, and false when it is later, null or unparseable.
	 */
	public static boolean shouldBannerDisplay(String apkOfflineDate
			, String meetingStartTime,
											  String meetingEndTime
			, String meetingDate) {
		boolean isOfflineStart = false;
		if (apkOfflineDate != null) {
			String currentDate = getCurrentDate();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			try {
				 {
					Date dt_offlineDate = sdf.parse(apkOfflineDate);
					Date dt_current = sdf.parse(currentDate);

					if (dt_current != null) {
						if (dt_offlineDate != null) {
							if (dt_offlineDate.before(dt_current) || dt_offlineDate.compareTo(dt_current) == 0) {
								isOfflineStart = true;
							} else {
								isOfflineStart = false;
							}
						}
					}
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return isOfflineStart;
	}

	public static String getCurrentDateTime() {
		return DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime())
				.toString();
	}

	public static long getCurrentDateTimeLong() {
		return Calendar.getInstance().getTimeInMillis();
	}

	public static String getCurrentDate() {
		currentDate = DateFormat.format("yyyy-MM-dd", Calendar.getInstance().getTime())
				.toString();
		return currentDate;
	}

	/**
	 * Reads a yyyy-MM-dd date and an HH:mm:ss time as Asia/Calcutta wall-clock time and reformats
	 * that instant as dd/MM/yyyy hh:mm a in the device's default zone, dropping the seconds. On a
	 * device set to UTC, 14:30:00 becomes 09:00 AM, five and a half hours earlier. A parse failure
	 * returns an empty string, which makes the callers' next parse throw.
	 */
	public static String convertServerLocalDatenTime(String displayDate, String eventTime) {

		String DateToStr = "";

		String dateTime_raw = displayDate + " " + eventTime;
		Log.d("dateTime_raw", dateTime_raw);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
		try {
			Date eventTime_server = format.parse(dateTime_raw);
			Log.d("dateTime_from_timezone_", format.getTimeZone().getDisplayName());
			String date_from = format.format(eventTime_server);
			Log.d("dateTime_from_", date_from);

			// English twelve-hour output with an AM/PM marker; the meeting checks parse it back
			// with exactly this pattern and locale.
			SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy hh:mm a",Locale.ENGLISH);
			format1.setTimeZone(TimeZone.getDefault());
			DateToStr = format1.format(eventTime_server);
			Log.d("dateTime_to_timezone_", format1.getTimeZone().getDisplayName());
			Log.d("dateTime_to_", DateToStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return DateToStr;
	}

	/**
	 * Parses yyyy-MM-dd HH:mm:ss in the default zone. Every .0 is stripped first, so a timestamp
	 * ending in a .0 fraction, such as 10:15:30.0, still matches. Returns null when parsing fails.
	 */
	public static Date getDate(String string_date) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(string_date.replace(".0", ""));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	//false= not allowed, true = allowed
	public static boolean getDifferenceInMillis(Date attendance_slot_time, Date current_date) {

		//current time after event start time e.g : current time=12.5PM and event start time=12PM
		if (attendance_slot_time.before(current_date)) {

			// Both branches require a gap strictly under 15 minutes (900000 ms) on either side of
			// the slot: 14 minutes 59 seconds away gives true, and exactly 15 minutes gives false.
			long differenceInMillis = current_date.getTime() - attendance_slot_time.getTime();

			if (differenceInMillis < 15 * 60 * 1000) { // within 15 minutes
				return true;
			}

			//current time before event start time e.g : current time=11.55AM and event start time=12PM
		} else if (attendance_slot_time.after(current_date)) {

			long differenceInMillis = attendance_slot_time.getTime() - current_date.getTime();
			if (differenceInMillis < 15 * 60 * 1000) { // within 15 minutes
				return true;
			}
		}

		return false;
	}

	/**
	 * Converts the start, end and join-button times to the device zone and compares them with the
	 * current minute. If the join time lies within start and end inclusive, the result is true
	 * while the join time is at or after the current minute and false once it has passed. A join
	 * time outside that window, or no join time at all, gives true, and any parse failure gives
	 * false.
	 */
	public static boolean isMeetingEntryAllowd(String enableJoinBtnTime
			, String meetingStartTime, String meetingEndTime, String meetingDate) {

		boolean isAllowed = false;
		if (enableJoinBtnTime != null && !enableJoinBtnTime.equalsIgnoreCase("")) {
			try {
				String convertedMeetingStartTime = convertServerLocalDatenTime(meetingDate, meetingStartTime);
				String convertedMeetingEndTime = convertServerLocalDatenTime(meetingDate, meetingEndTime);
				String convertedEnableJoinBtnTime = convertServerLocalDatenTime(meetingDate, enableJoinBtnTime);

				SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
				Date stDate = dfDate.parse(convertedMeetingStartTime);
				Date edDate = dfDate.parse(convertedMeetingEndTime);
				Date enableJoinBtnDate = dfDate.parse(convertedEnableJoinBtnTime);
				// Formatting now and parsing it back with the same pattern truncates seconds and
				// milliseconds, so the result can equal a converted time within the same minute.
				Date currentDate = dfDate.parse(dfDate.format(new Date()));
				if (enableJoinBtnDate.compareTo(stDate) == 0 || enableJoinBtnDate.after(stDate)) {
					if (enableJoinBtnDate.compareTo(edDate) == 0 || enableJoinBtnDate.before(edDate)) {
						if (enableJoinBtnDate.after(currentDate) || enableJoinBtnDate.compareTo(currentDate) == 0) {
							isAllowed = true;
						} else {
							isAllowed = false;
						}
					} else {
						// join time outside the meeting window: entry is not restricted
						isAllowed = true;
					}

				} else {
					isAllowed = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			isAllowed = true;
		}
		return isAllowed;
	}

	/**
	 * Compares midnight of a yyyy-MM-dd day in the default zone with the current instant, so
	 * today's date already counts as passed at any moment after midnight; unparseable text gives
	 * false.
	 */
	private static boolean isMeetingDatePassed(String meetingDate) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		Date d = null;
		try {
			d = f.parse(meetingDate);
			Date currentDate = new Date();
			if (d.before(currentDate)) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true only while now is earlier than the meeting start minus getEventProgressDuration
	 * minutes, and false from that moment on, including after the start. With a 12:00 start and a
	 * duration of 10, it is true until 11:50 and false from then.
	 */
	public static boolean shouldShowWaitingMsgForProgressEvent(Meeting.CONTENTBean eventModel) {
		Date meetingDate = getMeetingDate(eventModel);
		Calendar todayCal = Calendar.getInstance(Locale.ENGLISH);
		Calendar eventStartTimeCal = Calendar.getInstance(Locale.ENGLISH);

		eventStartTimeCal.setTime(meetingDate);

		// if current date & time >= meeting start date time then
		//DO NOT DISPLAY waiting message.
		if (todayCal.after(eventStartTimeCal) ||
				todayCal.equals(eventStartTimeCal)) {
			return false;
		} else {
			// The lenient Calendar accepts a minute below zero and borrows from the hour, so 12:05
			// minus 10 minutes becomes 11:55.
			eventStartTimeCal.set(Calendar.MINUTE, eventStartTimeCal.get(Calendar.MINUTE) - eventModel.getEventProgressDuration());
			//if current date & time > meeting start date time - offset min then
			//DO NOT DISPLAY waiting message.
			if ((todayCal.after(eventStartTimeCal) || todayCal.equals(eventStartTimeCal))) {
				return false;
			} else {
				return true;
			}
		}
	}

    /*
        getMeetingDate() method converts the Server Time from Asia/Calcutta to Default TimeZone. Default TimeZone will be converted to the respective state's TimeZone
        if device Time Settings are checked with the Auto Time Zone Option. i.e, device time and the timezone will be as per the device's current location using wifi or gps
     */

	public static Date getMeetingDate(Meeting.CONTENTBean eventModel) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.ENGLISH);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
		String dateToCompare = eventModel.getMeetingDate() + " " + eventModel.getMeetingStartTime();
		Date meetingStartDate = null;
		Date meetingStartDateDefaultTimeZone = null;
		Log.d("Date", "getMeetingDate: Asia Timezone " + dateToCompare);
		try {
			meetingStartDate = simpleDateFormat.parse(dateToCompare);
			simpleDateFormat.setTimeZone(TimeZone.getDefault());
			if (meetingStartDate != null) {
				String startDateConvert = simpleDateFormat.format(meetingStartDate);
				Log.d("Date", "getMeetingDate: Default Timezone " + startDateConvert);
				meetingStartDateDefaultTimeZone = simpleDateFormat.parse(startDateConvert);
				return meetingStartDateDefaultTimeZone;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Parse failures end here, so callers get the current time instead of null.
		return new Date();
	}

	public static String getDateTimeFromLong(long systemTime) {

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(systemTime);

		return DateFormat.format("yyyy-MM-dd HH:mm:ss", cal.getTime())
				.toString();

	}


	public String getCurrentDateSlashYear() {
		currentDateTime = DateFormat.format("yyyy/MM/dd", Calendar.getInstance().getTime())
				.toString();
		return currentDateTime;
	}

	public String getCurrentDisplayDateSlashYear() {
		currentDateTime = DateFormat.format("dd/MM/yyyy", Calendar.getInstance().getTime())
				.toString();
		return currentDateTime;
	}

	public String getCurrentDateSlash() {
		currentDateTime = DateFormat.format("MM/dd/yyyy", Calendar.getInstance().getTime())
				.toString();
		return currentDateTime;
	}

	public static String getCurrentDateTimeTFormat() {
		return DateFormat.format("yyyy-MM-dd'T'kk:mm:ss.SSSZ", Calendar.getInstance().getTime())
				.toString();
	}

	public static String getCurrentDateTimeTFormatddmmyyyy() {
		return DateFormat.format("dd/MM/yyyy h:mm a", Calendar.getInstance().getTime())
				.toString();
	}

	public static String getCurrentTime() {
		return DateFormat.format("HH:mm:ss", Calendar.getInstance().getTime())
				.toString();
	}

	public String getCurrentMilliTimeFormat() {
		currentDateTime = DateFormat.format("kk:mm:ss:SSS", Calendar.getInstance().getTime())
				.toString();
		return currentDateTime;
	}


	public String getCurrentDateTimeInsert() {
		currentDateTime = DateFormat.format("yyyyMMddkkmmss", Calendar.getInstance().getTime())
				.toString();
		return currentDateTime;
	}

	public String getCurrentDayMonth() {
		currentDateTime = DateFormat.format("ddMM", Calendar.getInstance().getTime())
				.toString();
		return currentDateTime;
	}

	/**
	 * Reorders yyyy-MM-dd as dd-MM-yyyy in the default locale and zone, and the parse ignores any
	 * text after the day. A parse failure returns null, unlike getddmmyyyyFormat, which returns an
	 * empty string.
	 */
	public String yyyymmddToddmmyyyy(String dateToConvert) {
		String dateToReturn = dateToConvert;

		SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy");

		try {
			Date parsedDate = input.parse(dateToConvert);
			dateToReturn = output.format(parsedDate);

		} catch (ParseException e) {
			e.printStackTrace();
			dateToReturn = null;
		}
		return dateToReturn;

	}

	public static String getddmmyyyyFormat(String dateToConvert) {
		String dateToReturn = "";

		SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");

		try {
			Date parsedDate = input.parse(dateToConvert);
			dateToReturn = output.format(parsedDate);

		} catch (ParseException e) {

		}
		return dateToReturn;

	}

	/**
	 * Returns true when the current instant is later than the start of the valid_until day
	 * (dd/MM/yyyy, default zone), so it turns true as soon as that day begins; unparseable text
	 * gives false.
	 */
	public static boolean compareDate(String valid_until) {

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		try {
			Date c1 = sdf.parse(valid_until);
			Date c2 = new Date();
			if (c2.after(c1)) {

				return true;

			} else {
				return false;

			}

		} catch (ParseException e) {
		}

		return false;

	}

	/**
	 * Ended only when the current minute is strictly after the converted end minute, so the result
	 * is false during the end minute itself. A null end time or date gives true, and a failed
	 * conversion or parse gives false.
	 */
	public static boolean isMeetingEnded(String meetingEndTime, String meetingDate) {

		boolean isMeetingEnded = false;
		if (meetingEndTime != null && meetingDate != null) {
			try {
				String convertedMeetingEndTime = convertServerLocalDatenTime(meetingDate, meetingEndTime);
				SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy hh:mm a"
						, Locale.ENGLISH);
				Date edDate = dfDate.parse(convertedMeetingEndTime);
				Date currentDate = dfDate.parse(dfDate.format(new Date()));
				if (currentDate.after(edDate)) {
					isMeetingEnded = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			isMeetingEnded = true;
		}
		return isMeetingEnded;
	}

	/**
	 * Running when the current minute is at or after the converted start and before the converted
	 * end. Any null argument gives true, and any exception gives false.
	 */
	public static boolean isMeetingRunning(String meetingStartTime, String meetingEndTime
			, String meetingDate) {

		boolean isMeetingRunning = false;
		if (meetingStartTime != null && meetingEndTime != null && meetingDate != null) {
			try {
				String convertedMeetingStartTime = convertServerLocalDatenTime(meetingDate, meetingStartTime);
				String convertedMeetingEndTime = convertServerLocalDatenTime(meetingDate, meetingEndTime);
				SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy hh:mm a"
						, Locale.ENGLISH);
				Date stDate = dfDate.parse(convertedMeetingStartTime);
				Date edDate = dfDate.parse(convertedMeetingEndTime);
				Date currentDate = dfDate.parse(dfDate.format(new Date()));
				if (currentDate.compareTo(stDate) == 0 || currentDate.after(stDate)) {
					if (currentDate.before(edDate)) {
						isMeetingRunning = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			isMeetingRunning = true;
		}
		return isMeetingRunning;
	}

	/**
	 * Same day comparison as shouldBannerDisplay but with dd/MM/yyyy text. Today is formatted and
	 * reparsed through the same formatter, so both sides are midnight in the default zone.
	 */
	public static boolean shouldBannerDisplayUTC(String apkOfflineDate) {
		boolean isOfflineStart = false;
		if (apkOfflineDate != null) {

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
			String currentDate = sdf.format(new Date());

			try {

				Date dt_offlineDate = sdf.parse(apkOfflineDate);
				Date dt_current = sdf.parse(currentDate);

				if (dt_current != null) {
					if (dt_offlineDate != null) {
						if (dt_offlineDate.before(dt_current) || dt_offlineDate.compareTo(dt_current) == 0) {
							isOfflineStart = true;
						} else {
							isOfflineStart = false;
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return isOfflineStart;
	}

	/**
	 * Keeps only the default-zone calendar day of the Date and appends a literal midnight time
	 * with a Z suffix.
	 */
	public static String getFomattedDateAndTimeToSend(Date mMyCalender) {
		return DateFormat.format("yyyy-MM-dd'T'00:00:00.000'Z'", mMyCalender)
				.toString();
	}

	/**
	 * Turns dd-MM-yyyy into dd MMM yyyy with US month abbreviations. Null, the text null in any
	 * case, empty input and unparseable text all give an empty string.
	 */
	public static String getDateToDisplay(String date) {

		if (date == null || date.equalsIgnoreCase("null") || date.equalsIgnoreCase("")) {
			return "";
		}
		String dateToReturn = "";

		SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy", Locale.US);

		try {
			Date d = input.parse(date);
			dateToReturn = output.format(d);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateToReturn;
	}

	/**
	 * Zero-pads the hour and minute on either side of the first colon, so 9:5 becomes 09:05. Text
	 * without a colon, or with seconds after the minutes, is returned unchanged. A null argument
	 * lands in the same catch and returns null.
	 */
	public static String getFormattedTime(String times) {

		String formattedTime = null;
		try {
			String format;
			int substringIndex = times.indexOf(":");
			long hours = Long.valueOf(times.substring(0, substringIndex));
			long minutes = Long.valueOf(times.substring(substringIndex + 1, times.length()));

			format = String.format("%02d:%02d", hours, minutes);

			formattedTime = format;
			Log.d("TimeDateFormat", "getFormatted Time:" + formattedTime);

		} catch (Exception ex) {
			Log.d("TimeDateFormat", "Error in getFormattedTime:" + ex);
			formattedTime = times;
		}

		return formattedTime;
	}

	/**
	 * Returns epoch milliseconds of the last millisecond of the given dd/MM/yyyy day in the
	 * default zone, usable as an inclusive end bound; returns 0 when the text cannot be parsed.
	 */
	public static long getDateTimeLong(String dateToConvert) {
		SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy");
		try {
			Date date = input.parse(dateToConvert);

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);

			Date nextDate =  cal.getTime();

			return nextDate.getTime();


		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Calendar.add keeps the wall-clock time, so across a daylight-saving change the result is 23
	 * or 25 hours later rather than 24.
	 */
	public static Date getNextDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, 1);
		return cal.getTime();
	}
}
