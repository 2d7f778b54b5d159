package carddetail

import com.google.gson.Gson
import com.tormelor.api.giftcards.GiftCardsService
import com.tormelor.api.giftcards.model.CheetahGiftCard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import presenter.GiftCardWalletPresenter

/**
 * One card of the wallet: the wallet hands it over as Gson JSON; its detail (balance, PIN) is
 * fetched again, and delete unlinks it.
 */
class GiftCardDetailPresenter {

    interface GiftCardDetailView {
        fun showLoading()
        fun showError(error: String?)
        fun showDeleteSuccess()
        fun showCardDetails()
    }

    private var view: GiftCardDetailView? = null
    private var card: CheetahGiftCard? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: GiftCardDetailView) {
        this.view = view
    }

    fun detachView() {
        disposables.clear()
        view = null
    }

    fun getCard(): CheetahGiftCard? = card

    fun loadCard(cardJson: String) {
        card = Gson().fromJson(cardJson, CheetahGiftCard::class.java)
        val cardNumber = card?.cardNumber ?: return
        // the card as the wallet listed it shows at once; the detail (balance, PIN) replaces it
        view?.showCardDetails()
        disposables.add(GiftCardsService.getGiftCardDetail(cardNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                card = it
                view?.showCardDetails()
            }, { view?.showError(GiftCardWalletPresenter.errorMessage(it)) }))
    }

    fun deleteCard() {
        val cardNumber = card?.cardNumber ?: return
        view?.showLoading()
        disposables.add(GiftCardsService.unlinkGiftCard(cardNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showDeleteSuccess() }, { view?.showError(GiftCardWalletPresenter.errorMessage(it)) }))
    }
}
