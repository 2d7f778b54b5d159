/*
 * Holds the single vendor id, sent under the JSON key "vendorid", as the Gson body of a basket
 * transfer request. A null id is left out under Gson's default handling.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class BasketTransferPost {
    @Expose
    @SerializedName("vendorid")
    private BigInteger vendorId;

    public BigInteger getVendorId() {
        return vendorId;
    }

    public void setVendorId(BigInteger vendorId) {
        this.vendorId = vendorId;
    }
}
