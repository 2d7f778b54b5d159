/*
 * Wraps order and basket API calls for the order screens: each request passes a Listener that puts
 * either the result or the error message into a MutableLiveData as OloData, and the screens
 * observe the matching getter. Cancel, status and both submit calls share one listener, so all
 * four report through getOrderStatus and only the latest reply is held. Payment choices are kept
 * as plain fields for other screens to read, and getSuccessMessage turns an order's delivery mode
 * into a thank-you text from the restaurant's custom labels.
 */
package com.nornelia.android.olo.ui.order;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.KeyValueItem;
import com.nornelia.android.olo.core.basket.api.BasketAPI;
import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitMultiplePost;
import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.order.api.OrderAPI;
import com.nornelia.android.olo.core.order.api.parameter.ManualFireOrderPost;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.order.model.delivery.Deliveries;
import com.nornelia.android.olo.core.order.model.manualfire.ManualFireResult;
import com.nornelia.android.olo.core.restaurant.model.RestaurantCustomLabel;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.payment.PaymentMethodListItem;

import java.util.HashMap;
import java.util.List;

public class OrderViewModel extends ViewModel {

    private MutableLiveData<OloData<OrderStatus>> orderStatus = new MutableLiveData<>();
    private MutableLiveData<OloData<Basket>> newBasket = new MutableLiveData<>();
    private MutableLiveData<OloData<Deliveries>> deliveries = new MutableLiveData<>();
    private MutableLiveData<OloData<ManualFireResult>> manualFireResult = new MutableLiveData<>();
    /**
     * These stay null until their setters run.
     */
    private List<PaymentMethodListItem> paymentMethodList;
    private PaymentMethodListItem selectedPaymentMethod;
    private HashMap<PaymentMethodListItem, String> multipleSelectedPaymentMethod;

    /**
     * Shared by cancelOrder, getOrderStatus, submitBasket and submitBasketWithMultiplePayments;
     * observers of getOrderStatus cannot tell which of these calls a reply belongs to.
     */
    private Listener<OrderStatus> orderStatusListener = new Listener<OrderStatus>() {
        @Override
        public void onFailure(String errorMessage) {
            orderStatus.setValue(new OloData<>(errorMessage));
        }

        @Override
        public void onSuccess(OrderStatus result) {
            orderStatus.setValue(new OloData<>(result));
        }
    };

