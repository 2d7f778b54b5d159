package com.nornelia.android.olo.core.order.model;

import com.google.gson.annotations.Expose;

/**
 * A fee charged on a submitted order.
 */
public class OrderFee {

    @Expose
    private String description;

    @Expose
    private Double amount;

    public String getDescription() {
        return description;
    }

    public Double getAmount() {
        return amount;
    }
}
