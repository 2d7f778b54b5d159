/*
 * Shows the sign-up choices (email registration, the existing-account login link, Google, Facebook
 * and Apple) and feeds each social result into a RegistrationViewModel scoped to this activity.
 * Google runs through startActivityForResult with request code 0, then onActivityResult,
 * handleGoogleSignInResult and GoogleSignInTask, and ends in onCredentialsReady, which stores the
 * AuthParams and calls signIn. The view model answers through three observed LiveData streams. A
 * sign-up result with an access token stores the Authentication and requests a profile route.
 * Route events open the preferences or registration screen or start ssoSignIn, and a non-null SSO
 * user opens MainActivity in a cleared task. The progressDialog field is shown and hidden across
 * these asynchronous steps.
 */
package com.tormelor.pritavel.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.solvarix.socials.widgets.AppleLoginButton;
import com.solvarix.socials.widgets.SocialCallback;
import com.solvarix.uikit.application.BaseActivity;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.auth.login.PritaVelLoginActivity;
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
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.olo.pritavel.R;

import app.helpers.DialogHelper;
import app.registration.RegistrationViewModel;
import sdk.core.CoreSdk;
import app.social.facebook.FacebookHelper;
import app.util3.ViewUtils;
import app.pritavel.util.AppUtil;
import app.pritavel.util.GoogleSignInTask;
import app.pritavel.util.SocialSignInHelper;

/**
 * Implements GoogleSignInTask.SignInCallback, so onCredentialsReady and onError receive the
 * outcome of the task started in handleGoogleSignInResult.
 */
public class SignUpOptionsActivity extends BaseActivity implements View.OnClickListener, FacebookHelper.LoginListener, GoogleSignInTask.SignInCallback {
    /**
     * Replaced by a new dialog on every showProgressDialog(true) and dismissed on
     * showProgressDialog(false).
     */
    protected ProgressDialog progressDialog;
    private TextView signInLink;
    private Button emailRegisterButton;
    private LoginButton facebookSignInButton;
    private SignInButton plusSignInButton;
    private AppleLoginButton appleLoginButton;
    /**
     * Built at the end of onCreate and used both to launch the sign-in intent and by
     * GoogleSignInTask.
     */
    private GoogleSignInClient googleSignInClient;
    private RegistrationViewModel signUpViewModel;

