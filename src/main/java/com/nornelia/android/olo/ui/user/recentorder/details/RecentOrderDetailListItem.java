/*
 * Holds one row of the recent-order detail list. A row is a header built from an order status and
 * a restaurant telephone, a product row, or a footer built from an order status and billing
 * accounts. Fields that the chosen constructor does not set stay null, except the billing list,
 * which starts empty.
 */
package com.nornelia.android.olo.ui.user.recentorder.details;

import com.nornelia.android.olo.core.order.model.OrderProduct;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.user.model.billing.BillingAccount;

import java.util.ArrayList;
import java.util.List;

public class RecentOrderDetailListItem {

    private OrderStatus mOrderStatus;
    private OrderProduct mOrderProduct;
    private List<BillingAccount> mBillingAccounts = new ArrayList<>();
    private String mRestaurantTelephone;

    public RecentOrderDetailListItem(OrderStatus orderStatus, String restaurantTelephone) {
        mOrderStatus = orderStatus;
        mRestaurantTelephone = restaurantTelephone;
    }

    public RecentOrderDetailListItem(OrderStatus orderStatus, List<BillingAccount> billingAccounts) {
        mOrderStatus = orderStatus;
        // Copies the caller's list so that later changes to it do not alter this row.
        mBillingAccounts = new ArrayList<>(billingAccounts);
    }

    public RecentOrderDetailListItem(OrderProduct orderProduct) {
        mOrderProduct = orderProduct;
    }

    public List<BillingAccount> getBillingAccounts() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(mBillingAccounts);
    }

    public OrderProduct getOrderProduct() {
        return mOrderProduct;
    }

    public OrderStatus getOrderStatus() {
        return mOrderStatus;
    }

    public String getRestaurantTelephone() {
        return mRestaurantTelephone;
    }
}
