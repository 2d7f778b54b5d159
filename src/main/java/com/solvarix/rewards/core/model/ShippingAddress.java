/*
 * Where a shipped reward goes: street, city, state, zip code and country, all kept as strings,
 * with no BaseData parent and no coordinates.
 */
package com.solvarix.rewards.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The address a shipped reward goes to.
 */
public class ShippingAddress {
    @Expose
    private String address;

    @Expose
    private String city;

    @Expose
    private String state;

    /**
     * Gson reads this field from the JSON key zip_code.
     */
    @SerializedName("zip_code")
    @Expose
    private String zipCode;

    @Expose
    private String country;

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

    public String getCountry() {
        return country;
    }
}