    /**
     * getResult throws ApiException when the Google sign-in failed, and the status code is then
     * logged.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
            // The account is handed to GoogleSignInTask with this activity as callback, so the
            // outcome returns through onCredentialsReady or onError.
            new GoogleSignInTask(googleSignInClient, this).execute(acct);
        } catch (ApiException e) {
            Log.w("SignUpOptionsActivity", "signInResult:failed code=" + e.getStatusCode());
            showProgressDialog(false);
            // Status code 12501 ends quietly with the dialog hidden. Any other code shows the
            // Google connection error.
            if (e.getStatusCode() != 12501)
                DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.google_connection_error));
        }
    }

    private void observeViewModel() {
        // Every sign-in callback uses signUpViewModel, so it must be assigned here before the user
        // can trigger one.
        signUpViewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);
        signUpViewModel.getSignUpResult().observe(this, this::handleLoginResult);
        signUpViewModel.getSsoUserLiveData().observe(this, this::handleSingleSignOnResult);
        signUpViewModel.getRouteLiveData().observe(this, this::handleNavigationEvent);
    }

    private void buildGoogleApiClient() {
        // Asks for the default sign-in plus email and profile. No ID token or server auth code is
        // requested.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void initFacebookLogin() {
        // Binds the button with id fb_sign_in_button and requests the public_profile and email
        // permissions.
        FacebookHelper.initLoginButton(this, R.id.fb_sign_in_button, "public_profile", "email");
    }

    /**
     * An ErrorResponse hides the dialog and branches on its code. Codes other than 4029 and 4032
     * end with no message. A result with a non-empty access token keeps the dialog visible while
     * the profile route is fetched. A null result, null data or an empty token shows the generic
     * login error.
     */
    private void handleLoginResult(OloData loginResult) {
        if (loginResult != null && loginResult.getData() instanceof ErrorResponse) {
            showProgressDialog(false);
            if (((ErrorResponse) loginResult.getData()).getCode() == 4029) {
                // The email is read from getAuthParams, which holds a value once
                // onCredentialsReady has run. This activity is finished, so back does not return
                // here.
                Intent intent = new Intent(this, EmailVerificationActivity.class);
                intent.putExtra("email_extra", signUpViewModel.getAuthParams().getValue().getEmail());
                startActivity(intent);
                finish();
            } else if (((ErrorResponse) loginResult.getData()).getCode() == 4032) {
                Log.d("SignUpOptionsActivity", "Login via Social Sign in Error: " + ((ErrorResponse) loginResult.getData()).getMessage());
                Intent intent = new Intent(this, RegistrationActivity.class);
                intent.putExtra("allow_location", true);
                // The cast selects the Parcelable overload of putExtra. Unlike the 4029 branch,
                // this screen stays on the back stack.
                intent.putExtra("authentication_field_params", (Parcelable) signUpViewModel.getAuthParams().getValue());
                startActivity(intent);
            }
        } else if (loginResult != null && loginResult.getData() != null && !((Authentication) loginResult.getData()).getAccessToken().isEmpty()) {
            CoreSdk.getInstance().getAuthenticator().setAuthentication((Authentication) loginResult.getData());
            // The dialog stays open, and the answer arrives later in handleNavigationEvent through
            // the route LiveData.
            signUpViewModel.fetchProfileRoute();
        } else {
            showProgressDialog(false);
            DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.error_login));
        }
    }

    private void handleSingleSignOnResult(OloData signOnResult) {
        // The dialog is hidden for every delivery, including the null value this method writes
        // back itself.
        showProgressDialog(false);
        if (signOnResult != null) {
            if (( signOnResult.getData()) != null) {
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the whole back stack, so MainActivity
                // becomes the only screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (!TextUtils.isEmpty(signOnResult.getErrorMessage())) {
                DialogHelper.showMessage(this, getString(R.string.error), signOnResult.getErrorMessage());
                // Writing null re-invokes this observer with null, which the outer check ignores.
                // It also keeps a recreated activity from receiving the same error again.
                signUpViewModel.getSsoUserLiveData().setValue(null);
                if (CoreSdk.getInstance().isLoggedIn()) {
                    CoreSdk.getInstance().validateSession();
                }
            }
        }
    }

    /**
     * "showPrefsScreen" and "showRegisterScreen" open screens. Any other event shows the dialog
     * and starts ssoSignIn, whose answer comes back through handleSingleSignOnResult.
     */
    private void handleNavigationEvent(String event) {
        if (event.equals("showPrefsScreen")) {
            Intent intent = new Intent(this, SubmitPreferencesActivity.class);
            intent.putExtra("email", signUpViewModel.getAuthParams().getValue().getEmail());
            startActivity(intent);
        } else if (event.equals("showRegisterScreen")) {
            if (CoreSdk.getInstance().isLoggedIn()) {
                CoreSdk.getInstance().validateSession();
            }
            Intent intent = new Intent(this, RegistrationActivity.class);
            String email = signUpViewModel.getAuthParams().getValue().getEmail();
            intent.putExtra("is_from_eclub", true);
            // This AuthParams holds only the client id, client secret and email. It is not the
            // social-login params stored in the view model.
            AuthParams authParams = new AuthParams.AuthParamsBuilder()
                    .withClientId(getString(R.string.client_id))
                    .withClientSecret(getString(R.string.client_secret))
                    .build();
            authParams.setEmail(email);
            intent.putExtra("authentication_field_params", authParams);
            startActivity(intent);
        } else {
            showProgressDialog(true);
            signUpViewModel.ssoSignIn();
        }
    }

    /**
     * Method-reference adapters for the click listeners set in setupSignInButtons.
     */
    private void handleGoogleClick(View view) {
        onGoogleSignInButtonClick();
    }

    private void handleFacebookClick(View view) {
        // Forwards the click to the Facebook LoginButton so its own login flow runs.
        facebookSignInButton.performClick();
    }

    private void onGoogleSignInButtonClick() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // onActivityResult uses request code 0 to send the result back to Google handling. Every
        // other code goes to FacebookHelper.
        startActivityForResult(signInIntent, 0);
    }

    private void logOutFacebookIfNeeded() {
        // AccessToken is only queried once the SDK is initialized. A cached token is cleared on
        // every resume, so each visit starts a fresh Facebook login.
        if (!FacebookSdk.isInitialized()) return;
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    private void setupSignInButtons() {
        ViewUtils.setClickListenersOnActivity(this, this::handleGoogleClick, R.id.google_sign_in_button);
        ViewUtils.setClickListenersOnActivity(this, this::handleFacebookClick, R.id.facebook_sign_in_button);
    }

    @Override
    public void onCredentialsReady(AuthParams authParams) {
        // The params are stored before signIn so that handleLoginResult can later read the email
        // and params from getAuthParams.
        signUpViewModel.setAuthParams(authParams);
        signUpViewModel.signIn();
    }

    @Override
    public void onError(String errorMessage) {
        // Only the dialog is hidden; errorMessage is not shown.
        showProgressDialog(false);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_sign_up_options_activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code passed in onGoogleSignInButtonClick.
        if (requestCode == 0) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            FacebookHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the status bar to the gray brand color each time the window is attached.
        int gray = ContextCompat.getColor(this, R.color.pritavel_gray);
        AppUtil.setStatusBarStyle(this,gray,true);
    }

    /**
     * Email registration opens RegistrationActivity with no extras and keeps this screen. The
     * sign-in link replaces this screen with the login activity. Clicks from the Facebook and
     * Apple buttons, which are also registered with this listener, fall into default and do
     * nothing here.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_register_button:
                startActivity(new Intent(this, RegistrationActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                return;
            case R.id.sign_in_link:
                startActivity(new Intent(this, PritaVelLoginActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                return;
            case R.id.plus_sign_in_button:
                onGoogleSignInButtonClick();
                break;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_options);
        emailRegisterButton = findViewById(R.id.email_register_button);
        emailRegisterButton.setOnClickListener(this);
        signInLink = findViewById(R.id.sign_in_link);
        signInLink.setOnClickListener(this);
        facebookSignInButton = findViewById(R.id.fb_sign_in_button);
        facebookSignInButton.setOnClickListener(this);
        plusSignInButton = findViewById(R.id.plus_sign_in_button);
        plusSignInButton.setOnClickListener(this);
        appleLoginButton = findViewById(R.id.apple_login_button);
        appleLoginButton.setOnClickListener(this);
        initFacebookLogin();
        setupAppleLoginButton();
        setupSignInButtons();
        observeViewModel();
        buildGoogleApiClient();
    }

    public void onFacebookLoginCancelled() {
        // Both Facebook failure paths show a dialog with an empty title.
        DialogHelper.showMessage(this, "", getString(R.string.facebook_login_cancelled));
    }

    public void onFacebookLoginError(FacebookException error) {
        DialogHelper.showMessage(this, "", String.format(getString(R.string.facebook_login_error_format), new Object[]{error.getMessage()}));
    }

    public void onFacebookLoginSuccess(LoginResult loginResult) {
        // Hides the dialog and passes the result, with the view model, to SocialSignInHelper.
        showProgressDialog(false);
        SocialSignInHelper.signInWithFacebook(getApplicationContext(), loginResult, signUpViewModel);
    }

    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the Facebook login activity closes.
        logOutFacebookIfNeeded();
    }

    protected void setupAppleLoginButton() {
        // Only cancel and error produce visible feedback. The Apple message formats the exception
        // text into the resource string.
        if (appleLoginButton != null) {
            appleLoginButton.registerCallback(new SocialCallback() {
                @Override
                public void onSuccess(String authCode, String email, String firstName, String lastName) {
                }

                @Override
                public void onCancel() {
                    DialogHelper.showMessage(SignUpOptionsActivity.this, "", SignUpOptionsActivity.this.getString(R.string.apple_login_cancelled));
                }

                @Override
                public void onError(Exception e) {
                    DialogHelper.showMessage(SignUpOptionsActivity.this, "", String.format(SignUpOptionsActivity.this.getString(R.string.apple_login_failed),  e.getMessage()));
                }
            });
        }
    }

    public void showProgressDialog(boolean visible) {
        // A finishing or destroyed activity can no longer host a dialog, so the call only logs.
        // true creates a new indeterminate, non-cancelable dialog. false dismisses the current one
        // if it is showing.
        if (isFinishing() || ViewUtils.isActivityGone(this)) {
            Log.w("SignUpOptionsActivity", "No existing activity");
        } else if (visible) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.logging_in), true, false);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
