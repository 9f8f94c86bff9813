/*
 * Plays one scheduled aarti video file, named in the launching intent, and times it against a
 * configured start time. Before the start time it begins background decryption and opens a
 * countdown screen for result code 1. Once the start time has passed, it seeks to the elapsed
 * offset, or shows the end screen if the video is already over. The decrypted copy is read from a
 * separate folder and deleted on stop, when a USB connection is reported or when multi-window mode
 * starts. While the video plays, a watermark with the login and sevakendra details moves around
 * the screen every five seconds.
 */
package org.vellanor.aarti.activity.livesantsang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.BaseActivity;
import org.vellanor.aarti.activity.livesantsang.controller.DeleteDecryptFileAsync;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.LoginData;
import org.vellanor.aarti.model.satsangschedule.SatsangModel;
import org.vellanor.aarti.model.satsangschedule.ScheduleModel;
import org.vellanor.aarti.utils.ConfigUtil;
import org.vellanor.aarti.utils.FileUtils;
import org.vellanor.aarti.utils.Utilities;

public class PlayVideoActivity extends BaseActivity {

    private static final String TAG = PlayVideoActivity.class.getSimpleName();
    /**
     * Action of the local broadcast that makes this screen end playback and delete decrypted
     * files. It is registered in onResume and unregistered in onDestroy.
     */
    public static final String INTENT_USB_CONNECTED = "INTENT_USB_CONNECTED";
    TextView txt_marq;
    /**
     * aaratiSchecule holds the file name taken from the "aarati" intent extra and is used both as
     * the download name and the decrypted file name.
     */
    String intrtuctions = null, aaratiSchecule = null;
    MyVideoView mVideoView;
    PlayVideoActivity parentActivity = null;
    private DBAdapter db;
    private App app = null;
    private CountDownTimer countDownProgress;
    private LinearLayout llDownloadStatus;
    Intent dataIntent;
    LinearLayout llLoading;
    String marquee = null;
    boolean playMantra = false;
    private TextView tvWatermark;
    /**
     * Milliseconds between watermark moves.
     */
    private final int delay = 5000;
    /**
     * Index 0 to 4 of the next watermark placement, advanced by setGravityInLoop.
     */
    private int watermarkPosition = 0;
    private Handler handler;
    private Runnable runnable;
    private boolean isMarquee;
    private String jID = "", name = "";
    /**
     * Play number from the "PlayNumber" extra (default 0), stored as last played when the video
     * completes.
     */
    private int todayPlaynumber = 0;
    private TextView tv_sevakendra_rating;
    private TextView tv_attendance_rating;
    /**
     * Set just before the countdown activity is opened so that the onStop it causes does not
     * delete the decrypted file being prepared for playback.
     */
    private boolean isIntroActivity;

