/*
 * Serializable label paired with a Boolean status, converted from TagBusiness resources or from
 * plain label strings. fromDTOs2 wraps each string in a fresh TagBusiness and passes it through
 * fromDTO, so both conversion paths apply the same defaults.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.TagBusiness;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tag implements Serializable {

    String label;
    Boolean status;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * A null label becomes an empty string and a null status becomes true, so a tag whose status
     * is missing counts as active.
     */
    public static Tag fromDTO(TagBusiness tagBusiness) {
        Tag rv = new Tag();

        rv.setLabel((tagBusiness.getLabel() != null) ? tagBusiness.getLabel() : "");
        rv.setStatus((tagBusiness.getStatus() != null) ? tagBusiness.getStatus() : true);

        return rv;
    }

    public static List<Tag> fromDTOs(List<TagBusiness> tagBusinessList) {
        List<Tag> rv = new ArrayList<>();

        for (TagBusiness item : tagBusinessList) {
            rv.add(fromDTO(item));
        }

        return rv;
    }

    public static List<Tag> fromDTOs2(List<String> tagLabelsList) {
        List<Tag> rv = new ArrayList<>();

        for (String item : tagLabelsList) {
            TagBusiness tagBusiness = new TagBusiness();
            tagBusiness.setLabel(item);

            rv.add(fromDTO(tagBusiness));
        }

        return rv;
    }

    /**
     * Returns only the label, so wherever a Tag is turned into text its label is shown. The result
     * is null for a Tag whose label was never set.
     */
    @Override
    public String toString() {
        return getLabel();
    }
}
