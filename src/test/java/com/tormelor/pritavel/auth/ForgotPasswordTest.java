/*
 * Checks the forgot-password screen, opened from the login screen's link, against the loyalty test
 * server: a known address gets the server's answer in a dialog and an unknown one gets its
 * refusal. shownText reads whatever message the latest dialog holds, and Servers.await polls it
 * until the expected text arrives.
 */
package com.tormelor.pritavel.auth;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.olo.pritavel.R;
import com.tormelor.pritavel.auth.login.PritaVelLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Servers;

/**
 * Forgot password. The e-mail goes to POST api/passwords and the server's answer is shown;
 * an address the server doesn't know shows its refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void setUp() throws Exception {
        Servers.restart();
    }

    /**
     * Returns an empty string rather than null when no dialog shows, so callers can call contains
     * on it while polling.
     */
    private static String shownText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        // A dialog may have no standard message view, so that case also yields an empty string.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : String.valueOf(message.getText());
    }

    @Test
    public void requestResetAndRefusal() {
        // reached from the login screen's "forgot password" link
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        PritaVelLoginActivity login = Robolectric.buildActivity(PritaVelLoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_text_view).performClick();
        // The link only starts an intent; the test builds the forgot-password activity from that
        // same intent, so it runs as the login screen launches it.
        android.content.Intent open = org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
        org.junit.Assert.assertEquals(PritaVelForgotPasswordActivity.class.getName(), open.getComponent().getClassName());
        PritaVelForgotPasswordActivity activity = Robolectric.buildActivity(PritaVelForgotPasswordActivity.class, open).setup().get();

        ((EditText) activity.findViewById(R.id.email_edit_text)).setText("ana@example.com");
        activity.findViewById(R.id.submit_button).performClick();
        Servers.await(() -> shownText().contains("ana@example.com"));
        // The log holds method and path, so this proves the reset request reached the server.
        assertTrue(Servers.loyalty().log.contains("POST /api/passwords"));

        // Dismissing the first answer keeps it from satisfying the next await, which would
        // otherwise still see a showing dialog.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) activity.findViewById(R.id.email_edit_text)).setText("nobody@example.com");
        activity.findViewById(R.id.submit_button).performClick();
        Servers.await(() -> shownText().contains("No member"));
    }
}
