/*
 * Follow-up steps the offer list view model stores to run after its next successful response.
 */
package app.list

import com.solvarix.rewards.core.model.Reward

sealed class PendingAction {
    class ClipOffer(val id: Int) : PendingAction()
    class UnclipOffer(val id: Int?) : PendingAction()
    class FetchAndClip(val reward: Reward) : PendingAction()
}
