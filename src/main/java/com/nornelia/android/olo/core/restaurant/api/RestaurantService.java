/*
 * Declares the restaurant REST endpoints for Retrofit, which builds the implementation at runtime
 * from the annotations. Each method carries its HTTP verb and relative path; @Path values replace
 * the braces and @Query values are appended. Paths are composed from the constant prefixes, which
 * match the cache keys RestaurantAPI evicts. The interface is package-private, so code outside
 * this package reaches it only through RestaurantAPI.
 */
package com.nornelia.android.olo.core.restaurant.api;

import com.nornelia.android.olo.core.restaurant.model.DeliveryCoverageResponse;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.RestaurantDisclaimers;
import com.nornelia.android.olo.core.restaurant.model.Restaurants;
import com.nornelia.android.olo.core.restaurant.model.brand.BrandSettings;
import com.nornelia.android.olo.core.restaurant.model.calendar.RestaurantCalendars;
import com.nornelia.android.olo.core.restaurant.model.menu.EightySixedItems;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.math.BigInteger;

interface RestaurantService {

    /**
     * These are relative paths with no leading slash, so Retrofit resolves them against the base
     * URL's path rather than the host root.
     */
    String ENDPOINT = "restaurants";
    String ENDPOINT_BRAND = "brand";
    String ENDPOINT_BY_REF = "restaurants/byref";
    String ENDPOINT_BY_TELEPHONE = "restaurants/bytelephone";
    String ENDPOINT_BY_SLUG = "restaurants/byslug";
    String ENDPOINT_NEAR = "restaurants/near";
    String ENDPOINT_DELIVERING_TO = "restaurants/deliveringto";

    /**
     * This is the only POST; the body object is serialized by the configured converter.
     */
    @POST(ENDPOINT + "/{restaurant_id}/checkdeliverycoverage")
    Call<DeliveryCoverageResponse> checkDeliveryCoverage(@Path("restaurant_id") BigInteger restaurantId,
                                                         @Body Object parameters);

    @GET(ENDPOINT_BRAND)
    Call<BrandSettings> getBrandSettings();

    @GET(ENDPOINT + "/{restaurant_id}/disclaimers")
    Call<RestaurantDisclaimers> getDisclaimers(@Path("restaurant_id") BigInteger restaurantId);

    /**
     * Query names are short wire names; for example, the call produces
     * lat=41.9&long=-87.6&radius=5&limit=10, plus calendarstart and calendarend when those are
     * non-null.
     */
    @GET(ENDPOINT_NEAR)
    Call<Restaurants> getNearbyRestaurants(@Query("lat") float latitude, @Query("long") float longitude,
                                           @Query("radius") float radius, @Query("limit") int limit, @Query("calendarstart") String startDate,
                                           @Query("calendarend") String endDate);

    /**
     * This endpoint names its date range from and to, unlike the calendarstart and calendarend
     * used by the list endpoints.
     */
    @GET(ENDPOINT + "/{restaurant_id}/calendars")
    Call<RestaurantCalendars> getOperatingHours(@Path("restaurant_id") BigInteger restaurantId, @Query("from") String startDate,
                                                @Query("to") String endDate);

    @GET(ENDPOINT + "/{restaurant_id}")
    Call<Restaurant> getRestaurantById(@Path("restaurant_id") BigInteger restaurantId);

    @GET(ENDPOINT_BY_SLUG + "/{slug}")
    Call<Restaurant> getRestaurantBySlug(@Path("slug") String slug);

    @GET(ENDPOINT + "/{restaurant_id}/menu")
    Call<Menu> getRestaurantMenu(@Path("restaurant_id") BigInteger restaurantId);

    /**
     * A null includePrivate drops the query entirely, leaving a plain GET on restaurants.
     */
    @GET(ENDPOINT)
    Call<Restaurants> getRestaurants(@Query("includePrivate") Boolean includePrivate);

    @GET(ENDPOINT_BY_REF + "/{store_number}")
    Call<Restaurants> getRestaurantsByStoreNumber(@Path("store_number") String storeNumber);

    @GET(ENDPOINT_BY_TELEPHONE + "/{number}")
    Call<Restaurants> getRestaurantsByTelephone(@Path("number") String number);

    /**
     * Takes the same parameters as getNearbyRestaurants except radius.
     */
    @GET(ENDPOINT_DELIVERING_TO)
    Call<Restaurants> getRestaurantsWithDelivery(@Query("lat") float latitude, @Query("long") float longitude,
                                                 @Query("limit") int limit, @Query("calendarstart") String startDate,
                                                 @Query("calendarend") String endDate);

    @GET(ENDPOINT + "/{restaurant_id}/eightysixeditems")
    Call<EightySixedItems> getUnavailableMenu(@Path("restaurant_id") BigInteger restaurantId);

}
