/*
 * Gson-mapped page of a member's badges, with page and entry totals beside the badge list.
 */
package com.tormelor.api.badges.model

import com.google.gson.annotations.SerializedName

internal data class MemberBadges(
    @SerializedName("total_pages")
    val totalPages: Int,
    @SerializedName("total_entries")
    val totalEntries: Int,
    @SerializedName("badges")
    val badges: List<Badge>
)
