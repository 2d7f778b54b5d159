/*
 * Activity for changing the password, built on MVP, with current, new and confirm fields. On
 * submit, the fields are checked locally for being required, for an optional minimum length and
 * for new matching confirm. It then shows a progress dialog and passes AuthParams and default
 * DeviceParams to the presenter. The presenter answers through showError or
 * showPasswordSuccessDialog. The success dialog's OK button clears the reset-password flag in
 * CoreSdk, starts the HOME action and finishes. Subclasses can set the minimum length, swap the
 * submit listener or override submitPasswordReset.
 */
package com.solvarix.authentication.ui.changepassword;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvarix.authentication.R;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.api.DeviceParams;
import com.solvarix.uikit.architecture.mvp.BaseMvpActivity;

import app.helpers.DialogHelper;

import sdk.core.CoreSdk;

import app.referral.AppKeys;

public class ChangePasswordActivity<V extends ChangePasswordView, P extends ChangePasswordPresenter<V>>
        extends BaseMvpActivity<V, P>
        implements ChangePasswordView {

    /**
     * Zero disables the length check; with 8, a new password of "abc123" (6 characters) is
     * rejected.
     */
    protected int mMinimumCharacters = 0;
    private EditText mEditTextCurrent, mEditTextNew, mEditTextConfirm;
    private TextView mTextViewError;
    private Button mButtonSubmit;
    private ProgressDialog mProgressDialog;

    /**
     * Set to true only when the success dialog is shown.
     */
    protected boolean isSuccessful = false;

    /**
     * Default submit handler; a replacement set through setSubmitButtonClickListener only reaches
     * the button if it is set before onCreate attaches the listener.
     */
    private View.OnClickListener mSubmitButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            submitPassword();
        }
    };

    private void callChangePasswordAPI(String currentPassword, String newPassword, String confirmPassword) {
        AuthParams authParams = new AuthParams.AuthParamsBuilder()
                .withCurrentPassword(currentPassword)
                .withPassword(newPassword)
                .withPasswordConfirmation(confirmPassword)
                .build();

        DeviceParams deviceParams = new DeviceParams.DeviceParamsBuilder().build();

        submitPasswordReset(deviceParams, authParams);
    }

    private void goToHomeScreen() {

        // The reset-password flag is cleared only after a confirmed change, just before leaving
        // the screen.
        CoreSdk.getInstance().setResetPassword(false);

        Intent i = new Intent();
        i.setAction(AppKeys.qualifiedKey(this, "HOME"));
        startActivity(i);
        finish();
    }

    private void submitPassword() {

        // Hides any message from the previous attempt before the fields are checked again.
        mTextViewError.setVisibility(View.GONE);

        String currentPassword = mEditTextCurrent.getText().toString();
        String newPassword = mEditTextNew.getText().toString();
        String confirmPassword = mEditTextConfirm.getText().toString();

        boolean cancel = false;

        if (TextUtils.isEmpty(currentPassword)) {
            mEditTextCurrent.setError(this.getString(R.string.error_field_required));
            cancel = true;
        }
        if (TextUtils.isEmpty(newPassword)) {
            mEditTextNew.setError(this.getString(R.string.error_field_required));
            cancel = true;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            mEditTextConfirm.setError(this.getString(R.string.error_field_required));
            cancel = true;
        }
        // Runs even when the new field is empty: with a minimum of 8 and an empty field, the
        // "required" error is replaced by the length error.
        if (mMinimumCharacters > 0 &&
                newPassword.length() < mMinimumCharacters) {
            mEditTextNew.setError(this.getString(R.string.error_password_length));
            cancel = true;
        }

        // The request is sent only when the passwords match and no field error was set. A mismatch
        // shows the shared error text even when field errors also exist. If both fields are empty
        // they count as equal, so the third branch runs and only the per-field errors remain.
        if (newPassword.equals(confirmPassword) && !cancel) {
            showProgressDialog(true);
            callChangePasswordAPI(currentPassword, newPassword, confirmPassword);
        } else if (!newPassword.equals(confirmPassword)) {
            showError(getString(R.string.confirm_error));
        } else {
            mTextViewError.setVisibility(View.GONE);
        }

    }

    @Override
    protected P createPresenter() {
        return (P) new ChangePasswordPresenter<V>();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_password;
    }

    public View.OnClickListener getSubmitButtonClickListener() {
        return mSubmitButtonClickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEditTextCurrent = (EditText) findViewById(R.id.edit_text_current_password);
        mEditTextNew = (EditText) findViewById(R.id.edit_text_new_password);
        mEditTextConfirm = (EditText) findViewById(R.id.edit_text_confirm);
        mTextViewError = (TextView) findViewById(R.id.text_view_error_message);

        mButtonSubmit = (Button) findViewById(R.id.button_submit);
        // The listener is read once here, so later calls to the setter do not change the button.
        mButtonSubmit.setOnClickListener(getSubmitButtonClickListener());

    }

    protected void setSubmitButtonClickListener(View.OnClickListener l) {
        mSubmitButtonClickListener = l;
    }


    @Override
    public void showError(String error) {
        // Also the presenter's failure path, so the progress dialog opened on submit is closed
        // before the message is shown.
        showProgressDialog(false);
        mTextViewError.setVisibility(View.VISIBLE);
        mTextViewError.setText(error);
    }

    @Override
    public void showPasswordSuccessDialog() {
        isSuccessful = true;
        showProgressDialog(false);
        DialogHelper.showDialogCancelable(this,
                this.getString(R.string.change_successful),
                this.getString(R.string.change_message),
                this.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // OK is the only route to the home screen from the success dialog.
                        goToHomeScreen();
                    }
                },
                false
        );
    }

    /**
     * The progress dialog is indeterminate and cannot be cancelled by the user. Hiding it does
     * nothing when no dialog is showing.
     */
    protected void showProgressDialog(boolean show) {
        if (show) {
            mProgressDialog = ProgressDialog.show(this, "",
                    this.getString(R.string.submitting_new_password), true, false);
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Presenter is cast to the base view type so that submitPassword can be called.
     */
    protected void submitPasswordReset(DeviceParams deviceParams, AuthParams authParams) {
        ((ChangePasswordPresenter<ChangePasswordView>) getPresenter()).submitPassword(deviceParams, authParams);
    }

}
