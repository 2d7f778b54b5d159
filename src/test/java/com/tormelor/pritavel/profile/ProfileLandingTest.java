package com.tormelor.pritavel.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.widget.TextView;

import com.olo.pritavel.R;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.core.CoreSdk;
import testsupport.Servers;

/** P10-2: the profile landing screen (an orphan: started from its manifest entry). */
@RunWith(RobolectricTestRunner.class)
public class ProfileLandingTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        AuthParams params = new AuthParams();
        params.setGrantType("password");
        params.setEmail("ana@example.com");
        params.setPassword("secret123");
        params.setClientId(app.getString(R.string.client_id));
        params.setClientSecret(app.getString(R.string.client_secret));
        CoreSdk.getInstance().getAuthenticator().saveAuthentication(new AuthController().authenticate(params));
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    @Test
    public void landingShowsTheBirthdayAndOpensTheEditScreen() {
        Servers.loyalty().memberByEmail("ana@example.com").addProperty("birthdate", "1990-05-17");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)).setup().get();
        TextView birthday = activity.findViewById(R.id.birthday_text_view);
        Servers.await(() -> "1990-05-17".equals(birthday.getText().toString()));
        activity.findViewById(R.id.edit_profile_button).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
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
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class)).setup().get();
        TextView name = activity.findViewById(R.id.avatar_name_text);
        Servers.await(() -> "Ana Reyes".equals(name.getText().toString()));
        activity.findViewById(R.id.avatar_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, camera.intent.getAction());

        File photo = new File(app.getCacheDir(), "taken.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Servers.await(() -> app.getString(R.string.avatar_updated).equals(latestDialogMessage()));
        assertTrue(Servers.loyalty().memberByEmail("ana@example.com").has("avatar_url"));
    }
}
