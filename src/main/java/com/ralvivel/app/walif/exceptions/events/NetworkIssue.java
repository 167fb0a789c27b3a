/*
 * Event object holding one flag that tells receivers whether retrying after a network issue is
 * enabled.
 */
package com.ralvivel.app.walif.exceptions.events;

public class NetworkIssue {

    boolean shouldRetry;

    public NetworkIssue(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
    }

    public boolean isRetryEnabled() {
        return shouldRetry;
    }
}
