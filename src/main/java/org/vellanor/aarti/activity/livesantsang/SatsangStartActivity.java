package org.vellanor.aarti.activity.livesantsang;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import java.util.Locale;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.BaseActivity;

/**
 * Counts down the seconds given in the "timeDiffInSeconds" extra to the santsang's start, then
 * finishes with RESULT_OK so that PlayVideoActivity plays the aarti from its beginning.
 */
public class SatsangStartActivity extends BaseActivity {

    private static final String TAG = SatsangStartActivity.class.getSimpleName();
    private TextView txtCountdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satsang_start);

        txtCountdown = findViewById(R.id.txt_countdown);
        txtCountdown.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DroidHindi.ttf"));

        int timeDiffInSeconds = getIntent().getIntExtra("timeDiffInSeconds", 0);
        Log.d(TAG, "Santsang starts in seconds: " + timeDiffInSeconds);
        showRemaining(timeDiffInSeconds);

        // 1000L keeps the product in long; in int, anything above 2,147,483 seconds would
        // overflow. A zero or negative count finishes at once with RESULT_OK.
        new CountDownTimer(timeDiffInSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 59,999 ms shows 00:00:59.
                showRemaining((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                setResult(RESULT_OK);
                finish();
            }
        }.start();
    }

    private void showRemaining(int seconds) {
        // For example 3725 seconds gives 01:02:05, and hours go past 24 uncapped. Locale.ENGLISH
        // keeps Latin digits when the "hi" language is applied.
        String remaining = String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        txtCountdown.setText(String.format(getResources().getString(R.string.satsang_start_countdown), remaining));
    }

    /**
     * The back key is ignored: leaving the countdown early would start the aarti before its time.
     */
    @Override
    public void onBackPressed() {
    }
}
