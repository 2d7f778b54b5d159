/*
 * Holds a single restaurant fetched through RestaurantAPI and exposes it as LiveData. Each value
 * is an OloData wrapping either the restaurant or the error message. Every completed fetch
 * replaces the previous value.
 */
package com.nornelia.android.olo.ui.restaurant;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.restaurant.api.RestaurantAPI;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.ui.base.data.OloData;

import java.math.BigInteger;

public class RestaurantViewModel extends ViewModel {

    private MutableLiveData<OloData<Restaurant>> restaurant;

    public RestaurantViewModel() {
        restaurant = new MutableLiveData<>();
    }

    /**
     * forceRefresh is passed straight to the API. The result arrives only through the listener
     * callbacks.
     */
    public void fetchRestaurant(BigInteger restaurantId, boolean forceRefresh) {
        RestaurantAPI.getInstance().getRestaurant(restaurantId, forceRefresh, new Listener<Restaurant>() {
            @Override
            public void onFailure(String errorMsg) {
                restaurant.setValue(new OloData<>(errorMsg));
            }

            @Override
            public void onSuccess(Restaurant result) {
                restaurant.setValue(new OloData<>(result));
            }
        });
    }

    /**
     * Returns the same MutableLiveData as its read-only LiveData type.
     */
    public LiveData<OloData<Restaurant>> getRestaurant() {
        return restaurant;
    }
}
