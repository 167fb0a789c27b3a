/*
 * A check box drawn on the canvas that holds one progress value between 0 and 1. setChecked either
 * runs a ValueAnimator toward 0 or 1 or jumps straight there, and each step calls invalidate.
 * onDraw uses progress to fill the ring and to trace part of the check path that onSizeChanged
 * builds. The listener hears only real changes of state.
 */
package com.ralvivel.app.walif.custom_views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;

/**
 * Round check box: a ring that fills and draws its check mark when checked, animated or at once.
 * A tap toggles it; every change of state is told to the listener.
 */
public class AnimCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onChange(boolean checked);
    }

    /**
     * Animation length in milliseconds.
     */
    private static final long DURATION = 250;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path checkPath = new Path();
    private final Path drawnPath = new Path();
    private boolean checked;
    private float progress;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    public AnimCheckBox(Context context) {
        this(context, null);
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = ContextCompat.getColor(context, R.color.walif_aqua);
        // Two density-independent pixels, so on a density 3 screen both strokes are 6 px wide.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        ringPaint.setColor(color);
        ringPaint.setStrokeWidth(stroke);
        checkPaint.setColor(Color.WHITE);
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeWidth(stroke);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap always animates, and through setChecked it reaches the listener.
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean animate) {
        // Cancelling the running animation first keeps two animators from writing progress at the
        // same time.
        if (animator != null) {
            animator.cancel();
        }
        boolean changed = this.checked != checked;
        this.checked = checked;
        if (animate && changed) {
            // The animation starts from the current progress, so reversing mid-way is smooth;
            // unchecking at 0.4 runs 0.4 to 0 over the full 250 ms.
            animator = ValueAnimator.ofFloat(progress, checked ? 1f : 0f).setDuration(DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            // When animation is off, or the state did not change, progress jumps to its end value;
            // this also stops a cancelled animation half-way.
            progress = checked ? 1f : 0f;
            invalidate();
        }
        // Setting the same state again calls no listener.
        if (changed && listener != null) {
            listener.onChange(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The check is fitted into a centred square; for w=100 and h=60 the size is 60, left is 20
        // and top is 0, so the first point is (36.8, 31.2).
        float size = Math.min(w, h);
        float left = (w - size) / 2, top = (h - size) / 2;
        checkPath.reset();
        checkPath.moveTo(left + size * 0.28f, top + size * 0.52f);
        checkPath.lineTo(left + size * 0.44f, top + size * 0.68f);
        checkPath.lineTo(left + size * 0.74f, top + size * 0.36f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is inset by the stroke width so the ring is not clipped at the view's edge.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        // The style is set on every draw because the same paint is switched to FILL below.
        ringPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // At progress 0 only the empty ring is drawn.
        if (progress > 0) {
            ringPaint.setStyle(Paint.Style.FILL);
            // The fill grows from the centre with progress: at 0.5 its radius is half the ring's.
            canvas.drawCircle(cx, cy, radius * progress, ringPaint);
            PathMeasure measure = new PathMeasure(checkPath, false);
            drawnPath.reset();
            // getSegment copies the first share of the check's length into drawnPath, so at
            // progress 0.5 half the check is drawn, starting from its left end.
            measure.getSegment(0, measure.getLength() * progress, drawnPath, true);
            canvas.drawPath(drawnPath, checkPaint);
        }
    }
}
