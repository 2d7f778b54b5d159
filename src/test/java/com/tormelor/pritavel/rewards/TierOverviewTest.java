/*
 * Opens the tier overview screen for a signed-in seeded member, waits for each tier page to fill
 * its first reward from the stub loyalty server, and checks the second page's header and footer.
 * The page helper finds a tier page by type, and every wait re-reads it because pages attach to
 * the pager asynchronously.
 */
package com.tormelor.pritavel.rewards;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.olo.pritavel.R;
import com.tormelor.pritavel.rewards.overview.OverviewActivity;
import com.tormelor.pritavel.rewards.overview.QuesoFragment;
import com.tormelor.pritavel.rewards.overview.ScorchoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Servers;
import testsupport.SignIn;

/** The tier overview that the Rewards tab's info logo opens lists each tier's rewards. */
@RunWith(RobolectricTestRunner.class)
public class TierOverviewTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The servers restart before the sign-in so the member signs in against the fresh seed
        // data that this test reads.
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
    }

    /**
     * Looks only one level deep, in each top-level fragment's child manager, and returns null
     * until the pager has attached the page, which is why callers poll it.
     */
    private static Fragment page(OverviewActivity screen, Class<?> type) {
        for (Fragment host : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void eachTierPageShowsTheRewardsOfItsCategory() {
        OverviewActivity screen = Robolectric.buildActivity(OverviewActivity.class,
                new Intent(app, OverviewActivity.class)).setup().get();
        // The fragment is attached before its view is created, so both must hold before getView
        // can be used.
        Servers.await(() -> page(screen, QuesoFragment.class) != null && page(screen, QuesoFragment.class).getView() != null);
        TextView queso = page(screen, QuesoFragment.class).getView().findViewById(R.id.reward_1_text_view);
        // The text view exists before the rewards arrive, so the wait is on its text rather than
        // on the view.
        Servers.await(() -> "Free Chips & Queso".equals(String.valueOf(queso.getText())));

        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Moving the pager to item 1 attaches the Scorcho page, so the same two-step wait is
        // repeated for it.
        Servers.await(() -> page(screen, ScorchoFragment.class) != null && page(screen, ScorchoFragment.class).getView() != null);
        TextView scorcho = page(screen, ScorchoFragment.class).getView().findViewById(R.id.reward_1_text_view);
        Servers.await(() -> "Free Taco".equals(String.valueOf(scorcho.getText())));
        // the page's own texts name its level and the next one
        android.view.View page = page(screen, ScorchoFragment.class).getView();
        assertEquals("SCORCHO: the second level", ((TextView) page.findViewById(R.id.header_text_view)).getText().toString());
        assertEquals("Keep earning points to reach INFERNO.", ((TextView) page.findViewById(R.id.footer_text_view)).getText().toString());
    }
}
