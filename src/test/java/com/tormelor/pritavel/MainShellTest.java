/*
 * Drives MainActivity under Robolectric against the stub servers, with the member already signed
 * in. setUp signs the seeded member in through AuthService and gives the returned access and
 * refresh tokens to both the CoreSdk authenticator and CommonSharedPreferences, so the activity
 * sees a signed-in session from its first call. start() opens the activity with the flags the
 * login screen uses. The first test waits for the loyalty and ordering requests, then checks the
 * home and More pages and moves between tabs and back. The second goes More, Settings, sign out,
 * and checks the confirmation, the restart at the login action and the end of both sessions.
 */
package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.olo.pritavel.R;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.tormelor.api.auth.AuthService;
import com.tormelor.api.auth.model.AuthResult;
import com.tormelor.api.common.local.CommonSharedPreferences;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.profile.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.attr.MainPagerAdapter;
import app.attr.MoreFragment;
import app.home.HomeFragment;
import app.rewards.ui.RewardsFragment;
import app.scan.ScanFragment;
import sdk.core.CoreSdk;
import testsupport.Servers;

/**
 * MainActivity started as the login screen starts it (NEW_TASK | CLEAR_TASK)
 * with the seeded member signed in as the password login leaves it; its data load against the
 * stub servers, the bottom tabs, and sign-out from More -> Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Set in setUp before any test runs; used to build intents, read string resources and, through
     * its shadow, read the activities the app started.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Restarted before the sign-in further down, because that sign-in is itself a request the
        // stub servers answer.
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        // what the manifest's FirebaseInitProvider does at process start (Robolectric starts no providers)
        if (FirebaseApp.getApps(app).isEmpty()) {
            // initializeApp(Context) returns null when no Firebase options can be read from
            // resources, so this fails setUp early instead of later inside the activity. The
            // isEmpty check avoids initializing the default app a second time, which FirebaseApp
            // rejects.
            assertNotNull(FirebaseApp.initializeApp(app));
        }
        // blockingGet makes the sign-in synchronous, so the tokens exist before the activity
        // starts; any sign-in error is thrown here and fails setUp.
        AuthResult result = AuthService.INSTANCE.signInWithPassword("ana@example.com", "secret123").blockingGet();
        Authentication authentication = new Authentication();
        authentication.setAccessToken(result.getToken().getAccessToken());
        authentication.setRefreshToken(result.getToken().getRefreshToken());
        // The CoreSdk authenticator gets the token pair. The sign-out test later reads
        // CoreSdk.isLoggedIn, which is true only because of this step.
        CoreSdk.getInstance().getAuthenticator().setAuthentication(authentication);
        // The same pair is also written to the shared preferences, so code that reads the token
        // from there sees the same session.
        CommonSharedPreferences.INSTANCE.saveToken(app, result.getToken().getAccessToken());
        CommonSharedPreferences.INSTANCE.saveRefreshToken(app, result.getToken().getRefreshToken());
    }

    private MainActivity start() {
        Intent intent = new Intent(app, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setup() runs create, start and resume, so the views and the pager's fragments exist when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String text(android.view.View page, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the page has no view with that id.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void mainLoadsTheMembersDataAndTheTabsSwitchThePager() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.home_pager);
        MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
        // All four requests must be logged before the test goes on. Loyalty log lines are compared
        // whole, and ordering lines are matched by substring.
        Servers.await(() -> Servers.loyalty().log.contains("GET /api/summary")
                && Servers.loyalty().log.contains("GET /api/profile")
                && Servers.loyalty().log.contains("GET /api/info")
                && Servers.ordering().log.stream().anyMatch(l -> l.contains("users/getorcreate")));

        // the home page shows the member's name and points from api/summary
        HomeFragment home = (HomeFragment) adapter.getRegisteredFragment(0);
        // The pager opens on page 0, the home fragment.
        assertEquals(0, pager.getCurrentItem());
        // The points text is awaited separately because the page may update after the requests are
        // logged; "120 POINTS" comes from the stub's summary.
        Servers.await(() -> text(home.getView(), R.id.points_text_view).equals("120 POINTS"));
        assertEquals("HI ANA", text(home.getView(), R.id.welcome_text_view));

        BottomNavigationView nav = activity.findViewById(R.id.bottom_nav);
        nav.findViewById(R.id.reward_tab).performClick();
        // Each tab click is followed by idling the main looper so that the pager's page change
        // runs before the assertion. Tabs map in order: reward to 1, scan to 2, more to 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(adapter.getRegisteredFragment(1) instanceof RewardsFragment);

        nav.findViewById(R.id.scan_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(adapter.getRegisteredFragment(2) instanceof ScanFragment);

        nav.findViewById(R.id.more_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        MoreFragment more = (MoreFragment) adapter.getRegisteredFragment(3);
        // The More page shows the same greeting and points as home, taken from the same loaded
        // data.
        assertEquals("120 POINTS", text(more.getView(), R.id.points_text_view));
        assertEquals("HI ANA", text(more.getView(), R.id.welcome_text_view));
        assertEquals("Credit cards", text(more.getView(), R.id.payment_methods_text_view));

        // back from another tab returns home
        activity.onBackPressed();
        // Back from page 3 moves the pager to page 0 rather than finishing the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void moreSettingsSignOutEndsTheSessionAndRestartsAtLogin() {
        MainActivity activity = start();
        // Waits until the ordering SDK is also signed in, so that sign-out has an ordering session
        // to end. The DELETE check at the end depends on it.
        Servers.await(OloSdk::isLoggedIn);
        activity.findViewById(R.id.more_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.home_pager);
        // Index 3 is the More page, as in the first test.
        MoreFragment more = (MoreFragment) ((MainPagerAdapter) pager.getAdapter()).getRegisteredFragment(3);
        more.getView().findViewById(R.id.settings_text_view).performClick();
        // Settings is started from the activity, so its intent is read from the activity's shadow
        // and not the application's.
        Intent settingsIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        settings.findViewById(R.id.button_sign_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(app.getString(R.string.logout_confirmation_message), text(confirm.getWindow().getDecorView(), android.R.id.message));
        // Still signed in while the dialog is open: the sign-out button alone does not end the
        // session; only the confirmation does.
        assertTrue(CoreSdk.getInstance().isLoggedIn());
        // button1 is the dialog's positive button.
        confirm.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent restart = shadowOf(app).getNextStartedActivity();
        // Started intents that carry no action are skipped, so the first one with an action is
        // taken as the restart. If none is found, restart is null and the next line fails the
        // test.
        while (restart != null && restart.getAction() == null) {
            restart = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.olo.pritavel.LOGIN", restart.getAction());
        // CLEAR_TASK on the login intent shows the old task is dropped, so back cannot return to
        // the signed-in screens.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(CoreSdk.getInstance().isLoggedIn());
        Servers.await(() -> !OloSdk.isLoggedIn());
        // Sign-out also sends a DELETE for the user to the ordering server.
        Servers.await(() -> Servers.ordering().log.stream().anyMatch(l -> l.startsWith("DELETE") && l.contains("users/")));
    }
}
