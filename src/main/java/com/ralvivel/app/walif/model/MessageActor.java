/*
 * Describes one actor of a notification payload (an id, a type, a friendly URL name and localized
 * text), converted from an SNS payload actor. Points uses it for its subject and object roles.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.SnsMessagePayloadActor;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.Serializable;
import java.util.Hashtable;

public  class MessageActor implements Serializable {
    /**
     * Unlike the localized tables in the other models, this one is returned raw by getText, and
     * callers pick the language themselves.
     */
    private Hashtable<String,String> text = null;
    private String id = null;
    private String type = null;
    private String friendlyUrlName = null;

    public MessageActor() {
    }

    public MessageActor(Hashtable<String,String> text, String id, String type, String friendlyUrlName) {
        this.text = text;
        this.id = id;
        this.type = type;
        this.friendlyUrlName = friendlyUrlName;
    }

    public Hashtable<String,String> getText() {
        return text;
    }

    public void setText(Hashtable<String,String> text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFriendlyUrlName() {
        return friendlyUrlName;
    }

    public void setFriendlyUrlName(String friendlyUrlName) {
        this.friendlyUrlName = friendlyUrlName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    /**
     * a must be non-null. Each missing string becomes an empty string and missing text becomes
     * empty localized data, so converted actors carry no null fields. The no-argument constructor,
     * by contrast, leaves all four fields null.
     */
    public static MessageActor fromDTO(SnsMessagePayloadActor a) {
        MessageActor actor = new MessageActor();
        actor.setType(a.getType() != null ? a.getType() : "");
        actor.setId(a.getId() != null ? a.getId() : "");
        actor.setFriendlyUrlName(a.getFriendlyUrlName() != null ? a.getFriendlyUrlName() : "");
        actor.setText(a.getText() != null ? WalifUtils.localizedDataToHashtable(a.getText()) : WalifUtils.emptyLocalizedData());
        return actor;
    }
}
