/*
 * Gson maps the optional pickup heading and body text, and either may be null.
 */
package com.tormelor.api.places.models

import com.google.gson.annotations.SerializedName

data class ExtraInfo(
        @SerializedName("pickup_heading") val pickupHeading: String?,
        @SerializedName("pickup_body") val pickupBody: String?
)
