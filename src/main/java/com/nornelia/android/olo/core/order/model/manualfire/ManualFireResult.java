/*
 * Holds the outcome of a manual fire request, read by Gson from the keys of the same names: a
 * message, the order's status and a success flag.
 */
package com.nornelia.android.olo.core.order.model.manualfire;

import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.google.gson.annotations.Expose;

public class ManualFireResult {

    @Expose private String message;
    @Expose private OrderStatus order;
    /**
     * Boxed Boolean, so an absent key leaves null; unboxing it without a check throws
     * NullPointerException.
     */
    @Expose private Boolean success;

    public String getMessage() {
        return message;
    }
    public OrderStatus getOrder() {
        return order;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public void setOrder(OrderStatus order) {
        this.order = order;
    }
    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
