/*
 * Robolectric tests that drive MainActivity and the tutorials hub against restarted test servers,
 * with a member signed in. Both tests depend on the AppPreferences tutorial flag lasting across
 * activity starts within one test. The first test shows that starting Main uses up the flag, pages
 * through the home tutorial, and sees the rewards tutorial follow. The second test turns the flag
 * off and reaches the hub from the More tab. It then checks that the hub's row turns the flag back
 * on and starts Main.
 */
package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.olo.pritavel.R;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.rewards.TutorialsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.attr.AppPreferences;
import app.attr.MainPagerAdapter;
import app.attr.MoreFragment;
import app.rewards.tutorial.HomeTutorialFragment;
import app.rewards.tutorial.RewardTutorialFragment;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The first-run tutorials over MainActivity (home tutorial, then the rewards one on the
 * Rewards tab); the tutorials hub reached from More, which resets them and starts Main.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    /**
     * The Robolectric application, used both for the preference flag and for Firebase setup.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The restart comes before SignIn.member, so the member is signed in against the restarted
        // servers.
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        // Initialise only when this application has no FirebaseApp yet, because initialising the
        // default app a second time throws.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        SignIn.member();
    }

    @Test
    public void firstLaunchShowsTheHomeTutorialThenTheRewardsOne() {
        // The flag starts true, and starting Main clears it, as the assertion after the dialog
        // lookup checks.
        assertTrue(AppPreferences.shouldShowTutorial(app));
        MainActivity activity = HomeTest.startMain(app);
        DialogFragment home = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home instanceof HomeTutorialFragment);
        assertFalse(AppPreferences.shouldShowTutorial(app));

        // Next through its four pages; Next on the last one finishes it
        ViewPager pages = home.getView().findViewById(R.id.view_pager);
        // There are four clicks: three move the pager from page 0 to page 3, and the fourth, on
        // the last page, dismisses the dialog. The looper is idled after each click so that the
        // posted page change and the dismissal run before the next click.
        for (int i = 0; i < 4; i++) {
            home.getView().findViewById(R.id.next_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, pages.getCurrentItem());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("home"));
        // Once the tutorial is finished, the main pager must be on item 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.home_pager)).getCurrentItem());
        // Advancing the main looper clock by 300 ms lets delayed work run before the "reward" tag
        // is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("reward") instanceof RewardTutorialFragment);

        // a second launch shows none
        MainActivity again = HomeTest.startMain(app);
        // The flag is now false, so a fresh Main shows no home tutorial.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("home"));
    }

    @Test
    public void tutorialsHubFromMoreResetsTheTutorialsAndStartsMain() {
        // The flag is turned off first so that no tutorial dialog covers Main while its tabs are
        // tapped.
        AppPreferences.setShowTutorial(app, false);
        MainActivity activity = HomeTest.startMain(app);
        activity.findViewById(R.id.more_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.home_pager);
        // MoreFragment is fetched from the adapter's registered fragments at position 3, after the
        // More tab was tapped and the looper idled.
        MoreFragment more = (MoreFragment) ((MainPagerAdapter) pager.getAdapter()).getRegisteredFragment(3);
        // Advancing the clock two seconds runs delayed tasks from the tab switch before the
        // tutorials row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        more.getView().findViewById(R.id.tutorials_text_view).performClick();
        // Robolectric records the intent instead of starting the activity, so the hub is built
        // from this same intent below.
        Intent hubIntent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(hubIntent);
        assertEquals(TutorialsActivity.class.getName(), hubIntent.getComponent().getClassName());

        TutorialsActivity hub = Robolectric.buildActivity(TutorialsActivity.class, hubIntent).setup().get();
        hub.findViewById(R.id.tutorials_text_view).performClick();
        Intent main = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Tapping the hub's row must set the flag back to true.
        assertTrue(AppPreferences.shouldShowTutorial(app));
    }
}
