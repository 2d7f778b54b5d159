package presenters

import com.tormelor.api.zallavex.PunchcardService
import com.tormelor.api.zallavex.model.PunchcardResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads one punch card (a member's card by id, or a card type) through the Cheetah client and
 * accepts a card type for the member. Results go to the attached [View] on the main thread.
 */
class PunchCardPresenter {

    interface View {
        fun onError(message: String?)
        fun onSuccess(message: String?)
        fun onContentLoaded()
        fun showLoading()
    }

    private var view: View? = null
    private var response: PunchcardResponse? = null
    private var typeId: String? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: View) {
        this.view = view
    }

    fun detachView() {
        disposables.clear()
        view = null
    }

    fun getResponse(): PunchcardResponse? = response

    /** [isType] loads the card type (GET /api/zallavex/types/{id}), else the card (GET /api/zallavex/{id}). */
    fun loadPunchCard(id: String, isType: Boolean) {
        view?.showLoading()
        if (isType) {
            typeId = id
        }
        val request = if (isType) PunchcardService.getPunchcardType(id) else PunchcardService.getPunchcardDetail(id)
        disposables.add(
            request.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ card ->
                    response = card
                    if (typeId == null) {
                        typeId = card.punchcardType?.id?.toString() ?: card.id?.toString()
                    }
                    view?.onContentLoaded()
                }, { error -> view?.onError(error.message) })
        )
    }

    /** The action button accepts the card type for the member (POST /api/zallavex/types/{id}/accept), then reloads it. */
    fun onActionClicked() {
        val id = typeId ?: return
        view?.showLoading()
        disposables.add(
            PunchcardService.acceptPunchcard(id)
                .flatMap { accepted ->
                    if (accepted) PunchcardService.getPunchcardType(id)
                    else io.reactivex.Observable.error(IllegalStateException("The punch card could not be accepted"))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ card ->
                    response = card
                    view?.onSuccess(null)
                    view?.onContentLoaded()
                }, { error -> view?.onError(error.message) })
        )
    }
}
