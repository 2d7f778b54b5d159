/*
 * Holds one category as read from JSON: a key, a label and two image URL strings. Each is filled
 * from the snake_case key in its @SerializedName and left null when that key is absent.
 */
package com.solvarix.offers.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferCategory {
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * key is an ordinary string with no non-null or uniqueness check, so code that uses it as a
     * map key must allow for null or repeated values.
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
        return this.imageUrl;
    }

    public String getKey() {
        return this.key;
    }

    public String getLabel() {
        return this.label;
    }

    public String getThumbImageUrl() {
        return this.thumbImageUrl;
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
