/*
 * Describes one loyalty scheme as Gson reads it: id, name, label, provider, a balance-check flag
 * and a nested LoyaltyMembership. The membership stays null when the JSON has none, so callers
 * must check it before reading its balance or rewards. canCheckBalance is the only renamed key,
 * read from cancheckbalance.
 */
package com.nornelia.android.olo.core.basket.model.loyalty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class LoyaltyScheme {

    /**
     * Boxed, so null when absent; unboxing null in a condition throws NullPointerException.
     */
    @Expose
    @SerializedName("cancheckbalance")
    private Boolean canCheckBalance;

    @Expose
    private BigInteger id;

    @Expose
    private String label;

    @Expose
    private LoyaltyMembership membership;

    @Expose
    private String name;

    @Expose
    private String provider;

    public Boolean getCanCheckBalance() {
        return canCheckBalance;
    }

    public BigInteger getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public LoyaltyMembership getMembership() {
        return membership;
    }

    public String getName() {
        return name;
    }

    public String getProvider() {
        return provider;
    }

    public void setCanCheckBalance(Boolean canCheckBalance) {
        this.canCheckBalance = canCheckBalance;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMembership(LoyaltyMembership membership) {
        this.membership = membership;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
