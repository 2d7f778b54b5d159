/*
 * Wraps one Badge under a badge key, the shape each /api/badges entry has.
 */
package com.tormelor.api.badges.model

internal data class AllBadge(
        val badge: Badge
)
