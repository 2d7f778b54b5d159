/*
 * Declares the Retrofit endpoint for claiming an order as a form-encoded POST whose values travel
 * both as URL query entries and as form fields.
 */
package com.solvarix.orders.core.api;

import com.solvarix.corekit.models.BaseModel;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import ordermodels.ClaimedOrder;

import java.util.Map;

interface ClaimInterface {
    @FormUrlEncoded
    @POST("api/orders/claim")
    Call<BaseModel<ClaimedOrder>> claim(@QueryMap Map<String, Object> queryParams,
                                        @FieldMap Map<String, Object> fields);
}
