package com.tormelor.api.places.models

import com.google.gson.annotations.SerializedName

/**
 * One place of the /api/places list; extraInfo holds the pickup texts shown after a check-in.
 */
data class CheetahPlace(
        @SerializedName("id") val id: Int,
        @SerializedName("label") val label: String?,
        @SerializedName("extra_info") val extraInfo: ExtraInfo,
        @SerializedName("links") val links: Links?,
        @SerializedName("operating_hours_detailed") val operatingHoursDetailed: List<OperatingHoursDetailed>?
)
