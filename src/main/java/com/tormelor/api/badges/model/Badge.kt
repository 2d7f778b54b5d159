/*
 * Gson model of a badge, copied with a new description during enrichment and mapped into stored
 * activity rows.
 */
package com.tormelor.api.badges.model

import com.google.gson.annotations.SerializedName

internal data class Badge(
        @SerializedName(value = "badge_type", alternate = ["type"]) val badgeType: String,
        @SerializedName("earned") val earned: Boolean,
        @SerializedName("id") val id: Int,
        @SerializedName("label") val label: String,
        @SerializedName("name") val name: String,
        @SerializedName("level") val level: BadgeLevel?,
        @SerializedName("image_url") val imageUrl: String,
        @SerializedName("granted_at") val grantedAt: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("expired") val expired: Boolean,
)
