/*
 * Turns a Points entry into one line of display text in the app's language. getDrawPoint splits
 * the localized action text on commas into up to three phrases and looks up the localized names of
 * the subject, object and direct object. It then switches on the entry's code to pick which names
 * and phrases to join. The draw methods it calls write into static fields shared by every caller,
 * while the returned text is built from getDrawPoint's locals. drawUser reads the static user, so
 * getDrawPoint must set that field before calling it.
 */
package com.ralvivel.app.walif.utils;

import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.MessageActor;
import com.ralvivel.app.walif.model.Points;

public class PointsUtils implements PointsUtilsCode {

    /**
     * Static state overwritten by each getDrawPoint call and by the draw methods; it keeps the
     * values from the last call.
     */
    private static String name = "";
    private static String when = "";
    private static String object = "";
    private static String directObject = "";
    private static String specObject = "";
    /**
     * Subject of the last entry, set by getDrawPoint before any drawUser call and read by drawUser
     * for its logged-in check.
     */
    private static MessageActor user;

    /**
     * Role a value plays in the sentence; each draw method uses it to choose which static field
     * receives the value.
     */
    public enum ActorType{
        SUBJECT, OBJECT, DIRECT_OBJECT, SPEC_OBJECT
    }

    /**
     * Returns null for a null entry or when any step in the switch throws, an empty string for a
     * code with no case, and the formatted line otherwise.
     */
    public static String getDrawPoint(Points point){

        if(point==null)
            return null;

        String firstAction = "";
        String secondAction = "";
        String thirdAction = "";

        // Both the map and its entry for the app language must exist; otherwise all three phrases
        // stay empty.
        if(point.getActionText()!=null&&point.getActionText().get(WalifUtils.getAppLanguage())!=null){

            // split keeps surrounding spaces and drops trailing empty parts: "posted, about" gives
            // "posted" and " about", leaving thirdAction empty.
            String[] vals = point.getActionText().get(WalifUtils.getAppLanguage()).split(",");
            if(vals!= null && vals.length>0)
                firstAction = vals[0];
            if(vals!=null && vals.length>1)
                secondAction = vals[1];
            if(vals!=null && vals.length>2)
                thirdAction = vals[2];

        }

        // These lines run outside the try block, so a missing subject, subject text or whenText
        // map gives null or "" here instead of throwing.
        user = point.getSubject();
        name = user!=null&&user.getText()!=null ? user.getText().get(WalifUtils.getAppLanguage()) : "";
        when = point.getWhenText()!=null ? point.getWhenText().get(WalifUtils.getAppLanguage()) : "";
        // Each name falls back to an empty string when its actor, its text map or the entry for
        // the app language is missing.
        String subjectName = point.getSubject()!=null&&point.getSubject().getText()!=null&&point.getSubject().getText().get(WalifUtils.getAppLanguage())!=null && point.getSubject().getText().get(WalifUtils.getAppLanguage()) != "" ? point.getSubject().getText().get(WalifUtils.getAppLanguage()) : "";
        String objectName = point.getObject()!=null&&point.getObject().getText()!=null&&point.getObject().getText().get(WalifUtils.getAppLanguage())!=null && point.getObject().getText().get(WalifUtils.getAppLanguage()) != "" ? point.getObject().getText().get(WalifUtils.getAppLanguage()) : "";
        String directObjectName = point.getDirectObject()!=null&&point.getDirectObject().getText()!=null&&point.getDirectObject().getText().get(WalifUtils.getAppLanguage())!=null && point.getDirectObject().getText().get(WalifUtils.getAppLanguage()) != "" ? point.getDirectObject().getText().get(WalifUtils.getAppLanguage()) : "";
        String text = null;
        // The switch is guarded because drawUser dereferences user: an entry whose code reaches a
        // drawUser call but has no subject throws NullPointerException here and yields null.
        try {
            switch (point.getCode()) {
                case DOWNLOADED_APP: // 201 NOTIFICATION_RECEIVED_POINT
                    drawUser(subjectName, PointsUtils.ActorType.SUBJECT);
                    // %1s and %2s are widths, not argument indexes, so arguments are used in the
                    // order listed and short values get padded: subject "A" with an empty action
                    // gives "A" followed by three spaces.
                    text = String.format("%1s %2s", subjectName, firstAction);
                    break;
                case REGISTERED_USER: // 104 NOTIFICATION_DELETED_LIST
                    text = String.format("%1s", firstAction);
                    break;
                case REWARD_POINTS: // 105 NOTIFICATION_REWARD_POINTS
                    text = String.format("%1s", firstAction);
                    break;
                case DEDUCT_POINTS: // 106 NOTIFICATION_DEDUCTED_POINTS
                    text = String.format("%1s", firstAction);
                    break;
                case REDEEMED_PRIZE: //107
                    drawUser(subjectName, PointsUtils.ActorType.SUBJECT);
                    text = String.format("%1s %2s", subjectName, secondAction);
                    break;
                case CREATED_LIST: //102 NOTIFICATION_CREATED_LIST
                    drawUser(subjectName, PointsUtils.ActorType.SUBJECT);
                    drawList(objectName, PointsUtils.ActorType.OBJECT);
                    text = String.format("%1s %2s %3s", subjectName, secondAction, objectName);
                    break;
                case POSTED_REVIEW_ABOUT_LOCALBUSINESS: // 402 NOTIFICATION_POSTED_REVIEW_ABOUT_LOCALBUSINESS
                    drawUser(subjectName, PointsUtils.ActorType.SUBJECT);
                    drawRating(objectName, PointsUtils.ActorType.OBJECT);
                    drawLocalBusiness(directObjectName, PointsUtils.ActorType.DIRECT_OBJECT);
                    // Order is subject, first phrase, rating, third phrase, then business; the
                    // second phrase is not used.
                    text = String.format("%1s %2s %3s %4s %5s", subjectName, firstAction, objectName, thirdAction, directObjectName);
                    break;
                case POSTED_RATING_ABOUT_LOCALBUSINESS: //401 NOTIFICATION_POSTED_RATING_ABOUT_LOCALBUSINESS
                    drawUser(subjectName, PointsUtils.ActorType.SUBJECT);
                    drawRating(objectName, PointsUtils.ActorType.OBJECT);
                    drawLocalBusiness(directObjectName, PointsUtils.ActorType.DIRECT_OBJECT);
                    // Here the business comes before the rating, the reverse of the review case.
                    text = String.format("%1s %2s %3s %4s", subjectName, firstAction, directObjectName, objectName);
                    break;
                case UPLOADED_MEDIA_TO_LOCALBUSINESS: //901 NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS
                    drawUser(subjectName, PointsUtils.ActorType.SUBJECT);
                    drawLocalBusiness(directObjectName, PointsUtils.ActorType.DIRECT_OBJECT);
                    // Prints directObjectName, the business also given to drawLocalBusiness.
                    text = String.format("%1s %2s %3s", subjectName, firstAction, directObjectName);
                    break;
                case STARTED_FOLLOWING: //601 NOTIFICATION_STARTED_FOLLOWING_OLD
                    drawUser(subjectName, PointsUtils.ActorType.SUBJECT);
                    drawUser(objectName, PointsUtils.ActorType.OBJECT);
                    text = String.format("%1s %2s %3s", subjectName, firstAction, objectName);
                    break;

                case STARTED_FOLLOWING_LIST: //602 NOTIFICATION_STOPPED_FOLLOWING
                    drawUser(subjectName, PointsUtils.ActorType.SUBJECT);
                    drawList(objectName, PointsUtils.ActorType.OBJECT);
                    // The object name leads here, followed by the second phrase and then the
                    // subject.
                    text = String.format("%1s %2s %3s", objectName, secondAction, subjectName);
                    break;
                // An unhandled code gives an empty string, which differs from the null returned
                // when the switch throws.
                default:
                    text = "";
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
            text = null;
        }

        return text;
    }

    /**
     * Stores the value in name or object according to the role, but stores "You" or "you" instead
     * when the last subject's id equals the logged-in user's id. Any other role changes nothing,
     * and a null user throws.
     */
    public static void drawUser(String value, PointsUtils.ActorType actorType) {
        switch (actorType) {
            case SUBJECT:
                name = value;
                if (user.getId() == AppPreferences.getLoggedUserId()) {
                    name = "You";
                }
                break;
            case OBJECT:
                object = value;
                if (user.getId() == AppPreferences.getLoggedUserId()) {
                    object = "you";
                }
                break;
        }
    }

    /**
     * Copies the value into the static field for the role; each of the four roles has its own
     * field.
     */
    public static void drawLocalBusiness(String value, PointsUtils.ActorType actorType) {
        switch (actorType) {
            case SUBJECT:
                name = value;
                break;
            case OBJECT:
                object = value;
                break;
            case DIRECT_OBJECT:
                directObject = value;
                break;
            case SPEC_OBJECT:
                specObject = value;
                break;
        }
    }

    /**
     * Only OBJECT and DIRECT_OBJECT store the value; SUBJECT and SPEC_OBJECT leave every field as
     * it was.
     */
    public static void drawList(String value, PointsUtils.ActorType actorType) {
        switch (actorType) {
            case SUBJECT:

                break;
            case OBJECT:
                object = value;
                break;
            case DIRECT_OBJECT:
                directObject = value;
                break;
            case SPEC_OBJECT:

                break;
        }
    }

    public static void drawDeals(String value, PointsUtils.ActorType actorType) {
        switch (actorType) {
            case SUBJECT:

                break;
            case OBJECT:

                break;
            case DIRECT_OBJECT:

                break;
            case SPEC_OBJECT:

                break;
        }
    }

    /**
     * Same rule as drawList: only OBJECT and DIRECT_OBJECT write a field.
     */
    public static void drawRating(String value, PointsUtils.ActorType actorType) {
        switch (actorType) {
            case SUBJECT:

                break;
            case OBJECT:
                object = value;
                break;
            case DIRECT_OBJECT:
                directObject = value;
                break;
            case SPEC_OBJECT:

                break;
        }
    }

    public static void drawPoints(String value, PointsUtils.ActorType actorType) {
        switch (actorType) {
            case SUBJECT:

                break;
            case OBJECT:

                break;
            case DIRECT_OBJECT:

                break;
            case SPEC_OBJECT:

                break;
        }
    }

    /**
     * Only the OBJECT role stores the value, into object; drawImage and drawReview below follow
     * the same rule.
     */
    public static void drawReply(String value, PointsUtils.ActorType actorType) {
        switch (actorType) {
            case SUBJECT:

                break;
            case OBJECT:
                object = value;
                break;
            case DIRECT_OBJECT:

                break;
            case SPEC_OBJECT:

                break;
        }
    }

    public static void drawImage(String value, PointsUtils.ActorType actorType) {
        switch (actorType) {
            case SUBJECT:

                break;
            case OBJECT:
                object = value;
                break;
            case DIRECT_OBJECT:

                break;
            case SPEC_OBJECT:

                break;
        }
    }

    public static void drawReview(String value, PointsUtils.ActorType actorType) {
        switch (actorType) {
            case SUBJECT:

                break;
            case OBJECT:
                object = value;
                break;
            case DIRECT_OBJECT:

                break;
            case SPEC_OBJECT:

                break;
        }
    }

}
