/*
 * Gson-mapped result of answering a challenge, pairing the respondable flag with the recorded
 * response.
 */
package com.tormelor.api.challenges.model

import com.google.gson.annotations.SerializedName

data class CheetahChallengeSuccess(
    @SerializedName("challenge_respondable")
    val challengeRespondable: Boolean,
    @SerializedName("challenge_response")
    val challengeResponse: ChallengeResponse
)
