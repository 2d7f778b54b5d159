/*
 * Holds one page of activity results, decoded by Gson from the named JSON keys, with optional
 * period bounds and totals for the whole result set.
 */
package com.tormelor.api.activity.model

import com.google.gson.annotations.SerializedName

data class CheetahActivities(
        @SerializedName("activities")
        val activities: List<CheetahActivity>,
        @SerializedName("period_end")
        val periodEnd: String?,
        @SerializedName("period_start")
        val periodStart: String?,
        @SerializedName("total_entries")
        val totalEntries: Int,
        @SerializedName("total_pages")
        val totalPages: Int
)
