package com.nornelia.android.olo.ui.restaurant.schedule;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.restaurant.api.RestaurantAPI;
import com.nornelia.android.olo.core.restaurant.model.calendar.RestaurantCalendars;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.ui.base.data.OloData;

import java.math.BigInteger;

/**
 * Holds the calendar results for the schedule fragment and keeps them across configuration
 * changes.
 */
public class RestaurantScheduleViewModel extends ViewModel {

    // The restaurantCalendars will notify subscribers when calendars data has changed
    private MutableLiveData<OloData<RestaurantCalendars>> restaurantCalendars = new MutableLiveData<>();

    // The exposed restaurantCalendars is immutable by subscribers
    public LiveData<OloData<RestaurantCalendars>> getRestaurantCalendars() {
        return restaurantCalendars;
    }

    // The listener which will get notified on fetch of calendars data
    private Listener<RestaurantCalendars> restaurantCalendarsListener = new Listener<RestaurantCalendars>() {
        @Override
        public void onFailure(String msg) {
            // The failure carries only a message, so its data is null, which the fragment reads as
            // an error.
            restaurantCalendars.setValue(new OloData<RestaurantCalendars>(msg));
        }

        @Override
        public void onSuccess(RestaurantCalendars calendars) {
            // setValue must be called on the main thread, so listener callbacks are expected to
            // arrive there.
            restaurantCalendars.setValue(new OloData<>(calendars));
        }
    };

    // Requests operating hours data from the restaurant API
    public void fetchOperatingHours(BigInteger restaurantId, String startDate, String endDate, boolean refresh) {
        RestaurantAPI.getInstance().getOperatingHours(restaurantId, startDate, endDate, refresh, restaurantCalendarsListener);
    }
}
