/*
 * Holds one prize as read from JSON (names, label, image URLs, type and instance count) plus a
 * randomNumber field that lives only in code; it extends BaseData and implements Serializable.
 */
package com.solvarix.challenges.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Prize extends BaseData implements Serializable {

    @SerializedName("internal_name")
    @Expose
    private String internalName;

    @SerializedName("label")
    @Expose
    private String label;

    @SerializedName("prize")
    @Expose
    private String prize;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("thumb_image_url")
    @Expose
    private String thumbImageUrl;

    /**
     * prizeType is a free-form String; no enum or check limits its values here.
     */
    @SerializedName("prize_type")
    @Expose
    private String prizeType;

    /**
     * Boxed Integer, so an absent prize_instances key leaves null rather than 0; unboxing
     * getPrizeInstances into an int then throws NullPointerException.
     */
    @SerializedName("prize_instances")
    @Expose
    private Integer prizeInstances;

    private int randomNumber;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInternalName() {
        return internalName;
    }

    public String getLabel() {
        return label;
    }

    public String getPrize() {
        return prize;
    }

    public Integer getPrizeInstances() {
        return prizeInstances;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public int getRandomNumber() {
        return randomNumber;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setPrizeInstances(Integer prizeInstances) {
        this.prizeInstances = prizeInstances;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }

    public void setRandomNumber(int randomNumber) {
        this.randomNumber = randomNumber;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

}
