/*
 * Lists payment schemes, each row showing the same fixed label and that scheme's amount, with a
 * pay button. The button opens PaymentActivity when the scheme's Santsang flag is exactly "N" and
 * SevaKendraIdActivity otherwise. Neither intent carries extras, so nothing about the chosen
 * scheme is passed from here. The constructor stores the caller's list as paymentOptionList
 * without copying it, and all binding reads that list.
 */
package org.vellanor.aarti.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.payment.PaymentActivity;
import org.vellanor.aarti.activity.payment.Santsang.SevaKendraIdActivity;
import org.vellanor.aarti.model.payment.GetPaymentSchemaResponse;

public class PaymentAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<GetPaymentSchemaResponse> contentBeans, paymentOptionList;

    public PaymentAdapter(Context context, ArrayList<GetPaymentSchemaResponse> contentBeans) {
        this.mContext = context;
        this.paymentOptionList = contentBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_payment_items, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The variable is final so the click listener below can capture the scheme bound to this
        // row.
        final GetPaymentSchemaResponse contentBean = paymentOptionList.get(position);
        PaymentViewHolder paymentViewHolder = (PaymentViewHolder) holder;
        // Every row gets the same string resource as its title, so rows differ only by amount.
        paymentViewHolder.paymentName.setText(mContext.getResources().getString(R.string.label_pay_scheme));
        paymentViewHolder.tv_schema_amount.setText(contentBean.getSchemeAmount());

        paymentViewHolder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Non-Santsang schemes go to the regular payment screen
                if (contentBean.getIsSantasangScheme().equals("N")) {
                    Intent intent = new Intent(mContext, PaymentActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // The "N" test is case-sensitive, so any other value, including "n" or an
                    // empty string, opens the Seva Kendra screen; a null flag would throw on the
                    // call to equals.
                    Intent intent = new Intent(mContext, SevaKendraIdActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // This prints to standard output each time RecyclerView asks for the count, which it does
        // often during layout.
        System.out.println("paymentOptionList size : " + paymentOptionList.size());
        return paymentOptionList.size();
    }


    /**
     * The holder is a non-static inner class, so each instance holds a reference to its adapter.
     */
    class PaymentViewHolder extends RecyclerView.ViewHolder {
        TextView paymentName, tv_schema_amount;
        Button btn_pay;
        CardView cv_fee;

        public PaymentViewHolder(@NonNull View itemView) {
            super(itemView);
            cv_fee = itemView.findViewById(R.id.cv_fee);
            paymentName = itemView.findViewById(R.id.paymentName);
            tv_schema_amount = itemView.findViewById(R.id.tv_schema_amount);
            btn_pay = itemView.findViewById(R.id.btn_pay);
        }
    }
}
