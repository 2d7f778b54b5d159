/*
 * Exercises the three password screens against the loyalty test server: requesting a reset,
 * resetting from the e-mailed token, and changing the password from Settings. The helpers read
 * state back from the server: resetTokenFor looks up the token issued for an address, and
 * memberPassword reads the stored password. dialogText reads the result dialog, and the tests poll
 * it with Servers.await because answers come back over the network. Local field checks are tested
 * first and must leave the server untouched; only then are the server's answers checked.
 */
package com.tormelor.pritavel.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/**
 * Forgot password, reset password from the e-mailed link, change password, against
 * the loyalty stub.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    /**
     * Set in setUp and used to resolve the app's string resources that the screens show.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A progress dialog is skipped so a loading spinner is never taken for the server's
        // answer.
        if (dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog) {
            return null;
        }
        TextView view = dialog.findViewById(id);
        return view == null ? null : String.valueOf(view.getText());
    }

    private static String memberPassword(String email) {
        // Reads the password as the server stores it, so a test can check whether a reset or a
        // change really took effect.
        return Servers.loyalty().memberByEmail(email).get("password").getAsString();
    }

    /** The reset token the server issued for the email (what the e-mailed link carries). */
    private static String resetTokenFor(String email) {
        // password_resets maps each token to its e-mail, so the search runs over the values and
        // returns the key; the address is matched ignoring case.
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : Servers.loyalty().data.getAsJsonObject("password_resets").entrySet()) {
            if (e.getValue().getAsString().equalsIgnoreCase(email)) {
                return e.getKey();
            }
        }
        // A null result means no live token for that address, which is how a used-up link is
        // detected.
        return null;
    }

    private String requestReset(String email) {
        PritaVelForgotPasswordActivity activity = Robolectric.buildActivity(PritaVelForgotPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_edit_text)).setText(email);
        activity.findViewById(R.id.submit_button).performClick();
        // Waits until a non-progress dialog shows, since the request runs on the network.
        Servers.await(() -> dialogText(android.R.id.message) != null);
        String message = dialogText(android.R.id.message);
        // The dialog is dismissed so a later check of the latest dialog can't read this stale
        // message.
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    /** The e-mailed link lands on the reset screen with its token (Splash dl=reset_password). */
    private PritaVelResetPasswordActivity openResetLink(String token) {
        // The token travels as the RESET_PASSWORD_TOKEN extra, which is how the reset screen
        // receives it when opened from the link.
        Intent link = new Intent(app, PritaVelResetPasswordActivity.class).putExtra("RESET_PASSWORD_TOKEN", token);
        return Robolectric.buildActivity(PritaVelResetPasswordActivity.class, link).setup().get();
    }

    private static void submitReset(PritaVelResetPasswordActivity reset, String password, String confirm) {
        // Both fields are filled before the tap, so each submit checks the new value and its
        // confirmation together.
        Views.type(reset.findViewById(R.id.edit_text_new_password), password);
        Views.type(reset.findViewById(R.id.edit_text_confirm), confirm);
        Views.tap(reset.findViewById(R.id.submit_button));
    }

    /** The fields a user sees under the view. */
    private static int shownFields(View view) {
        // Counts one for each shown EditText and then recurses into every child of a ViewGroup;
        // for example, a root holding two shown fields and a hidden one gives 2.
        int count = view instanceof EditText && view.isShown() ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shownFields(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void resetFromTheEmailedLinkSetsTheNewPassword() {
        assertEquals("Instructions to reset your password were sent to ana@example.com", requestReset("ana@example.com"));
        String token = resetTokenFor("ana@example.com");
        assertNotNull(token);

        PritaVelResetPasswordActivity reset = openResetLink(token);
        submitReset(reset, "Newsecret9!", "Newsecret9!");
        Servers.await(() -> dialogText(android.R.id.message) != null);
        // The success text is the app's own string, not the server's, so it is compared through
        // the resource.
        assertEquals(app.getString(R.string.reset_password_successful), dialogText(android.R.id.message));
        assertEquals("Newsecret9!", memberPassword("ana@example.com"));
        // the link is used up
        assertNull(resetTokenFor("ana@example.com"));
    }

    @Test
    public void resetChecksTheFieldsAndTheServerRefusesAnUnknownToken() {
        // The token is unknown to the server, so only a request that gets past the local checks
        // can reach its refusal.
        PritaVelResetPasswordActivity reset = openResetLink("not-a-token");
        TextInputLayout newLayout = reset.findViewById(R.id.new_password_text_input_layout);
        TextInputLayout confirmLayout = reset.findViewById(R.id.confirm_password_text_input_layout);
        // one labelled pair under the toolbar, the rule, then Submit
        Views.inOrder(reset.findViewById(R.id.toolbar), newLayout, confirmLayout, reset.findViewById(R.id.password_hint), reset.findViewById(R.id.submit_button));
        // Counting from the root view checks that the screen offers only the new and confirm
        // fields.
        assertEquals(2, shownFields(newLayout.getRootView()));
        // the app's own password rule (upper, lower, digit, symbol, 8 to 16), then the match
        submitReset(reset, "newsecret9", "newsecret9");
        assertEquals(app.getString(R.string.password_invalid), String.valueOf(newLayout.getError()));
        submitReset(reset, "Newsecret9!", "Othersecret9!");
        // A valid new password clears the earlier error, and the mismatch is reported on the
        // confirm field instead.
        assertNull(newLayout.getError());
        assertEquals(app.getString(R.string.password_not_matched), String.valueOf(confirmLayout.getError()));
        // Neither invalid submit may have sent a reset request.
        assertFalse(Servers.loyalty().log.toString().contains("passwords/reset"));

        submitReset(reset, "Newsecret9!", "Newsecret9!");
        Servers.await(() -> dialogText(android.R.id.message) != null);
        assertEquals("Reset password token is invalid", dialogText(android.R.id.message));
        // The refused token leaves the seeded password unchanged.
        assertEquals("secret123", memberPassword("ana@example.com"));
    }

    @Test
    public void changePasswordChecksTheCurrentOneAndSavesTheNewOne() {
        // Changing a password needs a signed-in loyalty session.
        SignIn.loyalty();

        // reached from Settings' "change password"
        com.tormelor.pritavel.profile.SettingsActivity settings = Robolectric.buildActivity(com.tormelor.pritavel.profile.SettingsActivity.class).setup().get();
        settings.findViewById(R.id.change_password_text_view).performClick();
        // The Settings link only starts an intent, which the test then uses to build the
        // change-password screen.
        Intent open = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(PritaVelChangePasswordActivity.class.getName(), open.getComponent().getClassName());
        PritaVelChangePasswordActivity activity = Robolectric.buildActivity(PritaVelChangePasswordActivity.class, open).setup().get();
        Views.inOrder(activity.findViewById(R.id.toolbar), activity.findViewById(R.id.current_password_text_input_layout),
                activity.findViewById(R.id.new_password_text_input_layout), activity.findViewById(R.id.confirm_password_text_input_layout),
                activity.findViewById(R.id.password_hint), activity.findViewById(R.id.text_view_error_message), activity.findViewById(R.id.button_submit));
        Views.type(activity.findViewById(R.id.edit_text_current_password), "wrongpass1");
        Views.type(activity.findViewById(R.id.edit_text_new_password), "Changed123!");
        Views.type(activity.findViewById(R.id.edit_text_confirm), "Changed124!");
        Views.tap(activity.findViewById(R.id.button_submit));
        // The mismatch is caught on the device, before any request is sent.
        assertEquals(app.getString(R.string.password_not_matched),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.confirm_password_text_input_layout)).getError()));
        Views.type(activity.findViewById(R.id.edit_text_confirm), "Changed123!");
        Views.tap(activity.findViewById(R.id.button_submit));
        // With matching fields the wrong current password reaches the server, and its refusal
        // shows in a dialog.
        Servers.await(() -> {
            String m = dialogText(android.R.id.message);
            return m != null && m.contains("Current password is incorrect");
        });
        assertEquals("secret123", memberPassword("ana@example.com"));

        // The refusal dialog is dismissed so the next await waits for the new answer.
        ShadowDialog.getLatestDialog().dismiss();
        // Only the current password is retyped; the new and confirm fields still hold the matching
        // values.
        Views.type(activity.findViewById(R.id.edit_text_current_password), "secret123");
        Views.tap(activity.findViewById(R.id.button_submit));
        // The app's own confirmation string shows, and the server now stores the new password.
        Servers.await(() -> app.getString(R.string.change_message).equals(dialogText(android.R.id.message)));
        assertEquals("Changed123!", memberPassword("ana@example.com"));
    }
}
