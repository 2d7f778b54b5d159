/*
 * Body of the card number validation call, holding only the card number.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of billingschemes/{billing_scheme_id}/binvalidation.
 */
public class PinValidationPost {

    /**
     * Sent under the JSON key cardnumber.
     */
    @Expose
    @SerializedName("cardnumber")
    private String cardNumber;
}
