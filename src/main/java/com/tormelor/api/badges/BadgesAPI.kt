package com.tormelor.api.badges

import com.tormelor.api.activity.model.CheetahActivities
import com.tormelor.api.badges.model.AllBadges
import com.tormelor.api.badges.model.BadgeDetail
import com.tormelor.api.badges.model.MemberBadges
import com.tormelor.api.common.model.DataResponse
import com.tormelor.api.common.network.BaseAPI
import eg.i_2
import hj.f_2
import hj.s_2
import hj.t_2

internal interface BadgesAPI : BaseAPI {
    /**
     * Sends 100 per page unless the caller passes another value.
     */
    @f_2("/api/badges")
    fun getAllBadges(@t_2("page") page: Int, @t_2("per_page") perPage: Int = 100): i_2<DataResponse<AllBadges>>

    /**
     * This uses the same path as getMemberBadges, but filters by earned and sends no page or
     * per_page.
     */
    @f_2("/api/badges/me")
    fun getMeBadges(@t_2("earned") earned: Boolean): i_2<DataResponse<MemberBadges>>

    @f_2("/api/badges/me")
    fun getMemberBadges(@t_2("page") page: Int, @t_2("per_page") perPage: Int = 100): i_2<DataResponse<MemberBadges>>

    /**
     * The id is substituted into the path.
     */
    @f_2("/api/badges/{id}/me")
    fun getBadgeById(@s_2("id") id: Int): i_2<DataResponse<BadgeDetail>>

    @f_2("/api/activities2")
    fun getActivities(): i_2<DataResponse<CheetahActivities>>
}
