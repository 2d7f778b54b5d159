/*
 * Runs the last step of sign-up: it shows a confetti screen and, when Done is tapped, logs in with
 * the email and password passed in by the launching intent. The login result goes through
 * handleRegistrationResult. An error with code 4029 opens email verification. An unsuccessful
 * success response opens the login screen. An authentication result is stored in the core SDK, and
 * then SSO sign-in starts. The SSO result goes through handleSsoResult, which opens the main
 * screen when a user comes back. Both observers are registered in onCreate, before any tap can
 * trigger a login.
 */
package com.tormelor.pritavel.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;

import app.pritavel.util.AppStatePrefs;
import app.referral.AppKeys;
import app.registration.LoginViewModel;
import app.registration.RegistrationViewModel;
import app.util3.ImageLoader;
import app.util3.ViewUtils;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.nornelia.android.olo.core.user.model.SingleSignOnUser;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.uikit.application.BaseActivity;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.auth.login.PritaVelLoginActivity;
import com.olo.pritavel.R;

import sdk.core.AuthApplication;
import sdk.core.CoreSdk;

public class DoneRegistrationActivity extends BaseActivity {

    private Button doneButton;
    /**
     * Taken from the "email" and "password" extras. Each is null when its extra is missing, and is
     * passed as-is into the login request.
     */
    private String email;
    private String password;
    /**
     * Login view model; every value on its result LiveData is handled by handleRegistrationResult.
     */
    private LoginViewModel registrationViewModel;
    /**
     * Supplies SSO sign-in; every value on its SSO user LiveData is handled by handleSsoResult.
     */
    private RegistrationViewModel ssoViewModel;
    private AppCompatImageView confettiImageView;
    protected ProgressDialog progressDialog;

    @Override
    public int getScreenName() {
        return R.string.screen_done_registration_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_done);
        setupViewModels();
        initViews();
        // Logs the completed-registration event on every onCreate, so it is logged again when the
        // activity is recreated.
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventType.COMPLETE_REGISTRATION, null);
        // The extras are read after the views are set up, but the Done button can only be tapped
        // after onCreate returns, so the login always sees them.
        if (getIntent() != null) {
            email = getIntent().getStringExtra("email");
            password = getIntent().getStringExtra("password");
        }
    }

    private void setupViewModels() {
        registrationViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        ssoViewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);
        registrationViewModel.getResultLiveData().observe(this, authDataOloData -> {
            handleRegistrationResult(this, authDataOloData);
        });

        ssoViewModel.getSsoUserLiveData().observe(this, ssoDataOloData -> {
            handleSsoResult(this, ssoDataOloData);
        });
    }

    private void handleRegistrationResult(Context context, OloData<Object> loginResultOloData) {
        // Is true only on the paths that call ssoSignIn; on every other path the dialog is
        // dismissed at the end.
        final boolean[] continueSSO = {true};
        if (loginResultOloData != null && loginResultOloData.getData() instanceof ErrorResponse) {
            // Only error code 4029 leaves this screen, going to EmailVerificationActivity with the
            // email under "email_extra". Any other error keeps the user here and only dismisses
            // the dialog.
            if (((ErrorResponse) loginResultOloData.getData()).getCode() == 4029) {
                showProgressDialog(false);
                Intent intent = new Intent(this, EmailVerificationActivity.class);
                intent.putExtra("email_extra", email);
                context.startActivity(intent);
                finish();
            }
            continueSSO[0] = false;
        } else if (loginResultOloData != null && loginResultOloData.getData() instanceof SuccessResponse) {
            // A true success stores the data as the authentication and requests SSO sign-in. A
            // false one sends the user to the login screen and closes this one.
            if (((SuccessResponse) loginResultOloData.getData()).isSuccess()) {
                CoreSdk.getInstance().getAuthenticationManager()
                        .setAuthentication((Authentication) loginResultOloData.getData());
                ssoViewModel.ssoSignIn();
            } else {
                continueSSO[0] = false;
                showProgressDialog(false);
                context.startActivity(new Intent(this, PritaVelLoginActivity.class));
                finish();
            }
        } else if (loginResultOloData != null && loginResultOloData.getData() instanceof Authentication) {
            // The authentication is stored in the SDK's authentication manager before SSO sign-in
            // is requested.
            CoreSdk.getInstance().getAuthenticationManager()
                    .setAuthentication((Authentication) loginResultOloData.getData());
            ssoViewModel.ssoSignIn();
        } else {
            // Covers a null result or an unrecognised data type: the login screen opens, but this
            // activity is not finished.
            context.startActivity(new Intent(this, PritaVelLoginActivity.class));
            continueSSO[0] = false;
        }

        // When SSO follows, the dialog stays up and handleSsoResult dismisses it.
        if (!continueSSO[0]) {
            showProgressDialog(false);
        }
    }

    private void handleSsoResult(Context context, OloData<SingleSignOnUser> ssoDataOloData) {
        // Dismisses the dialog first on every SSO emission. A null OloData does nothing more.
        showProgressDialog(false);
        if (ssoDataOloData != null) {
            // A returned user opens the main screen. With no user but an active SDK login, the
            // application gets a "LOGIN" auth event built by AppKeys.qualifiedKey.
            if (ssoDataOloData.getData() != null) {
                launchMainActivity(context);
            } else if (CoreSdk.getInstance().isLoggedIn()) {
                ((AuthApplication) getApplication()).onAuthEvent(AppKeys.qualifiedKey(getApplicationContext(), "LOGIN"));
            }
        }
    }

    private void initViews() {
        confettiImageView = findViewById(R.id.confetti_imageview);
        doneButton = findViewById(R.id.done_button);
        doneButton.setOnClickListener(this::onDoneButtonClicked);

        // Loads the party drawable as an animated GIF into the confetti view.
        ImageLoader.createBuilderWithType(this, ImageLoader.ImageRequestType.GIF)
                .load(R.drawable.party)
                .into(confettiImageView);
    }

    /**
     * Uses the "password" grant with the intent's credentials. The outcome arrives through
     * getResultLiveData().
     */
    private void onDoneButtonClicked(View view) {
        Toast.makeText(this, "Registration successful", Toast.LENGTH_SHORT).show();
        // The request uses the client id and secret from string resources, and the result arrives
        // later through getResultLiveData.
        if (registrationViewModel != null) {
            AuthParams.AuthParamsBuilder builder = new AuthParams.AuthParamsBuilder().withClientId(getString(R.string.client_id))
                    .withClientSecret(getString(R.string.client_secret));
            builder.withGrantType("password");
            builder.withEmail(email);
            builder.withPassword(password);
            registrationViewModel.login(builder.build());
        }
    }

    private void launchMainActivity(Context context) {
        // The logged-in flag is saved before MainActivity starts.
        AppStatePrefs.setHasLoggedIn(this, true);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, which also removes this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void showProgressDialog(boolean show) {
        // Skips the dialog when the activity is finishing or gone, and logs an error instead.
        if (isFinishing() || ViewUtils.isActivityGone(this)) {
            Log.e("DoneRegistrationAct", "No existing activity");
        } else if (show) {
            // Each show creates a new indeterminate, non-cancelable dialog with an empty title and
            // replaces the stored reference.
            progressDialog = ProgressDialog
                    .show(DoneRegistrationActivity.this, "", getString(R.string.logging_in), true, false);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
