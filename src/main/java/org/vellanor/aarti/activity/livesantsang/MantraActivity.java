/*
 * Plays the bundled mantra audio for whatever remains of a 30-minute slot, then logs the outcome
 * and hands over to SantsangEndActivity. onCreate reads the milliseconds already used from the
 * intent, requests audio focus and runs MyAudioPlayer. MyAudioPlayer works out how many passes of
 * the clip are needed, starts the first one, and replays the clip from its completion listener.
 * The focus listener, the error listener and the completion listener all act on the shared player
 * field. The same screen also shows which suchna and aarti files are on disk, and the slot's day
 * and time.
 */
package org.vellanor.aarti.activity.livesantsang;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.BaseActivity;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.ConfigUtil;
import org.vellanor.aarti.utils.Utilities;

public class MantraActivity extends BaseActivity {

    private static final String TAG = "MantraActivity";
    MediaPlayer player;
    /**
     * Holds the activity itself so the nested listeners can start the next screen through
     * context.startActivity.
     */
    private MantraActivity context = this;
    /**
     * Arrives from the intent as the milliseconds already used of the slot; run() then overwrites
     * it with the milliseconds left to play.
     */
    private long seekInterval = 0;
    private App app;
    private DBAdapter db;
    private LinearLayout llDownloadStatus;

