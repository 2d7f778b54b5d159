/*
 * Wrapper around a restaurant list, which Gson reads from the restaurants key or a caller replaces
 * through setRestaurants.
 */
package com.nornelia.android.olo.core.restaurant.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A list of restaurants (restaurants, restaurants/near ...).
 */
public class Restaurants {

    @Expose
    private List<Restaurant> restaurants;

    public List<Restaurant> getRestaurants() {
        return restaurants;
    }

    /**
     * Stores the given list itself, without copying it.
     */
    public void setRestaurants(List<Restaurant> restaurants) {
        this.restaurants = restaurants;
    }
}
