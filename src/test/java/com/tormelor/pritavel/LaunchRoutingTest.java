/*
 * Starts MainActivity from implicit launch actions formed as "com.olo.pritavel." plus a name, and
 * checks where each one lands: a pager tab, a dialog, or the challenge screen it starts. It also
 * exercises the check-in pop-up for an order in the "Pending Manual Fire" state that is seeded
 * into the stub ordering server. setUp reuses HomeTest.memberPastTutorial, so each test begins
 * with the stub servers restarted and the member signed in past the tutorial. The check-in tests
 * sign in to ordering, seed the order, start the activity, wait for dialog fragments by tag, and
 * read the same JsonObject that the stub changes when it accepts the check-in.
 */
package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tormelor.pritavel.HomeTest.memberPastTutorial;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.olo.pritavel.R;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.challenge.PritaVelChallengeDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/**
 * MainActivity started with the launch actions that NotificationIntent and the message
 * inbox send (action + "primary_id"); the check-in pop-up for the member's order that waits
 * for a manual fire, confirmed against the stub ordering server.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Shared start from HomeTest: the stub servers restarted, Firebase initialised, the member
        // signed in and the tutorial turned off.
        app = memberPastTutorial();
    }

    /**
     * Builds the action intent with its "primary_id", asserts that the manifest routes it to
     * MainActivity, then makes it explicit so Robolectric builds that activity.
     */
    private MainActivity launch(String action, String primaryId) {
        Intent intent = new Intent("com.olo.pritavel." + action).putExtra("primary_id", primaryId);
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClass(app, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Index of the selected page in the main pager; 1 is the Rewards tab.
     */
    private static int tab(MainActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.home_pager)).getCurrentItem();
    }

    @Test
    public void launchActionsOpenTheirTabOrScreen() {
        // an offer push: the offer is fetched, and a plain offer opens on the Rewards tab
        MainActivity offer = launch("OFFER_DETAILS", "712");
        // The offer is fetched first and the tab switches afterwards, so the wait covers both.
        Servers.await(() -> Servers.loyalty().log.contains("GET /api/offers/712") && tab(offer) == 1);
        // ... and its detail shows there
        Servers.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Double points on Tuesday"));

        MainActivity reward = launch("REWARD_DETAILS", "502");
        // Idling runs the posted tab switch before the index is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tab(reward));

        MainActivity response = launch("OFFER_RESPONSE_DETAILS", "9001");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tab(response));

        MainActivity challenge = launch("CHALLENGE_DETAILS", "3001");
        // Skips any other started activities until the challenge screen turns up; if none does,
        // started ends as null and the assertion below fails.
        Intent started = shadowOf(challenge).getNextStartedActivity();
        while (started != null && !PritaVelChallengeDetails.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(challenge).getNextStartedActivity();
        }
        assertNotNull(started);
        // The id arrives as the string "3001" and must reach the challenge screen as the int 3001;
        // -1 marks a missing extra.
        assertEquals(3001, started.getIntExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_ID, -1));
    }

    /** The member's order placed for a manual fire (curbside), as the ordering API keeps it. */
    private static JsonObject pendingOrder() {
        // "oloid" and "orderref" are 45001, the number that appears in the manual-fire POST path
        // checked later.
        JsonObject order = new JsonObject();
        order.addProperty("id", "ord-mf-1");
        order.addProperty("oloid", "45001");
        order.addProperty("orderref", "45001");
        order.addProperty("status", "Pending Manual Fire");
        order.addProperty("vendorid", 1001);
        order.addProperty("vendorname", "PritaVel Main Street");
        order.addProperty("deliverymode", "curbside");
        order.addProperty("timemode", "manualfire");
        order.addProperty("total", 7.29);
        order.add("products", new com.google.gson.JsonArray());
        // The token is read when the order is seeded, which is why every test calls
        // SignIn.ordering() before this method.
        order.addProperty("_authtoken", OloSdk.getOloUserAccessToken());
        // Stored under "ord-mf-1" in the ordering server's orders and returned as the same object,
        // so tests can read the status the server sets.
        Servers.ordering().data.getAsJsonObject("orders").add("ord-mf-1", order);
        return order;
    }

    @Test
    public void aPendingManualFireOrderIsCheckedInFromThePopUp() {
        SignIn.ordering();
        JsonObject order = pendingOrder();

        MainActivity activity = HomeTest.startMain(app);
        // The pop-up appears only after the app has fetched the member's orders and found this one
        // waiting.
        Servers.await(() -> activity.getSupportFragmentManager().findFragmentByTag("checkin_confirmation") != null);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("checkin_confirmation");
        // Idling lets the dialog create its view before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Are you here?", ((TextView) confirm.getView().findViewById(R.id.success_dialog_title)).getText().toString());
        assertEquals("I'm here", ((TextView) confirm.getView().findViewById(R.id.success_dialog_positive_button)).getText().toString());

        confirm.getView().findViewById(R.id.success_dialog_positive_button).performClick();
        Servers.await(() -> activity.getSupportFragmentManager().findFragmentByTag("checkin_success") != null);
        DialogFragment success = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("checkin_success");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("We are making your order now and will bring it out to your car.",
                ((TextView) success.getView().findViewById(R.id.success_dialog_message)).getText().toString());
        assertEquals("In Progress", order.get("status").getAsString());
        // The ordering log must hold a POST whose path ends with this order's manualfire endpoint.
        assertTrue(Servers.ordering().log.stream().anyMatch(l -> l.startsWith("POST") && l.endsWith("orders/45001/manualfire")));
    }

    @Test
    public void theCheckInPopUpStillWorksAfterTheMemberComesBackToTheApp() {
        SignIn.ordering();
        JsonObject order = pendingOrder();
        Intent intent = new Intent(app, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        Servers.await(() -> activity.getSupportFragmentManager().findFragmentByTag("checkin_confirmation") != null);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("checkin_confirmation");
        shadowOf(Looper.getMainLooper()).idle();

        // the member leaves the app with the pop-up open, comes back and taps "I'm here" before
        // the recent orders are fetched again
        controller.pause().stop().restart().resume();
        // The tap goes to the pop-up that was shown before the member left.
        confirm.getView().findViewById(R.id.success_dialog_positive_button).performClick();

        // the order still waits, so the pop-up comes back with it, and this tap checks it in
        Servers.await(() -> activity.getSupportFragmentManager().findFragmentByTag("checkin_confirmation") != null
                && activity.getSupportFragmentManager().findFragmentByTag("checkin_confirmation") != confirm);
        DialogFragment again = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("checkin_confirmation");
        shadowOf(Looper.getMainLooper()).idle();
        // This second tap is the one expected to check the order in.
        again.getView().findViewById(R.id.success_dialog_positive_button).performClick();
        Servers.await(() -> activity.getSupportFragmentManager().findFragmentByTag("checkin_success") != null);
        assertEquals("In Progress", order.get("status").getAsString());
    }

    @Test
    public void aCheckInTheServerRefusesShowsItsMessage() {
        SignIn.ordering();
        JsonObject order = pendingOrder();
        MainActivity activity = HomeTest.startMain(app);
        Servers.await(() -> activity.getSupportFragmentManager().findFragmentByTag("checkin_confirmation") != null);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("checkin_confirmation");
        shadowOf(Looper.getMainLooper()).idle();
        // checked in meanwhile (at the restaurant's counter)
        order.addProperty("status", "In Progress");
        // The status changed just before this tap, so the server refuses the manual fire.
        confirm.getView().findViewById(R.id.success_dialog_positive_button).performClick();
        // The refusal is shown as an AlertDialog rather than a tagged fragment.
        Servers.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This order has already been checked in or can't be checked in.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // No success pop-up may appear after a refusal.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("checkin_success"));
    }
}
