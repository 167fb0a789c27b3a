/*
 * Keeps the app's settings and session data in one private SharedPreferences file named
 * "Settings", using only static methods. initPreferences must run first, because nearly every
 * method reads the static preferences field without checking it. Simple values are read with fixed
 * defaults and written with a synchronous commit. Structured values are stored as text: server
 * config and districts as Gson JSON, recent searches as one JSON array of strings per search type,
 * a string map as a JSONObject, and blocked users and places as string sets. The login keys hold
 * the action and ids recorded before login or sign-up until removeLoginPreviousActionData clears
 * most of them.
 */
package com.ralvivel.app.walif.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.aws.model.ConfigDistrictsResponse;
import com.ralvivel.app.walif.aws.model.ConfigResponse;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.JSONUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle shared preferences (local mode only) for the app.
 */
public class AppPreferences {

    /**
     * Log tag for the setters that log the value they write and for addLastSearch's duplicate
     * removals.
     */
    private static final String TAG = "APP PREFERENCES";

    /**
     * Set by initPreferences and null before that call. Any method that dereferences it directly
     * throws NullPointerException if called earlier; only getMapInAppPreferences checks for null.
     */
    private static SharedPreferences preferences;

    ////// ======================data saved on user device=========================
    private static final String SHOW_SEARCH_OPTIONS = "SHOW_SEARCH_OPTIONS";
    /**
     * Each constant is the key of one stored entry. If a key's string changes, values saved under
     * the old string can no longer be reached, and reads fall back to their defaults.
     */
    private static final String SHOW_ONBOARDING = "SHOW_ONBOARDING";
    private static final String LOGGED_USER_ID = "LOGGED_USER_ID";
    /**
     * The constant name and the stored key string differ, so look for the string when inspecting
     * saved data.
     */
    private static final String LAST_SEARCHES_RETAIL = "LAST_SEARCHES_RETAIL_NEW";
    private static final String LAST_SEARCHES_PEOPLE = "LAST_SEARCHES_PEOPLE";
    private static final String LAST_SEARCHES_LISTS = "LAST_SEARCHES_LISTS";
    private static final String CURRENT_SEARCH_TYPE = "CURRENT_SEARCH_TYPE";
    private static final String AUTH_TOKEN = "AUTH_TOKEN";
    private static final String GUEST_TOKEN = "GUEST_TOKEN";
    private static final String BUSINESS_AUTH_TOKEN = "BUSINESS_AUTH_TOKEN";
    private static final String NEW_NOTIFICATIONS_COUNT = "NEW_NOTIFICATIONS_COUNT";
    private static final String NOTIFICATION_TOKEN = "NOTIFICATION_TOKEN";

    private static final String MY_POINTS = "MY_POINTS";

    private static final String LOGIN_TYPE = "LOGIN_TYPE";
    private static final String DEALS_VIEWED = "DEALS_VIEWED";
    private static final String DEALS_VIEWED_ATTEMPTS = "DEALS_VIEWED_ATTEMPTS";
    private static final String VIDEOS_VIEWED = "VIDEOS_VIEWED";
    private static final String VIDEOS_VIEWED_ATTEMPTS = "VIDEOS_VIEWED_ATTEMPTS";
    private static final String NEWS_VIEWED = "NEWS_VIEWED";
    /**
     * The stored key string differs from the constant name.
     */
    private static final String NEWS_VIEWED_ATTEMPTS = "ARTICLES_VIEWED_ATTEMPTS";

    //saving config form web service in preferences
    private static final String SKATEHOLDERS_FROM_WS = "SKATEHOLDERS_FROM_WS";
    /**
     * The map helpers store the JSON-encoded string map under this key.
     */
    private static final String SKATEHOLDERS_FROM_SERVICE = "SKATEHOLDERS_FROM_SERVICE";
    /**
     * Holds ConfigResponse as Gson JSON; getWsConfig decodes it back into the same class.
     */
    private static final String CONFIG_FROM_WS = "CONFIG_FROM_WS";
    private static final String DISTRICTS_FROM_WS = "DISTRICTS_FROM_WS";

