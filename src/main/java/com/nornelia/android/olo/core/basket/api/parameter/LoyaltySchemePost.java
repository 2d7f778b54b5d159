/*
 * Request body for a loyalty scheme call. It names the scheme by "schemeid" and the member by the
 * membership number, carries an auth token, and has two Boolean flags that ask for the balance and
 * the rewards.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class LoyaltySchemePost {
    @Expose
    @SerializedName("authtoken")
    private String authToken;
    /**
     * Boolean, so each check flag can be true, false, or null. A null flag is omitted from the
     * JSON.
     */
    @Expose
    @SerializedName("checkbalance")
    private Boolean checkBalance;
    @Expose
    @SerializedName("checkrewards")
    private Boolean checkRewards;
    @Expose
    @SerializedName("memebershipnumber")
    private String membershipNumber;
    @Expose
    @SerializedName("schemeid")
    private BigInteger schemeId;

    public String getAuthToken() {
        return authToken;
    }

    public Boolean getCheckBalance() {
        return checkBalance;
    }

    public Boolean getCheckRewards() {
        return checkRewards;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public BigInteger getSchemeId() {
        return schemeId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCheckBalance(Boolean checkBalance) {
        this.checkBalance = checkBalance;
    }

    public void setCheckRewards(Boolean checkRewards) {
        this.checkRewards = checkRewards;
    }

    public void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public void setSchemeId(BigInteger schemeId) {
        this.schemeId = schemeId;
    }
}
