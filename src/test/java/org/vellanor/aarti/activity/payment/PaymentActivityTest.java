package org.vellanor.aarti.activity.payment;

import static org.junit.Assert.assertTrue;
import static org.vellanor.aarti.activity.payment.PaymentSteps.logIn;
import static org.vellanor.aarti.activity.payment.PaymentSteps.openNext;
import static org.vellanor.aarti.activity.payment.PaymentSteps.tap;
import static org.vellanor.aarti.activity.payment.PaymentSteps.texts;
import static org.vellanor.aarti.activity.payment.PaymentSteps.waitUntil;

import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.adapter.PaymentAdapter;
import org.vellanor.aarti.model.payment.GetPaymentSchemaResponse;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Test
    public void payForANonSantsangSchemeSearchesUsersAndListsThem() throws Exception {
        OmsDashboardActivity dashboard = logIn("AR1001", "1234");
        // The stand-in offers its santsang scheme only; a scheme flagged "N" is parsed as the scheme
        // list's controller parses one.
        ArrayList<GetPaymentSchemaResponse> schemes = new ArrayList<>();
        schemes.add(new Gson().fromJson("{\"schemeId\":\"SC2\",\"schemeAmount\":\"500\",\"isSantasangScheme\":\"N\"}",
                GetPaymentSchemaResponse.class));
        PaymentAdapter adapter = new PaymentAdapter(dashboard, schemes);
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(dashboard), 0);
        adapter.onBindViewHolder(card, 0);
        tap(card.itemView.findViewById(R.id.btn_pay));
        PaymentActivity payment = openNext();

        ((EditText) payment.findViewById(R.id.et_search)).setText("Vijay");
        tap(payment.findViewById(R.id.btn_search));

        RecyclerView users = payment.findViewById(R.id.rv_users);
        waitUntil(() -> users.getChildCount() == 1);
        List<String> row = texts(users.getChildAt(0));
        assertTrue(row.contains("Vijay More"));
        assertTrue(row.contains("9800000103"));
        assertTrue(row.contains("Janganana No.: JN2003"));
    }
}
