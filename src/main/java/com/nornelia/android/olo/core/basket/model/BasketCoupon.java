/*
 * Coupon on a basket as Gson reads it: the coupon code, from the JSON key couponcode, and its
 * description, both readable only through getters.
 */
package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The coupon applied to a basket.
 */
public class BasketCoupon {

    @Expose
    @SerializedName("couponcode")
    private String couponCode;

    @Expose
    private String description;

    public String getCouponCode() {
        return couponCode;
    }

    public String getDescription() {
        return description;
    }
}
