package com.tormelor.pritavel.rewards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.find;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.main;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.row;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.Window;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;
import com.tormelor.pritavel.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.offers.OffersListFragment;
import app.referral.AppKeys;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The "earn" offers list that HomeFragment places on MainActivity's Home page: the
 * mobile_earn offers from the server, the category filter of its menu, and a tap that sends the
 * OFFER_DETAILS action.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeOffersTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
    }

    private static String heading(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.offer_heading)).getText().toString();
    }

    @Test
    public void homeListsTheEarnOffersFiltersThemByCategoryAndOpensOne() {
        MainActivity main = main();
        Servers.await(() -> find(main.getSupportFragmentManager(), OffersListFragment.class) != null
                && find(main.getSupportFragmentManager(), OffersListFragment.class).getView() != null);
        OffersListFragment<?, ?, ?> offers = find(main.getSupportFragmentManager(), OffersListFragment.class);
        RecyclerView list = offers.getView().findViewById(R.id.content_view);

        // the two mobile_earn offers, not the offers-tab-only one
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("$2 off any bowl", heading(list, 0));
        assertEquals("Double points on Tuesday", heading(list, 1));

        // the category menu (MainActivity has no action bar: it is the options panel that the
        // menu key opens): "All" first, then the server's categories; "Points" keeps one offer
        Servers.await(() -> offers.hasOptionsMenu());
        Menu menu = new MenuBuilder(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        Spinner spinner = (Spinner) menu.findItem(R.id.category_filter).getActionView();
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Points", spinner.getAdapter().getItem(2));
        spinner.setSelection(2);
        Servers.await(() -> list.getAdapter().getItemCount() == 1 && "Double points on Tuesday".equals(heading(list, 0)));

        // a tap opens the offer through the OFFER_DETAILS action, which MainActivity handles
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AppKeys.qualifiedKey(app, "OFFER_DETAILS"), open.getAction());
        assertEquals("712", open.getStringExtra("primary_id"));
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }
}
