/*
 * Converts the API's short-resource opening hours into blocks, each with a list of day flags, a
 * title and its hour ranges. fromDTO copies the days and title as given and delegates the hour
 * ranges to OpeningHoursItem.fromDTO, keeping the input order.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.LocalBusinessShortResourceOpeningHoursItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpeningHours implements Serializable {
    /**
     * Day flags are stored exactly as the API list supplies them, so their length and order come
     * from that source.
     */
    private List<Boolean> days = null;
    private String title = null;
    private List<OpeningHoursItem> openingHoursItems = null;
    private List<OpeningHoursDaysItem> openingHoursDaysItems;

    public OpeningHours() {
    }

    /**
     * Sets days, title and items; openingHoursDaysItems is left null.
     */
    public OpeningHours(List<Boolean> days, String title, List<OpeningHoursItem> openingHoursItems) {
        this.days = days;
        this.title = title;
        this.openingHoursItems = openingHoursItems;
    }

    public List<Boolean> getDays() {
        return days;
    }

    public void setDays(List<Boolean> days) {
        this.days = days;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<OpeningHoursItem> getOpeningHoursItems() {
        return openingHoursItems;
    }

    public void setOpeningHoursItems(List<OpeningHoursItem> openingHoursItems) {
        this.openingHoursItems = openingHoursItems;
    }

    /**
     * A null input list returns an empty list. Days and title may be null when the API omits them,
     * since they are copied without checks.
     */
    public static List<OpeningHours> fromDTO(List<LocalBusinessShortResourceOpeningHoursItem> apiOpenings) {

        List<OpeningHours> openingHours = new ArrayList<>();

        if (apiOpenings != null) {
            for (LocalBusinessShortResourceOpeningHoursItem day : apiOpenings) {
                OpeningHours oh = new OpeningHours();
                oh.setDays(day.getDays());
                oh.setTitle(day.getTitle());
                // OpeningHoursItem.fromDTO does not guard null, so a null hour list gives an
                // empty block.
                oh.setOpeningHoursItems(day.getOpeningHours() != null
                        ? OpeningHoursItem.fromDTO(day.getOpeningHours())
                        : new ArrayList<OpeningHoursItem>());
                openingHours.add(oh);
            }
        }
        return openingHours;
    }
}
