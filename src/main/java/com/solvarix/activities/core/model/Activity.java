/*
 * Holds one activity record as read from JSON by Gson, with each field bound to the key named in
 * its @SerializedName and exposed through plain getters and setters. The nested details object is
 * stored as the loyalty subclass but handed out as ActivityDetails. Keys absent from the JSON
 * leave their fields null.
 */
package com.solvarix.activities.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import activities.model.LoyaltyActivityDetails;

/**
 * Activity model class
 */
public class Activity extends BaseData {
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("detail")
    @Expose
    private String detail;
    @SerializedName("type_name")
    @Expose
    private String typeName;
    @SerializedName("type_label")
    @Expose
    private String typeLabel;
    @SerializedName("metric_name")
    @Expose
    private String metricName;
    @SerializedName("metric_label")
    @Expose
    private String metricLabel;
    /**
     * The amount is kept as the raw string from the response and nothing here converts it, so
     * parse it before doing arithmetic.
     */
    @SerializedName("metric_amount")
    @Expose
    private String metricAmount;
    /**
     * Gson converts this to a Date during parsing, so the date format configured on the Gson
     * instance in use decides which activity_ts strings are accepted.
     */
    @SerializedName("activity_ts")
    @Expose
    private Date timeStamp;
    /**
     * Per ActivityParams.setWithDetails this is present only when details were requested; expect
     * null otherwise. Read as the app's LoyaltyActivityDetails, so its sl_ keys come along.
     */
    @SerializedName("details")
    @Expose
    private LoyaltyActivityDetails details;

    public String getDetail() {
        return detail;
    }

    /**
     * Returns the stored LoyaltyActivityDetails through its ActivityDetails supertype, so callers
     * needing the loyalty-specific members must cast.
     */
    public ActivityDetails getDetails() {
        return details;
    }

    public String getLabel() {
        return label;
    }

    public String getMetricAmount() {
        return metricAmount;
    }

    public String getMetricLabel() {
        return metricLabel;
    }

    public String getMetricName() {
        return metricName;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Accepts only LoyaltyActivityDetails, so a plain ActivityDetails obtained from getDetails
     * cannot be set back without first holding it as that subtype.
     */
    public void setDetails(LoyaltyActivityDetails details) {
        this.details = details;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMetricAmount(String metricAmount) {
        this.metricAmount = metricAmount;
    }

    public void setMetricLabel(String metricLabel) {
        this.metricLabel = metricLabel;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
