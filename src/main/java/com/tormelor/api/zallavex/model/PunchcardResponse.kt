/*
 * Maps one punchcard from the API's JSON with Gson, where each snake_case key is bound by
 * @SerializedName to a camelCase property. Every property is nullable, so a key that is absent or
 * null in the JSON leaves that property null instead of failing the parse. Nested objects are
 * parsed into PunchcardType and a list of PunchcardTrx.
 */
package com.tormelor.api.zallavex.model

import com.google.gson.annotations.SerializedName

/**
 * Colors, dates and image links stay the strings the server sends, with no parsing here.
 * currentPunches and requiredPunches arrive as separate numbers and nothing is derived from them,
 * so callers must handle either one being null.
 */
data class PunchcardResponse(
    @SerializedName("action")
    val action: String?,
    @SerializedName("bgcolor")
    val bgcolor: String?,
    @SerializedName("body")
    val body: String?,
    @SerializedName("color")
    val color: String?,
    @SerializedName("current_punches")
    val currentPunches: Int?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("details")
    val details: String?,
    @SerializedName("expiration_date")
    val expirationDate: String?,
    @SerializedName("heading")
    val heading: String?,
    @SerializedName("heading_bgcolor")
    val headingBgcolor: String?,
    @SerializedName("heading_color")
    val headingColor: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("image1_bg")
    val image1Bg: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("label")
    val label: String?,
    @SerializedName("layout_id")
    val layoutId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("original_image_url")
    val originalImageUrl: String?,
    @SerializedName("punchcard_type")
    val punchcardType: PunchcardType?,
    @SerializedName("required_punches")
    val requiredPunches: Int?,
    @SerializedName("start_date")
    val startDate: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("subheading")
    val subheading: String?,
    @SerializedName("subject")
    val subject: String?,
    @SerializedName("thumb_image_url")
    val thumbImageUrl: String?,
    @SerializedName("transactions")
    val transactions: List<PunchcardTrx>?,
)
