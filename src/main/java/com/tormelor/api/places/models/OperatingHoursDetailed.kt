/*
 * Pairs a day label with its list of Hour opening spans.
 */
package com.tormelor.api.places.models

import com.google.gson.annotations.SerializedName

data class OperatingHoursDetailed(
        @SerializedName("day") val day: String,
        @SerializedName("hours") val hours: List<Hour>
)
