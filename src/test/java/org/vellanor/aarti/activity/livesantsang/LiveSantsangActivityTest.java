/*
 * Drives the santsang flow under Robolectric from the dashboard's Santsang icon through
 * LiveSantsangActivity and SantsangActivity to the video player, the countdown screen, the mantra
 * screen and the end screen, checking each intent the app starts. Each test first sets up account
 * AR1001 with stub set calls and playAt, which fixes the santsang time relative to now, then logs
 * in and, where an aarti should play, writes its encrypted download; all of this must happen
 * before the first screen opens, because the screens read it on start. The @After method undoes
 * the shared state that tests change: the server data, the default time zone and the
 * countdown-timer system property.
 */
package org.vellanor.aarti.activity.livesantsang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.vellanor.aarti.AppSteps.open;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.tapIcon;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.dashboard;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.logIn;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.md5;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.nextStarted;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.openNext;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.playAt;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.putDownload;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.s3Object;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.vellanor.aarti.R;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class LiveSantsangActivityTest {

    /**
     * Robolectric's application for the current test; db is the app's own DBAdapter, read after
     * playback to see which aarti was recorded as last played.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DBAdapter db = ((App) app).getDb();

    @After
    public void reset() throws Exception {
        // Sends reset to the stub server so that account changes made by set calls do not carry
        // into the next test.
        stub("reset");
        // playAt moves the JVM default zone to one where it is midday; without this, later tests
        // would format and compare times in that zone.
        SantsangSteps.restoreTimeZone();
        // Only the countdown test sets this property, but clearing it after each test keeps the
        // remaining tests on Robolectric's default countdown timer.
        System.clearProperty("robolectric.useRealCountDownTimer");
    }

    /** The Santsang icon up to the screen that plays the day's aarti. */
    private PlayVideoActivity openPlayer(String aarti) throws Exception {
        tapIcon(dashboard(), "Santsang");
        openNext(LiveSantsangActivity.class);
        openNext(SantsangActivity.class);
        // SantsangActivity starts the player on its own, so the intent is taken from the
        // started-activity queue and checked for the aarti name under the extra key "aarati"
        // before the activity is built from it.
        Intent play = nextStarted();
        assertEquals(aarti, play.getStringExtra("aarati"));
        return open(play);
    }

    /**
     * Playback starts only after the app's background work has produced the video file, so this
     * waits for the shadow to report START; reading the path or position earlier would not show
     * the playback state.
     */
    private static ShadowVideoView videoOf(PlayVideoActivity player) throws Exception {
        ShadowVideoView video = shadowOf((MyVideoView) player.findViewById(R.id.videoPlayer));
        waitUntil(() -> video.getCurrentVideoState() == ShadowVideoView.START);
        return video;
    }

    private static String endText(SantsangEndActivity end) {
        return ((TextView) end.findViewById(R.id.txt_end)).getText().toString();
    }

    /** The santsang day and time shown at the screen's foot. */
    private static String dayText(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_santsang_day)).getText().toString();
    }

    /** The mantra screen has given up the audio focus it asked for. */
    private static void assertFocusGivenUp(MantraActivity mantra) {
        // The same listener object must be both requested and abandoned; assertSame compares
        // identity, so abandoning with any other listener fails.
        ShadowAudioManager audio = shadowOf((AudioManager) mantra.getSystemService(Context.AUDIO_SERVICE));
        assertSame(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void duringItsTimeTheNextAartiPlaysFromTheMinuteReachedAndTheLastViewedMovesOn() throws Exception {
        // With lastViewedAarti 2 the next aarti is the third, M3.mp4, and playAt(-2) puts the
        // start two minutes in the past.
        stub("set?id=AR1001&lastViewedAarti=2");
        playAt(-2);
        logIn();
        putDownload("M3.mp4", s3Object("M3.mp4"));

        PlayVideoActivity player = openPlayer("M3.mp4");
        ShadowVideoView video = videoOf(player);

        // The player must play the decrypted copy in the folder the app deletes from, and its MD5
        // must equal the one the server reports for M3.mp4, which shows the decryption restored
        // the media's bytes.
        File decrypted = new File(FileUtils.getDecFileForDelete(app), "M3.mp4");
        assertEquals(decrypted.getPath(), video.getVideoPath());
        assertEquals(stub("media?name=M3.mp4").getString("md5"), md5(decrypted));
        // Playback should resume at the minute already reached. playAt stores HH:mm without
        // seconds, so the minute can turn before the player computes the offset: at 12:00:59 the
        // start is set to 11:58, and if the offset is computed at 12:01:00 it is 3 minutes, 180000
        // ms, instead of 120000.
        int position = ((MyVideoView) player.findViewById(R.id.videoPlayer)).getCurrentPosition();
        assertTrue(String.valueOf(position), position == 120000 || position == 180000);

        // Completion is triggered by hand through the listener the player registered; the test
        // expects it to record aarti 3 locally, start the end screen with isPlayed "Y", and update
        // the server.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("3", db.getAratiLastPlayed());
        Intent end = nextStarted();
        assertEquals("Y", end.getStringExtra("isPlayed"));
        assertEquals(app.getString(R.string.santasangfinish), endText(open(end)));
        // The server update and the deletion of the decrypted file happen in the background, so
        // both are polled until they hold.
        waitUntil(() -> "3".equals(stub("account?id=AR1001").getString("lastViewedAarti")) && !decrypted.exists());
    }

    @Test
    public void beforeItsTimeTheCountdownShowsThenTheAartiPlaysFromItsStart() throws Exception {
        // The santsang starts three minutes from now, so the player must first show the countdown.
        playAt(3);
        logIn();
        putDownload("M1.mp4", s3Object("M1.mp4"));
        // Makes Robolectric run CountDownTimer on the looper clock, so the idleFor calls below
        // drive the countdown.
        System.setProperty("robolectric.useRealCountDownTimer", "true");

        PlayVideoActivity player = openPlayer("M1.mp4");
        Intent countdown = nextStarted();
        int seconds = countdown.getIntExtra("timeDiffInSeconds", 0);
        // The countdown is in whole minutes; because the HH:mm start drops the seconds, and the
        // minute may turn, any value from one to three minutes is accepted.
        assertTrue(String.valueOf(seconds), seconds >= 60 && seconds <= 180 && seconds % 60 == 0);
        SatsangStartActivity start = open(countdown);
        // One second before the countdown ends the screen is still open; the final second finishes
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds - 1));
        assertFalse(start.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(start.isFinishing());

        // Delivers the countdown's result code to the player, as onActivityResult would on a
        // device, which lets playback begin.
        shadowOf(player).receiveResult(countdown, shadowOf(start).getResultCode(), null);
        // The player is expected to stop DecryptFileService once it takes over playback.
        assertEquals(DecryptFileService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ShadowVideoView video = videoOf(player);
        assertEquals(new File(FileUtils.getDecFileForDelete(app), "M1.mp4").getPath(), video.getVideoPath());
        // Before its time the aarti starts from position 0, not from an elapsed minute.
        assertEquals(0, ((MyVideoView) player.findViewById(R.id.videoPlayer)).getCurrentPosition());
    }

    @Test
    public void withoutTheDownloadedAartiTheMantraFillsTheSantsangThenTheEndScreenShows() throws Exception {
        playAt(0);
        logIn();
        // Gives every data source a 93000 ms duration with no preparation delay, so the shadow
        // MediaPlayer can prepare and play the mantra.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(93000, 0));

        tapIcon(dashboard(), "Santsang");
        openNext(LiveSantsangActivity.class);
        openNext(SantsangActivity.class);
        // No download was written, so SantsangActivity is expected to start the mantra screen
        // instead of the player.
        MantraActivity mantra = openNext(MantraActivity.class);
        assertTrue(mantra.player.isPlaying());
        // After 30 minutes nothing else has started, and by 32 minutes the end screen has, so the
        // mantra is expected to fill the santsang for a span between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));

        assertEquals(app.getString(R.string.santasangfinish), endText(openNext(SantsangEndActivity.class)));
        assertFocusGivenUp(mantra);
    }

    @Test
    public void outsideItsTimeTheEndScreenSaysWhenTheSantsangPlays() throws Exception {
        playAt(0);
        // Tomorrow's English day name, formatted in the zone playAt chose; at midday the added
        // 86400000 ms always lands on the next calendar day.
        String tomorrow = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + 86400000L));
        // Overrides the day and time playAt set, moving the santsang to tomorrow at 19:00, which
        // the end screen shows as "Good evening 07:00 o'clock".
        stub("set?id=AR1001&playDayOfWeek=" + tomorrow + "&playTimeOfDay=19:00");
        logIn();

        tapIcon(dashboard(), "Santsang");
        openNext(LiveSantsangActivity.class);

        assertEquals("The santsang will start at " + tomorrow + ", Good evening 07:00 o'clock.",
                endText(openNext(SantsangEndActivity.class)));
    }

    @Test
    public void aLastViewedAartiOfMinusOnePlaysTheFirstAarti() throws Exception {
        // A lastViewedAarti of -1 must start from the first aarti: M1.mp4 with PlayNumber 1.
        stub("set?id=AR1001&lastViewedAarti=-1");
        playAt(0);
        logIn();
        putDownload("M1.mp4", s3Object("M1.mp4"));

        tapIcon(dashboard(), "Santsang");
        openNext(LiveSantsangActivity.class);
        openNext(SantsangActivity.class);

        Intent play = nextStarted();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("M1.mp4", play.getStringExtra("aarati"));
        assertEquals(1, play.getIntExtra("PlayNumber", 0));
    }

    @Test
    public void aSantsangAlreadyOverShowsTheEndScreenAndClosesThePlayer() throws Exception {
        // A start 40 minutes ago is treated as over even though the download exists, so the player
        // closes and the end screen opens.
        playAt(-40);
        logIn();
        putDownload("M1.mp4", s3Object("M1.mp4"));

        PlayVideoActivity player = openPlayer("M1.mp4");

        assertEquals(app.getString(R.string.santasangfinish), endText(openNext(SantsangEndActivity.class)));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aMantraPlaybackErrorShowsTheEndScreenOnce() throws Exception {
        logIn();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(93000, 0));
        // Opened directly with a seekInterval of 0, without going through the dashboard flow.
        MantraActivity mantra = open(new Intent(app, MantraActivity.class).putExtra("seekInterval", 0L));

        shadowOf(mantra.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // Idles well past the mantra's length so that any timer left running would also fire;
        // exactly one end-screen start must follow the error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(35));

        assertEquals(SantsangEndActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFocusGivenUp(mantra);
    }

    @Test
    public void aMantraThatCannotBePlayedShowsTheEndScreenAndBothNameTheDay() throws Exception {
        // The lower-case day name is expected to be shown capitalised as "Monday" on both screens.
        stub("set?id=AR1001&playDayOfWeek=monday");
        logIn();
        // Unlike the earlier mantra tests, no media info is registered here, so the player has
        // nothing it can play, and the mantra screen should go straight to the end screen.
        MantraActivity mantra = open(new Intent(app, MantraActivity.class).putExtra("seekInterval", 0L));

        assertTrue(dayText(mantra), dayText(mantra).startsWith("Monday | "));
        SantsangEndActivity end = openNext(SantsangEndActivity.class);
        assertTrue(dayText(end), dayText(end).startsWith("Monday | "));
        assertFocusGivenUp(mantra);
    }
}
