/*
 * Fetches places through the Retrofit interface. Each method can first evict cached responses for
 * its endpoint path, then enqueues an asynchronous call that reports to the given listener. Query
 * values come from PlacesQueryParams.
 */
package com.solvarix.locations.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.locations.core.model.Place;
import com.solvarix.locations.core.model.Places;

import java.io.File;

public class PlacesController extends Controller {

    private final PlacesService2 service;

    public PlacesController() {
        service = createRetrofitInterface(PlacesService2.class);
    }

    public void getNearbyPlaces(PlacesQueryParams queryParams,
                                boolean clearCache,
                                ListenerModel<BaseModel<Places>, Places> listener) {
        if (clearCache) {
            // This path must match the @GET path in PlacesService2 so that eviction hits the same
            // cached responses.
            removeResponsesFromCache("/api/places/nearby");
        }
        // Categories and subcategories go as separate array parameters; an empty subcategory list
        // becomes null and is left out of the request.
        service.fetchNearbyPlaces(queryParams.getQueryMap(),
                queryParams.getCategories(), queryParams.getSubcategories()).enqueue(listener);
    }

    public void getPlace(PlacesQueryParams queryParams,
                         boolean clearCache,
                         ListenerModel<BaseModel<Place>, Place> listener) {
        String placeId = queryParams.getId();
        if (clearCache) {
            // Builds the single place's path, which on Android's slash separator is /api/places/
            // followed by the id.
            removeResponsesFromCache("/api/places" + File.separator + placeId);
        }
        service.fetchPlace(placeId, queryParams.getQueryMap()).enqueue(listener);
    }

    public void getPlaces(PlacesQueryParams queryParams,
                          boolean clearCache,
                          ListenerModel<BaseModel<Places>, Places> listener) {
        if (clearCache) {
            removeResponsesFromCache("/api/places");
        }
        service.fetchPlaces(queryParams.getQueryMap()).enqueue(listener);
    }

}
