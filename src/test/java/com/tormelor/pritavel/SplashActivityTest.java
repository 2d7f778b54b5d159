/*
 * Launches SplashActivity under Robolectric with the launcher intent or a VIEW link. It advances
 * the main looper by 2600 ms, waits for a started activity and checks which screen comes next and
 * what the /api/info call stored in AppPreferences. setUp grants POST_NOTIFICATIONS; one test
 * denies it instead, to drive the request and grant path. launch is public and static so it can be
 * reused outside this class.
 */
package com.tormelor.pritavel;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.google.gson.Gson;
import com.tormelor.pritavel.auth.EmailConfirmationActivity;
import com.tormelor.pritavel.auth.PritaVelResetPasswordActivity;
import com.tormelor.pritavel.auth.SignUpOptionsActivity;
import com.tormelor.pritavel.auth.login.PritaVelLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import app.attr.AppPreferences;
import sdk.core.CoreSdk;
import testsupport.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash routes by login state, remote config and deep link. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The application, fetched again after each server restart.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        // The permission is granted up front, so the splash's normal path runs without the
        // permission step the denial test walks through.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /** Launches the splash as the launcher (or a VIEW link) would and returns the next screen. */
    public static Intent launch(Uri link) {
        Application app = RuntimeEnvironment.getApplication();
        // A null link gives the package's launcher intent. Otherwise a VIEW intent limited to this
        // package reaches the splash's link filters.
        Intent intent = link == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, link).setPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume.
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // Moves the main looper clock 2600 ms ahead, so delayed work posted up to then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        ShadowApplication shadow = shadowOf(app);
        // The next screen can depend on a network answer, so this polls until an activity start is
        // queued.
        Servers.await(() -> shadow.peekNextStartedActivity() != null);
        // getNextStartedActivity removes the entry, so repeated launch calls in one test each
        // return their own screen.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void newUserEndsOnSignUpOptionsWithConfigStored() {
        Intent next = launch(null);
        assertEquals(SignUpOptionsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Servers.loyalty().log.contains("GET /api/info"));
        assertEquals("At least 8 characters, with a number", AppPreferences.getPasswordHint(app));
        // Hint and radius come from the stub's /api/info answer; the radius must be 15.5 within
        // 0.001.
        assertEquals(15.5f, AppPreferences.getLocationRadius(app), 0.001f);
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        // The dl parameter picks the screen; reset_password_token is passed on as the
        // RESET_PASSWORD_TOKEN extra, tok42 here.
        Intent reset = launch(Uri.parse("https://dl.em.restaurant.example/?dl=reset_password&reset_password_token=tok42"));
        assertEquals(PritaVelResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("tok42", reset.getStringExtra("RESET_PASSWORD_TOKEN"));

        Intent confirm = launch(Uri.parse("https://dl.em.restaurant.example/?dl=acctConf"));
        assertEquals(EmailConfirmationActivity.class.getName(), confirm.getComponent().getClassName());

        Intent signIn = launch(Uri.parse("https://dl.em.restaurant.example/?dl=sign_in"));
        assertEquals(PritaVelLoginActivity.class.getName(), signIn.getComponent().getClassName());
        // A sign_in link marks the login screen with LOGIN_FROM_DEEPLINK.
        assertTrue(signIn.getBooleanExtra("LOGIN_FROM_DEEPLINK", false));
    }

    @Test
    public void grantingTheNotificationPermissionLeavesTheSplashOnce() throws Exception {
        // Denying the permission makes the splash request it instead of moving on.
        shadowOf(app).denyPermissions("android.permission.POST_NOTIFICATIONS");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        SplashActivity splash = controller.get();
        // A null request would mean the splash never asked for the permission.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        // Drops anything started so far, so the checks below see only starts after the grant.
        shadowOf(app).clearNextStartedActivities();

        // the system's permission dialog covers the splash; the user allows, and the splash resumes
        controller.pause();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        ShadowApplication shadow = shadowOf(app);
        Servers.await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(SignUpOptionsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A real 500 ms wait plus a looper idle lets a second run show up. Exactly one info call
        // and no further screen start prove the splash left once.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Servers.loyalty().log.stream().filter("GET /api/info"::equals).count());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void failingInfoStillLeavesTheSplash() {
        // With the loyalty server stopped, /api/info fails, and the splash must still go on to
        // sign-up options.
        Servers.loyalty().stop();
        Intent next = launch(null);
        assertEquals(SignUpOptionsActivity.class.getName(), next.getComponent().getClassName());
    }
}
