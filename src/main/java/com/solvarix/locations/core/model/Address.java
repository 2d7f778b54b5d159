/*
 * A saved address read from JSON: street, city, state and zip code as strings, plus coordinates as
 * doubles, on top of BaseData.
 */
package com.solvarix.locations.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvarix.corekit.models.data.BaseData;

/**
 * A saved address of the member.
 */
public class Address extends BaseData {
    @Expose
    private String address;

    @Expose
    private String city;

    @Expose
    private String state;

    /**
     * Maps the JSON key zip_code onto this field.
     */
    @SerializedName("zip_code")
    @Expose
    private String zipCode;

    /**
     * Primitive doubles default to 0.0, so a missing latitude or longitude reads as the point 0, 0
     * and can't be told apart from a real zero.
     */
    @Expose
    private double latitude;

    @Expose
    private double longitude;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
