/*
 * Retrofit endpoints for place lists, nearby places and a single place, each returning a call that
 * yields the response wrapped in BaseModel.
 */
package com.solvarix.locations.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.locations.core.model.Place;
import com.solvarix.locations.core.model.Places;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

interface PlacesService2 {

    /**
     * The bracketed names send each list element as a repeated categories[] or subcategories[]
     * parameter.
     */
    @GET("/api/places/nearby")
    retrofit2.Call<BaseModel<Places>> fetchNearbyPlaces(@QueryMap Map<String, Object> queryMap,
                                                 @Query("categories[]") List<String> categories,
                                                 @Query("subcategories[]") List<String> subcategory);

    /**
     * The place id fills the path segment.
     */
    @GET("/api/places/{place_id}")
    retrofit2.Call<BaseModel<Place>> fetchPlace(@Path("place_id") String placeId, @QueryMap Map<String, Object> queryMap);

    @GET("/api/places")
    retrofit2.Call<BaseModel<Places>> fetchPlaces(@QueryMap Map<String, Object> queryMap);

}
