/*
 * Screen that collects an email address and asks the server to send a password reset. A tap on the
 * submit button validates the email field. If it passes, the screen builds AuthParams from the
 * SDK's client id and secret plus the email and hands them to the presenter. The presenter drives
 * the rest through the ForgotPasswordView callbacks: it shows the progress dialog, then hides it
 * and shows either an error or a success message. By default createPresenter builds a plain
 * ForgotPasswordPresenter.
 */
package com.solvarix.authentication.ui.resetpassword;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.solvarix.authentication.R;
import com.solvarix.authentication.ui.login.LoginValidationHelper;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.uikit.architecture.mvp.BaseMvpActivity;
import com.solvarix.uikit.widget.EditText;
import com.google.android.material.textfield.TextInputLayout;

import app.helpers.DialogHelper;

import sdk.core.CoreSdk;

import app.util3.ViewUtils;

/**
 * Password Reset screen
 */
public class ForgotPasswordActivity<V extends ForgotPasswordView,
        P extends ForgotPasswordPresenter<V>>
        extends BaseMvpActivity<V, P> implements
        ForgotPasswordView {

    private static final String TAG = "ForgotPasswordActivity";

    private TextInputLayout mEmailTextInputLayout;
    private EditText mEmailEditText;
    private Button mSubmitButton;
    /**
     * Holds the dialog opened by the last showProgressDialog(true) so that
     * showProgressDialog(false) can dismiss it; it stays null until the first show.
     */
    private ProgressDialog mProgressDialog;

    private final View.OnClickListener mSubmitButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSubmitButtonClicked();
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEmailTextInputLayout = (TextInputLayout) findViewById(R.id.email_text_input_layout);
        mEmailEditText = (EditText) findViewById(R.id.email_edit_text);
        mSubmitButton = (Button) findViewById(R.id.submit_button);
        // Only the button gets a listener; the email field is read on demand when the button is
        // tapped.
        mSubmitButton.setOnClickListener(mSubmitButtonClickListener);
    }

    /**
     * On submit button clicked validate the entered email and request a password reset.
     */
    protected void onSubmitButtonClicked() {
        Editable emailEditable = mEmailEditText.getText();

        if (LoginValidationHelper.validateEmailTextField(this, mEmailTextInputLayout,
                mEmailEditText, emailEditable)) {
            // Validation passed, so any error shown earlier on the email layout is turned off
            // before the request goes out.
            mEmailTextInputLayout.setErrorEnabled(false);

            final String email = emailEditable.toString();
            // Build auth params to request password reset.
            final AuthParams authParams = new AuthParams.AuthParamsBuilder()
                    .withClientId(CoreSdk.getInstance().getClientId())
                    .withClientSecret(CoreSdk.getInstance().getClientSecret())
                    .withEmail(email)
                    .build();

            // Request password reset.
            getPresenter().requestPasswordReset(authParams);
        }
    }

    @Override
    public void showError(String error) {
        DialogHelper.showMessage(this, "", error);
    }

    @Override
    public void showProgressDialog(boolean show) {
        // Dialogs are only touched while the activity is alive; a callback that arrives after the
        // screen is finishing or gone just logs a warning.
        if (!isFinishing() && !ViewUtils.isActivityGone(this)) {
            if (show) {
                // Indeterminate and not cancelable, so the back button cannot dismiss it; it stays
                // up until the presenter calls showProgressDialog(false).
                mProgressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true,
                        false);
            } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } else {
            Log.w(TAG, "No existing activity");
        }

    }

    @Override
    public void showSuccessDialog(String successMessage) {
        DialogHelper.showMessage(this, "", successMessage);
    }

    @Override
    protected P createPresenter() {
        // The cast is unchecked; a subclass that binds P to a subclass of ForgotPasswordPresenter
        // needs to override this method to return that type.
        return (P) new ForgotPasswordPresenter<V>();
    }
}
