/*
 * Checkout response carrying the access token that Gson reads from the JSON key accesstoken.
 */
package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payment token returned by baskets/{basket_id}/checkout.
 */
public class CCSFPaymentToken {

    @Expose
    @SerializedName("accesstoken")
    private String accessToken;
}
