/*
 * Declares the Retrofit calls behind AuthController: OAuth token requests, password change and
 * reset, sign-up, confirmation resend, device registration and token revocation. Each call is
 * form-encoded, so every FieldMap entry goes in the request body, while QueryMap entries, where
 * present, are appended to the URL.
 */
package com.solvarix.corekit.authentication.core.api;

import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.authentication.core.model.Message;
import com.solvarix.corekit.authentication.core.model.RegistrationData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.responses.SuccessResponse;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import java.util.Map;

interface AuthApi {

    /**
     * Device values ride in the query string and auth values in the form body; this PUT carries
     * the same form encoding as the POSTs.
     */
    @PUT("api/profile/change_password")
    @FormUrlEncoded
    Call<BaseModel<Object>> changePassword(
            @QueryMap Map<String, Object> deviceParams,
            @FieldMap Map<String, Object> authParams);

    /**
     * requestToken and requestAuthentication post to the same oauth/token path with the same form
     * shape; AuthController enqueues the first and executes the second synchronously.
     */
    @POST("oauth/token")
    @FormUrlEncoded
    Call<Authentication> requestToken(
            @FieldMap Map<String, Object> queryMap);

    @POST("oauth/token")
    @FormUrlEncoded
    Call<Authentication> requestAuthentication(
            @FieldMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("oauth/revoke")
    Call<SuccessResponse> revokeToken(
            @QueryMap Map<String, Object> deviceParams,
            @FieldMap Map<String, Object> authParams);

    @FormUrlEncoded
    @POST("api/devices")
    Call<BaseModel<RegistrationData>> registerDevice(
            @QueryMap Map<String, Object> deviceParams,
            @FieldMap Map<String, Object> authParams);

    @FormUrlEncoded
    @POST("api/sign_up")
    Call<SuccessResponse> signUp(
            @FieldMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("api/passwords")
    Call<BaseModel<Message>> requestPasswordReset(
            @FieldMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("api/confirmations")
    Call<BaseModel<Message>> resendConfirmation(
            @FieldMap Map<String, Object> queryMap);

    @FormUrlEncoded
    @POST("api/passwords/reset")
    Call<SuccessResponse> resetPassword(
            @FieldMap Map<String, Object> queryMap);
}
