/*
 * Mutable request body for the delivery coverage POST. Callers fill city, street, zip code,
 * handoff mode and the wanted time through setters, and Gson writes each field under its wire
 * name, such as handoffmode or timewantedutc. The class does no validation, so values go out
 * exactly as set.
 */
package com.nornelia.android.olo.core.restaurant.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CheckDeliveryCoverage {

    @Expose
    private String city;

    @Expose
    @SerializedName("handoffmode")
    private String handoffMode;

    @Expose
    private String street;

    @Expose
    @SerializedName("timewantedmode")
    private String timeWantedMode;

    /**
     * A java.util.Date holds only an instant, so its text form in the body depends on the Gson
     * date settings, not on this class.
     */
    @Expose
    @SerializedName("timewantedutc")
    private Date timeWantedUtc;

    @Expose
    @SerializedName("zipcode")
    private String zipCode;

    public String getCity() {
        return city;
    }

    public String getHandoffMode() {
        return handoffMode;
    }

    public String getStreet() {
        return street;
    }

    public String getTimeWantedMode() {
        return timeWantedMode;
    }

    public Date getTimeWantedUtc() {
        return timeWantedUtc;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHandoffMode(String handoffMode) {
        this.handoffMode = handoffMode;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTimeWantedMode(String timeWantedMode) {
        this.timeWantedMode = timeWantedMode;
    }

    public void setTimeWantedUtc(Date timeWantedUtc) {
        this.timeWantedUtc = timeWantedUtc;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

}
