package com.tormelor.api.zallavex.model

import com.google.gson.annotations.SerializedName

/**
 * Gson can leave zallavex null if the key is absent.
 */
data class PunchCardPage(
        @SerializedName("total_pages")
    val totalPages: Int,

        @SerializedName("total_entries")
    val totalEntries: Int,

        @SerializedName("zallavex")
    val zallavex: List<PunchcardResponse>
)
