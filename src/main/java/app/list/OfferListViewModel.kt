/*
 * Keeps the offer list for a screen in LiveData and drives loading and clipping through OffersAPI
 * callbacks. The first-page and appended-page loads both report to offersListener, which filters,
 * sorts and highlights the offers and then runs any stored pendingAction. A clip first unclips the
 * currently selected clipped offer and carries the next id in pendingAction. clipListener then
 * chains to that clip, or reloads the first page. State and selection are set with value, which
 * LiveData allows only on the main thread, while result is set with postValue.
 */
package app.list

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solvarix.corekit.models.BaseModel
import com.solvarix.corekit.models.module.Listener
import com.solvarix.corekit.models.module.ListenerModel
import com.solvarix.corekit.models.responses.SuccessResponse
import com.solvarix.offers.core.api.OfferParams
import com.solvarix.offers.core.api.OffersAPI
import com.solvarix.offers.core.model.OfferResponse
import com.solvarix.offers.core.model.Offers
import com.solvarix.rewards.core.model.Reward
import app.model.OfferItem
import timber.log.Timber
import java.util.Collections

internal class OfferListViewModel constructor(
    private val offersParams: OfferParams = OfferParams(),
    private val offersApi: OffersAPI = OffersAPI()
) : ViewModel() {

    /**
     * Holds the single follow-up to run after the next successful response; each branch clears it
     * before acting so the follow-up cannot run twice.
     */
    private var pendingAction: PendingAction? = null
    private val _result = MutableLiveData<OffersResult>(OffersResult.Success)
    val result: LiveData<OffersResult> = _result
    private val _selectedOffer = MutableLiveData<OfferItem?>()
    val selectedOffer: LiveData<OfferItem?> = _selectedOffer
    private val _offerItemList = MutableLiveData<List<OfferItem>>(listOf())
    val offerItemList: LiveData<List<OfferItem>> = _offerItemList
    private val _state = MutableLiveData(OffersLoadState.INIT)
    val state: LiveData<OffersLoadState> = _state

    /**
     * Serves both first-page and appended loads; the only thing that tells them apart is whether
     * state is APPENDING_LOADING when the callback arrives.
     */
    private val offersListener = object : ListenerModel<BaseModel<Offers>, Offers>(Offers::class.java) {
        override fun success(out: Offers?) {
            try {
                _result.postValue(OffersResult.Success)

                // Offers in the "mobile_reward" category stay only if they already have responses;
                // other offers also stay when they are respondable. A null response leaves the
                // list untouched, but the pending action still runs.
                out?.offers?.let { offers ->
                    val filteredOffers = offers.filter { offer ->
                        if (offer.categories.contains("mobile_reward")) {
                            offer.responses.isNotEmpty()
                        } else {
                            offer.responses.isNotEmpty() || offer.isRespondable
                        }
                    }
                    // When appending, the new offers go after the current ones, so 10 shown plus 5
                    // that pass the filter gives 15; otherwise the new offers replace the list.
                    val newList = if (_state.value == OffersLoadState.APPENDING_LOADING) {
                        _offerItemList.value?.plus(filteredOffers.map { OfferItem.fromOffer(it) })
                    } else {
                        filteredOffers.map { OfferItem.fromOffer(it) }
                    }
                    // A null current list becomes an empty list here.
                    val mutableList = (newList ?: listOf()).toMutableList()
                    // The selection is taken before sorting and is the first highlighted item in
                    // list order, or null if none is highlighted.
                    _selectedOffer.value = mutableList.firstOrNull { it.isHighlighted }
                    // Sorts by priority, highest first, using OfferPriorityComparator.
                    if (mutableList.size > 1) {
                        mutableList.sortWith(OfferPriorityComparator())
                    }
                    // Move the highlighted offer to the top of the list
                    selectedOffer.value?.let {
                        // The selected item came from this list, so indexOf finds it. The swap
                        // moves the previous first item into the highlighted item's old slot, so
                        // priorities [9, 7, 5] with 5 highlighted become [5, 7, 9].
                        val indexOfHighlightedOffer = mutableList.indexOf(it)
                        Collections.swap(mutableList, indexOfHighlightedOffer, 0)
                    }
                    _offerItemList.value = mutableList
                }
                // A stored clip action leaves state in a loading phase until that action's own
                // callbacks set it; with no action, the load ends in CONTENT.
                when (val action = pendingAction) {
                    is PendingAction.ClipOffer -> {
                        pendingAction = null
                        clipOffer(action.id)
                    }

                    is PendingAction.FetchAndClip -> {
                        pendingAction = null
                        handlePendingFetchAndClip(action.reward)
                    }

                    else -> _state.value = OffersLoadState.CONTENT
                }
            } catch (e: Exception) {
                // By this point result has already been posted as Success, yet any exception here
                // still ends in ERROR with no selection.
                Log.e("OfferListViewModel", e.message ?: "")
                _state.value = OffersLoadState.ERROR
                _selectedOffer.value = null
            }
        }

        override fun failure(errorMsg: String?) {
            _state.value = OffersLoadState.ERROR
            _selectedOffer.value = null
            _result.postValue(OffersResult.Error(errorMsg))
        }
    }

    /**
     * Shared by clip and unclip requests, and it tells them apart only through pendingAction.
     */
    private val clipListener = object : Listener<SuccessResponse>() {
        override fun success(data: SuccessResponse?) {
            _result.postValue(OffersResult.Success)
            (pendingAction as? PendingAction.UnclipOffer)?.let {
                _selectedOffer.value = null
                val offerToClip = it.id
                if (offerToClip != null) {
                    pendingAction = null
                    clipOffer(offerToClip)
                    return
                }
            }
            loadFirstPage()
        }

        override fun failure(errorMsg: String?) {
            Timber.e(errorMsg)
            _result.postValue(OffersResult.Error(errorMsg))
            pendingAction = null
            _state.value = OffersLoadState.CONTENT
        }
    }

    /**
     * Takes one of three paths. If the selected offer is clipped, it is unclipped first and this
     * offer is clipped afterwards. Otherwise an existing "pending" action is clipped directly.
     * Otherwise the API responds to the offer, and a reload then calls back here, where the new
     * pending action is found.
     */
    fun clipOffer(offerId: Int) {
        _state.value = OffersLoadState.CLIPPING_LOADING
        val oldActiveOffer = _selectedOffer.value
        if (oldActiveOffer != null && oldActiveOffer.actions?.any { it.type == "clipped" } == true) {
            unclipOffer(oldActiveOffer.id, offerId)
        } else {
            val params = OfferParams.Builder().build() as OfferParams
            params.id = offerId.toString()
            val selectedPendingOffer = _offerItemList.value?.find { it.id == offerId }
            val offerPendingResponse =
                selectedPendingOffer?.actions?.findLast { it.type == "pending" }
            if (offerPendingResponse != null) {
                sendClipRequest(offerPendingResponse.id)
            } else {
                offersApi.respondToOffer(params, object : ListenerModel<BaseModel<OfferResponse>, OfferResponse>(OfferResponse::class.java) {
                    override fun failure(errorMsg: String?) {
                        Timber.e(errorMsg)
                        _state.value = OffersLoadState.CONTENT
                        _result.postValue(OffersResult.Error(errorMsg))
                    }

                    override fun success(out: OfferResponse?) {
                        _result.postValue(OffersResult.Success)
                        // The reload brings in the new pending response; offersListener then
                        // clears this action and calls clipOffer again.
                        pendingAction = PendingAction.ClipOffer(offerId)
                        loadFirstPage()
                    }
                })
            }
        }
    }

    fun sendClipRequest(responseId: Int) {
        _state.value = OffersLoadState.CLIPPING_LOADING
        val params = OfferParams.Builder().build() as OfferParams
        params.id = responseId.toString()
        offersApi.clipOfferResponse(params, clipListener)
    }

    /**
     * Resets offersParams.page to 1; the params object is shared, so the page also carries into
     * later calls.
     */
    fun loadFirstPage() {
        _state.value = OffersLoadState.LOADING
        offersParams.page = 1
        offersApi.getOffers(offersParams, true, offersListener)
    }

    fun loadPage(page: Int) {
        // This state tells offersListener to append instead of replace.
        _state.value = OffersLoadState.APPENDING_LOADING
        offersParams.page = page
        offersApi.getOffers(offersParams, false, offersListener)
    }

    fun fetchAndClipReward(reward: Reward?) {
        _state.value = OffersLoadState.CLIPPING_LOADING
        // A null reward clears any stored action, so the reload simply ends in CONTENT.
        pendingAction = reward?.let { PendingAction.FetchAndClip(it) }
        loadFirstPage()
    }

    private fun handlePendingFetchAndClip(reward: Reward) {
        // Matches on equal heading and takes the first hit.
        val foundOffer = _offerItemList.value?.find { it.heading == reward.heading }
        if (foundOffer != null) {
            Log.d("offersReceivedListener", "Offer found: ${foundOffer.heading}")
            clipOffer(foundOffer.id)
        } else {
            Log.d("offersReceivedListener", "Offer to clip not found")
            _state.value = OffersLoadState.CONTENT
        }
    }

    fun unclipOffer(offerId: Int, nextOfferToClipId: Int? = null) {
        val offerToUnclip = _offerItemList.value?.find { it.id == offerId }
        val offerClippedResponse =
            offerToUnclip?.actions?.find { it.type == "clipped" }

        // With no matching offer or no "clipped" action, nothing is sent and state is left as it
        // was.
        if (offerClippedResponse != null) {
            _state.value = OffersLoadState.CLIPPING_LOADING
            val params = OfferParams.Builder().build() as OfferParams
            params.id = offerClippedResponse.id.toString()
            // Stores the next id so that clipListener can chain to the clip once the unclip
            // succeeds.
            pendingAction = PendingAction.UnclipOffer(nextOfferToClipId)
            offersApi.unclipOfferResponse(params, clipListener)
        }
    }

    private class OfferPriorityComparator : Comparator<OfferItem> {
        override fun compare(firstOffer: OfferItem, secondOffer: OfferItem): Int {
            val firstRanking = firstOffer.priority
            val secondRanking = secondOffer.priority
            // The arguments are reversed so higher priority sorts first: priorities 3 and 8 give
            // compareValues(8, 3) > 0, so 8 comes first.
            return compareValues(secondRanking, firstRanking)
        }
    }

    // Factory
    @Suppress("UNCHECKED_CAST")
    class OfferListViewModelFactory constructor(
        private val offersParams: OfferParams = OfferParams(),
        private val offersApi: OffersAPI = OffersAPI()
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(OfferListViewModel::class.java)) {
                // Responses must be included, because the filter and the clipped and pending
                // action lookups depend on them.
                offersParams.addParam("include_responses", true)
                return OfferListViewModel(offersParams, offersApi) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
