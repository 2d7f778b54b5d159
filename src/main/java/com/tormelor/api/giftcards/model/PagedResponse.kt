/*
 * One page of gift cards, read by Gson from the giftcards key, with the total_pages and
 * total_entries counts.
 */
package com.tormelor.api.giftcards.model

import com.google.gson.annotations.SerializedName

data class PagedResponse(
    @SerializedName("total_pages")
    val totalPages: Int,
    @SerializedName("total_entries")
    val totalEntries: Int,
    @SerializedName("giftcards")
    val giftCards: List<CheetahGiftCard>
)
