package com.solvarix.profile.core.model.metareferences;

import com.google.gson.annotations.Expose;

/**
 * A state or province of a country.
 */
public class States {
    @Expose
    private String code;

    @Expose
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
