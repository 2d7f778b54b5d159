/*
 * Retrofit contract for answering a challenge with a form-encoded POST that puts the id in the
 * path.
 */
package com.tormelor.api.challenges

import com.tormelor.api.challenges.model.CheetahChallengeSuccess
import com.tormelor.api.common.model.DataResponse
import com.tormelor.api.common.network.BaseAPI

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface ChallengesAPI : BaseAPI {

    /**
     * Retrofit sends one answer[text][] field for each list element, so an empty list posts no
     * answer fields.
     */
    @FormUrlEncoded
    @POST("/api/challenges/{id}/respond")
    fun respondChallenge(@Path("id") challengeId: String, @Field("answer[text][]") answers: List<String>): Observable<DataResponse<CheetahChallengeSuccess>>
}
