package org.vellanor.aarti.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.vellanor.aarti.database.DBAdapter;

/**
 * Play-schedule rules read from AARTI_DATA: playDayOfWeek is an English day name ("Sunday", case
 * ignored) and playTimeOfDay the start time "HH:mm" on that day. The santsang may be opened from
 * PLAY_WINDOW_BEFORE_MINUTES before the start (a countdown is shown) until
 * PLAY_WINDOW_AFTER_MINUTES after it (the video is joined late or shown as finished).
 */
public class ConfigUtil {

    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private static final int PLAY_WINDOW_BEFORE_MINUTES = 30;
    private static final int PLAY_WINDOW_AFTER_MINUTES = 60;

    /**
     * Returns the day name the stored value stands for, or the value itself (also null or "")
     * when it names no day.
     */
    public static String getDayOfWeek(String playDayOfWeek) {
        if (playDayOfWeek != null) {
            for (String day : DAYS) {
                if (day.equalsIgnoreCase(playDayOfWeek.trim())) {
                    return day;
                }
            }
        }
        return playDayOfWeek;
    }

    /**
     * True when today is the configured day and a start time is configured.
     */
    public static boolean checkScheduleFromConfiguration(DBAdapter db) {
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY gives 0 to 6 in
        // DAYS order. Tuesday is 3, which gives DAYS[2].
        String today = DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
        return today.equals(getDayOfWeek(db.getConfigValue("playDayOfWeek")))
                && !Utilities.isNullOrBlank(db.getConfigValue("playTimeOfDay"));
    }

    /**
     * Returns 0 (the day's only slot) while now is inside the play window of the configured day,
     * otherwise -1.
     */
    public static int getPlayWindow(DBAdapter db) throws ParseException {
        // Only today's start counts, so a 00:10 start is not open from 23:40 the night before.
        if (!checkScheduleFromConfiguration(db)) {
            return -1;
        }
        long minutes = getScheduleTimeFromConfiguration(db);
        // With a 19:00 start the window opens at 18:30 (30) and closes at 20:00 (-60). Division
        // truncates, so 30 min 59 s ahead still counts as 30.
        return (minutes <= PLAY_WINDOW_BEFORE_MINUTES && -minutes < PLAY_WINDOW_AFTER_MINUTES) ? 0 : -1;
    }

    /**
     * Minutes from now until today's playTimeOfDay: positive while still to come, zero or negative
     * (minutes already gone) once started.
     */
    public static long getScheduleTimeFromConfiguration(DBAdapter db) throws ParseException {
        Calendar start = Calendar.getInstance();
        // Parsing keeps only the hour and minute, and the next lines move the date to today. An
        // unparsable value throws ParseException.
        start.setTime(new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(db.getConfigValue("playTimeOfDay")));
        Calendar now = Calendar.getInstance();
        start.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        return (start.getTimeInMillis() - now.getTimeInMillis()) / 60000;
    }
}
