/*
 * Wraps the JSON key vendors so Gson can read the object holding the vendor list; the list is null
 * when the key is absent.
 */
package com.nornelia.android.olo.core.basket.model.loyalty;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LoyaltyVendors {

    @Expose
    private List<LoyaltyVendor> vendors;

    public List<LoyaltyVendor> getVendors() {
        return vendors;
    }

    public void setVendors(List<LoyaltyVendor> vendors) {
        this.vendors = vendors;
    }
}
