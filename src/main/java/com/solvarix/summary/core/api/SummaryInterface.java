/*
 * Retrofit service declaring the GET call that fetches a wrapped Summary, passing a map as query
 * parameters.
 */
package com.solvarix.summary.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.summary.core.model.Summary;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * Interface for getting summary request.
 */
interface SummaryInterface {
    /**
     * Must equal the GET path, since SummaryAPI clears cached responses by this string.
     */
    String ENDPOINT = "api/summary";

    @GET("api/summary")
    Call<BaseModel<Summary>> getSummary(@QueryMap Map<String, Object> query);
}
