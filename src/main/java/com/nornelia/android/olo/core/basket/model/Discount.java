package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;

/**
 * A discount applied to a basket or an order.
 */
public class Discount {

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
