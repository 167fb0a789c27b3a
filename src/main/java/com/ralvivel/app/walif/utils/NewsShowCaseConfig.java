/*
 * Mutable settings holder with plain getters and setters: a visibility flag, a skip-attempt limit,
 * and title and description text for two highlights. No validation is done, and unset fields keep
 * the Java defaults of false, zero and null.
 */
package com.ralvivel.app.walif.utils;

public class NewsShowCaseConfig {

    /**
     * False until set, so a fresh instance reads as not visible.
     */
    private boolean visible;
    /**
     * Any int is accepted, including zero or negative values; the setter does not check the range.
     */
    private int maxAttemptIfSkipped;

    /**
     * Title and description pairs, one for the explore highlight and one for the featured news
     * section; each stays null until its setter runs.
     */
    private String exploreHighlightTitle;
    private String exploreHighlightDescription;
    private String featuredNewsSectionHighlightTitle;
    private String featuredNewsSectionHighlightDescription;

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

    public String getFeaturedNewsSectionHighlightTitle() {
        return featuredNewsSectionHighlightTitle;
    }

    public void setFeaturedNewsSectionHighlightTitle(String featuredNewsSectionHighlightTitle) {
        this.featuredNewsSectionHighlightTitle = featuredNewsSectionHighlightTitle;
    }

    public String getFeaturedNewsSectionHighlightDescription() {
        return featuredNewsSectionHighlightDescription;
    }

    public void setFeaturedNewsSectionHighlightDescription(String featuredNewsSectionHighlightDescription) {
        this.featuredNewsSectionHighlightDescription = featuredNewsSectionHighlightDescription;
    }
}
