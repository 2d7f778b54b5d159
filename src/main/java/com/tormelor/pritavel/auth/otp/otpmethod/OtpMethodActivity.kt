/*
 * Lets the user choose email or phone as the channel for a one-time code and opens
 * OtpVerificationActivity to enter it. onCreate reads the MFA token and the hasEmail and hasPhone
 * flags from the intent extras and hands them to OtpMethodPresenter.setup. The presenter then
 * calls back through the OtpMethodView methods to render which options exist, show or hide
 * loading, report errors or navigate. The view is attached in onCreate and detached in onDestroy,
 * so callbacks only reach a live activity between the two.
 */
package com.tormelor.pritavel.auth.otp.otpmethod

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import mfamethod.OtpMethodPresenter
import mfamethod.OtpMethodViewState
import com.tormelor.api.common.local.CommonSharedPreferences
import com.tormelor.pritavel.auth.otp.otpverify.OtpVerificationActivity
import com.olo.pritavel.R
import app.helpers.DialogHelper
import app.util3.ViewUtils

class OtpMethodActivity : AppCompatActivity(), OtpMethodPresenter.OtpMethodView {

    private val presenter by lazy { OtpMethodPresenter() }
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_methods)
        presenter.attachView(this)

        // Extras are optional: without them setup is never called, and a missing token falls back
        // to the empty string.
        intent?.extras?.let {
            val mfaToken = it.getString("mfaToken", "")
            val hasEmail = it.getBoolean("hasEmail")
            val hasPhone = it.getBoolean("hasPhone")
            presenter.setup(mfaToken, hasEmail, hasPhone)
        }

        findViewById<Button>(R.id.button_otp_sendCode).setOnClickListener {
            onSendCodeClicked(it)
        }
        findViewById<Button>(R.id.button_otp_back).setOnClickListener {
            onBackClicked(it)
        }
    }

    private fun onSendCodeClicked(view: View) {
        val method = findViewById<RadioGroup>(R.id.radioGroup_otp_method)
        // With no radio button checked the tap does nothing: no channel is sent or saved.
        if (method.checkedRadioButtonId != -1) {
            val methodType = when (method.checkedRadioButtonId) {
                R.id.radioButton_otp_email -> "email"
                R.id.radioButton_otp_phone -> "phone"
                else -> ""
            }
            // The chosen channel goes to the presenter and is also persisted, so it is stored even
            // before verification succeeds.
            presenter.selectChannel(methodType)
            CommonSharedPreferences.saveMfaChannel(this, methodType)
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun renderState(state: OtpMethodViewState) {
        val emailRadio = findViewById<RadioButton>(R.id.radioButton_otp_email)
        val phoneRadio = findViewById<RadioButton>(R.id.radioButton_otp_phone)

        // An unavailable channel is hidden entirely rather than disabled, so the user can only
        // pick what the extras allowed.
        if (state.hasEmail()) {
            emailRadio.text = SpannableString("Email").apply {
                // The span from 0 to 5 covers the whole five-letter label, so all of "Email" is
                // bold.
                setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            emailRadio.visibility = View.GONE
        }

        if (state.hasPhone()) {
            phoneRadio.text = SpannableString("Phone").apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            phoneRadio.visibility = View.GONE
        }
    }

    override fun showLoading() = showProgressDialog(true)

    override fun hideLoading() = showProgressDialog(false)

    override fun showError(message: String) {
        DialogHelper.showMessage(this, getString(R.string.otp_method), message)
    }

    /**
     * The verification screen receives the same token and the chosen channel, and this screen
     * finishes so Back skips past it.
     */
    override fun navigateToVerification(channel: String, token: String) {
        val intent = Intent(this, OtpVerificationActivity::class.java)
        intent.putExtra("mfaChannel", channel)
        intent.putExtra("mfaToken", token)
        startActivity(intent)
        finish()
    }

    fun showProgressDialog(show: Boolean) {
        // Dialog calls are skipped once the activity is finishing or gone, and only a warning is
        // logged.
        if (!isFinishing && !ViewUtils.isActivityGone(this)) {
            if (show) {
                // The dialog is indeterminate and not cancelable, so it stays until hideLoading
                // dismisses it.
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
            Log.w("OtpMethodActivity", "No existing activity")
        }
    }

    companion object
}
