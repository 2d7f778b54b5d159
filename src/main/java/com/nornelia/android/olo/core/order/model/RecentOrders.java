package com.nornelia.android.olo.core.order.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The user's recent orders (users/{auth_token}/recentorders), newest first.
 */
public class RecentOrders {

    @Expose
    private List<OrderStatus> orders;

    public List<OrderStatus> getOrders() {
        return orders;
    }
}
