/*
 * Token response returned for the password, MFA and refresh grants, mapped from snake_case JSON
 * keys; createdAt and expiresIn are plain Ints, and settings nests an AuthSettings.
 */
package com.tormelor.api.auth.model

import com.google.gson.annotations.SerializedName

data class AuthToken(@SerializedName("access_token") val accessToken: String,
                     @SerializedName("created_at") val createdAt: Int,
                     @SerializedName("expires_in") val expiresIn: Int,
                     @SerializedName("refresh_token") val refreshToken: String,
                     @SerializedName("settings") val settings: AuthSettings,
                     @SerializedName("token_type") val tokenType: String)
