/*
 * Provides an abstract login screen that signs a user in with email or mobile phone and password,
 * with Google, Facebook or Apple, or with a password saved behind a biometric prompt. Every path
 * builds an AuthParams with the SDK client id and secret plus a grant type ("password" or
 * "assertion") and hands it to the presenter's login. The presenter answers through onLoginSuccess
 * or showLoginError. After success, setupBiometrics may offer to save the password, and
 * resetPasswordAndDeepLinkingCheck then opens the reset-password screen, an in-app deep link, or
 * the subclass's onLogin. The encrypting flag and mCipher carry state from the cryptography task
 * that starts a prompt to the prompt's success callback, which encrypts or decrypts depending on
 * that flag.
 */
package com.solvarix.authentication.ui.login;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.biometric.BiometricPrompt;

import com.solvarix.authentication.R;
import com.solvarix.authentication.ui.biometrics.BiometricUtil;
import com.solvarix.authentication.ui.biometrics.BiometricsDialogManager;
import com.solvarix.authentication.ui.biometrics.BiometricsSharedPrefs;
import com.solvarix.authentication.ui.biometrics.CryptographyTask;
import com.solvarix.authentication.ui.biometrics.listener.AuthenticationCallback;
import com.solvarix.authentication.ui.biometrics.listener.CryptographyTaskListener;
import com.solvarix.authentication.ui.biometrics.listener.DecryptPasswordListener;
import com.solvarix.authentication.ui.biometrics.listener.RegisterBiometricsListener;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.socials.widgets.AppleLoginButton;
import com.solvarix.socials.widgets.SocialCallback;
import com.solvarix.uikit.architecture.mvp.BaseMvpActivity;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.material.textfield.TextInputLayout;

import app.helpers.DialogHelper;

import app.referral.AppKeys;

import app.social.facebook.FacebookHelper;

import app.util3.FontScaleHelper;
import app.util3.PlayServicesHelper;
import app.util3.ViewUtils;

import permission.AccountPermissionFragment;

import sdk.core.CoreSdk;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * V is the login view and P its presenter; subclasses supply onLogin and onRegisterButtonClicked
 * and may swap the default click and callback listeners through the setters below.
 */
