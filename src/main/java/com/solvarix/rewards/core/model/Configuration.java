/*
 * Holds one configuration of a reward as Gson maps it from JSON: the attribute values it combines,
 * its SKU, image URLs, metric name and amount, and a respondable flag. Accessors store and return
 * values directly with no checks.
 */
package com.solvarix.rewards.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A collection with the data model of a configuration linked with a reward
 */

public class Configuration extends BaseData {
    /**
     * Held as a raw array; the getter returns it uncopied, so a caller that changes an element
     * changes this configuration too, and a missing key leaves null.
     */
    @SerializedName("attribute_combination")
    @Expose
    private String[] attributeCombination;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    /**
     * Kept as a String, unlike the double metric_amount on Redemption, so any numeric use needs
     * parsing by the caller.
     */
    @SerializedName("metric_amount")
    @Expose
    private String metricAmount;

    @SerializedName("metric_name")
    @Expose
    private String metricName;

    /**
     * A missing respondable key leaves false, the same as an explicit false.
     */
    @SerializedName("respondable")
    @Expose
    private boolean respondable;

    @SerializedName("sku")
    @Expose
    private String sku;

    @SerializedName("thumb_image_url")
    @Expose
    private String thumbImageUrl;

    public String[] getAttributeCombination() {
        return attributeCombination;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMetricAmount() {
        return metricAmount;
    }

    public String getMetricName() {
        return metricName;
    }

    public String getSku() {
        return sku;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public boolean isRespondable() {
        return respondable;
    }

    public void setAttributeCombination(String[] attributeCombination) {
        this.attributeCombination = attributeCombination;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMetricAmount(String metricAmount) {
        this.metricAmount = metricAmount;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public void setRespondable(boolean respondable) {
        this.respondable = respondable;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }
}
