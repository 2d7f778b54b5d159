/*
 * Declares access to stored challenges: two reads returning RxJava Observable lists, plain and
 * vararg inserts, an insert-or-update, a vararg update and a delete.
 */
package com.tormelor.api.common.local.database.model

import io.reactivex.Observable

interface ChallengeDao {
    fun getLastActivity(): Observable<List<ChallengeDb>>

    fun getAllChallengesActivities(): Observable<List<ChallengeDb>>

    fun insert(challengeDb: ChallengeDb)

    fun insertAll(vararg challengeDbs: ChallengeDb)

    fun insertOrUpdate(challengeDb: ChallengeDb)

    fun updateChallenge(vararg challengeDbs: ChallengeDb)

    fun delete(challengeDb: ChallengeDb)
}
