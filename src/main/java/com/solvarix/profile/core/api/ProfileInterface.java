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

import ej.b_2;

import okhttp3.MultipartBody;

import hj.a_2;
import hj.f_2;
import hj.o;
import hj.p_2;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * Retrofit service. Paths have no leading slash, so they resolve against the configured base URL's
 * path.
 */
interface ProfileInterface {
    String ENDPOINT = "api/profile";
    String ENDPOINT_ACTIVE = ENDPOINT + "/active";
    String ENDPOINT_AVATAR = ENDPOINT + "/avatar";
    String ENDPOINT_CHANGE_PASSWORD = ENDPOINT + "/change_password";
    String ENDPOINT_CONNECT = ENDPOINT + "/connect";
    String ENDPOINT_IDENTITIES = ENDPOINT + "/identities";
    String ENDPOINT_METADATA = ENDPOINT + "/describe";
    String ENDPOINT_OTP = ENDPOINT + "/otp";
    String ENDPOINT_REFERRAL = ENDPOINT + "/referral_code";

    /**
     * The query map goes into the URL, and the field map into the URL-encoded body.
     */
    @FormUrlEncoded
    @p_2(ENDPOINT_CHANGE_PASSWORD)
    b_2<BaseModel<BaseData>> changePassword(
            @QueryMap Map<String, Object> queryParams,
            @FieldMap Map<String, Object> fields);

    /**
     * The provider fills its own path segment and is URL-encoded by Retrofit.
     */
    @FormUrlEncoded
    @o(ENDPOINT_CONNECT + "/{provider}")
    b_2<SuccessResponse> connectIdentity(
            @Path("provider") String socialProvider,
            @QueryMap Map<String, Object> queryParams,
            @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = ENDPOINT, hasBody = true)
    b_2<SuccessResponse> deleteAccount(
            @QueryMap Map<String, Object> queryParams,
            @FieldMap Map<String, Object> fields);

    @hj.b_2(ENDPOINT_CONNECT + "{provider}")
    @FormUrlEncoded
    b_2<SuccessResponse> disconnectIdentity(
            @Path("provider") String socialProvider,
            @QueryMap Map<String, Object> queryParams,
            @FieldMap Map<String, Object> fields);

    /**
     * ProfileAPI clears the cache by these same constants when invalidate is set, so renaming a
     * path must keep both in step.
     */
    @f_2(ENDPOINT_IDENTITIES)
    b_2<BaseGenericModel<List<Identity>>> getConnectedIdentities(
            @QueryMap Map<String, Object> queryParams);

    @f_2(ENDPOINT)
    b_2<Profile> getProfile(
            @QueryMap Map<String, Object> queryParams);

    @f_2(ENDPOINT_METADATA)
    b_2<BaseGenericModel<List<Metadata>>> getProfileMetadata(
            @QueryMap Map<String, Object> queryParams);

    @o(ENDPOINT_OTP)
    b_2<SuccessResponse> requestOtpCode(
            @QueryMap Map<String, Object> queryParams);

    @p_2(ENDPOINT_REFERRAL)
    b_2<SuccessResponse> submitReferralCode(
            @QueryMap Map<String, Object> queryParams,
            @a_2 String payload);

    @p_2(ENDPOINT_ACTIVE)
    b_2<BaseModel<BaseData>> trackActive(
            @QueryMap Map<String, Object> queryParams);

    @Multipart
    @o(ENDPOINT_AVATAR)
    b_2<BaseModel<Avatar>> updateAvatar(
            @QueryMap Map<String, Object> queryParams,
            @Part MultipartBody.Part file);

    @FormUrlEncoded
    @p_2(ENDPOINT)
    b_2<BaseModel<MemberAttributes>> updateProfile(
            @QueryMap Map<String, Object> queryParams,
            @FieldMap Map<String, Object> fields);
}
