/*
 * Holds one partner entry read from JSON by Gson, with field names fixed by the SerializedName
 * annotations, plus a local selection flag. Items sort by displaySequence parsed as an integer.
 */
package com.ralvivel.app.walif.model;

import com.google.gson.annotations.SerializedName;

//Model class to represent partner item
public class PartnersItem implements Comparable<PartnersItem> {
    //Attributes
    @SerializedName("description")
    private String description;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("destinationUrl")
    private String destinationUrl;
    @SerializedName("cardImg")
    private CardImg cardImg;
    @SerializedName("cardImgDarkTheme")
    private CardImg cardImgDarkTheme;
    @SerializedName("code")
    private String code;
    @SerializedName("displaySequence")
    private String displaySequence;
    /**
     * Local selection state, false until setSelected is called; it carries no SerializedName
     * annotation.
     */
    private boolean isSelected=false;
    //Getter Methods
    public String getCode() {
        return code;
    }
    public String getDisplaySequence() {
        return displaySequence;
    }
    public CardImg getCardImg() {
        return cardImg;
    }
    public String getDescription() {
        return description;
    }
    public String getId() {
        return id;
    }
    public String getDestinationUrl() {
        return  destinationUrl;
    }
    public String getTitle() {
        return title;
    }
    public CardImg getCardImgDarkTheme() {
        return cardImgDarkTheme;
    }
    public boolean isSelected() {
        return isSelected;
    }
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Compares numerically, so "9" sorts before "10". A null or non-numeric displaySequence on
     * either item makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public int compareTo(PartnersItem partnersItem) {
        return Integer.valueOf(getDisplaySequence()).compareTo(Integer.valueOf(partnersItem.getDisplaySequence()));
    }
}
