/*
 * Posts the app id, secret, code, grant type and redirect URI as form fields to oauth/access_token
 * to get an access token. A null argument leaves its field out.
 */
package com.solvarix.uikit.helper.socialmedia;

import retrofit2.Call;

import instagram.AccessTokenResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InstagramGraphApiClient$AuthInterface {
    @FormUrlEncoded
    @POST("oauth/access_token")
    Call<AccessTokenResponse> getAccessToken(@Field("app_id") String appId, @Field("app_secret") String appSecret, @Field("code") String code, @Field("grant_type") String grantType, @Field("redirect_uri") String redirectUri);
}
