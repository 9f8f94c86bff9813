/*
 * Shows a success message with a title, a message and one OK button, and it cannot be cancelled.
 * The title and message are passed to the constructor and bound in onCreate, which runs when the
 * caller calls show(). When a listener has been set, the OK button dismisses the popup, starts a
 * bounce animation on the button and then calls onOkClickListener, in that order.
 */
package org.vellanor.aarti.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import org.vellanor.aarti.R;

import java.util.Objects;

public class SuccessPopup extends Dialog {
    private String mMessage;
    private String mTitle;
    private onOkClickListener OkClickListener;
    Context mContext;

    public SuccessPopup(Context context, int theme, String title, String message) {
        super(context, theme);
        mContext = context;
        mMessage = message;
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Objects.requireNonNull(this.getWindow()).setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_success);

        TextView Message = findViewById(R.id.SuccessMessage);
        TextView Title = findViewById(R.id.SuccessTitle);
        final Button okBtn = findViewById(R.id.btn_ok);
        Message.setText(mMessage);
        Title.setText(mTitle);


        // The back button and taps outside cannot close the popup, so the OK button is the only
        // way out.
        setCancelable(false);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener an OK tap does nothing, and because the popup cannot be
                // cancelled it stays open, so setOnOkClickListener must be called before the user
                // taps OK.
                if (OkClickListener != null) {
                    SuccessPopup.this.dismiss();
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                    okBtn.startAnimation(animation);
                    OkClickListener.onOkClick();
                }
            }
        });
    }

    public void setOnOkClickListener(onOkClickListener onOkClickListener) {
        this.OkClickListener = onOkClickListener;
    }

    public interface onOkClickListener {
        void onOkClick();
    }

}
