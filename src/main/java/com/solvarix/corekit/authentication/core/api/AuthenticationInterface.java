/*
 * Declares the Retrofit endpoints for sign-in, token refresh and revocation, password reset,
 * sign-up, confirmation resend, device registration and profile changes. A Retrofit instance
 * builds the implementation, and each method returns an unexecuted Call that the caller runs with
 * execute or enqueue. Every request here is form-encoded. Maps named headers are sent as URL query
 * parameters through @QueryMap, not as HTTP headers.
 */
package com.solvarix.corekit.authentication.core.api;

import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.authentication.core.model.Message;
import com.solvarix.corekit.authentication.core.model.RegistrationData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.responses.SuccessResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import java.util.Map;

interface AuthenticationInterface {
    /**
     * login and refreshToken post to the same oauth/token path, so which grant is made depends
     * only on the fields the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<Authentication> login(@FieldMap Map<String, Object> query);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<Authentication> refreshToken(@FieldMap Map<String, Object> query);

    @FormUrlEncoded
    @POST("oauth/revoke")
    Call<SuccessResponse> revoke(@QueryMap Map<String, Object> headers, @FieldMap Map<String, Object> query);

    @FormUrlEncoded
    @POST("api/passwords")
    Call<BaseModel<Message>> requestPasswordReset(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("api/passwords/reset")
    Call<SuccessResponse> resetPassword(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("api/sign_up")
    Call<SuccessResponse> signup(@FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("api/confirmations")
    Call<BaseModel<Message>> resendEmail(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("api/devices")
    Call<BaseModel<RegistrationData>> registerFcmId(@QueryMap Map<String, Object> headers, @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "api/devices", hasBody = true)
    Call<SuccessResponse> deRegisterFcmId(@QueryMap Map<String, Object> headers, @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @PUT("api/profile")
    Call<SuccessResponse> updateProfile(@QueryMap Map<String, Object> headers, @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @PUT("api/profile/change_password")
    Call<BaseModel<Object>> changePassword(@QueryMap Map<String, Object> headers, @FieldMap Map<String, Object> body);
}
