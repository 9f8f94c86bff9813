/*
 * Shows a numbered list of contacts, each with a dial button, plus WhatsApp and SMS buttons on
 * rows whose non-padadhikari flag is "y". Those two buttons send a fixed request message that
 * embeds the jnmsId given to the constructor. The constructor copies the caller's list into
 * filterList, and binding and the item count read only that copy. Adding or removing items in the
 * caller's list therefore has no effect on the rows until filterList itself is changed.
 */
package org.vellanor.aarti.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.vellanor.aarti.R;
import org.vellanor.aarti.model.OtpSenderList;
import org.vellanor.aarti.utils.Utilities;

public class OtpSenderListAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    /**
     * contentBeans keeps the caller's list, while filterList is the separate copy that every row
     * is bound from.
     */
    private ArrayList<OtpSenderList> contentBeans, filterList;
    String jnmsId;

    public OtpSenderListAdapter(Context context, ArrayList<OtpSenderList> contentBeans, String jnmsId) {
        this.mContext = context;
        this.contentBeans = contentBeans;
        filterList = new ArrayList<>();
        filterList.addAll(contentBeans);
        this.jnmsId = jnmsId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.otp_sender_list_item, parent, false);
        return new OtpSenderListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are read from filterList, so position indexes the copy made in the constructor.
        OtpSenderList contentBean = filterList.get(position);
        OtpSenderListViewHolder otpSenderListViewHolder = (OtpSenderListViewHolder) holder;
        otpSenderListViewHolder.iv_call.setVisibility(View.VISIBLE);
        // The visible numbering is one-based, so position 0 shows "1. " in front of the
        // designation.
        otpSenderListViewHolder.designName.setText(String.valueOf(position + 1) + ". " + contentBean.getDesignationName());
        otpSenderListViewHolder.tv_padadhikari_name.setText(contentBean.getPadadhikariName());
        // The comparison ignores case, so "Y" and "y" both show the messaging buttons;
        // getIsNonPadadhikari must not return null here.
        if (contentBean.getIsNonPadadhikari().equalsIgnoreCase("y")) {
            otpSenderListViewHolder.iv_wa.setVisibility(View.VISIBLE);
            otpSenderListViewHolder.iv_sms.setVisibility(View.VISIBLE);
            otpSenderListViewHolder.iv_wa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utilities.sendViaWhatsaap(mContext, contentBean.getMobileNo(), "Shree Gurudev\nMala Otp hava aahe\nMaza janganana Id " + jnmsId + " aahe");
                }
            });
            otpSenderListViewHolder.iv_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utilities.sendSMS(mContext, contentBean.getMobileNo(), "Shree Gurudev\nMala Otp hava aahe\nMaza janganana Id " + jnmsId + " aahe");
                }
            });
        } else {
            // Holders are recycled, so the buttons are hidden explicitly in case an earlier row
            // had shown them.
            otpSenderListViewHolder.iv_wa.setVisibility(View.GONE);
            otpSenderListViewHolder.iv_sms.setVisibility(View.GONE);
        }
        otpSenderListViewHolder.iv_call.setVisibility(View.VISIBLE);

        otpSenderListViewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves the user to
                // place the call.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:" + contentBean.getMobileNo()));
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }


    /**
     * Caches the row's child views once per holder so that binding does no further lookups.
     */
    static class OtpSenderListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_padadhikari_name, designName;
        ImageView iv_wa, iv_sms, iv_call;

        public OtpSenderListViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_padadhikari_name = itemView.findViewById(R.id.tv_padadhikari_name);
            designName = itemView.findViewById(R.id.tv_design_name);
            iv_call = itemView.findViewById(R.id.iv_call);
            iv_wa = itemView.findViewById(R.id.iv_wa);
            iv_sms = itemView.findViewById(R.id.iv_sms);
        }
    }
}
