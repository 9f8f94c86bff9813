/*
 * Shows a three-column grid built from the IconMaster rows in the database and routes each icon
 * tap by its tag string: some tags open a screen, others start a server controller. The sync
 * controllers report back through a Handler message. An arg1 of 1 rebuilds the grid from the
 * database, so any icons a sync stored appear. Any other value shows msg.obj in an error dialog.
 * The Aarti tag instead passes the S3Model from a success message to the download screen. The
 * database adapter comes from the App instance and is shared by every branch.
 */
package org.vellanor.aarti.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.AttendanceGeoLocation.SetGeoLocationActivity;
import org.vellanor.aarti.activity.livesantsang.DownloadAartiActivity;
import org.vellanor.aarti.activity.livesantsang.LiveSantsangActivity;
import org.vellanor.aarti.activity.payment.PaymentOptionsActivity;
import org.vellanor.aarti.activity.payment.payment_history.PaymentHistoryActivity;
import org.vellanor.aarti.activity.satsangAttendance.RegisterMemberActivity;
import org.vellanor.aarti.activity.satsangAttendance.controller.MemberSyncController;
import org.vellanor.aarti.adapter.ImageRecyclerAdapter;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.AartiS3CredentialsController;
import org.vellanor.aarti.controller.AttendanceSyncController;
import org.vellanor.aarti.controller.RefreshManualController;
import org.vellanor.aarti.controller.SyncSantsangLogsController;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.S3Model;
import org.vellanor.aarti.utils.Utilities;

/**
 * Where login lands: the grid of the menu icons stored in IconMaster. Each tap reaches the screen
 * or the sync that its tag names.
 */
public class OmsDashboardActivity extends BaseActivity implements ImageRecyclerAdapter.OnIconClickListener {

    /**
     * Read for the icon list and for the ids and config values that each controller needs.
     */
    private DBAdapter db;
    private RecyclerView rv_icons;

    /**
     * Starts the dashboard on a cleared task.
     */
    public static void createHomeIntent(Context context) {
        Intent intent = new Intent(context, OmsDashboardActivity.class);
        // NEW_TASK lets a context that is not an activity start the dashboard; CLEAR_TASK removes
        // the screens already in the task, so back from the dashboard leaves the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oms_dashboard);
        db = ((App) getApplication()).getDb();
        rv_icons = findViewById(R.id.rv_icons);
        rv_icons.setLayoutManager(new GridLayoutManager(mContext, 3));
        loadIcons();
    }

    private void loadIcons() {
        // Passes the always-true condition "1=1 " as the filter; the same call is the reload after
        // a successful sync.
        rv_icons.setAdapter(new ImageRecyclerAdapter(mContext, db.getIconMasterList("1=1 "), this));
    }

    /**
     * Shows the error text a controller hands back with arg1 0; arg1 1 runs onSuccess.
     */
    private Handler resultHandler(final Runnable onSuccess) {
        // Built with a Callback on the main thread from onClick, so results are handled there and
        // may touch views.
        return new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                } else {
                    // String.valueOf keeps a null obj from throwing; the dialog then shows "null".
                    Utilities.showErrorDialog(mContext, getString(R.string.STR_ERROR), String.valueOf(msg.obj), true);
                }
                return true;
            }
        });
    }

    /**
     * The shared success action for the sync controllers; it replaces the adapter rather than
     * notifying the old one.
     */
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            loadIcons();
        }
    };

    @Override
    public void onClick(String tag, int position) {
        // A tag with no matching case does nothing; a null tag would throw NullPointerException
        // from the string switch.
        switch (tag) {
            case "Online Payment":
                startActivity(new Intent(mContext, PaymentOptionsActivity.class));
                break;
            case "Payment History":
                startActivity(new Intent(mContext, PaymentHistoryActivity.class));
                break;
            case "Refresh":
                // Uses the first stored sevakendra; get(0) throws when none is stored.
                new RefreshManualController(resultHandler(reload), mContext,
                        db.getSevakendras().get(0).getSevakendraId(), db.getJanagananaIdFromLogin()).execute();
                break;
            case "Registration":
                startActivity(new Intent(mContext, RegisterMemberActivity.class));
                break;
            case "Santsang":
                startActivity(new Intent(mContext, LiveSantsangActivity.class));
                break;
            case "Change Location":
                startActivity(new Intent(mContext, SetGeoLocationActivity.class));
                break;
            case "Sync Data":
                new MemberSyncController(mContext, db.getMembers(), resultHandler(reload), db, position).execute();
                break;
            case "Upload Logs":
                new SyncSantsangLogsController(mContext, resultHandler(reload), db, position).execute();
                break;
            case "Sync Attendance":
                new AttendanceSyncController(resultHandler(reload), mContext, db).execute();
                break;
            case "Aarti":
                // A separate handler is needed because success here carries an S3Model for the
                // download screen instead of triggering a reload.
                final Handler s3Handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.arg1 == 1) {
                            Intent intent = new Intent(mContext, DownloadAartiActivity.class);
                            intent.putExtra("qrdata", (S3Model) msg.obj);
                            startActivity(intent);
                        } else {
                            Utilities.showErrorDialog(mContext, getString(R.string.STR_ERROR), String.valueOf(msg.obj), true);
                        }
                        return true;
                    }
                });
                // The count, id and name are read from the config table on each tap, so the latest
                // synced values are sent.
                new AartiS3CredentialsController(s3Handler, mContext, db, db.getConfigValue("aartiVideoTotalCount"),
                        db.getConfigValue("aaratiId"), db.getConfigValue("aaratiName")).execute();
                break;
        }
    }
}
