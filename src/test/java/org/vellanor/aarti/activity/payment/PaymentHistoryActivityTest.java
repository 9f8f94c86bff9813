/*
 * Checks PaymentHistoryActivity: after AR1001 logs in, the history table lists the sevakendra's
 * payment with its invoice and amount, the total reads 1100, and the row's View cell opens
 * PaymentReceiptActivity with the invoice token. Without a login, the server's Session Expired
 * answer is expected as a dialog.
 */
package org.vellanor.aarti.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.tapIcon;
import static org.vellanor.aarti.MemberSteps.dialogShows;
import static org.vellanor.aarti.activity.payment.PaymentSteps.logIn;
import static org.vellanor.aarti.activity.payment.PaymentSteps.openNext;
import static org.vellanor.aarti.activity.payment.PaymentSteps.tap;
import static org.vellanor.aarti.activity.payment.PaymentSteps.texts;
import static org.vellanor.aarti.activity.payment.PaymentSteps.waitUntil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.activity.payment.payment_history.PaymentHistoryActivity;
import org.vellanor.aarti.activity.payment.payment_history.PaymentReceiptActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryActivityTest {

    @Test
    public void historyListsTheSevakendrasPaymentsWithTheTotalAndViewOpensTheReceipt() throws Exception {
        OmsDashboardActivity dashboard = logIn("AR1001", "1234");
        tapIcon(dashboard, "Payment History");
        PaymentHistoryActivity history = openNext();

        TextView total = history.findViewById(R.id.tv_total_amount);
        // The total arrives in the background; it is compared with the string resource formatted
        // with "1100" so the label's wording is not repeated here.
        waitUntil(() -> total.getText().toString().equals(history.getString(R.string.input_total_amount, "1100")));
        ViewGroup table = history.findViewById(R.id.tablefixheaders);
        List<String> cells = texts(table);
        assertTrue(cells.contains("1.INV0001"));
        assertTrue(cells.contains("Shivaji Nagar Sevakendra"));
        assertTrue(cells.contains("1100.00"));

        // Cells are direct children of the table, so this scans them for a clickable cell reading
        // "View"; openNext then takes the first activity started.
        for (int i = 0; i < table.getChildCount(); i++) {
            View cell = table.getChildAt(i);
            if (cell.hasOnClickListeners() && "View".equals(((TextView) cell).getText().toString())) {
                tap(cell);
            }
        }
        PaymentReceiptActivity receipt = openNext();
        assertEquals("IT0001", receipt.getIntent().getStringExtra("url"));
        // The default passed is true, so this passes only if the history put false in the intent.
        assertFalse(receipt.getIntent().getBooleanExtra("shouldHandleBack", true));
    }

    @Test
    public void withNoSevakendraStoredTheServersAnswerIsShown() throws Exception {
        // No login happens in this test, so no sevakendra is stored when the screen opens.
        stub("reset");
        Robolectric.buildActivity(PaymentHistoryActivity.class).setup();
        waitUntil(() -> dialogShows("Session Expired"));
    }
}
