package com.solvarix.locations.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.locations.core.model.Place;
import com.solvarix.locations.core.model.Places;

import hj.f_2;
import hj.s_2;
import hj.t_2;
import hj.u_2;

import java.util.List;
import java.util.Map;

/**
 * Paths here double as the cache keys that PlacesController clears; change both together.
 */
interface PlacesService2 {

    @f_2("/api/places/nearby")
    ej.b_2<BaseModel<Places>> fetchNearbyPlaces(@u_2 Map<String, Object> queryMap,
                                                 @t_2("categories[]") List<String> categories,
                                                 @t_2("subcategories[]") List<String> subcategory);

    /**
     * The id fills the {place_id} segment; the remaining filters travel in the query map.
     */
    @f_2("/api/places/{place_id}")
    ej.b_2<BaseModel<Place>> fetchPlace(@s_2("place_id") String placeId, @u_2 Map<String, Object> queryMap);

    @f_2("/api/places")
    ej.b_2<BaseModel<Places>> fetchPlaces(@u_2 Map<String, Object> queryMap);

}