public abstract class LoginActivity<V extends LoginView, P extends LoginPresenter<V>> extends
        BaseMvpActivity<V, P>
        implements LoginView, GoogleApiClient.ConnectionCallbacks, FacebookHelper.LoginListener,
        GoogleApiClient.OnConnectionFailedListener,
        AccountPermissionFragment.AccountPermissionCallback,
        CryptographyTaskListener {
    
    /**
     * Provider names sent as the provider field of an assertion grant in loginViaSocial.
     */
    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";
    /**
     * Intent extra keys read in onCreate; a missing extra falls back to false for phone login and
     * to true for phone validation and biometrics.
     */
    public static final String LOGIN_VIA_MOBILE_PHONE = "login_via_mobile_phone";
    public static final String ENABLE_MOBILE_PHONE_VALIDATION =
            "enable_mobile_phone_validation";
    public static final String ENABLE_BIOMETRICS = "biometrics_enabled";
    public static final String TAG = "LoginActivity";
    /**
     * Format for extra social fields, so the key "first_name" becomes the parameter
     * "member[first_name]".
     */
    public static final String MEMBER_ATTRIBUTE = "member[%s]";
    /**
     * Extra holding a parcelable Intent that resolveActivity and startActivity forward after a
     * successful login.
     */
    public static final String EXTRA_INTENT_DEEPLINK = "extra_deeplink";
    public static final String APPLE = "apple";
    public static final String INSTAGRAM = "instagram";
    public static final String ENABLE_GEOFENCING = "geofencing_enabled";
    /**
     * Grant types: the assertion grant carries a social token, and the password grant carries
     * email or mobile phone plus password.
     */
    public static final String ASSERTION_VALUE = "assertion";
    public static final String PASSWORD_VALUE = "password";

    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    /**
     * Request code of the Google resolution activity; onActivityResult hands every other code to
     * the Facebook helper.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Appended to the client_url string resource to form the web page opened by the
     * forgot-password button.
     */
    private static final String FORGOT_PW_API = "/users/password/new";
    
    /**
     * Most recent cryptography task; replaced on each start and cancelled in onPause.
     */
    protected CryptographyTask mAuthTask;
    /**
     * Set just before each cryptography task starts, and read by the prompt's success callback to
     * decide whether to encrypt the typed password (true) or decrypt the saved one (false).
     */
    protected boolean encrypting;
    protected ProgressDialog mProgressDialog;
    /**
     * Cipher unlocked by the last successful biometric prompt, later used by the decrypt listener.
     */
    protected Cipher mCipher;
    
    private View mRegisterButton;
    private View mLogoutButton;
    private View mGoogleSignInButton;
    private AppleLoginButton mAppleLoginButton;
    private View mLoginButton;
    private View mForgotPasswordButton;
    private View mScrollView;
    private View mAboutAppButton;
    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private TextInputLayout mEmailTextInputLayout;
    private TextInputLayout mPasswordTextInputLayout;
    private GoogleApiClient mGoogleApiClient;
    private AccountPermissionFragment mAccountPermissionHelper;
    
    /**
     * Read from the intent extra; switches the email field hint and lets onLoginClick treat the
     * field as email or mobile phone.
     */
    private boolean mLoginViaMobilePhone;
    private boolean mIsMobilePhoneValidationEnabled = true;
    private boolean mIsBiometricsEnabled = true;
    
    /**
     * mIsResolving stays true while a Google resolution activity is open, so onConnectionFailed
     * starts no second one; mShouldResolve is set only when the user starts a Google sign-in.
     */
    private boolean mIsResolving = false;
    private boolean mShouldResolve = false;

    /**
     * Created lazily in setupBiometrics the first time the save-credentials offer is needed.
     */
    public BiometricsDialogManager mBiometricsDialogManager;
    
    /**
     * Built in onCreate by initializeBiometricAuth and passed to each biometric prompt in
     * onCryptographySuccess.
     */
    protected AuthenticationCallback mBiometricsAuthListener;
    
    /**
     * Default click listeners; initializeViews reads them through the getters, so a setter called
     * after onCreate leaves the already attached button unchanged.
     */
    private View.OnClickListener onLoginButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            onLoginClick();
        }
    };
    
    private View.OnClickListener onForgotButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            onForgotPasswordButtonClick();
        }
    };
    
    private View.OnClickListener onRegisterButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            onRegisterButtonClicked();
        }
    };
    
    private View.OnClickListener onLogoutButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            onLogoutButtonClick();
        }
    };
    
    private View.OnClickListener onGoogleSignInButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onGoogleSignInButtonClick();
        }
    };
    
    private View.OnClickListener onAboutAppButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onAboutAppClicked();
        }
    };
    
    /**
     * Receives the user's answer to the offer to save credentials for biometric sign-in.
     */
    private RegisterBiometricsListener mFingerPrintListener = new RegisterBiometricsListener() {
        @Override
        public void onStartBiometricAuth() {
            // A registration task reports back through onCryptographySuccess or
            // onCryptographyFailed on this activity, which then shows the prompt.
            mAuthTask = new CryptographyTask(true, getApplicationContext(), LoginActivity.this);
            encrypting = true;
            mAuthTask.execute((Void) null);
        }
    
        @Override
        public void onDeclineBiometricAuth() {
            // Declining still has to finish the login flow, so the spinner is hidden and
            // post-login routing runs.
            showProgressDialog(false);
            resetPasswordAndDeepLinkingCheck();
        }
    };
    
    private DecryptPasswordListener mDecryptPasswordListener = new DecryptPasswordListener() {
        @Override
        public void onDecryptPasswordSuccess(String cipherText) {
            try {
                // The saved ciphertext is Base64 without line wraps; it is decoded, decrypted with
                // the cipher the prompt unlocked, turned into a String with the platform default
                // charset and used with the saved email.
                byte[] encryptedData = Base64.decode(cipherText, Base64.NO_WRAP);
                
                byte[] decryptionResult = mCipher.doFinal(encryptedData);
                
                String password = new String(decryptionResult);
                
                loginViaEmail(BiometricsSharedPrefs.getEmail(LoginActivity.this), password);
            } catch (Exception e) {
                // Any failure here, such as malformed Base64 or a crypto error, goes to the
                // failure handler below.
                mDecryptPasswordListener.onDecryptPasswordFailed(e.getMessage());
            }
        }
        
        @Override
        public void onDecryptPasswordFailed(final String error) {
            Log.d(TAG, "Error Decrypting String, Clearing previously saved data");
            DialogHelper.showMessage(LoginActivity.this, "", getString(R.string.fingerprint_error_decrypting));
            // The saved email and password are discarded, so biometric sign-in cannot be used
            // until credentials are saved again.
            BiometricsSharedPrefs.clearSharedPreferences(LoginActivity.this);
            Log.d(TAG, "Error: " + error);
        }
    };
    
    /**
     * Receives the outcome of GoogleSignInTask, started from onConnected.
     */
    private GoogleSignInTaskCallback mGoogleSignInCallBack = new GoogleSignInTaskCallback() {
        @Override
        public void signInSuccess(String token) {
            // Google sign-in sends its token with no extra member fields.
            loginViaSocial(token, GOOGLE, null);
        }
    
        @Override
        public void signInError() {
            DialogHelper.showMessage(LoginActivity.this,
                    "",
                    getString(R.string.google_connection_error));
            // Hides the spinner that onSignInClicked showed.
            showProgressDialog(false);
        }
    };
    
    /**
     * Both connection callbacks go to this activity; connect is called only in onSignInClicked,
     * onActivityResult and the resolution fallback.
     */
    private void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(new Scope("profile"))
                .addScope(new Scope("email"))
                .build();
    }
    
    private void initAccountsPermissionHelper() {
        // Called on every onStart; looking the fragment up by tag reuses the one kept across
        // recreation instead of adding a second.
        mAccountPermissionHelper = (AccountPermissionFragment) getSupportFragmentManager().findFragmentByTag("AccountPermissionHelper");
        
        if (mAccountPermissionHelper == null) {
            mAccountPermissionHelper = new AccountPermissionFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(mAccountPermissionHelper,
                            "AccountPermissionHelper")
                    .commit();
        }
    }
    
    private void initializeBiometricAuth() {
        // Prompt callback shared by registration and sign-in; the encrypting flag tells the two
        // apart.
        mBiometricsAuthListener = new AuthenticationCallback(this) {
            @Override
            public void onAuthenticationError(int errorCode,
                                              CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Only a user cancel shows a message and hides the spinner; other error codes are
                // passed to the superclass alone.
                if (errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
                    Log.d(TAG, "Fingerprint Authentication Cancelled");
                    DialogHelper.showMessage(LoginActivity.this,
                            "",
                            getString(R.string.fingerprint_authentication_cancelled));
                    showProgressDialog(false);
                }
            }
            
            @Override
            public void onAuthenticationFailed() {
                // Called when a biometric is read but not recognised.
                super.onAuthenticationFailed();
                showProgressDialog(false);
                DialogHelper.showMessage(LoginActivity.this,
                        "",
                        getString(R.string.fingerprint_error_in_authentication));
            }
            
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                
                // Cipher unlocked by the biometric prompt,
                // used to encrypt or decrypt the saved password
                mCipher = result.getCryptoObject().getCipher();
                
                // Registration: the password and email still in the fields from the login that
                // just succeeded are encrypted and stored, and routing continues as after any
                // login.
                if (encrypting) {
                    final String password = mPasswordEditText.getText().toString();
                    final String email = mEmailEditText.getText().toString();
                    BiometricUtil.encryptString(LoginActivity.this, mCipher, password, email);
                    showProgressDialog(false);
                    resetPasswordAndDeepLinkingCheck();
                    return;
                }
                // Sign-in: the stored ciphertext goes to the decrypt listener, which uses mCipher
                // and then logs in by email.
                BiometricUtil.decryptString(BiometricsSharedPrefs.getPassword(LoginActivity.this),
                        getDecryptStringListener());
            }
        };
    }
    
    private void initializeViews() {
        // Runs from onCreate after super.onCreate and after the intent extras are read, since the
        // hint depends on mLoginViaMobilePhone.
        mEmailEditText = (EditText) findViewById(R.id.email);
        mPasswordEditText = (EditText) findViewById(R.id.password);
        mPasswordTextInputLayout = (TextInputLayout) findViewById(R.id.password_text_input_layout);
        mEmailTextInputLayout = (TextInputLayout) findViewById(R.id.email_text_input_layout);
        
        // In phone mode the one field accepts either an email address or a mobile number.
        if (mLoginViaMobilePhone) {
            mEmailEditText.setHint(getResources().getString(R.string.hint_email_mobile));
        }
        
        mScrollView = findViewById(R.id.content_view);
        mLoginButton = findViewById(R.id.email_sign_in_button);
        mForgotPasswordButton = findViewById(R.id.forgot_password_text_view);
        mRegisterButton = findViewById(R.id.sign_up_button);
        mLogoutButton = findViewById(R.id.logout_button);
        mGoogleSignInButton = findViewById(R.id.plus_sign_in_button);
        mAppleLoginButton = findViewById(R.id.btn_apple);
        mAboutAppButton = findViewById(R.id.about_text_view);
        
        // Listeners come through the getters so that subclass overrides or earlier setter calls
        // take effect.
        mLoginButton.setOnClickListener(getLoginButtonListener());
        mForgotPasswordButton.setOnClickListener(getForgotButtonClickListener());
        mRegisterButton.setOnClickListener(getRegisterButtonClickListenerButton());
        mLogoutButton.setOnClickListener(getLogoutButtonClickListenerButton());
        mGoogleSignInButton.setOnClickListener(getGoogleSignInButtonClickListenerButton());
        mAboutAppButton.setOnClickListener(getAboutAppButtonClickListenerButton());
        
        initializeFacebookButtonLogin();
        setupAppleLoginButton();
    }
    
    /**
     * Password grant with email; used both by the login button and by biometric sign-in after
     * decryption.
     */
    private void loginViaEmail(String username, String password) {
        AuthParams.AuthParamsBuilder builder = new AuthParams.AuthParamsBuilder();
        builder.withClientId(CoreSdk.getInstance().getClientId());
        builder.withClientSecret(CoreSdk.getInstance().getClientSecret());
        builder.withGrantType(PASSWORD_VALUE);
        builder.withEmail(username);
        builder.withPassword(password);
        
        AuthParams params = builder.build();
        
        getPresenter().login(params);
    }
    
    /**
     * Same password grant, with the mobile number in place of the email.
     */
    private void loginViaMobile(String mobileNumber, final String password) {
        AuthParams.AuthParamsBuilder builder = new AuthParams.AuthParamsBuilder();
        builder.withClientId(CoreSdk.getInstance().getClientId());
        builder.withClientSecret(CoreSdk.getInstance().getClientSecret());
        builder.withGrantType(PASSWORD_VALUE);
        builder.withMobilePhone(mobileNumber);
        builder.withPassword(password);
        
        AuthParams params = builder.build();
        
        getPresenter().login(params);
    }
    
    /**
     * Helper method to handle a social login
     *
     * @param accessToken Access token from the social network
     * @param provider    The social network provider
     * @param requiredFields Required fields for a social login, may be null or empty
     */
    private void loginViaSocial(final String accessToken, final String provider,
                                final Map<String, String> requiredFields) {
        // Both client credentials are set first; the grant fields are added only for a non-empty
        // token.
        AuthParams.AuthParamsBuilder builder = new AuthParams.AuthParamsBuilder();
        builder.withClientId(CoreSdk.getInstance().getClientId());
        builder.withClientSecret(CoreSdk.getInstance().getClientSecret());
        
        AuthParams params = null;
        if (!TextUtils.isEmpty(accessToken)) {
            builder.withGrantType(ASSERTION_VALUE);
            builder.withProvider(provider);
            builder.withAssertion(accessToken);
            
            params = builder.build();
        }
        // A null or empty token gives a login error with an empty message and code 0, so the
        // presenter is never called.
        if (params == null) {
            showLoginError("", 0);
        } else {
            // Each extra field is added as member[key]; a null value becomes an empty string, so
            // {first_name=X, last_name=null} yields member[first_name]=X and member[last_name]="".
            if (requiredFields != null) {
                for (Map.Entry<String, String> entry : requiredFields.entrySet()) {
                    String key = entry.getKey().toString();
                    String value = entry.getValue() != null ? entry.getValue().toString() : "";
                    params.addParam(String.format(MEMBER_ATTRIBUTE, key), value);
                }
            }
            
            getPresenter().login(params);
        }
    }
    
    /* Google Methods */
    private void onSignInClicked() {
        // Disconnecting first makes the next connect produce a fresh onConnected or
        // onConnectionFailed.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        
        //Resolve again
        mShouldResolve = true;
        mGoogleApiClient.connect();
        
        // The spinner is hidden on error paths, or after login by setupBiometrics or the biometric
        // offer.
        showProgressDialog(true);
    }

    @Override
    public void onLoginSuccess() {
        // Called by the presenter when login succeeds, for every login path.
        setupBiometrics();
    }

    /**
     * Offers to save the credentials for biometric sign-in, unless biometrics
     * are disabled, unavailable or already set up
     */
    private void setupBiometrics() {
        // Biometrics off or unavailable: routing happens at once. No saved data: the offer dialog
        // shows and the spinner stays until the user answers. Saved data present: routing happens
        // at once.
        if (!mIsBiometricsEnabled || !BiometricUtil.hasBiometricsSettings(this)) {
            showProgressDialog(false);
            resetPasswordAndDeepLinkingCheck();
            return;
        }
        
        if (mBiometricsDialogManager == null) {
            mBiometricsDialogManager = new BiometricsDialogManager(getFingerPrintListener());
        }
        
        if (!BiometricsSharedPrefs.hasBiometricsData(this)) {
            mBiometricsDialogManager.showNextTimeUsingBiometricsDialog(this);
        } else {
            showProgressDialog(false);
            resetPasswordAndDeepLinkingCheck();
        }
    }

    /**
     * Order of choice: if the SDK asks for a password reset, that screen wins; otherwise a deep
     * link is opened only if it resolves to an activity in this package, else onLogin runs.
     */
    public void resetPasswordAndDeepLinkingCheck() {
        if (!CoreSdk.getInstance().shouldResetPassword()) {
            final Intent intent = getIntent().getParcelableExtra(EXTRA_INTENT_DEEPLINK);
            final ComponentName component = intent == null
                    ? null
                    : intent.resolveActivity(getPackageManager());
            // A deep link resolving to another package, or to nothing, falls back to onLogin.
            if (component == null || !getPackageName().equals(component.getPackageName())) {
                onLogin();
            } else {
                intent.setComponent(component);
                // URI permission grant flags are stripped before forwarding, so the forwarded
                // intent carries no URI access grants.
                intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                startActivity(intent);
            }
        } else {
            showResetPassword();
        }
    }
    
    // -- Getters & Setters
    public View.OnClickListener getLoginButtonListener() {
        return onLoginButtonClickListener;
    }
    
    public void setLoginButtonListener(View.OnClickListener loginButtonListener) {
        this.onLoginButtonClickListener = loginButtonListener;
    }
    
    public View.OnClickListener getForgotButtonClickListener() {
        return onForgotButtonClickListener;
    }
    
    public void setForgotButtonClickListener(View.OnClickListener forgotButtonClickListener) {
        this.onForgotButtonClickListener = forgotButtonClickListener;
    }
    
    public View.OnClickListener getRegisterButtonClickListenerButton() {
        return onRegisterButtonClickListener;
    }
    
    public void setRegisterButtonClickListener(View.OnClickListener registerButtonClickListener) {
        this.onRegisterButtonClickListener = registerButtonClickListener;
    }
    
    public View.OnClickListener getLogoutButtonClickListenerButton() {
        return onLogoutButtonClickListener;
    }
    
    public void setLogoutButtonClickListener(View.OnClickListener logoutButtonClickListener) {
        this.onLogoutButtonClickListener = logoutButtonClickListener;
    }
    
    public View.OnClickListener getGoogleSignInButtonClickListenerButton() {
        return onGoogleSignInButtonClickListener;
    }
    
    public void setGoogleSignInButtonClickListener(View.OnClickListener googleSignInButtonClickListener) {
        this.onGoogleSignInButtonClickListener = googleSignInButtonClickListener;
    }
    
    public View.OnClickListener getAboutAppButtonClickListenerButton() {
        return onAboutAppButtonClickListener;
    }
    
    public void setAboutAppButtonClickListener(View.OnClickListener aboutAppButtonClickListener) {
        this.onAboutAppButtonClickListener = aboutAppButtonClickListener;
    }
    
    public RegisterBiometricsListener getFingerPrintListener() {
        return mFingerPrintListener;
    }
    
    public void setFingerPrintListener(RegisterBiometricsListener fingerPrintListener) {
        this.mFingerPrintListener = fingerPrintListener;
    }
    
    public DecryptPasswordListener getDecryptStringListener() {
        return mDecryptPasswordListener;
    }
    
    public void setDecryptStringListener(DecryptPasswordListener decryptPasswordListener) {
        this.mDecryptPasswordListener = decryptPasswordListener;
    }
    
    public GoogleSignInTaskCallback getGoogleSignInCallback() {
        return mGoogleSignInCallBack;
    }
    
    public void setGoogleSignInCallBack(GoogleSignInTaskCallback googleSignInCallBack) {
        this.mGoogleSignInCallBack = googleSignInCallBack;
    }
    
    // -- Abstract Methods
    public abstract void onLogin();
    
    /**
     * Called by the default register button listener.
     */
    public abstract void onRegisterButtonClicked();
    
    // -- Listeners
    protected void onLogoutButtonClick() {
        // After logout the logout button is hidden and the login form is shown again.
        getPresenter().logout();
        mLogoutButton.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
    }
    
    protected void onGoogleSignInButtonClick() {
        // The account permission check runs only if Play Services pass; its result arrives in
        // onAccountPermissionGranted or onAccountPermissionDenied.
        if (PlayServicesHelper.checkPlayServices(this)) {
            mAccountPermissionHelper.checkPermission();
        }
    }
    
    /**
     * The password field is validated first on every path, so its error shows even when the email
     * or phone is also invalid.
     */
    protected void onLoginClick() {
        final CharSequence email = mEmailEditText.getText();
        final CharSequence password = mPasswordEditText.getText();
        
        boolean validPasswordField =
                LoginValidationHelper.validatePasswordTextField(this,
                        mPasswordTextInputLayout,
                        mPasswordEditText,
                        password);
        
        // Email mode: both fields must pass before loginViaEmail is called.
        if (!mLoginViaMobilePhone) {
            boolean validEmail =
                    LoginValidationHelper.validateEmailTextField(this,
                            mEmailTextInputLayout,
                            mEmailEditText,
                            email);
            
            if (validEmail && validPasswordField) {
                loginViaEmail(email.toString(), password.toString());
            }
        } else {
            if (LoginValidationHelper.isMostLikelyEmail(email) && mLoginViaMobilePhone) {
                boolean validEmail = LoginValidationHelper.validateEmailTextField(this,
                        mEmailTextInputLayout,
                        mEmailEditText,
                        email);
                
                if (validEmail && validPasswordField) {
                    loginViaEmail(email.toString(), password.toString());
                }
            } else {
                // Otherwise the input is checked as a mobile number;
                // mIsMobilePhoneValidationEnabled is passed so the helper can relax that check.
                boolean validMobilePhone =
                        LoginValidationHelper.validateMobilePhoneTextField(this,
                                mEmailEditText,
                                mEmailTextInputLayout,
                                mIsMobilePhoneValidationEnabled,
                                email);
                
                if (validMobilePhone && validPasswordField) {
                    if (mLoginViaMobilePhone) {
                        loginViaMobile(email.toString(), password.toString());
                    }
                }
            }
        }
    }
    
    protected void onForgotPasswordButtonClick() {
        final String host = getResources().getString(R.string.client_url) + FORGOT_PW_API;
        final Intent forgotPasswordIntent = new Intent(Intent.ACTION_VIEW);
        forgotPasswordIntent.setData(Uri.parse(host));
        startActivity(forgotPasswordIntent);
    }
    
    protected void onAboutAppClicked() {
        Intent intent = new Intent();
        // Opens the about screen through an implicit action that AppKeys qualifies for this app.
        intent.setAction(AppKeys.qualifiedKey(this, "ABOUT_US"));
        startActivity(intent);
    }
    
    /**
     * Method to initialize the state of the facebook login button
     */
    protected void initializeFacebookButtonLogin() {
        // Asks Facebook for the public_profile and email permissions.
        FacebookHelper.initLoginButton(this, R.id.fb_sign_in_button, "public_profile", "email");
    }
    
    /* Apple Methods */
    protected void setupAppleLoginButton() {
        // The Apple button is optional in the layout; if it is absent no callback is registered.
        if (mAppleLoginButton != null) {
            mAppleLoginButton.registerCallback(new SocialCallback() {
                @Override
                public void onSuccess(String userId, String accessToken, String firstName,
                                      String lastName) {
                    // Names are sent only when at least one is non-empty; a null partner name then
                    // becomes "" in loginViaSocial.
                    if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
                        loginViaSocial(accessToken, APPLE, null);
                    } else {
                        Map<String, String> requiredFields = new HashMap<>();
                        requiredFields.put(FIRST_NAME, firstName);
                        requiredFields.put(LAST_NAME, lastName);
                        loginViaSocial(accessToken, APPLE, requiredFields);
                    }
                }
                
                @Override
                public void onCancel() {
                    DialogHelper.showMessage(LoginActivity.this,
                            "",
                            getString(R.string.apple_login_cancelled));
                }
                
                @Override
                public void onError(Exception error) {
                    DialogHelper.showMessage(LoginActivity.this,
                            "",
                            String.format(getString(R.string.apple_login_failed),
                                    error.getMessage()));
                }
            });
        }
    }
    
    /* Facebook Callbacks */
    
    @Override
    public void onFacebookLoginSuccess(LoginResult loginResult) {
        // The Facebook access token string is sent as the assertion.
        loginViaSocial(loginResult.getAccessToken().getToken(), FACEBOOK, null);
    }
    
    @Override
    public void onFacebookLoginCancelled() {
        DialogHelper.showMessage(this,
                "",
                getString(R.string.facebook_login_cancelled));
    }
    
    @Override
    public void onFacebookLoginError(FacebookException exception) {
        DialogHelper.showMessage(this,
                "",
                String.format(getString(R.string.facebook_login_error_format),
                        exception.getMessage()));
    }
    
    // -- Callbacks
    @Override
    public void showProgressDialog(final boolean progressVisible) {
        // Returns early on a finishing or gone activity, so no dialog is shown or dismissed there.
        if (isFinishing() || ViewUtils.isActivityGone(this)) {
            Log.w(TAG, "No existing activity");
            return;
        }
        if (progressVisible) {
            // Indeterminate and not cancelable, so the user cannot dismiss it while login runs.
            mProgressDialog = ProgressDialog.show(this, "",
                    getString(R.string.logging_in), true, false);
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }
    
    @Override
    public void showLoginError(String errorMessage, int errorCode) {
        // On error 4005 the saved biometric credentials are cleared
        if (BiometricUtil.hasBiometrics(this) && errorCode == 4005) {
            // The server message is wrapped in the fingerprint reset text before it is shown.
            errorMessage = getString(R.string.fingerprint_reset_message, errorMessage);
            BiometricsSharedPrefs.clearSharedPreferences(this);
        }
        DialogHelper.showMessage(this, getString(R.string.login), errorMessage);
        showProgressDialog(false);
    }
    
    @Override
    public void receivedInfo(Map<String, Object> info) {
        // A "dynamicFontSize" value of true keeps the device font scale, so the negation is passed
        // to setDeviceFontIgnored.
        if (info != null && info.get("dynamicFontSize") != null) {
            FontScaleHelper.setDeviceFontIgnored(this, !((Boolean) info.get("dynamicFontSize")));
        }
    }
    
    public void showResetPassword() {
        Intent intent = new Intent();
        // Reset-password screen reached through an implicit action qualified by AppKeys.
        intent.setAction(AppKeys.qualifiedKey(this, "RESET_PASSWORD"));
        
        startActivity(intent);
    }
    
    /* Helpers */
    
    @Override
    public void onAccountPermissionGranted() {
        onSignInClicked();
    }
    
    @Override
    public void onAccountPermissionDenied() {
        // Shows the rationale text supplied by the permission fragment.
        DialogHelper.showMessage(this, "", mAccountPermissionHelper.getRationale());
    }
    
    /* Overrides */
    
    @Override
    public void onPause() {
        super.onPause();
        // Cancels a running cryptography task when the screen pauses; onResume starts a new one
        // when needed.
        if (mAuthTask != null) {
            mAuthTask.cancel(true);
        }
    }
    
    @Override
    public void onCryptographySuccess(boolean registration,
                                      BiometricPrompt.CryptoObject cryptoObject) {
        // Registration shows the email typed in the field, sign-in shows the saved email, and both
        // pass the task's crypto object to the prompt.
        Log.d(TAG, "Authenticate using fingerprint!");
        String title, descriptionLabel;
        if (registration) {
            title = getString(R.string.register_fingerprint);
            descriptionLabel = String.format(getString(R.string.fingerprint_description),
                    mEmailEditText.getText());
        } else {
            title = getString(R.string.sign_in);
            descriptionLabel =
                    String.format(getString(R.string.fingerprint_description),
                            BiometricsSharedPrefs.getEmail(this));
        }
        
        BiometricsDialogManager.show(this, registration,
                title, null,
                descriptionLabel,
                getString(R.string.cancel),
                mBiometricsAuthListener, cryptoObject);
    }
    
    @Override
    public void onCryptographyFailed(boolean registration) {
        // Either kind of failure only logs and hides the spinner, so the user can still log in
        // with a password.
        if (registration) {
            Log.d(TAG, "Registration failed!");
        } else {
            Log.d(TAG, "Authentication failed!");
        }
        showProgressDialog(false);
    }
    
    @Override
    public void onResume() {
        // On every resume with saved biometric data, a sign-in task starts and encrypting is
        // cleared so a successful prompt decrypts.
        if (BiometricUtil.hasBiometrics(this)) {
            mAuthTask = new CryptographyTask(false, this, this);
            encrypting = false;
            mAuthTask.execute((Void) null);
    
            setDecryptStringListener(mDecryptPasswordListener);
        }
        super.onResume();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the permission fragment exists before the Google button can be
        // used.
        initAccountsPermissionHelper();
    }
    
    @Override
    public void onDestroy() {
        // Safe to call here because the client is built at the start of onCreate.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_SIGN_IN:
                // A cancelled or failed resolution clears mShouldResolve, so the next connection
                // failure only hides the spinner.
                if (resultCode != RESULT_OK) {
                    mShouldResolve = false;
                }
                mIsResolving = false;
                // Reconnects after any resolution result to retry with whatever the user fixed.
                mGoogleApiClient.connect();
                break;
            default:
                // Every other request code is passed to the Facebook helper.
                FacebookHelper.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }
    
    @Override
    public int getScreenName() {
        return R.string.screen_login;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built before anything else, so the client exists for every later lifecycle callback,
        // including onDestroy.
        buildGoogleApiClient();
        super.onCreate(savedInstanceState);
        
        if (getIntent() != null) {
            // Extras are read before initializeViews, which needs mLoginViaMobilePhone for the
            // field hint.
            mLoginViaMobilePhone = getIntent().getBooleanExtra(LOGIN_VIA_MOBILE_PHONE, false);
            mIsMobilePhoneValidationEnabled =
                    getIntent().getBooleanExtra(ENABLE_MOBILE_PHONE_VALIDATION, true);
            mIsBiometricsEnabled = getIntent().getBooleanExtra(ENABLE_BIOMETRICS,
                    true);
        }
        
        initializeViews();
        // The prompt callback is ready before onResume can start a sign-in task that shows a
        // prompt.
        initializeBiometricAuth();
    }
    
    @Override
    protected P createPresenter() {
        // Uses the "primary_params" extra when present; otherwise the presenter gets params
        // holding only the client id and secret.
        final AuthParams primaryParams = getIntent().getParcelableExtra("primary_params");
        final AuthParams bundle = primaryParams == null
                ? new AuthParams.AuthParamsBuilder().withClientId(CoreSdk.getInstance().getClientId())
                .withClientSecret(CoreSdk.getInstance().getClientSecret())
                .build()
                : primaryParams;
        return (P) new LoginPresenter(bundle);
    }
    
    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected:" + bundle);
        // Connection succeeded, so no more resolution is wanted; GoogleSignInTask fetches a token
        // and reports to the Google callback.
        mShouldResolve = false;
        new GoogleSignInTask(getGoogleSignInCallback()).execute(this, mGoogleApiClient);
    }
    
    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection only hides the spinner.
        showProgressDialog(false);
    }
    
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        // A resolution starts only after a user sign-in request and when none is open; if it
        // cannot be sent, the client reconnects.
        if (!mIsResolving && mShouldResolve) {
            if (connectionResult.hasResolution()) {
                try {
                    connectionResult.startResolutionForResult(this, RC_SIGN_IN);
                    mIsResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Could not resolve ConnectionResult.", e);
                    mIsResolving = false;
                    mGoogleApiClient.connect();
                }
            } else {
                // No resolution is available, so the connection error message is shown.
                showProgressDialog(false);
                DialogHelper.showMessage(this, "", connectionResult.getErrorMessage());
            }
        } else {
            // Failures that are not user-requested, or that arrive while a resolution is open,
            // only hide the spinner.
            showProgressDialog(false);
        }
    }
}
