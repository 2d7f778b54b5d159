/*
 * Shows a screen after sign-up where the user can turn on biometric sign-in, then logs in with the
 * email and password passed in the launching Intent. With the switch on and no stored biometric
 * data, the submit click runs a CryptographyTask. Its success opens a biometric prompt, and a
 * successful prompt encrypts the credentials with the prompt's cipher before the email login runs.
 * Otherwise the submit click logs in directly. Login results reach handleAuthResponse through
 * LoginViewModel LiveData, which saves the authentication and starts single sign-on.
 * handleSingleSignOnResult then clears the task stack into MainActivity, and the
 * registeringBiometrics flag set before the prompt decides between encrypting and decrypting.
 */
package com.tormelor.pritavel.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.ViewModelProvider;

import com.nornelia.android.olo.core.user.model.SingleSignOnUser;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.authentication.ui.biometrics.BiometricUtil;
import com.solvarix.authentication.ui.biometrics.BiometricsDialogManager;
import com.solvarix.authentication.ui.biometrics.BiometricsSharedPrefs;
import com.solvarix.authentication.ui.biometrics.CryptographyTask;
import com.solvarix.authentication.ui.biometrics.listener.AuthenticationCallback;
import com.solvarix.authentication.ui.biometrics.listener.CryptographyTaskListener;
import com.solvarix.authentication.ui.biometrics.listener.DecryptPasswordListener;
import com.solvarix.authentication.ui.biometrics.listener.RegisterBiometricsListener;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.uikit.application.BaseActivity;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.auth.login.PritaVelLoginActivity;
import com.olo.pritavel.R;

import app.helpers.DialogHelper;

import app.pritavel.util.AppStatePrefs;

import app.registration.LoginViewModel;
import app.registration.RegistrationViewModel;

import app.util3.ImageLoader;

import sdk.core.CoreSdk;

import javax.crypto.Cipher;

/**
 * Implements CryptographyTaskListener so the CryptographyTask created in fingerPrintListener
 * reports back to onCryptographySuccess or onCryptographyFailed in this class.
 */
public class BiometricsActivity extends BaseActivity implements CryptographyTaskListener {
    protected CryptographyTask cryptographyTask;
    protected AuthenticationCallback authenticationCallback;
    /**
     * Set to true just before the task runs and read in onAuthenticationSucceeded to choose
     * encrypt-then-login over decrypt-then-login.
     */
    protected boolean registeringBiometrics;
    /**
     * Taken from the prompt's CryptoObject in onAuthenticationSucceeded; decryptPasswordListener
     * reads it, so it must be set before a decrypt result arrives.
     */
    protected Cipher cipher;
    public Switch enableFingerprintSwitch;
    public Button submitButton;
    /**
     * Filled from the "email" and "password" Intent extras in onCreate; both stay null when the
     * extras are absent.
     */
    private String email;
    private String password;
    /**
     * Built in initViews; setProgressVisible dereferences it, so every callback relies on
     * initViews having run first.
     */
    private ProgressDialog progressDialog;
    private AppCompatImageView confettiImageView;
    private RegisterBiometricsListener fingerPrintListener = new RegisterBiometricsListener() {
        @Override
        public void onDeclineBiometricAuth() {
            // Hides the progress dialog that the submit click showed, because no prompt or login
            // will follow to hide it.
            setProgressVisible(false);
        }

        @Override
        public void onStartBiometricAuth() {
            // This activity serves as both the context and the listener. The flag set next tells
            // the prompt callback that this round is for registration.
            cryptographyTask = new CryptographyTask(true, BiometricsActivity.this, BiometricsActivity.this);
            registeringBiometrics = true;
            // The task reports through onCryptographySuccess or onCryptographyFailed, and
            // onCryptographySuccess is what opens the prompt.
            cryptographyTask.execute((Void) null);
        }
    };
    private DecryptPasswordListener decryptPasswordListener = new DecryptPasswordListener() {

        @Override
        public void onDecryptPasswordFailed(final String error) {
            Log.d("BiometricsActivity", "Error Decrypting String, Clearing previously saved data");
            // Tells the user that decryption failed and wipes the stored biometric preferences.
            DialogHelper.showMessage(BiometricsActivity.this, "", getString(R.string.fingerprint_error_decrypting));
            BiometricsSharedPrefs.clearSharedPreferences(BiometricsActivity.this);
            Log.d("BiometricsActivity", "Error: " + error);
        }

        @Override
        public void onDecryptPasswordSuccess(String encryptedString) {
            try {
                // Decrypt the stored password with the cipher from the biometric prompt
                byte[] bytes = Base64.decode(encryptedString, Base64.NO_WRAP);
                // Uses the platform default charset to turn the plaintext bytes back into a
                // String.
                String decryptedPassword = new String(cipher.doFinal(bytes));
                // The email comes from the saved preferences, not from the Intent extras.
                loginViaEmail(BiometricsSharedPrefs.getEmail(BiometricsActivity.this), decryptedPassword);

            } catch (Exception e) {
                // Any exception, such as bad Base64, a cipher error or a null cipher, takes the
                // same failure path that clears the stored data.
                decryptPasswordListener.onDecryptPasswordFailed(e.getMessage());
            }

        }
    };
    private RegistrationViewModel userViewModel;
    private LoginViewModel loginViewModel;

