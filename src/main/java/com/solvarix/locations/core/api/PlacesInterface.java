/*
 * Reads nearby places, the place list, one place, a place's events, place categories and saved
 * addresses, and submits an address for validation. Every path starts with a slash, so Retrofit
 * resolves it from the host root and drops any path segment in the base URL, unlike the relative
 * paths used elsewhere.
 */
package com.solvarix.locations.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.locations.core.model.Address;
import com.solvarix.locations.core.model.Addresses;
import com.solvarix.locations.core.model.Categories;
import com.solvarix.locations.core.model.ClientEvents;
import com.solvarix.locations.core.model.Place;
import com.solvarix.locations.core.model.Places;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

interface PlacesInterface {
    /**
     * Each list element becomes its own categories[] or subcategories[] query parameter, so two
     * categories give categories[]=a&categories[]=b. An empty list adds none.
     */
    @GET("/api/places/nearby")
    Call<BaseModel<Places>> getNearbyPlaces(@QueryMap Map<String, Object> headers, @Query("categories[]") List<String> categories,
                                                 @Query("subcategories[]") List<String> subcategories);

    @GET("/api/places")
    Call<BaseModel<Places>> getPlaces(@QueryMap Map<String, Object> headers);

    @GET("/api/places/{place_id}")
    Call<BaseModel<Place>> getPlace(@Path("place_id") String place_id, @QueryMap Map<String, Object> headers);

    /**
     * place_id and action are URL-encoded into the path, so a slash in either is escaped rather
     * than starting a new segment.
     */
    @GET("/api/places/{place_id}/events/{action}")
    Call<BaseModel<ClientEvents>> getPlaceEvents(@Path("place_id") String place_id,
                                                @Path("action") String action,
                                                @QueryMap Map<String, Object> headers);

    @GET("/api/places/categories")
    Call<BaseModel<Categories>> getPlaceCategories(@QueryMap Map<String, Object> headers);

    @GET("/api/addresses")
    Call<BaseModel<Addresses>> getAddresses(@QueryMap Map<String, Object> headers);

    @FormUrlEncoded
    @POST("/api/addresses")
    Call<BaseModel<Address>> validateAddress(@QueryMap Map<String, Object> headers,
                                            @FieldMap Map<String, Object> body);
}
