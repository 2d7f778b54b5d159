/*
 * Runs the sign-in screen. It checks the typed email and password, builds a password-grant
 * authentication request, and reacts to results that arrive through view-model streams and
 * presenter callbacks. Google and Facebook sign-in feed the same view model with a social flag
 * set, so the later result and navigation handlers branch on that flag to choose where the email
 * comes from and which follow-up login call to make. Stored biometric credentials are decrypted
 * and replayed as an email login, and biometricLoginPending marks that path so the error and
 * navigation handlers read the saved email instead of the text field.
 */
package com.tormelor.pritavel.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.authentication.ui.biometrics.BiometricsDialogManager;
import com.solvarix.authentication.ui.biometrics.BiometricsSharedPrefs;
import com.solvarix.authentication.ui.biometrics.listener.DecryptPasswordListener;
import com.solvarix.authentication.ui.login.GoogleSignInTaskCallback;
import com.solvarix.authentication.ui.login.LoginActivity;
import com.solvarix.authentication.ui.login.LoginPresenter;
import com.solvarix.corekit.authentication.core.api.AuthenticationRequest;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.tormelor.pritavel.MainActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import h7.PritaVelLoginPresenter;
import h7.LoginViewModel;

import j9.ActivityUtils;
import j9.FacebookLoginHelper;
import j9.GoogleSignInTask;
import j9.SessionUtils;

import java.util.HashMap;
import java.util.List;

import k6.ClickUtils;

import q4.AlertUtils;

import t4.AuthManager;

/**
 * Implements GoogleSignInTask.Callback because handleGoogleSignInResult passes this activity to
 * the task, which hands the finished request back through onSocialAuthenticationReady.
 */
public class PritaVelLoginActivity extends LoginActivity implements GoogleSignInTask.Callback {
    private static final String TAG = "LoginActivity";
    /**
     * Request code for the Google sign-in intent; onActivityResult matches it to pick out the
     * Google result from any other activity result.
     */
    private static final int RC_SIGN_IN = 0;

    private GoogleSignInClient googleSignInClient;
    private LoginButton facebookSignInButton;
    private SignInButton plusSignInButton;
    private EditText emailEditText;
    private EditText passwordEditText;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private LoginViewModel loginViewModel;
    /**
     * Set by onLoginClick to record whether the last submit found input errors.
     */
    private boolean validationFailed;
    /**
     * True from a Google button tap or a Facebook success until an error or cancellation clears
     * it; while it is true, onCryptographySuccess does not show the biometric prompt.
     */
    private boolean socialSignInInProgress;
    /**
     * True while a login replayed from stored biometric credentials is in flight. Handlers that
     * need an email check it and clear it, because on that path the email field may not hold the
     * address used.
     */
    private boolean biometricLoginPending;

    @Override
    protected LoginPresenter createPresenter() {
        return new PritaVelLoginPresenter();
    }

    /**
     * Success is left empty here because the token path continues through GoogleSignInTask and
     * onSocialAuthenticationReady; an error only resets the social flag and hides the progress
     * dialog.
     */
    private final GoogleSignInTaskCallback googleSignInCallback = new GoogleSignInTaskCallback() {
        @Override
        public void signInSuccess(String token) {
        }

        @Override
        public void signInError() {
            socialSignInInProgress = false;
            showProgressDialog(false);
        }
    };

    /**
     * Caches the views that validation, hint colouring and the Facebook forwarding use; later
     * handlers assume these fields are set.
     */
    private void initializeViews() {
        facebookSignInButton = findViewById(R.id.fb_sign_in_button);
        plusSignInButton = findViewById(R.id.plus_sign_in_button);
        emailLayout = findViewById(R.id.email_text_input_layout);
        passwordLayout = findViewById(R.id.password_text_input_layout);
        emailEditText = findViewById(R.id.email);
        passwordEditText = findViewById(R.id.password);
    }

    private void setFloatingLabels() {
        setupFloatingHint(emailLayout, getString(R.string.email_hint));
        setupFloatingHint(passwordLayout, getString(R.string.password_hint));
    }

    private void bindSignInButtons() {
        // The visible Google button starts the Google intent flow, and the Facebook button only
        // forwards its tap to the Facebook LoginButton cached in initializeViews.
        ClickUtils.setOnClickListener(this, this::onGoogleButtonClick, R.id.google_sign_in_button);
        ClickUtils.setOnClickListener(this, this::onFacebookButtonClick, R.id.facebook_sign_in_button);
    }

    /**
     * Keeps the first error view found. With both fields empty, email is recorded first and stays,
     * because the password check passes the already-set email view back unchanged.
     */
    private View setFocus(View firstError, View currentField) {
        return firstError == null ? currentField : firstError;
    }

