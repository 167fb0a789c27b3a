/*
 * Mutable holder for six display settings: a visibility switch, a retry limit, and two title and
 * description pairs. Each setter stores its value unchanged with no checks, so fields keep their
 * Java defaults (false, 0, null) until they are set.
 */
package com.ralvivel.app.walif.utils;

public class FireworksVideoShowCaseConfig {

    private boolean visible;
    /**
     * Stored as given; zero and negative values are not rejected here.
     */
    private int maxAttemptIfSkipped;
    /**
     * The four text fields are null until set, so callers reading them must allow for that.
     */
    private String exploreHighlightTitle;
    private String exploreHighlightDescription;
    private String featuredVideoSectionHighlightTitle;
    private String featuredVideoSectionHighlightDescription;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getMaxAttemptIfSkipped() {
        return maxAttemptIfSkipped;
    }

    public void setMaxAttemptIfSkipped(int maxAttemptIfSkipped) {
        this.maxAttemptIfSkipped = maxAttemptIfSkipped;
    }

    public String getExploreHighlightTitle() {
        return exploreHighlightTitle;
    }

    public void setExploreHighlightTitle(String exploreHighlightTitle) {
        this.exploreHighlightTitle = exploreHighlightTitle;
    }

    public String getExploreHighlightDescription() {
        return exploreHighlightDescription;
    }

    public void setExploreHighlightDescription(String exploreHighlightDescription) {
        this.exploreHighlightDescription = exploreHighlightDescription;
    }

    public String getFeaturedVideoSectionHighlightTitle() {
        return featuredVideoSectionHighlightTitle;
    }

    public void setFeaturedVideoSectionHighlightTitle(String featuredVideoSectionHighlightTitle) {
        this.featuredVideoSectionHighlightTitle = featuredVideoSectionHighlightTitle;
    }

    public String getFeaturedVideoSectionHighlightDescription() {
        return featuredVideoSectionHighlightDescription;
    }

    public void setFeaturedVideoSectionHighlightDescription(String featuredVideoSectionHighlightDescription) {
        this.featuredVideoSectionHighlightDescription = featuredVideoSectionHighlightDescription;
    }
}
