/*
 * Sign-in outcome: either a token, or an MFA flag with channels and token.
 */
package com.tormelor.api.auth.model

data class AuthResult(val token: AuthToken?, val mfaRequired: Boolean = false, val mfaChannels: List<String> = emptyList(), val mfaToken: String = "")
