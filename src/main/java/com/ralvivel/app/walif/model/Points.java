/*
 * Converts an API gamification point record into a Points object holding a localized reason,
 * action text and when text, a numeric value and code, and up to four MessageActor roles. fromDTO
 * replaces missing texts with empty localized data and a missing value with 0, parses the code
 * string into an int, and converts each actor role that is present. getReason resolves the reason
 * by the current app language, while the other localized tables are returned raw.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.GamificationPointResource;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Points implements Serializable {

    private Hashtable<String, String> actionText;
    private Hashtable<String,String> whenText = null;
    private MessageActor subject;
    private MessageActor object;
    private MessageActor directObject;
    private MessageActor specObject;
    private Hashtable<String,String> localizedReason;
    private int value;
    /**
     * Stays 0 when the API code is empty or cannot be parsed.
     */
    private int code;

    /**
     * Returns null when the reason table has no entry for the current language.
     */
    public String getReason() {
        return localizedReason.get(WalifUtils.getAppLanguage());
    }

    public void setLocalizedReason(Hashtable<String,String> localizedReason) {
        this.localizedReason = localizedReason;
    }

    public Hashtable<String,String> getActionText() {
        return actionText;
    }

    public void setActionText(Hashtable<String,String> text) {
        this.actionText = text;
    }


    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public MessageActor getSubject() {
        return subject;
    }

    public void setSubject(MessageActor subject) {
        this.subject = subject;
    }

    public MessageActor getObject() {
        return object;
    }

    public void setObject(MessageActor object) {
        this.object = object;
    }

    public MessageActor getDirectObject() {
        return directObject;
    }

    public void setDirectObject(MessageActor directObject) {
        this.directObject = directObject;
    }

    public MessageActor getSpecObject() {
        return specObject;
    }

    public void setSpecObject(MessageActor specObject) {
        this.specObject = specObject;
    }


    public Hashtable<String,String> getWhenText() {
        return whenText;
    }

    public void setWhenText(Hashtable<String,String> whenText) {
        this.whenText = whenText;
    }

    public Hashtable<String,String> getLocalizedReason() {
        return localizedReason;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static Points fromDTO(GamificationPointResource r) {
        Points point = new Points();
        point.setLocalizedReason(r.getReason() != null ? WalifUtils.localizedDataToHashtable(r.getReason()) :
                WalifUtils.emptyLocalizedData());
        point.setActionText(r.getActionText() != null ? WalifUtils.localizedDataToHashtable(r.getActionText()) :
                WalifUtils.emptyLocalizedData());
        // A null Integer value is replaced by 0 before it is unboxed into the int field.
        point.setValue(r.getValue() != null ? r.getValue() : 0);
        // An empty code gives 0. A non-numeric code such as "12a" makes Integer.parseInt throw,
        // and a null code fails on isEmpty. Either exception is caught and printed, code keeps its
        // default of 0, and conversion continues with the remaining fields.
        try {
            point.setCode(!r.getCode().isEmpty() ? Integer.parseInt(r.getCode()) : 0);
        }catch (Exception e){
            e.printStackTrace();
        }

        point.setWhenText(r.getWhenText() != null ? WalifUtils.localizedDataToHashtable(r.getWhenText()) :
                WalifUtils.emptyLocalizedData());
        // Absent actor roles stay null, unlike the fields inside a converted MessageActor, so
        // callers must check each role before use.
        point.setSubject(r.getSubject() != null ? MessageActor.fromDTO(r.getSubject()) : null);
        point.setObject(r.getObject() != null ? MessageActor.fromDTO(r.getObject()) : null);
        point.setDirectObject(r.getDirectObject() != null ? MessageActor.fromDTO(r.getDirectObject()) : null);
        point.setSpecObject(r.getSpecObject() != null ? MessageActor.fromDTO(r.getSpecObject()) : null);
        return point;
    }

    /**
     * Returns an ArrayList rather than a List; results must be non-null.
     */
    public static ArrayList<Points> fromDTOs(List<GamificationPointResource> results) {
        ArrayList<Points> points = new ArrayList<>();
        for (GamificationPointResource r : results) {
            points.add(Points.fromDTO(r));
        }
        return points;
    }
}
