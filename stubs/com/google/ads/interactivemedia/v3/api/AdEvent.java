// Stand-in for the IMA SDK (not served by Maven): an ad event; no ad ever plays here, so none is sent.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    AdEventType getType();

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    enum AdEventType {
        SKIPPED, CONTENT_PAUSE_REQUESTED, STARTED, PAUSED, COMPLETED
    }
}
