/*
 * Declares two body-carrying requests, a notification tracking POST and a profile active-status
 * PUT, each taking action values as URL query parameters.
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

interface NotificationApi {

    /**
     * The id is substituted into the path; callers pass an empty string as the body.
     */
    @POST("api/notifications/{id}/track")
    Call<SuccessResponse> trackNotification(
            @Path("id") int notificationId,
            @QueryMap Map<String, Object> actionParams,
            @Body String emptyString);

    @PUT("api/profile/active")
    Call<SuccessResponse> updateActiveStatus(
            @QueryMap Map<String, Object> actionParams,
            @Body String emptyString);
}
