/*
 * Pairs a count of punches with the count required, with no check relating the two.
 */
package com.tormelor.api.activity.model

data class CheetahPunchCardDetails(
    val punches: Int,
    val punchesRequired: Int
)
