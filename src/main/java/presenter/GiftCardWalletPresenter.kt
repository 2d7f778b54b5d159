package presenter

import com.tormelor.api.common.model.Failure
import com.tormelor.api.giftcards.GiftCardsService
import com.tormelor.api.giftcards.model.CheetahGiftCard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import retrofit2.HttpException

/**
 * The wallet's cards: loads the member's gift cards, and registers a card from the
 * registergiftcard deep link (its card_uid) before showing the "card added" dialog.
 */
class GiftCardWalletPresenter {

    interface PresenterView {
        fun showLoading()
        fun showError(message: String?)
        fun showCards()
        fun showRefreshing()
        fun showCardAddedDialog()
        fun onCardsLoaded()
    }

    class CardsState(var cards: List<CheetahGiftCard> = emptyList())

    val cardsState = CardsState()
    private var view: PresenterView? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: PresenterView) {
        this.view = view
    }

    fun detachView() {
        disposables.clear()
        view = null
    }

    fun loadCards() {
        view?.showLoading()
        disposables.add(GiftCardsService.getGiftCards()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cards ->
                cardsState.cards = cards
                view?.showCards()
            }, { view?.showError(errorMessage(it)) }))
    }

    fun refreshCards() {
        view?.showRefreshing()
        disposables.add(GiftCardsService.getGiftCards()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cards ->
                cardsState.cards = cards
                view?.showCards()
                view?.onCardsLoaded()
            }, {
                view?.onCardsLoaded()
                view?.showError(errorMessage(it))
            }))
    }

    /**
     * Registers the card with the given uid to the member.
     */
    fun loadCard(cardUid: String) {
        view?.showLoading()
        disposables.add(GiftCardsService.purchaseGiftCard(cardUid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showCardAddedDialog() }, { view?.showError(errorMessage(it)) }))
    }

    companion object {
        /** The server's message for an HTTP error, else the throwable's own. */
        fun errorMessage(error: Throwable): String? =
            (error as? HttpException)?.let { Failure.mapFromException(GiftCardsService, it)?.message } ?: error.message
    }
}
