/*
 * Keeps the results of two user requests in LiveData for the recent-order screens: recent orders
 * and open manual-fire orders. Each fetch calls the UserAPI singleton. Its listener wraps either
 * the result or the error message in an OloData and sets that value, so observers receive one
 * value per response. Both recent-order fetch overloads report to the same listener and LiveData,
 * so an observer cannot tell which overload produced a value.
 */
package com.nornelia.android.olo.ui.user.recentorder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.order.model.RecentOrders;
import com.nornelia.android.olo.core.order.model.manualfire.ManualFireOrders;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.user.api.UserAPI;
import com.nornelia.android.olo.ui.base.data.OloData;

/**
 * {@link RecentOrderViewModel} acts as the view model for the recent order screens.
 */
public class RecentOrderViewModel extends ViewModel {

    private MutableLiveData<OloData<RecentOrders>> recentOrders = new MutableLiveData<>();

    private MutableLiveData<OloData<ManualFireOrders>> openManualFireOrders =
            new MutableLiveData<>();

    /**
     * Stored in a field and reused for every recent-order request, so each response, with or
     * without a user id, lands in recentOrders.
     */
    private Listener<RecentOrders> recentOrdersListener = new Listener<RecentOrders>() {
        @Override
        public void onFailure(String errorMessage) {
            recentOrders.setValue(new OloData<>(errorMessage));
        }

        @Override
        public void onSuccess(RecentOrders result) {
            recentOrders.setValue(new OloData<>(result));
        }
    };

    public void fetchOpenManualFireOrders(boolean clearCache) {
        // A new listener is made on each call. Every response sets openManualFireOrders, so a
        // later response replaces an earlier one.
        UserAPI.getInstance().getOpenManualFireOrders(clearCache, new Listener<ManualFireOrders>() {
            @Override
            public void onFailure(String errorMessage) {
                openManualFireOrders.setValue(new OloData<>(errorMessage));
            }

            @Override
            public void onSuccess(ManualFireOrders result) {
                openManualFireOrders.setValue(new OloData<>(result));
            }
        });
    }

    public void fetchRecentOrders(boolean clearCache) {
        UserAPI.getInstance().getRecentOrders(clearCache, recentOrdersListener);
    }

    public LiveData<OloData<ManualFireOrders>> getOpenManualFireOrders() {
        return openManualFireOrders;
    }

    /**
     * Exposed as read-only LiveData, so only this class can set values.
     */
    public LiveData<OloData<RecentOrders>> getRecentOrders() {
        return recentOrders;
    }

    public void fetchRecentOrders(String userId, boolean clearCache) {
        UserAPI.getInstance().getRecentOrders(userId, clearCache, recentOrdersListener);
    }
}
