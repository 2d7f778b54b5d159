/*
 * Holds the outcome of a challenge response as read from JSON: a prize id, a respondable flag, the
 * nested ChallengeResponse, a message and a loosely typed secondary prize. It extends BaseData.
 */
package com.solvarix.challenges.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response extends BaseData {

    /**
     * challengePrizeId and challengeRespondable are primitives, so missing keys give 0 and false.
     */
    @SerializedName("challenge_prize_id")
    @Expose
    private int challengePrizeId;
    @SerializedName("challenge_respondable")
    @Expose
    private boolean challengeRespondable;
    @SerializedName("challenge_response")
    @Expose
    private ChallengeResponse challengeResponse;
    @SerializedName("response_message")
    @Expose
    private String responseMessage;
    /**
     * Kept as a raw Gson JsonObject under the secondary_prize key, while the Java name says
     * reward, so search for the JSON key when tracing it. Callers read members from the tree
     * themselves.
     */
    @SerializedName("secondary_prize")
    @Expose
    private JsonObject secondaryReward;

    public int getChallengePrizeId() {
        return challengePrizeId;
    }

    public ChallengeResponse getChallengeResponse() {
        return challengeResponse;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public JsonObject getSecondaryReward() {
        return secondaryReward;
    }

    public boolean isChallengeRespondable() {
        return challengeRespondable;
    }

    public void setChallengePrizeId(int challengePrizeId) {
        this.challengePrizeId = challengePrizeId;
    }

    public void setChallengeRespondable(boolean challengeRespondable) {
        this.challengeRespondable = challengeRespondable;
    }

    public void setChallengeResponse(ChallengeResponse challengeResponse) {
        this.challengeResponse = challengeResponse;
    }


    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;

    }

    public void setSecondaryReward(JsonObject secondaryReward) {
        this.secondaryReward = secondaryReward;
    }

}
