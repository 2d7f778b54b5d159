/*
 * Error body of a failed auth call, parsed by Gson; AuthService reads name, channel, channels and
 * mfaToken from it to detect an MFA requirement.
 */
package com.tormelor.api.auth.model

import com.google.gson.annotations.SerializedName

data class AuthError(val code: Int, val name: String, val message: String,
                     @SerializedName("mfa_token") val mfaToken: String? = null,
                     val challenge: String? = null, val channel: String? = null,
                     @SerializedName("otp_expiration") val otpExpiration: String? = null,
                     val channels: List<String>? = null)
