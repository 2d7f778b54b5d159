package com.nornelia.android.olo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.order.OrderActivity;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderActivity;
import com.olo.pritavel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.Servers;
import testsupport.SignIn;

/**
 * P9-21: the ordering SDK's own screens, which nothing in the app opens, started from their
 * manifest entries as Android would start them, against the ordering stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingSdkScreensTest {

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        SignIn.ordering();
    }

    @After
    public void tearDown() {
        OloSdk.clearAuthToken();
    }

    /** The activity's list once its adapter holds rows. */
    public static RecyclerView awaitList(android.app.Activity activity, int id) {
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        Servers.await(() -> {
            RecyclerView rv = activity.findViewById(id);
            list.set(rv);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        return list.get();
    }

    /** The row at a position, scrolled into the screen as a user would. */
    public static View row(RecyclerView rv, int position) {
        return testsupport.Views.row(rv, position);
    }

    @Test
    public void recentOrdersScreenListsTheUsersPastOrders() {
        ActivityController<RecentOrderActivity> controller =
                Robolectric.buildActivity(RecentOrderActivity.class).setup();
        RecentOrderActivity activity = controller.get();

        RecyclerView rv = awaitList(activity, R.id.recycler_view);
        View row = row(rv, 0);
        assertNotNull(row);
        assertEquals("Downtown", ((TextView) row.findViewById(R.id.restaurant_name)).getText().toString());
        assertEquals("Completed", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
    }

    @Test
    public void orderWizardOpensAtItsRestaurantStep() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();

        // the step row names every page of the wizard and marks the first
        ViewGroup steps = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.order_progress)).getChildAt(0);
        assertEquals(5, steps.getChildCount());
        assertTrue(steps.getChildAt(0).isSelected());
        RecyclerView rv = awaitList(activity, R.id.recycler_view);
        assertEquals("PritaVel Main Street", ((TextView) row(rv, 0).findViewById(R.id.name)).getText().toString());
    }
}
