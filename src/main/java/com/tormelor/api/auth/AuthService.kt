/*
 * Calls AuthAPI on the io scheduler, filling in the client id and secret from CheetahAPI, or an
 * empty string when either is null, plus each call's grant type. Password and MFA sign-in turn a
 * returned token into an AuthResult with mfaRequired false. When password sign-in fails with a 403
 * whose body names an MFA requirement, it returns an AuthResult instead. That result carries the
 * mfa token and channels, the values sendMfaChallenge and mfaValidate take.
 */
package com.tormelor.api.auth

import com.tormelor.api.CheetahAPI
import com.tormelor.api.auth.model.AuthError
import com.tormelor.api.auth.model.AuthOtpChallenge
import com.tormelor.api.auth.model.AuthResult
import com.tormelor.api.auth.model.AuthToken
import com.tormelor.api.common.network.BaseService
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

internal object AuthService : BaseService<AuthAPI>() {

    override val authorizedService: Boolean
        get() = false

    init {
        // Runs on first access to the object, so api is set before any method below uses it.
        api = retrofit.create(AuthAPI::class.java)
    }

    fun mfaValidate(otp: String, mfaToken: String): Single<AuthResult> {
        // The "mfa_otp" grant trades the mfa token and the user's one-time code for a token.
        return api.signInWithMFA(CheetahAPI.appId ?: "", CheetahAPI.secretKey ?: "", "mfa_otp", mfaToken, otp)
                .subscribeOn(Schedulers.io())
                .map { AuthResult(it, false, emptyList()) }
    }

    fun refreshToken(refreshToken: String): Flowable<AuthToken> {
        return api.refreshToken(CheetahAPI.appId ?: "", CheetahAPI.secretKey ?: "",
                "refresh_token", refreshToken).subscribeOn(Schedulers.io())
    }

    fun sendMfaChallenge(mfaToken: String, channel: String): Single<AuthOtpChallenge> {
        // The arguments are passed in the reverse of this method's own order.
        return api.sendMfaChallenge(channel, mfaToken)
                .subscribeOn(Schedulers.io())
    }

    fun signInWithPassword(email: String, password: String) =
            api.signInWithEmail(CheetahAPI.appId ?: "", CheetahAPI.secretKey ?: "",
                    "password", email, password)
                    .subscribeOn(Schedulers.io())
                    .map { AuthResult(it, false, emptyList()) }
                    .onErrorResumeNext {
                        // A 403 whose error body names an MFA requirement is turned into an MFA result
                        if (it is HttpException && it.code() == 403) {
                            // The error body is read once as a string; a missing body makes Gson
                            // return null, which the safe call below skips.
                            val error = Gson().fromJson<AuthError>(it.response()?.errorBody()?.string(), AuthError::class.java)
                            error?.apply {
                                // For example, name "mfa_required" with channel "sms" gives
                                // AuthResult(null, true, ["sms"], token), while
                                // "mfa_channel_required" passes the whole channels list, empty
                                // when absent; other names fall through.
                                when (name) {
                                    "mfa_required" -> return@onErrorResumeNext Single.just(AuthResult(null, true,
                                            listOf(channel
                                                    ?: ""),
                                            mfaToken
                                                    ?: ""))
                                    "mfa_channel_required" -> return@onErrorResumeNext Single.just(AuthResult(null, true,
                                            channels ?: emptyList(),
                                            mfaToken
                                                    ?: ""))
                                }
                            }
                        }
                        // Non-403 errors, missing bodies and unmatched names are re-emitted
                        // unchanged.
                        return@onErrorResumeNext Single.error(it)
                    }
}
