// Stand-in for the DecoView charting library (not served by Maven): an event moving a series to a new position.
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {

    private final float endPosition;
    private int index;
    private long delay;
    private long duration = 1000;

    private DecoEvent(float endPosition) {
        this.endPosition = endPosition;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public int getIndex() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    public static class Builder {
        private final DecoEvent event;

        public Builder(float endPosition) {
            event = new DecoEvent(endPosition);
        }

        public Builder setIndex(int index) {
            event.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            event.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            event.duration = duration;
            return this;
        }

        public DecoEvent build() {
            return event;
        }
    }
}
