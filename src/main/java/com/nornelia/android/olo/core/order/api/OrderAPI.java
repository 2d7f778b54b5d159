/*
 * Entry point for order calls. A lazily created singleton wraps the Retrofit OrderService and
 * turns each method into an asynchronous call whose result goes to the given listener. Status
 * reads can first drop a cached reply, and posts with an optional payload pick the matching
 * overload with or without a body.
 */
package com.nornelia.android.olo.core.order.api;

import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.order.api.parameter.ManualFireOrderPost;
import com.nornelia.android.olo.core.order.api.parameter.SubmitArrivalNotificationPost;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.order.model.delivery.Deliveries;
import com.nornelia.android.olo.core.order.model.manualfire.ManualFireResult;
import com.nornelia.android.olo.core.sdk.rest.BaseController;
import com.nornelia.android.olo.core.sdk.rest.Listener;

public class OrderAPI extends BaseController
{
    private static OrderAPI instance;

    private OrderService orderService;

    private OrderAPI()
    {
        orderService = retrofit.create(OrderService.class);
    }

    public static OrderAPI getInstance()
    {
        if (instance == null)
            instance = new OrderAPI();

        return instance;
    }

    public void cancelOrder(String orderGuid, Listener<OrderStatus> listener)
    {
        orderService.cancelOrder(orderGuid).enqueue(listener);
    }

    public void editOrder(String orderGuid, Listener<Basket> listener)
    {
        orderService.editOrder(orderGuid).enqueue(listener);
    }

    /**
     * With refreshCache set, the cached reply for this path is dropped first; for guid abc the key
     * is orders/abc/deliverystatus. This string must stay in step with the GET path in
     * OrderService.
     */
    public void getOrderDispatchStatus(String orderGuid, boolean refreshCache, Listener<Deliveries> listener)
    {
        if (refreshCache)
            removeResponsesFromCache(OrderService.ENDPOINT + "/" + orderGuid + "/deliverystatus");

        orderService.getOrderDispatchStatus(orderGuid).enqueue(listener);
    }

    /**
     * Does the same cache drop as above, keyed by orders/<guid>, before the status request is
     * queued.
     */
    public void getOrderStatus(String orderGuid, boolean refreshCache, Listener<OrderStatus> listener)
    {
        if (refreshCache)
            removeResponsesFromCache(OrderService.ENDPOINT + "/" + orderGuid);

        orderService.getOrderStatus(orderGuid).enqueue(listener);
    }

    /**
     * The argument is an order reference, not a guid: it fills order_ref and builds the cache key
     * orders/byref/<ref>.
     */
    public void getOrderStatusByRef(String orderGuid, boolean refreshCache, Listener<OrderStatus> listener)
    {
        if (refreshCache)
            removeResponsesFromCache(OrderService.ENDPOINT_BY_REF + "/" + orderGuid);

        orderService.getOrderStatusByReference(orderGuid).enqueue(listener);
    }

    public void submitCustomerArrivalNotification(String orderGuid, SubmitArrivalNotificationPost payload, Listener<OrderStatus> listener)
    {
        if (payload != null)
            orderService.submitCustomerArrivalNotification(orderGuid, payload).enqueue(listener);
        else
            orderService.submitCustomerArrivalNotification(orderGuid).enqueue(listener);
    }

    public void submitManualFireOrder(String orderGuid, ManualFireOrderPost payload, Listener<ManualFireResult> listener)
    {
        if (payload != null)
            orderService.submitManualFireOrder(orderGuid, payload).enqueue(listener);
        else
            orderService.submitManualFireOrder(orderGuid).enqueue(listener);
    }

    /**
     * Works like submitManualFireOrder, but posts to orders/<ref>/manualfire rather than
     * orders/byid/<guid>/manualfire.
     */
    public void submitManualFireOrderByRef(String orderGuid, ManualFireOrderPost payload, Listener<ManualFireResult> listener)
    {
        if (payload != null)
            orderService.submitManualFireOrderByRef(orderGuid, payload).enqueue(listener);
        else
            orderService.submitManualFireOrderByRef(orderGuid).enqueue(listener);
    }

}
