package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

/**
 * Progress bar that can animate to a new value in small steps.
 */
public class ExtendedProgressBar extends RoundCornerProgressBar {

    public ExtendedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgessAnimated(float progress) {
        // Twenty posts each add delta/20, so the bar ends at the target, e.g. going
        // from 0 to 100 it ends at 100. Posts run about 1 ms apart.
        final float delta = progress - this.getProgress();
        // The Handler binds to the calling thread's Looper, so this must be called from a Looper
        // thread, normally the UI thread.
        final Handler handler = new Handler();

        Runnable runnable = new Runnable() {
            private long time = 0;

            @Override
            public void run() {
                time += 1;
                setProgress(getProgress() + (delta / 20));

                if (time < 20) {
                    handler.postDelayed(this, 1);
                }
            }
        };

        handler.postDelayed(runnable, 1);
    }
}
