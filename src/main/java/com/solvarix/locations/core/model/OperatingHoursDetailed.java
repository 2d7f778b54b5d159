/*
 * Gson model of one day's entry in a place's detailed hours: the day string under the key day and
 * its list of OperatingHours under hours.
 */
package com.solvarix.locations.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperatingHoursDetailed {

    @SerializedName("day") @Expose private String day;

    @SerializedName("hours") @Expose private List<OperatingHours> hours;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<OperatingHours> getHours() {
        return hours;
    }

    public void setHours(List<OperatingHours> hours) {
        this.hours = hours;
    }
}
