/*
 * Runs the last sign-up step: the user retypes the email, sets the offer switches and can open the
 * terms and privacy pages, then the registration is sent and its results lead to login, email
 * verification, the OTP screens or the main screen. Both view models come from the registration
 * navigation graph's back stack entry, and the AuthParams kept there reach this screen through an
 * observer that fills the email, password and request fields the submit path reads. Submitting
 * checks the retyped email against that stored email, adds the member flags and calls signIn or
 * signUp. A "Success" sign-up message then starts a password-grant login, and saved authentication
 * leads to an SSO sign-in whose non-null user opens MainActivity in a fresh task.
 */
package com.tormelor.pritavel.auth;

import mfa.MfaChallenge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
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
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.core.user.model.SingleSignOnUser;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.uikit.widget.EditText;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.auth.login.PritaVelLoginActivity;
import com.tormelor.pritavel.auth.otp.otpmethod.OtpMethodActivity;
import com.tormelor.pritavel.auth.otp.otpverify.OtpVerificationActivity;
import com.tormelor.pritavel.content.PritaVelContentPageActivity;
import com.facebook.FacebookSdk;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import app.helpers.DialogHelper;

import app.pritavel.util.AppStatePrefs;
import app.pritavel.util.AppUtil;
import app.referral.AppKeys;

import sdk.core.AuthApplication;
import sdk.core.CoreSdk;

import app.registration.RegistrationViewModel;
import app.registration.LoginViewModel;

public class SubmitRegistrationFragment extends BaseViewFragment {
   /**
    * The AuthParams shared through the registration view model, which sendRegistration adds the
    * member flags to; it stays null until the auth params observer delivers a value.
    */
   AuthParams registrationRequest;
   private TextView locationHeadingView;
   private TextView locationAddressView;
   private TextView termsTextView;
   private TextInputLayout confirmEmailLayout;
   private EditText emailField;
   private Switch emailCommunicationSwitch;
   private Switch pushNotificationSwitch;
   private Switch mobileCommunicationSwitch;
   private Button submitButton;
   private RegistrationViewModel registrationViewModel;
   private  LoginViewModel loginViewModel;
   private NavController navController;
   /**
    * Last text read from the confirmation field by isEmailValid.
    */
   private String currentEmail;
   private String restaurantName = "";
   private String restaurantAddress = "";
   private String signUpToken;
   /**
    * Email and password copied from the shared AuthParams; the confirmation check compares against
    * this email, and the login and OTP screens reuse both.
    */
   private String email;
   private String password;
   private ProgressBar progressBar;
   /**
    * Set by isEmailValid to the field that failed, or null when nothing failed; the submit
    * listener reads it only after an error, when it is always the email field.
    */
   private View focusView;
   private TextView loginHereLinkView;

