/*
 * Single-field body carrying the chosen delivery mode, written to JSON under the key deliverymode.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Set delivery mode
 */

public class SetDeliveryModePost {

    @SerializedName("deliverymode")
    @Expose
    private String deliverMode;

    public String getDeliverMode() {
        return deliverMode;
    }

    public void setDeliverMode(String deliverMode) {
        this.deliverMode = deliverMode;
    }
}
