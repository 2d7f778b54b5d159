/*
 * Declares the api/info GET, whose URL query comes from the given map and whose result wraps a
 * map.
 */
package com.solvarix.corekit.authentication.core.api;

import com.solvarix.corekit.models.BaseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

interface InfoApi {

    @GET("api/info")
    Call<BaseModel<Map<String, Object>>> fetchInfo(
            @QueryMap Map<String, Object> clientParams);
}
