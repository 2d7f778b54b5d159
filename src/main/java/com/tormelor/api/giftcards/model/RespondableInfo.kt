/*
 * Gson-mapped code, message and boolean value nested under a gift card's respondable_info key.
 */
package com.tormelor.api.giftcards.model

import com.google.gson.annotations.SerializedName

data class RespondableInfo(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("value")
    val value: Boolean
)
