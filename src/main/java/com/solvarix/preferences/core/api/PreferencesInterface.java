/*
 * Declares the Retrofit calls behind PreferencesAPI: a GET that lists preferences, plus
 * form-encoded add, remove and update calls addressed by preference name in the path.
 */
package com.solvarix.preferences.core.api;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.preferences.core.model.Preference;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

interface PreferencesInterface {

    /**
     * PreferencesAPI also uses this value as the key for clearing cached responses, so changing it
     * changes what a forced refresh evicts.
     */
    String ENDPOINT = "api/preferences";

    @FormUrlEncoded
    @POST("api/preferences/{preference_name}/domain")
    Call<SuccessResponse> addPreference(@Path("preference_name") String name,
                                        @QueryMap Map<String, Object> queryParams,
                                        @FieldMap Map<String, Object> fields);

    @GET(ENDPOINT)
    Call<BaseGenericModel<List<Preference>>> getPreferences(@QueryMap Map<String, Object> queryParams);

    @FormUrlEncoded
    @HTTP(path = "api/preferences/{preference_name}/domain", method = "DELETE", hasBody = true)
    Call<SuccessResponse> removePreference(@Path("preference_name") String name,
                                           @QueryMap Map<String, Object> queryParams,
                                           @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @PUT("api/preferences/{preference_name}")
    Call<SuccessResponse> updatePreferences(@Path("preference_name") String name,
                                            @Field(PreferencesApiConstants.DOMAIN + "[]") List<String> value,
                                            @QueryMap Map<String, Object> queryParams,
                                            @FieldMap Map<String, Object> fields);
}
