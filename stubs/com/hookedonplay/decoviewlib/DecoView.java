// Stand-in for the DecoView charting library (not served by Maven): an arc chart of the series and events added.
package com.hookedonplay.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    private final List<SeriesItem> series = new ArrayList<>();
    private final List<ValueAnimator> animators = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DecoView(Context context) {
        this(context, null);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void deleteAll() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        series.clear();
        invalidate();
    }

    /** Returns the index that events use to address the series. */
    public int addSeries(SeriesItem item) {
        item.attach(this);
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    /** Moves the event's series to the event's position, animated over its duration after its delay. */
    public void addEvent(DecoEvent event) {
        final SeriesItem item = series.get(event.getIndex());
        ValueAnimator animator = ValueAnimator.ofFloat(item.getPosition(), event.getEndPosition());
        animator.setStartDelay(event.getDelay());
        animator.setDuration(event.getDuration());
        animator.addUpdateListener(a -> {
            item.setPosition((Float) a.getAnimatedValue());
            invalidate();
        });
        animators.add(animator);
        animator.start();
    }

    /** Each series is a ring from the top, clockwise, filled in proportion to its position in its range. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = 0;
        for (SeriesItem item : series) {
            inset = Math.max(inset, item.getLineWidth() / 2);
        }
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        for (SeriesItem item : series) {
            if (!item.isVisible() || item.getMax() <= item.getMin()) {
                continue;
            }
            float fraction = Math.max(0, Math.min(1, (item.getPosition() - item.getMin()) / (item.getMax() - item.getMin())));
            paint.setColor(item.getColor());
            paint.setStrokeWidth(item.getLineWidth());
            paint.setStrokeCap(item.isCapRounded() ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            canvas.drawArc(bounds, -90, 360 * fraction, false, paint);
        }
    }
}