    /**
     * Sets up the screen in a fixed order. Views and the watermark loop come first, then the
     * rating and marquee text, then schedule handling (which may start playback or leave the
     * screen), then the download status row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_santsang_video);
        app = (App) getApplication();
        db = app.getDb();
        parentActivity = this;
        Log.d(TAG, "OnCreate");
        txt_marq = (TextView) findViewById(R.id.marquee);
        tv_sevakendra_rating = (TextView) findViewById(R.id.tv_sevakendra_rating);
        tv_attendance_rating = (TextView) findViewById(R.id.tv_attendance_rating);

        llLoading = findViewById(R.id.llLoading);

        Typeface tfTitle = Typeface.createFromAsset(getAssets(), "fonts/DroidHindi.ttf");
        txt_marq.setTypeface(tfTitle);

        // A marquee only scrolls while its TextView is selected, together with the single-line and
        // MARQUEE ellipsize settings below.
        txt_marq.setSelected(true);

        txt_marq.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txt_marq.setSingleLine(true);


        Log.d(TAG, "Calling RetrieveSchedules()");
        llDownloadStatus = (LinearLayout) findViewById(R.id.ll_downloadStatus);
        tvWatermark = (TextView) findViewById(R.id.jIDWatermark);
        setWaterMark();
        setRatingData();
        // Called from the main thread, runOnUiThread runs the Runnable at once, so scheduling is
        // decided before onCreate returns.
        parentActivity.runOnUiThread(new RetrieveSchedules());
        updateRemainingFileStatus();
    }

    /**
     * Fills the marquee and the two rating lines from the stored satsang details and current
     * login. Nothing is set when there are no satsang details.
     */
    private void setRatingData() {
        SatsangModel satsangDetails = db.getSatsangDetails();
        LoginData currentLogin = db.getCurrentLogin();

        if (satsangDetails != null) {

            // isMarquee is set only when a non-blank template was shown.
            if (!Utilities.isNullOrBlank(satsangDetails.getPravachanTemplate())) {
                txt_marq.setText(satsangDetails.getPravachanTemplate());
                isMarquee = true;
            }
            // Each rating line is formatted only when both of its values are non-blank; otherwise
            // the layout's text stays.
            if (!Utilities.isNullOrBlank(currentLogin.getGrade()) && !Utilities.isNullOrBlank(currentLogin.getMemberTotal()))
                tv_sevakendra_rating.setText(String.format(getResources().getString(R.string.santsang_grade_total_bhaktgan), currentLogin.getGrade(), currentLogin.getMemberTotal()));

            if (!Utilities.isNullOrBlank(currentLogin.getLastGrade()) && !Utilities.isNullOrBlank(currentLogin.getLastAttended()))
                tv_attendance_rating.setText(String.format(getResources().getString(R.string.santsang_grade_last_attendance), currentLogin.getLastGrade(), currentLogin.getLastAttended()));
        }
    }


    /**
     * Reads the file name and play number from the launching intent and chooses between the mantra
     * screen and playMedia. Every exception is logged to the database error log; those outside
     * playMedia are also shown in a toast.
     */
    class RetrieveSchedules implements Runnable {

