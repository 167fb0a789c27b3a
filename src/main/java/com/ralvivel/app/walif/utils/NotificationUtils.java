/*
 * Shared int constants naming kinds of notification, a process key, and the string keys used in a
 * notification's JSON payload; classes reach them by implementing or referencing this interface.
 * Every int code here is distinct, so any of them can serve as a case label in one switch without
 * clashing. Related kinds share a leading digit, for example the review and rating codes in the
 * 400s and the report codes in the 700s.
 */
package com.ralvivel.app.walif.utils;

public interface NotificationUtils {

    //stand for POINTS related notifications
    int NOTIFICATION_RECEIVED_POINT = 201;
    int NOTIFICATION_DEDUCTED_POINT = 202;

    int NOTIFICATION_ADDED_LOCALBUSINESS_TO_LIST = 101;
    int NOTIFICATION_CREATED_LIST = 102;
    int NOTIFICATION_SAVED_LIST = 103;
    int NOTIFICATION_DELETED_LIST = 104;

    int NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS = 901;
    int NOTIFICATION_POSTED_A_DEAL_OF_LOCALBUSINESS = 301;
    /**
     * The four-digit codes 6011 to 6013, like 9011 and 9012 further down, add one more digit to
     * the three-digit codes 601 and 901.
     */
    int NOTIFICATION_STARTED_FOLLOWING_PROFILE_PAGE = 6011;
    int NOTIFICATION_STARTED_FOLLOWING_BUSINESS_PAGE = 6012;
    int NOTIFICATION_STARTED_FOLLOWING = 6013;
    int NOTIFICATION_CLAIMED_LOCALBUSINESS = 802;

    int NOTIFICATION_POSTED_REVIEW_ABOUT_LOCALBUSINESS = 402;
    int NOTIFICATION_POSTED_RATING_ABOUT_LOCALBUSINESS = 401;
    int NOTIFICATION_NOTIFIED_PROBLEM_ABOUT_LB_DEALS = 406;
    int NOTIFICATION_POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS_HUMAN = 404;
    int NOTIFICATION_REPORTED_LOCALBUSINESS = 702;

    int NOTIFICATION_SUGGESTS_NEW_USER = 803;

    int NOTIFICATION_DEDUCTED_POINTS = 106;
    int NOTIFICATION_REWARD_POINTS = 105;

    int NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS_REVIEW = 9011;
    int NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS_SETTINGS = 9012;

    int NOTIFICATION_STARTED_FOLLOWING_OLD = 601;
    int NOTIFICATION_STOPPED_FOLLOWING = 602;
    int NOTIFICATION_NOTIFIED_CLOSED_LOCALBUSINESS = 407;

    int NOTIFICATION_POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS = 403;
    int NOTIFICATION_COMMENTED_LOCALBUSINESS = 405;
    int NOTIFICATION_APPUPDATE_AVAILABLE = 902;


    int NOTIFICATION_JOINED_CELEBRITY = 603;
    int NOTIFICATION_SUBSCRIBED_SOCIAL_FRIEND = 604;


    int NOTIFICATION_REPORTED_REVIEW = 703;
    int NOTIFICATION_REPORTED_MEDIA_OWNER = 704;
    int NOTIFICATION_REPORTED_IMAGE = 701;

    int NOTIFICATION_FLAGGED_INAPPROPRIATE_PROFILE_OF_USER = 503;
    int NOTIFICATION_FLAGGED_INAPPROPRIATE_PHOTO_OF_USER = 502;
    int NOTIFICATION_SUBMITTED_CHANGE_FOR_LOCALBUSINESS = 801;


    String NOTIFICATION_PROCESS_KEY = "NOTIFICATION_PROCESS";

    /**
     * Payload keys for JSON payload on notifications
     */
    String JSON_NOTIFICATIONCODE_KEY = "notificationCode";
    String JSON_URL_KEY = "url";
    String JSON_DEAL_ID_KEY = "dealId";
    String JSON_MEDIA_TYPE_KEY = "mediaType";
    String JSON_MEDIA_ID_KEY = "mediaId";
    String JSON_BUSINESS_ID_KEY = "localBusinessId";
    String JSON_USER_ID_KEY = "userId";
    String JSON_LIST_ID_KEY = "listId";
    String JSON_REVIEW_ID_KEY = "reviewId";
    String JSON_LINK_PLAYSTORE_KEY = "updateUrlAndroid";
    /**
     * Unlike its neighbours this is a value, a URI in the app's own scheme, not the name of a
     * payload key.
     */
    String JSON_LINK_NOTIFICATION_URL_VALUE = "hidubai://notifications";

    String JSON_LB_FRIENDLY_URL_KEY = "lbFriendlyUrl";
    String JSON_LOCALBUSINESSOWNERMODE_PARAM_KEY = "localBusinessOwnerMode";


}
