/*
 * Holds the single badge returned by the per-id endpoint.
 */
package com.tormelor.api.badges.model

import com.google.gson.annotations.SerializedName

internal data class BadgeDetail(
    @SerializedName("badge") val badge: Badge
)