    //remembering the step taken before login / sign up
    private static final String LOGIN_PREVIOUS_ACTION = "LOGIN_PREVIOUS_ACTION";
    /**
     * Sign-up counterpart of LOGIN_PREVIOUS_ACTION. Enum values are stored by name() and read back
     * with valueOf.
     */
    private static final String SIGNUP_PREVIOUS_PAGE = "SIGNUP_PREVIOUS_PAGE";
    private static final String LOGIN_PREVIOUS_TEMP_ID = "LOGIN_PREVIOUS_TEMP_ID";
    private static final String LOGIN_PREVIOUS_TEMP_SUBJECT_ID = "LOGIN_PREVIOUS_TEMP_SUBJECT_ID";
    private static final String LOGIN_PREVIOUS_TEMP_JSON = "LOGIN_PREVIOUS_TEMP_JSON";
    /**
     * removeLoginPreviousActionData does not remove this key or LOGIN_PREVIOUS_SELECTED_INDEX.
     */
    private static final String LOGIN_PREVIOUS_TEMP_OTHER_JSON = "LOGIN_PREVIOUS_TEMP_OTHER_JSON";
    private static final String LOGIN_PREVIOUS_SELECTED_INDEX = "LOGIN_PREVIOUS_SELECTED_INDEX";

    // initializer
    public static void initPreferences(Context c) {
        // Binds the shared handle. Context.MODE_PRIVATE keeps the file readable only by this app.
        preferences = c.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    // **************************************************** SETTERS / GETTERS ****************************************************
    public static Boolean getShowSearchOptions() {
        // Reads false until setShowSearchOptions stores a value.
        return AppPreferences.preferences.getBoolean(SHOW_SEARCH_OPTIONS, false);
    }

    public static Boolean getShowOnboarding() {
        // Unlike the other flags, this one defaults to true until setShowOnboarding stores a
        // value.
        return AppPreferences.preferences.getBoolean(SHOW_ONBOARDING, true);
    }

    public static String getLoggedUserId() {
        // Returns an empty string, not null, when no id is stored.
        return AppPreferences.preferences.getString(LOGGED_USER_ID, "");
    }

    public static Boolean isDealsFeatureViewed() {
        // Each of the three viewed flags reads false until its setter stores true.
        return AppPreferences.preferences.getBoolean(DEALS_VIEWED, false);
    }

    public static Boolean isVideosFeatureViewed() {
        return AppPreferences.preferences.getBoolean(VIDEOS_VIEWED, false);
    }

    public static Boolean isNewsFeatureViewed() {
        return AppPreferences.preferences.getBoolean(NEWS_VIEWED, false);
    }

    public static Integer getCurrentSearchType() {
        // Returns 0 when nothing has been stored.
        return AppPreferences.preferences.getInt(CURRENT_SEARCH_TYPE, 0);
    }

    public static void setShowSearchOptions(Boolean showSearchOptions) {
        // commit writes to disk on the calling thread. Its success result is ignored here and in
        // every other writer in this class.
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putBoolean(SHOW_SEARCH_OPTIONS, showSearchOptions);
        edit.commit();
        Log.d(TAG, "SHOW_SEARCH_OPTIONS = " + showSearchOptions);
    }

    /**
     * Per SharedPreferences, putString with null removes the key, so the getter then returns "".
     */
    public static void setLoggedUserId(String loggedUserId) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(LOGGED_USER_ID, loggedUserId);
        edit.commit();
        Log.d(TAG, "LOGGED_USER_ID = " + loggedUserId);
    }