    //AudioFocus Handler
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            switch (focusChange) {

                // Volume is set back to full here because the duck case lowers it to 0.2; each
                // regain of focus also writes another videoStarted log row.
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume playback
                    player.setVolume(1.0f, 1.0f);
                    player.start();
                    db.insertSantsangPlayLog(null, "videoStarted", "Mantra", "");

                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time, but we have to stop
                    player.pause();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lost focus for a short time, but it's ok to keep playing
                    // at an attenuated level
                    player.setVolume(0.2f, 0.2f);
                    break;
            }
        }
    };

    /**
     * Invoked during init to give the Activity a chance to set up its Views.
     *
     * @param savedInstanceState the Activity's previous state, null if this is a new Activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mantra);
        Log.d(TAG, "Inside MantraActivity OnCreate");
        app = (App) this.getApplication();
        db = app.getDb();

        llDownloadStatus = findViewById(R.id.ll_downloadStatus);
        player = new MediaPlayer();

        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested once here and given up only on the three paths that open
        // SantsangEndActivity; focus changes in between pause, duck or resume the shared player.
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras; if the seekInterval key is absent, getLong returns 0, so
        // the full slot is played.
        seekInterval = bundle.getLong("seekInterval");
        // onCreate already runs on the UI thread, so runOnUiThread executes MyAudioPlayer at once,
        // and the player is prepared and started before the status strip is built.
        runOnUiThread(new MyAudioPlayer());
        updateRemainingFileStatus();
    }

    /**
     * Invoked after performing onStop.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "OnResume calling MyAudioPlayer");
    }

    @Override
    public void onBackPressed() {
    }

    class MyAudioPlayer implements Runnable {

        /**
         * Starts at 1 because the pass started in run() counts as played; the completion listener
         * replays while count is below loopCount.
         */
        private long count = 1;
        private long loopCount = 0;

        public void run() {
            Log.d(TAG, "Inside MyAudioPlayer.run()");
            Typeface khandbahaFont = Typeface.createFromAsset(getAssets(), "fonts/DroidHindi.ttf");
            TextView txtView = (TextView) findViewById(R.id.txt_mantra);
            txtView.setTypeface(khandbahaFont);

            TextView txtViewError = (TextView) findViewById(R.id.txt_mantra_error);
            txtViewError.setTypeface(khandbahaFont);
            txtViewError.setText(getResources().getString(R.string.mantraError));

            Log.d(TAG, "Starting mediaPlayer seekInterval: " + seekInterval);
            try {

                // remaining play time out of the 30 minute mantra slot
                seekInterval = 1800000L - seekInterval;
                Log.d(TAG, "run: " + seekInterval);
                // number of times the mantra file has to be repeated to fill the remaining time
                loopCount = seekInterval / 93000L;
                // Rounds up. With 600000 ms already used, 1200000 ms remain; 1200000 / 93000 is 12
                // with 84000 left over, so loopCount becomes 13. If 1800000 ms or more were used,
                // loopCount ends up 0 or less and the clip plays once.
                if (seekInterval % 93000L != 0) {
                    loopCount = loopCount + 1;
                }
                Log.d(TAG, "current time:" + new Date() + " loop count: " + loopCount);
                // The mp3 is read from the APK through the offset and length given by its asset
                // file descriptor; openFd throws for a compressed asset, and that case lands in
                // the catch below.
                AssetFileDescriptor afd = getAssets().openFd("mantra/mantra.mp3");
                long fileOffset = afd.getStartOffset();
                long fileLength = afd.getLength();
                player.setDataSource(afd.getFileDescriptor(), fileOffset, fileLength);
                // prepare() blocks until the source is ready, so start() follows only a successful
                // setup; any exception here goes to the catch.
                player.prepare();
                player.start();
                db.insertSantsangPlayLog(null, "videoStarted", "Mantra", "");
            } catch (Exception e) {

                Log.d(TAG, "Error playing mantra file" + e.getMessage(), e);
                db.insertSantsangPlayLog(null, "videoFailed", "Mantra", "Error playing mantra file" + e.getMessage());
                // A player that failed to set up never calls back, so the end screen opens here.
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusChangeListener);
                Intent intent = new Intent(getApplicationContext(), SantsangEndActivity.class);
                intent.putExtra("status", getResources().getString(R.string.santasangfinish));
                context.startActivity(intent);
                finish();
            }
            // Ends the session the same way as normal completion: log videoFailed, give up focus,
            // open SantsangEndActivity and finish. Returning true marks the error as handled, so
            // the completion listener is not also called.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "M100 Error:" + what + extra);
                    db.insertSantsangPlayLog(null, "videoFailed", "Mantra", "M100 Error:" + what + extra);
                    ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusChangeListener);
                    Intent intent = new Intent(getApplicationContext(), SantsangEndActivity.class);
                    intent.putExtra("status", getResources().getString(R.string.santasangfinish));
                    context.startActivity(intent);
                    finish();
                    return true;
                }
            });

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    // Replays from position 0 until loopCount passes have run; with loopCount 13,
                    // this branch runs 12 times before the else ends the session.
                    if (count < loopCount) {
                        count++;
                        player.seekTo(0);
                        player.start();
                    } else {
                        if (player != null) {
                            if (player.isPlaying()) {
                                player.stop();
                            }
                            player.release();
                            player = null;
                        }
                        // Focus is given up with the player, so its listener never acts on the
                        // released one.
                        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusChangeListener);
                        db.insertSantsangPlayLog(null, "videoCompleted", "Mantra", "");
                        Log.d(TAG, "Mantra Play complete starting news");
                        Intent intent = new Intent(getApplicationContext(), SantsangEndActivity.class);
                        intent.putExtra("status", getResources().getString(R.string.santasangfinish));
                        context.startActivity(intent);
                        finish();
                    }
                }
            });


        }

    }

    /**
     * Rebuilds the status strip: one row with a circle for the suchna file, then one star row for
     * each aarti. Each icon is green when checkFileDownloaded finds the file and red otherwise.
     * The method then fills the slot day and time label.
     */
    private void updateRemainingFileStatus() {
        if(llDownloadStatus != null)
            llDownloadStatus.removeAllViews();

        LayoutInflater linf = getLayoutInflater();
        LinearLayout rl = (LinearLayout) linf.inflate(R.layout.item_download_status_bhajan, null);


        ImageView iv_status = (ImageView) rl.findViewById(R.id.iv_status);
        String lang = db.getConfigValue("aartiLang");
        String lastAarti = db.getConfigValue("lastViewedAarti");
        // An empty lastViewedAarti value is treated as 0 so that parseInt gets a number.
        lastAarti = TextUtils.isEmpty(lastAarti) ? "0" : lastAarti;
        ArrayList<String> aratis = new ArrayList<String>();
        String suchnaName = null;
        try {
            aratis = Utilities.getCurrentFourAratis(Integer.parseInt(lastAarti), lang, db);
            // A list of more than two names carries the suchna name first; it is removed so only
            // aarti names remain. Otherwise the list is kept as returned, and the suchna name is
            // looked up by language.
            if(aratis != null && aratis.size() > 2) {
                suchnaName = aratis.get(0);
                aratis.remove(0);
            } else {
                suchnaName = Utilities.getSuchnaName(lang);
            }
        } catch (Exception e) {
            //Do nothing
        }
        // If the lookup threw, suchnaName may still be null; the first row then keeps its layout's
        // default icon, and aratis keeps its last assigned value.
        if(suchnaName != null) {
            if(checkFileDownloaded(suchnaName)) {
                iv_status.setImageResource(R.drawable.ic_circle_green);
            } else {
                iv_status.setImageResource(R.drawable.ic_circle_border_red);
            }
        }
        if(llDownloadStatus != null)
            llDownloadStatus.addView(rl);

        if (!Utilities.isNullOrEmptyList(aratis)) {
            for (String aartiName : aratis) {
                rl = (LinearLayout) linf.inflate(R.layout.item_download_status_bhajan, null);

                iv_status = (ImageView) rl.findViewById(R.id.iv_status);
                View view = rl.findViewById(R.id.tv_pipe);
                // Aarti rows hide the separator that the suchna row keeps.
                view.setVisibility(View.GONE);
                if (checkFileDownloaded(aartiName)) {
                    iv_status.setImageResource(R.drawable.ic_star_green);
                }else {
                    iv_status.setImageResource(R.drawable.ic_star_border_red);
                }
                if(llDownloadStatus != null)
                    llDownloadStatus.addView(rl);
            }
        }
        TextView tv_santsang_day = findViewById(R.id.tv_santsang_day);
        String slotDay = db.getConfigValue("playDayOfWeek");
        slotDay = ConfigUtil.getDayOfWeek(slotDay);
        String slotTime = db.getConfigValue("playTimeOfDay");
        String santsangDate = null;
        try {
            // If getSlotTime throws, the label falls back to the raw playTimeOfDay config value.
            slotTime = Utilities.getSlotTime(slotTime, this);
            tv_santsang_day.setText(slotDay + " | " + slotTime);
        } catch (Exception e) {
            santsangDate = slotDay + " | " + slotTime;
            tv_santsang_day.setText(santsangDate);
        }
    }

    /**
     * A file counts as downloaded only if it is a regular file in the download folder larger than
     * 20000 bytes; a missing or smaller file gives false. The folder is created first if it is
     * absent.
     */
    private boolean checkFileDownloaded(String fileName) {
        String filesDirPath = Utilities.getFileDirPath(mContext, "/liveaarati/download/");
        Utilities.createDirIfNotExists(filesDirPath);
        File file = new File(filesDirPath + fileName);
        if (file.exists() && file.isFile() && file.length() > Long.parseLong("20000")) {
            return true;
        }
        return false;
    }
}