   // FRAGMENT LIFECYCLE
   // ------------------------------------------------------------------------------------
   @Override
   protected void createViewModels() {

      // Both view models are scoped to the registration graph's back stack entry rather than to
      // this fragment, so they hold the same instances as the other screens in that graph and keep
      // their data while the user moves between them.
      navController = NavHostFragment.findNavController(this);
      registrationViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph)).get(RegistrationViewModel.class);
      loginViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph)).get(LoginViewModel.class);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.submit_registration;
   }

   @Override
   protected boolean getDisplayHomeAsUpEnabled() {
      return true;
   }

   @Override
   protected String getToolbarTitle() {
      return getString(R.string.sign_up);
   }

   @Override
   protected void initViews(View view) {
      // Resizes the window so the keyboard does not cover the form.
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      // initViews reads registrationViewModel, so createViewModels has to have run before it.
      locationHeadingView = (TextView) view.findViewById(R.id.location_heading_text_view);
      locationAddressView = (TextView) view.findViewById(R.id.location_address_text_view);
      confirmEmailLayout = (TextInputLayout) view.findViewById(R.id.confirm_email_text_input_layout);
      emailField = (EditText) view.findViewById(R.id.email_edit_text);
      termsTextView = (TextView) view.findViewById(R.id.terms_and_conditions_text_view);
      emailCommunicationSwitch = (Switch) view.findViewById(R.id.email_communication_switch);
      pushNotificationSwitch = (Switch) view.findViewById(R.id.push_notification_switch);
      mobileCommunicationSwitch = (Switch) view.findViewById(R.id.mobile_communication_switch);
      submitButton = (Button) view.findViewById(R.id.submit_button);
      progressBar = (ProgressBar) view.findViewById(R.id.registration_progress);
      loginHereLinkView = (TextView) view.findViewById(R.id.login_here_link_text_view);
      loginHereLinkView.setOnClickListener(createLoginClickListener());

      // The hint color logic reads the field's current text, so it runs before the stored email is
      // put in the field; a prefilled field therefore starts with a green asterisk until the text
      // watcher recolors it.
      setupEmailHint(confirmEmailLayout, getString(R.string.hint_confirm_email));

      // Each level is null-checked, so the field stays empty when no params or no email exist yet.
      if (registrationViewModel.getAuthParams() != null
              && registrationViewModel.getAuthParams().getValue() != null
              && registrationViewModel.getAuthParams().getValue().getEmail() != null) {
         emailField.setText(registrationViewModel.getAuthParams().getValue().getEmail());
      }

      // Missing arguments leave the restaurant name and address as empty strings and the location
      // views untouched.
      if (getArguments() != null) {
         restaurantName = getArguments().getString("RESTAURANT_NAME", "");
         restaurantAddress = getArguments().getString("RESTAURANT_ADDRESS", "");
         locationHeadingView.setText(restaurantName);
         locationAddressView.setText(restaurantAddress);
      }

      // isEmailValid returns true on an error, so a failed check only moves focus to the email
      // field and nothing is sent.
      submitButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            if (isEmailValid()) {
               focusView.requestFocus();
            } else {
               sendRegistration();
            }
         }
      });

      // The terms and privacy spans open the same content screen and differ only in the title,
      // page id and screen name extras.
      SpannableString spannableString = new SpannableString(getResources().getString(R.string.almost_done_terms_and_conditions));
      ClickableSpan termsLink = new ClickableSpan() {
         public void onClick(View view) {
            Intent contentPagerIntent = new Intent(getActivity(), PritaVelContentPageActivity.class);
            contentPagerIntent.putExtra("content_page_title", getResources().getString(R.string.nav_terms));
            contentPagerIntent.putExtra("primary_id", getResources().getString(R.string.terms));
            contentPagerIntent.putExtra("content_screen_name", getResources().getString(R.string.screen_terms));
            contentPagerIntent.putExtra("content_page_open_url_externally", false);
            contentPagerIntent.putExtra("content_page_allow_zoom", false);
            getContext().startActivity(contentPagerIntent);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
         }

         public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
         }
      };
      ClickableSpan privacyLink = new ClickableSpan() {
         public void onClick(View view) {
            Intent contentPagerIntent = new Intent(getActivity(), PritaVelContentPageActivity.class);
            contentPagerIntent.putExtra("content_page_title", getResources().getString(R.string.nav_privacy));
            contentPagerIntent.putExtra("primary_id", getResources().getString(R.string.privacy));
            contentPagerIntent.putExtra("content_screen_name", getResources().getString(R.string.screen_privacy_policy));
            contentPagerIntent.putExtra("content_page_open_url_externally", false);
            contentPagerIntent.putExtra("content_page_allow_zoom", false);
            getContext().startActivity(contentPagerIntent);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
         }

         public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
         }
      };
      // Character ranges of the terms and privacy links inside the text
      spannableString.setSpan(termsLink, 36, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Text inserted at either edge does not join the link.
      spannableString.setSpan(privacyLink, 56, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      termsTextView.setText(spannableString);
      termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
      // A transparent highlight, so tapping a link leaves no colored box.
      termsTextView.setHighlightColor(Color.TRANSPARENT);
   }
   // ------------------------------------------------------------------------------------


   // VALIDATIONS
   // ------------------------------------------------------------------------------------
   // Returns true when the confirmation email has an error
   private boolean isEmailValid() {
      boolean error = false;
      currentEmail = emailField.getText().toString();
      focusView = null;

      if (TextUtils.isEmpty(currentEmail)) {
         error = true;
         confirmEmailLayout.setErrorEnabled(true);
         confirmEmailLayout.setError(getString(R.string.email_missing));
         focusView = emailField;
      } else if (!TextUtils.isEmpty(currentEmail) && !Patterns.EMAIL_ADDRESS.matcher(currentEmail).matches()) {
         error = true;
         confirmEmailLayout.setErrorEnabled(true);
         confirmEmailLayout.setError(getString(R.string.email_invalid));
         focusView = emailField;
      } else if (!currentEmail.equals(email)) {
         error = true;
         confirmEmailLayout.setErrorEnabled(true);
         confirmEmailLayout.setError(getString(R.string.email_does_not_match));
         focusView = emailField;
      } else {
         confirmEmailLayout.setErrorEnabled(false);
      }

      return error;
   }
   // ------------------------------------------------------------------------------------


   // ON CLICKS
   // ------------------------------------------------------------------------------------
   private View.OnClickListener createLoginClickListener() {
      // The click goes to navigateToLogin, which closes this activity.
      return view -> navigateToLogin(view);
   }
   // ------------------------------------------------------------------------------------


   // CALLBACKS
   // ------------------------------------------------------------------------------------
   private void setupEmailHint(TextInputLayout emailLayout, String hintText) {
      // The hint is the given text plus a trailing asterisk; with a 5-character hint, the text
      // spans 0 to 5 and the asterisk spans 5 to 6.
      Spannable emailHint = new SpannableString(hintText+ "*");
      // The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The asterisk starts green only while the
      // field is empty.
      emailHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), 0, hintText.length(), 33);
      if (!TextUtils.isEmpty(emailLayout.getEditText().getText())) {
         emailHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, 33);
      } else {
         emailHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hintText.length(), hintText.length() + 1, 33);
      }
      emailLayout.setHint(emailHint);

      // Each focus change recolors the asterisk through updateHintColor and reassigns the hint so
      // the layout redraws it.
      emailLayout.getEditText().setOnFocusChangeListener((view, hasFocus) -> {
         updateHintColor(emailHint, hintText, emailLayout, view, hasFocus);
      });

      // Typing makes the asterisk field-colored; clearing the text does not turn it green again,
      // which happens only when focus leaves an empty field.
      emailLayout.getEditText().addTextChangedListener(new TextWatcher() {
         public void afterTextChanged(Editable value) {
            if (!TextUtils.isEmpty(value)) {
               emailHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, 33);
            }
            emailLayout.setHint(emailHint);
         }

         public void beforeTextChanged(CharSequence value, int start, int before, int charCount) {  }

          public void onTextChanged(CharSequence value, int start, int before, int charCount) {  }
      });
   }

   /**
    * A focused field or one holding text shows a field-colored asterisk; an empty field without
    * focus shows it green. Each call adds a new span over the asterisk instead of removing the old
    * one.
    */
   private void updateHintColor(Spannable emailHint, String hintText, TextInputLayout emailLayout, View view, boolean hasFocus) {
      if (hasFocus) {
         emailHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, 33);
         emailLayout.setHint(emailHint);
      } else if (!TextUtils.isEmpty(emailLayout.getEditText().getText())) {
         emailHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hintText.length(), hintText.length() + 1, 33);
         emailLayout.setHint(emailHint);
      } else {
         emailHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hintText.length(), hintText.length() + 1, 33);
         emailLayout.setHint(emailHint);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // The window theme for this screen is applied only while the fragment is marked visible to
      // the user.
      if (getUserVisibleHint()) {
         AppUtil.applyWindowTheme(getActivity(), R.string.screen_submit_registration_fragment);
      }
   }

   // DATA HANDLERS
   // ------------------------------------------------------------------------------------
   private void setAuthFields(AuthParams authRequest) {
      // Called by the auth params observer; a null value clears registrationRequest but keeps the
      // previous email, password and token.
      registrationRequest = authRequest;
      if (authRequest != null) {
         email = registrationRequest.getEmail();
         password = registrationRequest.getPassword();
         signUpToken = authRequest.getParam("sign_up_token");
      }
   }

   private void handleRegistrationStatus(String statusMessage) {
      // Only the exact text "Success" starts the automatic login, using the password grant with
      // the same email and password the user registered with.
      if ("Success".equals(statusMessage)) {
         AuthParams.AuthParamsBuilder authParamsBuilder = new AuthParams.AuthParamsBuilder()
                 .withClientId(getString(R.string.client_id))
                 .withClientSecret(getString(R.string.client_secret));

         authParamsBuilder.withGrantType("password");
         authParamsBuilder.withEmail(email);
         authParamsBuilder.withPassword(password);
         loginViewModel.login(authParamsBuilder.build());
      } else if (!TextUtils.isEmpty(statusMessage)) {
         progressBar.setVisibility(View.GONE);
         DialogHelper.showMessage(getActivity(), "Registration Failed", statusMessage);
         registrationViewModel.getSignUpMessage().setValue(null);
      }
   }

   private void openMainActivity(Context context) {
      // The logged-in flag is stored before the main screen starts. NEW_TASK with CLEAR_TASK
      // removes the registration and login activities, so Back cannot return to them.
      AppStatePrefs.setHasLoggedIn(requireActivity(), true);
      Intent mainIntent = new Intent(requireActivity(), MainActivity.class);
      mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      context.startActivity(mainIntent);
   }

   private void sendRegistration() {
      progressBar.setVisibility(View.VISIBLE);
      // Each switch state is sent under the member[...] key form; this relies on
      // registrationRequest already having been set by setAuthFields.
      registrationRequest.addParam(String.format("member[%s]", "receive_mail_offers"), emailCommunicationSwitch.isChecked());
      registrationRequest.addParam(String.format("member[%s]", "receive_mobile_app_offers"), pushNotificationSwitch.isChecked());
      registrationRequest.addParam(String.format("member[%s]", "receive_sms_offers"), mobileCommunicationSwitch.isChecked());
      // A null eclub flag counts as false. When the flag is true, terms acceptance is sent under
      // the member[...] key and signIn is called; otherwise the plain key is used and signUp is
      // called.
      if (registrationViewModel.getEclubFlag().getValue() != null && registrationViewModel.getEclubFlag().getValue()) {
         Log.d("LoginActivity", "IS from social sign up");
         registrationRequest.addParam(String.format("member[%s]", "accept_terms_and_conditions"), true);
         registrationViewModel.signIn();
      } else {
         registrationRequest.addParam("accept_terms_and_conditions", true);
         registrationViewModel.signUp();
      }
   }

   private void navigateToLogin(View view) {
      // The login screen starts before this activity finishes, and the slide animation is applied
      // after finish.
      startActivity(new Intent(getActivity(), PritaVelLoginActivity.class));
      requireActivity().finish();
      getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
   }
   // ------------------------------------------------------------------------------------


   // USERDATA RESPONSE HANDLERS
   // ------------------------------------------------------------------------------------
   private void handleLoginResponse(Context context, OloData loginResult) {
      // Receives registrationViewModel's sign-up result. showProgress stays true only when
      // authentication was saved and an SSO sign-in is running, so the spinner keeps showing until
      // handleSocialSignUp hides it.
      boolean showProgress = false;
      if (loginResult != null && loginResult.getData() instanceof ErrorResponse) {
         progressBar.setVisibility(View.GONE);
         // Error code 4029 opens email verification with the email from the shared params; code
         // 4032 opens RegistrationActivity with location allowed and those params passed as a
         // Parcelable. Other error codes only hide the spinner.
         if (((ErrorResponse) loginResult.getData()).getCode() == 4029) {
            Intent emailVerificationIntent = new Intent(requireActivity(), EmailVerificationActivity.class);
            emailVerificationIntent.putExtra("email_extra", registrationViewModel.getAuthParams().getValue().getEmail());
            context.startActivity(emailVerificationIntent);
         } else if (((ErrorResponse) loginResult.getData()).getCode() == 4032) {
            Log.d("LoginActivity", "Login via Social Sign in Error: " + ((ErrorResponse) loginResult.getData()).getMessage());

            Intent registrationIntent = new Intent(requireActivity(), RegistrationActivity.class);
            registrationIntent.putExtra("allow_location", true);
            registrationIntent.putExtra("authentication_field_params", (Parcelable) registrationViewModel.getAuthParams().getValue());
            context.startActivity(registrationIntent);
         }
      } else if ((loginResult != null && loginResult.getData() != null) && !((Authentication) loginResult.getData()).getAccessToken().isEmpty()) {
         showProgress = true;
         CoreSdk.getInstance().getAuthenticator().saveAuthentication((Authentication) loginResult.getData());
         registrationViewModel.ssoSignIn();
      } else if (loginResult != null && !TextUtils.isEmpty(loginResult.getErrorMessage())) {
         Toast.makeText(context, "Login Failed: " + loginResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
         // Replacing the result with an empty-string OloData sends a new value through this same
         // observer.
         registrationViewModel.getSignUpResult().setValue(new OloData<>(""));
      }

      if (!showProgress) {
         progressBar.setVisibility(View.GONE);
      }
   }

   /**
    * Receives loginViewModel's result. Error code 4029 opens email verification with the stored
    * email and closes this activity; other error codes only hide the spinner.
    */
   private void handleSignUpResponse(Context context, OloData signUpResult) {
      boolean showProgress = false;
      if (signUpResult != null && signUpResult.getData() instanceof ErrorResponse) {
         if (((ErrorResponse) signUpResult.getData()).getCode() == 4029) {
            progressBar.setVisibility(View.GONE);
            Intent verificationIntent = new Intent(requireActivity(), EmailVerificationActivity.class);
            verificationIntent.putExtra("email_extra", email);
            context.startActivity(verificationIntent);
            requireActivity().finish();
         }
      } else if (signUpResult != null && (signUpResult.getData() instanceof MfaChallenge)) {
         MfaChallenge mfaChallenge = (MfaChallenge) signUpResult.getData();
         // With exactly one channel, the user goes straight to code entry on it. Otherwise the
         // method picker gets the flags; for example, channels ["email", "sms"] give hasEmail true
         // and hasPhone true, and an empty list gives false for both.
         if (mfaChallenge.getChannels().size() == 1) {
            openOtpVerification(mfaChallenge.getMfaToken(), mfaChallenge.getChannels().get(0));
         } else {
            openOtpMethod(mfaChallenge.getMfaToken(), mfaChallenge.getChannels().contains("email"), (mfaChallenge.getChannels().contains("sms") || mfaChallenge.getChannels().contains("phone")));
         }
      } else if (signUpResult != null && signUpResult.getData() instanceof SuccessResponse) {
         // A SuccessResponse that is not successful sends the user to the login screen and closes
         // this activity.
         if (!((SuccessResponse) signUpResult.getData()).isSuccess()) {
            progressBar.setVisibility(View.GONE);
            context.startActivity(new Intent(requireActivity(), PritaVelLoginActivity.class));
            requireActivity().finish();
         } else {
            showProgress = true;
            CoreSdk.getInstance().getAuthenticator().saveAuthentication((Authentication) signUpResult.getData());
            registrationViewModel.ssoSignIn();
         }
      } else if (!(signUpResult.getData() instanceof Authentication)) {
         context.startActivity(new Intent(requireActivity(), PritaVelLoginActivity.class));
      } else {
         showProgress = true;
         CoreSdk.getInstance().getAuthenticator().saveAuthentication((Authentication) signUpResult.getData());
         registrationViewModel.ssoSignIn();
      }

      if (!showProgress) {
         progressBar.setVisibility(View.GONE);
      }
   }

   private void handleSocialSignUp(Context context, OloData<SingleSignOnUser> ssoResult) {
      // The spinner is hidden first. A non-null SSO user opens the main screen; with no user but a
      // logged-in SDK session, the app restarts with the qualified "LOGIN" key; otherwise nothing
      // more happens.
      progressBar.setVisibility(View.GONE);
      if (ssoResult.getData() != null) {
         openMainActivity(context);
      } else if (CoreSdk.getInstance().isLoggedIn()) {
         ((AuthApplication) getActivity().getApplication()).restartApp(AppKeys.qualifiedKey(FacebookSdk.getApplicationContext(), "LOGIN"));
      }
   }

   @Override
   protected void fetchData() {}
   // ------------------------------------------------------------------------------------


   // LIVEDATA LISTENERS
   // ------------------------------------------------------------------------------------
   @Override
   protected void setLiveDataObservers() {
      // The context is taken once here and shared by every observer lambda below.
      Context context = getContext();
      // Each observer is tied to the view lifecycle, so the handlers run only while the view
      // exists and stop when it is destroyed.
      registrationViewModel.getAuthParams().observe(getViewLifecycleOwner(), authParams -> setAuthFields(authParams));
      registrationViewModel.getSignUpMessage().observe(getViewLifecycleOwner(), s -> handleRegistrationStatus(s));
      // The handler names do not follow the sources: registrationViewModel's sign-up result goes
      // to handleLoginResponse, and loginViewModel's result goes to handleSignUpResponse.
      registrationViewModel.getSignUpResult().observe(getViewLifecycleOwner(), userData -> handleLoginResponse(context, userData));
      loginViewModel.getResultLiveData().observe(getViewLifecycleOwner(), signUpResult -> handleSignUpResponse(context, signUpResult));
      registrationViewModel.getSsoUserLiveData().observe(getViewLifecycleOwner(), ssoResult -> handleSocialSignUp(context, ssoResult));
   }
   // ------------------------------------------------------------------------------------


   // ACTIVITY CALLBACK METHODS
   // ------------------------------------------------------------------------------------
   private void openOtpVerification(String mfaToken, String mfaChannel) {
      // The OTP screen gets the same email and password plus the MFA token and the single channel,
      // so it can finish signing in once the code is entered.
      Intent otpVerificationIntent = new Intent(requireActivity(), OtpVerificationActivity.class);
      otpVerificationIntent.putExtra("email", email);
      otpVerificationIntent.putExtra("password", password);
      otpVerificationIntent.putExtra("mfaToken", mfaToken);
      otpVerificationIntent.putExtra("mfaChannel", mfaChannel);
      startActivity(otpVerificationIntent);
   }

   /**
    * Used when there is not exactly one channel, so the user picks email or phone on
    * OtpMethodActivity; the flags come from the challenge's channel list.
    */
   private void openOtpMethod(String mfaToken, Boolean hasEmail, Boolean hasPhone) {
      Intent otpMethodIntent = new Intent(requireActivity(), OtpMethodActivity.class);
      otpMethodIntent.putExtra("email", email);
      otpMethodIntent.putExtra("password", password);
      otpMethodIntent.putExtra("mfaToken", mfaToken);
      otpMethodIntent.putExtra("hasEmail", hasEmail);
      otpMethodIntent.putExtra("hasPhone", hasPhone);
      startActivity(otpMethodIntent);
   }
   // ------------------------------------------------------------------------------------
}
