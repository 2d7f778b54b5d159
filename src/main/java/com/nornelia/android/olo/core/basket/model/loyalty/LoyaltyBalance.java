package com.nornelia.android.olo.core.basket.model.loyalty;

import com.google.gson.annotations.Expose;

/**
 * The balance of a loyalty membership.
 */
public class LoyaltyBalance {

    @Expose
    private Double quantity;

    @Expose
    private String unit;
}
