/*
 * Holds the attached view, the current OtpMethodViewState and the pending requests. attachView has
 * to come before setup for the state to be rendered. selectChannel sends the challenge for the
 * stored token and then, on the main thread, either navigates with the channel and token from the
 * response or shows the error message. detachView cancels pending requests and drops the view.
 */
package mfamethod

import com.tormelor.api.auth.AuthService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter of the two-step verification channel picker: asks the Cheetah API to send the code on
 * the chosen channel, then hands the token and channel to the verification screen.
 */
class OtpMethodPresenter {

    interface OtpMethodView {
        fun renderState(state: OtpMethodViewState)
        fun showLoading()
        fun hideLoading()
        fun showError(message: String)
        fun navigateToVerification(channel: String, token: String)
    }

    private var view: OtpMethodView? = null
    private val disposables = CompositeDisposable()
    /**
     * Holds an empty token until setup runs, so a selectChannel before setup sends an empty token.
     */
    private var state = OtpMethodViewState("", false, false)

    fun attachView(view: OtpMethodView) {
        this.view = view
    }

    fun detachView() {
        // clear rather than dispose, so the same presenter can be attached and used again.
        disposables.clear()
        view = null
    }

    fun setup(mfaToken: String, hasEmail: Boolean, hasPhone: Boolean) {
        state = OtpMethodViewState(mfaToken, hasEmail, hasPhone)
        view?.renderState(state)
    }

    fun selectChannel(channel: String) {
        view?.showLoading()
        disposables.add(
            AuthService
                .sendMfaChallenge(state.mfaToken, channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        view?.hideLoading()
                        // Navigates with the channel and token returned in the response, not the
                        // ones that were sent.
                        view?.navigateToVerification(it.channel, it.mfaToken)
                    },
                    {
                        view?.hideLoading()
                        view?.showError(it.message ?: "")
                    }
                )
        )
    }
}
