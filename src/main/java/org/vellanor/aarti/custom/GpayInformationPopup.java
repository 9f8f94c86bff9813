/*
 * Shows an information popup with a single OK button. A tap plays a bounce animation on the
 * button, and when that animation ends an optional onOkClickListener is called. The popup never
 * dismisses itself, so closing it is left to the listener or to the default cancel behaviour of a
 * dialog. The listener may be set at any time before an animation ends, because it is read only in
 * onAnimationEnd.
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

import org.vellanor.aarti.R;

import java.util.Objects;

public class GpayInformationPopup extends Dialog {
    private onOkClickListener onOkClickListener;
    private Context mContext;

    public GpayInformationPopup(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the platform throws, so it sits
        // after super.onCreate but before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Objects.requireNonNull(this.getWindow()).setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.lay_gpay_popup);
        final Button okBtn = findViewById(R.id.btn_ok);


        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // With no listener set, a tap only plays the animation.
                        if (onOkClickListener != null) {
                            onOkClickListener.onOkClick();
                        }
                    }
                });
                okBtn.startAnimation(animation);

            }
        });
    }

    public void setOnOkClickListener(onOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public interface onOkClickListener {
        void onOkClick();
    }
}
