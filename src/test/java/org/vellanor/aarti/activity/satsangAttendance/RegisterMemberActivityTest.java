/*
 * Drives the member registration screen, a ViewPager of steps, and its photo-update mode, using
 * native graphics so that drawn and cropped pictures keep real pixels. Registration enters a
 * janaganana id, confirms the details and mobile number, reads the OTP back through stub and types
 * it. The tests then check the local database, transfers and the messages shown. Photo update
 * opens on the OTP page from stored preferences, then feeds hand-built camera and crop results
 * back into the screen. Before each test, freshFileProvider rebinds FileProvider so that the
 * camera output URI points into that test's files folder.
 */
package org.vellanor.aarti.activity.satsangAttendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.vellanor.aarti.AppSteps.dialog;
import static org.vellanor.aarti.AppSteps.nextStarted;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.tapIcon;
import static org.vellanor.aarti.AppSteps.waitUntil;
import static org.vellanor.aarti.MemberSteps.dialogShows;
import static org.vellanor.aarti.MemberSteps.logInToDashboard;
import static org.vellanor.aarti.MemberSteps.shows;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.vellanor.aarti.BuildConfig;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.CameraCaptureActivity;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.MemberSantsang;
import org.vellanor.aarti.activity.satsangAttendance.fragment.MemberDetailFragment;
import org.vellanor.aarti.activity.satsangAttendance.fragment.MemberNondaniFragment;
import org.vellanor.aarti.activity.satsangAttendance.fragment.MemberOTPFragment;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.HttpRequest;
import org.vellanor.aarti.custom.ConfirmationInstructionDialog;
import org.vellanor.aarti.utils.Constants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterMemberActivityTest {

    /**
     * FileProvider caches its roots statically, and each test has its own files folder: drop the
     * cache and attach a new provider so that both use this test's folder.
     */
    @Before
    public void freshFileProvider() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the private static field has another
        // name, which would fail every test in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // GET_META_DATA makes the ProviderInfo carry the provider's meta-data, which FileProvider
        // reads when it is attached to resolve its path roots.
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider(BuildConfig.FILE_AUTHORITY, PackageManager.GET_META_DATA));
    }

    /** Logs in, taps Registration on the dashboard and opens the screen it starts. */
    private RegisterMemberActivity openRegistration() throws Exception {
        OmsDashboardActivity dashboard = logInToDashboard();
        tapIcon(dashboard, "Registration");
        // Building from the started intent keeps any extras the dashboard put on it.
        return Robolectric.buildActivity(RegisterMemberActivity.class, nextStarted()).setup().get();
    }

    /** The view of the activity's page held by a fragment of that class. */
    private View page(RegisterMemberActivity activity, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of that class; the AssertionError fails
        // the test when no such page exists.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Waits until the step pager shows the page at that index. */
    private void waitForPage(RegisterMemberActivity activity, int index) throws Exception {
        // Page 0 is the id entry, 1 the member details and 2 the OTP page; in photo-update mode,
        // page 1 is the photo page.
        waitUntil(() -> ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem() == index);
    }

    /** Types the janaganana id on the first page and taps Next. */
    private void enterId(RegisterMemberActivity activity, String id) {
        ((EditText) page(activity, MemberNondaniFragment.class).findViewById(R.id.ed_janagananaNo)).setText(id);
        // bt_nxt belongs to the activity, not to a page, so it advances whichever page is current.
        activity.findViewById(R.id.bt_nxt).performClick();
    }

    /**
     * Opens the registration, enters the id, confirms the member's details and mobile number, then types the
     * OTP the stand-in sent and taps Next; usedElsewhere first verifies that OTP on the stand-in, as another
     * device would.
     */
    private RegisterMemberActivity registerAndVerifyOtp(String id, boolean usedElsewhere) throws Exception {
        RegisterMemberActivity activity = openRegistration();
        enterId(activity, id);
        waitForPage(activity, 1);
        activity.findViewById(R.id.bt_nxt).performClick();
        // The instruction dialog does not always appear, so it is confirmed only when it is the
        // current dialog. The positive button of the alert that follows leads to the OTP being
        // sent.
        if (dialog() instanceof ConfirmationInstructionDialog) {
            dialog().findViewById(R.id.btn_confirm).performClick();
        }
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OTP is sent asynchronously, so the test polls until the record read through stub
        // holds one.
        waitUntil(() -> !stub("otp?id=" + id).isNull("otp"));
        String otp = stub("otp?id=" + id).getString("otp");
        // Verifying here uses up the OTP, so the app's own verification afterwards finds none
        // pending.
        if (usedElsewhere) {
            HttpRequest.sendPostRequestJSON(activity, "https://api.server.example/OMSMob/aartiMob/verifyOTP.json",
                    new JSONObject().put("jangananaId", id).put("otp", otp).toString().getBytes());
        }
        ((EditText) page(activity, MemberOTPFragment.class).findViewById(R.id.ed_otp)).setText(otp);
        activity.findViewById(R.id.bt_nxt).performClick();
        return activity;
    }

    @Test
    public void registrationFromTheDashboardVerifiesTheOtpAndStoresTheMember() throws Exception {
        RegisterMemberActivity activity = registerAndVerifyOtp("JN2001", false);
        // Only the last four digits are shown after six asterisks, which covers a ten-digit
        // number.
        assertEquals("******0101", ((EditText) page(activity, MemberDetailFragment.class).findViewById(R.id.ed_MobileNo)).getText().toString());
        waitUntil(() -> shows(activity.findViewById(R.id.pager), "Anita Joshi is registered at Shivaji Nagar Sevakendra."));
        ArrayList<MemberSantsang> stored = ((App) activity.getApplication()).getDb().getMembers();
        assertEquals("JN2001", stored.get(0).getJangananaId());
        assertEquals("AR1001", stored.get(0).getSevakendraId());
    }

    @Test
    public void anOtpTheStandInNoLongerAwaitsShowsItsMessageAndStays() throws Exception {
        RegisterMemberActivity activity = registerAndVerifyOtp("JN2001", true);
        assertTrue(dialogShows("No OTP is pending for this member."));
        // The pager stays on index 2, the OTP page, after the refused verification.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aBlankAStoredAndAnUnknownIdEachShowTheirMessage() throws Exception {
        RegisterMemberActivity activity = openRegistration();
        ((App) activity.getApplication()).getDb().insertMember("AR1001", "JN2002", "AR1", "62c7c7042511c086", "Android", "1234567890", "");

        // Each message dialog is dismissed before the next id is tried, so dialogShows checks the
        // dialog opened by that attempt.
        enterId(activity, "");
        assertTrue(dialogShows(activity.getString(R.string.STR_ERROR_BLANK_JANAGANANA_NO)));
        dialog().dismiss();
        enterId(activity, "JN2002");
        assertTrue(dialogShows(activity.getString(R.string.STR_ERROR_DUPLICATE_JANAGANANA_NO)));
        dialog().dismiss();
        enterId(activity, "JN9999");
        assertTrue(dialogShows(activity.getString(R.string.str_invalid_jid)));
        // None of the three ids moved the pager off the first page.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aMemberOfAnotherSevakendraIsTransferredAfterTheTypedOtp() throws Exception {
        RegisterMemberActivity activity = registerAndVerifyOtp("JN2004", false);
        waitUntil(() -> shows(activity.findViewById(R.id.pager),
                "Sunita Rao is transferred from Ram Nagar Sevakendra to Shivaji Nagar Sevakendra."));
        // After a transfer the activity stays open to show the message instead of finishing.
        assertFalse(activity.isFinishing());
        assertEquals("AR1001", stub("member?id=JN2004").getString("aaratiId"));
        // The transfer record keeps the member's previous sevakendra, AR1002, while the member's
        // aaratiId becomes the logged-in AR1001.
        assertEquals("AR1002", stub("records?name=transfers").getJSONArray("transfers").getJSONObject(0).getString("existingSevakendraId"));
    }

    /** Opens the photo update of member JN2003 (registered at AR1001) and types the OTP the stand-in sent. */
    private RegisterMemberActivity openPhotoUpdateAndVerifyOtp() throws Exception {
        logInToDashboard();
        // These must be stored before the activity is built, because in editProfile mode the OTP
        // is requested without any tap; the wait below starts right after setup.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE).edit()
                .putString("memberJid", "JN2003").putString("memberJName", "Vijay More").apply();
        RegisterMemberActivity activity = Robolectric.buildActivity(RegisterMemberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterMemberActivity.class).putExtra("editProfile", true))
                .setup().get();
        waitUntil(() -> !stub("otp?id=JN2003").isNull("otp"));
        ((EditText) activity.findViewById(R.id.ed_otp)).setText(stub("otp?id=JN2003").getString("otp"));
        activity.findViewById(R.id.bt_nxt).performClick();
        waitForPage(activity, 1);
        return activity;
    }

    /** Takes a photo as the camera app would, with or without a face, and crops it; settle lets the face detector report. */
    private void takeAndCropPhoto(RegisterMemberActivity activity, boolean withFace, boolean settle) throws Exception {
        activity.findViewById(R.id.btnTakePhoto).performClick();
        // The registration screen starts CameraCaptureActivity, which in turn starts
        // ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT URI, so the camera step is handled by two
        // nextStarted calls.
        Intent cameraIntent = nextStarted();
        assertEquals(CameraCaptureActivity.class.getName(), cameraIntent.getComponent().getClassName());
        CameraCaptureActivity camera = Robolectric.buildActivity(CameraCaptureActivity.class, cameraIntent).setup().get();

        // the camera app: writes the picture to EXTRA_OUTPUT and returns RESULT_OK
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 400 by 300 picture filled with one colour. With a face it also has a dark circle of
        // radius 90 centred at (200, 150), spanning x 110 to 290 and y 60 to 240, inside the
        // frame.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(200, 170, 140));
        if (withFace) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(40, 30, 20));
            canvas.drawCircle(200, 150, 90, paint);
        }
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI comes from FileProvider, so writing to it depends on freshFileProvider having
        // mapped it into this test's folder.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        // The camera screen's own result code and intent are passed on to the registration screen
        // under the intent that started it, as the framework would deliver them.
        shadowOf(activity).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        Intent cropIntent = nextStarted();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // Relies on the crop screen's layout order: the first child of the content view is its
        // layout, and that layout's second child is the button that finishes the crop.
        ViewGroup cropLayout = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) cropLayout.getChildAt(1)).performClick();
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        if (settle) {
            // Idling the main looper runs posted work, such as the face detection result, before
            // returning.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void photoUpdateTakesASelfieThroughTheCameraAppAndUploadsIt() throws Exception {
        RegisterMemberActivity activity = openPhotoUpdateAndVerifyOtp();
        takeAndCropPhoto(activity, true, true);

        activity.findViewById(R.id.bt_nxt).performClick();
        waitUntil(() -> shows(activity.findViewById(R.id.pager), "The photo of Vijay More is updated at Shivaji Nagar Sevakendra."));
        JSONArray selfies = stub("records?name=selfies").getJSONArray("selfies");
        assertEquals("JN2003", selfies.getJSONObject(0).getString("jangananaId"));
    }

    @Test
    public void aPhotoWithoutAFaceShowsItsMessageAndStays() throws Exception {
        RegisterMemberActivity activity = openPhotoUpdateAndVerifyOtp();
        // a photo with a face is retaken without one, and Next is tapped before the detector reports on it
        takeAndCropPhoto(activity, true, true);
        // The result check below proves that Next does not accept the earlier photo's face result
        // for a new photo whose check has not reported yet.
        takeAndCropPhoto(activity, false, false);
        activity.findViewById(R.id.bt_nxt).performClick();
        assertTrue(dialogShows(activity.getString(R.string.str_no_face)));
        ShadowLooper.idleMainLooper();
        // Once the looper is idled, the no-face notice is visible, the pager is still on the photo
        // page and no selfie has been uploaded.
        assertTrue(activity.findViewById(R.id.tvNoFace).isShown());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(0, stub("records?name=selfies").getJSONArray("selfies").length());
    }
}
