/*
 * Gson-based helpers that check whether a string is a JSON object and serialize a search result,
 * choosing the model class from the search type. Both share one static Gson instance and log their
 * input or output.
 */
package com.ralvivel.app.walif.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.WalifList;

public class JSONUtils {
    public static final String LOG_TAG = "JSONUtils";
    private static final Gson gson = new Gson();

    /**
     * Returns true only when the text parses to a non-null JSON object. Malformed text raises
     * JsonSyntaxException and returns false, and null input, which Gson turns into no object, also
     * returns false.
     */
    public static boolean isJSONValid(String testedString) {
        Log.d(LOG_TAG, "isJSONValid - targetString = "+testedString);
        try {
            JsonObject obj = gson.fromJson(testedString, JsonObject.class);

            if(obj != null) {
                Log.d(LOG_TAG, "isJSONValid - true");
                return true;
            }
            else {
                Log.d(LOG_TAG, "isJSONValid - false");
                return false;
            }
        } catch (JsonSyntaxException ex) {
            Log.d(LOG_TAG, "isJSONValid - false");
            return false;
        }
    }

    /**
     * Casts the object to the class that matches the search type, so a mismatched pair throws
     * ClassCastException. A type outside the three cases returns an empty string.
     */
    public static String getJSONString(Object object, SearchHomeActivity.SearchType type) {

        String resultJSON = "";
        switch (type) {
            case PEOPLE:
                User currentUser = (User) object;
                resultJSON = gson.toJson(currentUser);
                break;
            case LISTS:
                WalifList currentWalifList = (WalifList) object;
                resultJSON = gson.toJson(currentWalifList);
                break;
            case RETAILS:
                Business currentBusiness = (Business) object;
                resultJSON = gson.toJson(currentBusiness);
                break;
        }

        Log.d(LOG_TAG, "getJSONString - resultJSON = "+resultJSON);
        return resultJSON;
    }
}
