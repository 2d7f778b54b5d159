/*
 * Describes one gift card as Gson reads it from JSON. It extends BaseData with the card's balance,
 * number, currency, status flags, auto-reload settings and usage window, and nests its CardClass.
 * The accessors only read or write fields, so no value is derived or checked here.
 */
package com.solvarix.giftcards.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Giftcard extends BaseData {

    /**
     * Kept as the string sent in JSON, so number formatting and currency handling are left to the
     * caller.
     */
    @Expose
    private String balance;
    /**
     * The JSON key is class, a Java keyword, so the field needs a different name and this mapping.
     */
    @SerializedName("class")
    @Expose
    private CardClass cardClass;
    @SerializedName("card_number")
    @Expose
    private String cardNumber;
    /**
     * Primitive flags default to false when their key is missing.
     */
    @Expose
    private boolean active;
    @Expose
    private boolean clipped;
    @Expose
    private String currency;
    @Expose
    private String description;
    @Expose
    private String name;
    /**
     * A double that reads 0.0 when the key is absent, so zero can mean either no value was sent or
     * a real zero amount.
     */
    @SerializedName("reload_amount")
    @Expose
    private double reloadAmount;
    @SerializedName("reload_description")
    @Expose
    private String reloadDescription;
    /**
     * GiftcardsPagerFragment.isAutoReloadEnabled reads this flag for the card on the current page
     * and passes it to the manage screen.
     */
    @SerializedName("auto_reload")
    @Expose
    private boolean autoReload;
    @SerializedName("reload_threshold")
    @Expose
    private double reloadThreshold;
    /**
     * Parsed by the Gson instance's configured date handling, like the other Date fields.
     */
    @SerializedName("usage_start_date")
    @Expose
    private Date usageStartDate;
    @SerializedName("usage_end_date")
    @Expose
    private Date usageEndDate;
    @SerializedName("usage_schedule")
    @Expose
    private String usageSchedule;

    public String getBalance() {
        return balance;
    }

    public CardClass getCardClass() {
        return cardClass;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public double getReloadAmount() {
        return reloadAmount;
    }

    public String getReloadDescription() {
        return reloadDescription;
    }

    public double getReloadThreshold() {
        return reloadThreshold;
    }

    public Date getUsageEndDate() {
        return usageEndDate;
    }

    public String getUsageSchedule() {
        return usageSchedule;
    }

    public Date getUsageStartDate() {
        return usageStartDate;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAutoReload() {
        return autoReload;
    }

    public boolean isClipped() {
        return clipped;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAutoReload(boolean autoReload) {
        this.autoReload = autoReload;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCardClass(CardClass cardClass) {
        this.cardClass = cardClass;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReloadAmount(double reloadAmount) {
        this.reloadAmount = reloadAmount;
    }

    public void setReloadDescription(String reloadDescription) {
        this.reloadDescription = reloadDescription;
    }

    public void setReloadThreshold(double reloadThreshold) {
        this.reloadThreshold = reloadThreshold;
    }

    public void setUsageEndDate(Date usageEndDate) {
        this.usageEndDate = usageEndDate;
    }

    public void setUsageSchedule(String usageSchedule) {
        this.usageSchedule = usageSchedule;
    }

    public void setUsageStartDate(Date usageStartDate) {
        this.usageStartDate = usageStartDate;
    }
}
