/*
 * Checks the aarti download queue across two logins in one process. The Hindi account AR1002
 * downloads first. Then the Marathi account AR1001 downloads with M1.mp4 already half stored as a
 * .temp file. The test then compares each stored file byte for byte with the object the stub
 * server serves, and checks the status icons and a download-resumed log entry. Finally it checks
 * the MD5 of the decrypted M1.mp4.
 */
package org.vellanor.aarti.activity.livesantsang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.tapIcon;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.dashboard;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.logIn;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.md5;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.openNext;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.putDownload;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.s3Object;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.waitUntil;

import android.app.Application;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vellanor.aarti.R;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.model.SantsangLogs;
import org.vellanor.aarti.utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadAartiActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() throws Exception {
        // Resets the stub server after the test, undoing the lastViewedAarti change made to
        // AR1001.
        stub("reset");
    }

    @Test
    public void theAartiIconDownloadsTheQueuedFilesResumingAPartOne() throws Exception {
        // a Hindi account downloads first in the same process; the Marathi one, past its last aarti
        // (so that only the intro step queues SM.mp3), still gets SM.mp3
        logIn("AR1002", "4321");
        tapIcon(dashboard(), "Aarti");
        TextView hindi = openNext(DownloadAartiActivity.class).findViewById(R.id.txt_welcome);
        // The welcome text switches to the finishdownloading string when the queue is done, so
        // this is the wait for the first account.
        waitUntil(() -> app.getString(R.string.finishdownloading).equals(hindi.getText().toString()));
        // Setting lastViewedAarti to 4 puts AR1001 past its last aarti, the case in which only the
        // intro step queues SM.mp3.
        stub("set?id=AR1001&lastViewedAarti=4");
        logIn();
        byte[] m1 = s3Object("M1.mp4");
        // Stores the first 100000 bytes of M1.mp4 as M1.mp4.temp, so the download has to go on
        // from that point.
        File partial = putDownload("M1.mp4.temp", Arrays.copyOf(m1, 100000));

        tapIcon(dashboard(), "Aarti");
        DownloadAartiActivity screen = openNext(DownloadAartiActivity.class);
        TextView welcome = screen.findViewById(R.id.txt_welcome);
        // While the work runs, the welcome text begins with the Marathi downloading notice.
        assertTrue(welcome.getText().toString().startsWith("सूचना डाउनलोड होत आहे"));
        waitUntil(() -> app.getString(R.string.finishdownloading).equals(welcome.getText().toString()));

        File dir = partial.getParentFile();
        for (String name : new String[]{"SM.mp3", "M1.mp4", "M2.mp4"}) {
            // Each finished file must equal the served object exactly, including M1.mp4, which was
            // completed from the partial file.
            assertArrayEquals(name, s3Object(name), Files.readAllBytes(new File(dir, name).toPath()));
        }
        // Once M1.mp4 is complete, the .temp file no longer exists.
        assertFalse(partial.exists());
        LinearLayout status = screen.findViewById(R.id.ll_downloadStatus);
        // In row order: a green circle for the first row and green stars for the two videos.
        int[] green = {R.drawable.ic_circle_green, R.drawable.ic_star_green, R.drawable.ic_star_green};
        for (int i = 0; i < green.length; i++) {
            assertEquals(green[i], shadowOf(((ImageView) status.getChildAt(i).findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
        }
        boolean resumed = false;
        for (SantsangLogs log : ((App) app).getDb().getSantsangLogs()) {
            // A santsang log for M1.mp4 whose details contain "downloadResumed" shows that the
            // resume path ran.
            resumed |= "M1.mp4".equals(log.getFileId()) && log.getFileDetails().contains("downloadResumed");
        }
        assertTrue(resumed);

        // decryptFile writes the clear copy into the folder getDecFileForDelete returns. Its MD5
        // must match the one the stub server reports for M1.mp4.
        FileUtils.decryptFile(app, new File(dir, "M1.mp4").getPath(), "M1.mp4", true);
        assertEquals(stub("media?name=M1.mp4").getString("md5"), md5(new File(FileUtils.getDecFileForDelete(app), "M1.mp4")));
    }
}
