package com.solvarix.preferences.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One choice of a preference domain: stored value and shown label.
 */
public class ListDetails {
    @Expose
    private String value;

    @Expose
    private String label;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
