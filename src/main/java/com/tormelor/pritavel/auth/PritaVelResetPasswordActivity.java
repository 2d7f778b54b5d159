/*
 * Extends the library reset-password screen with the app's own field hints and validation. The
 * reset token comes from the "RESET_PASSWORD_TOKEN" extra. On submit, both fields are checked for
 * emptiness, for a match and against the password regex from AppPreferences; the first failing
 * field gets focus, and if all checks pass the values and token go to the presenter's
 * resetPassword. On success the current SDK session is logged out and a reset flag is stored. Each
 * password field's hint ends in an asterisk that turns green while the field is empty and
 * unfocused.
 */
package com.tormelor.pritavel.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import app.attr.AppPreferences;
import app.pritavel.util.AppStatePrefs;
import app.helpers.DialogHelper;
import com.solvarix.authentication.ui.resetpassword.ResetPasswordActivity;
import com.solvarix.authentication.ui.resetpassword.ResetPasswordPresenter;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import java.util.regex.Pattern;

import sdk.core.CoreSdk;

public class PritaVelResetPasswordActivity extends ResetPasswordActivity {

  @Override public int getScreenName() {
    return R.string.screen_reset_password_activity;
  }

  private TextInputLayout newPasswordLayout;
  private TextInputLayout confirmPasswordLayout;
  private EditText newPasswordEditText;
  private EditText confirmPasswordEditText;
  private AppCompatTextView passwordHintView;
  /**
   * Starts empty but becomes null in onCreate if the intent has no such extra. It is sent
   * unchanged in the reset request.
   */
  private String resetToken = "";

