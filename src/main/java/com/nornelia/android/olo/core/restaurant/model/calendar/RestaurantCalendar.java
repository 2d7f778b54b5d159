/*
 * Gson-mapped calendar for one restaurant, holding a type string, a label and a list of time
 * ranges. All three are keyed by field name, since none is renamed.
 */
package com.nornelia.android.olo.core.restaurant.model.calendar;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RestaurantCalendar {

    @Expose
    private String label;
    /**
     * Null when the JSON has no ranges key.
     */
    @Expose
    private List<CalendarTimeRange> ranges = null;
    @Expose
    private String type;

    public String getLabel() {
        return label;
    }

    public List<CalendarTimeRange> getRanges() {
        return ranges;
    }

    public String getType() {
        return type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRanges(List<CalendarTimeRange> ranges) {
        this.ranges = ranges;
    }

    public void setType(String type) {
        this.type = type;
    }
}
