package org.vellanor.aarti.activity.livesantsang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.vellanor.aarti.AppSteps.open;
import static org.vellanor.aarti.AppSteps.read;
import static org.vellanor.aarti.AppSteps.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.controller.WebCalls;
import org.vellanor.aarti.utils.Utilities;

/**
 * Steps of the santsang and aarti tests besides AppSteps: the stand-in's S3 objects, the login the
 * dashboard needs, and waiting for the app's background work, the clock moving on.
 */
public class SantsangSteps {

    /**
     * Read when the class loads, before any playAt, so restoreTimeZone can go back to the device's
     * zone.
     */
    private static final TimeZone DEVICE_ZONE = TimeZone.getDefault();

    /** The encrypted aarti media object as the S3 stand-in serves it. */
    public static byte[] s3Object(String name) throws Exception {
        return read("https://aarti-media.s3.amazonaws.com/aarti/raw/" + name);
    }

    /** The app's download folder with bytes written under name, as a finished download leaves it. */
    public static File putDownload(String name, byte[] bytes) throws Exception {
        // Same folder the app downloads into; mkdirs because it does not exist on a fresh device.
        File file = new File(Utilities.getFileDirPath(RuntimeEnvironment.getApplication(), "/liveaarati/download/") + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Lowercase hex, two digits a byte, so leading zeros stay: byte 0x0a gives "0a".
     */
    public static String md5(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Moves the device's clock to a time zone where it is midday (so that minutes before and after
     * stay on the same day) and sets AR1001's santsang to today at now + minutes; returns the
     * "HH:mm" set. restoreTimeZone undoes the zone.
     */
    public static String playAt(int minutes) throws Exception {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks the offset that makes local time midday. UTC 15:00 gives GMT-3 and UTC 02:00 gives
        // GMT+10; offsets stay within -11..+12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ENGLISH, "GMT%+d", 12 - utcHour)));
        Calendar start = Calendar.getInstance();
        // The day name is taken before the minutes are added; at midday a shift of under an hour
        // stays on the same day.
        String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(start.getTime());
        start.add(Calendar.MINUTE, minutes);
        String time = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(start.getTime());
        stub("set?id=AR1001&playDayOfWeek=" + day + "&playTimeOfDay=" + time);
        return time;
    }

    public static void restoreTimeZone() {
        TimeZone.setDefault(DEVICE_ZONE);
    }

    /** Logs AR1001 in as the login screen does for an aarti id, storing the account on the device. */
    public static void logIn() {
        logIn("AR1001", "1234");
    }

    public static void logIn(String id, String mpin) {
        // Asserting Success here makes a failed login fail at this point rather than on a later
        // screen.
        assertEquals("Success", new WebCalls(RuntimeEnvironment.getApplication())
                .getSantsangLogin(RuntimeEnvironment.getApplication(), id, mpin, "1.0.5").get("Status"));
    }

    public static OmsDashboardActivity dashboard() {
        return Robolectric.buildActivity(OmsDashboardActivity.class).setup().get();
    }

    /** Runs the main looper, its clock 100 ms on each turn, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each turn sleeps at least 10 ms, so 60 s allows at most about 6000 turns, moving the
        // looper clock on by at most about 10 minutes.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads time to post their results.
            Thread.sleep(10);
        }
    }

    /** The next activity the app starts, waiting for its background work to start one. */
    public static Intent nextStarted() throws Exception {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // Peeks so the check does not take the intent that is returned below.
        waitUntil(() -> application.peekNextStartedActivity() != null);
        return application.getNextStartedActivity();
    }

    /** Opens the next screen the app starts, checking that it is type. */
    public static <T extends Activity> T openNext(Class<T> type) throws Exception {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(intent);
    }
}
