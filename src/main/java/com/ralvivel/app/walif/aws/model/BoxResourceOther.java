/*
 * Gson model for the "other" object nested inside BoxResource. It holds Integer counters, a
 * localized category and address, and list membership as a myList string plus a businessInMyList
 * flag. Fields change only through Gson or the setters, and nothing validates them.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class BoxResourceOther {
    @SerializedName("itemNum")
    private Integer itemNum = null;

    /**
     * Boxed Integers, so an absent saved or savedFriends is null, not 0.
     */
    @SerializedName("saved")
    private Integer saved = null;

    @SerializedName("savedFriends")
    private Integer savedFriends = null;

    @SerializedName("category")
    private LocalizedString category = null;

    @SerializedName("address")
    private LocalizedString address = null;

    /**
     * myList and businessInMyList are separate keys, and nothing here keeps them consistent with
     * each other.
     */
    @SerializedName("myList")
    private String myList = null;

    @SerializedName("businessInMyList")
    private Boolean businessInMyList = null;

    public Integer getItemNum() {
        return itemNum;
    }

    public void setItemNum(Integer itemNum) {
        this.itemNum = itemNum;
    }

    public Integer getSaved() {
        return saved;
    }

    public void setSaved(Integer saved) {
        this.saved = saved;
    }

    public Integer getSavedFriends() {
        return savedFriends;
    }

    public void setSavedFriends(Integer savedFriends) {
        this.savedFriends = savedFriends;
    }

    public LocalizedString getCategory() {
        return category;
    }

    public void setCategory(LocalizedString category) {
        this.category = category;
    }

    public LocalizedString getAddress() {
        return address;
    }

    public void setAddress(LocalizedString address) {
        this.address = address;
    }

    public String getMyList() {
        return myList;
    }

    public void setMyList(String myList) {
        this.myList = myList;
    }

    public Boolean getBusinessInMyList() {
        return businessInMyList;
    }

    public void setBusinessInMyList(Boolean businessInMyList) {
        this.businessInMyList = businessInMyList;
    }
}
