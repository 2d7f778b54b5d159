/*
 * Maps a punchcard reward entry from JSON. Every property is nullable, so missing keys decode as
 * null.
 */
package com.tormelor.api.zallavex.model

import com.google.gson.annotations.SerializedName

/**
 * prizeIntegrationId is typed Any?, so Gson yields whatever JSON type arrives, with numbers as
 * Double and objects as maps. metricAmount stays a string.
 */
data class PunchReward(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("metric_amount")
    val metricAmount: String?,
    @SerializedName("metric_name")
    val metricName: String?,
    @SerializedName("prize_description")
    val prizeDescription: String?,
    @SerializedName("prize_id")
    val prizeId: Int?,
    @SerializedName("prize_integration_id")
    val prizeIntegrationId: Any?,
    @SerializedName("prize_name")
    val prizeName: String?,
    @SerializedName("prize_type")
    val prizeType: String?,
    @SerializedName("punches")
    val punches: Int?,
    @SerializedName("upgrade_tier")
    val upgradeTier: Boolean?
)
