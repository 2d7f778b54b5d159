/*
 * Opens the message inbox the way the MESSAGES action reaches it and checks its rows against the
 * stub loyalty server for the signed-in member. recycler() finds the inbox list by walking the
 * activity's view tree, and row() picks a laid-out row by its title text. The test reads the rows,
 * clicks an offer message and an award message and checks the intents they start plus what the
 * server recorded, then dismisses a message through the confirmation dialog. Each step uses rows
 * found again by title, because the list can rebind between steps.
 */
package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;
import com.solvarix.messages.ui.MessagesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.loyalty.RoutesMainScreen;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The message inbox, started by the MESSAGES action that NotificationIntent sends; it lists
 * the member's messages, opens an offer message (tracked) on the offer's screen and dismisses one.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Set in setUp; used to resolve the inbox action through the package manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        // Signs the seeded member in after the stub servers restart, so the inbox loads that
        // member's messages.
        SignIn.member();
    }

    /**
     * Searches only the children currently laid out, not every adapter item, and returns the first
     * whose title matches exactly. It returns null when none matches, which lets the awaits below
     * wait for a row to appear or to disappear.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A depth-first walk that returns the first RecyclerView in child order, or null if the tree
     * has none. NewsfeedTest uses it as well.
     */
    static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = recycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void inboxListsOpensAndDismissesMessages() {
        Intent intent = new Intent("com.olo.pritavel.MESSAGES");
        // Checks that the manifest routes the MESSAGES action to MessagesActivity; setClass then
        // makes the intent explicit for buildActivity.
        assertEquals(MessagesActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClass(app, MessagesActivity.class);
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();

        RecyclerView list = recycler(activity.getWindow().getDecorView());
        // Waits only for the award row; the offer row is read right after because both come in the
        // same list.
        Servers.await(() -> row(list, "You earned an award") != null);
        View offer = row(list, "Double Points Tuesday");
        assertNotNull(offer);
        assertEquals("Earn double points on every order this Tuesday.", ((TextView) offer.findViewById(R.id.body)).getText().toString());

        // an offer message opens the offer's detail (the launch action MainActivity takes)
        offer.performClick();
        // peek does not remove the intent, so the await does not use it up; get then takes it.
        Servers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.olo.pritavel.OFFER_DETAILS", opened.getAction());
        assertEquals("712", opened.getStringExtra("primary_id"));
        Servers.await(() -> !RoutesMainScreen.current.tracked.isEmpty());
        // The tracked id is 501, the message's id, while the offer detail gets 712, the offer's
        // own id.
        assertEquals("501", RoutesMainScreen.current.tracked.get(0).get("id").getAsString());

        // an award message fetches the award and opens its reward
        row(list, "You earned an award").performClick();
        Servers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent award = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.olo.pritavel.REWARD_DETAILS", award.getAction());
        assertEquals("504", award.getStringExtra("primary_id"));
        // The award message fetches award 7001 first. The reward intent then carries reward 504 as
        // primary_id and award 7001 as secondary_id.
        assertEquals("7001", award.getStringExtra("secondary_id"));
        assertTrue(Servers.loyalty().log.contains("GET /api/awards/7001"));

        // dismiss, confirmed in the app's dialog: the row leaves the list and the server's inbox
        row(list, "You earned an award").findViewById(R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(android.R.id.button1).performClick();
        // Waits for the row to vanish, since it is removed only after the dismiss reaches the
        // server.
        Servers.await(() -> row(list, "You earned an award") == null);
        assertTrue(Servers.loyalty().log.contains("POST /api/notifications/502/dismiss"));
        assertFalse(Servers.loyalty().log.isEmpty());
    }
}
