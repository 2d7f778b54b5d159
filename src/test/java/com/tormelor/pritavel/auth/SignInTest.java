/*
 * Drives the login screen and every screen it routes to: main, e-mail verification, two-step code
 * entry, the preferences step, registration and biometric login. Each test runs against the
 * loyalty and ordering test servers and checks both the started intents and the server state.
 * setUp gives every test restarted servers and a signed-out session. logIn fills and submits the
 * form, and nextStarted polls until the next intent appears, so each step is followed by building
 * the next activity from that intent. The biometric test uses reflection to reach private fields
 * and hand the prompt's crypto object back to the app's callbacks.
 */
package com.tormelor.pritavel.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.google.android.material.textfield.TextInputLayout;
import com.solvarix.authentication.ui.biometrics.BiometricsSharedPrefs;
import com.olo.pritavel.R;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.auth.login.PritaVelLoginActivity;
import com.tormelor.pritavel.auth.otp.otpmethod.OtpMethodActivity;
import com.tormelor.pritavel.auth.otp.otpverify.OtpVerificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util3.FontScaleHelper;
import sdk.core.CoreSdk;
import stubs.device.AndroidKeyStoreStandIn;
import stubs.server.StubServer;
import stubs.server.loyalty.RoutesCheetahApi;
import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/**
 * Log in, e-mail verification and two-step verification, from the login screen
 * as the app opens it (a plain intent, as SplashActivity and SignUpOptionsActivity send), against
 * the stub servers.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Set in setUp and used to resolve string resources and reach system services.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        // Ends any session a previous test left, so a later isLoggedIn check reflects only this
        // test's flow.
        CoreSdk.getInstance().logout();
        // on a device the manifest's FacebookInitProvider starts the Facebook SDK before any screen
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /** The message of the dialog on top, or null when none shows. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing progress dialog counts as no message, so an await on a non-null result waits
        // for the real answer.
        if (dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog) {
            return null;
        }
        TextView view = dialog.findViewById(android.R.id.message);
        return view == null ? null : String.valueOf(view.getText());
    }

    /** The next activity started from the given one, waiting for the network. */
    static Intent nextStarted(Activity from) {
        // Peeking doesn't consume the intent, so the await can poll repeatedly; the following get
        // removes it, so the next call waits for a newer start.
        Servers.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private PritaVelLoginActivity openLogin() {
        // An intent with no extras, matching how the app opens the login screen.
        return Robolectric.buildActivity(PritaVelLoginActivity.class, new Intent(app, PritaVelLoginActivity.class)).setup().get();
    }

    private static void logIn(PritaVelLoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The button is clicked even with empty fields, so local validation runs before any
        // request.
        login.findViewById(R.id.email_sign_in_button).performClick();
    }

    /** True when the ordering server holds a user with the given email. */
    static boolean orderingUserFor(String email) {
        // The lock keeps the users array from being read while a server thread changes it.
        synchronized (StubServer.LOCK) {
            return Servers.ordering().data.getAsJsonArray("users").toString().contains("\"" + email + "\"");
        }
    }

    @Test
    public void seededMemberLogsInAndMainOpens() {
        PritaVelLoginActivity login = openLogin();
        logIn(login, "ana@example.com", "secret123");

        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flag is tested as a bit in the flags mask, so the back stack under main is cleared
        // after login.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(CoreSdk.getInstance().isLoggedIn());
        // the ordering account was signed on with the loyalty token
        assertTrue(orderingUserFor("ana@example.com"));
    }

    @Test
    public void theLoginInfoSaysWhetherTheDeviceFontIsFollowed() {
        // Setting the flag first, and confirming it, makes the later false a change caused by the
        // login.
        FontScaleHelper.setDeviceFontIgnored(app, true);
        assertTrue(FontScaleHelper.isDeviceFontIgnored(app));
        // the member's info asks for the device's font size
        Servers.loyalty().data.getAsJsonObject("info").addProperty("dynamicFontSize", true);
        PritaVelLoginActivity login = openLogin();
        logIn(login, "ana@example.com", "secret123");
        nextStarted(login);
        // Reaching the next screen is enough; by then the login has read the info flag and stopped
        // ignoring the device font.
        assertFalse(FontScaleHelper.isDeviceFontIgnored(app));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheCodesMessages() {
        PritaVelLoginActivity login = openLogin();
        // Empty fields put errors on both layouts locally.
        logIn(login, "", "");
        assertEquals(app.getString(R.string.email_missing), String.valueOf(((TextInputLayout) login.findViewById(R.id.email_text_input_layout)).getError()));
        assertEquals(app.getString(R.string.password_missing), String.valueOf(((TextInputLayout) login.findViewById(R.id.password_text_input_layout)).getError()));
        // No token grant may be sent while the fields are empty.
        assertFalse(Servers.loyalty().log.toString().contains("oauth/token"));

        logIn(login, "ana@example.com", "wrong-password");
        Servers.await(() -> dialogMessage() != null);
        // The wrong password reaches the server, and its refusal text is shown as is.
        assertEquals("Invalid email or password", dialogMessage());
        assertFalse(CoreSdk.getInstance().isLoggedIn());
        // A refused login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signOutOnTheLoginScreenEndsTheSession() {
        SignIn.loyalty();
        PritaVelLoginActivity login = openLogin();
        // The logout button on the login screen ends the session created by SignIn.loyalty.
        login.findViewById(R.id.logout_button).performClick();
        assertFalse(CoreSdk.getInstance().isLoggedIn());
    }

    @Test
    public void unconfirmedMemberIsSentToVerificationWhichResendsTheEmail() {
        PritaVelLoginActivity login = openLogin();
        logIn(login, "pending@example.com", "secret123");

        Intent verify = nextStarted(login);
        assertEquals(EmailVerificationActivity.class.getName(), verify.getComponent().getClassName());
        // An unconfirmed member gets no session before verification.
        assertFalse(CoreSdk.getInstance().isLoggedIn());

        EmailVerificationActivity verification = Robolectric.buildActivity(EmailVerificationActivity.class, verify).setup().get();
        // The screen appends a full stop after the address.
        assertEquals("pending@example.com.", String.valueOf(((TextView) verification.findViewById(R.id.email_text_view)).getText()));
        verification.findViewById(R.id.resend_verification_button).performClick();
        Servers.await(() -> dialogMessage() != null);
        assertEquals("A confirmation email was sent to pending@example.com", dialogMessage());
        // The resend button posts to the confirmations endpoint.
        assertTrue(Servers.loyalty().log.contains("POST /api/confirmations"));

        // "continue" goes back to the login screen
        verification.findViewById(R.id.continue_to_app_button).performClick();
        // The verification screen starts the login screen directly, so no await is needed.
        assertEquals(PritaVelLoginActivity.class.getName(), shadowOf(verification).getNextStartedActivity().getComponent().getClassName());

        // the e-mailed link lands on the confirmation screen (Splash dl=acctConf), whose button leads to login
        EmailConfirmationActivity landing = Robolectric.buildActivity(EmailConfirmationActivity.class, new Intent(app, EmailConfirmationActivity.class)).setup().get();
        // Here the resend button id leads to the login screen rather than sending a request.
        landing.findViewById(R.id.resend_verification_button).performClick();
        assertEquals(PritaVelLoginActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoStepMemberChoosesAChannelAndEntersTheCode() {
        PritaVelLoginActivity login = openLogin();
        logIn(login, "otp@example.com", "secret123");

        Intent method = nextStarted(login);
        assertEquals(OtpMethodActivity.class.getName(), method.getComponent().getClassName());
        // Both channel flags are set, so the method screen can offer e-mail and phone.
        assertTrue(method.getBooleanExtra("hasEmail", false));
        assertTrue(method.getBooleanExtra("hasPhone", false));
        // The mfa token carried here is the key the server uses for the code it issued.
        String mfaToken = method.getStringExtra("mfaToken");
        assertNotNull(mfaToken);

        OtpMethodActivity methods = Robolectric.buildActivity(OtpMethodActivity.class, method).setup().get();
        methods.findViewById(R.id.radioButton_otp_email).performClick();
        methods.findViewById(R.id.button_otp_sendCode).performClick();
        Intent verify = nextStarted(methods);
        assertEquals(OtpVerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("email", verify.getStringExtra("mfaChannel"));
        // The expected code is read from the server's own record for this token.
        String code = RoutesCheetahApi.mfaCodes.get(mfaToken);
        assertNotNull(code);

        OtpVerificationActivity verification = Robolectric.buildActivity(OtpVerificationActivity.class, verify).setup().get();
        assertEquals("Verify", ((TextView) verification.findViewById(R.id.button_otp_enterCode)).getText().toString());
        assertEquals("Resend code", ((TextView) verification.findViewById(R.id.button_otp_resend)).getText().toString());
        EditText codeField = verification.findViewById(R.id.editText_otp_code);
        // the field, labelled, above its buttons
        Views.inOrder(codeField, verification.findViewById(R.id.button_otp_enterCode),
                verification.findViewById(R.id.button_otp_resend), verification.findViewById(R.id.button_otp_back));
        // Types a code that is sure to be wrong: "111111" if the real code is "000000", and
        // "000000" otherwise.
        Views.type(codeField, code.equals("000000") ? "111111" : "000000");
        Views.tap(verification.findViewById(R.id.button_otp_enterCode));
        Servers.await(() -> dialogMessage() != null);
        // A wrong code shows the app's own verification message and opens no session.
        assertEquals(app.getString(R.string.otp_verification_message), dialogMessage());
        assertFalse(CoreSdk.getInstance().isLoggedIn());
        // Dismissed so the next attempt's result is not confused with this dialog.
        ShadowDialog.getLatestDialog().dismiss();

        Views.type(codeField, code);
        Views.tap(verification.findViewById(R.id.button_otp_enterCode));
        Intent main = nextStarted(verification);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(CoreSdk.getInstance().isLoggedIn());
        // The ordering sign-on comes after the code is verified, so it is awaited separately.
        Servers.await(() -> orderingUserFor("otp@example.com"));
    }

    /** Two-step verification: the password alone opens no ordering session while the code is still to be entered. */
    @Test
    public void twoStepMemberIsNotSignedOnToOrderingBeforeTheCode() {
        PritaVelLoginActivity login = openLogin();
        logIn(login, "otp@example.com", "secret123");

        Intent method = nextStarted(login);
        assertEquals(OtpMethodActivity.class.getName(), method.getComponent().getClassName());
        // the code is sent, a round trip after anything the login screen started
        OtpMethodActivity methods = Robolectric.buildActivity(OtpMethodActivity.class, method).setup().get();
        methods.findViewById(R.id.radioButton_otp_email).performClick();
        methods.findViewById(R.id.button_otp_sendCode).performClick();
        // Waiting for the verification screen to start gives the login's requests a full round
        // trip in which to reach the ordering server.
        nextStarted(methods);
        // Neither an authenticate call nor a created user may exist before the code is entered.
        assertFalse(Servers.ordering().log.toString().contains("users/authenticate"));
        assertFalse(orderingUserFor("otp@example.com"));
    }

    /** A member whose profile has not accepted the terms finishes on the preferences step. */
    @Test
    public void memberWithoutAcceptedTermsFinishesOnThePreferencesStep() {
        PritaVelLoginActivity login = openLogin();
        logIn(login, "eclub@example.com", "secret123");

        Intent prefs = nextStarted(login);
        assertEquals(SubmitPreferencesActivity.class.getName(), prefs.getComponent().getClassName());
        // The e-mail is passed on to the preferences step, which shows it and keeps it from being
        // edited.
        assertEquals("eclub@example.com", prefs.getStringExtra("email"));

        SubmitPreferencesActivity step = Robolectric.buildActivity(SubmitPreferencesActivity.class, prefs).setup().get();
        EditText email = step.findViewById(R.id.email_edit_text);
        assertEquals("eclub@example.com", email.getText().toString());
        assertFalse(email.isEnabled());
        ((android.widget.Switch) step.findViewById(R.id.email_communication_switch)).setChecked(true);
        // Submitting with only mail switched on should store terms accepted, mail offers on and
        // SMS offers off.
        step.findViewById(R.id.submit_button).performClick();

        Intent main = nextStarted(step);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        com.google.gson.JsonObject member = Servers.loyalty().memberByEmail("eclub@example.com");
        assertEquals("true", member.get("accept_terms_and_conditions").getAsString());
        assertEquals("true", member.get("receive_mail_offers").getAsString());
        assertEquals("false", member.get("receive_sms_offers").getAsString());
        // The ordering account is created only once the preferences step is finished.
        assertTrue(orderingUserFor("eclub@example.com"));
    }

    /** The login's route rule: an e-club visitor (no account yet) is sent to finish the registration. */
    @Test
    public void eClubVisitorIsSentToRegistration() {
        PritaVelLoginActivity login = openLogin();
        logIn(login, "visitor@example.com", "secret123");

        Intent registration = nextStarted(login);
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());
        // The registration intent is marked as coming from the e-club and carries the login
        // details as a parcelable.
        assertTrue(registration.getBooleanExtra("is_from_eclub", false));
        com.solvarix.corekit.authentication.core.api.AuthParams carried = registration.getParcelableExtra("authentication_field_params");
        assertEquals("visitor@example.com", carried.getEmail());
    }

    /**
     * Social sign-in (Google): the button hands over to Google's sign-in screen; its answer reaches
     * the login screen's callback (GoogleSignInTask.SignInCallback) as the assertion the helper
     * builds from the account's token (the token itself is the device's Play services' part). The
     * loyalty stub takes the assertion: a linked account signs in; an unknown one is sent to
     * registration with the provider's details.
     */
    @Test
    public void googleSignInSignsInALinkedAccountAndSendsAnUnknownOneToRegistration() {
        PritaVelLoginActivity login = openLogin();
        // Google sign-in is started for a result; the request code 0 and the class prefix show it
        // hands over to Play services.
        login.findViewById(R.id.google_sign_in_button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(0, google.requestCode);
        assertTrue(google.intent.getComponent().getClassName().startsWith("com.google.android.gms.auth.api.signin"));
        // Clears the plain started-activity entry left by the Google hand-over, so the next read
        // returns the Facebook intent.
        shadowOf(login).getNextStartedActivity();
        // the Facebook button likewise hands over to Facebook's login (its result is read through
        // Facebook's Graph server, which can't be had here; it ends in the same assertion sign-in)
        login.findViewById(R.id.facebook_sign_in_button).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivity();
        // The intent is the assertion message, so a failure prints what was actually started.
        assertTrue(String.valueOf(facebook), facebook.getComponent().getClassName().startsWith("com.facebook"));

        // Calls the login screen's credentials callback directly with the assertion the helper
        // would build, skipping Google's screen.
        login.onCredentialsReady(googleAssertion("google-id-token-ana", "ana@example.com"));
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(CoreSdk.getInstance().isLoggedIn());
        assertTrue(orderingUserFor("ana@example.com"));

        // Signs out so the unknown account is tried from a logged-out start.
        CoreSdk.getInstance().logout();
        PritaVelLoginActivity again = openLogin();
        again.onCredentialsReady(googleAssertion("google-id-token-new", "newbie@example.com"));
        Intent registration = nextStarted(again);
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());
        // The unknown account's registration intent asks for the location step and carries the
        // provider's e-mail; no session is opened.
        assertTrue(registration.getBooleanExtra("allow_location", false));
        com.solvarix.corekit.authentication.core.api.AuthParams carried = registration.getParcelableExtra("authentication_field_params");
        assertEquals("newbie@example.com", carried.getEmail());
        assertFalse(CoreSdk.getInstance().isLoggedIn());
    }

    /** What SocialSignInHelper.buildGoogleCredentials builds from a signed-in Google account. */
    private com.solvarix.corekit.authentication.core.api.AuthParams googleAssertion(String idToken, String email) {
        // Client id and secret come from the app's resources, with the assertion grant type and
        // the google provider, as the loyalty server expects.
        return new com.solvarix.corekit.authentication.core.api.AuthParams.AuthParamsBuilder()
                .withClientId(app.getString(R.string.client_id))
                .withClientSecret(app.getString(R.string.client_secret))
                .withGrantType("assertion")
                .withProvider("google")
                .withAssertion(idToken)
                .withEmail(email)
                .withFirstName("Ana")
                .withLastName("Reyes")
                .build();
    }

    /** The fingerprint prompt shown for the crypto object the task prepared, with its title. */
    private static androidx.biometric.BiometricPrompt.CryptoObject promptedCrypto(com.solvarix.authentication.ui.biometrics.CryptographyTask task, String title) throws Exception {
        // Waits for the prompt because the task prepares its key before showing the prompt.
        Servers.await(() -> org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt() != null);
        assertEquals(title, String.valueOf(org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt().getTitle()));
        // The crypto object is private to the task, so reflection reads it for handing back later.
        java.lang.reflect.Field crypto = com.solvarix.authentication.ui.biometrics.CryptographyTask.class.getDeclaredField("mCryptoObject");
        crypto.setAccessible(true);
        return (androidx.biometric.BiometricPrompt.CryptoObject) crypto.get(task);
    }

    /**
     * The member's fingerprint is accepted: the prompt hands the crypto object back to the app's
     * callback (Robolectric's prompt drops it, so it is handed on here).
     */
    private static void acceptFingerprint(androidx.biometric.BiometricPrompt.AuthenticationCallback callback, androidx.biometric.BiometricPrompt.CryptoObject crypto) throws Exception {
        // Clears the current prompt so the next await waits for a new prompt, not this one.
        org.robolectric.shadows.ShadowBiometricPrompt.reset();
        // The result's constructor isn't public, so it is opened by reflection to build a
        // biometric success.
        java.lang.reflect.Constructor<androidx.biometric.BiometricPrompt.AuthenticationResult> result =
                androidx.biometric.BiometricPrompt.AuthenticationResult.class.getDeclaredConstructor(androidx.biometric.BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        callback.onAuthenticationSucceeded(result.newInstance(crypto, androidx.biometric.BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
    }

    private static Object field(Object owner, Class<?> declaring, String name) throws Exception {
        // Fields are looked up on the declaring class, since getDeclaredField doesn't search
        // superclasses.
        java.lang.reflect.Field f = declaring.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * The biometric quick login: on a fingerprint-capable device the first password
     * login offers biometric login; switched on, the app makes a key in the device's key store,
     * shows the fingerprint prompt and keeps the password encrypted. The next time the login
     * screen opens it asks for the fingerprint and signs the member in with the stored password;
     * once that password is refused (changed elsewhere, 4005) the stored biometrics are wiped.
     */
    @Test
    public void fingerprintDeviceOffersBiometricLoginAndTheNextLoginTakesTheFingerprint() throws Exception {
        // Secure keyguard, the fingerprint feature, the permission and a biometric manager that
        // can authenticate together make the app treat the device as fingerprint-capable.
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.USE_BIOMETRIC);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        // The key store is swapped for AndroidKeyStoreStandIn before any key is made, and the
        // finally block removes it even if an assertion fails.
        AndroidKeyStoreStandIn.install();
        try {
            PritaVelLoginActivity login = openLogin();
            logIn(login, "ana@example.com", "secret123");
            Intent offer = nextStarted(login);
            assertEquals(BiometricsActivity.class.getName(), offer.getComponent().getClassName());

            BiometricsActivity biometrics = Robolectric.buildActivity(BiometricsActivity.class, offer).setup().get();
            assertEquals("Use biometric login", biometrics.enableFingerprintSwitch.getText().toString());
            // Switching biometrics on and submitting makes the app create the key and show the
            // register prompt.
            biometrics.enableFingerprintSwitch.setChecked(true);
            biometrics.submitButton.performClick();
            androidx.biometric.BiometricPrompt.CryptoObject crypto = promptedCrypto(biometrics.cryptographyTask, app.getString(R.string.register_fingerprint));
            acceptFingerprint(biometrics.authenticationCallback, crypto);

            Intent main = nextStarted(biometrics);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue(CoreSdk.getInstance().isLoggedIn());
            assertEquals("ana@example.com", BiometricsSharedPrefs.getEmail(app));
            // The stored password is not empty and doesn't hold the plain text, so it is kept
            // encrypted.
            assertFalse(BiometricsSharedPrefs.getPassword(app).isEmpty());
            assertFalse(BiometricsSharedPrefs.getPassword(app).contains("secret123"));

            // signed out, the login screen now asks for the fingerprint instead of the password
            CoreSdk.getInstance().logout();
            // Counts earlier token grants so the fingerprint login can be shown to add exactly
            // one.
            int grants = java.util.Collections.frequency(Servers.loyalty().log, "POST /oauth/token");
            PritaVelLoginActivity quick = openLogin();
            // The quick login's task and listener live as private fields on the LoginActivity
            // superclass.
            com.solvarix.authentication.ui.biometrics.CryptographyTask task = (com.solvarix.authentication.ui.biometrics.CryptographyTask)
                    field(quick, com.solvarix.authentication.ui.login.LoginActivity.class, "mAuthTask");
            androidx.biometric.BiometricPrompt.CryptoObject unlock = promptedCrypto(task, app.getString(R.string.sign_in));
            acceptFingerprint((androidx.biometric.BiometricPrompt.AuthenticationCallback)
                    field(quick, com.solvarix.authentication.ui.login.LoginActivity.class, "mBiometricsAuthListener"), unlock);
            Intent again = nextStarted(quick);
            assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
            assertTrue(CoreSdk.getInstance().isLoggedIn());
            // One more grant means the stored password was decrypted and sent as a normal password
            // login.
            assertEquals(grants + 1, java.util.Collections.frequency(Servers.loyalty().log, "POST /oauth/token"));

            // the password was changed elsewhere: the stored one is refused and the stored biometrics are wiped
            Servers.loyalty().memberByEmail("ana@example.com").addProperty("password", "Changed123!");
            // Signing out makes the next login screen offer the fingerprint again, now with a
            // stale stored password.
            CoreSdk.getInstance().logout();
            PritaVelLoginActivity stale = openLogin();
            androidx.biometric.BiometricPrompt.CryptoObject unlockStale = promptedCrypto((com.solvarix.authentication.ui.biometrics.CryptographyTask)
                    field(stale, com.solvarix.authentication.ui.login.LoginActivity.class, "mAuthTask"), app.getString(R.string.sign_in));
            acceptFingerprint((androidx.biometric.BiometricPrompt.AuthenticationCallback)
                    field(stale, com.solvarix.authentication.ui.login.LoginActivity.class, "mBiometricsAuthListener"), unlockStale);
            // The refusal shows like a typed wrong password.
            Servers.await(() -> dialogMessage() != null);
            assertEquals("Invalid email or password", dialogMessage());
            assertFalse(CoreSdk.getInstance().isLoggedIn());
            // After the refusal both the stored password and the biometric data are gone.
            assertTrue(BiometricsSharedPrefs.getPassword(app).isEmpty());
            assertFalse(BiometricsSharedPrefs.hasBiometricsData(app));
        } finally {
            // Always restores the key store so later tests don't inherit it.
            AndroidKeyStoreStandIn.uninstall();
        }
    }
}
