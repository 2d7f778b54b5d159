package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;

/**
 * One choice of a preference domain: stored value and shown label.
 */
public class PreferenceDomainItem {
    @Expose
    private String value;

    @Expose
    private String label;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
