/*
 * Holds an order place's id, label and name, mapped from same-named JSON keys.
 */
package com.tormelor.api.activity.model

import com.google.gson.annotations.SerializedName

data class CheetahOrderPlace(
    @SerializedName("id")
    val id: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("name")
    val name: String
)
