/*
 * Request body that sets a basket's wanted time: callers either fill in year, month, day, hour and
 * minute for a scheduled time, or set the manual fire flag, which is written as ismanualfire.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of PUT baskets/{basket_id}/timewanted: a local date and time, or manual fire.
 */
public class UpdateTimeWantedPost {

    /**
     * The fields are boxed, so any field the caller never sets stays null rather than zero or
     * false.
     */
    @Expose
    private Integer year;

    @Expose
    private Integer month;

    @Expose
    private Integer day;

    @Expose
    private Integer hour;

    @Expose
    private Integer minute;

    @Expose
    @SerializedName("ismanualfire")
    private Boolean manualFire;

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public void setManualFire(Boolean manualFire) {
        this.manualFire = manualFire;
    }
}
