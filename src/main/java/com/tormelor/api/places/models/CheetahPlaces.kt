/*
 * Gson maps one page of places JSON here, along with the total page and entry counts.
 */
package com.tormelor.api.places.models

import com.google.gson.annotations.SerializedName

data class CheetahPlaces(
        @SerializedName("total_pages") val totalPages: Int,
        @SerializedName("total_entries") val totalEntries: Int,
        @SerializedName("places") val places: List<CheetahPlace>
)
