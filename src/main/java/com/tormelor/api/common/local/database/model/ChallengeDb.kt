/*
 * Row model for one challenge; activityTs is a nullable Date, which TimestampConverter can map to
 * a Long.
 */
package com.tormelor.api.common.local.database.model

import java.util.Date

data class ChallengeDb(
    val challengeId: Int,
    val challengeType: String,
    val challengeSubtype: String?,
    val title: String,
    val subHeading: String,
    val description: String,
    val activityTs: Date?,
    val details: String?,
)
