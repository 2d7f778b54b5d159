/*
 * Maps one option's JSON fields (id, label, three image URLs and an other flag) through Gson, and
 * adds one field that lives only in code; it implements Serializable, so every non-transient
 * field, otherText included, travels with Java serialization.
 */
package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Option implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("image_url")
    @Expose
    private String imageURL;

    @SerializedName("label")
    @Expose
    private String label;

    /**
     * Primitive boolean, so a missing other key reads as false.
     */
    @SerializedName("other")
    @Expose
    private boolean other;

    /**
     * Note the mixed naming: this field and its accessors use Url, while imageURL and
     * thumbImageURL use URL.
     */
    @SerializedName("original_image_url")
    @Expose
    private String originalImageUrl;

    @SerializedName("thumb_image_url")
    @Expose
    private String thumbImageURL;

    private String otherText;

    public int getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLabel() {
        return label;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public String getOtherText() {
        return otherText;
    }

    public String getThumbImageURL() {
        return thumbImageURL;
    }

    public boolean isOther() {
        return other;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    public void setThumbImageURL(String thumbImageURL) {
        this.thumbImageURL = thumbImageURL;
    }
}
