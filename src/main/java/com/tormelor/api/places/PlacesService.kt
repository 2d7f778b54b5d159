/*
 * Singleton that creates the PlacesAPI client once, when the object is first used. Its one call
 * subscribes on the IO scheduler, passes through the authenticated wrapper, and maps each
 * DataResponse to its data payload.
 */
package com.tormelor.api.places

import com.tormelor.api.common.network.BaseService
import com.tormelor.api.places.models.CheetahPlaces
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object PlacesService : BaseService<PlacesAPI>() {
    override val authorizedService: Boolean
        get() = true
    init {
        api = retrofit.create(PlacesAPI::class.java)
    }

    /**
     * The places whose integration id (the ordering restaurant's id) matches.
     */
    fun getPlacesFromIntegrationId(integrationId: String): Observable<CheetahPlaces> {
        return authenticatedObservable(api.getPlacesFromIntegrationId(integrationId).subscribeOn(Schedulers.io()))
                .map { it.data }
    }
}