    /**
     * Both view models are scoped to this activity, and the observers follow its lifecycle.
     * loginViaEmail does nothing until loginViewModel is set here.
     */
    private void initViewModels() {
        userViewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.getResultLiveData().observe(this, this::handleAuthResponse);
        userViewModel.getSsoUserLiveData().observe(this, this::handleSingleSignOnResult);
    }

    /**
     * Branches on the runtime type of the payload. An ErrorResponse with code 4029 opens
     * EmailVerificationActivity with the Intent email and finishes; other error codes only hide
     * progress. A successful SuccessResponse or an Authentication saves it and starts SSO sign-in,
     * leaving the dialog up for handleSingleSignOnResult. A failed SuccessResponse opens the login
     * screen and finishes, and a null or unknown payload opens it without finishing.
     */
    private void handleAuthResponse(final OloData oloData) {
        // Stays true except on the SSO paths, where handleSingleSignOnResult hides the dialog
        // instead.
        boolean shouldDismissProgressDialog = true;
        if (oloData != null && oloData.getData() instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse) oloData.getData();
            if (errorResponse.getCode() == 4029) {
                setProgressVisible(false);
                Intent varyEmail = new Intent(BiometricsActivity.this, EmailVerificationActivity.class);
                varyEmail.putExtra("email_extra", email);
                startActivity(varyEmail);
                finish();
            }
        } else if (oloData != null && oloData.getData() instanceof SuccessResponse) {
            SuccessResponse response = (SuccessResponse) oloData.getData();
            if (response.isSuccess()) {
                CoreSdk.getInstance().getAuthenticator().saveAuthentication((Authentication) oloData.getData());
                userViewModel.ssoSignIn();
                shouldDismissProgressDialog = false;
            } else {
                setProgressVisible(false);
                startActivity(new Intent(BiometricsActivity.this, PritaVelLoginActivity.class));
                finish();
            }
        } else if (oloData != null && oloData.getData() instanceof Authentication) {
            CoreSdk.getInstance().getAuthenticator().saveAuthentication((Authentication) oloData.getData());
            userViewModel.ssoSignIn();
            shouldDismissProgressDialog = false;
        } else {
            // Unlike the failed-success branch, this branch does not finish, so this screen stays
            // on the back stack.
            startActivity(new Intent(BiometricsActivity.this, PritaVelLoginActivity.class));
        }

        if (shouldDismissProgressDialog) {
            setProgressVisible(false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enable_biometrics);
        // The view models, views and prompt callback are set up before the extras are read. That
        // order is harmless because the credentials are only used after a click.
        initViewModels();
        initViews();
        initializeBiometricAuth();
        if (getIntent() != null) {
            email = getIntent().getStringExtra("email");
            password = getIntent().getStringExtra("password");
        }
    }

    @Override
    public int getScreenName() {
        return R.string.screen_biometrics_activity;
    }

    /**
     * The progress dialog is hidden first on every delivery, including a null one. A non-null user
     * opens the main screen; otherwise a non-empty error message is shown.
     */
    private void handleSingleSignOnResult(OloData oloData) {
        setProgressVisible(false);
        if (oloData != null) {
            if ((SingleSignOnUser) oloData.getData() != null) {
                navigateToMain(this);
            } else if (!TextUtils.isEmpty(oloData.getErrorMessage())) {
                DialogHelper.showMessage(this, getString(R.string.error), oloData.getErrorMessage());
                // Resets the LiveData so a reattached observer does not see the same error again.
                // The null that this delivers only reaches setProgressVisible.
                userViewModel.getSsoUserLiveData().setValue(null);
                // If a session still exists after the failed SSO step, it is re-validated.
                if (CoreSdk.getInstance().isLoggedIn())
                    CoreSdk.getInstance().validateSession();
            }
        }
    }

    /**
     * Records that the user has logged in before launching. NEW_TASK with CLEAR_TASK removes this
     * activity and earlier screens from the back stack.
     */
    private void navigateToMain(Context c) {
        AppStatePrefs.setHasLoggedIn(this, true);
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        c.startActivity(mainIntent);
    }

