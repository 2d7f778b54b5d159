package com.solvarix.profile.core.model;

import com.google.gson.annotations.Expose;

/**
 * A group of profile fields in the profile description.
 */
public class Category {
    @Expose
    private String name;

    @Expose
    private String label;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }
}
