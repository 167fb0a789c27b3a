/*
 * Represents one open/close pair of hour strings and converts two API shapes into it: the
 * short-resource opening item and the aggregated OpeningHour. Both converters copy the strings
 * unchanged, so their format is whatever the API sends.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.LocalBusinessShortResourceOpeningHoursItemOpeningHoursItem;
import com.ralvivel.app.walif.aws.model.OpeningHour;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpeningHoursItem implements Serializable {
    private String openHour = null;
    private String closeHour = null;

    public OpeningHoursItem() {
    }

    /**
     * Stores the strings as given; it checks neither their format nor that the open hour comes
     * before the close hour.
     */
    public OpeningHoursItem(String openHour, String closeHour) {
        this.openHour = openHour;
        this.closeHour = closeHour;
    }

    public String getOpenHour() {
        return openHour;
    }

    public void setOpenHour(String openHour) {
        this.openHour = openHour;
    }

    public String getCloseHour() {
        return closeHour;
    }

    public void setCloseHour(String closeHour) {
        this.closeHour = closeHour;
    }

    /**
     * apiOpenings must be non-null. Each element becomes one item, and order is kept.
     */
    public static List<OpeningHoursItem> fromDTO(List<LocalBusinessShortResourceOpeningHoursItemOpeningHoursItem> apiOpenings) {

        List<OpeningHoursItem> openingHoursItems = new ArrayList<>();

        for (LocalBusinessShortResourceOpeningHoursItemOpeningHoursItem openHour : apiOpenings) {
            OpeningHoursItem ohi = new OpeningHoursItem();
            ohi.setCloseHour(openHour.getCloseHour());
            ohi.setOpenHour(openHour.getOpenHour());
            openingHoursItems.add(ohi);
        }
        return openingHoursItems;
    }

    /**
     * Unlike fromDTO, this accepts a null list and returns an empty one, which lets
     * AggregateOpeningHour pass a day's hours without checking them.
     */
    public static List<OpeningHoursItem> fromAggregateDTO(List<OpeningHour> apiOpenings) {

        List<OpeningHoursItem> openingHoursItems = new ArrayList<>();

        if (apiOpenings != null) {
            for (OpeningHour openHour : apiOpenings) {
                OpeningHoursItem ohi = new OpeningHoursItem();
                ohi.setCloseHour(openHour.getCloseHour());
                ohi.setOpenHour(openHour.getOpenHour());
                openingHoursItems.add(ohi);
            }
        }
        return openingHoursItems;
    }
}
