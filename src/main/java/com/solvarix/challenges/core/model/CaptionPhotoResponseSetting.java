/*
 * Plain Gson-bound holder of an image URL and a subtype string, with a getter and setter for each
 * and no checks on either value.
 */
package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CaptionPhotoResponseSetting {
    /**
     * Bound to the JSON key image_url; subtype uses its field name as the key.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @Expose
    private String subtype;

    /**
     * @return The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl The image_url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @return The subtype
     */
    public String getSubtype() {
        return subtype;
    }

    /**
     * @param subtype The subtype
     */
    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

}
