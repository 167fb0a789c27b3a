/*
 * Chooses the base URLs, upload endpoints, admin credentials and file-provider authority for the
 * active server environment. retrieveEndPoint always reports PRODUCTION, and every getter switches
 * on that result, so the production branches are the ones taken. Staging values back each default
 * branch. The production API and server bases, and the Vimeo API prefix in VideoUtils, come from
 * getSetting. It reads endpoints.properties once and lets a system property of the same name win.
 */
package com.ralvivel.app.walif.utils;

import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class WalifEndpointUtils {

    public static final String AWS_URL = "https://gateway.appserver.example/prod";
    public static final String BUSINESSES_ENDPOINT = "/businesses/";

    private static final String SERIAL_PRODUCTS_VOUCHER_ENDPOINT = "/serial-products/voucher/";

    /**
     * Contains a %s that must be formatted in before use; getUploadImgEndPoint returns it
     * unformatted.
     */
    public static final String UPLOAD_IMG_ENDPOINT = "/img?class=%s";
    public static final String UPLOAD_DOC_ENDPOINT = "/attach?public=true";
    public static final String UPLOAD_DOC_PANIC_ENDPOINT = "/user-attach?public=true";

    private static final String API_URL_STG = "https://api-stg.appserver.example";
    /**
     * Evaluated during static initialization, before the settings field below is reached. An
     * api.url system property or file entry replaces the default.
     */
    private static final String API_URL_PROD = getSetting("api.url", "https://api.appserver.example");
    private static final String API_URL_QA = "https://api-qa.appserver.example";

    private static final String SERVER_URL_STG = "https://www-stg.appserver.example";
    private static final String SERVER_URL_PROD = getSetting("server.url", "https://www.appserver.example");
    private static final String SERVER_URL_QA = "https://www-qa.appserver.example";

    private static final String ADMIN_USERNAME = "admin@appserver.example";
    private static final String ADMIN_STG_PASSWORD = "<ADMIN_STG_PASSWORD>";
    private static final String ADMIN_PROD_PASSWORD = "<ADMIN_PROD_PASSWORD>";
    private static final String ADMIN_QA_PASSWORD = "<ADMIN_QA_PASSWORD>";

    private static final String FILE_PROVIDER_AUTHORITY_PROD = "com.tejuri.app.walif.fileprovider";
    private static final String FILE_PROVIDER_AUTHORITY_STG = "com.tejuri.app.walifStaging.fileprovider";

    private static WalifEndpointUtils instance;

    /**
     * Has no initializer on purpose of order: getSetting first runs from the static initializers
     * above, and an initializer here would run after them and replace what they loaded.
     */
    private static Properties settings;

    /**
     * A server URL from the settings (endpoints.properties, or a system property of the same name);
     * the placeholder where neither names it.
     */
    public static synchronized String getSetting(String key, String placeholder) {
        // The file is read only on the first call, and synchronized keeps concurrent first calls
        // from loading twice. If the file is absent or fails to load, settings stay empty or
        // partly filled and are never reread.
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = WalifEndpointUtils.class.getResourceAsStream("/endpoints.properties")) {
                if (in != null) settings.load(in);
            } catch (Exception e) {
                Log.e("ENDPOINT", "endpoints.properties", e);
            }
        }
        // Precedence is system property, then file entry, then placeholder. With server.url set
        // only in the file, the file's value is returned, and setting the system property too
        // overrides it.
        return System.getProperty(key, settings.getProperty(key, placeholder));
    }

    public static ServerEndPoint retrieveEndPoint() {
        // This fixed return value is what every getter below switches on, so changing it moves all
        // of them to another environment.
        Log.d("ENDPOINT", "Flavor = " + "production");
        return ServerEndPoint.PRODUCTION;
    }


    public static ServerEndPoint getEndPoint() {
        return retrieveEndPoint();
    }


    public static String getServerUrl() {

        // All three enum values are listed, so default is reached only if ServerEndPoint gains a
        // value; the same holds for the switches below.
        switch (getEndPoint()) {
            case STAGING:
                return SERVER_URL_STG;
            case PRODUCTION:
                return SERVER_URL_PROD;
            case QA:
                return SERVER_URL_QA;
            default:
                return SERVER_URL_STG;
        }
    }

    public static String getAdminUsername() {
        return ADMIN_USERNAME;
    }

    public static String getAdminPassword() {

        switch (getEndPoint()) {
            case STAGING:
                return ADMIN_STG_PASSWORD;
            case PRODUCTION:
                return ADMIN_PROD_PASSWORD;
            case QA:
                return ADMIN_QA_PASSWORD;
            default:
                return ADMIN_STG_PASSWORD;
        }
    }

    public static String getUploadImgEndPoint() {

        switch (getEndPoint()) {
            case STAGING:
                return API_URL_STG + UPLOAD_IMG_ENDPOINT;
            case PRODUCTION:
                return API_URL_PROD + UPLOAD_IMG_ENDPOINT;
            case QA:
                return API_URL_QA + UPLOAD_IMG_ENDPOINT;
            default:
                return API_URL_STG + UPLOAD_IMG_ENDPOINT;
        }
    }

    public static String getUploadDocumentEndPoint() {

        switch (getEndPoint()) {
            case STAGING:
                return API_URL_STG + UPLOAD_DOC_ENDPOINT;
            case PRODUCTION:
                return API_URL_PROD + UPLOAD_DOC_ENDPOINT;
            case QA:
                return API_URL_QA + UPLOAD_DOC_ENDPOINT;
            default:
                return API_URL_STG + UPLOAD_DOC_ENDPOINT;
        }
    }



    public static String getUploadDocPanicEndpoint() {

        switch (getEndPoint()) {
            case STAGING:
                return API_URL_STG + UPLOAD_DOC_PANIC_ENDPOINT;
            case PRODUCTION:
                return API_URL_PROD + UPLOAD_DOC_PANIC_ENDPOINT;
            case QA:
                return API_URL_QA + UPLOAD_DOC_PANIC_ENDPOINT;
            default:
                return API_URL_STG + UPLOAD_DOC_PANIC_ENDPOINT;
        }
    }

    /**
     * Only PRODUCTION maps to the production authority; STAGING, QA and anything else share the
     * staging one.
     */
    public static String getFileProviderAuthority() {
        switch (getEndPoint()) {

            case PRODUCTION:
                return FILE_PROVIDER_AUTHORITY_PROD;
            default:
                return FILE_PROVIDER_AUTHORITY_STG;
        }
    }


    public static String getDownloadPrizeEndPoint() {

        switch (getEndPoint()) {
            case STAGING:
                return API_URL_STG + SERIAL_PRODUCTS_VOUCHER_ENDPOINT;
            case PRODUCTION:
                return API_URL_PROD + SERIAL_PRODUCTS_VOUCHER_ENDPOINT;
            case QA:
                return API_URL_QA + SERIAL_PRODUCTS_VOUCHER_ENDPOINT;
            default:
                return API_URL_STG + SERIAL_PRODUCTS_VOUCHER_ENDPOINT;
        }
    }

    public enum ServerEndPoint {
        PRODUCTION,
        STAGING,
        QA
    }

}
