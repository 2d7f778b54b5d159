/*
 * Declares the Retrofit endpoints that ActivityService wraps: a filterable, paged activity list
 * and a lookup of one order by id. Each returns an RxJava Observable of a DataResponse envelope,
 * and null query arguments are left out of the request by Retrofit.
 */
package com.tormelor.api.activity

import com.tormelor.api.activity.model.CheetahActivities
import com.tormelor.api.activity.model.CheetahOrderDetail
import com.tormelor.api.common.model.DataResponse
import com.tormelor.api.common.network.BaseAPI
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ActivityAPI : BaseAPI {
    /**
     * Retrieve activities for a member
     */
    @GET("/api/activities2")
    fun getActivities(
        @Query("activity_types") activityTypes: String? = null,
        @Query("period_start") periodStart: String? = null,
        @Query("page") page: Int? = null,
        @Query("with_metric_change") withMetricChange: Boolean? = null
    ): Observable<DataResponse<CheetahActivities>>

    /**
     * Retrieves the details of an order
     */
    @GET("/api/orders/{id}")
    fun getOrderById(@Path("id") slId: String): Observable<DataResponse<CheetahOrderDetail>>
}
