/*
 * Follows an attach, addCard, detach cycle. addCard shows loading and subscribes to the link
 * request. The success or error text goes to whichever view is attached when the result arrives on
 * the main thread.
 */
package addcard

import com.tormelor.api.giftcards.GiftCardsService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import presenter.GiftCardWalletPresenter

/**
 * Links a card (number and PIN) to the member's wallet.
 */
class AddGiftCardPresenter {

    interface AddGiftCardView {
        fun showLoading()
        fun showSuccess(msg: String)
        fun showError(error: String)
    }

    private var view: AddGiftCardView? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: AddGiftCardView) {
        this.view = view
    }

    fun detachView() {
        // Clearing disposes of pending requests, so no result reaches a detached view. The
        // container stays usable, so attaching again and calling addCard still works.
        disposables.clear()
        view = null
    }

    fun addCard(cardNumber: String, pin: String) {
        view?.showLoading()
        disposables.add(GiftCardsService.linkGiftCard(cardNumber, pin)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showSuccess("Gift Card successfully added to wallet!") },
                { view?.showError(GiftCardWalletPresenter.errorMessage(it) ?: "Please try again.") }))
    }
}
