/*
 * Result of the delivery coverage check: a candeliver flag plus a message string. canDeliver is a
 * boxed Boolean, so an absent key yields null, and unboxing that throws NullPointerException.
 */
package com.nornelia.android.olo.core.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryCoverageResponse {

    @Expose
    @SerializedName("candeliver")
    private Boolean canDeliver;

    @Expose
    private String message;

    public Boolean getCanDeliver() {
        return canDeliver;
    }

    public String getMessage() {
        return message;
    }

    public void setCanDeliver(Boolean canDeliver) {
        this.canDeliver = canDeliver;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
