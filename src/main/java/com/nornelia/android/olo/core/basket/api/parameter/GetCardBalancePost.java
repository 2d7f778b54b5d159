/*
 * Request body for a card balance lookup: callers fill in the card number and pin through the
 * setters before Gson writes it.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of baskets/{basket_id}/billingschemes/{billing_scheme_id}/retrievebalance.
 */
public class GetCardBalancePost {

    /**
     * Written under the JSON key cardnumber.
     */
    @Expose
    @SerializedName("cardnumber")
    private String cardNumber;

    @Expose
    private String pin;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
