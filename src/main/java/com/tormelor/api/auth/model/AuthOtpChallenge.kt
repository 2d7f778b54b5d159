/*
 * Response of the MFA challenge endpoint, with snake_case JSON keys mapped by SerializedName and
 * the expiry kept as a string.
 */
package com.tormelor.api.auth.model

import com.google.gson.annotations.SerializedName

data class AuthOtpChallenge(val challenge: String,
                            @SerializedName("mfa_token") val mfaToken: String,
                            val channel: String,
                            @SerializedName("otp_expiration") val otpExpiration: String)
