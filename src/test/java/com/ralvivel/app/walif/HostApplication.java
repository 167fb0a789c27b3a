package com.ralvivel.app.walif;

import static org.robolectric.Shadows.shadowOf;

import com.ralvivel.app.walif.core.CoreApplication;

/**
 * The app's application as this host runs it (robolectric.properties names it): the device the host
 * stands for has no Google Play services, so a bind to their advertising-id service is refused, as
 * Android refuses it there. Robolectric's default would connect it with no binder, which leaves the
 * Facebook SDK's install report waiting for good on an AsyncTask thread at every app start, until no
 * AsyncTask of the app runs any more in this JVM.
 */
public class HostApplication extends CoreApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
