/*
 * Carries one order's id, placement time and vendor name as Gson reads them from JSON; a plain
 * data holder with no logic.
 */
package com.nornelia.android.olo.core.order.model.manualfire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManualFireOrder {

    @Expose private String id;
    /**
     * The time stays a raw string and is never parsed here, so any caller needing a date must
     * parse it and handle null.
     */
    @SerializedName("timeplaced")
    @Expose private String timePlaced;
    @SerializedName("vendorname") @Expose
    private String vendorName;

    public String getId() {
        return id;
    }
    public String getTimePlaced() {
        return timePlaced;
    }
    public String getVendorName() {
        return vendorName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimePlaced(String timePlaced) {
        this.timePlaced = timePlaced;
    }
    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
