/*
 * Retrofit description of the order endpoints, all relative to orders: status by guid or by
 * reference, cancel, edit, delivery status, arrival notice and manual fire. Calls that take an
 * optional body come in pairs that share one path, one with @Body and one without, so the caller
 * can choose by whether it has a payload.
 */
package com.nornelia.android.olo.core.order.api;

import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.order.model.delivery.Deliveries;
import com.nornelia.android.olo.core.order.model.manualfire.ManualFireResult;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

interface OrderService
{
    /**
     * OrderAPI rebuilds these paths as cache keys, so changing a prefix here also changes which
     * cached replies it removes.
     */
    String ENDPOINT = "orders";

    String ENDPOINT_BY_REF = ENDPOINT + "/byref";

    String ENDPOINT_BY_ID = ENDPOINT + "/byid";

    @GET(ENDPOINT + "/{order_guid}")
    Call<OrderStatus> getOrderStatus(@Path("order_guid") String orderGuid);

    /**
     * The parameter is named orderGuid but fills the order_ref segment under orders/byref.
     */
    @GET(ENDPOINT_BY_REF + "/{order_ref}")
    Call<OrderStatus> getOrderStatusByReference(@Path("order_ref") String orderGuid);

    @POST(ENDPOINT + "/{order_guid}/cancel")
    Call<OrderStatus> cancelOrder(@Path("order_guid") String orderGuid);

    @POST(ENDPOINT + "/{order_guid}/edit")
    Call<Basket> editOrder(@Path("order_guid") String orderGuid);

    @GET(ENDPOINT + "/{order_guid}/deliverystatus")
    Call<Deliveries> getOrderDispatchStatus(@Path("order_guid") String orderGuid);

    @POST(ENDPOINT + "/{order_guid}/arrival")
    Call<OrderStatus> submitCustomerArrivalNotification(@Path("order_guid") String orderGuid, @Body Object payload);

    @POST(ENDPOINT + "/{order_guid}/arrival")
    Call<OrderStatus> submitCustomerArrivalNotification(@Path("order_guid") String orderGuid);

    /**
     * Manual fire by guid goes through orders/byid, unlike the other guid calls, which sit
     * directly under orders.
     */
    @POST(ENDPOINT_BY_ID + "/{order_guid}/manualfire")
    Call<ManualFireResult> submitManualFireOrder(@Path("order_guid") String orderGuid, @Body Object payload);

    @POST(ENDPOINT_BY_ID + "/{order_guid}/manualfire")
    Call<ManualFireResult> submitManualFireOrder(@Path("order_guid") String orderGuid);

    @POST(ENDPOINT + "/{order_ref}/manualfire")
    Call<ManualFireResult> submitManualFireOrderByRef(@Path("order_ref") String orderGuid, @Body Object payload);

    @POST(ENDPOINT + "/{order_ref}/manualfire")
    Call<ManualFireResult> submitManualFireOrderByRef(@Path("order_ref") String orderGuid);

}
