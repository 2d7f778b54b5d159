/*
 * Gson-mapped availability of a menu item: two boxed flags, always and now, a description, and
 * start and end dates read from the "startdate" and "enddate" keys.
 */
package com.nornelia.android.olo.core.restaurant.model.menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemAvailability {

    /**
     * Boxed Booleans stay null when a key is missing, so they must be checked before unboxing.
     */
    @Expose
    private Boolean always;
    @Expose
    private String description;
    /**
     * Dates stay raw strings here; this class does no parsing or format check.
     */
    @SerializedName("enddate")
    @Expose
    private String endDate;
    @Expose
    private Boolean now;
    @SerializedName("startdate")
    @Expose
    private String startDate;

    public Boolean getAlways() {
        return always;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public Boolean getNow() {
        return now;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setAlways(Boolean always) {
        this.always = always;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setNow(Boolean now) {
        this.now = now;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
