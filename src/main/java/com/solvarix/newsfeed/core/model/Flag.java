package com.solvarix.newsfeed.core.model;

import com.google.gson.annotations.Expose;

/**
 * A reason a member can flag a post for (key sent back, label shown).
 */
public class Flag {
    @Expose
    private String key;

    @Expose
    private String label;

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
