/*
 * Request body for building a basket from an earlier order. The order can be given by "id", by
 * "orderref", or both, next to an "ignoreunavailableproducts" flag. Unset values stay null and are
 * omitted by Gson's default.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateBasketFromOrderPost {
    @Expose
    private String id;
    @Expose
    @SerializedName("ignoreunavailableproducts")
    private Boolean ignoreUnavailableProducts;
    @Expose
    @SerializedName("orderref")
    private String orderRef;

    public String getId() {
        return id;
    }

    public Boolean getIgnoreUnavailableProducts() {
        return ignoreUnavailableProducts;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public void setId(String id) { this.id = id; }

    public void setIgnoreUnavailableProducts(Boolean ignoreUnavailableProducts) {
        this.ignoreUnavailableProducts = ignoreUnavailableProducts;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }
}