    private void initViews() {
        confettiImageView = findViewById(R.id.confetti_imageview);
        enableFingerprintSwitch = findViewById(R.id.enable_fingerprint_switch);
        submitButton = findViewById(R.id.submit_button);
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.logging_in));
        progressDialog.setCancelable(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is shown before branching; each branch leads to a login or a prompt
                // callback that hides it.
                setProgressVisible(true);
                // Switch on with nothing stored leads to registration. Switch on with stored data,
                // or switch off, leads to a plain login with the Intent credentials.
                if (enableFingerprintSwitch.isChecked()) {
                    if (!BiometricsSharedPrefs.hasBiometricsData(BiometricsActivity.this)) {
                        // The preference is saved before the prompt appears, so it stays set even
                        // if the prompt is declined or cancelled.
                        BiometricsSharedPrefs.setEnableBiometrics(BiometricsActivity.this, true);
                        getFingerPrintListener().onStartBiometricAuth();
                    } else {
                        loginViaEmail(email, password);
                    }

                } else {
                    loginViaEmail(email, password);
                }
            }
        });

        // Plays the party GIF into the confetti view.
        ImageLoader.createBuilderWithType(this, ImageLoader.ImageRequestType.GIF)
                .withResource(R.drawable.party)
                .into(confettiImageView);
    }

    /**
     * One callback serves both registration and login prompts. The registeringBiometrics flag
     * picks the branch on success.
     */
    private void initializeBiometricAuth() {
        // Callback for the biometric prompt
        authenticationCallback = new AuthenticationCallback(this) {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // The superclass handles the error first. Only a user cancel shows a message here;
                // onCryptographySuccess already hid progress before the prompt opened.
                super.onAuthenticationError(errorCode, errString);

                // If the authentication is cancelled, hide the progress bar
                if (errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
                    Log.d("BiometricsActivity", "Fingerprint Authentication Cancelled");
                    DialogHelper.showMessage(BiometricsActivity.this, "", getString(R.string.fingerprint_authentication_cancelled));
                    setProgressVisible(false);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();

                setProgressVisible(false);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                // The prompt is opened with a CryptoObject in onCryptographySuccess, so the result
                // carries the cipher used below.
                cipher = result.getCryptoObject().getCipher();
                if (registeringBiometrics) {
                    String password = BiometricsActivity.this.password;
                    String email = BiometricsActivity.this.email;
                    // Encrypts the Intent password under the Intent email. Progress is shown again
                    // because it was hidden before the prompt.
                    BiometricUtil.encryptString(BiometricsActivity.this, cipher, password, email);
                    setProgressVisible(true);
                    loginViaEmail(BiometricsActivity.this.email, BiometricsActivity.this.password);

                } else {
                    // Login path: the stored encrypted password goes to decryptPasswordListener,
                    // which uses the cipher assigned just above.
                    BiometricUtil.decryptString(BiometricsSharedPrefs.getPassword(BiometricsActivity.this), BiometricsActivity.this.getDecryptStringListener());
                }
            }
        };
    }

    /**
     * Builds a "password" grant with the client id and secret from resources. The result reaches
     * handleAuthResponse through the LiveData observed in initViewModels.
     */
    private void loginViaEmail(final String email, final String password) {
        if (loginViewModel != null) {
            AuthParams params = new AuthParams.AuthParamsBuilder()
                    .withClientId(getString(R.string.client_id))
                    .withClientSecret(getString(R.string.client_secret))
                    .withGrantType("password")
                    .withEmail(email)
                    .withPassword(password)
                    .build();
            loginViewModel.login(params);
        }
    }

    /**
     * Dismisses only when the dialog is showing, so repeated hide calls from several callbacks
     * have no effect.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressDialog.show();
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    public DecryptPasswordListener getDecryptStringListener() {
        return decryptPasswordListener;
    }

    public RegisterBiometricsListener getFingerPrintListener() {
        return fingerPrintListener;
    }

    @Override
    public void onCryptographyFailed(boolean isEncryption) {
        // Hides progress without any message; the user can press submit again.
        setProgressVisible(false);
    }

    @Override
    public void onCryptographySuccess(boolean isEncryption, final BiometricPrompt.CryptoObject cryptoObject) {
        // Hides the progress dialog before opening the prompt. The prompt's description is the
        // fingerprint_description format filled with the Intent email.
        setProgressVisible(false);
        Log.d("BiometricsActivity", "Authenticate using fingerprint!");
        BiometricsDialogManager.show(this,
                true,
                getString(R.string.register_fingerprint),
                null,
                String.format(getString(R.string.fingerprint_description), email),
                getString(R.string.cancel),
                authenticationCallback,
                cryptoObject);
    }

}
