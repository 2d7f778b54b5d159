/*
 * Declares the Retrofit calls for listing and dismissing messages. ENDPOINT is also the key
 * MessagesAPI passes to removeResponsesFromCache.
 */
package com.solvarix.messages.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.messages.core.model.Messages;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

interface MessagesInterface {

    String ENDPOINT = "api/notifications";

    @GET(ENDPOINT)
    Call<BaseModel<Messages>> getMessages(@QueryMap Map<String, Object> params);

    /**
     * Resolves to "api/notifications/{id}/dismiss", for example "api/notifications/5/dismiss" when
     * the id is "5".
     */
    @POST(ENDPOINT + "/{id}/dismiss")
    Call<SuccessResponse> dismissMessage(@Path("id") String id, @QueryMap Map<String, Object> params, @Body String body);
}
