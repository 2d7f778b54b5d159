/*
 * Declares the profile REST endpoints as Retrofit calls. Every path is built from the relative
 * base "api/profile", and every method takes a query map appended to the URL. Form-encoded methods
 * also take a field map sent as the body, the avatar call sends one multipart part, and the
 * referral call sends a raw body. ProfileAPI enqueues these calls and reuses three of the path
 * constants as cache keys.
 */
package com.solvarix.profile.core.api;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.profile.core.model.Avatar;
import com.solvarix.profile.core.model.Identity;
import com.solvarix.profile.core.model.MemberAttributes;
import com.solvarix.profile.core.model.Metadata;
import com.solvarix.profile.core.model.Profile;

import retrofit2.Call;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

interface ProfileInterface {
    String ENDPOINT = "api/profile";
    /**
     * Sub-paths concatenate at compile time, e.g. ENDPOINT_ACTIVE is "api/profile/active".
     */
    String ENDPOINT_ACTIVE = ENDPOINT + "/active";
    String ENDPOINT_AVATAR = ENDPOINT + "/avatar";
    String ENDPOINT_CHANGE_PASSWORD = ENDPOINT + "/change_password";
    String ENDPOINT_CONNECT = ENDPOINT + "/connect";
    String ENDPOINT_IDENTITIES = ENDPOINT + "/identities";
    /**
     * Metadata is served from the describe path, not from a path named metadata.
     */
    String ENDPOINT_METADATA = ENDPOINT + "/describe";
    String ENDPOINT_OTP = ENDPOINT + "/otp";
    String ENDPOINT_REFERRAL = ENDPOINT + "/referral_code";

    @FormUrlEncoded
    @PUT(ENDPOINT_CHANGE_PASSWORD)
    Call<BaseModel<BaseData>> changePassword(
            @QueryMap Map<String, Object> queryParams,
            @FieldMap Map<String, Object> fields);

    /**
     * Retrofit fills {provider} from the socialProvider argument.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_CONNECT + "/{provider}")
    Call<SuccessResponse> connectIdentity(
            @Path("provider") String socialProvider,
            @QueryMap Map<String, Object> queryParams,
            @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = ENDPOINT, hasBody = true)
    Call<SuccessResponse> deleteAccount(
            @QueryMap Map<String, Object> queryParams,
            @FieldMap Map<String, Object> fields);

    /**
     * Same DELETE-with-body form as deleteAccount, on the per-provider connect path; annotation
     * order has no effect.
     */
    @HTTP(method = "DELETE", path = ENDPOINT_CONNECT + "/{provider}", hasBody = true)
    @FormUrlEncoded
    Call<SuccessResponse> disconnectIdentity(
            @Path("provider") String socialProvider,
            @QueryMap Map<String, Object> queryParams,
            @FieldMap Map<String, Object> fields);

    @GET(ENDPOINT_IDENTITIES)
    Call<BaseGenericModel<List<Identity>>> getConnectedIdentities(
            @QueryMap Map<String, Object> queryParams);

    @GET(ENDPOINT)
    Call<Profile> getProfile(
            @QueryMap Map<String, Object> queryParams);

    @GET(ENDPOINT_METADATA)
    Call<BaseGenericModel<List<Metadata>>> getProfileMetadata(
            @QueryMap Map<String, Object> queryParams);

    @POST(ENDPOINT_OTP)
    Call<SuccessResponse> requestOtpCode(
            @QueryMap Map<String, Object> queryParams);

    /**
     * The String body is serialized by whichever converter the Retrofit instance was configured
     * with.
     */
    @PUT(ENDPOINT_REFERRAL)
    Call<SuccessResponse> submitReferralCode(
            @QueryMap Map<String, Object> queryParams,
            @Body String payload);

    @PUT(ENDPOINT_ACTIVE)
    Call<BaseModel<BaseData>> trackActive(
            @QueryMap Map<String, Object> queryParams);

    @Multipart
    @POST(ENDPOINT_AVATAR)
    Call<BaseModel<Avatar>> updateAvatar(
            @QueryMap Map<String, Object> queryParams,
            @Part MultipartBody.Part file);

    @FormUrlEncoded
    @PUT(ENDPOINT)
    Call<BaseModel<MemberAttributes>> updateProfile(
            @QueryMap Map<String, Object> queryParams,
            @FieldMap Map<String, Object> fields);
}