    private void onGoogleButtonClick(View v) {
        onGoogleSignInButtonClick();
    }

    private void onFacebookButtonClick(View v) {
        // performClick runs the Facebook SDK's own login flow, whose outcome returns through
        // onFacebookLoginSuccess, onFacebookLoginCancelled or onFacebookLoginError.
        facebookSignInButton.performClick();
    }

    /**
     * Final step of a successful login: it logs the login event, marks the session as logged in
     * and opens the main screen.
     */
    private void navigateToMain() {
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventType.LOGIN, null);
        SessionUtils.setLoggedIn(PritaVelLoginActivity.this, true);
        Intent intent = new Intent(PritaVelLoginActivity.this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the login screen and everything under it, so
        // Back from the main screen cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    private void buildGoogleApiClient() {
        // Requests email and profile on top of the default sign-in scope; the resulting client is
        // used by onGoogleSignInButtonClick.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, signInOptions);
    }

    /**
     * Passes the credentials just typed to the biometrics screen so they can be enrolled;
     * openBiometricsActivity is only reached from the navigation handler when nothing is stored
     * yet.
     */
    private void openBiometricsActivity(String email, String password) {
        Intent intent = new Intent(PritaVelLoginActivity.this, BiometricsActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("password", password);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is left to the superclass call above.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in failed. On success the account goes to
     * GoogleSignInTask. On failure the flag and progress are reset, and a user cancel stays silent
     * while other status codes raise an alert.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            new GoogleSignInTask(googleSignInClient, this).execute(account);
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            socialSignInInProgress = false;
            showProgressDialog(false);
            if (e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                AlertUtils.showAlert(this, getString(R.string.error), getString(R.string.google_connection_error));
            }
        }
    }

    private void setupViewModel() {
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        // Each stream is observed with this activity as lifecycle owner, so handlers only run
        // while the screen is active and receive the latest value again after re-creation.
        loginViewModel.getLoginResult().observe(this, oloData -> handleLoginResult(oloData));
        loginViewModel.getSingleSignOnResult().observe(this, oloData -> handleSingleSignOnResult(oloData));
        loginViewModel.getNavigationEvent().observe(this, event -> handleNavigationEvent(event));
    }

    /**
     * Handles three cases. An ErrorResponse with code 4029 opens email verification and closes
     * this screen. Code 4032 opens registration prefilled with the pending request. Other error
     * codes only hide progress. Data with a non-empty access token is saved and followed by a
     * social or plain login call. Anything else shows the generic error. Data that is not an
     * ErrorResponse must be an Authentication, or the cast throws.
     */
    private void handleLoginResult(OloData oloData) {
        if (oloData != null && oloData.getData() instanceof ErrorResponse) {
            showProgressDialog(false);
            ErrorResponse errorResponse = (ErrorResponse) oloData.getData();
            if (errorResponse.getCode() == 4029) {
                Intent verificationIntent = new Intent(this, EmailVerificationActivity.class);
                // Relies on the authentication request LiveData holding a value whenever this
                // error arrives.
                verificationIntent.putExtra("email_extra", loginViewModel.getAuthenticationRequest().getValue().getEmail());
                startActivity(verificationIntent);
                finish();
            } else if (errorResponse.getCode() == 4032) {
                Log.d(TAG, "Login via Social Sign in Error: " + errorResponse.getMessage());
                Intent registerIntent = new Intent(this, RegistrationActivity.class);
                registerIntent.putExtra("allow_location", true);
                registerIntent.putExtra("authentication_field_params", loginViewModel.getAuthenticationRequest().getValue());
                startActivity(registerIntent);
            }
        } else if (oloData != null && oloData.getData() != null && !((Authentication) oloData.getData()).getAccessToken().isEmpty()) {
            AuthManager.getInstance().getSession().saveAuthentication((Authentication) oloData.getData());
            // A null LiveData or a null value counts as false, so only an explicit true picks the
            // social follow-up.
            if (loginViewModel.getSocialSignInFlag() != null && loginViewModel.getSocialSignInFlag().getValue() != null &&
                    loginViewModel.getSocialSignInFlag().getValue()) {
                loginViewModel.loginWithSocial();
            } else {
                loginViewModel.login();
            }
        } else {
            showProgressDialog(false);
            AlertUtils.showAlert(this, getString(R.string.error), getString(R.string.error_login));
        }
    }

