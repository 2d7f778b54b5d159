package com.solvarix.profile.core.model.metareferences;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries with their states (data of GET api/metareferences/countries).
 */
public class CountryStatesData {
    @Expose
    private List<Country> countries = new ArrayList<>();

    public List<Country> getCountries() {
        return countries;
    }
}
