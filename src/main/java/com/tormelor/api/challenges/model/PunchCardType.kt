/*
 * Describes the kind of a punch card, read by Gson from the object nested under a card's
 * punchcard_type key.
 */
package com.tormelor.api.challenges.model

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so a PunchCardType() built with no arguments carries no data.
 */
data class PunchCardType(
    @field:SerializedName("id")
    var id: Int? = null,

    @field:SerializedName("created")
    var created: String? = null,

    @field:SerializedName("published_at")
    var publishedAt: String? = null,

    @field:SerializedName("status")
    var status: String? = null,

    @field:SerializedName("expiration_type")
    var expirationType: String? = null,

    @field:SerializedName("respondable")
    var respondable: Boolean? = null
)
