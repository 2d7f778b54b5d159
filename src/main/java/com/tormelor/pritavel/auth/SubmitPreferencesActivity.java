/*
 * Completes registration by collecting marketing opt-ins and terms acceptance for a read-only
 * email passed in the "email" extra. Submit sends the three switch states plus terms acceptance to
 * ProfileViewModel.updateProfile. A true update result calls RegistrationViewModel.ssoSignIn, and
 * a non-null SSO user records the logged-in flag and opens MainActivity in a cleared task. Leaving
 * through finish or back while CoreSdk reports a session restarts the app with the qualified
 * "LOGIN" key. initViews must bind the views before setupTermsAndConditionsLink and the observers
 * use them.
 */
package com.tormelor.pritavel.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.uikit.application.BaseActivity;
import com.solvarix.uikit.widget.EditText;
import com.tormelor.pritavel.PritaVelApplication;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.content.PritaVelContentPageActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import app.helpers.DialogHelper;
import app.referral.AppKeys;
import app.offers.rewards.ProfileViewModel;
import app.registration.RegistrationViewModel;
import sdk.core.AuthApplication;
import sdk.core.CoreSdk;
import app.util3.ViewUtils;
import app.pritavel.util.AppStatePrefs;

import java.util.HashMap;
import java.util.Map;

public class SubmitPreferencesActivity extends BaseActivity {
    private TextView termsTextView;
    private ProgressDialog progressDialog;
    private RegistrationViewModel signUpViewModel;
    private Switch emailCommunicationSwitch, pushNotificationSwitch, mobileCommunicationSwitch;
    private EditText emailEditText;
    private Button submitButton;
    private TextInputLayout confirmEmailLayout;
    /**
     * Its update result drives the SSO step. signUpViewModel only receives the final SSO user.
     */
    private ProfileViewModel preferencesViewModel;

    /**
     * Both spans open PritaVelContentPageActivity with a title, primary id and screen name, and
     * turn off external URL opening and zoom.
     */
    private void setupTermsAndConditionsLink() {
        String pleaseAcceptAgreement = getResources().getString(R.string.almost_done_terms_and_conditions);
        SpannableString spannableString = new SpannableString(pleaseAcceptAgreement);
        ClickableSpan clickableTermsLink = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmitPreferencesActivity.this, PritaVelContentPageActivity.class);
                intent.putExtra("content_page_title", getResources().getString(R.string.nav_terms));
                intent.putExtra("primary_id", getResources().getString(R.string.terms));
                intent.putExtra("content_screen_name", getResources().getString(R.string.screen_terms));
                intent.putExtra("content_page_open_url_externally", false);
                intent.putExtra("content_page_allow_zoom", false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }

