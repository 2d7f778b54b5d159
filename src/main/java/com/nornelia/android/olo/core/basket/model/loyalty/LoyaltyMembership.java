/*
 * Holds one loyalty membership as Gson reads it: id, description, membership number, a balance
 * object and its rewards. Fields not renamed with @SerializedName map to JSON keys of the same
 * name, and missing keys leave nulls. The rewards getter returns the stored list itself, so edits
 * by callers change this object.
 */
package com.nornelia.android.olo.core.basket.model.loyalty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

public class LoyaltyMembership {

    @Expose
    private LoyaltyBalance balance;

    @Expose
    private String description;

    @Expose
    private BigInteger id;

    /**
     * A String field keeps the JSON text as given, including any leading zeros, with no numeric
     * parsing.
     */
    @Expose
    @SerializedName("membershipnumber")
    private String membershipNumber;

    @Expose
    private List<LoyaltyReward> rewards;

    public LoyaltyBalance getBalance() {
        return balance;
    }

    public String getDescription() {
        return description;
    }

    public BigInteger getId() {
        return id;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public List<LoyaltyReward> getRewards() {
        return rewards;
    }

    public void setBalance(LoyaltyBalance balance) {
        this.balance = balance;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public void setRewards(List<LoyaltyReward> rewards) {
        this.rewards = rewards;
    }
}
