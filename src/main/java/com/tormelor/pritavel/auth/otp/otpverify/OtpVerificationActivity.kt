/*
 * Collects the one-time code for the channel chosen on the previous screen, checks it through
 * MfaPresenter and finishes the login. The channel and token come from the intent extras, with an
 * email and password used only if biometrics setup follows. MfaPresenter drives the screen through
 * the MfaView callbacks: updateCountdown gates the resend button, showLoading toggles the dialog,
 * onError reports failure, and onLoginSuccess clears the stored MFA data and chooses between
 * biometrics setup and the main screen. The view is attached in onCreate and detached in
 * onDestroy.
 */
package com.tormelor.pritavel.auth.otp.otpverify

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.mfa.MfaPresenter
import com.appsflyer.AppsFlyerLib
import com.solvarix.authentication.ui.biometrics.BiometricsSharedPrefs
import com.tormelor.api.common.local.CommonSharedPreferences
import com.tormelor.pritavel.MainActivity
import com.tormelor.pritavel.auth.BiometricsActivity
import com.olo.pritavel.R
import app.helpers.DialogHelper
import app.pritavel.util.AppStatePrefs
import app.pritavel.util.AppUtil
import app.util3.ViewUtils

class OtpVerificationActivity : AppCompatActivity(), MfaPresenter.MfaView {

    private val presenter by lazy { MfaPresenter() }
    private var progressDialog: ProgressDialog? = null
    private var mfaChannel: String? = null
    private var mfaToken: String? = null
    /**
     * Email and password default to empty strings when absent and are forwarded unchanged to
     * BiometricsActivity.
     */
    private var email: String = ""
    private var password: String = ""

    private var resendTextView: AppCompatTextView? = null
    private var resendButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_verification)
        presenter.attachView(this)

        intent.extras?.let {
            mfaChannel = it.getString("mfaChannel")
            mfaToken = it.getString("mfaToken")
            email = it.getString("email", "")
            password = it.getString("password", "")
        }

        resendTextView = findViewById(R.id.resend_textView_copy)

        findViewById<AppCompatTextView>(R.id.content_textView_copy).text =
            getString(R.string.otp_verify_copy, if (mfaChannel == "email") "email" else "sms")

        findViewById<Button>(R.id.button_otp_enterCode).setOnClickListener {
            onEnterCodeClicked(it)
        }

        resendButton = findViewById(R.id.button_otp_resend)
        resendButton?.setOnClickListener {
            onResendClicked(it)
        }

        findViewById<Button>(R.id.button_otp_back).setOnClickListener {
            onBackClicked(it)
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun onEnterCodeClicked(view: View) {
        val code = findViewById<EditText>(R.id.editText_otp_code).text.toString()
        // A missing token is sent as the empty string, and the presenter receives the code as
        // typed.
        presenter.validateMfaCode(code, mfaToken ?: "")
    }

    private fun onResendClicked(view: View) {
        // Resending reuses the original token and channel; the countdown callback decides when
        // this button is enabled.
        presenter.requestMfaChallenge(mfaToken ?: "", mfaChannel ?: "")
    }

    private fun onBackClicked(view: View) {
        // Leaving this screen clears the saved channel, undoing what the method screen stored.
        CommonSharedPreferences.deleteMfaChannel(this@OtpVerificationActivity)
        finish()
    }

    private fun navigateToMain() {
        // Reports an "af_login" event with no extra values before marking the user as logged in.
        AppsFlyerLib.getInstance().logEvent(applicationContext, "af_login", null)
        AppStatePrefs.setHasLoggedIn(this, true)
        val intent = Intent(this@OtpVerificationActivity, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the main screen
        // cannot return to the login flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    private fun launchBiometrics() {
        val intent = Intent(this, BiometricsActivity::class.java)
        intent.putExtra("email", email)
        intent.putExtra("password", password)
        startActivity(intent)
    }

    override fun updateCountdown(secondsLeft: Int, canResend: Boolean) {
        // On each tick the remaining seconds go into the copy, and the button is enabled and
        // turned green only when resending is allowed.
        resendTextView?.text = getString(R.string.otp_resend_copy, secondsLeft.toString())
        resendButton?.isEnabled = canResend
        val colorRes = if (canResend) R.color.apple_green else R.color.disabled_button_color
        resendButton?.setTextColor(ContextCompat.getColor(this, colorRes))
    }

    override fun onLoginSuccess() {
        // The stored MFA token and channel are cleared first, so neither outlives a successful
        // login.
        CommonSharedPreferences.deleteMfaToken(this)
        CommonSharedPreferences.deleteMfaChannel(this)
        presenter.loginWithSingleSignOn()
        // Biometrics setup is offered only when the device has fingerprint support and no
        // biometric data is stored yet; otherwise the main screen opens directly.
        if (AppUtil.isFingerprintAvailable(this@OtpVerificationActivity) && !BiometricsSharedPrefs.hasBiometricsData(this)) {
            launchBiometrics()
        } else {
            navigateToMain()
        }
    }

    override fun onError(message: String) {
        // The raw message is only logged; the user always sees the same generic verification
        // message.
        Log.e("OtpVerificationActivity", "Error: $message")
        DialogHelper.showMessage(
            this@OtpVerificationActivity,
            getString(R.string.otp_verification),
            getString(R.string.otp_verification_message)
        )
    }

    override fun showLoading(show: Boolean) = showProgressDialog(show)

    fun showProgressDialog(show: Boolean) {
        // Same guard as on the method screen: if the activity is finishing or gone, the dialog is
        // neither shown nor dismissed.
        if (!isFinishing && !ViewUtils.isActivityGone(this)) {
            if (show) {
                progressDialog = ProgressDialog.show(
                    this, "",
                    getString(R.string.loading), true, false
                )
            } else {
                progressDialog?.apply {
                    if (isShowing) {
                        dismiss()
                    }
                }
            }
        } else {
            Log.w("OtpVerificationActivity", "No existing activity")
        }
    }

    companion object
}
