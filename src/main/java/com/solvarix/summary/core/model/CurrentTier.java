/*
 * Gson model for the member's current tier: a label, a name and an expiration date, each read from
 * JSON.
 */
package com.solvarix.summary.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentTier {
    @Expose
    private String label;
    @Expose
    private String name;
    /**
     * Read from the key expiration_date and kept as the raw string; no date parsing happens here.
     */
    @Expose
    @SerializedName("expiration_date")
    private String expirationDate;

    public String getExpirationDate() {
        return expirationDate;
    }
    public String getLabel() {
        return label;
    }
    public String getName() {
        return name;
    }
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setName(String name) {
        this.name = name;
    }
}
