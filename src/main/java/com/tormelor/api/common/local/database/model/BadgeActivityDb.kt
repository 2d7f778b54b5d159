/*
 * Row model for one badge activity; only grantedAt and description may be null.
 */
package com.tormelor.api.common.local.database.model

data class BadgeActivityDb(
    val id: Int,
    val date: String,
    val badgeType: String,
    val earned: Boolean,
    val label: String,
    val name: String,
    val imageUrl: String,
    val grantedAt: String?,
    val description: String?,
)
