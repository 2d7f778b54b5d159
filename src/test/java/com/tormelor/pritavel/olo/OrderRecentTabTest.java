/*
 * Opens the order flow for the returning member at restaurant 501, picks a past order on the
 * recent orders tab by its total, checks its receipt, then reorders it and checks the review built
 * from it. Each screen is awaited before its views are used, and the server's request log confirms
 * that the reorder asked for a basket built from the order.
 */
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
import com.tormelor.pritavel.olo.order.menu.recent.PritaVelMenuRecentOrderDetailFragment;
import com.tormelor.pritavel.olo.order.review.PritaVelReviewOrderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.attr.AppPreferences;
import testsupport.Servers;

/**
 * The menu's recent orders tab and an order's receipt, reached from MainActivity's order button.
 * In a JVM of its own, like the other order flows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRecentTabTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = returningMember();
        // The location is stored before openFromMain, so the order flow opens for restaurant 501.
        AppPreferences.setLocationId(app, "501");
    }

    @After
    public void tearDown() {
        // Clears the SDK auth token left by returningMember.
        OloSdk.clearAuthToken();
    }

    /** The member's completed order of 1 December, opened from the recent orders tab and reordered. */
    @Test
    public void pastOrderIsOpenedFromTheRecentTabAndReordered() {
        PritaVelOrderActivity order = openFromMain();
        // The tab at index 2 of the menu is the recent orders tab.
        RecyclerView recent = menuTab(order, 2);
        // The past order is found by its total as formatted through currency_text, here 7.29.
        awaitRow(recent, R.id.recent_order_total_cost, app.getString(R.string.currency_text, "7.29")).performClick();

        View receipt = awaitScreen(order, PritaVelMenuRecentOrderDetailFragment.class).getView();
        // A completed order can be reordered but not cancelled, so one button is shown and the
        // other is gone.
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.reorder_button).getVisibility());
        assertEquals(View.GONE, receipt.findViewById(R.id.cancel_order_button).getVisibility());
        RecyclerView rows = receipt.findViewById(R.id.recycler_view);
        Servers.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
        assertTrue(texts(row(rows, 0)).contains(";44001;"));
        assertTrue(texts(row(rows, 1)).contains("Bean Burrito"));

        tap(receipt.findViewById(R.id.reorder_button));
        PritaVelReviewOrderFragment review = awaitScreen(order, PritaVelReviewOrderFragment.class);
        // The reorder must have posted to createfromorder on the stub server.
        assertTrue(Servers.ordering().log.contains("POST /baskets/createfromorder"));
        RecyclerView lines = review.getView().findViewById(R.id.recycler_view);
        Servers.await(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 2);
        // Rows 1 and 2 of the review hold the two products of the past order.
        assertTrue(texts(row(lines, 1)).contains("Bean Burrito"));
        assertTrue(texts(row(lines, 2)).contains("Crunchy Taco"));
    }
}
