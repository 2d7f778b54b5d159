/*
 * Holds a category's key, label and full and thumbnail image URLs as Gson maps them from JSON;
 * unlike its sibling models it does not extend BaseData, so it carries none of that base type's
 * members.
 */
package com.solvarix.rewards.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A collection with the data model of a category linked with a program or a reward
 */

public class Category {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    /**
     * Every field is a plain String with no checks, so a missing key leaves null and any text is
     * accepted as the key.
     */
    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("label")
    @Expose
    private String label;

    @SerializedName("thumb_image_url")
    @Expose
    private String thumbImageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }
}
