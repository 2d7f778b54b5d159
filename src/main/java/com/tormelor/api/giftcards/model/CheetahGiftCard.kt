/*
 * Gson model of one gift card as the gift card endpoints return it. Each @SerializedName maps a
 * snake_case JSON key to its property.
 */
package com.tormelor.api.giftcards.model

import com.google.gson.annotations.SerializedName

/**
 * Balance, reloadAmount and reloadThreshold arrive as strings, not numbers, so callers must parse
 * them. Keys that may be absent are declared nullable. Pin defaults to null.
 */
data class CheetahGiftCard(
    @SerializedName("active")
    val active: Boolean,
    @SerializedName("auto_reload")
    val autoReload: Boolean,
    @SerializedName("balance")
    val balance: String,
    @SerializedName("card_number")
    val cardNumber: String,
    @SerializedName("class")
    val gcClass: GiftCardClass,
    @SerializedName("clipped")
    val clipped: Boolean,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("reload_amount")
    val reloadAmount: String,
    @SerializedName("reload_description")
    val reloadDescription: String?,
    @SerializedName("reload_threshold")
    val reloadThreshold: String,
    @SerializedName("usage_end_date")
    val usageEndDate: String?,
    @SerializedName("usage_schedule")
    val usageSchedule: String?,
    @SerializedName("usage_start_date")
    val usageStartDate: String?,
    @SerializedName("pin")
    val pin: String? = null
)
