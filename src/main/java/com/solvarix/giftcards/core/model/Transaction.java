/*
 * One gift card transaction: its TransactionType, amount and creation time as read from JSON.
 */
package com.solvarix.giftcards.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvarix.corekit.models.data.BaseData;

/**
 * One transaction of a gift card.
 */
public class Transaction extends BaseData {
    @Expose
    private TransactionType type;

    @Expose
    private double amount;

    /**
     * Kept as the raw created_at string; nothing here parses it into a Date, unlike the sent_date
     * of Message.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public TransactionType getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
