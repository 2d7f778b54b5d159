/*
 * Robolectric tests of the profile edit and landing screens against a stub loyalty server that is
 * restarted and signed into before each test. Most tests reach the edit screen through Settings,
 * so it gets the intent Settings sends, and they wait for the member's first name before acting.
 * Fields are filled by writing straight into each ProfileEditText's inner EditText, and saves go
 * through the activity's menu. Results are read from dialog messages, field errors, the stub's
 * member record and its request log. Checks on server work go through Servers.await.
 */
package com.tormelor.pritavel.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.solvarix.profile.ui.widgets.ProfileEditText;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The profile edit screen as Settings opens it ("view_mode" = "edit"); the profile
 * landing screen (an orphan, started from its manifest entry).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The application, used to resolve string resources and to read activities started outside a
     * screen.
     */
    private Application app;
    /**
     * Controller of the last opened edit screen, kept so a test can drive it through to destroy.
     */
    private ActivityController<ProfileEditActivity> editScreen;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.loyalty();
    }

    /** The message of the dialog showing now, or null. */
    public static String latestDialogMessage() {
        // A dismissed dialog counts as none, so a wait on a message never matches a dialog that is
        // already closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        // This is also null when the dialog has no standard message view.
        return message == null ? null : String.valueOf(message.getText());
    }

    private static JsonObject member() {
        // The stub's member record for the signed-in email. After the account is deleted it is
        // null, which the delete test waits on.
        return Servers.loyalty().memberByEmail("ana@example.com");
    }

    private ProfileEditActivity openEditScreen() {
        // Opening through Settings' edit row yields the same intent, extras included, that
        // Settings sends.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.edit_profile_text_view).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The controller is kept in editScreen for tests that end the screen themselves.
        editScreen = Robolectric.buildActivity(ProfileEditActivity.class, intent).setup();
        ProfileEditActivity activity = editScreen.get();
        ProfileEditText first = activity.findViewById(R.id.first_name_edit_text);
        // The first name arriving as "Ana" shows the profile has loaded, so later edits land on a
        // filled form.
        Servers.await(() -> "Ana".equals(first.getValue()));
        return activity;
    }

    /**
     * Sets the field's inner EditText directly, with no focus or key events on the way.
     */
    private static void type(ProfileEditActivity activity, int id, String text) {
        ((ProfileEditText) activity.findViewById(id)).mEditText.setText(text);
    }

    @Test
    public void changedFieldsAreSavedToTheProfile() {
        ProfileEditActivity activity = openEditScreen();
        type(activity, R.id.mobile_phone_edit_text, "2175550123");
        type(activity, R.id.mailing_city_edit_text, "Peoria");
        // Saving goes through the options menu item, as a tap on save would.
        shadowOf(activity).clickMenuItem(R.id.save_menu_item);
        // The success dialog marks the end of the update, and only then are the stub's member
        // fields read.
        Servers.await(() -> app.getString(R.string.message_update_profile_successful).equals(latestDialogMessage()));
        assertEquals("Peoria", member().get("mailing_city").getAsString());
        assertEquals("2175550123", member().get("mobile_phone").getAsString());
    }

    private static String error(ProfileEditActivity activity, int id) {
        // Each field holds its own TextInputLayout, found by a shared id inside that field.
        // Returns null when no error is set.
        CharSequence error = ((TextInputLayout) activity.findViewById(id)
                .findViewById(R.id.profile_field_text_input_layout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void badValuesAndUnchangedFormsAreNotSent() {
        ProfileEditActivity activity = openEditScreen();
        // no mobile number yet, and a ZIP code with a dangling dash
        type(activity, R.id.mailing_postal_code_edit_text, "62701-");
        // One save with both faults sets an error on each field, so validation reports every
        // failing field rather than only the first.
        shadowOf(activity).clickMenuItem(R.id.save_menu_item);
        assertEquals(app.getString(R.string.zipcode_invalid), error(activity, R.id.mailing_postal_code_edit_text));
        assertEquals(app.getString(R.string.mobile_missing), error(activity, R.id.mobile_phone_edit_text));

        // Emptying the ZIP code clears its error, while a mobile number that is present but
        // rejected gets its own message.
        type(activity, R.id.mailing_postal_code_edit_text, "");
        type(activity, R.id.mobile_phone_edit_text, "1175550123");
        shadowOf(activity).clickMenuItem(R.id.save_menu_item);
        assertNull(error(activity, R.id.mailing_postal_code_edit_text));
        assertEquals("Please enter a valid mobile number.", error(activity, R.id.mobile_phone_edit_text));
        // This is checked after both tries: neither save sent a profile PUT.
        assertFalse(Servers.loyalty().log.contains("PUT /api/profile"));
    }

    @Test
    public void accountIsDeletedWithTheCurrentPasswordOnly() {
        ProfileEditActivity activity = openEditScreen();
        // The wrong password runs first, so the second round shows a retry works from the same
        // screen.
        for (String password : new String[] {"wrong-one", "secret123"}) {
            // Each round taps delete-with-password and confirms the warning. It then idles the
            // main looper so the password dialog is shown before it is fetched.
            activity.findViewById(R.id.delete_account_password_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.input_edit_text)).setText(password);
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            if (password.startsWith("wrong")) {
                Servers.await(() -> "Current password is invalid".equals(latestDialogMessage()));
                // A rejected password leaves the member on the server.
                assertNotNull(member());
            }
        }
        Servers.await(() -> member() == null);
        // Peeking lets the wait poll without taking the intent off the queue that the next line
        // reads.
        Servers.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The sign-in screen is started from the application, not the edit activity, so it is read
        // from the app's shadow.
        assertEquals("com.olo.pritavel.LOGIN", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void leavingTheScreenWhileTheResendLinkCountsDownDoesNotCrash() {
        ProfileEditActivity activity = openEditScreen();
        // This follows the one-time-code path: tap, confirm the warning, then idle so the code
        // dialog shows.
        activity.findViewById(R.id.delete_account_otp_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        input.findViewById(R.id.resend_code_text_view).performClick();
        Servers.await(() -> ShadowToast.shownToastCount() == 2); // the first code and the resent one
        input.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The screen is taken all the way to destroyed while the resend countdown may still be
        // running.
        editScreen.pause().stop().destroy();
        // Advancing the main looper by 31 seconds runs every callback posted for that span after
        // the activity is gone. The test passes when none of them throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    @Test
    public void landingShowsTheBirthdayAndOpensTheEditScreen() {
        // The birthdate is set on the stub's member before the screen is built, so the landing
        // screen's fetch returns it.
        Servers.loyalty().memberByEmail("ana@example.com").addProperty("birthdate", "1990-05-17");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)).setup().get();
        TextView birthday = activity.findViewById(R.id.birthday_text_view);
        Servers.await(() -> "1990-05-17".equals(birthday.getText().toString()));
        activity.findViewById(R.id.edit_profile_button).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The edit button starts the edit screen with the same "edit" view mode that Settings
        // uses.
        assertEquals(ProfileEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("view_mode"));
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheAvatar() throws Exception {
        // the device has a camera app, and the member lets the app use the camera
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "Capture";
        // A resolver registered for ACTION_IMAGE_CAPTURE makes a camera app appear installed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)).setup().get();
        TextView name = activity.findViewById(R.id.avatar_name_text);
        Servers.await(() -> "Ana Reyes".equals(name.getText().toString()));
        activity.findViewById(R.id.avatar_image).performClick();
        // Idling lets the tap's posted work start the chooser before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The avatar tap starts a chooser for a result rather than the camera directly.
        assertEquals(Intent.ACTION_CHOOSER, camera.intent.getAction());

        // A 320×320 PNG is written to the cache directory and returned as the captured photo.
        File photo = new File(app.getCacheDir(), "taken.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered against the chooser intent, which is how the shadow matches it
        // to the pending request.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Servers.await(() -> app.getString(R.string.avatar_updated).equals(latestDialogMessage()));
        assertTrue(Servers.loyalty().memberByEmail("ana@example.com").has("avatar_url"));
    }
}
