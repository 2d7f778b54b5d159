/*
 * Maps one member attribute JSON entry, with its current and previous value.
 */
package com.tormelor.api.profile.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so absent keys stay null.
 */
data class MemberAttr(
        @SerializedName("sl_attribute")
        val attribute: String? = null,
        @SerializedName("sl_attribute_value")
        val value: String? = null,
        @SerializedName("sl_prev_value")
        val previousValue: String? = null
)
