/*
 * One delivery fee rule parsed from JSON, made up of an amount, a fee type and a subtotal minimum,
 * all of which are nullable boxed or reference values.
 */
package com.nornelia.android.olo.core.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryFeeTier {

    @Expose
    private Double amount;

    @Expose
    @SerializedName("feetype")
    private String feeType;

    @Expose
    @SerializedName("subtotalminimum")
    private Double subtotalMinimum;

    public Double getAmount() {
        return amount;
    }

    @FeeType
    public String getFeeType() {
        return feeType;
    }

    public Double getSubtotalMinimum() {
        return subtotalMinimum;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setFeeType(@FeeType String feeType) {
        this.feeType = feeType;
    }

    public void setSubtotalMinimum(Double subtotalMinimum) {
        this.subtotalMinimum = subtotalMinimum;
    }

}
