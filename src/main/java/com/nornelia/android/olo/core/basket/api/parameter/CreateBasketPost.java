/*
 * Request body for creating a basket. It pairs an auth token ("authtoken") with the vendor id
 * ("vendorid"), and either may be left null and omitted.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class CreateBasketPost {
    @Expose
    @SerializedName("authtoken")
    private String authToken;
    @Expose
    @SerializedName("vendorid")
    private BigInteger vendorId;

    public String getAuthToken() {
        return authToken;
    }

    public BigInteger getVendorId() {
        return vendorId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setVendorId(BigInteger vendorId) {
        this.vendorId = vendorId;
    }
}
