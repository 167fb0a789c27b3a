/*
 * Event object holding one flag that tells receivers whether retrying after a server issue is
 * enabled.
 */
package com.ralvivel.app.walif.exceptions.events;

public class ServerIssue {

    boolean shouldRetry;

    public ServerIssue(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
    }

    public boolean isRetryEnabled() {
        return shouldRetry;
    }
}
