/*
 * Sends Google Analytics hits through the tracker that belongs to the app's Application object, so
 * an activity can report an event, a session start or end, campaign data or a custom dimension
 * with one call. Each sending method gets the tracker through getDefaultTracker, which casts the
 * activity's Application to GoogleAnalyticsApplication, then builds a parameter map with
 * HitBuilders and sends it. Event hits go through buildEventHit, which leaves out empty fields.
 * Two nested enums hold the fixed vocabulary: GACategory maps each constant to the category string
 * that reaches reports, and GAEvent pairs one of those strings with an action string.
 * getSendEventIntent packs the same three event fields into an Intent instead of sending them.
 */
package com.ralvivel.app.walif.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralvivel.app.walif.core.GoogleAnalyticsApplication;

import java.util.Map;

public class GoogleAnalyticsUtils {

    /**
     * These are the extra keys getSendEventIntent writes. Any code that reads the Intent must use
     * the same key strings, because they are the only link between the code that writes the extras
     * and the code that reads them.
     */
    public static final String GA_EVENT_CATEGORY = "category";
    public static final String GA_EVENT_ACTION = "action";
    /**
     * The key string is "label", and getSendEventIntent stores its label argument under it.
     */
    public static final String GA_EVENT_VALUE = "label";

    /**
     * Every Log.d call below uses this tag. Filter logcat on it to see the values each helper was
     * asked to send.
     */
    public static final String TAG = "GoogleAnalytics";

    /**
     * This method only builds and returns the Intent; nothing is sent or broadcast here. Null
     * arguments are stored as null extras, not skipped, which differs from buildEventHit, where
     * empty fields are dropped.
     */
    public static Intent getSendEventIntent(String category, String action, String label) {
        // Receivers match on this exact action string. If it is renamed here, every filter that
        // listens for it must change with it, or the Intent is delivered to nobody.
        Intent gaIntent = new Intent("com.intent.GA_SEND_EVENT");
        gaIntent.putExtra(GA_EVENT_CATEGORY, category);
        gaIntent.putExtra(GA_EVENT_ACTION, action);
        gaIntent.putExtra(GA_EVENT_VALUE, label);
        return gaIntent;
    }

    /**
     * Precondition: the app's Application must be a GoogleAnalyticsApplication, or the cast throws
     * ClassCastException. A null activity throws NullPointerException. Every sending method below
     * reaches its tracker through this method.
     */
    public static Tracker getDefaultTracker(Activity activity) {
        return ((GoogleAnalyticsApplication) activity.getApplication()).getDefaultTracker();
    }

    /**
     * This uses the same cast as getDefaultTracker but asks the application for the tracker named
     * by trackerName. The caller builds and sends hits on the returned tracker itself, so those
     * hits do not pass through buildEventHit.
     */
    public static Tracker getTrackerByType(Activity activity, GoogleAnalyticsApplication.TrackerName trackerName) {
        return ((GoogleAnalyticsApplication) activity.getApplication()).getTracker(trackerName);
    }


    /**
     * This is the only sender here that returns quietly on a null activity, before logging or
     * touching the tracker. Example: setupEvent(a, "Search", "Go_search", null) sends an event
     * with category and action but no label.
     */
    public static void setupEvent(Activity activity, String categoryID, String actionID, String value) {
        if (activity == null) {
            return;
        }
        // Logging happens before buildEventHit filters anything. String concatenation prints null
        // arguments as "null", so the log shows what was requested even when some fields are later
        // left out of the hit.
        Log.d(TAG, "setupEvent - categoryID = " + categoryID + "; actionID = " + actionID + "; value = " + value);
        // The hit is built first and then sent on the default tracker. buildEventHit decides which
        // of the three fields appear in it.
        getDefaultTracker(activity).send(buildEventHit(categoryID, actionID, value));
    }

    /**
     * Call this where a session should begin. stopSession sends the matching end marker, and it
     * also gets its tracker through getDefaultTracker.
     */
    public static void startSession(Activity context) {
        Tracker mTracker = getDefaultTracker(context);
        // This switches on advertising-ID collection on the tracker itself. It therefore applies
        // to later hits sent on that tracker, not only to the screen view below.
        mTracker.enableAdvertisingIdCollection(true);
        // setScreenName stores the name on the tracker. This fixed value goes with this hit and
        // with every later hit from the tracker until another screen name is set.
        mTracker.setScreenName("My Screen");

        // setNewSession sets the session-control parameter "&sc" to "start" on this screen view,
        // so a new session begins with this hit.
        mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
    }

    /**
     * There is no null check here, so the activity must be non-null, just as in startSession.
     */
    public static void stopSession(Activity context) {
        Tracker mTracker = getDefaultTracker(context);
        // The end marker is written straight into the map returned by build(). It uses the same
        // "&sc" key that setNewSession fills with "start".
        Map<String, String> hitParameters = new HitBuilders.ScreenViewBuilder().build();
        // Keep the leading "&". It marks the key as a raw measurement-protocol parameter name that
        // the tracker sends as it stands.
        hitParameters.put("&sc", "end");
        mTracker.send(hitParameters);
    }

    /**
     * campaignData should be a URL or query string that carries campaign parameters such as
     * utm_source. setCampaignParamsFromUrl copies what it finds onto an event hit that has no
     * category, action or label.
     */
    public static void setupCampaignParams(Activity activity, String campaignData) {
        Log.d(TAG, "setupCampaignParams - campaignData = " + campaignData);
        getDefaultTracker(activity).send(new HitBuilders.EventBuilder().setCampaignParamsFromUrl(campaignData).build());
    }

