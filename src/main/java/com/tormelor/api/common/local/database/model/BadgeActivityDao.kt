package com.tormelor.api.common.local.database.model

import eg.i_2

interface BadgeActivityDao {
    fun getAllBadgeActivities(): i_2<List<BadgeActivityDb>>

    fun insert(badgeActivityDb: BadgeActivityDb)

    /**
     * Varargs, so one call can insert any number of rows.
     */
    fun insertAll(vararg badgeActivityDbs: BadgeActivityDb)

    fun delete(badgeActivityDb: BadgeActivityDb)
}
