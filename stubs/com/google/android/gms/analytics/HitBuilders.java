// Stand-in for play-services-analytics (not served by Maven): hit builders; they record nothing, so every hit is an empty map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public EventBuilder setLabel(String label) {
            return this;
        }

        public EventBuilder setCampaignParamsFromUrl(String url) {
            return this;
        }

        public EventBuilder setCustomDimension(int index, String dimension) {
            return this;
        }

        /**
         * Returns an empty map whatever was set, whereas the real builder returns the hit's
         * parameters.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }

    public static class ScreenViewBuilder {
        public ScreenViewBuilder setNewSession() {
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
