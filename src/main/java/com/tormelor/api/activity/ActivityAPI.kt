package com.tormelor.api.activity

import com.tormelor.api.activity.model.CheetahActivities
import com.tormelor.api.activity.model.CheetahOrderDetail
import com.tormelor.api.common.model.DataResponse
import com.tormelor.api.common.network.BaseAPI
import eg.i_2
import hj.f_2
import hj.Path
import hj.t_2

/**
 * Every getActivities filter is optional and defaults to null, so callers name only the ones they
 * need. getOrderById fills the {id} path segment from slId.
 */
interface ActivityAPI : BaseAPI {
    /**
     * Retrieve activities for a member
     */
    @f_2("/api/activities2")
    fun getActivities(
        @t_2("activity_types") activityTypes: String? = null,
        @t_2("period_start") periodStart: String? = null,
        @t_2("page") page: Int? = null,
        @t_2("with_metric_change") withMetricChange: Boolean? = null
    ): i_2<DataResponse<CheetahActivities>>

    /**
     * Retrieves the details of an order
     */
    @f_2("/api/orders/{id}")
    fun getOrderById(@Path("id") slId: String): i_2<DataResponse<CheetahOrderDetail>>
}
