/*
 * Picks the media for today's live santsang session and forwards to the screen that plays it.
 * onCreate loads the stored aarti record first, which sets aaratiModel and lastPlayedArti, and
 * only then starts ProcessSchedule, whose background step reads both. That step picks a language
 * prefix and a bhajan file, and looks for the bhajan and the day's video in the download folder.
 * It starts PlayVideoActivity when the video exists and MantraActivity when it does not. Any
 * exception on the way is written to the database error log and sends the user to
 * SantsangEndActivity with a status text; whichever branch ran, this activity then finishes.
 */
package org.vellanor.aarti.activity.livesantsang;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.BaseActivity;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.AartiDataModel;
import org.vellanor.aarti.utils.Utilities;

public class SantsangActivity extends BaseActivity {
    private static final String TAG = SantsangActivity.class.getSimpleName();
    private DBAdapter db;
    /**
     * Overwritten in the background step with the chosen video file name before it is read.
     */
    private String todayShow = "M1";
    private Context context;
    TextView TxtWelcome, dStatusText;
    private App app;
    private int lastPlayedArti = 0;
    private AartiDataModel aaratiModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livesatsang);
        Log.d(TAG,"OnCreate");

        app = (App) getApplication();
        db = app.getDb();
        context = this;
        // Must run before the task starts. If reading the record fails, aaratiModel stays null and
        // the task's language check throws, which leads to the end screen branch.
        getAartiparams();
        new ProcessSchedule().execute();
    }

    /**
     * A stored -1 and any failure here, such as a missing record or non-numeric text, both leave
     * lastPlayedArti at 0.
     */
    private void getAartiparams() {
        try {
            aaratiModel = db.getAaratiData();
            lastPlayedArti = Integer.parseInt(aaratiModel.getLastViewedAarti());
            if (lastPlayedArti == -1) lastPlayedArti = 0;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            lastPlayedArti = 0;
        }
    }

    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"On resume called");
    }


    /**
     * Process schedule results
     */
    class ProcessSchedule extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            Log.d(TAG, "Inside ProcessSchedule.doInBackground()");
            Map<String, String> sequence = new HashMap<>();

            String downloadFolderPath = Utilities.getFileDirPath(context, "/liveaarati/download/");

            try {
                /**
                 * Add Bhajan To Play
                 */
                String bhajan = "SM.mp3";
                // Marathi in any letter case selects SM.mp3 with prefix M; any other language, for
                // example Hindi, selects SH.mp3 with prefix H.
                String aartiLang = "M";
                if(!aaratiModel.getAartiLang().equalsIgnoreCase("Marathi")){
                    bhajan = "SH.mp3";
                    aartiLang = "H";
                }
                Log.d(TAG, "processing bhajan");
                if (bhajan != null) {
                    String downloadPath = Utilities.getFileDirPath(context, "/liveaarati/download/") + bhajan;
                    File downloadedFile = new File(downloadPath);
                    if (downloadedFile.exists()) {
                        Log.d(TAG, "Using downloaded bhajan: " + downloadPath);
                        // Stored only when the file is on disk, so the Instruction extra passed on
                        // later is null when the bhajan is not downloaded.
                        sequence.put("Instruction", bhajan);
                    }
                }

                /**
                 *  Add pravachan to play
                 */

                int playNumber = Utilities.getTodayShow(lastPlayedArti, db);
                // For example, prefix H with play number 3 gives H3.mp4, which is looked up in the
                // same download folder as the bhajan.
                todayShow = aartiLang+playNumber+".mp4";
                Log.d(TAG, "processing pravachan");
                if (todayShow != null) {
                    String downloadPath = downloadFolderPath + todayShow;
                    File downloadedFile = new File(downloadPath);
                    if (downloadedFile.exists()) {
                        sequence.put("aarati", todayShow);
                        Log.d(TAG, "doInBackground: pravachan file found");
                        Intent startActivityIntent = new Intent(context, PlayVideoActivity.class);
                        startActivityIntent.putExtra("aarati", sequence.get("aarati"));
                        startActivityIntent.putExtra("PlayNumber", playNumber);
                        startActivityIntent.putExtra("Instruction", sequence.get("Instruction"));
                        context.startActivity(startActivityIntent);
                    } else {
                        Log.d(TAG, "doInBackground: pravachan not found");
                        Intent startActivityIntent = new Intent(getApplicationContext(), MantraActivity.class);
                        startActivityIntent.putExtra("seekInterval", 0L);
                        startActivity(startActivityIntent);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception in ProcessSchedule.background" + e.getMessage(), e);
                // Records the cause's message when there is one, else the exception's own message.
                db.insertSantsangErrorLog("santsangError",
                        e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
                Intent startActivityIntent = new Intent(context, SantsangEndActivity.class);
                startActivityIntent.putExtra("status", app.getResources().getString(R.string.str_no_bhajan_and_pravachan));
                context.startActivity(startActivityIntent);
            }

            // Reached after the player, mantra or end screen has been started, so this screen is
            // closed whichever branch ran.
            finish();
            return null;
        }
    }
}
