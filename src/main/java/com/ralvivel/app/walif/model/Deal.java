/*
 * Converts API deal resources into Deal objects holding ids, localized names, an end date and an
 * attachment URL. fromDTO substitutes fallbacks for missing values, and getName reads the name
 * table for the current app language.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.DealResource;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class Deal implements Serializable {
    String id;
    String uuid;
    Hashtable<String,String> localizedNames;
    Date endDate;
    String attachmentUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns the entry for the current app language from the table passed to setName. It returns
     * null if that language is absent.
     */
    public String getName() {
        return localizedNames.get(WalifUtils.getAppLanguage());
    }

    public void setName(Hashtable<String,String> localizedNames) {
        this.localizedNames = localizedNames;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String url) {
        this.attachmentUrl = url;
    }

    public static Deal fromDTO(DealResource r) {
        Deal deal = new Deal();
        deal.setId(r.getId() != null ? r.getId() : "");
        deal.setUuid(r.getUuid() != null ? r.getUuid() : "");
        // A missing name gives an empty Hashtable, so getName then returns null for any language.
        deal.setName(r.getName() != null ? WalifUtils.localizedDataToHashtable(r.getName()) : new Hashtable<>());
        // A missing end date falls back to the moment of conversion.
        deal.setEndDate(r.getEndDate() != null ? WalifUtils.dateFromString(r.getEndDate()) : new Date());
        // Both the attachment and its URL are checked, so if either is missing the result is an
        // empty string.
        deal.setAttachmentUrl(r.getAttachment() != null && r.getAttachment().getUrl() != null ? r.getAttachment().getUrl() : "");
        return deal;
    }

    /**
     * results and each of its elements must be non-null; order is preserved.
     */
    public static List<Deal> fromDTOs(List<DealResource> results) {
        List<Deal> deals = new ArrayList<>();
        for (DealResource r : results) {
            deals.add(Deal.fromDTO(r));
        }
        return deals;
    }

}
