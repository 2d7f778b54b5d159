/*
 * Holds one opening span, keeping the open and close times as raw JSON strings.
 */
package com.tormelor.api.places.models

import com.google.gson.annotations.SerializedName

data class Hour(
        @SerializedName("close") val close: String,
        @SerializedName("open") val open: String
)
