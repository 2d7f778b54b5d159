package com.tormelor.pritavel.olo;

import static com.tormelor.pritavel.olo.OrderFlowTest.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.olo.pritavel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Servers;
import testsupport.SignIn;

/**
 * The recent-order history screen, which nothing in the app starts (orphan), started from its
 * manifest entry as Android would, for a signed-in member. In a JVM of its own, like the other order flows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRecentHistoryTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
        // the member's ordering account, signed in as the app keeps it after an earlier order
        SignIn.ordering();
    }

    @After
    public void tearDown() {
        OloSdk.clearAuthToken();
    }

    @Test
    public void historyScreenListsTheMembersRecentOrders() {
        PritaVelRecentOrderActivity history = Robolectric.buildActivity(PritaVelRecentOrderActivity.class,
                new Intent(app, PritaVelRecentOrderActivity.class)).setup().get();
        Servers.await(() -> Servers.ordering().log.stream().anyMatch(l -> l.contains("/recentorders")));
        View screen = history.findViewById(R.id.recent_order_fragment);
        Servers.await(() -> screen.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter() != null
                && ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // the member's one order on the ordering server: 44001 at Downtown, placed and completed on 1 December
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Downtown;Tue, Dec 01 12:05 PM;Completed;", texts(row(list, 0)));
    }
}
