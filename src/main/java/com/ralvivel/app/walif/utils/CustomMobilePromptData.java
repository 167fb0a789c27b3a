package com.ralvivel.app.walif.utils;

/**
 * Remote Config text of the phone-number prompt (read with Gson): whether to show it, its title
 * and description, and a link with its label.
 */
public class CustomMobilePromptData {

    private boolean shouldShow;
    private String title;
    private String description;
    private String ctaLabel;
    private String ctaTargetUrl;

    public boolean isShouldShow() {
        return shouldShow;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaLabel() {
        return ctaLabel;
    }

    public String getCtaTargetUrl() {
        return ctaTargetUrl;
    }
}