    /**
     * Non-null data means the session is complete, and the user goes to the main screen. With an
     * error message, the alert shows, the stream is reset to null and any partial session is
     * logged out. The reset re-fires this observer with null, which then only hides the progress
     * dialog.
     */
    private void handleSingleSignOnResult(OloData oloData) {
        showProgressDialog(false);
        if (oloData != null) {
            if (oloData.getData() != null) {
                navigateToMain();
            } else if (!TextUtils.isEmpty(oloData.getErrorMessage())) {
                AlertUtils.showAlert(this, getString(R.string.error), oloData.getErrorMessage());
                loginViewModel.getSingleSignOnResult().setValue(null);
                if (AuthManager.getInstance().isLoggedIn()) {
                    AuthManager.getInstance().logout();
                }
            }
        }
    }

    /**
     * Shared by the form submit and the biometric replay: it builds a password-grant request with
     * the app's client credentials and hands it to the presenter.
     */
    private void loginViaEmail(String email, String password) {
        AuthenticationRequest.Builder builder = new AuthenticationRequest.Builder()
                .clientId(getString(R.string.client_id))
                .clientSecret(getString(R.string.client_secret));

        builder.grantType("password");
        builder.username(email);
        builder.password(password);
        AuthenticationRequest request = builder.build();
        ((LoginPresenter) getPresenter()).login(request);
    }

    /**
     * Routes on the event string: the preferences screen, registration, or, for any other event,
     * the continuation of login. Calling equals on event means a null event throws.
     */
    private void handleNavigationEvent(String event) {
        if (event.equals("showPrefsScreen")) {
            Intent intent = new Intent(this, SubmitPreferencesActivity.class);
            if (loginViewModel.getSocialSignInFlag() != null && loginViewModel.getSocialSignInFlag().getValue() != null &&
                    loginViewModel.getSocialSignInFlag().getValue()) {
                intent.putExtra("email", loginViewModel.getAuthenticationRequest().getValue().getEmail());
            } else {
                String email = emailEditText.getText().toString();
                // On the biometric path the typed field may be empty, so the stored email replaces
                // it and the flag is cleared after use.
                if (biometricLoginPending) {
                    email = BiometricsSharedPrefs.getEmail(PritaVelLoginActivity.this);
                    biometricLoginPending = false;
                }
                intent.putExtra("email", email);
            }
            startActivity(intent);
        } else if (event.equals("showRegisterScreen")) {
            String email = emailEditText.getText().toString();
            if (biometricLoginPending) {
                email = BiometricsSharedPrefs.getEmail(PritaVelLoginActivity.this);
                biometricLoginPending = false;
            }
            // Any session already opened is logged out before registration, so it is not carried
            // into the new account flow.
            if (AuthManager.getInstance().isLoggedIn()) {
                AuthManager.getInstance().logout();
            }

            Intent intent = new Intent(this, RegistrationActivity.class);
            if (loginViewModel.getSocialSignInFlag() != null && loginViewModel.getSocialSignInFlag().getValue() != null &&
                    loginViewModel.getSocialSignInFlag().getValue()) {
                email = loginViewModel.getAuthenticationRequest().getValue().getEmail();
            }
            intent.putExtra("is_from_eclub", true);
            // Builds a fresh request carrying only client credentials and the chosen email, then
            // passes it to registration as field params.
            AuthenticationRequest request = new AuthenticationRequest.Builder()
                    .clientId(getString(R.string.client_id))
                    .clientSecret(getString(R.string.client_secret))
                    .build();
            request.setEmail(email);
            intent.putExtra("authentication_field_params", request);
            startActivity(intent);
        } else if (loginViewModel.getSocialSignInFlag() != null && loginViewModel.getSocialSignInFlag().getValue() != null &&
                loginViewModel.getSocialSignInFlag().getValue()) {
            showProgressDialog(true);
            loginViewModel.login();
        } else {
            // Offers enrollment only when the device supports biometrics and nothing is stored
            // yet. That branch opens the biometrics screen and does not call login here; every
            // other case continues the login with a progress dialog.
            if (ActivityUtils.isBiometricsAvailable(this) && !BiometricsSharedPrefs.hasBiometricsData(PritaVelLoginActivity.this)) {
                openBiometricsActivity(emailEditText.getText().toString(), passwordEditText.getText().toString());
            } else {
                showProgressDialog(true);
                loginViewModel.login();
            }
        }
    }

    /**
     * Recolours only the span at hint.length(), which is the asterisk appended in
     * setupFloatingHint. For "Email" (length 5) the span is [5,6). The asterisk is green only when
     * the field is unfocused and empty.
     */
    private void updateHintColor(Spannable hintSpannable, String hint, TextInputLayout layout, View view, boolean hasFocus) {
        if (hasFocus) {
            hintSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            layout.setHint(hintSpannable);
        } else if (!TextUtils.isEmpty(layout.getEditText().getText())) {
            hintSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            layout.setHint(hintSpannable);
        } else {
            hintSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            layout.setHint(hintSpannable);
        }
    }

