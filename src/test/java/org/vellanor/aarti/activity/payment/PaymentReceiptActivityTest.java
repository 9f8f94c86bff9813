/*
 * Checks PaymentReceiptActivity for invoice IT0001: the receipt PDF is fetched and shown as one
 * page, and Share goes to WhatsApp. First no WhatsApp activity exists, and a toast must say so;
 * then an activity for com.whatsapp accepting ACTION_SEND of application/pdf is registered, and
 * sharing must start it with the PDF as a FileProvider stream.
 */
package org.vellanor.aarti.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.vellanor.aarti.activity.payment.PaymentSteps.app;
import static org.vellanor.aarti.activity.payment.PaymentSteps.tap;
import static org.vellanor.aarti.activity.payment.PaymentSteps.waitUntil;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.payment.payment_history.PaymentReceiptActivity;

import es.voghdev.pdfviewpager.library.PDFViewPager;

@RunWith(RobolectricTestRunner.class)
public class PaymentReceiptActivityTest {

    @Test
    public void receiptIsFetchedShownAndSharedToWhatsApp() throws Exception {
        // As the history's View starts it for the stand-in's seed payment.
        Intent view = new Intent(app(), PaymentReceiptActivity.class).putExtra("url", "IT0001").putExtra("shouldHandleBack", false);
        PaymentReceiptActivity receipt = Robolectric.buildActivity(PaymentReceiptActivity.class, view).setup().get();
        PDFViewPager pages = receipt.findViewById(R.id.pdfView);
        // The PDF is fetched in the background; the pager gets its adapter only once the file is
        // ready.
        waitUntil(() -> pages.getAdapter() != null);
        assertEquals(1, pages.getAdapter().getCount());

        // Makes startActivity fail for intents no registered activity resolves, so the first share
        // cannot succeed and the app's not-installed toast is expected.
        shadowOf(app()).checkActivities(true);
        tap(receipt.findViewById(R.id.btn_share));
        waitUntil(() -> "WhatsApp not installed.".equals(ShadowToast.getTextOfLatestToast()));

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("application/pdf");
        // The filter matches the share intent's action, default category and PDF type, so the
        // second tap resolves to this activity.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(whatsApp, send);
        tap(receipt.findViewById(R.id.btn_share));
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);

        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI from the app's FileProvider authority, with the path
        // ending in the invoice token's file name.
        assertEquals("org.vellanor.aarti.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("invoice_token=IT0001"));
    }
}
