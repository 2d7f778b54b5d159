package com.solvarix.authentication.ui.resetpassword;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.solvarix.authentication.R;
import com.solvarix.uikit.architecture.mvp.BaseMvpActivity;
import com.solvarix.uikit.widget.EditText;
import com.google.android.material.textfield.TextInputLayout;

import app.helpers.DialogHelper;

import app.util3.ViewUtils;

/**
 * Screen that allows the user to reset their password.
 */

public abstract class ResetPasswordActivity<V extends ResetPasswordView,
        P extends ResetPasswordPresenter<V>>
        extends BaseMvpActivity<V, P>
        implements ResetPasswordView {

    private static final String TAG = "ResetPasswordActivity";

    private ProgressDialog mProgressDialog;
    private Button mSubmitButton;
    private EditText mNewPasswordEditText;
    private EditText mConfirmPasswordEditText;

    /**
     * Same instance on every create. Subclasses change submit behaviour by overriding
     * onSubmitButtonClicked.
     */
    private final View.OnClickListener mSubmitButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSubmitButtonClicked();
        }
    };
    private TextInputLayout mNewPasswordTextInput;
    private TextInputLayout mConfirmPasswordTextInput;

    /**
     * Will return the view that should have the focus is the argument view is null
     *
     * @param view     The View that you want the focus to be on
     * @param fallBack The View that you want to default the focus to if the first View is null
     * @return View that should get the focus
     */
    private View setFocus(View view, View fallBack) {
        // Keeps the first view already chosen, so focus ends on the earliest field in error. With
        // both fields empty, the new-password field gets it.
        if (view == null) {
            return fallBack;
        } else {
            return view;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These lookups come after super.onCreate. findViewById returns null until the content
        // layout is set.
        mNewPasswordEditText = (EditText) findViewById(R.id.new_password_edit_text);
        mConfirmPasswordEditText = (EditText) findViewById(R.id.confirm_password_edit_text);
        mNewPasswordTextInput = (TextInputLayout) findViewById(R.id.new_password_text_input);
        mConfirmPasswordTextInput = (TextInputLayout) findViewById(R.id.confirm_password_text_input);
        mSubmitButton = (Button) findViewById(R.id.submit_button);
        mSubmitButton.setOnClickListener(mSubmitButtonClickListener);
    }

    /**
     * Process reset password. Validate fields then process reset password.
     */
    protected void onSubmitButtonClicked() {
        // Both fields are checked on every submit, so all errors show at once rather than one per
        // attempt.
        boolean cancel = false;
        View focusView = null;
        // Passwords are compared as typed, with no trimming, so a trailing space in one field
        // counts as a mismatch.
        String newPassword = mNewPasswordEditText.getText().toString();
        String confirmPassword = mConfirmPasswordEditText.getText().toString();

        // Check for a valid password.
        if (TextUtils.isEmpty(newPassword)) {
            mNewPasswordTextInput.setErrorEnabled(true);
            mNewPasswordTextInput.setError(getString(R.string.error_field_required));
            focusView = setFocus(focusView, mNewPasswordEditText);
            cancel = true;
        } else {
            // Clearing the error here removes a message left from an earlier failed submit.
            mNewPasswordTextInput.setErrorEnabled(false);
        }

        // Check for a valid confirm password.
        if (TextUtils.isEmpty(confirmPassword)) {
            mConfirmPasswordTextInput.setErrorEnabled(true);
            mConfirmPasswordTextInput.setError(getString(R.string.error_field_required));
            focusView = setFocus(focusView, mConfirmPasswordEditText);
            cancel = true;
        } else if (!newPassword.equals(confirmPassword)) {
            // The mismatch check runs whenever the confirmation is filled. New "" with confirm
            // "abc" shows "required" on the first field and a mismatch on the second, with focus
            // on the first.
            mConfirmPasswordTextInput.setErrorEnabled(true);
            mConfirmPasswordTextInput.setError(getString(R.string.error_password_mismatch));
            focusView = setFocus(focusView, mConfirmPasswordEditText);
            cancel = true;
        } else {
            mConfirmPasswordTextInput.setErrorEnabled(false);
        }

        // Whenever cancel is true, a branch above has set focusView, so it is not null here.
        if (cancel) {
            // There was an error; don't attempt to reset password and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Process password reset.
            processResetPassword(newPassword, confirmPassword);
        }
    }

    /**
     * Process password reset.
     *
     * @param password        The new entered password
     * @param confirmPassword The same password to validate exact same password.
     */
    public abstract void processResetPassword(String password, String confirmPassword);

    @Override
    public void showError(String error) {
        DialogHelper.showMessage(this, "", error);
    }

    @Override
    public void showProgressDialog(boolean show) {
        // Callbacks can arrive after the screen has started closing. Dialog calls on a finished
        // activity's window can throw, so in that case they are only logged.
        if (!isFinishing() && !ViewUtils.isActivityGone(this)) {
            if (show) {
                // Indeterminate and not cancelable. The presenter hides it on both success and
                // failure.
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
    protected void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showSuccessDialog() {
        // The text is a fixed resource; nothing from the server's success response is shown.
        DialogHelper.showMessage(this, "", getString(R.string.reset_password_successful));
    }

    @Override
    protected P createPresenter() {
        // Returns the base presenter. A subclass that uses a presenter subclass overrides this.
        return (P) new ResetPasswordPresenter<V>();
    }
}
