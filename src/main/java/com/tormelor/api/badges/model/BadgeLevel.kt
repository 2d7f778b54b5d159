/*
 * Gson-mapped record for one badge level, reading its earned flag, image URL, label and level
 * number from snake_case JSON keys.
 */
package com.tormelor.api.badges.model

import com.google.gson.annotations.SerializedName

data class BadgeLevel(
    @SerializedName("description")
    val description: String,
    @SerializedName("earned")
    val earned: Boolean,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("level")
    val level: Int,
    @SerializedName("name")
    val name: String
)
