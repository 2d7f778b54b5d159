/*
 * Wraps ActivityAPI calls on the io scheduler and turns punch-card activity records into
 * ChallengeDb rows. getActivities and getOrderById unwrap the response envelope, and getActivities
 * replaces any error with an empty result. getPunchActivities keeps completed cards punched after
 * a given date. getPunchCardActivities reads the newest stored activity from CheetahAPI's Room
 * database, queries from that day and stores the latest row per challenge. It returns completed
 * cards only when earlier rows existed, and CheetahAPI.init must run first because db is lateinit.
 */
package com.tormelor.api.activity

import com.tormelor.api.CheetahAPI
import com.tormelor.api.activity.model.CheetahActivities
import com.tormelor.api.activity.model.CheetahOrderDetail
import com.tormelor.api.activity.model.CheetahPunchCardDetails
import com.tormelor.api.common.local.database.model.ChallengeDb
import com.tormelor.api.common.network.BaseService
import com.tormelor.api.common.utils.DateTimeHelper
import com.google.gson.Gson
import io.reactivex.Observable
import timber.log.Timber
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ActivityService : BaseService<ActivityAPI>() {
    init {
        // The Retrofit proxy is built once, when this object is first accessed, from the retrofit
        // instance supplied by BaseService.
        api = retrofit.create(ActivityAPI::class.java)
    }

    override val authorizedService: Boolean
        get() = true

    /**
     * Retrieve activities for a member
     */
    fun getActivities(
        page: Int,
        withMetricChange: Boolean
    ) = api
        .getActivities(
            page = page,
            withMetricChange = withMetricChange
        )
        .subscribeOn(Schedulers.io())
        .map { it.data }
        .onErrorReturn {
            // Any failure is logged and becomes an empty activity list with two null and two zero
            // fields, so subscribers never receive onError from this call.
            Timber.e(it)
            CheetahActivities(
                emptyList(),
                null,
                null,
                0,
                0
            )
        }

    /**
     * Retrieves the details of an order
     */
    fun getOrderById(slParentId: String): Observable<CheetahOrderDetail> {
        // Unlike getActivities, errors are not caught here and reach the subscriber.
        return api
            .getOrderById(slParentId)
            .subscribeOn(Schedulers.io())
            .map { it.data }
    }

    /**
     * Get a new activity, new completed or first completion activities
     * @param lastCompletion date of the last completion
     * @return activities
     */
    fun getPunchActivities(lastCompletion: Date): Observable<List<ChallengeDb>> {
        return authenticatedObservable(
            api
                .getActivities(
                    activityTypes = "sl_punchcard_punched",
                    periodStart = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
                        lastCompletion
                    )
                )
                .subscribeOn(Schedulers.io())
                .map {
                    val list = mutableListOf<ChallengeDb>()
                    it.data.activities
                        .filter {
                            // periodStart only has day precision, so the timestamp check does the
                            // exact cut: with lastCompletion at 14:00, a 09:00 punch on the same
                            // day is returned by the server but dropped here. Missing punch counts
                            // read as 0, so 0 >= 0 passes, and the !! throws if parseStringToDate
                            // returns null.
                            it.details?.slStatus == "completed" &&
                                    it.details?.slParentName?.startsWith("pc_") == true &&
                                    (it.details?.slPunches ?: 0) >= (it.details?.slRequiredPunches
                                ?: 0) &&
                                    DateTimeHelper.parseStringToDate(it.activityTs, true)!! > lastCompletion
                        }
                        .forEach {
                            // A missing parent id becomes -1, and the punch counts are stored as a
                            // JSON string in details.
                            list.add(
                                ChallengeDb(
                                    challengeId = it.details?.slParentId ?: -1,
                                    challengeType = it.typeName,
                                    challengeSubtype = it.details?.slParentName,
                                    title = it.label,
                                    subHeading = "",
                                    description = "",
                                    activityTs = DateTimeHelper.parseStringToDate(it.activityTs, true),
                                    details = Gson().toJson(
                                        CheetahPunchCardDetails(
                                            it.details?.slPunches ?: 0,
                                            it.details?.slRequiredPunches
                                                ?: 0,
                                        )
                                    )
                                )
                            )
                        }
                    list
                }
        )
    }


    /**
     * Get new activities
     * @return activities
     */
    fun getPunchCardActivities(): Observable<List<ChallengeDb>> {

        // The last element of the stored list is the reference point; with an empty table
        // periodStart is null, so the query has no start date.
        return CheetahAPI.db.challengeActivityDao().getLastActivity()
            .subscribeOn(Schedulers.io())
            .flatMap({ challenges ->
                api
                    .getActivities(
                        activityTypes = "sl_punchcard_punched",
                        periodStart = challenges.takeIf { it.isNotEmpty() }?.last()?.activityTs?.let {
                            SimpleDateFormat(
                                "yyyy-MM-dd",
                                Locale.US
                            ).format(it)
                        }
                    )
            }, { lastActivity, response ->
                (lastActivity.isNotEmpty()) to response.data.activities
                    .filter {
                        // Punch counts are not checked here, so cards that are not yet complete
                        // still reach the database below; only the completed ones are returned.
                        it.details?.slStatus == "completed" &&
                                it.details?.slParentName?.startsWith("pc_") == true &&
                                (lastActivity.isEmpty() ||
                                        DateTimeHelper.parseStringToDate(
                                            it.activityTs,
                                            true
                                        )!! > lastActivity.last().activityTs)
                    }
            })
            .map { output ->
                val filteredChallenges = mutableListOf<ChallengeDb>()
                // Every kept activity becomes a row; those whose punches reach the required count
                // are also collected for the result.
                val challenges = output.second.map {
                    ChallengeDb(
                        challengeId = it.details?.slParentId ?: -1,
                        challengeType = it.typeName,
                        challengeSubtype = it.details?.slParentName,
                        title = it.label,
                        subHeading = "",
                        description = "",
                        activityTs = DateTimeHelper.parseStringToDate(
                            it.activityTs,
                            true
                        ),
                        details = Gson().toJson(
                            CheetahPunchCardDetails(
                                it.details?.slPunches ?: 0,
                                it.details?.slRequiredPunches
                                    ?: 0,
                            )
                        )
                    ).also { challenge ->
                        if ((it.details?.slPunches
                                ?: 0) >= (it.details?.slRequiredPunches ?: 0)
                        ) {
                            // filteredChallenges is not grouped, so two completed activities for
                            // one challenge both appear in the result.
                            filteredChallenges.add(challenge)
                        }
                    }
                }.groupBy { it.challengeId }
                    .map { group -> group.value.maxByOrNull { it.activityTs ?: Date() } }


                // Only the newest row per challengeId is stored, and a missing timestamp counts as
                // now: punches at 10:00 and 11:00 on challenge 7 store only the 11:00 row. The
                // insert runs synchronously on the io thread inside map.
                CheetahAPI.db.challengeActivityDao().insertAll(*challenges.filterNotNull().toTypedArray())

                // On a first run with an empty table the rows are saved, but an empty list is
                // emitted.
                if (output.first) filteredChallenges else emptyList()
            }
    }

}
