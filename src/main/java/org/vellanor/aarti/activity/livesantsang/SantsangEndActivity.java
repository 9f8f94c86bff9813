/*
 * Shows the screen that ends a santsang session, with download status for upcoming files and the
 * next session's day and time. onCreate reads the status text and stored aarti settings, and
 * reports the last played aarti through AartLastViewedController when the caller flagged playback.
 * It then sets the message, starts DeleteDecryptFileAsync and fills the status rows through
 * updateRemainingFileStatus, which checks each name with checkFileDownloaded. Leaving with Back
 * needs two presses within two seconds.
 */
package org.vellanor.aarti.activity.livesantsang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.BaseActivity;
import org.vellanor.aarti.activity.livesantsang.controller.DeleteDecryptFileAsync;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.AartLastViewedController;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.ConfigUtil;
import org.vellanor.aarti.utils.Utilities;

public class SantsangEndActivity extends BaseActivity {


    private static final String TAG = SantsangEndActivity.class.getSimpleName();
    private final Context context = this;
    private App app;
    private DBAdapter db;
    String imei;
    Typeface face;
    TextView end;
    private String aartiId, lastPlayed;
    private boolean doubleBackToExitPressedOnce = false;
    LinearLayout llDownloadStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLanguage();
        setContentView(R.layout.activity_end);


        app = (App) getApplication();
        db = app.getDb();

        face = Typeface.createFromAsset(getAssets(), "fonts/DroidHindi.ttf");

        end = (TextView) findViewById(R.id.txt_end);

        end.setTypeface(face);

        TextView downloadStatusTV = findViewById(R.id.txt_downloadStatus);
        llDownloadStatus = findViewById(R.id.ll_downloadStatus);

        Intent extrasIntent = getIntent();
        String status = null;

        // A failure in these database reads is logged and does not stop the screen; status keeps
        // whatever was read before the failure.
        if (extrasIntent != null) {
            try {
                status = extrasIntent.getStringExtra("status");
                aartiId = db.getConfigValue("aaratiId");
                lastPlayed = db.getAratiLastPlayed();

                // Reporting happens only when the starting intent carries isPlayed set to Y;
                // TextUtils.equals treats a missing extra as no match.
                if (TextUtils.equals(extrasIntent.getStringExtra("isPlayed"), "Y")) {
                    sendLastPlayedToNanij();
                }

                Log.d(TAG, "Received result:" + status);

            } catch (Exception ex) {
                Log.d(TAG, "Exception in extras: " + ex.getMessage(), ex);
            }
        }

        // A missing status, as when no extra was passed, shows the default end text.
        if (status == null) {
            end.setText(getResources().getString(R.string.end));
        } else {
            end.setText(status);
        }
        new DeleteDecryptFileAsync(mContext).execute();

        updateRemainingFileStatus();
    }

    private void sendLastPlayedToNanij() {
        // Skips the report only for the exact text -1; a null lastPlayed does not equal -1 and is
        // still sent.
        if (!TextUtils.equals(lastPlayed, "-1")) {
            AartLastViewedController controller = new AartLastViewedController(null, this, db, aartiId, lastPlayed);
            controller.execute();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // The first press only arms the flag and shows a toast; a second press before the delayed
        // reset calls through and leaves.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // After 2000 ms the flag is cleared, so a later press counts as a first press again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private void updateRemainingFileStatus() {

        if (llDownloadStatus != null) {
            llDownloadStatus.removeAllViews();
        }

        LinearLayout llAarti = (LinearLayout) getLayoutInflater().inflate(R.layout.item_download_status_bhajan, null);
        ImageView ivBhajanAarti = llAarti.findViewById(R.id.iv_status);
        String lang = db.getConfigValue("aartiLang");
        String lastArti = db.getConfigValue("lastViewedAarti");
        List<String> remainingBhajans = new ArrayList<>();
        String sNextArti = null;

        // Null or empty lastViewedAarti counts as 0; a non-numeric value makes parseInt throw,
        // which is swallowed below and leaves sNextArti null.
        if (TextUtils.isEmpty(lastArti))
            lastArti = "0";
        try {
            remainingBhajans = Utilities.getCurrentFourAratis(Integer.parseInt(lastArti), lang, db);
            // With more than two names, e.g. [a, b, c, d], a becomes the circle row and b, c, d
            // the star rows; with two or fewer, or null, the circle row uses the getSuchnaName
            // result and any names returned stay as star rows.
            if (remainingBhajans != null && remainingBhajans.size() > 2) {
                sNextArti = remainingBhajans.get(0);
                remainingBhajans.remove(0);
            } else {
                sNextArti = Utilities.getSuchnaName(lang);
            }
        } catch (Exception ex) {
        }

        // When sNextArti is null the circle row is still added, keeping the icon from the layout.
        if (sNextArti != null) {
            if (checkFileDownloaded(sNextArti)) {
                ivBhajanAarti.setImageResource(R.drawable.ic_circle_green);
            } else {
                ivBhajanAarti.setImageResource(R.drawable.ic_circle_border_red);
            }

        }
        if (llDownloadStatus != null) {
            llDownloadStatus.addView(llAarti);
        }

        if (!Utilities.isNullOrEmptyList(remainingBhajans)) {
            for (String remainData : remainingBhajans) {
                LinearLayout llStarRow = (LinearLayout) getLayoutInflater().inflate(R.layout.item_download_status_bhajan, null);
                ImageView ivStat = llStarRow.findViewById(R.id.iv_status);
                View vView = llStarRow.findViewById(R.id.tv_pipe);
                // The pipe view is hidden on star rows only, so it shows on the circle row alone.
                vView.setVisibility(View.GONE);

                if (checkFileDownloaded(remainData)) {
                    ivStat.setImageResource(R.drawable.ic_star_green);
                } else {
                    ivStat.setImageResource(R.drawable.ic_star_border_red);
                }
                if (llDownloadStatus != null) {
                    llDownloadStatus.addView(llStarRow);
                }
            }
        }

        TextView tvSantsangDay = findViewById(R.id.tv_santsang_day);
        String sDay = db.getConfigValue("playDayOfWeek");
        String sDayName = ConfigUtil.getDayOfWeek(sDay);
        String sTime = db.getConfigValue("playTimeOfDay");
        try {
            // If formatting the stored time throws, the raw playTimeOfDay value is shown after the
            // day name instead.
            String formattedTime = Utilities.getSlotTime(sTime, this);
            tvSantsangDay.setText(sDayName + " | " + formattedTime);
        } catch (Exception ex) {
            tvSantsangDay.setText(sDayName + " | " + sTime);
        }
    }

    /**
     * True only for a regular file in the download folder longer than 20000 bytes, so a file of
     * exactly 20000 bytes counts as missing; the folder is created first if absent.
     */
    private boolean checkFileDownloaded(String fileName) {
        boolean bIsExist = false;
        String pathDown = Utilities.getFileDirPath(mContext, "/liveaarati/download/");
        Utilities.createDirIfNotExists(pathDown);
        File filePath = new File(pathDown + fileName);
        if (filePath != null && filePath.exists() && filePath.isFile()) {
            long downloadedLen = filePath.length();
            String size = "20000";
            if (downloadedLen > Long.parseLong(size)) {
                bIsExist = true;
            }
        }
        return bIsExist;
    }
}
