/*
 * Wraps the Retrofit-built RestaurantService so callers fetch restaurants, menus, calendars,
 * disclaimers and brand settings by passing a Listener instead of handling Call objects
 * themselves. Each read method takes a flush flag. When the flag is set, the method first passes a
 * path string that repeats the request's endpoint path to the inherited removeResponsesFromCache,
 * and only then enqueues the request, so eviction comes before the send. Several overloads
 * delegate to a fuller overload, passing null for optional query values. One shared instance is
 * handed out through getInstance.
 */
package com.nornelia.android.olo.core.restaurant.api;

import com.nornelia.android.olo.core.restaurant.api.parameter.CheckDeliveryCoverage;
import com.nornelia.android.olo.core.restaurant.model.DeliveryCoverageResponse;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.RestaurantDisclaimers;
import com.nornelia.android.olo.core.restaurant.model.Restaurants;
import com.nornelia.android.olo.core.restaurant.model.brand.BrandSettings;
import com.nornelia.android.olo.core.restaurant.model.calendar.RestaurantCalendars;
import com.nornelia.android.olo.core.restaurant.model.menu.EightySixedItems;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.core.sdk.rest.BaseController;
import com.nornelia.android.olo.core.sdk.rest.Listener;

import java.math.BigInteger;

public class RestaurantAPI extends BaseController {

    /**
     * Created on the first getInstance call and never reset in this class.
     */
    private static RestaurantAPI instance;

    /**
     * Field initializers run after BaseController's constructor returns, so the inherited retrofit
     * must already be built by then; the service proxy is created once per instance.
     */
    private RestaurantService restaurantService = retrofit.create(RestaurantService.class);

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private RestaurantAPI() {}

    /**
     * Returns the singleton instance of this API.
     *
     * @return the API
     */
    public static RestaurantAPI getInstance() {
        // The first call creates the instance and later calls return that same object.
        if (instance == null) {
            instance = new RestaurantAPI();
        }
        return instance;
    }

    public void checkDeliveryCoverage(BigInteger restaurantId, CheckDeliveryCoverage coverage,
                                      Listener<DeliveryCoverageResponse> listener) {
        // Unlike the GET methods, this takes no flush flag and evicts nothing; it POSTs the
        // coverage parameters as the request body.
        restaurantService.checkDeliveryCoverage(restaurantId, coverage).enqueue(listener);
    }

    public void getBrandSettings(boolean flush, Listener<BrandSettings> listener) {
        // The key equals RestaurantService.ENDPOINT_BRAND, so eviction names the same path the
        // request uses.
        if (flush) removeResponsesFromCache("brand");

        restaurantService.getBrandSettings().enqueue(listener);
    }

    public void getDisclaimers(BigInteger restaurantId, boolean flush, Listener<RestaurantDisclaimers> listener) {
        // The id is concatenated through BigInteger.toString, the same decimal form Retrofit puts
        // into {restaurant_id}; for example, id 42 gives restaurants/42/disclaimers.
        if (flush) removeResponsesFromCache("restaurants/" + restaurantId + "/disclaimers");

        restaurantService.getDisclaimers(restaurantId).enqueue(listener);
    }

    public void getOperatingHours(BigInteger restaurantId, String startDate, String endDate, boolean flush, Listener<RestaurantCalendars> listener) {
        // Only the path goes into the key, since the dates travel as from and to query values.
        if (flush) removeResponsesFromCache("restaurants/" + restaurantId + "/calendars");

        // startDate and endDate are passed through unparsed, and Retrofit leaves a null one out of
        // the query.
        restaurantService.getOperatingHours(restaurantId, startDate, endDate).enqueue(listener);
    }

    public void getRestaurant(BigInteger restaurantId, boolean flush, Listener<Restaurant> listener) {
        if (flush) removeResponsesFromCache("restaurants/" + restaurantId);

        restaurantService.getRestaurantById(restaurantId).enqueue(listener);
    }

    public void getRestaurantMenu(BigInteger restaurantId, boolean flush, Listener<Menu> listener) {
        if (flush) removeResponsesFromCache("restaurants/" + restaurantId + "/menu");

        restaurantService.getRestaurantMenu(restaurantId).enqueue(listener);
    }

    public void getRestaurants(boolean flush, Listener<Restaurants> listener) {
        // A null literal cannot convert to float, so this call resolves to the Boolean overload,
        // and Retrofit then omits includePrivate from the query.
        getRestaurants(null, flush, listener);
    }

    public void getRestaurantsByStoreNumber(String storeNumber, boolean flush, Listener<Restaurants> listener) {
        if (flush) removeResponsesFromCache("restaurants/byref/" + storeNumber);

        restaurantService.getRestaurantsByStoreNumber(storeNumber).enqueue(listener);
    }

    public void getRestaurantsByTelephone(String number, boolean flush, Listener<Restaurants> listener) {
        if (flush) removeResponsesFromCache("restaurants/bytelephone/" + number);

        restaurantService.getRestaurantsByTelephone(number).enqueue(listener);
    }

    public void getRestaurantsWithDelivery(float latitude, float longitude, int limit, boolean flush, Listener<Restaurants> listener) {
        // Null dates mean calendarstart and calendarend are not sent.
        getRestaurantsWithDelivery(latitude, longitude, limit, null, null, flush, listener);
    }

    public void getUnavailableMenu(BigInteger restaurantId, boolean flush, Listener<EightySixedItems> listener) {
        if (flush) removeResponsesFromCache("restaurants/" + restaurantId + "/eightysixeditems");

        restaurantService.getUnavailableMenu(restaurantId).enqueue(listener);
    }

    @Deprecated
    public void getRestaurants(Boolean includePrivate, boolean flush, Listener<Restaurants> listener) {
        if (flush) removeResponsesFromCache("restaurants");

        // includePrivate is a boxed Boolean, so null means the parameter is not sent, while true
        // or false is sent explicitly.
        restaurantService.getRestaurants(includePrivate).enqueue(listener);
    }

    public void getRestaurantsWithDelivery(float latitude, float longitude, int limit, String startDate, String endDate, boolean flush, Listener<Restaurants> listener) {
        // Latitude, longitude and limit are query values and are not part of this key.
        if (flush) removeResponsesFromCache("restaurants/deliveringto");

        restaurantService.getRestaurantsWithDelivery(latitude, longitude, limit, startDate, endDate).enqueue(listener);
    }

    /**
     * A String argument selects this slug lookup, while a BigInteger argument picks the id
     * overload.
     */
    public void getRestaurant(String slug, boolean flush, Listener<Restaurant> listener) {
        if (flush) removeResponsesFromCache("restaurants/byslug/" + slug);

        restaurantService.getRestaurantBySlug(slug).enqueue(listener);
    }

    public void getRestaurants(float latitude, float longitude, float radius, int limit, boolean flush, Listener<Restaurants> listener) {
        getRestaurants(latitude, longitude, radius, limit, null, null, flush, listener);
    }

    public void getRestaurants(float latitude, float longitude, float radius, int limit, String startDate, String endDate, boolean flush, Listener<Restaurants> listener) {
        // The key covers the near path only; the coordinates, radius, limit and dates are all
        // query values.
        if (flush) removeResponsesFromCache("restaurants/near");

        restaurantService.getNearbyRestaurants(latitude, longitude, radius, limit, startDate, endDate)
                .enqueue(listener);
    }

}
