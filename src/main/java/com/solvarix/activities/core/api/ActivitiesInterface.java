package com.solvarix.activities.core.api;

import com.solvarix.activities.core.model.Activities;
import com.solvarix.corekit.models.BaseModel;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * Activities api interface
 */
@SuppressWarnings("unused")
interface ActivitiesInterface {

    /**
     * Relative path with no leading slash, so Retrofit resolves it against the base URL's path.
     * ActivitiesAPI also uses it as the cache key for removals.
     */
    String ENDPOINT = "api/activities2";

    /**
     * Get activities
     *
     * @param options query parameters for activities
     * @return call which will get the activities
     */
    @GET(ENDPOINT)
    Call<BaseModel<Activities>> getActivities(@QueryMap Map<String, Object> options);
}
