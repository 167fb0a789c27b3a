// Stand-in for the DecoView charting library (not served by Maven): one arc series of a DecoView.
package com.hookedonplay.decoviewlib.charts;

import android.view.View;

public class SeriesItem {

    private int color;
    private float min;
    private float max = 100;
    private float position;
    private float lineWidth = 30;
    private boolean visible = true;
    private boolean capRounded;
    private View owner;

    private SeriesItem() {
    }

    public void setColor(int color) {
        this.color = color;
        if (owner != null) {
            owner.invalidate();
        }
    }

    public void attach(View view) {
        owner = view;
    }

    public int getColor() {
        return color;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isCapRounded() {
        return capRounded;
    }

    public static class Builder {
        private final SeriesItem item = new SeriesItem();

        public Builder(int color) {
            item.color = color;
        }

        /** The series' range and its starting position. */
        public Builder setRange(float min, float max, float initial) {
            item.min = min;
            item.max = max;
            item.position = initial;
            return this;
        }

        public Builder setLineWidth(float width) {
            item.lineWidth = width;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            item.visible = visible;
            return this;
        }

        public Builder setCapRounded(boolean rounded) {
            item.capRounded = rounded;
            return this;
        }

        public SeriesItem build() {
            return item;
        }
    }
}
