/*
 * Holds a tracking code record that Gson parses from JSON: a code string, a numeric id, a
 * traceable id, a traceable type string and two timestamps, each tied to its JSON key. The
 * accessors store and return values with no checks.
 */
package com.solvarix.rewards.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TrackingCode {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("created_at")
    @Expose
    private Date createdAt;
    /**
     * For both int fields, a missing key leaves 0, and a fractional number makes Gson's parsing
     * fail.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("traceable_id")
    @Expose
    private int traceableId;
    @SerializedName("traceable_type")
    @Expose
    private String traceableType;
    @SerializedName("updated_at")
    @Expose
    private Date updatedAt;

    public String getCode() {
        return code;
    }

    /**
     * This returns the stored mutable Date, so changing it changes this record.
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public int getTraceableId() {
        return traceableId;
    }

    public String getTraceableType() {
        return traceableType;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTraceableId(int traceableId) {
        this.traceableId = traceableId;
    }

    public void setTraceableType(String traceableType) {
        this.traceableType = traceableType;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
