/*
 * Drives the sign-in screen for email and password, Facebook, Google and stored biometric
 * credentials, and routes the user to MFA, email verification, registration, preferences,
 * biometric setup or the main screen. Email logins go through the presenter, and a decrypted
 * biometric password goes through the same path. Social logins push AuthParams into the shared
 * RegistrationViewModel and call signIn. Three LiveData observers then form a chain: the sign-up
 * result saves the token and asks for a profile route, the route picks the next screen or starts
 * SSO sign-in, and the SSO user opens the main screen. The fields fromBiometrics and
 * socialLoginInProgress carry state between these asynchronous callbacks.
 */
package com.tormelor.pritavel.auth.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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

import com.appsflyer.AppsFlyerLib;
import com.nornelia.android.olo.core.user.model.SingleSignOnUser;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.authentication.ui.biometrics.BiometricsDialogManager;
import com.solvarix.authentication.ui.biometrics.BiometricsSharedPrefs;
import com.solvarix.authentication.ui.biometrics.listener.DecryptPasswordListener;
import com.solvarix.authentication.ui.login.GoogleSignInTaskCallback;
import com.solvarix.authentication.ui.login.LoginActivity;
import com.solvarix.authentication.ui.login.LoginPresenter;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.tormelor.api.common.local.CommonSharedPreferences;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.auth.BiometricsActivity;
import com.tormelor.pritavel.auth.PritaVelForgotPasswordActivity;
import com.tormelor.pritavel.auth.EmailVerificationActivity;
import com.tormelor.pritavel.auth.RegistrationActivity;
import com.tormelor.pritavel.auth.SignUpOptionsActivity;
import com.tormelor.pritavel.auth.SubmitPreferencesActivity;
import com.tormelor.pritavel.auth.otp.otpmethod.OtpMethodActivity;
import com.tormelor.pritavel.auth.otp.otpverify.OtpVerificationActivity;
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

import app.helpers.DialogHelper;

import sdk.core.CoreSdk;

import java.util.HashMap;
import java.util.List;

import app.pritavel.util.AppStatePrefs;
import app.pritavel.util.AppUtil;
import app.pritavel.util.GoogleSignInTask;
import app.pritavel.util.SocialSignInHelper;

import app.registration.RegistrationViewModel;

import app.util3.ViewUtils;

import app.login.CheetahLoginPresenter;
import login.LoginView;

public class PritaVelLoginActivity extends LoginActivity<LoginView, CheetahLoginPresenter> implements LoginView, GoogleSignInTask.SignInCallback {

	private TextInputLayout emailLayout;
	private TextInputLayout passwordLayout;
	private EditText emailField;
	private EditText passwordField;
	private LoginButton facebookLoginButton;
	private SignInButton googleSignInButton;
	/**
	 * Built in onCreate before any button can be tapped, then used both to create the sign-in
	 * intent and by GoogleSignInTask.
	 */
	private GoogleSignInClient googleSignInClient;
	/**
	 * Receives the stored, encrypted password after a biometric prompt succeeds. It is handed to
	 * the superclass through getDecryptStringListener and setDecryptStringListener.
	 */
	private DecryptPasswordListener decryptListener = new DecryptPasswordListener() {
		@Override
		public void onDecryptPasswordFailed(String error) {
			// A failed decrypt wipes all saved biometric data, so the user has to enroll again
			// before biometric login is offered.
			Log.d("LoginActivity", "Error Decrypting String, Clearing previously saved data");
			DialogHelper.showMessage(PritaVelLoginActivity.this, "", getString(R.string.fingerprint_error_decrypting));
			BiometricsSharedPrefs.clearSharedPreferences(PritaVelLoginActivity.this);
			Log.d("LoginActivity", "Error: " + error);
		}

		@Override
		public void onDecryptPasswordSuccess(String encrypted) {
			// Set before logging in so that showLoginError and handleNavigation use the stored
			// email instead of the empty email field.
			fromBiometrics = true;
			try {
				// The stored value is Base64 text without line breaks, so it is decoded with
				// NO_WRAP before the inherited mCipher decrypts it.
				byte[] bytes = Base64.decode(encrypted, Base64.NO_WRAP);
				String password = new String(mCipher.doFinal(bytes));
				loginViaEmail(BiometricsSharedPrefs.getEmail(PritaVelLoginActivity.this), password);
			} catch (Exception e) {
				// Any exception, whether from Base64 or the cipher, goes through the failure path,
				// which also clears the stored biometric prefs.
				decryptListener.onDecryptPasswordFailed(e.getMessage());
			}
		}
	};
	private boolean hasValidationError;
	/**
	 * True while a Facebook or Google login is under way. onCryptographySuccess reads it so the
	 * biometric dialog does not appear over a social login. Every cancel, error and
	 * connection-failure path clears it.
	 */
	private boolean socialLoginInProgress;
	/**
	 * Marks that the current email login used the biometric email. Its readers reset it to false
	 * once they have used it.
	 */
	private boolean fromBiometrics;

