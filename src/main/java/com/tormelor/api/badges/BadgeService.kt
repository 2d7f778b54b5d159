/*
 * Wraps the badge endpoints of BadgesAPI in Rx streams that subscribe on the io scheduler and
 * unwrap each DataResponse to its data. The singleton builds its api from the shared retrofit
 * instance at init, so every call uses the same proxy. getRecentlyEarnedBadges chains three zips:
 * it merges earned and not-earned badges, fills in descriptions from the first page of all badges,
 * then compares earned badges with stored badge activities, inserting the new ones and reporting
 * them.
 */
package com.tormelor.api.badges

import android.content.Context
import com.tormelor.api.CheetahAPI
import com.tormelor.api.badges.model.AllBadges
import com.tormelor.api.badges.model.Badge
import com.tormelor.api.badges.model.BadgeDetail
import com.tormelor.api.badges.model.MemberBadges
import com.tormelor.api.common.local.database.model.BadgeActivityDb
import com.tormelor.api.common.network.BaseService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal object BadgeService : BaseService<BadgesAPI>() {
    init {
        // This must run before any fetch method, since each of them reads api.
        api = retrofit.create(BadgesAPI::class.java)
    }

    /**
     * Set to true for every call of this service.
     */
    override val authorizedService: Boolean
        get() = true

    /**
     * The page number goes straight into the query, and per_page keeps the interface default of
     * 100.
     */
    fun getAllBadges(
            context: Context,
            accessToken: String,
            page: Int
    ): Observable<AllBadges> =
            authenticatedObservable(api.getAllBadges(page))
                    .subscribeOn(Schedulers.io())
                    .map { it.data }

    fun getMemberBadges(
            context: Context,
            page: Int,
            accessToken: String
    ): Observable<MemberBadges> =
            authenticatedObservable(api.getMemberBadges(page))
                    .subscribeOn(Schedulers.io())
                    .map { it.data }

    fun getBadgeById(
            context: Context,
            id: Int,
            accessToken: String
    ): Observable<BadgeDetail> =
            authenticatedObservable(api.getBadgeById(id))
                    .subscribeOn(Schedulers.io())
                    .map { it.data }

    /**
     * Emits pairs whose first list holds earned badges that were not stored before and have not
     * expired, and whose second list holds every backend badge with descriptions filled in.
     */
    fun getRecentlyEarnedBadges(): Observable<Pair<List<Badge>, List<Badge>>> {
        val backendBadges = api.getMeBadges(earned = true)
            .subscribeOn(Schedulers.io())
            .zipWith(
                api.getMeBadges(earned = false)
            ) { earnedBadges, notEarnedBadges ->
                val allBadges = mutableListOf<Badge>()
                // Earned badges come first and not-earned badges follow, so the order follows the
                // two requests.
                allBadges.addAll(earnedBadges.data.badges)
                allBadges.addAll(notEarnedBadges.data.badges)
                return@zipWith allBadges
            }

        // Zip with the values of the /api/badges endpoint to enrich the badges with their description.
        val allBadges = authenticatedObservable(backendBadges)
                .zipWith(api.getAllBadges(page = 1)) { badges, allRemoteBadges ->
                    val mutatedBadges = mutableListOf<Badge>()
                    // Matching is by id against only the first page of /api/badges, and a badge
                    // without a match keeps its own description.
                    for (b in badges) {
                        val matchingRemoteBadge = allRemoteBadges.data.badges.find { b.id == it.badge.id }
                        if (matchingRemoteBadge != null) {
                            mutatedBadges.add(b.copy(description = matchingRemoteBadge.badge.description))
                        } else {
                            mutatedBadges.add(b)
                        }
                    }

                    return@zipWith mutatedBadges
                }

        // This zip pairs the enriched list with the stored badge activities read through the dao.
        return allBadges
                .zipWith(
                    CheetahAPI.db.badgeActivityDao().getAllBadgeActivities()
                ) { remoteBadges, allBadgesInDb ->
                    // Earned badges are persisted in db for later comparison
                    // We only care about earned badges which are not already in db
                    val earnedBadges = remoteBadges.filter { it.earned }

                    fun insertBadges(badges: List<Badge>) {
                        CheetahAPI.db.badgeActivityDao().insertAll(
                                *badges.map {
                                    // A null grantedAt becomes an empty string in the second
                                    // field, while the later field keeps it nullable.
                                    BadgeActivityDb(
                                            it.id,
                                            it.grantedAt ?: "",
                                            it.badgeType,
                                            it.earned,
                                            it.label,
                                            it.name,
                                            it.imageUrl,
                                            it.grantedAt,
                                            it.description
                                    )
                                }.toTypedArray()
                        )
                    }

                    // With nothing stored yet, all earned badges are stored as a baseline and none
                    // are reported as new.
                    if (allBadgesInDb.isEmpty()) {
                        if (earnedBadges.isNotEmpty()) {
                            insertBadges(earnedBadges)
                        }

                        return@zipWith Pair(listOf(), remoteBadges)
                    }

                    // An earned badge whose label is not yet stored in db is newly earned,
                    // so it is stored and reported
                    val badgesToSync = earnedBadges.filter { earnedBadge ->
                        allBadgesInDb.none { it.label == earnedBadge.label }
                    }

                    // Unlike enrichment, this comparison uses label, not id. For example, with
                    // stored label a and earned labels a and b where b has expired, b is inserted
                    // but the first list stays empty.
                    if (badgesToSync.isNotEmpty()) {
                        insertBadges(badgesToSync)
                    }

                    Pair(badgesToSync.filter { it.expired == false }, remoteBadges)
                }
    }
}
