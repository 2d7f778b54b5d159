/*
 * An immutable snapshot of the badge screen. The view model replaces it through copy, and a null
 * Resource field means there is no data or no pending event.
 */
package app.badges.ui

import app.badges.BadgeView
import app.badges.ViewState
import com.tormelor.api.badges.model.Badge
import base.Resource

internal data class BadgeViewState(
    val loading: Boolean = false,
    val refreshLoading: Boolean = false,
    val earnedBadges: Resource<List<Badge>>? = null,
    val availableBadges: Resource<List<Badge>>? = null,
    val badgePage: Int = 1,
    val onShowBadgeDetail: Resource<BadgeView>? = null,
    val onNewBadgeEarned: Resource<List<BadgeView>>? = null
) : ViewState
