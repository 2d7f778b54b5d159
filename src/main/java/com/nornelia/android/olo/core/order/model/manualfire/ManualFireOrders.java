/*
 * Wraps the JSON "orders" array as a list of ManualFireOrder; the list stays null when the key is
 * absent.
 */
package com.nornelia.android.olo.core.order.model.manualfire;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ManualFireOrders {

    @Expose private List<ManualFireOrder> orders;

    public List<ManualFireOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<ManualFireOrder> orders) {
        this.orders = orders;
    }
}
