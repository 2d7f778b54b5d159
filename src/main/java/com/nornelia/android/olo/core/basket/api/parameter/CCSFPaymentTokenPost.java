/*
 * Checkout request body with one field, the user's auth token, written under the JSON key
 * authtoken.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of baskets/{basket_id}/checkout.
 */
public class CCSFPaymentTokenPost {

    @Expose
    @SerializedName("authtoken")
    private String authToken;
}
