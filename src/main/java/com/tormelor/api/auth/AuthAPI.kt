/*
 * Retrofit interface for the auth endpoints, all sent as form-encoded POSTs. Three calls hit the
 * same token endpoint and differ only in grant type and credential fields. The fourth asks the MFA
 * challenge endpoint for a code. Password and MFA sign-in return a single AuthToken, while refresh
 * returns a Flowable.
 */
package com.tormelor.api.auth

import com.tormelor.api.auth.model.AuthOtpChallenge
import com.tormelor.api.auth.model.AuthToken
import com.tormelor.api.common.network.BaseAPI
import io.reactivex.Flowable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface AuthAPI : BaseAPI {

    @FormUrlEncoded
    @POST("/oauth/token")
    fun signInWithEmail(@Field("client_id") clientId: String, @Field("client_secret") clientSecret: String,
                        @Field("grant_type") grantType: String, @Field("email") username: String,
                        @Field("password") password: String): Single<AuthToken>

    @FormUrlEncoded
    @POST("/oauth/token")
    fun signInWithMFA(@Field("client_id") clientId: String, @Field("client_secret") clientSecret: String,
                      @Field("grant_type") grantType: String, @Field("mfa_token") mfaToken: String,
                      @Field("otp") otp: String): Single<AuthToken>

    /**
     * Unlike the token calls, this sends no client id or secret, only the channel and mfa token.
     */
    @FormUrlEncoded
    @POST("/mfa/challenge")
    fun sendMfaChallenge(@Field("channel") channel: String,
                         @Field("mfa_token") mfaToken: String): Single<AuthOtpChallenge>

    /**
     * The refresh token is sent under the "refresh_token" grant type.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    fun refreshToken(@Field("client_id") clientId: String, @Field("client_secret") clientSecret: String,
                     @Field("grant_type") grantType: String, @Field("refresh_token") refreshToken: String): Flowable<AuthToken>
}
