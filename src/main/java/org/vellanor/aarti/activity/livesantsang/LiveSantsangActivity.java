/*
 * Entry screen for the live santsang. It starts DeleteDecryptFileAsync, then runs StartActivity,
 * which checks the stored schedule in the background and opens either SantsangActivity or
 * SantsangEndActivity before finishing itself. The satsang_handler receives results from
 * GetSantsangScheduleController. A success reruns the check; a failure either clears the stored
 * login data or shows an error dialog. The server fetch is reached only if starting StartActivity
 * throws.
 */
package org.vellanor.aarti.activity.livesantsang;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.BaseActivity;
import org.vellanor.aarti.activity.livesantsang.controller.DeleteDecryptFileAsync;
import org.vellanor.aarti.activity.livesantsang.controller.GetSantsangScheduleController;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.ConfigUtil;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

public class LiveSantsangActivity extends BaseActivity {

    private final static String TAG = "Livesatsang";
    private App app;
    private DBAdapter db;
    SharedPreferences sharedPreferences;
    private LiveSantsangActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livesatsang);
        app = (App) getApplication();
        db = app.getDb();
        currentActivity = LiveSantsangActivity.this;

        sharedPreferences = getSharedPreferences(Constants.Prefs,MODE_PRIVATE);

        // Both tasks use execute, and AsyncTask runs those one after another on its shared serial
        // executor, so the deletion finishes before the schedule check begins.
        new DeleteDecryptFileAsync(currentActivity).execute();

        checkDayAndTime();
    }

    /**
     * Falls back to fetching the schedule from the server only if starting the task throws;
     * failures inside the task are handled there.
     */
    private void checkDayAndTime(){
        try {
            new StartActivity().execute();
        } catch (Exception e) {
            e.printStackTrace();
            getSantsangScheduleFromSever();
        }
    }

    private void getSantsangScheduleFromSever(){
        // When offline, only the no-internet dialog is shown and nothing is fetched.
        boolean connected = Utilities.inOnline(this);
        if (connected){
            new GetSantsangScheduleController(satsang_handler,currentActivity,db).execute();
        }else{
            Utilities.showErrorDialog(mContext,"INFO",getString(R.string.nointernet),false);
        }
    }

    Handler satsang_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 equal to 1 means the controller succeeded, so the local check runs again; any
            // other value carries a message String in obj.
            if (msg.arg1 == 1){
                new StartActivity().execute();
            }else{
                String message = (String) msg.obj;
                // Codes starting with 601, 602, 500 or 501 blank the stored "Authorization" value
                // and delete the user, samiti and pending-approval tables before the token-expiry
                // alert.
                if ((message.startsWith("601")) || (message.startsWith("602")) || (message.startsWith("500")) || (message.startsWith("501"))){
                    sharedPreferences.edit().putString("Authorization", "").apply();
                    db.deleteUserData();
                    db.deleteSamitiMaster();
                    db.deletePendingApproval();
                    Utilities.showTokenExpireAlertBox(mContext,message);
                }else
                    Utilities.showErrorDialog(mContext,"INFO",message,false);
            }
        }
    };

    /**
     * Does all its work, including starting the next screen and finishing this one, inside
     * doInBackground; its result is always null.
     */
    class StartActivity extends AsyncTask<String,Integer,String>{
        @Override
        protected String doInBackground(String... strings) {
            try {
                String aartLang = db.getConfigValue("aartiLang");
                initLanguage(aartLang);
                boolean canPlayBhajan = ConfigUtil.checkScheduleFromConfiguration(db);
                int slot = ConfigUtil.getPlayWindow(db);
                Log.d(TAG, "doInBackground:  "+canPlayBhajan+" "+slot);
                // Both conditions must hold. When playing is not allowed but a slot exists, no
                // screen is started, yet this activity still finishes.
                if (canPlayBhajan && slot != -1){
                    Intent intent = new Intent(currentActivity, SantsangActivity.class);
                    currentActivity.startActivity(intent);
                }else{
                    // Slot -1 logs an error and shows the configured day and time. The raw time is
                    // kept when Utilities.getSlotTime throws.
                    if (slot == -1){
                        db.insertSantsangErrorLog("santsangDownload","No Santsang Video Files Records Found");
                        String time = db.getConfigValue("playTimeOfDay");
                        try {
                            time = Utilities.getSlotTime(time, LiveSantsangActivity.this);
                        } catch (Exception e) {
                        }
                        String dayAndTime = db.getConfigValue("playDayOfWeek")+", "+time;
                        Intent intent = new Intent(currentActivity,SantsangEndActivity.class);
                        intent.putExtra("status",String.format(getResources().getString(R.string.aarti_time_info), dayAndTime));
                        currentActivity.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                db.insertSantsangErrorLog("santsangError",e.getMessage());
                Intent intent = new Intent(currentActivity,SantsangEndActivity.class);
                intent.putExtra("status",getResources().getString(R.string.err106));
                currentActivity.startActivity(intent);
            }
            finish();
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Maps "marathi" and any unrecognised value to "en" and "hindi" to "hi", then stores the
     * result as "santsang_language". A blank language skips the store; the inherited
     * initLanguage() always runs afterward.
     */
    private void initLanguage(String language){
        if (!Utilities.isNullOrBlank(language)){
            String lang = "en";

            if (language.equalsIgnoreCase("marathi")){
                lang = "en";
            }else{
                if (language.equalsIgnoreCase("hindi")){
                    lang = "hi";
                }
            }
            sharedPreferences.edit().putString("santsang_language",lang).apply();
        }
        initLanguage();
    }
}
