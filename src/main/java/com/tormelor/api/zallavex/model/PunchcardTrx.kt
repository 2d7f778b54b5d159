/*
 * Gson model of one entry in a punchcard's transactions list, with nullable fields for absent
 * keys.
 */
package com.tormelor.api.zallavex.model

import com.google.gson.annotations.SerializedName

/**
 * amount stays the raw string as sent, while punches is an integer count.
 */
data class PunchcardTrx(
    @SerializedName("amount")
    val amount: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("items")
    val items: List<TrxItem>?,
    @SerializedName("punch_names")
    val punchNames: PunchNames?,
    @SerializedName("punches")
    val punches: Int?,
    @SerializedName("purchase_date")
    val purchaseDate: String?,
)
