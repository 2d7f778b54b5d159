/*
 * Holds details about a redeemed reward as Gson maps them from JSON: barcode, barcode standard,
 * coupon code and three redemption or shipping settings. It does not extend BaseData, and every
 * field is a String with plain accessors.
 */
package com.solvarix.rewards.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A collection with information about the redeemed rewards
 */

public class Properties {
    @SerializedName("barcode")
    @Expose
    private String barcode;

    /**
     * Shares the barcode and barcode_std keys with Coupon, while its code lives under coupon_code
     * instead of code.
     */
    @SerializedName("barcode_std")
    @Expose
    private String barcodeStandard;

    @SerializedName("coupon_code")
    @Expose
    private String couponCode;

    /**
     * These three settings are Strings rather than booleans, so whatever text the JSON holds is
     * stored as is and callers must interpret it themselves; a missing key leaves null rather than
     * false.
     */
    @SerializedName("in_store_redemption")
    @Expose
    private String inStoreRedemption;

    @SerializedName("require_shipping_address")
    @Expose
    private String requireShippingAddress;

    @SerializedName("verify_shipping_address")
    @Expose
    private String verifyShippingAddress;

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeStandard() {
        return barcodeStandard;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getInStoreRedemption() {
        return inStoreRedemption;
    }

    public String getRequireShippingAddress() {
        return requireShippingAddress;
    }

    public String getVerifyShippingAddress() {
        return verifyShippingAddress;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeStandard(String barcodeStandard) {
        this.barcodeStandard = barcodeStandard;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setInStoreRedemption(String inStoreRedemption) {
        this.inStoreRedemption = inStoreRedemption;
    }

    public void setRequireShippingAddress(String requireShippingAddress) {
        this.requireShippingAddress = requireShippingAddress;
    }

    public void setVerifyShippingAddress(String verifyShippingAddress) {
        this.verifyShippingAddress = verifyShippingAddress;
    }
}
