package com.tormelor.pritavel.olo;

import static com.tormelor.pritavel.olo.OrderFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.olo.pritavel.R;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.menu.favorite.PritaVelFavoriteDetailsFragment;
import com.tormelor.pritavel.olo.order.review.PritaVelReviewOrderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.attr.AppPreferences;
import testsupport.Servers;

/**
 * The menu's favourites tab, reached from MainActivity's order button.
 * Each test class of the order flow runs in a JVM of its own (Surefire reuseForks=false): a second
 * order flow in one JVM gets no answers from the ordering SDK after the first (open problem).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFavouritesTabTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = returningMember();
        AppPreferences.setLocationId(app, "501");
    }

    @After
    public void tearDown() {
        OloSdk.clearAuthToken();
    }

    /** A member with a favourite restaurant reorders a saved favourite from the menu's favourites tab. */
    @Test
    public void savedFavouriteIsReorderedFromTheMenusFavouritesTab() {
        PritaVelOrderActivity order = openFromMain();
        RecyclerView favourites = menuTab(order, 1);
        Servers.await(() -> favourites.getAdapter() != null && favourites.getAdapter().getItemCount() > 0);
        assertTrue(texts(row(favourites, 0)).contains("Usual lunch"));
        row(favourites, 0).performClick();

        View favourite = awaitScreen(order, PritaVelFavoriteDetailsFragment.class).getView();
        RecyclerView items = favourite.findViewById(R.id.recycler_view);
        Servers.await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 1);
        assertTrue(texts(row(items, 1)).contains("Bean Burrito"));
        tap(favourite.findViewById(R.id.reorder_button));
        PritaVelReviewOrderFragment review = awaitScreen(order, PritaVelReviewOrderFragment.class);
        assertTrue(Servers.ordering().log.contains("POST /baskets/createfromfave"));
        RecyclerView lines = review.getView().findViewById(R.id.recycler_view);
        Servers.await(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 2);
        assertTrue(texts(row(lines, 1)).contains("Bean Burrito;Large"));
    }

}
