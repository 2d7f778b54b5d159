package com.nornelia.android.olo.core.restaurant.model.calendar;

import com.google.gson.annotations.Expose;

import java.util.Date;

/**
 * One opening range of a calendar day; start and end use the SDK date format yyyyMMdd HH:mm.
 */
public class CalendarTimeRange {

    @Expose
    private String weekday;

    @Expose
    private Date start;

    @Expose
    private Date end;

    public String getWeekday() {
        return weekday;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setEnd(Date end) {
        this.end = end;
    }
}
