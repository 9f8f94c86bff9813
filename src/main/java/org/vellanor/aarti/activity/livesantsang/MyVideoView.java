package org.vellanor.aarti.activity.livesantsang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of the santsang player screen (activity_play_santsang_video, id videoPlayer).
 */
public class MyVideoView extends VideoView {

    public MyVideoView(Context context, AttributeSet attrs) {
        // The two-argument constructor is what layout inflation calls.
        super(context, attrs);
    }
}
