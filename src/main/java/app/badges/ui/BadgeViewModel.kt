/*
 * Loads badges from BadgeService on an io-scheduler thread and turns the result into screen state:
 * earned badges, badges not yet earned, and recently earned badges as an event. loadBadges sets
 * refreshLoading before subscribing, and both the success and error handlers clear it. Each
 * subscription is kept in one composite, which onCleared disposes.
 */
package app.badges.ui

import app.badges.BadgeView
import com.tormelor.api.badges.BadgeService
import com.tormelor.api.badges.model.Badge
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import base.BaseViewModel
import base.Resource
import timber.log.Timber

internal class BadgeViewModel : BaseViewModel<BadgeViewState>() {

    /**
     * Holds every load subscription so that onCleared can cancel all of them at once.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    override fun createInitialState() = BadgeViewState()

    fun loadBadges() {
        // refreshLoading is reset in handleLoadSuccess and in handleLoadError.
        setState(currentState.copy(refreshLoading = true))
        disposables.add(
            BadgeService.getRecentlyEarnedBadges()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { handleLoadSuccess(it) },
                    { handleLoadError(it) }
                )
        )
    }

    // first: recently earned badges, second: all badges
    private fun handleLoadSuccess(result: Pair<List<Badge>, List<Badge>>) {
        // Both lists are built from the second element, all badges. The first element only feeds
        // onNewBadgeEarned.
        val earnedBadges = result.second.filter { it.earned }
        // The prefix check ignores case, so a badge named "Mystery_x" that is not earned is also
        // left out of the available list.
        val availableBadges = result.second.filter { !it.earned && !it.name.startsWith(
            "mystery_", true) }

        setState(
            currentState.copy(
                refreshLoading = false,
                earnedBadges = Resource(earnedBadges),
                availableBadges = Resource(availableBadges),
                onNewBadgeEarned = if (result.first.isNotEmpty())
                    Resource(result.first.map { BadgeView(it.id, it.label, it.description, it.imageUrl, it.earned, it.grantedAt, it.name) })
                else
                    null
            )
        )
    }

    private fun handleLoadError(e: Throwable) {
        Timber.e(e)
        setState(currentState.copy(refreshLoading = false))
    }

    override fun onCleared() {
        if(!disposables.isDisposed){
            disposables.dispose()
        }
        super.onCleared()
    }
}
