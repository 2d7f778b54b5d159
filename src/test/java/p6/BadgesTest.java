package p6;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

import testsupport.Servers;
import testsupport.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P6-1, P6-2: the member's earned and available badges, a badge's detail and its share. */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        SignIn.member();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static RecyclerView shownList(BadgesActivity activity) {
        View pager = activity.findViewById(R.id.viewPager_badges);
        int page = ((ViewPager2) pager).getCurrentItem();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + page);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView_badges);
    }

    private static void layout(BadgesActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String listed(BadgesActivity activity) {
        layout(activity);
        RecyclerView list = shownList(activity);
        return list == null ? "" : texts(list);
    }

    @Test
    public void earnedAndAvailableBadgesAndAnEarnedBadgeIsShared() {
        BadgesActivity activity = Robolectric.buildActivity(BadgesActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout_badges);
        assertEquals("Earned", tabs.getTabAt(0).getText());
        assertEquals("Available", tabs.getTabAt(1).getText());

        Servers.await(() -> listed(activity).contains("First Visit"));
        assertFalse(listed(activity).contains("Regular"));

        // On the first visit the badges already earned are taken as seen: no pop-up.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment"));

        // Tapping the earned badge opens its detail; its button shares the badge's link.
        shownList(activity).getChildAt(0).performClick();
        Servers.await(() -> activity.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment") != null);
        View detail = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment")).getView();
        assertEquals("First Visit", ((TextView) detail.findViewById(R.id.textView_badge_title)).getText().toString());
        TextView share = detail.findViewById(R.id.button_badge_continue);
        assertEquals(activity.getString(R.string.share_badge), share.getText().toString());
        share.performClick();
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("First Visit"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/badges/first_visit"));

        // The available tab lists the badges not earned yet.
        ((ViewPager2) activity.findViewById(R.id.viewPager_badges)).setCurrentItem(1, false);
        Servers.await(() -> listed(activity).contains("Regular") && listed(activity).contains("Birthday"));
        assertFalse(listed(activity).contains("First Visit"));
    }
}
