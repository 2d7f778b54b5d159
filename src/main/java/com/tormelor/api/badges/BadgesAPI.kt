/*
 * Declares the Retrofit endpoints for badges and activities, each returning an Observable of a
 * DataResponse wrapper around its model.
 */
package com.tormelor.api.badges

import com.tormelor.api.activity.model.CheetahActivities
import com.tormelor.api.badges.model.AllBadges
import com.tormelor.api.badges.model.BadgeDetail
import com.tormelor.api.badges.model.MemberBadges
import com.tormelor.api.common.model.DataResponse
import com.tormelor.api.common.network.BaseAPI
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface BadgesAPI : BaseAPI {
    /**
     * per_page defaults to 100 when callers omit it.
     */
    @GET("/api/badges")
    fun getAllBadges(@Query("page") page: Int, @Query("per_page") perPage: Int = 100): Observable<DataResponse<AllBadges>>

    /**
     * Same path as getMemberBadges, but filtered by the earned flag instead of paged.
     */
    @GET("/api/badges/me")
    fun getMeBadges(@Query("earned") earned: Boolean): Observable<DataResponse<MemberBadges>>

    @GET("/api/badges/me")
    fun getMemberBadges(@Query("page") page: Int, @Query("per_page") perPage: Int = 100): Observable<DataResponse<MemberBadges>>

    /**
     * The id fills the {id} path segment.
     */
    @GET("/api/badges/{id}/me")
    fun getBadgeById(@Path("id") id: Int): Observable<DataResponse<BadgeDetail>>

    @GET("/api/activities2")
    fun getActivities(): Observable<DataResponse<CheetahActivities>>
}
