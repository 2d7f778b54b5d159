/*
 * Holds the restaurant list result and the chosen restaurant for the order flow, shared by
 * fragments that use the same view model scope. Both fetch paths pass the same listener, which
 * wraps a success or failure message into OloData and publishes it through the restaurants
 * LiveData. An id set through setSelectedRestaurantId before a fetch lets the selection be
 * resolved once the list arrives.
 */
package com.nornelia.android.olo.ui.restaurant;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.restaurant.api.RestaurantAPI;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.Restaurants;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.ui.base.data.OloData;

import java.math.BigInteger;
import java.util.List;

public class RestaurantsViewModel extends ViewModel {

    private MutableLiveData<OloData<Restaurants>> restaurants = new MutableLiveData<>();
    private MutableLiveData<Restaurant> selectedRestaurant = new MutableLiveData<>();
    /**
     * Kept apart from the selectedRestaurant LiveData so a selection known only by id can be
     * matched against a later response.
     */
    private BigInteger selectedRestaurantId;

    /**
     * Uses setValue, so responses must be delivered on the main thread.
     */
    private Listener<Restaurants> restaurantsListener = new Listener<Restaurants>() {
        @Override
        public void onFailure(String message) {
            restaurants.setValue(new OloData<>(message));
        }

        @Override
        public void onSuccess(Restaurants response) {
            // Resolves a pending id only when no restaurant is selected yet, so an existing
            // selection is never replaced. The selection is set before the list so observers of
            // the list can already read it.
            if (selectedRestaurantId != null && selectedRestaurant.getValue() == null) {

                for (Restaurant r : response.getRestaurants()) {

                    if (r.getId().equals(selectedRestaurantId)) {
                        selectedRestaurant.setValue(r);
                        break;
                    }
                }
            }
            restaurants.setValue(new OloData<>(response));
        }
    };

    public void fetchNearbyRestaurants(float latitude, float longitude, float radius, int responseLimit, boolean forceUpdate) {
        RestaurantAPI.getInstance().getRestaurants(latitude, longitude, radius, responseLimit, forceUpdate, restaurantsListener);
    }

    /**
     * A null includeOpenTimes is passed through to the API as is.
     */
    public void fetchRestaurants(boolean forceUpdate) {
        fetchRestaurants(null, forceUpdate);
    }

    public void fetchRestaurants(Boolean includeOpenTimes, boolean forceUpdate) {
        RestaurantAPI.getInstance().getRestaurants(includeOpenTimes, forceUpdate, restaurantsListener);
    }

    /**
     * Searches the last successful list by id; returns null when no list is loaded, the last fetch
     * failed, or no id matches.
     */
    public Restaurant getRestaurantFromList(BigInteger restaurantId) {
        List<Restaurant> restaurantList = restaurants.getValue() != null && restaurants.getValue().getData() != null ?
                restaurants.getValue().getData().getRestaurants() : null;

        if (restaurantList != null) {
            for (Restaurant restaurant : restaurantList) {
                if (restaurant.getId().equals(restaurantId)) {
                    return restaurant;
                }
            }
        }

        return null;
    }

    public LiveData<OloData<Restaurants>> getRestaurants() {
        return restaurants;
    }

    public LiveData<Restaurant> getSelectedRestaurant() {
        return selectedRestaurant;
    }

    /**
     * Updates the id together with the LiveData so a later fetch does not reselect an older id.
     */
    public void setSelectedRestaurant(Restaurant restaurant) {
        selectedRestaurantId = restaurant.getId();
        selectedRestaurant.setValue(restaurant);
    }

    public void setSelectedRestaurantId(BigInteger selectedRestaurantId) {
        this.selectedRestaurantId = selectedRestaurantId;
    }
}