        public void run() {
            Log.d(TAG, "Inside RetrieveSchedules.run()");
            //Configure the system to get date from network
            Settings.System.putInt(parentActivity.getContentResolver(), Settings.Global.AUTO_TIME, 1);
            Settings.System.putInt(parentActivity.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
            try {
                Intent intent = getIntent();
                if (intent != null) {

                    // The "aarati" extra is cast to String, so an extra of another type throws and
                    // ends up in the outer catch.
                    aaratiSchecule = (String) intent.getSerializableExtra("aarati");
                    todayPlaynumber = intent.getIntExtra("PlayNumber",0);
                }
                Log.d(TAG, "Got schedules now check null values");
                // With no file name there is nothing to schedule, so control passes to
                // MantraActivity from position 0 and this screen closes.
                if (aaratiSchecule == null) {
                    Log.d(TAG, "Pravachan schedule is null");
                    Log.d(TAG, "Both Pravachan and satsang are null");
                    db.insertSantsangErrorLog("santsangPlay", "Both Pravachan and satsang are null");
                    Intent startMantra = new Intent(getApplicationContext(), MantraActivity.class);
                    startMantra.putExtra("seekInterval", (long) 0);
                    parentActivity.startActivity(startMantra);
                    finish();
                } else {
                    Log.d(TAG, "run: pravachan schedule is not null");
                    Log.d(TAG, "Satsang & Pravachan Schedule not null");
                    // play the satsang via playMedia method
                    try {

                        // Exceptions from playMedia are caught here, so they are written to the
                        // error log but never reach the toast below.
                        playMedia(aaratiSchecule);
                    } catch (Exception e) {
                        Log.d(TAG, "Exception calling playMedia(satsangSchedule, pravachanSchedule) " + e.getMessage(), e);
                        db.insertSantsangErrorLog("santsangPlay", "Exception calling playMedia(satsangSchedule, pravachanSchedule) " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception in run()" + e.getMessage(), e);
                Toast.makeText(PlayVideoActivity.this, "Error: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                db.insertSantsangErrorLog("santsangPlay", "Exception in run()" + e.getMessage());
            }
        }
    }

    /**
     * Left empty so the back key does not leave the video screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Deletes decrypted files on every stop except the one caused by opening the countdown screen.
     * The flag is then cleared so the next stop deletes again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isIntroActivity) {
            new DeleteDecryptFileAsync(mContext).execute();
        }
        isIntroActivity = false;

    }

    /**
     * Removes the USB receiver registered in onResume; any exception is only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(usbConnectedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides how to play from the number of minutes until the configured start. For example, a
     * value of -3 gives timeDiff -180, so the video starts 180 seconds in, or the end screen is
     * shown if getVideoLength returns 180 or less. A value of 2 gives timeDiff 120, which starts
     * decryption and a 120-second countdown.
     */
    public void playMedia(String aaratiSchecule) throws Exception {
        Log.d(TAG, "Playing satsang schedule");

        long minutesToStart = ConfigUtil.getScheduleTimeFromConfiguration(db);
        // Converts minutes to seconds; negative means the start time lies that many seconds in the
        // past.
        long timeDiff = (minutesToStart * 60);
        // A non-positive difference means the scheduled time has already passed
        if (timeDiff <= 0) {
            // The elapsed seconds are compared with getVideoLength for the same file name.
            if (-timeDiff >= Utilities.getVideoLength(aaratiSchecule)) {
                Log.d(TAG, "Satsang video already elapsed not playing satsang file");

                Intent endIntent = new Intent(getApplicationContext(), SantsangEndActivity.class);
                endIntent.putExtra("status", getResources().getString(R.string.santasangfinish));
                parentActivity.startActivity(endIntent);
                finish();
            } else {
                // Joins a running session partway through, at the elapsed offset.
                play(aaratiSchecule, (-timeDiff));
                Log.d(TAG, "Satsang play complete");
            }
        } else {
            Log.d(TAG, "Playing satsang in NORMAL MODE. Time difference:" + timeDiff);
            HashMap<String, String> hm = new HashMap<>();
            hm.put("M", aaratiSchecule);
            // The map passes the file name under "M" and its full download path under "fPath" to
            // DecryptFileService.
            String fPath = Utilities.getFileDirPath(mContext, "/liveaarati/download/") + "/" + aaratiSchecule;
            hm.put("fPath", fPath);
            Intent decryptFileIntent = new Intent(getApplicationContext(), DecryptFileService.class);
            decryptFileIntent.putExtra("schedule", hm);
            startService(decryptFileIntent);

            // Must be set before startActivityForResult, whose launch stops this activity and
            // triggers onStop.
            isIntroActivity = true;

            Intent i = new Intent(getApplicationContext(), SatsangStartActivity.class);
            // The cast to int is safe for any configured value under about 35 million minutes.
            i.putExtra("timeDiffInSeconds", (int) timeDiff);
            parentActivity.startActivityForResult(i, 1);
        }
    }

    /**
     * Returning from the countdown with request code 1 plays the video from the start. Any other
     * request code runs playMedia again, which recomputes the time difference.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "received result req code:" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Multi-window mode at this point ends the session. Because finish does not stop the code
        // below, play or playMedia still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            endVideoAndDelete();
        }
        if (requestCode == 1) {
            Log.d(TAG, "Playing satsang ONLY");
            play(aaratiSchecule, (long) 0);

        } else {

            // playMedia can open the countdown screen again or go to the end screen, depending on
            // the recomputed time.
            try {
                playMedia(aaratiSchecule);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private MediaPlayer.OnErrorListener bhajanVideoErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

            checkFileAvailable(aaratiSchecule);

            return false;
        }
    };

    private class BhajanCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Log.d(TAG,"Bhajan finished");
            Intent intent = new Intent(getApplicationContext(), MantraActivity.class);

            intent.putExtra("seekInterval", (long) 0);
            parentActivity.startActivity(intent);
            finish();
        }
    }

    /**
     * Plays fileName from the decrypted folder starting seekInterval seconds in. If the decrypted
     * copy is missing, the file is first decrypted from the download folder in a background task.
     * Completion records the play and opens the end screen; an error finishes the activity.
     */
    private void play(final String fileName, final long seekInterval) {
        Log.d(TAG, "Playing video:" + fileName);
        mVideoView = findViewById(R.id.videoPlayer);
        mVideoView.setKeepScreenOn(true);
        mVideoView.setFocusable(true);

        mVideoView.setOnErrorListener(pravachanVideoErrorListener);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                // The play number is stored as last played only on normal completion, not when an
                // error ends playback.
                db.insertAratiLastPlayed(String.valueOf(todayPlaynumber));
                db.insertSantsangPlayLog(fileName, "videoCompleted", "Pravachan", "");
                Intent endIntent = new Intent(getApplicationContext(), SantsangEndActivity.class);
                endIntent.putExtra("isPlayed", "Y");
                endIntent.putExtra("status", getResources().getString(R.string.santasangfinish));
                parentActivity.startActivity(endIntent);

                finish();
            }
        });

        // The decrypted folder is used as the source of truth. A copy that exists means the
        // service or an earlier run already produced it.
        File f = new File(FileUtils.createDecFileFolder(this) + "/" + fileName);
        if (f.exists()) {
            mVideoView.setVideoPath(FileUtils.createDecFileFolder(this) + "/" + fileName);
            // seekTo takes milliseconds, so seconds are multiplied by 1000. For example, an offset
            // of 180 becomes 180000.
            mVideoView.seekTo((int) seekInterval * 1000);
            mVideoView.requestFocus();
            mVideoView.start();
        } else {
            // Stops the background decryption service started by playMedia before this screen
            // decrypts the same file itself.
            stopService(new Intent(getApplicationContext(), DecryptFileService.class));
            // Decrypt the downloaded file first, then play it
            new AsyncTask<String, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    llLoading.setVisibility(View.VISIBLE);
                }

                @Override
                protected String doInBackground(String... strings) {

                    String fileName = strings[0];

                    // Reads the encrypted file from the download folder and writes the plain copy
                    // under the same name. The true flag is passed through to decryptFile.
                    FileUtils.decryptFile(PlayVideoActivity.this, Utilities.getFileDirPath(PlayVideoActivity.this, "/liveaarati/download/") + "/" + fileName, fileName, true);

                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    llLoading.setVisibility(View.GONE);

                    // Runs on the main thread after decryption, with the same path and seek as the
                    // direct branch.
                    mVideoView.setVideoPath(FileUtils.createDecFileFolder(PlayVideoActivity.this) + "/" + fileName);
                    mVideoView.seekTo((int) seekInterval * 1000);
                    mVideoView.requestFocus();
                    mVideoView.start();
                }
            }.execute(fileName);
        }
    }

