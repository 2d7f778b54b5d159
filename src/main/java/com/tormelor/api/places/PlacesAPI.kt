/*
 * Retrofit declaration of one GET to /api/places with the id sent as the integration_id query
 * parameter, answered as a DataResponse wrapping CheetahPlaces.
 */
package com.tormelor.api.places

import com.tormelor.api.common.model.DataResponse
import com.tormelor.api.common.network.BaseAPI
import com.tormelor.api.places.models.CheetahPlaces
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface PlacesAPI : BaseAPI {

    @GET("/api/places")
    fun getPlacesFromIntegrationId(@Query("integration_id") integrationId: String): Observable<DataResponse<CheetahPlaces>>
}
