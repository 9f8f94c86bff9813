/*
 * Shows a two-button confirmation dialog with an optional title, a scrollable message and button
 * labels chosen by the caller, and reports the pressed button to its own onOkBtnListener. The
 * constructor saves all values and calls show(), which runs onCreate to inflate the layout and
 * fill the views, so creating the object displays it. Either button dismisses the dialog before it
 * notifies the listener.
 */
package org.vellanor.aarti.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import org.vellanor.aarti.R;

public class ConfirmationInstructionMessageDialog extends Dialog {
    private Button mOkBtn, btnCancel;
    private onOkBtnListener mOkListener;
    private String msg, title, bOkTxt, bCancelTxt;

    public ConfirmationInstructionMessageDialog(String title, Context context, int theme, String msg,
                                                onOkBtnListener listener, String buttonName, String cancelName) {
        super(context, theme);
        mOkListener = listener;
        bOkTxt = buttonName;
        this.bCancelTxt = cancelName;
        this.msg = msg;
        this.title = title;
        // onCreate runs inside this first show() and reads the fields assigned above, so these
        // assignments must come first.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.confirmation_instruction_dialog);
        mOkBtn = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        mOkBtn.setText(bOkTxt);
        btnCancel.setText(bCancelTxt);
        // The text views are local to onCreate, so the title and message cannot be changed once
        // the dialog is shown.
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_msg = findViewById(R.id.tv_msg);
        if (!TextUtils.isEmpty(title)) tv_title.setText(title);
        tv_msg.setText(msg);
        tv_msg.setMovementMethod(new ScrollingMovementMethod());

        mOkBtn.setOnClickListener(view -> {
            ConfirmationInstructionMessageDialog.this.dismiss();
            mOkListener.onOkClick();
        });
        btnCancel.setOnClickListener(view -> {
            ConfirmationInstructionMessageDialog.this.dismiss();
            // No null check guards the listener, so a listener must be passed in for the buttons
            // to work.
            mOkListener.onCancelClick();
        });
        setCancelable(true);
    }

    public interface onOkBtnListener {
        void onOkClick();

        void onCancelClick();
    }
}
