// Stand-in for the ViewAnimator library (florent37, not served by Maven): animates a view's height.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewAnimator {

    private final View view;
    private boolean waitForHeight;
    private boolean dp;
    private float[] heights;
    private long duration = 3000;
    private AnimationListener.Stop stopListener;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /** Starts only once the view has been laid out, so that its current height is known. */
    public ViewAnimator waitForHeight() {
        waitForHeight = true;
        return this;
    }

    /** The heights that follow are in dp. */
    public ViewAnimator dp() {
        dp = true;
        return this;
    }

    /** From the first height to the second, or from the current height to the only one given. */
    public ViewAnimator height(float... heights) {
        this.heights = heights;
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop listener) {
        stopListener = listener;
        return this;
    }

    public ViewAnimator start() {
        if (waitForHeight && !view.isLaidOut()) {
            view.post(this::run);
        } else {
            run();
        }
        return this;
    }

    private void run() {
        float scale = dp ? view.getResources().getDisplayMetrics().density : 1;
        float from = heights.length > 1 ? heights[0] * scale : view.getHeight();
        float to = heights[heights.length - 1] * scale;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = Math.round((Float) a.getAnimatedValue());
            view.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animator.start();
    }
}
