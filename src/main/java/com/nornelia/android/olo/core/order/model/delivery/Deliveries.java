package com.nornelia.android.olo.core.order.model.delivery;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The dispatch status of an order (orders/{order_guid}/deliverystatus).
 */
public class Deliveries {

    @Expose
    private List<Delivery> deliveries;
}
