package org.vellanor.aarti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (mvn -q test -Dtest=AppStart; its name keeps it out of the normal
 * test run). The test run's listener starts the stand-in server; this starts the app's launcher
 * activity under Robolectric, follows the activities it starts until one stays (the login
 * screen), prints that screen's visible texts and writes its picture to target/login-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each activity may start the next one (splash, then login). The loop stops at the first
        // activity that starts nothing.
        while (intent != null) {
            System.out.println("start " + intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Runs the work the activity posted to the main looper, so any activity it starts is
            // recorded before the check.
            ShadowLooper.idleMainLooper();
            intent = shadowOf(app).getNextStartedActivity();
            // Permission requests are system screens, not the app's activities, so they are
            // skipped instead of built.
            while (intent != null && AppSteps.isPermissionRequest(intent)) {
                System.out.println("(permission request " + java.util.Arrays.toString(intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")) + ")");
                intent = shadowOf(app).getNextStartedActivity();
            }
        }

        System.out.println("screen " + screen.getClass().getName() + ", visible texts:");
        View decor = screen.getWindow().getDecorView();
        for (String text : AppSteps.visibleTexts(decor)) {
            System.out.println("  " + text);
        }
        // NATIVE graphics mode makes draw produce real pixels. The size comes from Robolectric's
        // default display.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under mvn is the project folder.
        try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot target/login-screen.png " + decor.getWidth() + "x" + decor.getHeight());
    }
}
