/*
 * Wraps the punchcard endpoints in authenticated observables subscribed on the IO scheduler. Each
 * DataResponse is unwrapped into its payload or a success flag.
 */
package com.tormelor.api.zallavex

import com.tormelor.api.common.model.DataResponse
import com.tormelor.api.common.network.BaseService
import com.tormelor.api.zallavex.model.PunchCardPage
import com.tormelor.api.zallavex.model.PunchcardResponse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object PunchcardService : BaseService<PunchcardAPI>() {
    override val authorizedService: Boolean
        get() = true
    init {
        // Creates the API from the inherited retrofit instance that ProfileService also borrows.
        api = retrofit.create(PunchcardAPI::class.java)
    }

    fun getZallaVex(): Observable<List<PunchcardResponse>> {
        // Category and virtual flag are fixed, no page is requested, and the map below drops the
        // page totals.
        return authenticatedObservable(api.getZallaVex("mobile_home", true).subscribeOn(Schedulers.io()))
                .map {
                    it.data.zallavex
                }
    }

    fun getPunchcardDetail(id: String): Observable<PunchcardResponse> {
        return authenticatedObservable(api.getPunchCardDetail(id).subscribeOn(Schedulers.io()))
                .map { it.data }
    }


    /**
     * A null or false success both map to false.
     */
    fun acceptPunchcard(id: String): Observable<Boolean> {
        return authenticatedObservable(api.acceptPunchcard(id).subscribeOn(Schedulers.io()))
                .map { it.success == true }
    }

    fun getPunchcardType(id: String): Observable<PunchcardResponse> {
        return authenticatedObservable(api.getPunchCardType(id).subscribeOn(Schedulers.io()))
                .map { it.data }
    }
}
