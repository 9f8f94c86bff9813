/*
 * Tests the receipt screen for a logged-in account. It opens the screen with AR1001 as PDF_URL and
 * waits until the PDF has one page and Proceed is visible. It then sends the santsang conversion
 * request, checks the popup and the record on the stub server, and follows the popup's call
 * button.
 */
package org.vellanor.aarti.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.logIn;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.waitUntil;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.vellanor.aarti.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() throws Exception {
        // Clears the stub server's records after the test, so the single-conversion count in any
        // later run starts from zero.
        stub("reset");
    }

    @Test
    public void theReceiptShowsThenProceedSendsTheConversionRequestAndOffersACall() throws Exception {
        logIn();
        // PDF_URL is given the account id AR1001, and AR_NAME the sevakendra name.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("PDF_URL", "AR1001").putExtra("AR_NAME", "Shivaji Nagar Sevakendra")).setup().get();

        View proceed = screen.findViewById(R.id.webProceedBtn);
        // Proceed only turns visible once the receipt has loaded, so the wait also covers the PDF
        // download.
        waitUntil(() -> proceed.getVisibility() == View.VISIBLE);
        assertEquals(1, ((PDFViewPager) screen.findViewById(R.id.pdfView)).getAdapter().getCount());

        proceed.performClick();
        // A ProgressDialog is shown while the request runs, so the wait passes over it and stops
        // at the result popup.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Your request for santsang conversion has been received", ((TextView) popup.findViewById(R.id.tv_msgg)).getText().toString());
        // The stub server must have logged exactly one conversion request.
        assertEquals(1, stub("records?name=conversions").getJSONArray("conversions").length());

        popup.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // The call button starts an ACTION_VIEW Intent with a tel: URI for the listed number.
        assertEquals("tel:9800000001", call.getDataString());
    }
}
