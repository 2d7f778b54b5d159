/*
 * Customizes the inherited change-password screen. onCreate sets up the toolbar and the three
 * password fields, and gives the new and confirm fields a label with a coloured required asterisk.
 * The submit listener is this activity. onClick checks the new and retyped passwords for
 * emptiness, a match and a regex from AppPreferences, and focuses the first bad field. Only when
 * nothing cancels does it show progress and pass the values to the inherited submitPasswordReset.
 * The outcome returns through showPasswordSuccessDialog or showError, both of which hide progress.
 */
package com.tormelor.pritavel.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.solvarix.authentication.ui.changepassword.ChangePasswordActivity;
import com.solvarix.authentication.ui.changepassword.ChangePasswordPresenter;
import com.solvarix.authentication.ui.changepassword.ChangePasswordView;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.api.DeviceParams;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import app.helpers.DialogHelper;

import sdk.core.CoreSdk;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.pritavel.util.AppUtil;

import app.attr.AppPreferences;

/**
 * Acts as its own submit click listener through getSubmitButtonClickListener.
 */
public class PritaVelChangePasswordActivity extends ChangePasswordActivity<ChangePasswordView, ChangePasswordPresenter<ChangePasswordView>> implements View.OnClickListener {

    private TextInputLayout currentPasswordLayout;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;
    private EditText currentPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private AppCompatTextView passwordHint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.trackScreenView("ChangePassword");
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        currentPasswordLayout = findViewById(R.id.current_password_text_input_layout);
        newPasswordLayout = findViewById(R.id.new_password_text_input_layout);
        confirmPasswordLayout = findViewById(R.id.confirm_password_text_input_layout);
        currentPasswordEdit = findViewById(R.id.edit_text_current_password);
        newPasswordEdit = findViewById(R.id.edit_text_new_password);
        confirmPasswordEdit = findViewById(R.id.edit_text_confirm);
        passwordHint = findViewById(R.id.password_hint);
        // The current-password field gets a plain hint with no asterisk and no listeners.
        currentPasswordLayout.setHint(getString(R.string.current_password));
        setupRequiredHint(newPasswordLayout, getString(R.string.new_password));
        setupRequiredHint(confirmPasswordLayout, getString(R.string.confirm_password));
        passwordHint.setText(AppPreferences.getPasswordHint(this));
    }

    @Override
    public int getScreenName() {
        return R.string.screen_change_password;
    }

    @Override
    public View.OnClickListener getSubmitButtonClickListener() {
        // Returning this routes the inherited submit button to onClick below.
        return this;
    }

    @Override
    public void onClick(View v) {
        // The current password is sent as typed; none of the checks below look at it.
        String currentPassword = currentPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String retypedPassword = confirmPasswordEdit.getText().toString();

        // focusView keeps the first failing field. setFocus only fills it while it is null, so a
        // new-password error wins focus over a confirm error.
        View focusView = null;
        boolean shouldCancel = false;

        if (TextUtils.isEmpty(newPassword)) {
            newPasswordLayout.setErrorEnabled(true);
            newPasswordLayout.setError(getString(R.string.password_missing));
            focusView = setFocus(focusView, newPasswordEdit);
            shouldCancel = true;
        } else if (!isPasswordValid(newPassword)) {
            newPasswordLayout.setErrorEnabled(true);
            newPasswordLayout.setError(getString(R.string.password_invalid));
            focusView = setFocus(focusView, newPasswordEdit);
            shouldCancel = true;
        } else {
            newPasswordLayout.setErrorEnabled(false);
        }

        // For the retyped password: empty is checked first, then a mismatch with the new password,
        // then the regex.
        if (TextUtils.isEmpty(retypedPassword)) {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.password_missing));
            focusView = setFocus(focusView, confirmPasswordEdit);
            shouldCancel = true;
        } else if (!newPassword.equals(retypedPassword)) {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.password_not_matched));
            focusView = setFocus(focusView, confirmPasswordEdit);
            shouldCancel = true;
        } else if (!isPasswordValid(retypedPassword)) {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.password_invalid));
            focusView = setFocus(focusView, confirmPasswordEdit);
        } else {
            confirmPasswordLayout.setErrorEnabled(false);
        }
        // Every branch that sets shouldCancel also sets focusView, so focusView is non-null here.
        if (shouldCancel) {
            focusView.requestFocus();
        } else {
            showProgressDialog(true);
            callChangePasswordAPI(currentPassword, newPassword, retypedPassword);
        }
    }

    /**
     * Puts the current, new and confirmation passwords into AuthParams and sends them with a
     * DeviceParams that has no fields set.
     */
    private void callChangePasswordAPI(String currentPassword, String newPassword, String confirmPassword) {
        AuthParams params = new AuthParams.AuthParamsBuilder()
                .withCurrentPassword(currentPassword)
                .withPassword(newPassword)
                .withPasswordConfirmation(confirmPassword)
                .build();
        DeviceParams deviceParams = new DeviceParams.DeviceParamsBuilder()
                .build();
        submitPasswordReset(deviceParams, params);
    }

    /**
     * Example: with focusView null and newPasswordEdit passed, it returns newPasswordEdit; a later
     * call with confirmPasswordEdit still returns newPasswordEdit.
     */
    private View setFocus(View focusView, View editText) {
        if (focusView == null) {
            focusView = editText;
        }
        return focusView;
    }

    /**
     * A null or empty stored regex accepts any password. Otherwise matches() must match the whole
     * string; for example ".{8,}" rejects "abc". The pattern is compiled on each call, so an
     * invalid stored regex throws PatternSyntaxException.
     */
    public boolean isPasswordValid(String password) {
        String passwordRegex = AppPreferences.getPasswordRegex(getApplicationContext());

        boolean isValidPassword = true;
        if (!TextUtils.isEmpty(passwordRegex)) {
            Pattern passwordPattern = Pattern.compile(passwordRegex);
            Matcher matcher = passwordPattern.matcher(password);
            isValidPassword = matcher.matches();
        }
        return isValidPassword;
    }

    /**
     * The asterisk is the single character at index label.length(). It takes field_color while
     * focused or while the field has text, and asterisk_green when the field is empty and
     * unfocused.
     */
    private void styleHintOnFocus(final Spannable asteriskHint, final String label, TextInputLayout layout, View v, boolean hasFocus) {
        if (hasFocus) {
            asteriskHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            layout.setHint(asteriskHint);
        } else {
            if (!TextUtils.isEmpty(layout.getEditText().getText())) {
                asteriskHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                layout.setHint(asteriskHint);

            } else {
                asteriskHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                layout.setHint(asteriskHint);

            }
        }
    }

    private void onSuccessDialogOk(DialogInterface dialog, int which) {
        // Clears the SDK's reset-password flag before leaving the screen.
        CoreSdk.getInstance().setResetPassword(false);
        onBackPressed();
    }

    @Override
    public void showPasswordSuccessDialog() {
        // Hides the progress dialog shown in onClick before showing the result.
        showProgressDialog(false);
        DialogHelper.showDialogCancelable(this, getString(R.string.change_successful)
                , getString(R.string.change_message)
                , getString(R.string.ok)
                , (dialog, which) -> onSuccessDialogOk(dialog, which), false);
    }

    @Override
    public void showError(String errorMessage) {
        showProgressDialog(false);
        DialogHelper.showMessage(
                this,
                "",
                errorMessage);
    }

    private void setupRequiredHint(TextInputLayout textInputLayout, final String hint) {
        // Example: for the label "New password" the text is "New password*". Indexes 0 to 11 get
        // field_color, and the asterisk at index 12 starts green while the field is empty.
        final Spannable asteriskHint = new SpannableString(hint + "*");
        asteriskHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(textInputLayout.getEditText().getText())) {
            asteriskHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            asteriskHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textInputLayout.setHint(asteriskHint);

        // Both listeners add spans to this same Spannable and call setHint again so the layout
        // shows the change.
        textInputLayout.getEditText().setOnFocusChangeListener((v, hasFocus) -> styleHintOnFocus(asteriskHint, hint, textInputLayout, v, hasFocus));
        textInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only turns the asterisk back to field_color; clearing the text restores green
                // only when focus leaves, through styleHintOnFocus.
                if (!TextUtils.isEmpty(s))
                    asteriskHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textInputLayout.setHint(asteriskHint);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the one after onBackPressed, so leaving always uses the
        // slide-back animation.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }
}
