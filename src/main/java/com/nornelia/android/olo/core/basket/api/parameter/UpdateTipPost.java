/*
 * Tip update body holding one amount, a boxed Double that stays null until setAmount is called.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;

/**
 * Request body of PUT baskets/{basket_id}/tip.
 */
public class UpdateTipPost {

    @Expose
    private Double amount;

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
