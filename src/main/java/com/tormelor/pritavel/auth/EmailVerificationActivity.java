/*
 * Shows the email address under review and lets the user ask for the verification email again or
 * move on to login. The email is read once from the "email_extra" extra and bound into the resend
 * click handler. A resend calls confirmRegistration on the view model, and the message LiveData
 * reports the outcome, which closes the loading dialog and shows the server's message or error
 * text. The loading dialog is created once and shown or hidden through showProgressDialog.
 */
package com.tormelor.pritavel.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.pritavel.util.AppUtil;
import app.helpers.DialogHelper;
import app.registration.RegistrationViewModel;
import app.util3.ViewUtils;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.authentication.core.model.Message;
import com.solvarix.uikit.application.BaseActivity;
import com.tormelor.pritavel.auth.login.PritaVelLoginActivity;
import com.olo.pritavel.R;

public class EmailVerificationActivity extends BaseActivity {
    @Override
    public int getScreenName() {
        return R.string.screen_email_verification_activity;
    }

    private RegistrationViewModel verificationViewModel;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);
        setupViews();
        observeResendResult();
    }

    private void setupViews() {
        // Created once and reused for every resend, so the show and hide calls always act on the
        // same dialog.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        final AppCompatButton resendButton = (AppCompatButton) findViewById(R.id.resend_verification_button);
        final AppCompatButton continueToApp = (AppCompatButton) findViewById(R.id.continue_to_app_button);

        // The email is null when the extra is missing. The text view then shows "null.", and
        // resend does nothing.
        final String email = getIntent().getStringExtra("email_extra");
        resendButton.setOnClickListener(view -> onResendClicked(email, view));
        continueToApp.setOnClickListener(this::navigateToLogin);

        final AppCompatTextView message1TextView = (AppCompatTextView) findViewById(R.id.message1_text_view);
        final AppCompatTextView message2TextView = (AppCompatTextView) findViewById(R.id.message2_text_view);
        // Posted so the anchor view is laid out first; the second message then takes the first
        // message's size.
        message1TextView.post(() -> matchTextSize(message2TextView, message1TextView));

        ((AppCompatTextView) findViewById(R.id.email_text_view)).setText(email + ".");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.pritavel_gray), true);
    }

    private void observeResendResult() {
        verificationViewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);
        // Every emission dismisses the loading dialog. Data with a message shows that message,
        // data without one shows the error message, and a null OloData shows nothing.
        verificationViewModel.getMessageLiveData().observe(this, new Observer<OloData<Message>>() {
            @Override public void onChanged(OloData<Message> messageOloData) {
                showProgressDialog(false);
                if (messageOloData != null && messageOloData.getData() != null) {
                    DialogHelper.showMessage(EmailVerificationActivity.this, "", messageOloData.getData().getMessage());
                } else if (messageOloData != null) {
                    DialogHelper.showMessage(EmailVerificationActivity.this, "", messageOloData.getErrorMessage());
                }
            }
        });
    }

    private void onResendClicked(final String email, View view) {
        // A null or empty email sends no request and shows no dialog.
        if (!TextUtils.isEmpty(email)) {
            showProgressDialog(true);
            verificationViewModel.confirmRegistration(email, getString(R.string.client_id),
                    getString(R.string.client_secret));
        }
    }

    private void navigateToLogin(View view) {
        final Intent intent = new Intent(this, PritaVelLoginActivity.class);
        startActivity(intent);
        finish();
    }

    private static void matchTextSize(final AppCompatTextView text, final AppCompatTextView anchor) {
        float textSize = anchor.getTextSize();

        // getTextSize returns pixels, so the size is set in COMPLEX_UNIT_PX to copy it exactly and
        // avoid a second density scaling.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing before the activity is torn down.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // getIntent() now returns the newest intent, but the email bound to the buttons was read
        // only once, in setupViews.
        this.setIntent(intent);
    }

    public void showProgressDialog(boolean show) {
        // Does nothing when the activity is gone; otherwise it changes the dialog only when the
        // requested state differs from the current one.
        if (ViewUtils.isActivityGone(this)) {
            return;
        }
        if (show && !progressDialog.isShowing()) {
            progressDialog.show();
        } else if (!show && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