    /**
     * metric is used as the custom dimension index and customDimension as its value. Example:
     * setupCustomDimension(a, "premium", 3) sends an event with "&cd3" set to "premium". The
     * activity must be non-null.
     */
    public static void setupCustomDimension(Activity activity, String customDimension, int metric) {
        Log.d(TAG, "setupEvent - customDimension = " + customDimension + "; metric = " + metric);
        // HitBuilders' setCustomDimension takes the index first, so the arguments appear here in
        // the reverse order of this method's parameters.
        getDefaultTracker(activity).send(new HitBuilders.EventBuilder().setCustomDimension(metric, customDimension).build());
    }

    /**
     * A field is set only when TextUtils.isEmpty is false. Null and "" are both left out, but " "
     * is kept. Example: ("Login", null, "") gives a hit with only the category; three empty values
     * give an event hit with none of the three fields.
     */
    private static Map<String, String> buildEventHit(String categoryID, String actionID, String value) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        if (!TextUtils.isEmpty(categoryID)) {
            eventBuilder.setCategory(categoryID);
        }
        if (!TextUtils.isEmpty(actionID)) {
            eventBuilder.setAction(actionID);
        }
        if (!TextUtils.isEmpty(value)) {
            eventBuilder.setLabel(value);
        }
        return eventBuilder.build();
    }


    /**
     * This is the fixed catalogue of category-action pairs. Each constant takes its category
     * string from a GACategory constant once, when the enum is initialised. GACategory never
     * refers back to GAEvent, so that initialisation has no cycle. Action strings reach reports
     * exactly as written, case included, so changing one starts a separate row in reports instead
     * of continuing the old one.
     */
    public enum GAEvent {
        /**
         * The category text comes from GACategory, so changing a string there changes it for every
         * event that uses that category. These first three all report under "Search type".
         */
        GA_ACTION_DROP_SEARCH_RETAILERS(GACategory.GA_CATEGORY_SEARCH_TYPE.getCategoryName(), "Drop_search_Retailers"),
        GA_ACTION_DROP_SEARCH_PEOPLE(GACategory.GA_CATEGORY_SEARCH_TYPE.getCategoryName(), "Drop_search_People"),
        GA_ACTION_DROP_SEARCH_LISTS(GACategory.GA_CATEGORY_SEARCH_TYPE.getCategoryName(), "Drop_search_Lists"),
        GA_ACTION_GO_SEARCH(GACategory.GA_CATEGORY_SEARCH_LAUNCH.getCategoryName(), "Go_search"),
        GA_ACTION_SEARCH_VIEW_MAP(GACategory.GA_CATEGORY_SEARCH_LAUNCH.getCategoryName(), "view_map"),
        GA_ACTION_SET_DISTRICT(GACategory.GA_CATEGORY_PROFILING.getCategoryName(), "set_district"),
        /**
         * GA_ACTION_HOMEPAGE_REVIEWS_FILTER_ALL and the three constants after it carry these same
         * four category-action pairs, so hits from the two sets look the same in reports.
         */
        GA_ACTION_REVIEWS_FILTER_ALL(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "reviews_filter_all"),
        GA_ACTION_REVIEWS_FILTER_CELEBRITIES(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "reviews_filter_celebrities"),
        GA_ACTION_REVIEWS_FILTER_EXPERTS(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "reviews_filter_experts"),
        GA_ACTION_REVIEWS_FILTER_CONNECTIONS(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "reviews_filter_connections"),
        GA_ACTION_SPOTLIGHT_FILTER_ALL(GACategory.GA_CATEGORY_HOMEPAGE_EXPLORE.getCategoryName(), "spotlight_filter_all"),
        GA_ACTION_SPOTLIGHT_FILTER_VISITORS(GACategory.GA_CATEGORY_HOMEPAGE_EXPLORE.getCategoryName(), "spotlight_filter_visitors"),
        GA_ACTION_SPOTLIGHT_FILTER_WORK(GACategory.GA_CATEGORY_HOMEPAGE_EXPLORE.getCategoryName(), "spotlight_filter_work"),
        GA_ACTION_SPOTLIGHT_FILTER_FAMILY(GACategory.GA_CATEGORY_HOMEPAGE_EXPLORE.getCategoryName(), "spotlight_filter_family"),
        GA_ACTION_SPOTLIGHT_FILTER_RESIDENT(GACategory.GA_CATEGORY_HOMEPAGE_EXPLORE.getCategoryName(), "spotlight_filter_resident"),
        GA_ACTION_DOWNLOAD_IOS(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "download_ios"),
        GA_ACTION_DOWNLOAD_ANDROID(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "download_android"),
        GA_ACTION_REGISTRATION_COMPLETED(GACategory.GA_CATEGORY_REGISTRATION.getCategoryName(), "registration_completed"),
        GA_ACTION_BUSINESS_CLAIMED(GACategory.GA_CATEGORY_CLAIM_PROCESS.getCategoryName(), "business_claimed"),
        GA_ACTION_BUSINESS_SEARCH_CAMPAIGN(GACategory.GA_CATEGORY_CLAIM_PROCESS.getCategoryName(), "business_search_campaign"),
        GA_ACTION_SEARCH_CAMPAIGN(GACategory.GA_CATEGORY_ENGAGE_PROCESS.getCategoryName(), "search_campaign"),
        GA_ACTION_BUSINESS_CALL(GACategory.GA_CATEGORY_BUSINESS.getCategoryName(), "business_call"),
        GA_ACTION_BUSINESS_DIRECTION(GACategory.GA_CATEGORY_BUSINESS.getCategoryName(), "business_direction"),
        GA_ACTION_BUSINESS_ADDLIST(GACategory.GA_CATEGORY_BUSINESS.getCategoryName(), "business_addlist"),
        GA_ACTION_BUSINESS_FOLLOW(GACategory.GA_CATEGORY_BUSINESS.getCategoryName(), "business_follow"),
        GA_ACTION_USER_FOLLOW(GACategory.GA_CATEGORY_USER.getCategoryName(), "user_follow"),
        GA_ACTION_LIST_FOLLOW(GACategory.GA_CATEGORY_LIST.getCategoryName(), "list_follow"),
        GA_ACTION_BUSINESS_CARD_ADDLIST(GACategory.GA_CATEGORY_BUSINESS_CARD.getCategoryName(), "card_biz_addlist"),
        GA_ACTION_BUSINESS_CARD_FOLLOW(GACategory.GA_CATEGORY_BUSINESS_CARD.getCategoryName(), "card_biz_follow"),
        GA_ACTION_BUSINESS_CARD_SELECT(GACategory.GA_CATEGORY_BUSINESS_CARD.getCategoryName(), "Select_business"),
        GA_ACTION_LIST_CARD_FOLLOW(GACategory.GA_CATEGORY_LIST_CARD.getCategoryName(), "card_list_follow"),
        GA_ACTION_LIST_CARD_MULTIPLE(GACategory.GA_CATEGORY_LIST_CARD.getCategoryName(), "card_list_multiple"),
        GA_ACTION_LIST_CARD_SELECT(GACategory.GA_CATEGORY_LIST_CARD.getCategoryName(), "Select_list"),
        GA_ACTION_PEOPLE_CARD_FOLLOW(GACategory.GA_CATEGORY_PEOPLE_CARD.getCategoryName(), "card_people_follow"),
        GA_ACTION_PEOPLE_CARD_SELECT(GACategory.GA_CATEGORY_PEOPLE_CARD.getCategoryName(), "Select_people"),
        GA_ACTION_NOTIFICATION_OPEN(GACategory.GA_CATEGORY_NOTIFICATION.getCategoryName(), "open_notification"),
        GA_ACTION_HEADER_CHANGE_BUSINESS(GACategory.GA_CATEGORY_HEADER.getCategoryName(), "Change_as_a_business_owner"),
        GA_ACTION_HEADER_CHANGE_USER(GACategory.GA_CATEGORY_HEADER.getCategoryName(), "Change_as_a_user"),
        GA_ACTION_FOOTER_SELECT_STATIC_PAGE(GACategory.GA_CATEGORY_FOOTER.getCategoryName(), "static_page_selected"),
        GA_ACTION_ADD_LIST_MODAL_CREATE(GACategory.GA_CATEGORY_ADD_LIST_MODAL.getCategoryName(), "create_new_list"),
        GA_ACTION_ADD_LIST_MODAL_ADD(GACategory.GA_CATEGORY_ADD_LIST_MODAL.getCategoryName(), "add_to_existing_list"),
        GA_ACTION_TOPIC_CHANGE_TOPIC(GACategory.GA_CATEGORY_TOPIC.getCategoryName(), "Change_topic"),
        GA_ACTION_PERSONAL_LIST_TOOGLE_PRIVACY(GACategory.GA_CATEGORY_PERSONAL_LIST_PAGE.getCategoryName(), "toggle_privacy"),
        /**
         * The action business_call also appears under the Business and Public list page
         * categories. Only the category tells these hits apart.
         */
        GA_ACTION_PERSONAL_LIST_BUSINESS_CALL(GACategory.GA_CATEGORY_PERSONAL_LIST_PAGE.getCategoryName(), "business_call"),
        GA_ACTION_PERSONAL_LIST_BUSINESS_WEBSITE(GACategory.GA_CATEGORY_PERSONAL_LIST_PAGE.getCategoryName(), "business_website"),
        GA_ACTION_PERSONAL_LIST_BUSINESS_HOURS(GACategory.GA_CATEGORY_PERSONAL_LIST_PAGE.getCategoryName(), "business_hours"),
        GA_ACTION_PERSONAL_LIST_BUSINESS_DIRECTIONS(GACategory.GA_CATEGORY_PERSONAL_LIST_PAGE.getCategoryName(), "business_direction"),
        GA_ACTION_PERSONAL_LIST_DELETE_LIST(GACategory.GA_CATEGORY_PERSONAL_LIST_PAGE.getCategoryName(), "delete_list"),
        GA_ACTION_PERSONAL_LIST_SHARE_LIST(GACategory.GA_CATEGORY_PERSONAL_LIST_PAGE.getCategoryName(), "share_list"),
        GA_ACTION_PERSONAL_LIST_REMOVE_BUSINESS(GACategory.GA_CATEGORY_PERSONAL_LIST_PAGE.getCategoryName(), "remove_business"),
        GA_ACTION_HOMEPAGE_TRENDING(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "trending"),
        GA_ACTION_HOMEPAGE_WHATSNEWS(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "whatsnew"),
        GA_ACTION_HOMEPAGE_LATEST_LIST(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "latest_list"),
        GA_ACTION_HOMEPAGE_REVIEWS_FILTER_ALL(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "reviews_filter_all"),
        GA_ACTION_HOMEPAGE_REVIEWS_FILTER_CELEBRITIES(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "reviews_filter_celebrities"),
        GA_ACTION_HOMEPAGE_REVIEWS_FILTER_EXPERTS(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "reviews_filter_experts"),
        GA_ACTION_HOMEPAGE_REVIEWS_FILTER_CONNECTIONS(GACategory.GA_CATEGORY_HOMEPAGE.getCategoryName(), "reviews_filter_connections"),
        GA_ACTION_SEARCH_NEAR_FILTER_SELECTED(GACategory.GA_CATEGORY_SEARCH.getCategoryName(), "Near_filter_selected"),
        GA_ACTION_SEARCH_CATEGORY_FILTER(GACategory.GA_CATEGORY_SEARCH.getCategoryName(), "category_filter"),
        GA_ACTION_SEARCH_DEAL_FILTER(GACategory.GA_CATEGORY_SEARCH.getCategoryName(), "Deal_filter"),
        GA_ACTION_SEARCH_PEOPLE_COUNTRY_FILTER(GACategory.GA_CATEGORY_SEARCH.getCategoryName(), "People_country_filter"),
        GA_ACTION_SEARCH_PEOPLE_TYPE_FILTER(GACategory.GA_CATEGORY_SEARCH.getCategoryName(), "People_type_filter"),
        GA_ACTION_SEARCH_LIST_TYPE_PEOPLE_FILTER(GACategory.GA_CATEGORY_SEARCH.getCategoryName(), "List_type_of_people_filter"),
        GA_ACTION_SEARCH_RETAIL_ORDER_BY(GACategory.GA_CATEGORY_SEARCH.getCategoryName(), "Reteail_order_by"),
        GA_ACTION_SEARCH_PEOPLE_ORDER_BY(GACategory.GA_CATEGORY_SEARCH.getCategoryName(), "people_order_by"),
        GA_ACTION_SEARCH_LIST_ORDER_BY(GACategory.GA_CATEGORY_SEARCH.getCategoryName(), "list_order_by"),
        GA_ACTION_SEARCH_PIN_SELECTED(GACategory.GA_CATEGORY_SEARCH.getCategoryName(), "pin_selected"),
        GA_ACTION_REGISTRATION_FACEBOOK(GACategory.GA_CATEGORY_REGISTRATION.getCategoryName(), "start_facebook_registration"),
        GA_ACTION_REGISTRATION_MANUAL(GACategory.GA_CATEGORY_REGISTRATION.getCategoryName(), "start_manual_registration"),
        GA_ACTION_REGISTRATION_GOOGLE(GACategory.GA_CATEGORY_REGISTRATION.getCategoryName(), "start_google_registration"),
        GA_ACTION_LOGIN_CREDENTIAL(GACategory.GA_CATEGORY_LOGIN.getCategoryName(), "login_with_credential"),
        GA_ACTION_LOGIN_FACEBOOK(GACategory.GA_CATEGORY_LOGIN.getCategoryName(), "Login_with_facebook"),
        GA_ACTION_LOGIN_GOOGLE(GACategory.GA_CATEGORY_LOGIN.getCategoryName(), "Login_with_google"),
        GA_ACTION_LOGIN_PASSWORD(GACategory.GA_CATEGORY_LOGIN.getCategoryName(), "Forgot_password"),
        GA_ACTION_LOGIN_LOGOUT(GACategory.GA_CATEGORY_LOGIN.getCategoryName(), "Click_Logout"),
        GA_ACTION_LOGIN_UNSUCCESSFUL(GACategory.GA_CATEGORY_LOGIN.getCategoryName(), "unsuccessful_login_attempt"),
        GA_ACTION_IWT_SKIPPING_IT(GACategory.GA_CATEGORY_IWT.getCategoryName(), "No_thanks_skipping_it"),
        GA_ACTION_IWT_DONT_SHOW_ANYMORE(GACategory.GA_CATEGORY_IWT.getCategoryName(), "dont_show_anymore"),
        GA_ACTION_IWT_GET_STARTED(GACategory.GA_CATEGORY_IWT.getCategoryName(), "get_started"),
        GA_ACTION_IWT_SKIP_SECOND_PAGE(GACategory.GA_CATEGORY_IWT.getCategoryName(), "skip_second_page"),
        GA_ACTION_IWT_CONTINUE_SECOND_PAGE(GACategory.GA_CATEGORY_IWT.getCategoryName(), "continue_second_page"),
        GA_ACTION_IWT_SKIP_THIRD_PAGE(GACategory.GA_CATEGORY_IWT.getCategoryName(), "skip_third_page"),
        GA_ACTION_IWT_CONTINUE_THIRD_PAGE(GACategory.GA_CATEGORY_IWT.getCategoryName(), "continue_third_page"),
        GA_ACTION_IWT_SKIP_FOURTH_PAGE(GACategory.GA_CATEGORY_IWT.getCategoryName(), "skip_fourth_page"),
        GA_ACTION_IWT_CONTINUE_FOURTH_PAGE(GACategory.GA_CATEGORY_IWT.getCategoryName(), "continue_fourth_page"),
        GA_ACTION_IWT_SKIP_FIFTH_PAGE(GACategory.GA_CATEGORY_IWT.getCategoryName(), "skip_fifth_page"),
        GA_ACTION_IWT_CONTINUE_FIFTH_PAGE(GACategory.GA_CATEGORY_IWT.getCategoryName(), "continue_fifth_page"),
        GA_ACTION_IWT_DONE_SIXTH_PAGE(GACategory.GA_CATEGORY_IWT.getCategoryName(), "yay_you_have_done_sixth_page"),
        GA_ACTION_IWT_FIND_FRIEND_FACEBOOK(GACategory.GA_CATEGORY_IWT.getCategoryName(), "find_friend_with_Facebook"),
        GA_ACTION_IWT_SELECT_A_TRENDIG_TOPIC(GACategory.GA_CATEGORY_IWT.getCategoryName(), "select_a_tranding_topic"),
        GA_ACTION_IWT_NO_THANKS(GACategory.GA_CATEGORY_IWT.getCategoryName(), "no_thanks_sixth_page"),
        GA_ACTION_PERSONAL_SETTING_SELECT_INTEREST(GACategory.GA_CATEGORY_PERSONAL_SETTING.getCategoryName(), "select_an_interest"),
        GA_ACTION_PERSONAL_SETTING_INSERT_USER_BLOCKING(GACategory.GA_CATEGORY_PERSONAL_SETTING.getCategoryName(), "insert_a_user_blocking"),
        GA_ACTION_PERSONAL_SETTING_EDIT_PROFILE(GACategory.GA_CATEGORY_PERSONAL_SETTING.getCategoryName(), "edit_profile"),
        GA_ACTION_PERSONAL_SETTING_EDIT_ACCOUNT(GACategory.GA_CATEGORY_PERSONAL_SETTING.getCategoryName(), "edit_account"),
        GA_ACTION_PERSONAL_SETTING_CLICKED_EMPAY_CTA(GACategory.GA_CATEGORY_PERSONAL_SETTING.getCategoryName(), "clicked_empay_cta"),
        GA_ACTION_PUBLIC_LIST_PAGE_LIST_SAVE(GACategory.GA_CATEGORY_PUBLIC_LIST_PAGE.getCategoryName(), "list_save"),
        GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_CALL(GACategory.GA_CATEGORY_PUBLIC_LIST_PAGE.getCategoryName(), "business_call"),
        GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_WEBSITE(GACategory.GA_CATEGORY_PUBLIC_LIST_PAGE.getCategoryName(), "business_website"),
        GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_HOURS(GACategory.GA_CATEGORY_PUBLIC_LIST_PAGE.getCategoryName(), "business_hours"),
        GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_DIRECTION(GACategory.GA_CATEGORY_PUBLIC_LIST_PAGE.getCategoryName(), "business_direction"),
        GA_ACTION_PUBLIC_LIST_PAGE_REPORT_LIST(GACategory.GA_CATEGORY_PUBLIC_LIST_PAGE.getCategoryName(), "report_list"),
        GA_ACTION_PUBLIC_LIST_PAGE_SHARE_LIST(GACategory.GA_CATEGORY_PUBLIC_LIST_PAGE.getCategoryName(), "share_list"),
        GA_ACTION_PEOPLE_FOLLOW_PPL(GACategory.GA_CATEGORY_PEOPLE.getCategoryName(), "Follow_ppl"),
        GA_ACTION_PEOPLE_UNFOLLOW_PPL(GACategory.GA_CATEGORY_PEOPLE.getCategoryName(), "Unfollow_ppl"),
        GA_ACTION_PEOPLE_FEED_PPL(GACategory.GA_CATEGORY_PEOPLE.getCategoryName(), "Feed_ppl"),
        /**
         * The two literals join at compile time into "Followers_ppl".
         */
        GA_ACTION_PEOPLE_FOLLOWERS(GACategory.GA_CATEGORY_PEOPLE.getCategoryName(), "Followers_"+
                "ppl"),
        GA_ACTION_PEOPLE_FOLLOWING(GACategory.GA_CATEGORY_PEOPLE.getCategoryName(), "Following_ppl"),
        GA_ACTION_PEOPLE_CONNECTION_PPL(GACategory.GA_CATEGORY_PEOPLE.getCategoryName(), "Connections_ppl"),
        GA_ACTION_PEOPLE_SEE_USER_LIST(GACategory.GA_CATEGORY_PEOPLE.getCategoryName(), "see_user_list"),
        GA_ACTION_PEOPLE_SEE_USER_ACTIVITY(GACategory.GA_CATEGORY_PEOPLE.getCategoryName(), "see_user_activity"),
        GA_ACTION_PEOPLE_SEE_USER_RETAIL(GACategory.GA_CATEGORY_PEOPLE.getCategoryName(), "see_user_retail"),
        GA_ACTION_MY_PROFILE_VIEW_MY_FOLLOWERS(GACategory.GA_CATEGORY_MY_PROFILE.getCategoryName(), "view_my_followers"),
        GA_ACTION_MY_PROFILE_VIEW_MY_FOLLOWING(GACategory.GA_CATEGORY_MY_PROFILE.getCategoryName(), "view_my_following"),
        GA_ACTION_MY_PROFILE_VIEW_MY_LISTS(GACategory.GA_CATEGORY_MY_PROFILE.getCategoryName(), "view_my_lists"),
        GA_ACTION_MY_PROFILE_VIEW_SAVED_LISTS(GACategory.GA_CATEGORY_MY_PROFILE.getCategoryName(), "view_saved_lists"),
        GA_ACTION_MY_PROFILE_VIEW_FOLLOWING_BUSINESSES(GACategory.GA_CATEGORY_MY_PROFILE.getCategoryName(), "view_following_businesses"),
        GA_ACTION_MY_PROFILE_VIEW_MY_ACTIVITY(GACategory.GA_CATEGORY_MY_PROFILE.getCategoryName(), "view_my_activity"),
        GA_ACTION_MY_PROFILE_VIEW_MY_IMAGES(GACategory.GA_CATEGORY_MY_PROFILE.getCategoryName(), "view_my_images"),
        GA_ACTION_MY_PROFILE_VIEW_MY_VIDEOS(GACategory.GA_CATEGORY_MY_PROFILE.getCategoryName(), "view_my_videos"),
        GA_ACTION_MY_PROFILE_VIEW_MY_NOTIFICATIONS(GACategory.GA_CATEGORY_MY_PROFILE.getCategoryName(), "view_my_notifications"),
        GA_ACTION_MY_PROFILE_VIEW_MY_REWARDS(GACategory.GA_CATEGORY_MY_PROFILE.getCategoryName(), "view_my_rewards"),
        GA_ACTION_MY_PROFILE_VIEW_MY_POINTS(GACategory.GA_CATEGORY_MY_PROFILE.getCategoryName(), "view_my_points"),
        GA_ACTION_BUSINESS_PAGE_CLAIM(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "claim"),
        GA_ACTION_BUSINESS_PAGE_VIEW_GALLERY(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "view_gallery"),
        GA_ACTION_BUSINESS_PAGE_SHOW_EMAIL(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "Show_email"),
        GA_ACTION_BUSINESS_PAGE_SHOW_WEBSITE(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "click_on_website"),
        GA_ACTION_BUSINESS_PAGE_VIEW_CONNECTIONS(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "view_connections"),
        GA_ACTION_BUSINESS_PAGE_OPENING_HOURS(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "opening_hours"),
        GA_ACTION_BUSINESS_PAGE_SHORTUC_TO_REVIEW(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "shortcut_to_review"),
        GA_ACTION_BUSINESS_PAGE_SHARE_(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "share"),
        GA_ACTION_BUSINESS_PAGE_VIEW_REVIEWS(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "view_reviews"),
        GA_ACTION_BUSINESS_PAGE_VIEW_DEALS(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "view_deals"),
        GA_ACTION_BUSINESS_PAGE_VIEW_CONTACTS(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "view_contacts"),
        GA_ACTION_BUSINESS_PAGE_CLICK_CONTACTS(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "click_contacts"),
        GA_ACTION_BUSINESS_PAGE_FILTER_REVIEWS(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "filter_reviews"),
        GA_ACTION_BUSINESS_PAGE_CREATE_REVIEW(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "create_review"),
        GA_ACTION_BUSINESS_PAGE_REPLY_REVIEWS(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "reply_review"),
        GA_ACTION_BUSINESS_PAGE_POSTED_REPLY_REVIEW(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "posted_reply_review"),
        GA_ACTION_BUSINESS_PAGE_REPORT_REVIEW(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "report_review"),
        GA_ACTION_BUSINESS_PAGE_REPORTED_REVIEW(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "reported_review"),
        GA_ACTION_BUSINESS_PAGE_SHARED_REVIEWS(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "shared_reviews"),
        GA_ACTION_BUSINESS_PAGE_VIEW_BUSINESS_SOCIAL_NETWORK(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "view_business_social_network"),
        GA_ACTION_BUSINESS_PAGE_DOWNLOAD_ATTACHMENT(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "download_attachment"),
        /**
         * This constant belongs to the Business page category, not to GA_CATEGORY_CLAIM_PROCESS
         * like GA_ACTION_BUSINESS_CLAIMED.
         */
        GA_ACTION_BUSINESS_CLAIM_CLICK(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "business_claim_click"),
        /**
         * This constant's category is GA_CATEGORY_BUSINESS_PAGE, as its name suggests. Its hits
         * stay apart from GA_ACTION_PERSONAL_SETTING_CLICKED_EMPAY_CTA, which has the same action
         * under another category.
         */
        GA_ACTION_BUSINESS_PAGE_CLICKED_EMPAY_CTA(GACategory.GA_CATEGORY_BUSINESS_PAGE.getCategoryName(), "clicked_empay_cta"),
        /**
         * This constant reports under the owner-view category, not GA_CATEGORY_BUSINESS_PAGE, even
         * though its name has the BUSINESS_PAGE prefix. Its action string also differs from that
         * of GA_ACTION_BUSINESS_PAGE_REPLY_REVIEWS.
         */
        GA_ACTION_BUSINESS_PAGE_REPLY_REVIEW(GACategory.GA_CATEGORY_BUSINESS_PAGE_OWNER_VIEW.getCategoryName(), "business_reply_review"),
        GA_ACTION_BUSINESS_SETTINGS_UPDATE_INTRO(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "update_into"),
        GA_ACTION_BUSINESS_SETTINGS_UPDATE_DIRECTIONS(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "update_directions"),
        GA_ACTION_BUSINESS_SETTINGS_UPDATE_OPENING(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "update_opening_hours"),
        GA_ACTION_BUSINESS_SETTINGS_HERO_IMAGE(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "hero_image"),
        GA_ACTION_BUSINESS_SETTINGS_THUMBNAIL_IMAGE(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "thumbnail_image"),
        GA_ACTION_BUSINESS_SETTINGS_UPDATE_CONTACTS(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "update_contacts"),
        GA_ACTION_BUSINESS_SETTINGS_UPDATE_SOCIAL_NETWORKS(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "update_socialnetworks"),
        GA_ACTION_BUSINESS_SETTINGS_UPDATE_ATTACHMENT(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "update_attachment"),
        GA_ACTION_BUSINESS_SETTINGS_UPDATE_MOOD(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "update_mood"),
        GA_ACTION_BUSINESS_SETTINGS_UPDATE_LOCATION_FACILITIES(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "update_location_facilities"),
        GA_ACTION_BUSINESS_SETTINGS_UPDATE_ABOUT_SERVICE(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "update_aboutservice"),
        GA_ACTION_BUSINESS_SETTINGS_VIEW_ANALYTICS(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "view_analytics"),
        GA_ACTION_BUSINESS_SETTINGS_VIEW_NOTIFICATION(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "view_notification"),
        GA_ACTION_BUSINESS_SETTINGS_VIEW_UPLOAD_MEDIA(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "upload_media"),
        GA_ACTION_BUSINESS_SETTINGS_SHOWCASE_MEDIA(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "showcase_media"),
        GA_ACTION_BUSINESS_SETTINGS_VIEW_DED_TRANSACTIONS(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "view_empay_transactions"),
        /**
         * This is a third clicked_empay_cta, here under the business settings category.
         */
        GA_ACTION_BUSINESS_SETTINGS_CLICKED_EMPAY_CTA(GACategory.GA_CATEGORY_BUSINESS_SETTINGS.getCategoryName(), "clicked_empay_cta"),
        GA_ACTION_SEARCH_AND_CLICK_CLICK_ON_CARD_AFTER_A_SEARCH(GACategory.GA_CATEGORY_SEARCH_AND_CLICK.getCategoryName(), "click_on_business_card_after_a_search"),
        /**
         * From here on, constants read GACategory's private categoryName field directly instead of
         * calling getCategoryName(). Java allows this because both enums are nested in the same
         * top-level class, and the value is the same.
         */
        GA_ACTION_BUSINESS_PAGE_HAS_CREATED_A_REVIEW(GACategory.GA_CATEGORY_BUSINESS_REVIEW.categoryName,"has_created_a_review"),
        GA_ACTION_BUSINESS_PAGE_HAS_ACKNOWLEDGED_CREATION_OF_REVIEW(GACategory.GA_CATEGORY_BUSINESS_REVIEW.categoryName,"Has_acknowledged_creation_of_review"),
        GA_ACTION_BUSINESS_PAGE_HAS_ADD_PHOTO_CLICKED(GACategory.GA_CATEGORY_BUSINESS_REVIEW.categoryName,"add_photo_review"),
        GA_ACTION_BUSINESS_PAGE_HAS_ADD_VIDEO_CLICKED(GACategory.GA_CATEGORY_BUSINESS_REVIEW.categoryName,"add_video_review"),
        GA_ACTION_APP_UPDATE_DIALOG_SHOWN(GACategory.GA_CATEGORY_APP_UPDATE.categoryName,"app_update_popup"),
        GA_ACTION_APP_UPDATE_CLICKED_ON_UPDATE_NOW(GACategory.GA_CATEGORY_APP_UPDATE.categoryName,"app_update_now"),
        GA_ACTION_APP_UPDATE_CLICKED_ON_UPDATE_LATER(GACategory.GA_CATEGORY_APP_UPDATE.categoryName,"app_update_later"),
        GA_ACTION_INTERNET_LOST_DIALOG_SHOWN(GACategory.GA_CATEGORY_INTERNET_CONNECTION.categoryName,"no_internet_connection"),
        GA_ACTION_INTERNET_LOST_DIALOG_DISMISSED(GACategory.GA_CATEGORY_INTERNET_CONNECTION.categoryName,"internet_connection_restored"),
        /**
         * These three constants each have their own GACategory. The strings reported for those
         * categories are "API Common Errors", "User Authentication" and "Generic Error", not text
         * that follows the constant names.
         */
        GA_ACTION_REQUEST_TIMEOUT(GACategory.GA_CATEGORY_REQUEST_TIMEOUT.categoryName,"api_request_timeout"),
        GA_ACTION_REQUEST_FORBIDDEN(GACategory.GA_CATEGORY_REQUEST_FORBIDDEN.categoryName,"api_403_forbidden"),
        GA_ACTION_REQUEST_GENERIC_FAILURE(GACategory.GA_CATEGORY_REQUEST_GENERIC_FAILURE.categoryName,"unknown_api_error"),
        GA_ACTION_VIEWED_PARTNER_DESC(GACategory.GA_CATEGORY_HOMEPAGE.categoryName,"viewed_business_partner_description"),
        GA_ACTION_CLICKED_PARTNER(GACategory.GA_CATEGORY_HOMEPAGE.categoryName,"clicked_business_partner_cta"),
        GA_ACTION_VIEWED_PHONE_PROMPT(GACategory.GA_CATEGORY_PHONE_PROMPT_PAGE.categoryName,"viewed_user_phoneno_prompt"),
        GA_ACTION_CONFIRMED_USER_PHONE_NO(GACategory.GA_CATEGORY_PHONE_PROMPT_PAGE.categoryName,"confirmed_user_phoneno"),
        GA_ACTION_CLICKED_EXPLORE_PROMO(GACategory.GA_CATEGORY_HOMEPAGE.categoryName,"clicked_explore_promo_cta"),
        GA_ACTION_VIEWED_EXPLORE_MENU_HIGHLIGHT(GACategory.GA_CATEGORY_NAVBAR.categoryName,"viewed_explore_menu_highlight"),
        GA_ACTION_CLICKED_EXPLORE_MENU_HIGHLIGHT(GACategory.GA_CATEGORY_NAVBAR.categoryName,"clicked_explore_menu_highlight"),
        GA_ACTION_DISMISSED_EXPLORE_MENU_HIGHLIGHT(GACategory.GA_CATEGORY_NAVBAR.categoryName,"dismissed_explore_menu_highlight"),

        GA_ACTION_VIEWED_FEATURES_DEALS_HIGHLIGHT(GACategory.GA_CATEGORY_HOMEPAGE.categoryName,"viewed_featured_deals_highlight"),
        GA_ACTION_CLICKED_FEATURES_DEALS_CARD(GACategory.GA_CATEGORY_HOMEPAGE.categoryName,"clicked_featured_deals_card"),
        GA_ACTION_VIEWED_FEATURES_VIDEO_HIGHLIGHT(GACategory.GA_CATEGORY_HOMEPAGE.categoryName,"viewed_featured_videos_highlight"),
        GA_ACTION_VIEWED_FEATURES_NEWS_HIGHLIGHT(GACategory.GA_CATEGORY_HOMEPAGE.categoryName,"viewed_featured_news_highlight"),
        GA_ACTION_CLICKED_FEATURES_NEWS_CARD(GACategory.GA_CATEGORY_HOMEPAGE.categoryName,"clicked_featured_news_card");

        /**
         * This returns the reported category string, not the GACategory constant, so it can be
         * passed straight to setupEvent's categoryID parameter.
         */
        public String getCategoryID() {
            return categoryID;
        }

        /**
         * This returns the action string as written in the constant list, for setupEvent's
         * actionID parameter.
         */
        public String getActionID() {
            return actionID;
        }

        /**
         * Only the constructor assigns these fields, so each constant's pair stays fixed for the
         * life of the process.
         */
        private String categoryID;
        private String actionID;

        /**
         * Enum constructors are implicitly private. The category argument arrives as an already
         * resolved string, so the enum does not keep a link to the GACategory constant.
         */
        GAEvent(String category, String action) {
            this.categoryID = category;
            this.actionID = action;
        }
    }

    /**
     * Each constant maps to the string sent to Analytics. Some strings are lower case and some
     * title case, and they are sent as written, so two spellings of one name would show up as two
     * categories.
     */
    public enum GACategory {
        GA_CATEGORY_REGISTRATION("Registration"),
        GA_CATEGORY_CLAIM_PROCESS("Claim process"),
        GA_CATEGORY_LIST("List"),
        GA_CATEGORY_ENGAGE_PROCESS("Engage process"),
        GA_CATEGORY_BUSINESS("Business"),
        GA_CATEGORY_USER("User"),
        GA_CATEGORY_PROFILING("Profiling"),
        GA_CATEGORY_SEARCH_TYPE("Search type"),
        GA_CATEGORY_SEARCH_LAUNCH("Search launch"),
        GA_CATEGORY_HOMEPAGE("Homepage"),
        GA_CATEGORY_NAVBAR("Navigation Bar"),
        GA_CATEGORY_HOMEPAGE_EXPLORE("Homepage/Explore"),
        GA_CATEGORY_BUSINESS_CARD("Business card"),
        GA_CATEGORY_LIST_CARD("List card"),
        GA_CATEGORY_PEOPLE_CARD("People card"),
        GA_CATEGORY_NOTIFICATION("notification"),
        GA_CATEGORY_HEADER("header"),
        GA_CATEGORY_FOOTER("footer"),
        GA_CATEGORY_ADD_LIST_MODAL("add list modal"),
        GA_CATEGORY_TOPIC("topic"),
        GA_CATEGORY_PERSONAL_LIST_PAGE("personal list page"),
        GA_CATEGORY_SEARCH("Search"),
        GA_CATEGORY_LOGIN("Login"),
        GA_CATEGORY_IWT("IWT"),
        GA_CATEGORY_PERSONAL_SETTING("Personal_setting"),
        GA_CATEGORY_PUBLIC_LIST_PAGE("Public list page"),
        GA_CATEGORY_PEOPLE("People"),
        GA_CATEGORY_MY_PROFILE("my profile"),
        GA_CATEGORY_BUSINESS_PAGE("Business page"),
        GA_CATEGORY_BUSINESS_SETTINGS("business settings"),
        GA_CATEGORY_BUSINESS_PAGE_OWNER_VIEW("business page / owner view"),
        GA_CATEGORY_BUSINESS_REVIEW("Business review"),
        GA_CATEGORY_SEARCH_AND_CLICK("Search and click"),
        GA_CATEGORY_APP_UPDATE("App Update"),
        GA_CATEGORY_INTERNET_CONNECTION("Internet Connection"),
        GA_CATEGORY_REQUEST_TIMEOUT("API Common Errors"),
        GA_CATEGORY_REQUEST_FORBIDDEN("User Authentication"),
        GA_CATEGORY_REQUEST_GENERIC_FAILURE("Generic Error"),
        GA_CATEGORY_PHONE_PROMPT_PAGE("User Phone Number Prompt");

        /**
         * Most GAEvent constants call this while they are initialised. It returns the same string
         * as reading the field directly.
         */
        public String getCategoryName() {
            return categoryName;
        }

        /**
         * Only the constructor assigns this field.
         */
        private String categoryName;

        GACategory(String categoryName) {
            this.categoryName = categoryName;
        }
    }

}
