/*
 * Marks a notification as tracked and reports profile activity. The notification id fills the URL
 * path, the headers map becomes query parameters, and the string body goes through the Retrofit
 * instance's converter.
 */
package com.solvarix.corekit.authentication.core.api;

import com.solvarix.corekit.models.responses.SuccessResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

interface TrackingInterface {
    @POST("api/notifications/{id}/track")
    Call<SuccessResponse> trackMessage(@Path("id") int id, @QueryMap Map<String, Object> headers, @Body String body);

    @PUT("api/profile/active")
    Call<SuccessResponse> trackUsage(@QueryMap Map<String, Object> headers, @Body String body);
}
