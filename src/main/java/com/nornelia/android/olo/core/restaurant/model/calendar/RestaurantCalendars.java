/*
 * Gson wrapper whose single "calendar" key holds the list of RestaurantCalendar entries; the list
 * is null when the key is absent.
 */
package com.nornelia.android.olo.core.restaurant.model.calendar;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RestaurantCalendars {

    @Expose
    private List<RestaurantCalendar> calendar = null;

    public List<RestaurantCalendar> getCalendar() {
        return calendar;
    }

    public void setCalendar(List<RestaurantCalendar> calendar) {
        this.calendar = calendar;
    }
}
