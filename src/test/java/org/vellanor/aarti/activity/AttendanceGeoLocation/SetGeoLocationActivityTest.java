/*
 * Drives the location screen through Robolectric. Each test sets the GPS provider on the shadow of
 * the application's LocationManager, logs in and opens the screen through the dashboard's Set
 * Location icon, then works its buttons. getFix handles the permission round trip and feeds one
 * simulated GPS fix. The tests then check the shown value, the submit dialogs and what the stub
 * server stored for account AR1001.
 */
package org.vellanor.aarti.activity.AttendanceGeoLocation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.vellanor.aarti.AppSteps.dialog;
import static org.vellanor.aarti.AppSteps.nextStarted;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.tapIcon;
import static org.vellanor.aarti.MemberSteps.dialogShows;
import static org.vellanor.aarti.MemberSteps.logInToDashboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class SetGeoLocationActivityTest {

    private final LocationManager locationManager =
            (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

    /** Logs in, taps Set Location on the dashboard and opens the screen it starts. */
    private SetGeoLocationActivity openSetLocation(boolean gpsOn) throws Exception {
        // The provider state is set before login and screen setup, because the GPS-off test
        // expects the settings prompt as soon as setup ends.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        OmsDashboardActivity dashboard = logInToDashboard();
        tapIcon(dashboard, "Set Location");
        // nextStarted() returns the Intent the dashboard fired, so the screen is built with the
        // extras that the tap produced.
        return Robolectric.buildActivity(SetGeoLocationActivity.class, nextStarted()).setup().get();
    }

    /** Asks for the location, which on a fresh install first asks for the permission; once it is allowed, lets GPS give a fix 12 m accurate. */
    private void getFix(SetGeoLocationActivity activity) {
        activity.findViewById(R.id.btn_set_Location).performClick();
        // On the first click no permission is held yet, so the screen must request fine and coarse
        // location, in exactly this order.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Only fine location is granted before the second click, which is what lets the screen go
        // on to wait for a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.btn_set_Location).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        fix.setAccuracy(12);
        // The fix carries the current time and 12 m accuracy, and the first test expects the
        // screen to accept it and show it.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // Runs the tasks queued on the main looper, so the screen's reaction to the location lands
        // before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFixUnderTheLimitIsShownNamedAndStoredOnTheStandIn() throws Exception {
        SetGeoLocationActivity activity = openSetLocation(true);
        getFix(activity);
        // The coordinates are joined by "|" after the label: 18.5204 and 73.8567 give
        // 18.5204|73.8567.
        assertEquals("लोकेशन व्हॅल्यू - 18.5204|73.8567", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());

        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting with no location name shows this prompt and sends nothing. It is dismissed so
        // that the next dialogShows check sees the new dialog.
        assertTrue(dialogShows(activity.getString(R.string.please_enter_location_name)));
        dialog().dismiss();
        ((EditText) activity.findViewById(R.id.et_location_name)).setText("Shivaji Nagar Hall");
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(dialogShows("Location updated successfully"));
        // Closing the success dialog with its cancel button finishes the activity.
        dialog().findViewById(R.id.btncancel).performClick();
        assertTrue(activity.isFinishing());
        // The same latitude|longitude string and the typed name are read back from the stub
        // server's account AR1001.
        assertEquals("18.5204|73.8567", stub("account?id=AR1001").getString("geoLocation"));
        assertEquals("Shivaji Nagar Hall", stub("account?id=AR1001").getString("locationName"));
    }

    @Test
    public void anExpiredSessionOnSubmitEndsTheLogin() throws Exception {
        SetGeoLocationActivity activity = openSetLocation(true);
        getFix(activity);
        ((EditText) activity.findViewById(R.id.et_location_name)).setText("Shivaji Nagar Hall");
        // Expires AR1001's session on the stub server after the fix and before submit, so the
        // update request is the one that gets the expired reply.
        stub("expire?id=AR1001");
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(dialogShows("Session Expired"));
        // After the expired reply, the Authorization preference holds an empty string. It is still
        // present, so the null default is not returned.
        assertEquals("", activity.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE).getString("Authorization", null));
    }

    @Test
    public void withGpsOffTheScreenOffersTheLocationSettings() throws Exception {
        SetGeoLocationActivity activity = openSetLocation(false);
        // With GPS off, the prompt appears straight after setup, before any click.
        assertTrue(dialogShows(activity.getString(R.string.message_turn_on_device)));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // the user turns GPS on in high accuracy and comes back: the wait before a fix starts
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // The settings result comes back as RESULT_CANCELED, yet GPS is now on and in
        // high-accuracy mode. The screen is expected to show the fix timer and hide the Set
        // Location button.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_timer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_set_Location).getVisibility());
    }
}
