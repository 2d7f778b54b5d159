/*
 * Holds the reply data tied to a redemption as Gson maps it from JSON: an optional certificate,
 * coupon and reward response, a message, a respondable flag, respondable info and an unparsed
 * embedded fragment. Redemption extends it, so each field here is also read into every redemption
 * whose JSON has that key.
 */
package com.solvarix.rewards.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A collection with the data model of a response related with a redemption
 */

public class Response extends BaseData {

    /**
     * Each nested object stays null unless its key is present, so callers should check before
     * reading a certificate or coupon.
     */
    @SerializedName("certificate")
    @Expose
    private Certificate certificate;

    @SerializedName("coupon")
    @Expose
    private Coupon coupon;

    @SerializedName("reward_response")
    @Expose
    private RewardResponse rewardResponse;

    @SerializedName("response_message")
    @Expose
    private String responseMessage;

    /**
     * A missing reward_respondable key reads as false, so absence and an explicit false look the
     * same to callers.
     */
    @SerializedName("reward_respondable")
    @Expose
    private boolean rewardRespondable;

    /**
     * Kept as a raw JsonElement tree; the getter returns it uncopied, and callers must check its
     * kind before reading it.
     */
    @SerializedName("embedded")
    @Expose
    private JsonElement embedded;

    @SerializedName("respondable_info")
    @Expose
    private RespondableInfo respondableInfo;

    public Certificate getCertificate() {
        return certificate;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public JsonElement getEmbedded() {
        return embedded;
    }

    public RespondableInfo getRespondableInfo() {
        return respondableInfo;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public RewardResponse getRewardResponse() {
        return rewardResponse;
    }

    public boolean isRewardRespondable() {
        return rewardRespondable;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setEmbedded(JsonElement embedded) {
        this.embedded = embedded;
    }

    public void setRespondableInfo(RespondableInfo respondableInfo) {
        this.respondableInfo = respondableInfo;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setRewardRespondable(boolean rewardRespondable) {
        this.rewardRespondable = rewardRespondable;
    }

    public void setRewardResponse(RewardResponse rewardResponse) {
        this.rewardResponse = rewardResponse;
    }
}
