/*
 * A page of all badges with paging totals; BadgeService reads descriptions from its badges list.
 */
package com.tormelor.api.badges.model

import com.google.gson.annotations.SerializedName

internal data class AllBadges(
        @SerializedName("total_pages") val totalPages: Int,
        @SerializedName("total_entries") val totalEntries: Int,
        @SerializedName("badges") val badges: List<AllBadge>
)
