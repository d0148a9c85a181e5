package com.tx.weituyuncommunity.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left until the moment given to setlongtime, as hh:mm:ss, ticking once a second
 * and stopping at 00:00:00.
 */
public class CountdownView extends TextView {
    private long endtime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0, endtime - System.currentTimeMillis());
            long seconds = left / 1000;
            setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            if (left > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The moment to count down to, in milliseconds since 1970. */
    public void setlongtime(long endtime) {
        this.endtime = endtime;
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
