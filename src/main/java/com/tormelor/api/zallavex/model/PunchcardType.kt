/*
 * Describes a punchcard type as Gson decodes it, with each @SerializedName binding a snake_case
 * JSON key to a nullable property, so a key absent from the JSON leaves its property null.
 */
package com.tormelor.api.zallavex.model

import com.google.gson.annotations.SerializedName

/**
 * Rewards decode into PunchReward objects, while the untyped punches list keeps Gson's generic
 * values such as maps, strings and doubles.
 */
data class PunchcardType(
    @SerializedName("created")
    val created: String?,
    @SerializedName("expiration_type")
    val expirationType: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("published_at")
    val publishedAt: String?,
    @SerializedName("punches")
    val punches: List<Any?>?,
    @SerializedName("respondable")
    val respondable: Boolean?,
    @SerializedName("rewards")
    val rewards: List<PunchReward>?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("expiration_date")
    val expirationDate: String?,
)
