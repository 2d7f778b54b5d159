/*
 * Request body for building a basket from a saved favorite. It sends the favorite's id under
 * "faveid" and a flag under "ignoreunavailableproducts".
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class CreateBasketFromFavoritePost {
    @Expose
    @SerializedName("faveid")
    private BigInteger faveId;
    /**
     * Boolean, so the flag can be true, false, or null. A null flag is left out of the JSON.
     */
    @Expose
    @SerializedName("ignoreunavailableproducts")
    private Boolean ignoreUnavailableProducts;

    public BigInteger getFaveId() {
        return faveId;
    }

    public Boolean getIgnoreUnavailableProducts() {
        return ignoreUnavailableProducts;
    }

    public void setFaveId(BigInteger faveId) {
        this.faveId = faveId;
    }

    public void setIgnoreUnavailableProducts(Boolean ignoreUnavailableProducts) {
        this.ignoreUnavailableProducts = ignoreUnavailableProducts;
    }
}
