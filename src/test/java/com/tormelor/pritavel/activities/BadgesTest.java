/*
 * Robolectric tests of BadgesActivity, which shows Earned and Available tabs in a ViewPager2, fed
 * by the stub servers. shownList finds the current page's fragment by its "f" tag and its
 * RecyclerView, and listed lays out the window and joins the row texts. The tests poll with
 * Servers.await until the badges arrive. They then open the first badge's detail dialog, tagged
 * "BadgeDetailDialogFragment", and check whether its button shares a link or only closes. The last
 * test checks that both the lists and an open dialog come back after recreate.
 */
package com.tormelor.pritavel.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.olo.pritavel.R;
import com.tormelor.pritavel.badges.BadgesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Servers;
import testsupport.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.laidOut;
import static testsupport.Views.texts;

/** The member's earned and available badges, a badge's detail and its share. */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        SignIn.member();
    }

    /**
     * ViewPager2's FragmentStateAdapter tags each page fragment as "f" plus its item id, which is
     * the position with default ids. The method returns null while that fragment or its view does
     * not exist yet, for example right after a page switch.
     */
    private static RecyclerView shownList(BadgesActivity activity) {
        View pager = activity.findViewById(R.id.viewPager_badges);
        int page = ((ViewPager2) pager).getCurrentItem();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + page);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView_badges);
    }

    /**
     * laidOut runs first so the RecyclerView binds its rows. The method returns "" rather than
     * null, so a contains check inside await simply stays false until the page exists.
     */
    private static String listed(BadgesActivity activity) {
        laidOut(activity.getWindow().getDecorView());
        RecyclerView list = shownList(activity);
        return list == null ? "" : texts(list);
    }

    /** Taps the shown list's first badge; returns the detail dialog's view. */
    private static View openFirst(BadgesActivity activity) {
        // The detail may not be added at the moment of the click, so the lookup below waits until
        // the tag is present.
        shownList(activity).getChildAt(0).performClick();
        Servers.await(() -> activity.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment") != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment")).getView();
    }

    @Test
    public void earnedAndAvailableBadgesAreListedOnTheirTabs() {
        BadgesActivity activity = Robolectric.buildActivity(BadgesActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout_badges);
        assertEquals("Earned", tabs.getTabAt(0).getText());
        assertEquals("Available", tabs.getTabAt(1).getText());

        // Earned badges load from the server, so the test waits for "First Visit" before checking
        // that "Regular", an unearned badge, is absent from this tab.
        Servers.await(() -> listed(activity).contains("First Visit"));
        assertFalse(listed(activity).contains("Regular"));
        // On the first visit the badges already earned are taken as seen: no pop-up.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment"));

        // The available tab lists the badges not earned yet.
        ((ViewPager2) activity.findViewById(R.id.viewPager_badges)).setCurrentItem(1, false);
        // Both names must appear on the second page. listed joins all row texts into one string,
        // so either can be found.
        Servers.await(() -> listed(activity).contains("Regular") && listed(activity).contains("Birthday"));
        assertFalse(listed(activity).contains("First Visit"));
    }

    @Test
    public void anEarnedBadgesDetailSharesItsLinkAndAnAvailableOneOnlyCloses() {
        BadgesActivity activity = Robolectric.buildActivity(BadgesActivity.class).setup().get();
        Servers.await(() -> listed(activity).contains("First Visit"));

        // An earned badge: its texts and earned date; its button shares the badge's link.
        View detail = openFirst(activity);
        assertEquals("First Visit", ((TextView) detail.findViewById(R.id.textView_badge_title)).getText().toString());
        assertEquals("Your first visit", ((TextView) detail.findViewById(R.id.textView_badge_description)).getText().toString());
        assertEquals("Earned on 11/02/26", ((TextView) detail.findViewById(R.id.textView_badge_dateDescription)).getText().toString());
        TextView share = detail.findViewById(R.id.button_badge_continue);
        assertEquals(activity.getString(R.string.share_badge), share.getText().toString());
        share.performClick();
        // The application's shadow also records activities started from the activity and its
        // dialog, so the chooser is read from it.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("First Visit"));
        // The shared text names the badge and ends with its link path.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/badges/first_visit"));
        detail.findViewById(R.id.button_badge_close).performClick();
        // The test waits for the dialog to go before switching tabs. Otherwise openFirst would
        // find the old dialog still under the same tag and return it.
        Servers.await(() -> activity.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment") == null);

        // A badge not earned yet: no date, and its button only closes the detail.
        ((ViewPager2) activity.findViewById(R.id.viewPager_badges)).setCurrentItem(1, false);
        Servers.await(() -> listed(activity).contains("Regular"));
        View available = openFirst(activity);
        assertFalse(texts(available).contains("Earned on"));
        TextView close = available.findViewById(R.id.button_badge_continue);
        assertEquals(activity.getString(R.string.close), close.getText().toString());
        close.performClick();
        Servers.await(() -> activity.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment") == null);
        // A null here shows that the Close button started no activity.
        assertEquals(null, shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theBadgesAndAnOpenDetailSurviveARotation() {
        // The controller is kept so that recreate acts on this same activity, as a rotation would.
        ActivityController<BadgesActivity> controller = Robolectric.buildActivity(BadgesActivity.class).setup();
        Servers.await(() -> listed(controller.get()).contains("First Visit"));
        openFirst(controller.get());

        // the pager's list fragments and the detail dialog are made again by the fragment manager
        BadgesActivity rotated = controller.recreate().get();
        // recreate returns a new instance, whose list has to be waited for again.
        Servers.await(() -> listed(rotated).contains("First Visit"));
        assertNotNull(rotated.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment"));
    }
}
