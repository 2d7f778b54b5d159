/*
 * Robolectric test of the saved-card screen against stub servers. The servers are restarted and
 * signed into before the test and signed out of after it. The test opens the screen, drags the
 * list with synthetic touches, and checks the first row and the heading. It then taps delete and
 * confirms the dialog. What the server did is read from the stub's stored data and request log,
 * not from the screen, and those checks go through Servers.await because the screen's requests
 * finish asynchronously.
 */
package com.tormelor.pritavel.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.nornelia.android.olo.ui.OrderingSdkScreensTest;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.olo.pritavel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/**
 * The account's saved payment cards (PaymentMethodActivity, opened from the More tab):
 * the list comes from the ordering server, a pull on it starts its refresh, and a confirmed delete
 * removes the card there.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsTest {

    /**
     * The stub servers are restarted before the ordering sign-in, so both the sign-in and the test
     * run against the fresh servers.
     */
    @Before
    public void setUp() throws Exception {
        Servers.restart();
        SignIn.ordering();
    }

    @After
    public void tearDown() {
        // Clearing the SDK's auth token keeps this test's sign-in from carrying into the next
        // test.
        OloSdk.clearAuthToken();
    }

    /**
     * Scans the billing accounts the stub ordering server stores for user "olo-token-ana". Returns
     * true on the first entry whose accountid equals the argument, and false when no entry does.
     */
    private static boolean hasCard(String accountId) {
        for (JsonElement e : Servers.ordering().data.getAsJsonObject("billingaccounts").getAsJsonArray("olo-token-ana")) {
            if (e.getAsJsonObject().get("accountid").getAsString().equals(accountId)) {
                return true;
            }
        }
        return false;
    }

    /** A finger pulls the list down from its top, as a user refreshes it. */
    private static void pullDown(View list) {
        int[] at = new int[2];
        Views.drawn(list).getLocationInWindow(at);
        // Every event shares this down time, and event i is stamped t + 20·i ms, so the whole
        // gesture spans 200 ms.
        long t = SystemClock.uptimeMillis();
        // i = 0 is ACTION_DOWN, i = 10 is ACTION_UP, and 1 to 9 are moves. x stays 100 px in from
        // the list's left edge, while y starts 10 px below its top and grows 100 px a step, ending
        // 1010 px below it.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events go to the root view, so normal dispatch carries them down through the list's
            // parents and the SwipeRefreshLayout sees the downward drag as a user's pull.
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, at[0] + 100, at[1] + 10 + 100 * i, 0));
        }
    }

    @Test
    public void savedCardIsListedAndAConfirmedDeleteRemovesIt() {
        PaymentMethodActivity activity = Robolectric.buildActivity(PaymentMethodActivity.class).setup().get();
        RecyclerView list = OrderingSdkScreensTest.awaitList(activity, R.id.recycler_view);
        // a pull on the list starts its refresh
        pullDown(list);
        // This is read straight after the gesture, so the pull alone must have set the refreshing
        // state.
        assertTrue(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        View row = OrderingSdkScreensTest.row(list, 0);
        assertEquals("Visa x1111", ((TextView) Views.drawn(row.findViewById(R.id.payment_method_description))).getText().toString());
        assertEquals(activity.getString(R.string.payment_method_list_heading), ((TextView) Views.drawn(activity.findViewById(R.id.payment_text_view))).getText().toString());
        // The card shown in row 0 is also on the server before the delete.
        assertTrue(hasCard("6001"));

        Views.tap(row.findViewById(R.id.delete_button));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The delete is confirmed through the dialog's positive button, and the server change is
        // then awaited rather than asserted at once.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Servers.await(() -> !hasCard("6001"));
        // The delete names both the user and the account id in its path.
        assertTrue(Servers.ordering().log.contains("DELETE /users/olo-token-ana/billingaccounts/6001"));
        // the list is fetched again after the delete
        Servers.await(() -> Servers.ordering().log.stream()
                .filter(l -> l.startsWith("GET /users/olo-token-ana/billingaccounts")).count() >= 2);
        assertFalse(hasCard("6001"));
    }
}
