/*
 * Records one purchase tied to a punchcard, mapped by Gson from JSON, with purchase_date read from
 * its snake_case key. PunchcardInstance holds a list of these in transactions.
 */
package com.solvarix.zallavex.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Transaction extends BaseData {

    /**
     * amount and punches are primitive ints, so each one is 0 when its key is missing.
     */
    @Expose
    private int amount;
    @Expose
    private int punches;
    @Expose
    @SerializedName("purchase_date")
    private Date purchaseDate;

    /**
     * 
     * @return
     *     The amount
     */
    public int getAmount() {
        return amount;
    }

    /**
     * 
     * @return
     *     The punches
     */
    public int getPunches() {
        return punches;
    }

    /**
     * 
     * @return
     *     The purchaseDate
     */
    public Date getPurchaseDate() {
        // Returns null when purchase_date is missing, since the field has no default value.
        return purchaseDate;
    }

    /**
     * 
     * @param amount
     *     The amount
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * 
     * @param punches
     *     The punches
     */
    public void setPunches(int punches) {
        this.punches = punches;
    }

    /**
     * 
     * @param purchaseDate
     *     The purchaseDate
     */
    public void setPurchaseDate(Date purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

}