    /**
     * Used by play. Any playback error ends the activity through checkFileAvailable; returning
     * false reports the error as not handled.
     */
    private MediaPlayer.OnErrorListener pravachanVideoErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

            checkFileAvailable(aaratiSchecule);
            return false;

        }
    };

    private void checkFileAvailable(String filename) {
        finish();
    }


    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            Log.d(TAG, "File Name : " + fileOrDirectory.getPath());
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
                Log.d(TAG, "File NAme : " + child.getPath());
            }
        }
    }

    // Shows the user id and sevakendra location as a moving watermark

    private void setWaterMark() {
        // Watermark text is username, underscore, then the first sevakendra's name, taluka and
        // district. Any failure, such as no login or no sevakendra, is logged and leaves the text
        // unchanged.
        try {
            jID = db.getCurrentLogin().getUsername();
            name = db.getSevakendras().get(0).getSevakendraName() + " " + db.getSevakendras().get(0).getSamitiTaluka() + " " + db.getSevakendras().get(0).getSamitiDistrict();
            tvWatermark.setText(jID + "_" + name);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        // The Runnable reposts itself, so the watermark moves every delay milliseconds until
        // onPause removes it.
        handler = new Handler();
        runnable = () -> {
            setGravityInLoop();
            handler.postDelayed(runnable, delay);
        };
        handler.postDelayed(runnable, delay);
    }

    /**
     * Moves the watermark one step per call through five placements, each on a fresh WRAP_CONTENT
     * FrameLayout parameter set: top centre, right centre, bottom centre, left centre, then the
     * middle. The sequence repeats every 25 seconds at the 5000 ms delay.
     */
    private void setGravityInLoop() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        switch (watermarkPosition) {
            case 0:
                params.gravity = Gravity.TOP | Gravity.CENTER;
                tvWatermark.setLayoutParams(params);
                watermarkPosition = 1;
                break;
            case 1:
                params.gravity = Gravity.CENTER | Gravity.RIGHT;
                tvWatermark.setLayoutParams(params);
                watermarkPosition = 2;
                break;
            case 2:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                tvWatermark.setLayoutParams(params);
                watermarkPosition = 3;
                break;
            case 3:
                params.gravity = Gravity.LEFT | Gravity.CENTER;
                tvWatermark.setLayoutParams(params);
                watermarkPosition = 4;
                break;
            case 4:
                params.gravity = Gravity.CENTER;
                tvWatermark.setLayoutParams(params);
                watermarkPosition = 0;
                break;
            default:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                tvWatermark.setLayoutParams(params);
        }
    }

    /**
     * Stops the watermark loop so it does not keep posting while the screen is hidden.
     */
    @Override
    protected void onPause() {
        if (handler != null) handler.removeCallbacks(runnable);
        super.onPause();
    }

    /**
     * Registers the USB receiver and ends the session if the window is in multi-window mode or USB
     * is connected. Otherwise it restarts the watermark loop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "OnResume");
        // Registered on each resume but unregistered only in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(usbConnectedReceiver,
                new IntentFilter(INTENT_USB_CONNECTED));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            endVideoAndDelete();
        }
        if (Utilities.isUsbConnected(mContext)) {
            endVideoAndDelete();
        } else {
            if (handler != null) {
                handler.removeCallbacks(runnable);
                // The old callback is removed first, then a new self-posting Runnable is assigned
                // to runnable so that onPause can remove this one.
                handler.postDelayed(runnable = () -> {
                    setGravityInLoop();
                    handler.postDelayed(runnable, delay);
                }, delay);
            }
        }
    }

    /**
     * Any INTENT_USB_CONNECTED broadcast ends playback and schedules deletion of the decrypted
     * files.
     */
    private BroadcastReceiver usbConnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            endVideoAndDelete();
        }
    };

    /**
     * Shows a warning, closes the screen at once, and deletes the decrypted files 10 seconds later
     * on a Handler created here.
     */
    private void endVideoAndDelete() {
        Toast.makeText(mContext, getString(R.string.usb_connect_security_warning), Toast.LENGTH_SHORT).show();
        // The delay is independent of finish, so the deletion still runs after the activity is
        // gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new DeleteDecryptFileAsync(mContext).execute();
            }
        }, 10000);
        finish();
    }

    /**
     * Entering multi-window mode ends the session; leaving it does nothing.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode)
            endVideoAndDelete();
    }

    /**
     * Rebuilds the download status row. The first item is a circle for the suchana file, then one
     * star per remaining aarti, each green when downloaded and red otherwise. The play day and
     * time are shown after the row.
     */
    private void updateRemainingFileStatus() {
        if (llDownloadStatus != null)
            llDownloadStatus.removeAllViews();

        View v = getLayoutInflater().inflate(R.layout.item_download_status_bhajan, null);
        ImageView ivStatus = v.findViewById(R.id.iv_status);
        String aartiLang = db.getConfigValue("aartiLang");
        String aartiLastPlayed = db.getConfigValue("lastViewedAarti");
        // An empty last-viewed value counts as 0 so that parseInt does not throw.
        if (TextUtils.isEmpty(aartiLastPlayed)) aartiLastPlayed = "0";
        List<String> fourList = new ArrayList<>();
        String suchanaFile = null;
        try {
            // Any exception here, including a non-numeric stored value, is swallowed. fourList
            // then stays the empty list created above, and suchanaFile keeps whatever it already
            // held.
            fourList = Utilities.getCurrentFourAratis(Integer.parseInt(aartiLastPlayed), aartiLang, db);
            // With more than two names, the first is treated as the suchana file and removed. For
            // example, [s, a1, a2, a3] gives one circle for s and stars for a1 to a3. Otherwise
            // the suchana name comes from the language and the list is kept whole.
            if (fourList != null && fourList.size() > 2) {
                suchanaFile = fourList.get(0);
                fourList.remove(0);
            } else {
                suchanaFile = Utilities.getSuchnaName(aartiLang);
            }
        } catch (Exception e) {
        }
        // The circle item is added even when no suchana file was found, keeping its layout's
        // default image.
        if (suchanaFile != null) {
            if (checkFileDownloaded(suchanaFile)) {
                ivStatus.setImageResource(R.drawable.ic_circle_green);
            } else {
                ivStatus.setImageResource(R.drawable.ic_circle_border_red);
            }
        }
        if (llDownloadStatus != null)
            llDownloadStatus.addView(v);
        if (!Utilities.isNullOrEmptyList(fourList)) {
            for (String fileName : fourList) {
                View v1 = getLayoutInflater().inflate(R.layout.item_download_status_bhajan, null);
                ImageView ivStatus1 = v1.findViewById(R.id.iv_status);
                // The pipe separator is hidden on star items; only the first item shows it.
                v1.findViewById(R.id.tv_pipe).setVisibility(View.GONE);
                if (checkFileDownloaded(fileName)) {
                    ivStatus1.setImageResource(R.drawable.ic_star_green);
                } else {
                    ivStatus1.setImageResource(R.drawable.ic_star_border_red);
                }
                if (llDownloadStatus != null)
                    llDownloadStatus.addView(v1);
            }
        }
        TextView tv = findViewById(R.id.tv_santsang_day);
        // The stored day is converted by ConfigUtil.getDayOfWeek before display.
        String dayOfWeek = db.getConfigValue("playDayOfWeek");
        dayOfWeek = ConfigUtil.getDayOfWeek(dayOfWeek);
        String time = db.getConfigValue("playTimeOfDay");
        // If the slot time cannot be formatted, the raw stored time is shown instead.
        try {
            time = Utilities.getSlotTime(time, this);
            tv.setText(dayOfWeek + " | " + time);
        } catch (Exception e) {
            tv.setText(dayOfWeek + " | " + time);
        }
    }

    /**
     * Counts a file as downloaded only when it is a regular file larger than 20000 bytes, so a
     * smaller file shows red. The download folder is created if it is missing.
     */
    private boolean checkFileDownloaded(String fileName) {
        String fileDirPath = Utilities.getFileDirPath(mContext, "/liveaarati/download/");
        Utilities.createDirIfNotExists(fileDirPath);
        File f1 = new File(fileDirPath + fileName);
        return f1.exists() && f1.isFile()
                && (f1.length() > Long.parseLong("20000"));
    }

    private void addVideoLogsInDb(ScheduleModel schedule, String logType, String logData, long seekInterval) {
    }
}
