/*
 * Abstract registration screen that collects account, contact, card and mailing fields, checks
 * them when the register button is tapped, and hands an AuthParams to its presenter for sign-up.
 * onCreate reads intent extras before wiring the views, because the phone formatter and the
 * agreement setup use them. These extras set phone validation, card length, agreement, default
 * phone region, referral code and birthday. When sign-up succeeds with a username and password,
 * the presenter calls back callLoginAPI, which builds password-grant params and asks the presenter
 * to log in. onLoginSuccess then closes the screen and calls the subclass hook onLogin.
 * mProgressDialog is shared: it is opened for sign-up or login and dismissed by the success and
 * error callbacks.
 */
package com.solvarix.authentication.ui.registration;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.solvarix.authentication.R;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.uikit.architecture.mvp.BaseMvpActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.helpers.DialogHelper;

import sdk.core.CoreSdk;

import app.referral.AppKeys;

import app.util3.FontScaleHelper;

import java.util.Map;

/**
 * Subclasses must implement onLogin, the step run after a successful login.
 */
public abstract class RegistrationActivity<V extends RegistrationView, P extends RegistrationPresenter<V>> extends BaseMvpActivity<V, P> implements RegistrationView {

    /**
     * Keys of intent extras read in onCreate.
     */
    public static final String ENABLE_MOBILE_PHONE_VALIDATION = "enable_mobile_phone_validation";
    public static final String REFERRAL_CODE = "referral_code";
    /**
     * Used as the grant type for login, not as an intent key.
     */
    public static final String PASSWORD_VALUE = "password";
    public static final String BIRTHDAY_STRING = "BIRTHDAY_STRING";
    public static final String LOGIN_VIA_MOBILE_PHONE = "login_via_mobile_phone";
    public static final String CARD_NUMBER_DIGIT_COUNT = "card_number_digit_count";
    public static final String DEFAULT_MOBILE_PHONE_CODE = "default_mobile_phone_code";
    public static final String ENABLE_AGREEMENT = "enable_agreement";
    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private EditText mMobilePhoneEditText;
    private EditText mConfirmPasswordEditText;
    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private EditText mMailingAddress;
    private EditText mMailingCity;
    private EditText mMailingState;
    private EditText mMailingZipCode;
    private EditText mCardNumberEditText;
    private CheckBox mAgreementCheckBox;
    private Button mRegisterButton;
    /**
     * Birthday and referral code come only from intent extras and are added to the sign-up params
     * when non-empty.
     */
    private String mBirthday;
    private String mReferralCode;
    /**
     * When true, the mobile phone rather than the email becomes the username for the automatic
     * login after sign-up.
     */
    private boolean mLoginViaMobilePhone;
    private boolean mIsMobilePhoneValidationEnabled = true;
    /**
     * Exact length a non-empty card number must have; with 12, "12345" is rejected.
     */
    private int mCardNumberDigitCount = 12;
    private boolean mEnableAgreement = true;
    /**
     * Region code handed to PhoneNumberFormattingTextWatcher.
     */
    private String mDefaultMobilePhoneCode = "US";
    /**
     * Shared by processRegistration and showProgressDialog; it holds the most recently opened
     * dialog.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Default register action. Replacing it through the setter only takes effect if done before
     * initializeViews attaches it in onCreate.
     */
    private View.OnClickListener mRegisterButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onRegisterButtonClicked();
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_registration;
    }

    /**
     * When the agreement is enabled, the register button starts disabled and then follows the
     * checkbox. Otherwise the checkbox is hidden and the button keeps its layout state.
     */
    private void initializeAgreementView() {
        final String CONTENT_TITLE = getString(R.string.agreement_content_title);
        final String FILE_NAME = getString(R.string.agreement_content_file_name);
        final String MY_MESSAGE = getString(R.string.terms_and_condition);
        if (mEnableAgreement) {
            mRegisterButton.setEnabled(false);
            mAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mRegisterButton.setEnabled(isChecked);
                }
            });

            // The span runs from the first "Term" in the message to its end, so the message must
            // contain "Term" for indexOf to give a valid start.
            SpannableString ss = new SpannableString(MY_MESSAGE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the content page through an action name qualified by AppKeys, passing
                    // the agreement file name and title as extras. No component is set, so the
                    // action alone selects the target.
                    Intent intent = new Intent();
                    intent.putExtra("primary_id", FILE_NAME);
                    intent.putExtra("content_page_title", CONTENT_TITLE);
                    intent.putExtra("content_page_open_url_externally", false);
                    intent.putExtra("content_page_allow_zoom", false);
                    intent.setAction(AppKeys.qualifiedKey(RegistrationActivity.this, "CONTENT_PAGE"));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The color is set after super so it replaces the default link color while
                    // keeping the rest of the link styling.
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.agreement_color));
                }
            };
            ss.setSpan(clickableSpan, MY_MESSAGE.indexOf("Term"), MY_MESSAGE.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mAgreementCheckBox.setText(ss);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            mAgreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mAgreementCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views, then attaches the phone formatter, the register listener and the
     * password watchers. The formatter and listener come from overridable getters, so subclasses
     * can swap them.
     */
    private void initializeViews() {
        mEmailEditText = findViewById(R.id.email_edit_text);
        mPasswordEditText = findViewById(R.id.password_edit_text);
        mConfirmPasswordEditText = findViewById(R.id.confirm_password_edit_text);
        mFirstNameEditText = findViewById(R.id.first_name_edit_text);
        mLastNameEditText = findViewById(R.id.last_name_edit_text);
        mMobilePhoneEditText = findViewById(R.id.mobile_phone_edit_text);
        mCardNumberEditText = findViewById(R.id.card_number_edit_text);
        mMailingAddress = findViewById(R.id.mailing_street_edit_text);
        mMailingCity = findViewById(R.id.mailing_city_edit_text);
        mMailingState = findViewById(R.id.mailing_state_edit_text);
        mMailingZipCode = findViewById(R.id.mailing_postal_code_edit_text);
        mAgreementCheckBox = findViewById(R.id.checkbox_terms_condition);
        mRegisterButton = findViewById(R.id.sign_up_button);

        mMobilePhoneEditText.addTextChangedListener(getPhoneNumberTextWatcher());
        mRegisterButton.setOnClickListener(getRegisterButtonClickListener());


        setPasswordTextChangeListener(R.id.password_edit_text, R.id.password_text_input);
        setPasswordTextChangeListener(R.id.confirm_password_edit_text, R.id.confirm_password_text_input);
    }

    /**
     * Overridable; the default formats the number as the user types, using the region from
     * getDefaultCountryCode.
     */
    protected TextWatcher getPhoneNumberTextWatcher() {
        return new PhoneNumberFormattingTextWatcher(getDefaultCountryCode());
    }

    protected String getDefaultCountryCode() {
        return mDefaultMobilePhoneCode;
    }

    public View.OnClickListener getRegisterButtonClickListener() {
        return mRegisterButtonClickListener;
    }

    public void setRegisterButtonClickListener(View.OnClickListener mRegisterButtonClickListener) {
        this.mRegisterButtonClickListener = mRegisterButtonClickListener;
    }

    /**
     * If any text has been entered, asks before discarding. Yes calls the superclass back handling
     * directly, skipping hasChanges; the null cancel listener just keeps the screen.
     */
    @Override
    public void onBackPressed() {
        if (hasChanges()) {
            DialogHelper.showTwoButtonDialog(this, R.string.empty, R.string.discard_changes, R.string.yes,
                    R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RegistrationActivity.super.onBackPressed();
                        }
                    }, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True when any of the eleven text fields holds text, even only spaces; the agreement checkbox
     * is ignored.
     */
    protected boolean hasChanges() {
        final String email = mEmailEditText.getText().toString();
        final String password = mPasswordEditText.getText().toString();
        final String confirmPassword = mConfirmPasswordEditText.getText().toString();
        final String firstName = mFirstNameEditText.getText().toString();
        final String lastName = mLastNameEditText.getText().toString();
        final String mobilePhone = mMobilePhoneEditText.getText().toString();
        final String cardNumber = mCardNumberEditText.getText().toString();

        final String mailingStreet = mMailingAddress.getText().toString();
        final String mailingCity = mMailingCity.getText().toString();
        final String mailingState = mMailingState.getText().toString();
        final String mailingPostalCode = mMailingZipCode.getText().toString();

        return !TextUtils.isEmpty(email) || !TextUtils.isEmpty(password) || !TextUtils.isEmpty(confirmPassword)
                || !TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName) || !TextUtils.isEmpty(mobilePhone)
                || !TextUtils.isEmpty(cardNumber) || !TextUtils.isEmpty(mailingStreet)
                || !TextUtils.isEmpty(mailingCity) || !TextUtils.isEmpty(mailingState)
                || !TextUtils.isEmpty(mailingPostalCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the intent is null, every option keeps its field default.
        Intent i = getIntent();
        if (i != null) {
            mReferralCode = i.getStringExtra(REFERRAL_CODE);
            mBirthday = i.getStringExtra(BIRTHDAY_STRING);
            mLoginViaMobilePhone = getIntent().getBooleanExtra(LOGIN_VIA_MOBILE_PHONE, false);
            mIsMobilePhoneValidationEnabled = getIntent().getBooleanExtra(ENABLE_MOBILE_PHONE_VALIDATION, true);
            mCardNumberDigitCount = getIntent().getIntExtra(CARD_NUMBER_DIGIT_COUNT, 12);
            mEnableAgreement = getIntent().getBooleanExtra(ENABLE_AGREEMENT, true);
            // An empty or absent code falls back to "US".
            mDefaultMobilePhoneCode = TextUtils.isEmpty(getIntent().getStringExtra(DEFAULT_MOBILE_PHONE_CODE)) ? "US" : getIntent().getStringExtra(DEFAULT_MOBILE_PHONE_CODE);

        }
        // Views are set up only after the extras are read, because the phone watcher and agreement
        // setup depend on them.
        initializeViews();
        initializeAgreementView();
    }

    @Override
    public void onLoginSuccess() {
        // Dismisses the sign-up or login dialog before finishing; onLogin runs after finish has
        // been requested.
        showProgressDialog(false);
        finish();
        onLogin();
    }

    /**
     * Called when sign-up succeeds without an automatic login.
     */
    @Override
    public void signUpSuccess() {
        showProgressDialog(false);
    }

    /**
     * Called by the presenter after sign-up; chooses mobile or email credentials.
     */
    @Override
    public void callLoginAPI(boolean isMobilePhoneEnabled, String username, String password) {
        if (isMobilePhoneEnabled) {
            loginViaMobile(username, password);
        } else {
            loginViaEmail(username, password);
        }
    }

    /**
     * Builds password-grant params from the SDK client id and secret plus the email, then
     * delegates to the presenter.
     */
    private void loginViaEmail(String email, String password) {
        final AuthParams.AuthParamsBuilder
                builder = new AuthParams.AuthParamsBuilder();
        builder.withClientId(CoreSdk.getInstance().getClientId());
        builder.withClientSecret(CoreSdk.getInstance().getClientSecret());
        builder.withGrantType(PASSWORD_VALUE);
        builder.withEmail(email);
        builder.withPassword(password);
        AuthParams params = builder.build();
        getPresenter().login(params);
    }

    /**
     * Same as loginViaEmail, but the mobile phone is the identifier.
     */
    private void loginViaMobile(String mobile, String password) {
        final AuthParams.AuthParamsBuilder
                builder = new AuthParams.AuthParamsBuilder();
        builder.withClientId(CoreSdk.getInstance().getClientId());
        builder.withClientSecret(CoreSdk.getInstance().getClientSecret());
        builder.withGrantType(PASSWORD_VALUE);
        builder.withMobilePhone(mobile);
        builder.withPassword(password);
        AuthParams params = builder.build();
        getPresenter().login(params);
    }

    /**
     * Checks every field and marks each failure with an error instead of stopping at the first.
     * Hidden phone, card and mailing fields are skipped through isShown. Focus goes to the last
     * failing field from phone through last name, since each of those overwrites focusView.
     * processRegistration is called with the raw, untrimmed texts only when every check passes.
     */
    protected void onRegisterButtonClicked() {
        final String email = mEmailEditText.getText().toString();
        final String password = mPasswordEditText.getText().toString();
        final String confirmPassword = mConfirmPasswordEditText.getText().toString();
        final String firstName = mFirstNameEditText.getText().toString();
        final String lastName = mLastNameEditText.getText().toString();
        final String mobilePhone = mMobilePhoneEditText.getText().toString();
        final String cardNumber = mCardNumberEditText.getText().toString();

        final String mailingStreet = mMailingAddress.getText().toString();
        final String mailingCity = mMailingCity.getText().toString();
        final String mailingPostalCode = mMailingZipCode.getText().toString();
        final String mailingState = mMailingState.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // With validation on, the phone must match Patterns.PHONE; with it off, any non-blank text
        // passes.
        if (mIsMobilePhoneValidationEnabled) {
            if (!Patterns.PHONE.matcher(mobilePhone).matches() && mMobilePhoneEditText.isShown()) {
                mMobilePhoneEditText.setError(getString(R.string.error_phone_number));
                focusView = mMobilePhoneEditText;
                cancel = true;
            }
        } else {
            if (TextUtils.isEmpty(mobilePhone.trim()) && mMobilePhoneEditText.isShown()) {
                mMobilePhoneEditText.setError(getString(R.string.error_field_required));
                focusView = mMobilePhoneEditText;
                cancel = true;
            }
        }

        // The card is optional: blank text skips the check. Otherwise the untrimmed length must
        // equal mCardNumberDigitCount; for example, 10 characters against 12 shows the 12-digit
        // plural message.
        if (!TextUtils.isEmpty(cardNumber.trim()) && cardNumber.length() != mCardNumberDigitCount && mCardNumberEditText.isShown()) {
            mCardNumberEditText.setError(getResources().getQuantityString(R.plurals.error_card_number_length, mCardNumberDigitCount, mCardNumberDigitCount));
            focusView = mCardNumberEditText;
            cancel = true;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmailEditText.setError(getString(R.string.error_invalid_email));
            focusView = mEmailEditText;
            cancel = true;
        }

        // A short password turns its visibility toggle off while the error shows; the watcher
        // turns it back on at the next edit.
        if (password.length() < 8) {
            setPasswordVisibilityToggleEnabled(R.id.password_text_input, false);
            // if password shorter than 8 characters.
            mPasswordEditText.setError(getString(R.string.error_password_length));

            focusView = mPasswordEditText;
            cancel = true;
        }

        // For an empty password this replaces the length error with the required-field error.
        if (TextUtils.isEmpty(password)) {
            setPasswordVisibilityToggleEnabled(R.id.password_text_input, false);
            mPasswordEditText.setError(getString(R.string.error_field_required));
            focusView = mPasswordEditText;
            cancel = true;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            setPasswordVisibilityToggleEnabled(R.id.confirm_password_text_input, false);
            mConfirmPasswordEditText.setError(getString(R.string.error_field_required));
            focusView = mConfirmPasswordEditText;
            cancel = true;
        }

        // Runs after the empty check, so an empty confirmation with a non-empty password ends with
        // the mismatch message.
        if (!password.equals(confirmPassword)) {
            setPasswordVisibilityToggleEnabled(R.id.confirm_password_text_input, false);
            mConfirmPasswordEditText.setError(getString(R.string.error_password_mismatch));
            focusView = mConfirmPasswordEditText;
            cancel = true;
        }

        if (TextUtils.isEmpty(firstName)) {
            mFirstNameEditText.setError(getString(R.string.error_field_required));
            focusView = mFirstNameEditText;
            cancel = true;
        }
        if (TextUtils.isEmpty(lastName)) {
            mLastNameEditText.setError(getString(R.string.error_field_required));
            focusView = mLastNameEditText;
            cancel = true;
        }
        // Mailing fields take focus only when no earlier field failed, so street wins over city,
        // state and postal code.
        if (TextUtils.isEmpty(mailingStreet.trim()) && mMailingAddress.isShown()) {
            mMailingAddress.setError(getString(R.string.error_field_required));
            if (focusView == null) {
                focusView = mMailingAddress;
            }
            cancel = true;
        }

        if (TextUtils.isEmpty(mailingCity.trim()) && mMailingCity.isShown()) {
            mMailingCity.setError(getString(R.string.error_field_required));
            if (focusView == null) {
                focusView = mMailingCity;
            }
            cancel = true;
        }

        if (TextUtils.isEmpty(mailingState.trim()) && mMailingState.isShown()) {
            mMailingState.setError(getString(R.string.error_field_required));
            if (focusView == null) {
                focusView = mMailingState;
            }
            cancel = true;
        }

        if (TextUtils.isEmpty(mailingPostalCode.trim()) && mMailingZipCode.isShown()) {
            mMailingZipCode.setError(getString(R.string.error_field_required));
            if (focusView == null) {
                focusView = mMailingZipCode;
            }
            cancel = true;
        }

        // cancel implies focusView is set, because every failing branch either sets it or finds it
        // already set.
        if (cancel) {
            focusView.requestFocus();
        } else {
            processRegistration(email, password, firstName, lastName, mobilePhone, cardNumber, mailingStreet, mailingCity, mailingPostalCode, mailingState);
        }

    }

    /**
     * Hook run after a successful login, once the screen has been told to finish.
     */
    public abstract void onLogin();

    /**
     * Shows a non-cancelable progress dialog, then builds params holding only the non-empty
     * values, so blank optional fields stay unset.
     */
    protected void processRegistration(String email, String password, String firstName, String lastName,
                                       String mobilePhone, String cardNumber, String mailingStreet, String mailingCity,
                                       String mailingPostalCode, String mailingState) {
        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.progress_create_account_message), true, false);
        final AuthParams params = new AuthParams.AuthParamsBuilder()
                .withClientId(CoreSdk.getInstance().getClientId())
                .withClientSecret(CoreSdk.getInstance().getClientSecret())
                .build();

        if (!TextUtils.isEmpty(email)) {
            params.setEmail(email);
        }

        if (!TextUtils.isEmpty(password)) {
            params.setPassword(password);
        }

        // The confirmation is filled from the password; onRegisterButtonClicked only gets here
        // after both matched.
        if (!TextUtils.isEmpty(password)) {
            params.setPasswordConfirmation(password);
        }

        if (!TextUtils.isEmpty(firstName)) {
            params.setFirstName(firstName);
        }

        if (!TextUtils.isEmpty(lastName)) {
            params.setLastName(lastName);
        }

        if (!TextUtils.isEmpty(mobilePhone)) {
            params.setMobilePhone(mobilePhone);
        }

        if (!TextUtils.isEmpty(cardNumber)) {
            params.setCardId(cardNumber);
        }

        // Birthday and referral code come from the intent, not from the form.
        if (!TextUtils.isEmpty(mBirthday)) {
            params.setBirthdate(mBirthday);
        }

        if (!TextUtils.isEmpty(mailingStreet)) {
            params.setMailingStreet(mailingStreet);
        }

        if (!TextUtils.isEmpty(mailingCity)) {
            params.setMailingCity(mailingCity);
        }

        if (!TextUtils.isEmpty(mailingState)) {
            params.setMailingState(mailingState);
        }

        if (!TextUtils.isEmpty(mailingPostalCode)) {
            params.setMailingPostalCode(mailingPostalCode);
        }

        if (!TextUtils.isEmpty(mReferralCode)) {
            params.setReferralCode(mReferralCode);
        }


        // mLoginViaMobilePhone decides whether the phone or the email becomes the username for the
        // automatic login.
        getPresenter().signup(params, mLoginViaMobilePhone);
    }

    /**
     * Uses the AuthParams passed as the primary_params extra, or else params holding only the SDK
     * client id and secret.
     */
    @Override
    protected P createPresenter() {
        final AuthParams params = getIntent().getParcelableExtra("primary_params");
        return (P) new RegistrationPresenter(params == null ?
                new AuthParams.AuthParamsBuilder().withClientId(CoreSdk.getInstance().getClientId())
                        .withClientSecret(CoreSdk.getInstance().getClientSecret()).build() : params);
    }

    @Override
    public void showLoginError(String error, int statusCode) {
        DialogHelper.showMessage(this, getString(R.string.login), error);
        showProgressDialog(false);
    }

    @Override
    public void showSignupError(String error) {
        DialogHelper.showMessage(this, getString(R.string.sign_up), error);
        showProgressDialog(false);
    }

    /**
     * true opens a new login dialog and replaces the stored reference. false dismisses the current
     * dialog if it is showing and does nothing when none was opened.
     */
    @Override
    public void showProgressDialog(boolean flag) {
        if (flag) {
            mProgressDialog = ProgressDialog.show(this, "", getString(R.string.logging_in), true, false);
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Any edit turns the visibility toggle back on for the field's TextInputLayout after
     * validation turned it off.
     */
    public void setPasswordTextChangeListener(final int textFieldId, final int inputTextFieldId) {
        final EditText passwordEditText = (EditText) findViewById(textFieldId);
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setPasswordVisibilityToggleEnabled(inputTextFieldId, true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * resId must name a TextInputLayout.
     */
    public void setPasswordVisibilityToggleEnabled(int resId, boolean enabled) {
        TextInputLayout layout = findViewById(resId);
        layout.setPasswordVisibilityToggleEnabled(enabled);
        layout.setPasswordVisibilityToggleEnabled(enabled);
    }

    /**
     * Reads the dynamicFontSize flag: true keeps device font scaling, false ignores it, and a
     * missing value changes nothing.
     */
    @Override
    public void receivedInfo(Map<String, Object> info) {
        Boolean isDynamicFont = (Boolean) info.get("dynamicFontSize");
        if (isDynamicFont != null) {
            FontScaleHelper.setDeviceFontIgnored(getApplicationContext(), !isDynamicFont);
        }

    }

    /**
     * Returns the string resource id naming this screen.
     */
    @Override
    public int getScreenName() {
        return R.string.screen_registration;
    }
}
