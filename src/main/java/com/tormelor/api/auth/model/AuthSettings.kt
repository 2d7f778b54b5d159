/*
 * Settings object parsed from the "settings" field of a token response.
 */
package com.tormelor.api.auth.model

import com.google.gson.annotations.SerializedName

data class AuthSettings(@SerializedName("send_location_anonymously") val sendLocationAnonymously: Boolean)
