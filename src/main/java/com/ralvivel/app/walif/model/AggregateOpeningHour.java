/*
 * Converts API aggregated opening days into per-day model objects, each holding a day number, an
 * open flag and its opening/closing hour pairs. fromDTO walks the input list in order and hands
 * each day's hour pairs to OpeningHoursItem.fromAggregateDTO, so the output order matches the
 * input order.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.AggregatedOpeningField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AggregateOpeningHour implements Serializable {
    private int day;
    private boolean open;
    private List<OpeningHoursItem> openingHoursItems;

    public AggregateOpeningHour() {
    }

    public List<OpeningHoursItem> getOpeningHoursItems() {
        return openingHoursItems;
    }

    public void setOpeningHoursItems(List<OpeningHoursItem> openingHoursItems) {
        this.openingHoursItems = openingHoursItems;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * A null input list yields an empty list rather than null. A null hour list on a day yields an
     * empty item list, since fromAggregateDTO guards that case.
     */
    public static List<AggregateOpeningHour> fromDTO(List<AggregatedOpeningField> apiOpenings) {

        List<AggregateOpeningHour> openingHours = new ArrayList<>();

        if (apiOpenings != null) {
            for (AggregatedOpeningField day : apiOpenings) {
                AggregateOpeningHour oh = new AggregateOpeningHour();
                oh.setDay(day.getDay());
                oh.setOpen(day.getOpen());
                oh.setOpeningHoursItems(OpeningHoursItem.fromAggregateDTO(day.getAggregatedOpeningHours()));
                openingHours.add(oh);
            }
        }
        return openingHours;
    }
}
