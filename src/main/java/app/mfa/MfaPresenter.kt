/*
 * Runs a multi-factor login screen. requestMfaChallenge sends a code and validateMfaCode checks
 * it: each one turns on loading, observes the AuthService result on the main thread, then reports
 * back through MfaView. A 30-second resend cooldown starts at construction and restarts after each
 * challenge is sent. A validated token is stored before onLoginSuccess. attachView must come first
 * for the view to hear anything, and detachView cancels pending requests and the timer.
 */
package app.mfa

import android.os.CountDownTimer
import com.nornelia.android.olo.core.sdk.OloSdk
import com.nornelia.android.olo.core.sdk.parameters.SingleSignOnPost
import com.nornelia.android.olo.core.sdk.rest.ListenerApiModel
import com.nornelia.android.olo.core.user.model.SingleSignOnUser
import com.solvarix.corekit.authentication.core.model.Authentication
import com.solvarix.corekit.authentication.core.model.Settings
import com.tormelor.api.auth.AuthService
import com.tormelor.api.auth.model.AuthOtpChallenge
import com.tormelor.api.auth.model.AuthResult
import com.tormelor.api.common.local.CommonSharedPreferences
import com.tormelor.pritavel.PritaVelApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import sdk.core.CoreSdk

class MfaPresenter {
    class SingleSignOnListener : ListenerApiModel<SingleSignOnUser> {
        override fun onSuccess(response: SingleSignOnUser?) {}
        override fun onFailure(errorMessage: String) {}
    }

    interface MfaView {
        fun onLoginSuccess()
        fun onError(errorMessage: String)
        fun showLoading(show: Boolean)
        fun updateCountdown(secondsLeft: Int, canResend: Boolean)
    }

    /**
     * Nullable so that every view callback is a no-op between detachView and the next attachView.
     */
    private var view: MfaView? = null
    /**
     * Holds both AuthService subscriptions so that detachView can dispose any request still in
     * flight.
     */
    private val disposables = CompositeDisposable()

    private var countDownTimer: CountDownTimer? = null
    private var secondsLeft = 0L
    private var canResend = false

    init {
        // Runs before any view can be attached, so the first updateCountdown(30, false) reaches no
        // one; only ticks after attachView are seen.
        startCountdown()
    }

    private fun onMfaChallengeSent(challenge: AuthOtpChallenge) {
        view?.showLoading(false)
        // Sending a new challenge resets the cooldown, and canResend stays false until that
        // cooldown runs out again.
        startCountdown()
    }

    private fun onMfaChallengeError(e: Throwable) {
        view?.showLoading(false)
        view?.onError(e.message ?: "")
    }

    // 30-second resend cooldown, reported to the view once per second
    private fun startCountdown() {
        canResend = false
        view?.updateCountdown(30, false)

        // Cancelling the previous timer first keeps only one cooldown running; otherwise two
        // timers would interleave their updates to the view.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(30_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors, so 14_800 ms remaining is reported as 14 seconds.
                secondsLeft = millisUntilFinished / 1000
                view?.updateCountdown(secondsLeft.toInt(), false)
            }

            override fun onFinish() {
                canResend = true
                view?.updateCountdown(0, true)
            }
        }.apply { start() }
    }

    private fun onMfaValidated(response: AuthResult) {
        view?.showLoading(false)
        val auth = response.token
        val newAuth = Authentication()

        // With no token nothing is stored, yet onLoginSuccess is still called below.
        if (auth != null) {
            newAuth.accessToken = auth.accessToken
            newAuth.refreshToken = auth.refreshToken
            newAuth.expiresIn = auth.expiresIn.toLong()
            newAuth.createdAt = auth.createdAt.toLong()
            newAuth.tokenType = auth.tokenType
            val settings = Settings()
            settings.setSendLocationAnonymously(auth.settings.sendLocationAnonymously)
            newAuth.settings = settings

            // Both stores are written before onLoginSuccess, so whatever the view does next finds
            // the new tokens.
            CoreSdk.getInstance().authenticator.saveAuthentication(newAuth)
            CommonSharedPreferences.saveToken(PritaVelApplication.getAppContext(), newAuth.accessToken)
            CommonSharedPreferences.saveRefreshToken(PritaVelApplication.getAppContext(), newAuth.refreshToken)
        }

        view?.onLoginSuccess()
    }

    private fun onMfaValidationError(error: Throwable) {
        view?.showLoading(false)
        view?.onError(error.message ?: "")
    }

    fun attachView(view: MfaView) {
        this.view = view
    }

    fun detachView() {
        // clear disposes the subscriptions but keeps the container usable for later requests; the
        // cancelled timer is not restarted by a later attachView.
        disposables.clear()
        countDownTimer?.cancel()
        view = null
    }

    fun loginWithSingleSignOn() {
        val singleSignOn = SingleSignOnPost()
        // The CoreSdk access token is passed to OloSdk as the provider token for single sign-on.
        singleSignOn.setProviderToken(CoreSdk.getInstance().getAccessToken())
        singleSignOn.setProvider("deltacocheetahdigital")
        OloSdk.getOrCreateUser(singleSignOn, SingleSignOnListener())
    }

    fun requestMfaChallenge(token: String, channel: String) {
        view?.showLoading(true)
        disposables.add(
            AuthService
                .sendMfaChallenge(token, channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        onMfaChallengeSent(it)
                    },
                    {
                        onMfaChallengeError(it)
                    }
                )
        )
    }

    fun validateMfaCode(code: String, mfaToken: String) {
        view?.showLoading(true)
        disposables.add(
            AuthService
                .mfaValidate(code, mfaToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        onMfaValidated(it)
                    },
                    {
                        onMfaValidationError(it)
                    }
                )
        )
    }
}
