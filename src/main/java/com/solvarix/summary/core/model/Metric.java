/*
 * Gson model for one metric's values over several periods, plus a label, a balance and a redeemed
 * total; Summary keeps these in a map keyed by string.
 */
package com.solvarix.summary.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Metric {
    /**
     * today, mtd, ytd and label carry no SerializedName, so their JSON keys equal the field names.
     */
    @Expose
    private double today;
    @Expose
    private double mtd;
    @Expose
    private double ytd;
    @Expose
    private String label;
    /**
     * Keys with underscores such as last_12mo and life_time are mapped to camel-case fields by
     * SerializedName.
     */
    @Expose
    @SerializedName("last_12mo")
    private double last12mo;
    @Expose
    @SerializedName("life_time")
    private double lifeTime;
    @Expose
    @SerializedName("redeem_total")
    private double redeemTotal;
    @Expose
    @SerializedName("last_30d")
    private double last30d;
    /**
     * All numbers are double; a key missing from the JSON leaves the field at 0.0, which reads the
     * same as a real zero.
     */
    @Expose
    private double balance;

    public double getLast30d() {
        return last30d;
    }

    public double getBalance() {
        return balance;
    }

    public double getMtd() {
        return mtd;
    }

    public double getLast12mo() {
        return last12mo;
    }

    public double getLifeTime() {
        return lifeTime;
    }

    public double getRedeemTotal() {
        return redeemTotal;
    }

    public double getToday() {
        return today;
    }

    public double getYtd() {
        return ytd;
    }

    public String getLabel() {
        return label;
    }

    public void setLast30d(double last30d) {
        this.last30d = last30d;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setMtd(double mtd) {
        this.mtd = mtd;
    }

    public void setLast12mo(double last12mo) {
        this.last12mo = last12mo;
    }

    public void setLifeTime(double lifeTime) {
        this.lifeTime = lifeTime;
    }

    public void setRedeemTotal(double redeemTotal) {
        this.redeemTotal = redeemTotal;
    }

    public void setToday(double today) {
        this.today = today;
    }

    public void setYtd(double ytd) {
        this.ytd = ytd;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
