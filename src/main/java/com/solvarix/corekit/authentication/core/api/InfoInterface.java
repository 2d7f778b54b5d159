/*
 * Fetches the api/info payload as an untyped string-to-object map, sending the caller's map as URL
 * query parameters.
 */
package com.solvarix.corekit.authentication.core.api;

import com.solvarix.corekit.models.BaseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

interface InfoInterface {
    @GET("api/info")
    Call<BaseModel<Map<String, Object>>> getInfo(@QueryMap Map<String, Object> headers);
}
