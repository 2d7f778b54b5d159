/*
 * Exposes the profile update as an authenticated stream of member attributes, unwrapping the
 * response envelope.
 */
package com.tormelor.api.profile

import com.tormelor.api.common.model.DataResponse
import com.tormelor.api.common.network.BaseService
import com.tormelor.api.profile.model.MemberAttrs
import com.tormelor.api.zallavex.PunchcardService
import io.reactivex.Observable

object ProfileService : BaseService<ProfileAPI>() {
    override val authorizedService: Boolean
        get() = true
    /**
     * Reuses PunchcardService's Retrofit instance, so the first use of this object also
     * initializes PunchcardService.
     */
    init {
        api = PunchcardService.retrofit.create(ProfileAPI::class.java)
    }

    /**
     * Sets no subscribeOn scheduler, unlike the PunchcardService calls.
     */
    fun updateProfile(params: Map<String, Any>, fields: Map<String, Any>) : Observable<MemberAttrs> {
        return authenticatedObservable(api.updateProfile(params, fields))
                .map { it.data }
    }
}