    /**
     * The Integer is unboxed by putInt, so a null argument throws NullPointerException. The
     * Boolean setters behave the same way.
     */
    public static void setCurrentSearchType(Integer currentSearchType) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putInt(CURRENT_SEARCH_TYPE, currentSearchType);
        edit.commit();
        Log.d(TAG, "CURRENT_SEARCH_TYPE = %d" + currentSearchType);
    }

    public static void setShowOnboarding(Boolean showOnboarding) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putBoolean(SHOW_ONBOARDING, showOnboarding);
        edit.commit();
        Log.d(TAG, "SHOW_ONBOARDING = %b" + showOnboarding);
    }

    /**
     * This flag and the videos and news flags are separate keys. Each setter touches only its own
     * key.
     */
    public static void setDealsViewed(Boolean viewed) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putBoolean(DEALS_VIEWED, viewed);
        edit.commit();
    }

    public static void setVideosViewed(Boolean viewed) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putBoolean(VIDEOS_VIEWED, viewed);
        edit.commit();
    }

    public static void setNewsViewed(Boolean viewed) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putBoolean(NEWS_VIEWED, viewed);
        edit.commit();
    }

    /**
     * Returns 0 when nothing is stored, so the first increment writes 1.
     */
    public static int getDealsViewedAttempts() {
        return AppPreferences.preferences.getInt(DEALS_VIEWED_ATTEMPTS, 0);
    }

    /**
     * Reads the current count and writes it plus one in a separate step. Example: a stored value
     * of 2 becomes 3.
     */
    public static void incrementAttemptsForDeals() {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putInt(DEALS_VIEWED_ATTEMPTS, getDealsViewedAttempts() + 1);
        edit.commit();
    }

    public static int getVideosViewedAttempts() {
        return AppPreferences.preferences.getInt(VIDEOS_VIEWED_ATTEMPTS, 0);
    }

    public static int getNewsViewedAttempts() {
        return AppPreferences.preferences.getInt(NEWS_VIEWED_ATTEMPTS, 0);
    }

    /**
     * Same read-then-write pattern as the deals counter, under the news attempts key.
     */
    public static void incrementAttemptsForNews() {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putInt(NEWS_VIEWED_ATTEMPTS, getNewsViewedAttempts() + 1);
        edit.commit();
    }

    /**
     * Same read-then-write pattern, under the videos attempts key.
     */
    public static void incrementAttemptsForVideos() {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putInt(VIDEOS_VIEWED_ATTEMPTS, getVideosViewedAttempts() + 1);
        edit.commit();
    }

    /**
     * Returns null when nothing is stored. Otherwise Gson rebuilds the object from the text saved
     * by setWsConfig, so ConfigResponse must stay compatible with that saved JSON.
     */
    public static ConfigResponse getWsConfig() {
        String jsonString = AppPreferences.preferences.getString(CONFIG_FROM_WS, null);
        if (jsonString != null) {
            return new Gson().fromJson(jsonString, ConfigResponse.class);
        }
        return null;
    }

    /**
     * Same pattern as getWsConfig, for the districts JSON saved by setDistricts.
     */
    public static ConfigDistrictsResponse getDistricts() {
        String jsonString = AppPreferences.preferences.getString(DISTRICTS_FROM_WS, null);
        if (jsonString != null) {
            return new Gson().fromJson(jsonString, ConfigDistrictsResponse.class);
        }
        return null;
    }

    /**
     * Gson writes a null argument as the text "null", which getWsConfig decodes back to null.
     */
    public static void setWsConfig(ConfigResponse configFromWS) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(CONFIG_FROM_WS, new Gson().toJson(configFromWS));
        edit.commit();
    }

    public static void setDistricts(ConfigDistrictsResponse districts) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(DISTRICTS_FROM_WS, new Gson().toJson(districts));
        edit.commit();
    }

    /**
     * Saves the map through saveMapInAppPreferences under SKATEHOLDERS_FROM_SERVICE.
     */
    public static void setSkateHolderInAppPreferences(LinkedHashMap<String, String> skIds) {
        saveMapInAppPreferences(skIds, SKATEHOLDERS_FROM_SERVICE);
    }

    /**
     * Returns an empty map when nothing is stored or decoding fails.
     */
    public static Map<String, String> getSkateHolderInAppPreferences() {
        return getMapInAppPreferences(SKATEHOLDERS_FROM_SERVICE);
    }

    /**
     * Decodes the whole stored list on every call just to count it.
     */
    public static int getLastSearchCount(SearchHomeActivity.SearchType type) {
        return getLastSearches(type).size();
    }

    /**
     * Puts the entry at the head of its type's list, capped at ten. First it drops an exact copy,
     * then any JSON entry with the same "id". Example: ten stored entries plus one with a new id
     * means the tail entry is dropped. If the new entry repeats an id, the size falls to nine,
     * nothing else is dropped, and the result is again ten.
     */
    public static void addLastSearch(String searchResultString, SearchHomeActivity.SearchType type) {
        try {
            // getLastSearches builds a fresh list, so nothing here is persisted until the
            // putString below.
            LinkedList<String> lastSearches = getLastSearches(type);

            //remove duplicates
            if (lastSearches.contains(searchResultString)) {
                // Removes by index, which drops only the first exact copy.
                lastSearches.remove(lastSearches.indexOf(searchResultString));
                Log.d(TAG, "removed duplicate object: " + searchResultString);
            }

            //remove same ID
            if (JSONUtils.isJSONValid(searchResultString)) {
                try {
                    // If the object has no "id", get returns null and toString throws. The catch
                    // below absorbs that, and the entry is still added.
                    JsonObject jsonObject = new Gson().fromJson(searchResultString, JsonObject.class);
                    // JsonElement.toString() keeps JSON quoting, so a string id "abc" becomes
                    // "\"abc\"" while a numeric id stays bare. The match below compares it with
                    // the id read the same way from each stored entry.
                    String id = jsonObject.get("id").toString();

                    // The empty string means no match. If several stored entries share the id, the
                    // loop keeps the last one found.
                    String duplicateSearch = "";
                    for (String storedSearch : lastSearches) {
                        // storedId returns null for entries that are not JSON objects with an id,
                        // so those never match.
                        if (id.equals(storedId(storedSearch))) {
                            duplicateSearch = storedSearch;
                        }
                    }

                    if (!duplicateSearch.equals("")) {
                        lastSearches.remove(lastSearches.indexOf(duplicateSearch));
                        Log.d(TAG, "removed object w/ same ID: " + duplicateSearch);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            //remove bottom object if there're more than N items inside (ex 10)
            if (lastSearches.size() >= 10) {
                // The tail holds the oldest entry, because new entries always go to the front.
                lastSearches.remove(lastSearches.size() - 1);
            }

            lastSearches.addFirst(searchResultString);

            // Gson writes the list as a JSON array of strings, the format that getLastSearches
            // reads back with org.json.
            String jsonArray = new Gson().toJson(lastSearches).toString();
            Log.d("last search", jsonArray);
            SharedPreferences.Editor edit = AppPreferences.preferences.edit();
            // A type outside these three cases writes nothing, although commit still runs.
            switch (type) {
                case RETAILS:
                    edit.putString(LAST_SEARCHES_RETAIL, jsonArray);
                    break;
                case LISTS:
                    edit.putString(LAST_SEARCHES_LISTS, jsonArray);
                    break;
                case PEOPLE:
                    edit.putString(LAST_SEARCHES_PEOPLE, jsonArray);
                    break;
            }
            edit.commit();
        } catch (NullPointerException e) {
            Log.e("AppPreferences ERROR", e.getMessage());
        }
    }

    /**
     * Reads a stored entry's "id" in the same JSON-quoted form that addLastSearch uses. Returns
     * null when the entry does not parse as an object, has no id, or parsing fails.
     */
    private static String storedId(String search) {
        try {
            JsonObject stored = new Gson().fromJson(search, JsonObject.class);
            return stored != null && stored.has("id") ? stored.get("id").toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a new list in stored order, newest first. The list is empty when nothing is stored
     * or the stored text is not a JSON array.
     */
    public static LinkedList<String> getLastSearches(SearchHomeActivity.SearchType type) {
        LinkedList<String> returnList = new LinkedList<>();
        String jsonString = null;

        switch (type) {
            case RETAILS:
                jsonString = AppPreferences.preferences.getString(LAST_SEARCHES_RETAIL, null);
                break;
            case LISTS:
                jsonString = AppPreferences.preferences.getString(LAST_SEARCHES_LISTS, null);
                break;
            case PEOPLE:
                jsonString = AppPreferences.preferences.getString(LAST_SEARCHES_PEOPLE, null);
                break;
        }

        if (jsonString != null) {
            try {
                JSONArray array = new JSONArray(jsonString);
                for (int i = 0; i < array.length(); i++) {
                    returnList.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnList;
    }

    /**
     * Clears the recent searches of all three types in one commit.
     */
    public static void deleteLastSearch() {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.remove(LAST_SEARCHES_LISTS);
        edit.remove(LAST_SEARCHES_PEOPLE);
        edit.remove(LAST_SEARCHES_RETAIL);
        edit.commit();
    }

    /**
     * Writes the user token under AUTH_TOKEN. getAuthToken and getAuthTokenUser both read this
     * key.
     */
    public static void saveAuthToken(String token) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(AUTH_TOKEN, token);
        edit.commit();
    }

    public static void saveGuestToken(String token) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(GUEST_TOKEN, token);
        edit.commit();
    }

    public static void savePoints(int points) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putInt(MY_POINTS, points);
        edit.commit();
    }

    /**
     * Returns null when no business token is stored.
     */
    public static String getAuthTokenBusiness() {
        return AppPreferences.preferences.getString(BUSINESS_AUTH_TOKEN, null);
    }

    public static String getAuthToken() {
        return AppPreferences.preferences.getString(AUTH_TOKEN, null);
    }

    public static String getGuestToken() {
        return AppPreferences.preferences.getString(GUEST_TOKEN, null);
    }

    /**
     * Returns 0 when no points have been saved.
     */
    public static int getMyPoints() {
        return AppPreferences.preferences.getInt(MY_POINTS, 0);
    }

    /**
     * Removes the user and business tokens together. The guest token, notification token and
     * points are left in place.
     */
    public static void deleteAuthToken() {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.remove(AUTH_TOKEN);
        edit.remove(BUSINESS_AUTH_TOKEN);
        edit.commit();
    }

    public static String getAuthTokenUser() {
        // Reads the same AUTH_TOKEN key as getAuthToken.
        return AppPreferences.preferences.getString(AUTH_TOKEN, null);
    }

    public static void saveAuthTokenBusiness(String authToken) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(BUSINESS_AUTH_TOKEN, authToken);
        edit.commit();
    }

    /**
     * Returns 0 when nothing is stored.
     */
    public static int getNewNotificationsCount() {
        return AppPreferences.preferences.getInt(NEW_NOTIFICATIONS_COUNT, 0);
    }

    public static void incrementNotificationsCount() {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putInt(NEW_NOTIFICATIONS_COUNT, getNewNotificationsCount() + 1);
        edit.commit();
    }

    public static void clearNotificationCount() {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putInt(NEW_NOTIFICATIONS_COUNT, 0);
        edit.commit();
    }

    /**
     * Clamps at zero. Example: 3 becomes 2, and 0 stays 0.
     */
    public static void decrementNotificationsCount() {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        int decrementedNumber = getNewNotificationsCount() - 1;
        edit.putInt(NEW_NOTIFICATIONS_COUNT, decrementedNumber < 0 ? 0 : decrementedNumber);
        edit.commit();
    }

    /**
     * Stores type.toString(), which getLoginType turns back with toType, so the two must
     * round-trip. A null type throws NullPointerException.
     */
    public static void setLoginType(LoginService.Type type) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(LOGIN_TYPE, type.toString());
        edit.commit();
    }

    public static LoginService.Type getLoginType() {
        // When no type is stored, toType receives an empty string; LoginService decides what that
        // maps to.
        return LoginService.Type.toType(AppPreferences.preferences.getString(LOGIN_TYPE, ""));
    }

    /**
     * A null list is ignored; an empty one clears the stored set, as when the last blocked user is
     * unblocked. Duplicates collapse, and order is not kept.
     */
    public static void setBlockedUserList(List<String> ids) {
        if (ids != null) {
            SharedPreferences.Editor edit = AppPreferences.preferences.edit();
            Set<String> set = new HashSet<>();
            set.addAll(ids);
            // This key is a bare string literal, not one of the constants above.
            // getBlockedUserList and deleteBlockedList use the same literal.
            edit.putStringSet("blocked", set);
            edit.commit();
        }
    }

    public static List<String> getBlockedUserList() {
        List<String> returnList = new ArrayList<>();
        // The set returned by getStringSet must not be modified, so its contents are copied into a
        // new list. The order of that list is not defined.
        Set<String> set = AppPreferences.preferences.getStringSet("blocked", null);

        if (set != null) {
            returnList.addAll(set);
        }

        return returnList;
    }

    public static void deleteBlockedList() {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.remove("blocked");
        edit.commit();
    }

    public static void deleteLoginType() {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.remove(LOGIN_TYPE);
        edit.commit();
    }

    /**
     * names must not be null, since addAll would throw. Duplicates collapse and order is lost, as
     * with the blocked list.
     */
    public static void setAutocompletePlaces(List<String> names) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        Set<String> set = new HashSet<>();
        set.addAll(names);
        edit.putStringSet("places", set);
        edit.commit();
    }

    public static List<String> getAutocompletePlaces() {
        List<String> returnList = new ArrayList<>();
        Set<String> set = AppPreferences.preferences.getStringSet("places", null);
        if (set != null) {
            returnList.addAll(set);
        }
        return returnList;
    }

    public static void setNotificationToken(String token) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(NOTIFICATION_TOKEN, token);
        edit.commit();
    }

    public static String getNotificationToken() {
        // Returns null when no token is stored.
        return AppPreferences.preferences.getString(NOTIFICATION_TOKEN, null);
    }


    /**
     * Encodes the map as one JSONObject string. The first commit persists removal of the old
     * value; the following put and commit leave the new JSON string under the key.
     */
    private static void saveMapInAppPreferences(Map<String, String> inputMap, String preferenceKey) {
        SharedPreferences.Editor editor = preferences.edit();

        if (editor != null) {
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            editor.remove(preferenceKey).commit();
            editor.putString(preferenceKey, jsonString);
            editor.commit();
        }
    }

    /**
     * Decodes the JSONObject saved under the key into a LinkedHashMap. The default "{}" makes a
     * missing key give an empty map.
     */
    private static Map<String, String> getMapInAppPreferences(String preferenceKey) {
        Map<String, String> outputMap = new LinkedHashMap<>();

        SharedPreferences prefs = preferences;

        try {
            // Unlike the other accessors, this returns an empty map instead of throwing when
            // initPreferences has not run.
            if (prefs != null) {
                String jsonString = prefs.getString(preferenceKey, (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    // A value that is not a JSON string fails this cast. The catch then returns
                    // only the entries read before it.
                    String value = (String) jsonObject.get(key);
                    outputMap.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outputMap;
    }

    /**
     * Pairs with saveLoginPreviousAction, which stores name(). A missing key gives "", and valueOf
     * rejects it, as it does any unknown name; the catch then leaves NONE.
     */
    public static WalifUtils.LoginPreviousAction getLoginPreviousAction() {
        WalifUtils.LoginPreviousAction val = WalifUtils.LoginPreviousAction.NONE;
        try {
            val = WalifUtils.LoginPreviousAction.valueOf(preferences.getString(LOGIN_PREVIOUS_ACTION, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Same fallback as getLoginPreviousAction: a missing or unknown name yields NONE.
     */
    public static WalifUtils.SignUpPreviousPage getSignupPreviousPage() {
        WalifUtils.SignUpPreviousPage val = WalifUtils.SignUpPreviousPage.NONE;
        try {
            val = WalifUtils.SignUpPreviousPage.valueOf(preferences.getString(SIGNUP_PREVIOUS_PAGE, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Each temporary login value returns "" when absent.
     */
    public static String getTemporaryIdForLoginPreviousAction() {
        return preferences.getString(LOGIN_PREVIOUS_TEMP_ID, "");
    }

    /**
     * Returns 0 when unset. removeLoginPreviousActionData leaves this key in place.
     */
    public static int getReportSelectedIndex() {
        return preferences.getInt(LOGIN_PREVIOUS_SELECTED_INDEX, 0);
    }

    public static String getTemporarySubjectIdForLoginPreviousAction() {
        return preferences.getString(LOGIN_PREVIOUS_TEMP_SUBJECT_ID, "");
    }

    public static String getTemporaryJsonForLoginPreviousAction() {
        return preferences.getString(LOGIN_PREVIOUS_TEMP_JSON, "");
    }

    public static String getTemporaryOtherJsonForLoginPreviousAction() {
        return preferences.getString(LOGIN_PREVIOUS_TEMP_OTHER_JSON, "");
    }

    public static void saveTemporarySubjectIdForLoginPreviousAction(String sh) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(LOGIN_PREVIOUS_TEMP_SUBJECT_ID, sh);
        edit.commit();
    }

    public static void saveReportSelectedIndex(int value) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putInt(LOGIN_PREVIOUS_SELECTED_INDEX, value);
        edit.commit();
    }

    public static void saveTemporaryIdForLoginPreviousAction(String listId) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(LOGIN_PREVIOUS_TEMP_ID, listId);
        edit.commit();
    }

    public static void saveTemporaryJsonForLoginPreviousAction(String listJson) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(LOGIN_PREVIOUS_TEMP_JSON, listJson);
        edit.commit();
    }

    public static void saveTemporaryOtherJsonForLoginPreviousAction(String listJson) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(LOGIN_PREVIOUS_TEMP_OTHER_JSON, listJson);
        edit.commit();
    }

    /**
     * Stores name() rather than toString(), so valueOf in the getter can parse it back. A null
     * value throws NullPointerException.
     */
    public static void saveLoginPreviousAction(WalifUtils.LoginPreviousAction value) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(LOGIN_PREVIOUS_ACTION, value.name());
        edit.commit();
    }

    public static void saveSignupPreviousPage(WalifUtils.SignUpPreviousPage value) {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString(SIGNUP_PREVIOUS_PAGE, value.name());
        edit.commit();
    }

    /**
     * Clears five login and sign-up keys in one commit. The other-JSON and selected-index keys are
     * not removed.
     */
    public static void removeLoginPreviousActionData() {
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.remove(LOGIN_PREVIOUS_ACTION);
        edit.remove(LOGIN_PREVIOUS_TEMP_ID);
        edit.remove(LOGIN_PREVIOUS_TEMP_JSON);
        edit.remove(LOGIN_PREVIOUS_TEMP_SUBJECT_ID);
        edit.remove(SIGNUP_PREVIOUS_PAGE);
        edit.commit();
    }
}
