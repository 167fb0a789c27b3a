/*
 * Turns a notification's JSON extras string into an Intent for the given activity class. It reads
 * notificationCode, then copies the payload fields required by that code's group into extras.
 * Every branch also adds the code, url, NOTIFICATION_PROCESS set to true and a selectedTab number.
 * Malformed JSON or any missing field makes the whole result null rather than a partly filled
 * intent.
 */
package com.ralvivel.app.walif.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationIntentBuilder {


    /**
     * Returns null when extras is not a JSON object, or when it lacks notificationCode or any
     * field its case reads; that failure is logged with the exception message.
     */
    public static Intent getIntent(Context context, Class<?> cls, String extras) {

        Intent intent = null;
        try {


            JSONObject payload = new JSONObject(extras);
            int code = payload.getInt("notificationCode");

            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of cls in the task, closing
            // any activities above it and delivering this intent to it instead of creating a new
            // one.
            intent = new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Codes with the same payload shape share one branch. selectedTab depends on the
            // group: 2 for list, deal, user, review and app-update codes, 5 for the business
            // groups, 4 for media settings and 3 otherwise.
            switch (code) {

                case NotificationUtils.NOTIFICATION_ADDED_LOCALBUSINESS_TO_LIST:
                case NotificationUtils.NOTIFICATION_CREATED_LIST:

                    // ID_LIST repeats listId under a second key; each ID_ extra below likewise
                    // duplicates an id field.
                    intent.putExtra("ID_LIST", payload.getString("listId"));
                    intent.putExtra("notificationCode", code);
                    intent.putExtra("listId", payload.getString("listId"));
                    intent.putExtra("url", payload.getString("url"));
                    intent.putExtra("NOTIFICATION_PROCESS", true);
                    intent.putExtra("selectedTab", 2);
                    break;
                case NotificationUtils.NOTIFICATION_POSTED_A_DEAL_OF_LOCALBUSINESS:

                    intent.putExtra("ID_BUSINESS", payload.getString("localBusinessId"));
                    intent.putExtra("notificationCode", code);
                    intent.putExtra("localBusinessId", payload.getString("localBusinessId"));
                    intent.putExtra("dealId", payload.getString("dealId"));
                    intent.putExtra("url", payload.getString("url"));
                    intent.putExtra("NOTIFICATION_PROCESS", true);
                    intent.putExtra("selectedTab", 2);
                    break;
                case NotificationUtils.NOTIFICATION_SUBSCRIBED_SOCIAL_FRIEND:
                case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING_PROFILE_PAGE:
                case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING:

                    intent.putExtra("ID_USER", payload.getString("userId"));
                    intent.putExtra("notificationCode", code);
                    intent.putExtra("userId", payload.getString("userId"));
                    intent.putExtra("url", payload.getString("url"));
                    intent.putExtra("NOTIFICATION_PROCESS", true);
                    intent.putExtra("selectedTab", 2);

                    break;
                case NotificationUtils.NOTIFICATION_COMMENTED_LOCALBUSINESS:
                case NotificationUtils.NOTIFICATION_NOTIFIED_PROBLEM_ABOUT_LB_DEALS:
                case NotificationUtils.NOTIFICATION_NOTIFIED_CLOSED_LOCALBUSINESS:

                    // Comment, problem and closed-business codes also need lbFriendlyUrl; without
                    // it getString throws and the method returns null.
                    intent.putExtra("ID_BUSINESS", payload.getString("localBusinessId"));
                    intent.putExtra("notificationCode", code);
                    intent.putExtra("localBusinessId", payload.getString("localBusinessId"));
                    intent.putExtra("url", payload.getString("url"));
                    intent.putExtra("lbFriendlyUrl", payload.getString("lbFriendlyUrl"));
                    intent.putExtra("NOTIFICATION_PROCESS", true);
                    intent.putExtra("selectedTab", 5);
                    break;
                case NotificationUtils.NOTIFICATION_REPORTED_LOCALBUSINESS:
                case NotificationUtils.NOTIFICATION_SUBMITTED_CHANGE_FOR_LOCALBUSINESS:
                case NotificationUtils.NOTIFICATION_CLAIMED_LOCALBUSINESS:

                    intent.putExtra("ID_BUSINESS", payload.getString("localBusinessId"));
                    intent.putExtra("notificationCode", code);
                    intent.putExtra("localBusinessId", payload.getString("localBusinessId"));
                    // These codes require userId as well as localBusinessId.
                    intent.putExtra("userId", payload.getString("userId"));
                    intent.putExtra("url", payload.getString("url"));
                    intent.putExtra("NOTIFICATION_PROCESS", true);
                    intent.putExtra("selectedTab", 5);
                    break;
                case NotificationUtils.NOTIFICATION_POSTED_RATING_ABOUT_LOCALBUSINESS:
                case NotificationUtils.NOTIFICATION_POSTED_REVIEW_ABOUT_LOCALBUSINESS:
                case NotificationUtils.NOTIFICATION_POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS:
                case NotificationUtils.NOTIFICATION_POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS_HUMAN:
                case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS:
                case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS_REVIEW:

                    // Review-related codes require both reviewId and localBusinessId.
                    intent.putExtra("ID_REVIEW", payload.getString("reviewId"));
                    intent.putExtra("ID_BUSINESS", payload.getString("localBusinessId"));
                    intent.putExtra("notificationCode", code);
                    intent.putExtra("localBusinessId", payload.getString("localBusinessId"));
                    intent.putExtra("reviewId", payload.getString("reviewId"));
                    intent.putExtra("url", payload.getString("url"));
                    intent.putExtra("NOTIFICATION_PROCESS", true);
                    intent.putExtra("selectedTab", 2);
                    break;
                case NotificationUtils.NOTIFICATION_APPUPDATE_AVAILABLE:

                    // No id extra here; the payload must carry updateUrlAndroid in addition to
                    // url.
                    intent.putExtra("notificationCode", code);
                    intent.putExtra("url", payload.getString("url"));
                    intent.putExtra("selectedTab", 2);
                    intent.putExtra("NOTIFICATION_PROCESS", true);
                    intent.putExtra("updateUrlAndroid", payload.getString("updateUrlAndroid"));
                    break;
                case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS_SETTINGS:
                    // Unlike the other business cases, no ID_BUSINESS extra is set, and mediaId
                    // and mediaType are both required.
                    intent.putExtra("notificationCode", code);
                    intent.putExtra("localBusinessId", payload.getString("localBusinessId"));
                    intent.putExtra("userId", payload.getString("userId"));
                    intent.putExtra("mediaId", payload.getString("mediaId"));
                    intent.putExtra("mediaType", payload.getString("mediaType"));
                    intent.putExtra("url", payload.getString("url"));
                    intent.putExtra("NOTIFICATION_PROCESS", true);
                    intent.putExtra("selectedTab", 4);
                    break;
                case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING_BUSINESS_PAGE:

                    intent.putExtra("ID_BUSINESS", payload.getString("localBusinessId"));
                    intent.putExtra("notificationCode", code);
                    intent.putExtra("localBusinessId", payload.getString("localBusinessId"));
                    intent.putExtra("NOTIFICATION_PROCESS", true);
                    intent.putExtra("url", payload.getString("url"));
                    intent.putExtra("selectedTab", 5);
                    break;
                default:
                    // Any unlisted code still gets an intent with only the code and url, opening
                    // the target on tab 3.
                    intent.putExtra("notificationCode", code);
                    intent.putExtra("url", payload.getString("url"));
                    intent.putExtra("NOTIFICATION_PROCESS", true);
                    intent.putExtra("selectedTab", 3);
            }

        } catch (JSONException je) {
            Log.d("NotificationBuilder", je.getMessage());
            // Extras already added before the failing read are discarded along with the intent.
            intent = null;
        }

        return intent;
    }
}
