/*
 * Checks the online payment scheme list: after AR1001 logs in, it shows one scheme with amount
 * 1100. With no active network, the options screen is expected to show the internet-connection
 * error dialog and leave its list empty. The network is cut after login but before the icon is
 * tapped, so only the list fetch sees it.
 */
package org.vellanor.aarti.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.vellanor.aarti.AppSteps.tapIcon;
import static org.vellanor.aarti.activity.payment.PaymentSteps.app;
import static org.vellanor.aarti.activity.payment.PaymentSteps.dialogTexts;
import static org.vellanor.aarti.activity.payment.PaymentSteps.logIn;
import static org.vellanor.aarti.activity.payment.PaymentSteps.onlinePaymentSchemes;
import static org.vellanor.aarti.activity.payment.PaymentSteps.openNext;
import static org.vellanor.aarti.activity.payment.PaymentSteps.texts;
import static org.vellanor.aarti.activity.payment.PaymentSteps.waitUntil;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsActivityTest {

    @Test
    public void onlinePaymentListsTheSchemeWithItsAmount() throws Exception {
        RecyclerView list = onlinePaymentSchemes(logIn("AR1001", "1234"));
        assertTrue(texts(list.getChildAt(0)).contains("1100"));
    }

    @Test
    public void withNoNetworkTheAppSaysSo() throws Exception {
        OmsDashboardActivity dashboard = logIn("AR1001", "1234");
        // A null active network info makes the app's connectivity check see no network.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapIcon(dashboard, "Online Payment");
        PaymentOptionsActivity options = openNext();

        assertTrue(dialogTexts().contains(app().getString(R.string.error_internet_connection)));
        // With no fetch, the list must stay without rows.
        assertEquals(0, ((RecyclerView) options.findViewById(R.id.paymentoptionlist)).getChildCount());
    }
}
