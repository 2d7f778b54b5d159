/*
 * Read-only fee entry parsed by Gson: a description and a boxed amount that is null when the JSON
 * omits it.
 */
package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;

/**
 * A fee charged on a basket.
 */
public class BasketFee {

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
