/*
 * Holds one member award as Gson maps it from JSON: its lifecycle dates, status and type strings,
 * and two JSON fragments kept unparsed. Accessors read or replace fields with no checks, and every
 * field is a reference type, so any key missing from the JSON leaves null.
 */
package com.solvarix.rewards.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A collection with the data model of a member award.
 */

public class Award extends BaseData {
    /**
     * Each Date here is parsed with the date format the Gson instance is set up with; a value it
     * cannot parse makes Gson fail the whole object rather than leave this field null.
     */
    @SerializedName("awarded_at")
    @Expose
    private Date awardedAt;

    @SerializedName("claimed_at")
    @Expose
    private Date claimedAt;

    @SerializedName("end_date")
    @Expose
    private Date endDate;

    /**
     * Kept as a raw JsonElement tree so its shape can vary; callers must inspect it, for example
     * with isJsonObject, before reading members.
     */
    @SerializedName("extra_json")
    @Expose
    private JsonElement extraJson;

    /**
     * Like extraJson, left unparsed; the getter returns the same tree, so edits through it change
     * this award.
     */
    @SerializedName("object")
    @Expose
    private JsonElement object;

    @SerializedName("start_date")
    @Expose
    private Date startDate;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("type")
    @Expose
    private String type;

    public Date getAwardedAt() {
        return awardedAt;
    }

    public Date getClaimedAt() {
        return claimedAt;
    }

    public Date getEndDate() {
        return endDate;
    }

    public JsonElement getExtraJson() {
        return extraJson;
    }

    public JsonElement getObject() {
        return object;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setAwardedAt(Date awardedAt) {
        this.awardedAt = awardedAt;
    }

    public void setClaimedAt(Date claimedAt) {
        this.claimedAt = claimedAt;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setExtraJson(JsonElement extraJson) {
        this.extraJson = extraJson;
    }

    public void setObject(JsonElement object) {
        this.object = object;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
