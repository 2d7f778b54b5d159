/*
 * Gson-mapped reply to a challenge, holding its numeric id and status string.
 */
package com.tormelor.api.challenges.model

import com.google.gson.annotations.SerializedName

data class ChallengeResponse (
        @SerializedName("id")
        val id: Int,
        @SerializedName("status")
        val status: String
)
