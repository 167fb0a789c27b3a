/*
 * Builds Firebase Analytics events from app data and logs them all through one shared sender,
 * sendEventToGTM. Two small helpers fill a Bundle for single UI actions. The execute methods read
 * a ProfilesMeWebengageResponse and turn it into tracking_business events, one per owned business,
 * and a tracking_user profile event. The string constants name both the bundle keys and the two
 * tracking event names, and every builder draws on them. Failures are logged rather than rethrown:
 * the execute methods catch any exception, while the sender catches only NullPointerException.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.aws.model.ProfilesMeWebengageResponse;
import com.ralvivel.app.walif.aws.model.ProfilesMeWebengageResponseBusinessesDataItem;
import com.ralvivel.app.walif.core.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GTMWEUtils {
    /**
     * The two UI-action builders store their action id under this key and also pass it as the
     * logged event name, so the name travels as a parameter as well.
     */
    public static final String GTM_VARIABLE_KEY_EVENT_NAME = "event_name";
    public static final String GTM_VARIABLE_KEY_USERLAT = "userLat";
    public static final String GTM_VARIABLE_KEY_USERLON = "userLon";
    public static final String GTM_VARIABLE_KEY_LAT = "lat";
    public static final String GTM_VARIABLE_KEY_LON = "lon";
    public static final String GTM_VARIABLE_KEY_PLACE = "place";
    public static final String GTM_VARIABLE_KEY_QUERY = "query";
    public static final String GTM_VARIABLE_KEY_LIST_TYPE = "list_type";
    public static final String GTM_VARIABLE_KEY_TARGET_USER_ID = "targedUserId";
    public static final String GTM_VARIABLE_KEY_FOLLOWED_PEOPLE = "followedPeople";
    public static final String GTM_VARIABLE_KEY_LIST_ID = "listId";
    public static final String GTM_VARIABLE_KEY_INTERESTED_TYPE = "interestedType";
    public static final String GTM_VARIABLE_KEY_OWNER_USER_ID = "ownerUserID";
    public static final String GTM_VARIABLE_KEY_REVIEW_ACTION_PERFORMED = "reviewActionsPerformed";
    public static final String GTM_VARIABLE_KEY_GA_EVENT_CATEGORY = "event_category";
    public static final String GTM_VARIABLE_KEY_GA_EVENT_LABEL = "event_label";
    public static final String GTM_VARIABLE_KEY_APP_CURRENT_VERSION = "current_version";
    public static final String GTM_VARIABLE_KEY_APP_UPDATE_VERSION = "app_update_version";
    public static final String GTM_VARIABLE_KEY_IS_FORCE_UPDATE = "is_force_update";
    public static final String GTM_VARIABLE_KEY_USER_ID = "user_id";
    public static final String GTM_VARIABLE_KEY_TO_USER_ID = "to_user_id";
    public static final String GTM_VARIABLE_KEY_FROM_USER_ID = "from_user_id";
    public static final String GTM_VARIABLE_KEY_LIST_NAME = "list_name";
    public static final String GTM_VARIABLE_KEY_SELECTED = "selected";
    public static final String GTM_VARIABLE_KEY_BUSINESS_ID = "businessID";
    public static final String GTM_VARIABLE_KEY_BUSINESS_NAME = "businessName";
    public static final String GTM_VARIABLE_KEY_SELECTED_SOCIAL = "selected_social";
    public static final String GTM_VARIABLE_KEY_EMAIL = "email";
    public static final String GTM_VARIABLE_KEY_GUEST = "guest";
    public static final String GTM_VARIABLE_KEY_REVIEW_URL = "review_url";
    public static final String GTM_VARIABLE_KEY_MEDIA_ADDED = "media_added";
    public static final String GTM_VARIABLE_KEY_REVIEW_TEXT_ADDED = "review_text_added";
    public static final String GTM_VARIABLE_KEY_BUSINESS_URL = "business_url";
    public static final String GTM_VARIABLE_KEY_LAST_VIEWED_PAGE = "last_viewed_page";
    //Business Owner Analytics
    public static final String GTM_VARIABLE_KEY_BUSINESS_SETTINGS_SCREEN_NAME_EVENT = "business_settings_screen";
    /**
     * sendUserTracking sends this as the string "true" or "false", not as a boolean, because the
     * execute methods convert the flag before calling it.
     */
    public static final String GTM_VARIABLE_KEY_IS_BUSINESS_OWNER = "Is_Business_Owner";
    /**
     * Holds epoch milliseconds from convertToTimestamp, or 0 when the owner's last-modified date
     * is missing or cannot be parsed.
     */
    public static final String GTM_VARIABLE_KEY_LAST_BUSINESSSETTINGS_UPDATE = "Last_businesssettings_update";
    public static final String GTM_VARIABLE_KEY_NUMBER_OF_IMAAGES_UPLOADED = "number_of_images_uploaded";
    public static final String GTM_VARIABLE_KEY_ACTIVE_DEAL = "active_deal";
    public static final String GTM_VARIABLE_KEY_DEAL_EXPIRY = "deal_expiry";
    public static final String GTM_VARIABLE_KEY_NAME_OF_OWNED_BUSINESS = "name_of_owned_Business";
    public static final String GTM_VARIABLE_KEY_OWNED_BUSINESS_URL = "owned_business_url";
    public static final String GTM_VARIABLE_KEY_NUMBER_OF_REVIEW_FOR_OWNED_BUSINESS = "number_of_review_for_owned_business";
    public static final String GTM_VARIABLE_KEY_RATING_OF_OWNED_BUSINESS = "rating_for_owned_business";
    public static final String GTM_VARIABLE_KEY_NUMBER_OF_FOLLOWERS_FOR_OWNED_BUSINESS = "number_of_followers_for_owned_business";
    public static final String GTM_VARIABLE_KEY_NUMBER_OF_LISTS_SAVED_TO_OWNED_BUSINESS = "number_of_lists_saved_to_owned_business";
    /**
     * Carries the size of the whole businesses list, so every business event built from one
     * response repeats the same total.
     */
    public static final String GTM_VARIABLE_KEY_NUMBER_OF_BUSINESS_OWNED = "number_of_business_owned";

    //WebEngage tracking users and business parameters
    private static final String GTM_VARIABLE_KEY_TRACKING_USER = "tracking_user";
    /**
     * Event name for each per-business event sent by sendBusinessTracking.
     */
    private static final String GTM_VARIABLE_KEY_TRACKING_BUSINESS = "tracking_business";
    public static final String GTM_VARIABLE_KEY_NUMBER_PERSONAL_LIST = "number_of_personal_list";
    public static final String GTM_VARIABLE_KEY_NUMBER_BUSINESS_FOLLOWED = "number_of_business_followed";
    public static final String GTM_VARIABLE_KEY_NUMBER_OF_REVIEWS = "number_of_reviews";
    public static final String GTM_VARIABLE_KEY_NUMBER_OF_IMAGES = "number_of_images";
    public static final String GTM_VARIABLE_KEY_NUMBER_RATING = "number_of_ratings";
    public static final String GTM_VARIABLE_KEY_POINTS_ACCUMILATED = "points_accumilated";
    /**
     * Profile field keys used only inside sendUserTracking. The email key has the same string as
     * the public GTM_VARIABLE_KEY_EMAIL, so both write the same parameter name.
     */
    private static final String GTM_VARIABLE_KEY_TRACKING_USER_FIRST_NAME = "first_name";
    private static final String GTM_VARIABLE_KEY_TRACKING_USER_LAST_NAME = "last_name";
    private static final String GTM_VARIABLE_KEY_TRACKING_USER_EMAIL = "email";
    private static final String GTM_VARIABLE_KEY_TRACKING_USER_PHONE = "phone_number";

    //ScreenName events
    public static final String GTM_VARIABLE_KEY_EXPLORE_PAGE_SCREEN_NAME_EVENT = "explore_screen";
    public static final String GTM_VARIABLE_KEY_SEARCH_SCREEN_NAME_EVENT = "search_screen";
    public static final String GTM_VARIABLE_KEY_LIST_SCREEN_NAME_EVENT = "list_screen";
    public static final String GTM_VARIABLE_KEY_BUSINESS_SCREEN_NAME_EVENT = "business_screen";


    /**
     * Logs the event through the Firebase Analytics instance for the given context. Only a
     * NullPointerException is caught, and its message, or an empty string when the message is
     * null, goes to the error log; any other exception reaches the caller.
     */
    public static void sendEventToGTM(String action, Bundle bundle, Context context) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(action, bundle);
        } catch (NullPointerException error) {
            Log.e("WE Tracking ERROR", error.getMessage() != null ? error.getMessage() : "");
        }
    }

    /**
     * Sends a business-card selection carrying the business id and name. Unlike the footer event,
     * it attaches no category and no user id.
     */
    public static void sendSelectBusinessEventToGTM(String businessID, String businessName, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(GTM_VARIABLE_KEY_EVENT_NAME, GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID());
        bundle.putString(GTM_VARIABLE_KEY_BUSINESS_ID, businessID);
        bundle.putString(GTM_VARIABLE_KEY_BUSINESS_NAME, businessName);
        sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_CARD_SELECT.getActionID(), bundle, context);
    }

    /**
     * Sends a footer static-page selection. The enum supplies both the event name and the
     * category, the page url is sent as the label, and the user id is read from AppPreferences at
     * call time rather than passed in.
     */
    public static void sendFooterStaticPageSelectedEventToGTM(String selected, String url, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(GTM_VARIABLE_KEY_EVENT_NAME, GoogleAnalyticsUtils.GAEvent.GA_ACTION_FOOTER_SELECT_STATIC_PAGE.getActionID());
        bundle.putString(GTM_VARIABLE_KEY_GA_EVENT_CATEGORY, GoogleAnalyticsUtils.GAEvent.GA_ACTION_FOOTER_SELECT_STATIC_PAGE.getCategoryID());
        bundle.putString(GTM_VARIABLE_KEY_GA_EVENT_LABEL, url);
        bundle.putString(GTM_VARIABLE_KEY_USER_ID, AppPreferences.getLoggedUserId());
        bundle.putString(GTM_VARIABLE_KEY_SELECTED, selected);
        sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_FOOTER_SELECT_STATIC_PAGE.getActionID(), bundle, context);
    }

    /**
     * Builds the profile event from values the caller has already extracted, with counts as ints
     * and the owner flag as a string. The execute methods in this class pass the fields of the
     * response's normal user data.
     */
    public static void sendUserTracking(String userId, Context context, String isBusinessOwner, int listCount, int followingBusinessesCount, int reviewsCount,
                                        int imagesCount, int ratingsCount, int gamificationPointsCount, String firstname, String lastName, String email, String phone) {

        Bundle userTrackingBundle = new Bundle();
        Log.d("WebEngage", "Tracking User");
        // Logged user ID for crash analytics
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());
        // The Crashlytics id set above comes from AppPreferences, while this parameter uses the
        // userId argument, so the two values come from different sources.
        userTrackingBundle.putString(GTM_VARIABLE_KEY_USER_ID, userId);
        userTrackingBundle.putString(GTM_VARIABLE_KEY_IS_BUSINESS_OWNER, isBusinessOwner);
        userTrackingBundle.putInt(GTM_VARIABLE_KEY_NUMBER_PERSONAL_LIST, listCount);
        userTrackingBundle.putInt(GTM_VARIABLE_KEY_NUMBER_BUSINESS_FOLLOWED, followingBusinessesCount);
        userTrackingBundle.putInt(GTM_VARIABLE_KEY_NUMBER_OF_REVIEWS, reviewsCount);
        userTrackingBundle.putInt(GTM_VARIABLE_KEY_NUMBER_OF_IMAGES, imagesCount);
        userTrackingBundle.putInt(GTM_VARIABLE_KEY_NUMBER_RATING, ratingsCount);
        userTrackingBundle.putInt(GTM_VARIABLE_KEY_POINTS_ACCUMILATED, gamificationPointsCount);
        userTrackingBundle.putString(GTM_VARIABLE_KEY_TRACKING_USER_FIRST_NAME, firstname);
        userTrackingBundle.putString(GTM_VARIABLE_KEY_TRACKING_USER_LAST_NAME, lastName);
        userTrackingBundle.putString(GTM_VARIABLE_KEY_TRACKING_USER_EMAIL, email);
        userTrackingBundle.putString(GTM_VARIABLE_KEY_TRACKING_USER_PHONE, phone);
        sendEventToGTM(GTM_VARIABLE_KEY_TRACKING_USER, userTrackingBundle, context);
    }

    /**
     * Builds one business event. lastImageUpdate is turned into a numeric timestamp, while the
     * deal expiry date is forwarded as the raw string it arrives as.
     */
    public static void sendBusinessTracking(String businessID, String lastImageUpdate, int imagesUploaded, String businessUrlName, String businessName,
                                            int businessReviewsCount, int bussinessRatingsCount, int businessesFollowersCount,
                                            int businessesListsCount, boolean businessDealActive, String bussinessDealExpiryDate, int businessesOwned, Context context) {
        Bundle businessTrackingBundle = new Bundle();
        Log.d("WebEngage", "Tracking Business");
        businessTrackingBundle.putString(GTM_VARIABLE_KEY_BUSINESS_ID, businessID);
        // A null or malformed date gives 0 instead of throwing, so the event is still sent.
        long imgUploadedTimeStamp = convertToTimestamp(lastImageUpdate);
        businessTrackingBundle.putLong(GTM_VARIABLE_KEY_LAST_BUSINESSSETTINGS_UPDATE, imgUploadedTimeStamp);
        businessTrackingBundle.putInt(GTM_VARIABLE_KEY_NUMBER_OF_IMAAGES_UPLOADED, imagesUploaded);
        businessTrackingBundle.putString(GTM_VARIABLE_KEY_OWNED_BUSINESS_URL, businessUrlName);
        businessTrackingBundle.putString(GTM_VARIABLE_KEY_NAME_OF_OWNED_BUSINESS, businessName);
        businessTrackingBundle.putInt(GTM_VARIABLE_KEY_NUMBER_OF_REVIEW_FOR_OWNED_BUSINESS, businessReviewsCount);
        businessTrackingBundle.putInt(GTM_VARIABLE_KEY_RATING_OF_OWNED_BUSINESS, bussinessRatingsCount);
        businessTrackingBundle.putInt(GTM_VARIABLE_KEY_NUMBER_OF_FOLLOWERS_FOR_OWNED_BUSINESS, businessesFollowersCount);
        businessTrackingBundle.putInt(GTM_VARIABLE_KEY_NUMBER_OF_LISTS_SAVED_TO_OWNED_BUSINESS, businessesListsCount);
        businessTrackingBundle.putBoolean(GTM_VARIABLE_KEY_ACTIVE_DEAL, businessDealActive);
        businessTrackingBundle.putString(GTM_VARIABLE_KEY_DEAL_EXPIRY, bussinessDealExpiryDate);
        businessTrackingBundle.putInt(GTM_VARIABLE_KEY_NUMBER_OF_BUSINESS_OWNED, businessesOwned);
        sendEventToGTM(GTM_VARIABLE_KEY_TRACKING_BUSINESS, businessTrackingBundle, context);
    }

    /**
     * Sends the business events first, one per entry in the businesses list, then a single user
     * event. Nothing is sent unless normal user data is present, even if business data exists.
     * Example: a response with three businesses gives three tracking_business events, each with
     * number_of_business_owned 3, followed by one tracking_user event.
     */
    public static void executeUserAndBusinessTracking(ProfilesMeWebengageResponse response, Context context) {
        try {
            if (response != null && response.getNormalUserData() != null) {
                // Converted to the literal strings "true" or "false" because the user event stores
                // the owner flag as a string.
                String isBusinessOwner = response.getNormalUserData().getBusinessOwner() ? "true" : "false";
                // A null or empty list skips straight to the user event.
                if (response.getBusinessesData() != null && response.getBusinessesData().size() > 0) {
                    for (ProfilesMeWebengageResponseBusinessesDataItem businessesData : response.getBusinessesData()) {
                        // getBusinessName() must be non-null here. Otherwise the resulting
                        // NullPointerException lands in the outer catch, which stops the remaining
                        // business events and the user event, while events already logged stay
                        // sent.
                        sendBusinessTracking(businessesData.getId(), businessesData.getLastModifiedDateByOwner(),
                                businessesData.getImagesCountByOwner(), businessesData.getFriendlyUrlName(), businessesData.getBusinessName().getEn(),
                                businessesData.getReviewsCount(), businessesData.getRatingsCount(), businessesData.getFollowersCount(),
                                businessesData.getListsCount(), businessesData.getDealActive(), businessesData.getDealExpiryDate(), response.getBusinessesData().size(), context);
                    }
                }
                sendUserTracking(response.getNormalUserData().getId(), context, isBusinessOwner, response.getNormalUserData().getListsCount(),
                        response.getNormalUserData().getFollowingBusinessesCount(), response.getNormalUserData().getReviewsCount(),
                        response.getNormalUserData().getImagesCount(), response.getNormalUserData().getRatingsCount(),
                        response.getNormalUserData().getGamificationPointsCount(), response.getNormalUserData().getFirstname(),
                        response.getNormalUserData().getLastName(), response.getNormalUserData().getEmail(), response.getNormalUserData().getPhone());
            }
        } catch (Exception error) {
            // The error is logged and not rethrown, so callers see no failure.
            Log.e("WEBENGAGE", error.getMessage() != null ? error.getMessage() : "");
        }
    }

    /**
     * Sends the business event only for entries whose id equals businessId, and sends nothing for
     * the user. It still requires normal user data. A null businessId throws on equals, the catch
     * below takes it, and nothing is sent. If several entries share the id, each one produces an
     * event.
     */
    public static void executeBusinessTracking(ProfilesMeWebengageResponse response, Context context, String businessId) {
        try {
            if (response != null && response.getNormalUserData() != null) {
                if (response.getBusinessesData() != null && response.getBusinessesData().size() > 0) {
                    for (ProfilesMeWebengageResponseBusinessesDataItem businessesData : response.getBusinessesData()) {
                        // The size of the whole list is still passed as the owned count, not the
                        // number of matches.
                        if(businessId.equals(businessesData.getId()))
                        sendBusinessTracking(businessesData.getId(), businessesData.getLastModifiedDateByOwner(),
                                businessesData.getImagesCountByOwner(), businessesData.getFriendlyUrlName(), businessesData.getBusinessName().getEn(),
                                businessesData.getReviewsCount(), businessesData.getRatingsCount(), businessesData.getFollowersCount(),
                                businessesData.getListsCount(), businessesData.getDealActive(), businessesData.getDealExpiryDate(), response.getBusinessesData().size(), context);
                    }
                }
            }
        } catch (Exception error) {
            Log.e("WEBENGAGE", error.getMessage() != null ? error.getMessage() : "");
        }
    }

    /**
     * Sends only the user event and ignores any business data in the response.
     */
    public static void executeUserTracking(ProfilesMeWebengageResponse response, Context context) {
        try {
            if (response != null && response.getNormalUserData() != null) {
                String isBusinessOwner = response.getNormalUserData().getBusinessOwner() ? "true" : "false";
                sendUserTracking(response.getNormalUserData().getId(), context, isBusinessOwner, response.getNormalUserData().getListsCount(),
                        response.getNormalUserData().getFollowingBusinessesCount(), response.getNormalUserData().getReviewsCount(),
                        response.getNormalUserData().getImagesCount(), response.getNormalUserData().getRatingsCount(),
                        response.getNormalUserData().getGamificationPointsCount(), response.getNormalUserData().getFirstname(),
                        response.getNormalUserData().getLastName(), response.getNormalUserData().getEmail(), response.getNormalUserData().getPhone());
            }
        } catch (Exception error) {
            Log.e("WEBENGAGE", error.getMessage() != null ? error.getMessage() : "");
        }
    }

    /**
     * Parses a date-time string in the pattern below into epoch milliseconds. A null input throws
     * inside parse, which is caught, so the result is 0.
     */
    private static long convertToTimestamp(String dateString) {
        long timestamp = 0;
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        // A new formatter is created on each call, so no formatter instance is shared between
        // callers. It uses the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date date = sdf.parse(dateString);
            timestamp = date.getTime();
        } catch (Exception error) {
            // Missing or unparseable dates are reported as 0
        }
        // 0 also marks an unknown date, so a real epoch value cannot be told apart from a failed
        // parse.
        return timestamp;
    }

}
