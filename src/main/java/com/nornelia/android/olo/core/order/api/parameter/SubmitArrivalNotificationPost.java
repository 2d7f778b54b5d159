/*
 * Arrival notification body holding one message string for the order.
 */
package com.nornelia.android.olo.core.order.api.parameter;

import com.google.gson.annotations.Expose;

/**
 * Request body of orders/{order_guid}/arrival.
 */
public class SubmitArrivalNotificationPost {

    @Expose
    private String message;
}
