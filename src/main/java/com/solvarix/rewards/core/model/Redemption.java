/*
 * Holds one redemption as Gson maps it from JSON. It extends Response, so besides its own fields
 * for member, metric and amounts, status, reward, shipping address, notes, images and usage dates,
 * it also carries the certificate, coupon and response data declared there. Five public String
 * constants hold fixed status words, and the accessors store and return values with no checks or
 * copies.
 */
package com.solvarix.rewards.core.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.List;

/**
 * A collection with the data model of a redemption
 */

public class Redemption extends Response {
    /**
     * Compare these against a status string with equals, not ==, since Gson builds new String
     * objects when it reads JSON.
     */
    public static final String PENDING = "pending";
    public static final String PROCESSING = "processing";
    public static final String COMPLETED = "completed";
    public static final String CANCELLED = "cancelled";
    /**
     * The constant is named ERROR but its value is errored, so code matching raw JSON must use the
     * value, not the name.
     */
    public static final String ERROR = "errored";

    /**
     * Has SOURCE retention, so the compiler discards it; it carries no members and places no limit
     * on what redemptionStatus or fulfillmentStatus may hold at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RedemptionStatus {}

    @SerializedName("created_at")
    @Expose
    private Date createdAt;

    @SerializedName("extra_json")
    @Expose
    private JsonElement extraJson;

    @SerializedName("fulfillment_status")
    @Expose
    private String fulfillmentStatus;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("member_id")
    @Expose
    private String memberId;

    @SerializedName("member_name")
    @Expose
    private String memberName;

    /**
     * A double, so a missing key reads as 0.0 and amounts with no exact binary form, such as 0.1,
     * are stored approximately; the same holds for redemptionAmount.
     */
    @SerializedName("metric_amount")
    @Expose
    private double metricAmount;

    @SerializedName("metric_display_name")
    @Expose
    private String metricDisplayName;

    @SerializedName("metric_name")
    @Expose
    private String metricName;

    /**
     * Null when the key is absent and returned uncopied, so callers must check for null, and
     * changes made through the list alter this redemption.
     */
    @SerializedName("notes")
    @Expose
    private List<Note> notes;

    /**
     * An int, so a missing key reads as 0, and a fractional or too-large number in the JSON makes
     * Gson fail the read.
     */
    @SerializedName("prize_instances")
    @Expose
    private int prizeInstances;

    @SerializedName("redemption_amount")
    @Expose
    private double redemptionAmount;

    /**
     * Holds whatever status text the JSON sends; nothing here checks it against the status
     * constants above.
     */
    @SerializedName("redemption_status")
    @Expose
    private String redemptionStatus;

    @SerializedName("redemption_unit")
    @Expose
    private String redemptionUnit;

    /**
     * Gson builds nested objects like this one from the matching JSON object; a missing key leaves
     * null.
     */
    @SerializedName("reward")
    @Expose
    private Reward reward;

    @SerializedName("shipping_address")
    @Expose
    private ShippingAddress shippingAddress;

    @SerializedName("sku")
    @Expose
    private String sku;

    @SerializedName("thumb_image_url")
    @Expose
    private String thumbImageUrl;

    @SerializedName("updated_at")
    @Expose
    private Date updatedAt;

    /**
     * Both usage dates use the Gson instance's configured date format; an unparseable value fails
     * the whole object.
     */
    @SerializedName("usage_end_date")
    @Expose
    private Date usageEndDate;

    /**
     * Declared as Object, so by default Gson fills it with its generic form: maps for JSON
     * objects, lists for arrays, and Double, String or Boolean for scalars; callers must check the
     * type before casting.
     */
    @SerializedName("usage_schedule")
    @Expose
    private Object usageSchedule;

    @SerializedName("usage_start_date")
    @Expose
    private Date usageStartDate;

    public Date getCreatedAt() {
        return createdAt;
    }

    public JsonElement getExtraJson() {
        return extraJson;
    }

    public String getFulfillmentStatus() {
        return fulfillmentStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public double getMetricAmount() {
        return metricAmount;
    }

    public String getMetricDisplayName() {
        return metricDisplayName;
    }

    public String getMetricName() {
        return metricName;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public int getPrizeInstances() {
        return prizeInstances;
    }

    public double getRedemptionAmount() {
        return redemptionAmount;
    }

    public String getRedemptionStatus() {
        return redemptionStatus;
    }

    public String getRedemptionUnit() {
        return redemptionUnit;
    }

    public Reward getReward() {
        return reward;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public String getSku() {
        return sku;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Date getUsageEndDate() {
        return usageEndDate;
    }

    public Object getUsageSchedule() {
        return usageSchedule;
    }

    public Date getUsageStartDate() {
        return usageStartDate;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setExtraJson(JsonElement extraJson) {
        this.extraJson = extraJson;
    }

    public void setFulfillmentStatus(String fulfillmentStatus) {
        this.fulfillmentStatus = fulfillmentStatus;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMetricAmount(double metricAmount) {
        this.metricAmount = metricAmount;
    }

    public void setMetricDisplayName(String metricDisplayName) {
        this.metricDisplayName = metricDisplayName;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public void setPrizeInstances(int prizeInstances) {
        this.prizeInstances = prizeInstances;
    }

    public void setRedemptionAmount(double redemptionAmount) {
        this.redemptionAmount = redemptionAmount;
    }

    public void setRedemptionStatus(String redemptionStatus) {
        this.redemptionStatus = redemptionStatus;
    }

    public void setRedemptionUnit(String redemptionUnit) {
        this.redemptionUnit = redemptionUnit;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUsageEndDate(Date usageEndDate) {
        this.usageEndDate = usageEndDate;
    }

    public void setUsageSchedule(Object usageSchedule) {
        this.usageSchedule = usageSchedule;
    }

    public void setUsageStartDate(Date usageStartDate) {
        this.usageStartDate = usageStartDate;
    }
}
