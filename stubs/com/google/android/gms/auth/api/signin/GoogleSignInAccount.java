// Stand-in for play-services-auth (not served by Maven): a signed-in Google account (there is never one here).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public abstract class GoogleSignInAccount {

    public abstract String getId();

    public abstract String getIdToken();

    public abstract String getEmail();

    public abstract String getServerAuthCode();

    public abstract String getDisplayName();

    public abstract String getGivenName();

    public abstract String getFamilyName();

    public abstract Uri getPhotoUrl();
}
