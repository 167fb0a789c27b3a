package com.ralvivel.app.walif.utils;

/**
 * A section of the explore tab as Remote Config describes it (read with Gson): shown or not, its
 * title, and the UTM parameters added to the links it opens.
 */
public class DealsConfig {

    private boolean visible;
    private String title;
    private String utmParams;

    public boolean isVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }

    public String getUtmParams() {
        return utmParams;
    }
}
