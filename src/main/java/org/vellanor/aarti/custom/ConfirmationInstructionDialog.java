/*
 * Shows a two-button confirmation dialog with a title, a scrollable message and button labels
 * chosen by the caller, and tells an onOkBtnListener which button was pressed. The constructor
 * stores every value and then calls show(). That runs onCreate, which inflates the layout and
 * binds the stored text, so building the object displays it. Either button dismisses the dialog
 * before it calls the listener. setMessage can later replace the message with HTML-rendered text.
 */
package org.vellanor.aarti.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import org.vellanor.aarti.R;
import org.vellanor.aarti.utils.Utilities;

public class ConfirmationInstructionDialog extends Dialog {
    private Button mOkBtn, btnCancel;
    private onOkBtnListener mOkListener;
    private TextView tv_msg, tv_title;
    private String msg, title, bOkTxt, bCancelTxt;

    public ConfirmationInstructionDialog(String title, Context context, int theme, String msg,
                                         onOkBtnListener listener, String buttonName, String cancelName) {
        super(context, theme);
        mOkListener = listener;
        bOkTxt = buttonName;
        this.bCancelTxt = cancelName;
        this.msg = msg;
        this.title = title;
        // Dialog.show() runs onCreate before it first returns, and onCreate reads the fields set
        // above, so they must be assigned before this call.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.confirmation_transfer_dialog);
        mOkBtn = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        mOkBtn.setText(bOkTxt);
        btnCancel.setText(bCancelTxt);
        tv_title = findViewById(R.id.tv_title);
        tv_msg = findViewById(R.id.tv_msg);
        if (!TextUtils.isEmpty(title)) tv_title.setText(title);
        tv_msg.setText(msg);
        tv_msg.setMovementMethod(new ScrollingMovementMethod());

        mOkBtn.setOnClickListener(view -> {
            ConfirmationInstructionDialog.this.dismiss();
            // The listener is called without a null check, so the constructor needs a non-null
            // listener for either button to work.
            mOkListener.onOkClick();
        });
        btnCancel.setOnClickListener(view -> {
            ConfirmationInstructionDialog.this.dismiss();
            mOkListener.onCancelClick();
        });
        setCancelable(true);
    }

    public interface onOkBtnListener {
        void onOkClick();

        void onCancelClick();
    }

    /**
     * On API 24 and above the compact HTML mode is used, and older versions use the one-argument
     * fromHtml. The call does nothing while tv_msg is still null, that is, before onCreate has
     * run.
     */
    public void setMessage(String message) {
        if (!Utilities.isNullOrBlank(message) && tv_msg != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_msg.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
            } else tv_msg.setText(Html.fromHtml(message));

        }
    }
}
