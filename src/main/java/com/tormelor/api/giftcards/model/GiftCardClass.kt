/*
 * Gson-mapped record of a gift card's display text, colors, images and response settings; each
 * JSON key is named by its @SerializedName annotation and mapped to a camel-case Kotlin property.
 */
package com.tormelor.api.giftcards.model

import com.google.gson.annotations.SerializedName

/**
 * Only the three response date and schedule fields are declared nullable, but Gson fills fields by
 * reflection, so a key missing from the JSON can still leave a non-null property null at runtime.
 * The nested respondable_info and sections objects are parsed through their own classes.
 */
data class GiftCardClass(
    @SerializedName("action")
    val action: String,
    @SerializedName("bgcolor")
    val bgcolor: String,
    @SerializedName("body")
    val body: String,
    @SerializedName("color")
    val color: String,
    @SerializedName("details")
    val details: String,
    @SerializedName("heading")
    val heading: String,
    @SerializedName("heading_bgcolor")
    val headingBgcolor: String,
    @SerializedName("heading_color")
    val headingColor: String,
    @SerializedName("image1_bg")
    val image1Bg: String,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("layout_id")
    val layoutId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("original_image_url")
    val originalImageUrl: String,
    @SerializedName("respondable")
    val respondable: Boolean,
    @SerializedName("respondable_info")
    val respondableInfo: RespondableInfo,
    @SerializedName("response_end_date")
    val responseEndDate: String?,
    @SerializedName("response_schedule")
    val responseSchedule: String?,
    @SerializedName("response_start_date")
    val responseStartDate: String?,
    @SerializedName("sections")
    val sections: Sections,
    @SerializedName("subheading")
    val subheading: String,
    @SerializedName("subject")
    val subject: String,
    @SerializedName("thumb_image_url")
    val thumbImageUrl: String,
    @SerializedName("title")
    val title: String
)
