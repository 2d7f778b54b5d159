/*
 * One day's opening hours as three strings: the day, the opening time and the closing time.
 */
package com.solvarix.locations.core.model;

import com.google.gson.annotations.Expose;

/**
 * Opening hours of a place on one day.
 */
public class OperatingHours {
    @Expose
    private String day;

    /**
     * Times stay as unparsed text, exactly as sent.
     */
    @Expose
    private String open;

    @Expose
    private String close;

    public String getDay() {
        return day;
    }

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }
}