	/**
	 * Only the error branch does work: it clears the social flag and hides the progress dialog.
	 * Success continues through the view model observers.
	 */
	private final GoogleSignInTaskCallback googleSignInCallback = new GoogleSignInTaskCallback() {
		@Override
		public void signInError() {
			socialLoginInProgress = false;
			showProgressDialog(false);
		}

		@Override
		public void signInSuccess(String userId) {
		}
	};

	/**
	 * Shared by the social and SSO flows. Its LiveData results return through the observers
	 * registered in setupViewModel.
	 */
	private RegistrationViewModel viewModel;

	@Override
	protected void onForgotPasswordButtonClick() {
		Intent intent = new Intent(this, PritaVelForgotPasswordActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	@Override
	public void onCredentialsReady(AuthParams credentials) {
		// Social credentials follow the view model path with the eclub flag set, so
		// handleLoginResult later asks for the profile route instead of calling ssoSignIn at once.
		viewModel.setAuthParams(credentials);
		viewModel.setEclubFlag(true);
		viewModel.signIn();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
	}

	@Override
	public void onError(String error) {
		showProgressDialog(false);
	}

	@Override
	public void onMfaRequired(String mfaToken,
						  List<String> channels,
						  String email,
						  String password) {

		// The token is saved to shared prefs and is also passed as an extra to the OTP screens.
		CommonSharedPreferences.INSTANCE.saveMfaToken(this, mfaToken);

		// With exactly one channel, the method-choice screen is skipped and verification starts on
		// that channel. Two or more channels go to OtpMethodActivity.
		if (channels.size() == 1) {
			Intent intent = new Intent(this, OtpVerificationActivity.class);
			intent.putExtra("email", email);
			intent.putExtra("password", password);
			intent.putExtra("mfaToken", mfaToken);
			intent.putExtra("mfaChannel", channels.get(0));
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, OtpMethodActivity.class);
			intent.putExtra("mfaToken", mfaToken);
			intent.putExtra("hasEmail", channels.contains("email"));
			// Both "phone" and "sms" count as a phone channel.
			intent.putExtra("hasPhone", channels.contains("phone") || channels.contains("sms"));
			intent.putExtra("email", email);
			intent.putExtra("password", password);
			startActivity(intent);
		}
	}

	@Override
	public DecryptPasswordListener getDecryptStringListener() {
		return decryptListener;
	}

	@Override
	public int getScreenName() {
		return R.string.screen_login_activity;
	}

	@Override
	protected CheetahLoginPresenter createPresenter() {
		return new CheetahLoginPresenter();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 matches the one used by startActivityForResult in
		// onGoogleSignInButtonClick.
		if (requestCode == 0) {
			final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleGoogleSignInResult(task);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		AppUtil.setStatusBarStyle(this, ContextCompat.getColor(this, R.color.pritavel_gray), true);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		socialLoginInProgress = false;
		// Clears the social flag before the superclass handles the failure.
		super.onConnectionFailed(connectionResult);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The observers and the Google client are set up before any click listener that depends on
		// them. The layout is not set here, so the findViewById calls below rely on super.onCreate
		// having set it.
		setupViewModel();
		buildGoogleApiClient();
		setGoogleSignInCallBack(googleSignInCallback);

		facebookLoginButton = findViewById(R.id.fb_sign_in_button);
		googleSignInButton = findViewById(R.id.plus_sign_in_button);
		emailLayout = findViewById(R.id.email_text_input_layout);
		passwordLayout = findViewById(R.id.password_text_input_layout);
		emailField = findViewById(R.id.email);
		passwordField = findViewById(R.id.password);

		setupRequiredHint(emailLayout, getString(R.string.email_hint));
		setupRequiredHint(passwordLayout, getString(R.string.password_hint));
		setupSignInButtons();
	}

	@Override
	public void onCryptographySuccess(boolean isFingerprintType, BiometricPrompt.CryptoObject cryptoObject) {
		// If a social login is running, the biometric prompt is skipped entirely rather than
		// queued.
		if (!socialLoginInProgress) {
			Log.d("LoginActivity", "Authenticate using fingerprint!");

			BiometricsDialogManager.show(this,
					isFingerprintType,
					getString(R.string.sign_in),
					null,
					String.format(getString(R.string.fingerprint_description), BiometricsSharedPrefs.getEmail(this)),
					getString(R.string.cancel),
					mBiometricsAuthListener,
					cryptoObject);
		}
	}

	@Override
	public void onFacebookLoginCancelled() {
		socialLoginInProgress = false;
		super.onFacebookLoginCancelled();
	}

	@Override
	public void onFacebookLoginError(FacebookException error) {
		socialLoginInProgress = false;
		super.onFacebookLoginError(error);
	}

	@Override
	public void onFacebookLoginSuccess(LoginResult loginResult) {
		// The eclub flag is set before signInWithFacebook hands the result to the view model, so
		// handleLoginResult takes the profile-route branch.
		socialLoginInProgress = true;
		viewModel.setEclubFlag(true);
		SocialSignInHelper.signInWithFacebook(getApplicationContext(), loginResult, viewModel);
	}

	@Override
	protected void onGoogleSignInButtonClick() {
		Intent signInIntent = googleSignInClient.getSignInIntent();
		startActivityForResult(signInIntent, 0);
		// The flag is raised after launching the intent. The result comes back in
		// onActivityResult, where handleGoogleSignInResult clears the flag on failure.
		socialLoginInProgress = true;
	}

	@Override
	public void onLogin() {
		AppUtil.hideKeyboard(this);
		// The route result arrives asynchronously in handleNavigation.
		viewModel.fetchProfileRoute();
	}

	@Override
	protected void onLoginClick() {
		AppUtil.hideKeyboard(this);
		// Checks every field before stopping, so both errors can show at once.
		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();
		boolean hasError = false;
		View focusView = null;

		if (TextUtils.isEmpty(email)) {
			emailLayout.setErrorEnabled(true);
			emailLayout.setError(getString(R.string.email_missing));
			focusView = setFocus(focusView, emailField);
			hasError = true;
		} else {
			// An empty email is caught above, so only non-empty, malformed addresses reach the
			// pattern check.
			if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				emailLayout.setErrorEnabled(true);
				emailLayout.setError(getString(R.string.email_invalid));
				focusView = setFocus(focusView, emailField);
				hasError = true;
			} else {
				emailLayout.setErrorEnabled(false);
			}
		}

		if (TextUtils.isEmpty(password)) {
			passwordLayout.setErrorEnabled(true);
			passwordLayout.setError(getString(R.string.password_missing));
			// setFocus keeps the first field that failed. If both fields fail, focus goes to the
			// email field, not the password field.
			focusView = setFocus(focusView, passwordField);
			hasError = true;
		} else {
			passwordLayout.setErrorEnabled(false);
		}

		if (hasError) {
			hasValidationError = true;
			// focusView cannot be null here, because every branch that sets hasError also passes a
			// field to setFocus.
			focusView.requestFocus();
		} else {
			hasValidationError = false;
			// A manual login resets the biometric marker, so error handling reads the typed email.
			fromBiometrics = false;
			loginViaEmail(email, password);
		}
	}

	@Override
	public void onLoginSuccess() {
		resetPasswordAndDeepLinkingCheck();
	}

	@Override
	public void onRegisterButtonClicked() {
		Intent intent = new Intent(this, SignUpOptionsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume and logs out any Facebook session that is still active.
		logOutFacebookIfSignedIn();
	}

	@Override
	public void processErrorWithMember(HashMap<String, Object> memberErrors, HashMap<String, List<String>> errMap) {
	}

	@Override
	public void setDecryptStringListener(DecryptPasswordListener listener) {
		// The argument is ignored, and the superclass always receives this activity's own
		// decryptListener.
		super.setDecryptStringListener(decryptListener);
	}

	@Override
	public void showLoginError(String msg, int errCode) {
		// Code 4029 opens email verification with the email used for the attempt. Code 4032 only
		// hides progress. Code 4005 during a biometric login shows the message and also clears the
		// stored biometric data.
		if (errCode == 4029) {
			String email;
			if (fromBiometrics) {
				email = BiometricsSharedPrefs.getEmail(this);
				fromBiometrics = false;
			} else {
				email = ((EditText) findViewById(R.id.email)).getText().toString();
			}
			Intent emailVerification = new Intent(this, EmailVerificationActivity.class);
			emailVerification.putExtra("email_extra", email);
			startActivity(emailVerification);
		} else if (errCode == 4032) {
			Log.d("TAG", "Error" + msg);
			showProgressDialog(false);
		} else if (errCode == 4005 && fromBiometrics) {
			DialogHelper.showMessage(this, getString(R.string.login), msg);
			showProgressDialog(false);
			BiometricsSharedPrefs.clearSharedPreferences(this);
		} else {
			DialogHelper.showMessage(this, getString(R.string.login), msg);
			showProgressDialog(false);
		}
	}

	private void buildGoogleApiClient() {
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.requestProfile()
				.build();
		googleSignInClient = GoogleSignIn.getClient(this, gso);
	}

	/**
	 * Returns the current focus if one is already chosen. For example, with (null, emailField) and
	 * then (emailField, passwordField), the result stays emailField.
	 */
	private View setFocus(View currentFocus, View stagedFocus) {
		if (currentFocus == null) {
			return stagedFocus;
		} else {
			return currentFocus;
		}
	}

	/**
	 * Recolors only the trailing asterisk, the range from label.length() to label.length() + 1. A
	 * focused or filled field gets field_color, and an empty, unfocused field gets asterisk_green.
	 */
	private void applyHintSpan(Spannable sb, String label, TextInputLayout layout, View v, boolean hasFocus) {
		if (hasFocus) {
			sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			layout.setHint(sb);
		} else {
			if (!TextUtils.isEmpty(layout.getEditText().getText())) {
				sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				layout.setHint(sb);
			} else {
				sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				layout.setHint(sb);
			}
		}
	}

	private void setupRequiredHint(TextInputLayout layout, final String label) {
		// The hint is the label followed by "*". For the label "Email", the label span covers
		// indices 0 to 5 and the asterisk covers 5 to 6. The same Spannable is reused by both
		// listeners, which keep adding spans to it.
		final Spannable sb = new SpannableString(label + "*");
		sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), 0, label.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		if (!TextUtils.isEmpty(layout.getEditText().getText())) {
			sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} else {
			sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		layout.setHint(sb);
		// Each focus change recolors the asterisk based on focus and whether the field has text.
		layout.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
			applyHintSpan(sb, label, layout, v, hasFocus);
		});
		layout.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Typing only switches the asterisk to field_color. Clearing the field leaves the
				// color as it is until the next focus change.
				if (!TextUtils.isEmpty(editable)) {
					sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				layout.setHint(sb);
			}
		});
	}

	private void setupSignInButtons() {
		// Custom buttons forward to the Google flow and to the hidden Facebook LoginButton.
		ViewUtils.setClickListenersOnActivity(this, v -> handleGoogleClick(v), R.id.google_sign_in_button);
		ViewUtils.setClickListenersOnActivity(this, v -> handleFacebookClick(v), R.id.facebook_sign_in_button);
	}

	private void handleGoogleClick(View v) {
		onGoogleSignInButtonClick();
	}

	private void handleFacebookClick(View v) {
		// Performs a click on the Facebook LoginButton, so its registered callbacks deliver the
		// result to onFacebookLoginSuccess, onFacebookLoginCancelled or onFacebookLoginError.
		facebookLoginButton.performClick();

	}

	/**
	 * Handles the view model's sign-up result. An ErrorResponse with code 4029 opens email
	 * verification and closes this screen. Code 4032 opens registration prefilled with the current
	 * AuthParams. Any other code only hides progress.
	 */
	private void handleLoginResult(OloData result) {
		if (result != null && result.getData() instanceof ErrorResponse) {
			showProgressDialog(false);
			ErrorResponse ifErr = (ErrorResponse) result.getData();
			if (ifErr.getCode() == 4029) {
				Intent intent = new Intent(this, EmailVerificationActivity.class);
				intent.putExtra("email_extra", viewModel.getAuthParams().getValue().getEmail());
				startActivity(intent);
				finish();

			} else if (ifErr.getCode() == 4032) {
				Log.d("LoginActivity", "Login via Social Sign in Error: " + ((ErrorResponse) result.getData()).getMessage());
				Intent intent = new Intent(this, RegistrationActivity.class);
				intent.putExtra("allow_location", true);
				intent.putExtra("authentication_field_params", (Parcelable) viewModel.getAuthParams().getValue());
				startActivity(intent);
			}

		} else if (result != null && result.getData() != null) {
			Authentication auth = (Authentication) result.getData();
			// A token that is present but empty counts as a failed login and is not saved.
			if (auth.getAccessToken().isEmpty()) {
				showProgressDialog(false);
				DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.error_login));
			} else {
				CoreSdk.getInstance().getAuthenticator().saveAuthentication(auth);
				// The eclub flag, which the social and credential paths set, asks for a profile
				// route first. Otherwise SSO sign-in starts directly.
				if (viewModel.getEclubFlag() != null && viewModel.getEclubFlag().getValue() != null && viewModel.getEclubFlag().getValue()) {
					viewModel.fetchProfileRoute();
				} else {
					viewModel.ssoSignIn();
				}
			}
		} else {
			showProgressDialog(false);
			DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.error_login));
		}
	}

	/**
	 * Receives the SSO user. Progress is hidden first, so every outcome dismisses it, including a
	 * null result.
	 */
	private void handleLoginData(OloData<SingleSignOnUser> result) {
		showProgressDialog(false);

		if (result != null) {
			SingleSignOnUser userData = result.getData();
			if (userData != null) {
				navigateToMain();
			} else if (!TextUtils.isEmpty(result.getErrorMessage())) {
				DialogHelper.showMessage(this, getString(R.string.error), result.getErrorMessage());
				// Resetting the LiveData to null calls this observer again with null data and no
				// message, which does nothing.
				viewModel.getSsoUserLiveData().setValue(null);
				if (CoreSdk.getInstance().isLoggedIn()) {
					CoreSdk.getInstance().validateSession();
				}
			}
		}
	}

	/**
	 * Handles the profile route. "showPrefsScreen" and "showRegisterScreen" open those screens,
	 * and any other value continues sign-in.
	 */
	private void handleNavigation(String targetScreen) {
		if (targetScreen.equals("showPrefsScreen")) {
			Intent intent = new Intent(this, SubmitPreferencesActivity.class);
			if (viewModel.getEclubFlag() != null && viewModel.getEclubFlag().getValue() != null && viewModel.getEclubFlag().getValue()) {
				intent.putExtra("email", viewModel.getAuthParams().getValue().getEmail());
			} else {
				String emailId = emailField.getText().toString();
				// For a biometric login the email field may be empty, so the stored email is used
				// and the marker is cleared.
				if (fromBiometrics) {
					emailId = BiometricsSharedPrefs.getEmail(this);
					fromBiometrics = false;
				}
				intent.putExtra("email", emailId);
			}
			startActivity(intent);
		} else if (targetScreen.equals("showRegisterScreen")) {
			String emailId = emailField.getText().toString();
			if (fromBiometrics) {
				emailId = BiometricsSharedPrefs.getEmail(this);
				fromBiometrics = false;
			}
			// The session is validated before registration opens, whenever the SDK reports a
			// login.
			if (CoreSdk.getInstance().isLoggedIn()) {
				CoreSdk.getInstance().validateSession();
			}
			Intent intent = new Intent(this, RegistrationActivity.class);
			if (viewModel.getEclubFlag() != null && viewModel.getEclubFlag().getValue() != null && viewModel.getEclubFlag().getValue()) {
				emailId = viewModel.getAuthParams().getValue().getEmail();
			}
			intent.putExtra("is_from_eclub", true);
			// The registration params carry only the client credentials and the chosen email. For
			// social logins that email comes from the view model's AuthParams.
			AuthParams params = new AuthParams.AuthParamsBuilder()
					.withClientId(getString(R.string.client_id))
					.withClientSecret(getString(R.string.client_secret))
					.build();
			params.setEmail(emailId);
			intent.putExtra("authentication_field_params", (Parcelable) params);
			startActivity(intent);

		} else {
			// Social logins go straight to SSO sign-in.
			if (viewModel.getEclubFlag() != null && viewModel.getEclubFlag().getValue() != null && viewModel.getEclubFlag().getValue()) {
				showProgressDialog(true);
				viewModel.ssoSignIn();
			} else if (AppUtil.fingerprintAvailable(this) && !BiometricsSharedPrefs.hasBiometricsData(this)) {
				openBiometricsScreen(emailField.getText().toString(), passwordField.getText().toString());
			} else {
				showProgressDialog(true);
				viewModel.ssoSignIn();
			}
		}
	}

	private void handleGoogleSignInResult(final Task<GoogleSignInAccount> completedTask) {
		try {
			// getResult throws ApiException when the Google sign-in intent failed or was
			// cancelled. On success, the account goes to GoogleSignInTask, which reports back
			// through SignInCallback.
			final GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			new GoogleSignInTask(googleSignInClient, this).execute(account);
		} catch (final ApiException e) {
			Log.w("LoginActivity", "signInResult:failed code=" + e.getStatusCode());
			socialLoginInProgress = false;
			showProgressDialog(false);

			// A user cancellation clears state without showing an error dialog.
			if (e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
				DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.google_connection_error));
			}
		}
	}

	/**
	 * Builds password-grant AuthParams, with the client credentials from string resources, and
	 * hands them to the presenter, which reports through the LoginView callbacks.
	 */
	private void loginViaEmail(String email, String password) {
		AuthParams.AuthParamsBuilder authParamsBuilder = new AuthParams.AuthParamsBuilder();
		authParamsBuilder.withClientId(getString(R.string.client_id));
		authParamsBuilder.withClientSecret(getString(R.string.client_secret));
		authParamsBuilder.withGrantType("password");
		authParamsBuilder.withEmail(email);
		authParamsBuilder.withPassword(password);

		AuthParams params = authParamsBuilder.build();
		LoginPresenter presenter = getPresenter();
		presenter.login(params);
	}

	private void logOutFacebookIfSignedIn() {
		// Logs out only when the SDK is initialized and a current access token exists.
		if (FacebookSdk.isInitialized() && AccessToken.getCurrentAccessToken() != null) {
			LoginManager.getInstance().logOut();
		}
	}

	private void navigateToMain() {
		AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "af_login", null);
		AppStatePrefs.setHasLoggedIn(this, true);
		Intent intent = new Intent(this, MainActivity.class);
		// NEW_TASK together with CLEAR_TASK removes the login screens from the back stack, so Back
		// from the main screen does not return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	/**
	 * Receives the plain email and password typed by the user, as extras on the intent.
	 */
	private void openBiometricsScreen(String username, String password) {
		Intent intent = new Intent(this, BiometricsActivity.class);
		intent.putExtra("email", username);
		intent.putExtra("password", password);
		startActivity(intent);
	}

	private void setupViewModel() {
		// The provider is scoped to this activity, so the observers below live and die with it.
		viewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);
		viewModel.getSignUpResult().observe(this, this::handleLoginResult);
		viewModel.getSsoUserLiveData().observe(this, this::handleLoginData);
		viewModel.getRouteLiveData().observe(this, this::handleNavigation);
	}
}
