/*
 * Gson-mapped record of one country: its name, read from the JSON key "country_name", and its list
 * of states, both marked for Gson serialization.
 */
package com.solvarix.profile.core.model.metareferences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Country {
    @SerializedName("country_name")
    @Expose
    private String countryName;
    @Expose
    private List<States> states = null;

    public String getCountryName() {
        return countryName;
    }

    public List<States> getStates() {
        return states;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setStates(List<States> states) {
        this.states = states;
    }

}
