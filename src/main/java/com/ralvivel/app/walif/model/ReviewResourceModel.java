/*
 * Serializable holder for one review's text, id, business id, hero image URL and business URL
 * name, filled either field by field or from a ReviewResource through fromDTO.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.ReviewResource;

import java.io.Serializable;

public class ReviewResourceModel implements Serializable {

    /**
     * All fields start as null; only fromDTO replaces missing values with empty strings.
     */
    String text = null;
    String id = null;
    String businessId = null;
    String heroUrl = null;
    String friendlyUrlNameBusiness = null;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getHeroUrl() {
        return heroUrl;
    }

    public void setHeroUrl(String heroUrl) {
        this.heroUrl = heroUrl;
    }

    public String getFriendlyUrlNameBusiness() {
        return friendlyUrlNameBusiness;
    }

    public void setFriendlyUrlNameBusiness(String friendlyUrlNameBusiness) {
        this.friendlyUrlNameBusiness = friendlyUrlNameBusiness;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Copies each DTO field into a new model. Every field except id becomes an empty string when
     * the DTO returns null, so callers of a model built here need to null-check only getId. The
     * DTO itself must not be null, since its getters are called directly.
     */
    public static ReviewResourceModel fromDTO(ReviewResource reviewResourceDTO) {
        ReviewResourceModel rv = new ReviewResourceModel();

        rv.setId(reviewResourceDTO.getId());
        rv.setText((reviewResourceDTO.getText() != null) ? reviewResourceDTO.getText() : "");
        rv.setBusinessId((reviewResourceDTO.getBusinessId() != null) ? reviewResourceDTO.getBusinessId() : "");
        rv.setFriendlyUrlNameBusiness((reviewResourceDTO.getFriendlyUrlNameBusiness() != null) ? reviewResourceDTO.getFriendlyUrlNameBusiness() : "");
        rv.setHeroUrl((reviewResourceDTO.getHeroUrl() != null) ? reviewResourceDTO.getHeroUrl() : "");

        return rv;
    }
}
