/*
 * Drives the login screen under Robolectric as a user would and checks what each action leaves
 * behind: rows in the app's DBAdapter, default preferences, the dialog message shown and the
 * activity started next. Requests go to the server that AppSteps.stub controls. Tests change
 * accounts on it with stub set calls, so it is reset after every test.
 */
package org.vellanor.aarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.vellanor.aarti.AppSteps.dialogMessage;
import static org.vellanor.aarti.AppSteps.logInToDashboard;
import static org.vellanor.aarti.AppSteps.nextStarted;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.typeAndLogIn;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read from the running App, so the assertions check what the login left in the app's own
     * database.
     */
    private final DBAdapter db = ((App) app).getDb();

    /**
     * JUnit runs this after every test, a failing one included, so an MPIN or name changed by a
     * stub set call never reaches the next test.
     */
    @After
    public void resetServer() throws Exception {
        stub("reset");
    }

    /**
     * A fresh login screen on each call; nothing typed earlier shows unless remember-me stored it.
     */
    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is the splash screen, so the login screen is reached only through what the
        // splash starts.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();

        // nextStarted waits for the splash's background work and skips the storage permission
        // request, so the first real start must be the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginWithASeedAccountStoresItsDataAndOpensTheDashboard() throws Exception {
        OmsDashboardActivity dashboard = logInToDashboard("ar1001", "1234");

        assertEquals("AR1001", db.getCurrentLogin().getUsername());
        assertEquals("AR1001", db.getSevakendras().get(0).getSevakendraId());
        assertEquals("Shivaji Nagar Sevakendra", db.getConfigValue("aaratiName"));
        RecyclerView grid = dashboard.findViewById(R.id.rv_icons);
        // Twelve icon rows are stored and the grid has twelve cells; the where clause "1=1 "
        // matches every row.
        assertEquals(12, db.getIconMasterList("1=1 ").size());
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    public void wrongMpinAndEmptyFieldsShowTheirMessages() throws Exception {
        LoginActivity login = openLogin();
        // Each row holds the id, the MPIN and the expected dialog message. JN1001 fails the AR-id
        // check, and the loop below proves that none of the four cases showed a progress dialog.
        String[][] cases = {
                {"", "", login.getString(R.string.error_valid_id_password)},
                {"", "1234", login.getString(R.string.error_invalid_janganaid)},
                {"AR1001", "", login.getString(R.string.error_invalid_password)},
                {"JN1001", "1234", login.getString(R.string.enter_valid_skid)},
        };
        for (String[] c : cases) {
            typeAndLogIn(login, c[0], c[1]);
            assertEquals(c[2], dialogMessage());
            // A dismissed dialog no longer shows, so dialogMessage for the next case waits for a
            // new dialog instead of rereading this one.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // getShownDialogs keeps every dialog of the test, so a ProgressDialog among them would
        // mean one of the cases above started a login.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("a login started", shown instanceof ProgressDialog);
        }

        // With no earlier login stored, only the server can refuse this MPIN, and the failure must
        // leave isLoginDataWithoutDateCheck false.
        typeAndLogIn(login, "AR1001", "9999");
        assertEquals(login.getString(R.string.incorrrect_mpin), dialogMessage());
        assertFalse(db.isLoginDataWithoutDateCheck());
    }

    @Test
    public void secondLoginTheSameDayNeedsNoServer() throws Exception {
        logInToDashboard("AR1001", "1234");
        // With no active network, the second login can succeed only from what the first login
        // stored.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        typeAndLogIn(openLogin(), "AR1001", "1234");

        assertEquals(OmsDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void secondLoginWithAnMpinChangedOnTheServerStoresTheSevakendraAgain() throws Exception {
        logInToDashboard("AR1001", "1234");
        // The server now expects 5555 and holds a new sevakendra name, while the stored login
        // still holds 1234, so the login must go to the server again and store the new name.
        stub("set?id=AR1001&mpin=5555&aaratiName=Renamed%20Sevakendra");

        typeAndLogIn(openLogin(), "AR1001", "5555");

        assertEquals(OmsDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Renamed Sevakendra", db.getSevakendras().get(0).getSevakendraName());
    }

    @Test
    public void languageChoiceIsStoredAndReopensTheLoginScreen() throws Exception {
        LoginActivity login = openLogin();
        Spinner language = login.findViewById(R.id.spn_language);

        // Position 1 picks the second language; idleMainLooper lets the spinner deliver its
        // selection callback.
        language.setSelection(1);
        ShadowLooper.idleMainLooper();

        // "hi" under the key "en" is what LocaleHelper.setLocale writes to the default
        // preferences.
        assertEquals("hi", PreferenceManager.getDefaultSharedPreferences(app).getString("en", null));
        // The choice restarts the login screen and finishes the old one, and a new screen opens
        // with the stored choice selected.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(1, ((Spinner) openLogin().findViewById(R.id.spn_language)).getSelectedItemPosition());
    }

    @Test
    public void rememberMeKeepsTheIdAndMpinForNextTime() throws Exception {
        LoginActivity login = openLogin();
        // Remember-me is ticked before the login, so a successful login keeps the id and MPIN.
        login.findViewById(R.id.chrememberme).performClick();
        typeAndLogIn(login, "AR1001", "1234");
        // Waiting for the dashboard start makes sure the login has finished before a new screen
        // reads the stored values.
        nextStarted();

        LoginActivity next = openLogin();

        assertEquals("AR1001", ((EditText) next.findViewById(R.id.et_jangananaNo)).getText().toString());
        assertEquals("1234", ((EditText) next.findViewById(R.id.ed_password)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.chrememberme)).isChecked());
    }

    @Test
    public void helplineDialsTheHelplineNumber() throws Exception {
        LoginActivity login = openLogin();

        login.findViewById(R.id.tv_helpLine).performClick();

        // ACTION_DIAL only opens the dialler with the number filled in, so no call permission is
        // involved.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + login.getString(R.string.STR_HELPLINE_NO), dial.getDataString());
    }
}
