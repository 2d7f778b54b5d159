/*
 * Declares access to stored badge activities: one read returning an RxJava Observable list,
 * inserts and delete.
 */
package com.tormelor.api.common.local.database.model

import io.reactivex.Observable

interface BadgeActivityDao {
    fun getAllBadgeActivities(): Observable<List<BadgeActivityDb>>

    fun insert(badgeActivityDb: BadgeActivityDb)

    fun insertAll(vararg badgeActivityDbs: BadgeActivityDb)

    fun delete(badgeActivityDb: BadgeActivityDb)
}
