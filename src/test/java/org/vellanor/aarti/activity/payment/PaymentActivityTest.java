/*
 * Checks paying for scheme SC2 for AR1002: the online payment list shows the scheme's amount, its
 * Pay button opens PaymentActivity, and a name search there lists the matching user with name,
 * phone and Janganana number. The scheme is set on the stub server before login, because the list
 * is fetched when its screen opens; @After resets the server for other tests.
 */
package org.vellanor.aarti.activity.payment;

import static org.junit.Assert.assertTrue;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.activity.payment.PaymentSteps.logIn;
import static org.vellanor.aarti.activity.payment.PaymentSteps.onlinePaymentSchemes;
import static org.vellanor.aarti.activity.payment.PaymentSteps.openNext;
import static org.vellanor.aarti.activity.payment.PaymentSteps.tap;
import static org.vellanor.aarti.activity.payment.PaymentSteps.texts;
import static org.vellanor.aarti.activity.payment.PaymentSteps.waitUntil;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.vellanor.aarti.R;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @After
    public void reset() throws Exception {
        stub("reset");
    }

    @Test
    public void payForANonSantsangSchemeSearchesUsersAndListsThem() throws Exception {
        stub("set?id=AR1002&schemeId=SC2");
        // The scheme list loads in the background; onlinePaymentSchemes waits until it has exactly
        // one row.
        RecyclerView schemes = onlinePaymentSchemes(logIn("AR1002", "4321"));
        assertTrue(texts(schemes.getChildAt(0)).contains("500"));
        tap(schemes.getChildAt(0).findViewById(R.id.btn_pay));
        PaymentActivity payment = openNext();

        ((EditText) payment.findViewById(R.id.et_search)).setText("Vijay");
        tap(payment.findViewById(R.id.btn_search));

        RecyclerView users = payment.findViewById(R.id.rv_users);
        // The search runs in the background, so this polls until exactly one user row is bound.
        waitUntil(() -> users.getChildCount() == 1);
        List<String> row = texts(users.getChildAt(0));
        assertTrue(row.contains("Vijay More"));
        assertTrue(row.contains("9800000103"));
        assertTrue(row.contains("Janganana No.: JN2003"));
    }
}
