/*
 * Wrapper for the saved address list, read from the deliveryaddresses key of the response.
 */
package com.nornelia.android.olo.core.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's saved delivery addresses (users/{auth_token}/userdeliveryaddresses).
 */
public class DeliveryAddresses {

    @Expose
    @SerializedName("deliveryaddresses")
    private List<DeliveryAddress> deliveryAddresses;

    /**
     * Null if the key is missing from the JSON.
     */
    public List<DeliveryAddress> getDeliveryAddresses() {
        return deliveryAddresses;
    }
}