            // Forces an underline on top of the default link styling.
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickablePrivacyLink = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmitPreferencesActivity.this, PritaVelContentPageActivity.class);
                intent.putExtra("content_page_title", getResources().getString(R.string.nav_privacy));
                intent.putExtra("primary_id", getResources().getString(R.string.privacy));
                intent.putExtra("content_screen_name", getResources().getString(R.string.screen_privacy_policy));
                intent.putExtra("content_page_open_url_externally", false);
                intent.putExtra("content_page_allow_zoom", false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // Fixed character ranges of the terms and privacy links in the text
        spannableString.setSpan(clickableTermsLink, 36, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Terms link spans 18 characters (36 to 54) and privacy link 14 (56 to 70). The resource
        // text must be at least 70 characters long, or setSpan throws.
        spannableString.setSpan(clickablePrivacyLink, 56, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsTextView.setText(spannableString);
        // ClickableSpan only receives taps with LinkMovementMethod. The transparent highlight
        // hides the selection box left after a tap.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        termsTextView.setHighlightColor(Color.TRANSPARENT);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void observeViewModels() {
        preferencesViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        preferencesViewModel.getUpdateResult().observe(this, new Observer<OloData<Boolean>>() {
            @Override
            public void onChanged(OloData<Boolean> updateResult) {
                boolean result = updateResult.getData().booleanValue();
                if (result) {
                    signUpViewModel.ssoSignIn();
                } else {
                    DialogHelper.showMessage(SubmitPreferencesActivity.this, "Error", "error");
                }
                showProgressDialog(false);
            }
        });
        // Scoped to this activity, so it is a separate instance from the one on the sign-up
        // options screen.
        signUpViewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);
        signUpViewModel.getSsoUserLiveData().observe(this, this::handleSignUpResult);
    }

    /**
     * Null is ignored, which covers the null written back after an error. Non-null data leads to
     * navigateToMain. An error message is shown, the LiveData is reset, and a live session is
     * revalidated.
     */
    private void handleSignUpResult(OloData signOnResult) {
        if (signOnResult != null) {
            if (( signOnResult.getData()) != null) {
                navigateToMain();
            } else if (!TextUtils.isEmpty(signOnResult.getErrorMessage())) {
                // The error title comes from the application context rather than this activity.
                DialogHelper.showMessage(this, PritaVelApplication.getAppContext().getString(R.string.error), signOnResult.getErrorMessage());
                signUpViewModel.getSsoUserLiveData().setValue(null);
                if (CoreSdk.getInstance().isLoggedIn()) {
                    CoreSdk.getInstance().validateSession();
                }
            }
        }
    }

    private void initViews() {
        confirmEmailLayout = findViewById(R.id.confirm_email_text_input_layout);
        emailEditText = findViewById(R.id.email_edit_text);
        termsTextView = findViewById(R.id.terms_and_conditions_text_view);
        emailCommunicationSwitch = findViewById(R.id.email_communication_switch);
        pushNotificationSwitch = findViewById(R.id.push_notification_switch);
        mobileCommunicationSwitch = findViewById(R.id.mobile_communication_switch);
        // The floating hint is set up before the email text is filled in, so the asterisk color
        // reflects the field as it was at that point.
        setupFloatingHint(confirmEmailLayout, getString(R.string.hint_confirm_email));

        if (getIntent() != null) {
            // Filled from the "email" extra. The field is then disabled, so the user cannot edit
            // it.
            emailEditText.setText(getIntent().getStringExtra("email"));
        }
        emailEditText.setEnabled(false);
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch states are sent as the strings "true" or "false". Terms acceptance is
                // always sent as "true".
                Map<String, String> params = new HashMap<>();
                params.put("receive_mail_offers", String.valueOf(emailCommunicationSwitch.isChecked()));
                params.put("receive_mobile_app_offers", String.valueOf(pushNotificationSwitch.isChecked()));
                params.put("receive_sms_offers", String.valueOf(mobileCommunicationSwitch.isChecked()));
                params.put("accept_terms_and_conditions", "true");
                preferencesViewModel.updateProfile(params);
                // The dialog opens after the request starts and is closed by the update-result
                // observer.
                showProgressDialog(true);
            }
        });
    }

    /**
     * Recolors only the trailing asterisk at index hintText.length(). It uses field_color when the
     * field is focused or has text, and asterisk_green when it is unfocused and empty. For the
     * hint "Email" the builder is "Email*" and the span covers 5 to 6.
     */
    private void updateHintSpan(Spannable builder, String hintText, TextInputLayout layout, View v, boolean hasFocus) {
        if (hasFocus) {
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            layout.setHint(builder);
        } else {
            if (!TextUtils.isEmpty(layout.getEditText().getText())) {
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                layout.setHint(builder);
            } else {
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hintText.length(), hintText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                layout.setHint(builder);
            }
        }
    }

    private void setupFloatingHint(TextInputLayout layout, String hintText) {
        // The hint text is always field_color. The asterisk starts green only when the field is
        // empty.
        Spannable builder = new SpannableString(hintText + "*");
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), 0, hintText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(layout.getEditText().getText())) {
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hintText.length(), hintText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        layout.setHint(builder);
        // The same Spannable is shared by the focus listener and the watcher. Each one changes
        // spans on it and then calls setHint again so the layout shows the change.
        layout.getEditText().setOnFocusChangeListener((v, hasFocus) -> updateHintSpan(builder, hintText, layout, v, hasFocus));
        layout.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The watcher only switches the asterisk to field_color. Clearing the text leaves
                // its color as it is until the next focus change.
                if (!TextUtils.isEmpty(s)) {
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                layout.setHint(builder);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void navigateToMain() {
        // The logged-in flag is saved before leaving. CLEAR_TASK removes this activity, so finish
        // is not called here.
        AppStatePrefs.setHasLoggedIn(this, true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Every finish plays the slide-back animation and, if CoreSdk reports a logged-in session,
     * restarts the app with the qualified "LOGIN" key.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
        if (CoreSdk.getInstance().isLoggedIn()) {
            ((AuthApplication) getApplication()).restartApp(AppKeys.qualifiedKey(getApplicationContext(), "LOGIN"));
        }
    }

    @Override
    public int getScreenName() {
        return R.string.screen_submit_preference;
    }

    @Override
    public void onBackPressed() {
        // Restarts the app with the "LOGIN" key after the default back handling when a session
        // exists.
        super.onBackPressed();
        if (CoreSdk.getInstance().isLoggedIn()) {
            ((AuthApplication) getApplication()).restartApp(AppKeys.qualifiedKey(getApplicationContext(), "LOGIN"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the terms link and the observers, since both use fields set in
        // initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_preferences);
        setupToolbar();
        initViews();
        setupTermsAndConditionsLink();
        observeViewModels();
    }

    public void showProgressDialog(boolean visible) {
        // Same guard as the sign-up options screen: no dialog work on a finishing or destroyed
        // activity. true always creates a new non-cancelable dialog with the loading text.
        if (isFinishing() || ViewUtils.isActivityGone(this)) {
            Log.w("LoginActivity", "No existing activity");
            return;
        }
        if (visible) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true, false);
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
