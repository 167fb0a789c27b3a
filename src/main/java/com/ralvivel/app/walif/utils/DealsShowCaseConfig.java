package com.ralvivel.app.walif.utils;

/**
 * Remote Config for the featured deals highlight (read with Gson): whether it shows, how many
 * times it may come back after being skipped, and its text.
 */
public class DealsShowCaseConfig {

    private boolean visible;
    private int maxAttemptIfSkipped;
    private String featuredDealSectionHighlightTitle;
    private String featuredDealSectionHighlightDescription;

    public boolean isVisible() {
        return visible;
    }

    public int getMaxAttemptIfSkipped() {
        return maxAttemptIfSkipped;
    }

    public String getFeaturedDealSectionHighlightTitle() {
        return featuredDealSectionHighlightTitle;
    }

    public String getFeaturedDealSectionHighlightDescription() {
        return featuredDealSectionHighlightDescription;
    }
}
