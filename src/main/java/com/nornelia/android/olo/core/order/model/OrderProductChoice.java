package com.nornelia.android.olo.core.order.model;

import com.google.gson.annotations.Expose;

/**
 * An option chosen for a product of a submitted order.
 */
public class OrderProductChoice {

    @Expose
    private String name;

    @Expose
    private Integer quantity;

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
