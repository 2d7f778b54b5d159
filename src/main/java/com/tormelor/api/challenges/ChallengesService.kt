/*
 * Singleton that builds the challenges Retrofit interface once and exposes its call as an
 * authorized service.
 */
package com.tormelor.api.challenges

import com.tormelor.api.challenges.model.CheetahChallengeSuccess
import com.tormelor.api.common.model.DataResponse
import com.tormelor.api.common.network.BaseService

import io.reactivex.Observable

import io.reactivex.schedulers.Schedulers

object ChallengesService : BaseService<ChallengesAPI>() {

    init {
        api = retrofit.create(ChallengesAPI::class.java)
    }

    override val authorizedService: Boolean
        get() = true

    fun respondChallenge(challengeId: String, answers: List<String>): Observable<DataResponse<CheetahChallengeSuccess>> {
        // subscribeOn runs the request on RxJava's IO scheduler before authenticatedObservable
        // wraps the stream.
        return authenticatedObservable(api.respondChallenge(challengeId, answers).subscribeOn(Schedulers.io()))
    }
}