  // Hint ends with an asterisk that is highlighted while the field is empty.
  private void setupRequiredHint(final TextInputLayout layout, final String hint) {

    // Example: the hint "New password" (12 chars) gives "New password*". Characters 0 to 12 use
    // the field color and the asterisk at 12 to 13 is colored separately.
    final Spannable hintSpan = new SpannableString(hint + "*");

    hintSpan.setSpan(
        new ForegroundColorSpan(getResources().getColor(R.color.field_color)), 0, hint.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // The asterisk starts in the field color when the field already has text, and green when it is
    // empty.
    if (!TextUtils.isEmpty(layout.getEditText().getText())) {
      hintSpan.setSpan(
          new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(),
          hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      hintSpan.setSpan(
          new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hint.length(),
          hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    layout.setHint(hintSpan);

    // On focus changes the asterisk is recolored: field color when focused or filled, green when
    // unfocused and empty.
    layout.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
      updateHintColor(hintSpan, hint, layout, v, hasFocus);
    });

    layout.getEditText().addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable editable) {
        // Typing recolors the asterisk to the field color. Clearing the text does not turn it
        // green here; that happens when focus is lost.
        if (!TextUtils.isEmpty(editable)) {
          hintSpan.setSpan(
              new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(),
              hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The same Spannable is edited in place and passed to setHint again so the layout shows
        // the new color.
        layout.setHint(hintSpan);
      }
    });
  }

  private void updateHintColor(Spannable hintSpan, String hint, TextInputLayout layout, View view,
      boolean hasFocus) {
    if (hasFocus) {
      hintSpan.setSpan(
          new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(),
          hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      layout.setHint(hintSpan);
    } else if (!TextUtils.isEmpty(layout.getEditText().getText())) {
      hintSpan.setSpan(
          new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(),
          hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      layout.setHint(hintSpan);
    } else {
      hintSpan.setSpan(
          new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hint.length(),
          hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      layout.setHint(hintSpan);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    if (getIntent() != null) {
      resetToken = getIntent().getStringExtra("RESET_PASSWORD_TOKEN");
    }
  }

  private void initViews() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }

    newPasswordLayout = (TextInputLayout) findViewById(R.id.new_password_text_input_layout);
    confirmPasswordLayout = (TextInputLayout) findViewById(R.id.confirm_password_text_input_layout);
    newPasswordEditText = (EditText) findViewById(R.id.edit_text_new_password);
    confirmPasswordEditText = (EditText) findViewById(R.id.edit_text_confirm);
    passwordHintView = (AppCompatTextView) findViewById(R.id.password_hint);

    // Both fields get the required-field asterisk hint, and the hint text below shows the password
    // rules from AppPreferences.
    setupRequiredHint(newPasswordLayout, getString(R.string.new_password));
    setupRequiredHint(confirmPasswordLayout, getString(R.string.confirm_password));
    passwordHintView.setText(AppPreferences.getPasswordHint(this));
  }

  private View setFocus(final View view, final View newFocus) {
    // Keeps the first field that failed. When both fields are empty, focus goes to the
    // new-password field.
    return view == null ? newFocus : view;
  }

  @Override protected void onSubmitButtonClicked() {
    boolean errorExist = false;
    String newPassword = newPasswordEditText.getText().toString();
    String confirmPassword = confirmPasswordEditText.getText().toString();
    View focusView = null;
    if (TextUtils.isEmpty(newPassword)) {
      newPasswordLayout.setErrorEnabled(true);
      newPasswordLayout.setError(getString(R.string.password_missing));
      errorExist = true;
      focusView = setFocus(focusView, newPasswordEditText);
    } else {
      if (!isPasswordValid(newPassword)) {
        newPasswordLayout.setErrorEnabled(true);
        newPasswordLayout.setError(getString(R.string.password_invalid));
        errorExist = true;
        focusView = setFocus(focusView, newPasswordEditText);
      } else {
        newPasswordLayout.setErrorEnabled(false);
      }
    }

    if (TextUtils.isEmpty(confirmPassword)) {
      confirmPasswordLayout.setErrorEnabled(true);
      confirmPasswordLayout.setError(getString(R.string.password_missing));
      errorExist = true;
      focusView = setFocus(focusView, confirmPasswordEditText);
    } else {
      // Matching is checked before the regex, so a confirmation that differs and is also invalid
      // reports only "not matched".
      if (!newPassword.equals(confirmPassword)) {
        confirmPasswordLayout.setErrorEnabled(true);
        confirmPasswordLayout.setError(getString(R.string.password_not_matched));
        errorExist = true;
        focusView = setFocus(focusView, confirmPasswordEditText);
      } else if (!isPasswordValid(confirmPassword)) {
        confirmPasswordLayout.setErrorEnabled(true);
        confirmPasswordLayout.setError(getString(R.string.password_invalid));
        errorExist = true;
        focusView = setFocus(focusView, confirmPasswordEditText);
      } else {
        confirmPasswordLayout.setErrorEnabled(false);
      }
    }
    // Every error branch sets focusView, so it is non-null whenever errorExist is true.
    if (errorExist) {
      focusView.requestFocus();
    } else {
      processResetPassword(newPassword, confirmPassword);
    }
  }

  public boolean isPasswordValid(String password) {
    String pwdPattern =
        AppPreferences.getPasswordRegex(getApplicationContext());
    // matches() requires the whole password to fit the pattern. A missing or empty pattern accepts
    // any password.
    return !TextUtils.isEmpty(pwdPattern) ? Pattern.compile(pwdPattern).matcher(password).matches()
        : true;
  }

  @Override public void processResetPassword(String newPassword, String confirmPassword) {
    AuthParams params = new AuthParams.AuthParamsBuilder().withClientId(getString(R.string.client_id))
        .withClientSecret(getString(R.string.client_secret))
        .withResetPasswordToken(resetToken)
        .withPassword(newPassword)
        .withPasswordConfirmation(confirmPassword)
        .build();

    ((ResetPasswordPresenter) getPresenter()).resetPassword(params);
  }

  @Override public void showSuccessDialog() {
    // After the library's success dialog, any active SDK session is logged out and a reset flag is
    // saved.
    super.showSuccessDialog();
    if (CoreSdk.getInstance().isLoggedIn()) {
      CoreSdk.getInstance().logout();
    }
    AppStatePrefs.setHasReset(this, true);
  }

  @Override public void showError(String error) {
    // Closes any loading dialog before showing the error text in a message dialog.
    showProgressDialog(false);
    DialogHelper.showMessage(this, "", error);
  }
}
