/*
 * Lists orders, fetches one by id, posts a new order and makes a claim request, each with the
 * headers map sent as URL query parameters.
 */
package com.solvarix.orders.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.responses.SuccessResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

import orders.ClaimResult;
import orders.Order;

interface OrdersInterface {
    /**
     * The list payload is left untyped as Object, so the caller must interpret its shape.
     */
    @GET("api/orders")
    Call<BaseModel<Object>> getOrders(@QueryMap Map<String, Object> headers);
    @GET("api/orders/{id}")
    Call<BaseModel<Order>> getOrder(@Path("id") String order_id, @QueryMap Map<String, Object> headers);
    /**
     * The RequestBody is sent unchanged, so the caller sets its media type and content.
     */
    @POST("api/orders")
    Call<SuccessResponse> postOrder(@QueryMap Map<String, Object> headers, @Body RequestBody body);

    @FormUrlEncoded
    @POST("api/orders/claim")
    Call<BaseModel<ClaimResult>> dalnozo(@QueryMap Map<String, Object> headers, @FieldMap Map<String, Object> body);
}