    /**
     * Returns the first label whose key matches and whose value is non-empty, skipping empty
     * entries with the same key; no match gives an empty string, and a null list or null key
     * throws.
     */
    private String getCustomLabelValue(String key, List<RestaurantCustomLabel> list) {
        for (KeyValueItem customLabel : list) {
            final String value = customLabel.getValue();
            if (key.equals(customLabel.getKey()) && !TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    public void cancelOrder(String orderId) {
        OrderAPI.getInstance().cancelOrder(orderId, orderStatusListener);
    }

    /**
     * Editing an order yields a basket, delivered through getNewBasket rather than the order
     * status.
     */
    public void editOrder(String orderId) {
        OrderAPI.getInstance().editOrder(orderId, new Listener<Basket>() {
            @Override
            public void onFailure(String errorMessage) {
                newBasket.setValue(new OloData<>(errorMessage));
            }

            @Override
            public void onSuccess(Basket result) {
                newBasket.setValue(new OloData<>(result));
            }
        });
    }

    public LiveData<OloData<ManualFireResult>> getManualFireResult() {
        return manualFireResult;
    }

    public HashMap<PaymentMethodListItem, String> getMultipleSelectedPaymentMethod() {
        return multipleSelectedPaymentMethod;
    }

    public LiveData<OloData<Basket>> getNewBasket() {
        return newBasket;
    }

    public LiveData<OloData<Deliveries>> getOrderDispatchStatus() {
        return deliveries;
    }

    public LiveData<OloData<OrderStatus>> getOrderStatus() {
        return orderStatus;
    }

    public List<PaymentMethodListItem> getPaymentMethodList() {
        return paymentMethodList;
    }

    public PaymentMethodListItem getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    /**
     * Maps the delivery mode to its label key, e.g. "curbside" reads
     * thanks_curbsidepickup_instructions; any other mode, or a missing label, gives an empty
     * string, and a null mode throws in the switch.
     */
    public String getSuccessMessage(OrderStatus orderStatus, List<RestaurantCustomLabel> restaurantCustomLabels) {
        String message = "";

        switch (orderStatus.getDeliveryMode()) {
            case "pickup":
                message = getCustomLabelValue("thanks_pickupinstructions", restaurantCustomLabels);
                break;
            case "delivery":
                message = getCustomLabelValue("thanks_delivery_instructions", restaurantCustomLabels);
                break;
            case "curbside":
                message = getCustomLabelValue("thanks_curbsidepickup_instructions", restaurantCustomLabels);
                break;
            case "dispatch":
                message = getCustomLabelValue("thanks_dispatch_instructions", restaurantCustomLabels);
                break;
            case "drivethru":
                message = getCustomLabelValue("thanks_drivethru_instructions", restaurantCustomLabels);
                break;
            case "dinein":
                message = getCustomLabelValue("thanks_dinein_instructions", restaurantCustomLabels);
                break;
        }

        return message;
    }

    /**
     * Results go to the deliveries LiveData returned by getOrderDispatchStatus(); useCache is
     * passed straight to the API.
     */
    public void getOrderDispatchStatus(String orderId, boolean useCache) {
        OrderAPI.getInstance().getOrderDispatchStatus(orderId, useCache, new Listener<Deliveries>() {
            @Override
            public void onFailure(String errorMessage) {
                deliveries.setValue(new OloData<>(errorMessage));
            }

            @Override
            public void onSuccess(Deliveries result) {
                deliveries.setValue(new OloData<>(result));

            }
        });
    }

    public void getOrderStatus(String orderId, boolean useCache) {
        OrderAPI.getInstance().getOrderStatus(orderId, useCache, orderStatusListener);
    }

    /**
     * Keeps the caller's map itself, so later changes the caller makes to it show up here.
     */
    public void setMultipleSelectedPaymentMethod(HashMap<PaymentMethodListItem, String> selectedPaymentMethod) {
        multipleSelectedPaymentMethod = selectedPaymentMethod;
    }

    public void setPaymentMethodList(List<PaymentMethodListItem> paymentMethodList) {
        this.paymentMethodList = paymentMethodList;
    }

    public void setSelectedPaymentMethod(PaymentMethodListItem selectedPaymentMethod) {
        this.selectedPaymentMethod = selectedPaymentMethod;
    }

    /**
     * Reports through orderStatusListener, so the placed order arrives as the order status.
     */
    public void submitBasket(String basketId, BasketSubmitPost basketSubmitPost) {
        BasketAPI.getInstance().submitBasket(basketId, basketSubmitPost, orderStatusListener);
    }

    public void submitBasketWithMultiplePayments(String basketId, BasketSubmitMultiplePost basketSubmitMultiplePost) {
        BasketAPI.getInstance().submitBasketWithMultiplePayments(basketId, basketSubmitMultiplePost, orderStatusListener);
    }

    /**
     * Result or error goes to the LiveData returned by getManualFireResult.
     */
    public void submitManualFireOrderByReference(String reference, ManualFireOrderPost order) {
        OrderAPI.getInstance().submitManualFireOrderByRef(reference, order, new Listener<ManualFireResult>() {
            @Override
            public void onFailure(String errorMessage) {
                manualFireResult.setValue(new OloData<>(errorMessage));
            }

            @Override
            public void onSuccess(ManualFireResult result) {
                manualFireResult.setValue(new OloData<>(result));
            }
        });
    }

}
