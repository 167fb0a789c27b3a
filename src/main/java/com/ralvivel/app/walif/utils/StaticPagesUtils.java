/*
 * Holds the web page URLs and social network link prefixes the app opens. The six page URLs are
 * built only once, when the class is first initialized, by appending a mobile page path to the
 * server base URL from WalifEndpointUtils. They then keep that value even if settings change
 * later. The social entries are fixed strings.
 */
package com.ralvivel.app.walif.utils;

public class StaticPagesUtils {


    public static String ABOUT_WALIF_URL = WalifEndpointUtils.getServerUrl() + "/about-app/mobile";
    public static String HOW_IT_WORKS_URL = WalifEndpointUtils.getServerUrl() + "/how-it-works/mobile";
    /**
     * Same path as HOW_IT_WORKS_URL, so the two hold equal strings.
     */
    public static String HOW_IT_WORKS_URL_UNLOGGED = WalifEndpointUtils.getServerUrl() + "/how-it-works/mobile";
    public static String SUPPORT_URL = WalifEndpointUtils.getServerUrl() + "/support/mobile";
    public static String TERMS_URL = WalifEndpointUtils.getServerUrl() + "/about-site/mobile#/terms-service";
    public static String FORGOT_PASSWORD_URL = WalifEndpointUtils.getServerUrl() + "/forgot-password";

    public static String FACEBOOK_SITE = "https://www.facebook.com/";
    public static String FACEBOOK_APP = "https://www.facebook.com/n/?";

    public static String TWITTER_SITE = "https://twitter.com/#!/";
    public static String TWITTER_APP = "twitter://user?screen_name=";

    public static String GOOGLE_SITE = "https://plus.google.com/";

    public static String INSTAGRAM_SITE = "https://www.instagram.com/";
    public static String INSTAGRAM_APP = "http://instagram.com/_u/";

    public static String SNAPCHAT_SITE = "https://www.snapchat.com/add/";

    public static String PINTEREST_APP = "pinterest://www.pinterest.com/";

    public static String SME_LINK = "https://www.sme.ae";
    public static String DED_LINK = "https://ded.ae/";

}