    /**
     * Runs on every resume and clears a stored Facebook token, so each Facebook attempt starts a
     * new login. The token is only checked once the SDK reports it is initialized.
     */
    private void logOutFacebookIfNeeded() {
        if (FacebookSdk.isInitialized() && AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Builds "hint*" with the text part in field_color and the asterisk green while the field is
     * empty. The same spannable is reused by the focus and text listeners. Typing switches the
     * asterisk to field_color, but deleting all text leaves it so until the next focus change.
     */
    private void setupFloatingHint(TextInputLayout layout, String hint) {
        SpannableString hintSpannable = new SpannableString(hint + "*");
        hintSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(layout.getEditText().getText())) {
            hintSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            hintSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        layout.setHint(hintSpannable);

        layout.getEditText().setOnFocusChangeListener((v, hasFocus) -> updateHintColor(hintSpannable, hint, layout, v, hasFocus));
        layout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    hintSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)),
                            hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                layout.setHint(hintSpannable);
            }
        });
    }

    @Override
    public void onSocialAuthenticationReady(AuthenticationRequest authenticationRequest) {
        loginViewModel.setAuthenticationRequest(authenticationRequest);
        loginViewModel.setSocialSignIn(true);
        loginViewModel.startSocialLogin();
    }

    @Override
    public int getScreenName() {
        return R.string.screen_login_activity;
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish applies the back-slide transition to every close, including the one
        // after the verification redirect.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ActivityUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.pritavel_gray), true);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Clears the social flag before delegating, so a failed connection does not keep
        // suppressing the biometric prompt.
        socialSignInInProgress = false;
        super.onConnectionFailed(connectionResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wires the view model, the Google client and callback, then the views and listeners; the
        // later callbacks use the fields set in this sequence.
        super.onCreate(savedInstanceState);
        setupViewModel();

        buildGoogleApiClient();
        setGoogleSignInCallBack(googleSignInCallback);

        initializeViews();
        setFloatingLabels();
        bindSignInButtons();
    }

    @Override
    public void onCryptographySuccess(boolean isBiometricLoginSetup, BiometricPrompt.CryptoObject cryptoObject) {
        // Shows the biometric prompt with the stored email in its message. It is skipped while a
        // social sign-in is running, so the two flows do not overlap.
        if (!socialSignInInProgress) {
            Log.d(TAG, "Authenticate using fingerprint!");
            String message = String.format(getString(R.string.fingerprint_description),
                    BiometricsSharedPrefs.getEmail(this));

            BiometricsDialogManager.show(this,
                    isBiometricLoginSetup,
                    getString(R.string.sign_in),
                    null,
                    message,
                    getString(R.string.cancel),
                    mBiometricsAuthListener,
                    cryptoObject);
        }

    }

    @Override
    public void onFacebookLoginCancelled() {
        socialSignInInProgress = false;
        super.onFacebookLoginCancelled();
    }

    @Override
    public void onFacebookLoginError(FacebookException exception) {
        socialSignInInProgress = false;
        super.onFacebookLoginError(exception);
    }

    @Override
    public void onFacebookLoginSuccess(LoginResult loginResult) {
        // Both flags are set before the result is processed, so the login result and navigation
        // handlers treat what follows as a social login.
        socialSignInInProgress = true;
        loginViewModel.setSocialSignIn(true);
        FacebookLoginHelper.processLoginResult(this.getApplicationContext(), loginResult, this.loginViewModel);
    }

    @Override
    protected void onForgotPasswordButtonClick() {
        Intent intent = new Intent(PritaVelLoginActivity.this, PritaVelForgotPasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onGoogleSignInButtonClick() {
        // The flag is raised once the intent starts; the outcome arrives later in onActivityResult
        // with RC_SIGN_IN.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
        socialSignInInProgress = true;
    }

    @Override
    public void onLogin() {
        ActivityUtils.hideKeyboard(this);
        loginViewModel.loginWithSocial();
    }

    @Override
    protected void onLoginClick() {
        ActivityUtils.hideKeyboard(this);

        String emailInput = emailEditText.getText().toString();
        String passwordInput = passwordEditText.getText().toString();

        boolean isEmailEmpty = TextUtils.isEmpty(emailInput);
        // The format check only applies to non-empty input, so an empty field gets the missing
        // message and never the invalid one.
        boolean isEmailInvalid = !TextUtils.isEmpty(emailInput) &&
                !Patterns.EMAIL_ADDRESS.matcher(emailInput).matches();
        boolean isPasswordEmpty = TextUtils.isEmpty(passwordInput);

        View firstError = null;
        boolean hasError = false;

        if (isEmailEmpty) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.email_missing));
            firstError = setFocus(firstError, emailEditText);
            hasError = true;
        } else if (isEmailInvalid) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.email_invalid));
            firstError = setFocus(firstError, emailEditText);
            hasError = true;
        } else {
            emailLayout.setErrorEnabled(false);
        }

        if (isPasswordEmpty) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.password_missing));
            firstError = setFocus(firstError, passwordEditText);
            hasError = true;
        } else {
            passwordLayout.setErrorEnabled(false);
        }

        if (hasError) {
            validationFailed = true;
            firstError.requestFocus();
        } else {
            validationFailed = false;
            // A typed login clears the biometric flag so later handlers read the email field
            // rather than the stored email.
            biometricLoginPending = false;
            loginViaEmail(emailInput, passwordInput);
        }
    }

    @Override
    public void onLoginSuccess() {
        // Delegates the post-login steps entirely to the inherited
        // resetPasswordAndDeepLinkingCheck.
        resetPasswordAndDeepLinkingCheck();
    }

    @Override
    public void onRegisterButtonClicked() {
        Intent i = new Intent(PritaVelLoginActivity.this, SignUpOptionsActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        logOutFacebookIfNeeded();
    }

    @Override
    public void onSocialSignInError(String message) {
        showProgressDialog(false);
    }

    @Override
    public void processErrorWithMember(HashMap<String, Object> errorBody, HashMap<String, List<String>> headers) {
    }

    @Override
    public void showLoginError(String errorMessage, int errorCode) {
        if (errorCode == 4029) {
            String email;
            if (biometricLoginPending) {
                email = BiometricsSharedPrefs.getEmail(PritaVelLoginActivity.this);
                biometricLoginPending = false;
            } else {
                // Looks the field up again by the same id that initializeViews cached in
                // emailEditText.
                EditText emailField = (EditText) findViewById(R.id.email);
                email = emailField.getText().toString();
            }
            Intent verificationIntent = new Intent(this, EmailVerificationActivity.class);
            verificationIntent.putExtra("email_extra", email);
            startActivity(verificationIntent);
        } else if (errorCode == 4032) {
            Log.d("TAG", "Error" + errorMessage);
            showProgressDialog(false);
        } else if (errorCode == 4005 && biometricLoginPending) {
            AlertUtils.showAlert(this, getString(R.string.login), errorMessage);
            showProgressDialog(false);
            BiometricsSharedPrefs.clearSharedPreferences(this);
        } else {
            AlertUtils.showAlert(this, getString(R.string.login), errorMessage);
            showProgressDialog(false);
        }
    }

    /**
     * Receives the stored password from the biometric flow. Any failure alerts and clears the
     * stored biometric data, so the user must enroll again.
     */
    private DecryptPasswordListener decryptPasswordListener = new DecryptPasswordListener() {
        @Override
        public void onDecryptPasswordFailed(String errorMessage) {
            Log.d(TAG, "Error Decrypting String, Clearing previously saved data");
            AlertUtils.showAlert(PritaVelLoginActivity.this, "", getString(R.string.fingerprint_error_decrypting));
            BiometricsSharedPrefs.clearSharedPreferences(PritaVelLoginActivity.this);
            Log.d(TAG, "Error: " + errorMessage);
        }

        @Override
        public void onDecryptPasswordSuccess(String encryptedPassword) {
            // The flag is raised before decrypting so the error and navigation handlers triggered
            // by the replayed login know it came from biometrics.
            biometricLoginPending = true;
            try {
                // Reverses the Base64 step with NO_WRAP, then decrypts with the inherited mCipher,
                // which must already be set up for decryption by the biometric prompt.
                byte[] bytes = Base64.decode(encryptedPassword, Base64.NO_WRAP);
                String password = new String(mCipher.doFinal(bytes));

                loginViaEmail(BiometricsSharedPrefs.getEmail(PritaVelLoginActivity.this), password);
            } catch (Exception e) {
                biometricLoginPending = false;
                decryptPasswordListener.onDecryptPasswordFailed(e.getMessage());
            }
        }
    };

    // Always registers this activity's own listener, ignoring the argument.
    @Override
    public void setDecryptStringListener(DecryptPasswordListener listener) {
        super.setDecryptStringListener(this.decryptPasswordListener);
    }

    @Override
    public DecryptPasswordListener getDecryptStringListener() {
        return decryptPasswordListener;
    }
}
