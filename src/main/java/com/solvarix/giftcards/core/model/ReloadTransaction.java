/*
 * Holds a reload's status text and amount on top of BaseData.
 */
package com.solvarix.giftcards.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.BaseData;

/**
 * The transaction a gift card reload made.
 */
public class ReloadTransaction extends BaseData {
    @Expose
    private String status;

    /**
     * A primitive double, so a missing amount reads as 0.0, not null.
     */
    @Expose
    private double amount;

    public String getStatus() {
        return status;
    }

    public double getAmount() {
        return amount;
    }
}
