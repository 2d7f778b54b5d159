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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.attr.AppPreferences;
import app.helpers.PreferenceStore;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * P9-16: the menu's recent orders tab and an order's receipt, reached from MainActivity's order button.
 * Each test class of the order flow runs in a JVM of its own (Surefire reuseForks=false): a second
 * order flow in one JVM gets no answers from the ordering SDK after the first (open problem).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRecentTabTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
        // a returning member (the push token was sent on an earlier start) whose favourite restaurant is Downtown
        PreferenceStore store = new PreferenceStore(app);
        store.putBoolean("sentTokenToServer", true);
        store.save();
        AppPreferences.setLocationId(app, "501");
    }

    @After
    public void tearDown() {
        OloSdk.clearAuthToken();
    }

    /** P9-16: from the menu's recent orders tab, the receipt of an order waiting for check-in; cancelling it. */
    @Test
    public void recentOrderIsOpenedFromTheRecentTabAndCancelled() {
        PritaVelOrderActivity order = openFromMain();
        RecyclerView recent = menuTab(order, 2);
        // the order placed on 15 December (4.86) still waits for the member's check-in
        awaitRow(recent, R.id.recent_order_total_cost, app.getString(R.string.currency_text, "4.86")).performClick();
        View receipt = awaitScreen(order, PritaVelMenuRecentOrderDetailFragment.class).getView();
        RecyclerView rows = receipt.findViewById(R.id.recycler_view);
        Servers.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        assertTrue(texts(row(rows, 0)).contains(";44002;"));
        assertTrue(texts(row(rows, 1)).contains("Crunchy Taco"));

        receipt.findViewById(R.id.cancel_order_button).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Servers.await(order::isFinishing);
        assertEquals("Canceled", Servers.ordering().data.getAsJsonObject("orders").getAsJsonObject("ord-pending-1").get("status").getAsString());
    }
}
