/*
 * Starts four activities that the app itself never launches, each from an explicit intent carrying
 * only the extras its manifest entry would receive, and checks what they load from the stub
 * loyalty server and what they send back or start. Every test restarts the stub server and signs
 * the member in first. It then uses start() to build a fully set-up activity, and Servers.await to
 * poll until the views, which load asynchronously, show the seeded data. Points are read from the
 * server through points(), so a redemption is judged by the balance the server holds rather than
 * by what the screen shows.
 */
package com.tormelor.pritavel.rewards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.points;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.row;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.ui.list.OffersListActivity;
import com.solvarix.offers.ui.list.offerswithresponses.OffersWithResponsesListActivity;
import com.solvarix.rewards.core.api.RewardFields;
import com.solvarix.rewards.ui.awards.AwardsListActivity;
import com.solvarix.rewards.ui.rewards.RequiredAttributeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.referral.AppKeys;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The screens that nothing in the app starts, started from their manifest
 * entries as Android would start them: required attributes of a reward, the awards list, and the
 * older offer lists.
 */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Restarted before the sign-in so each test meets the same seeded member; the tests below
        // rely on a starting balance of 120 points.
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
    }

    /**
     * Makes the intent explicit by pointing it at the requested class, then runs the Robolectric
     * lifecycle through create, start and resume, so the returned activity already has its views
     * and has begun its first loads.
     */
    private <T extends AppCompatActivity> T start(Class<T> type, Intent intent) {
        intent.setClass(app, type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads a child TextView's text by id; a view with that id that is not a TextView fails with a
     * ClassCastException, and a missing one with a NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Message of the most recently created dialog, read from the platform's android.R.id.message
     * view that AlertDialog uses; with no dialog created yet this throws a NullPointerException.
     */
    private static String lastDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** A reward asks for a size; none chosen is refused on the screen, a chosen one is redeemed with it. */
    @Test
    public void requiredAttributesAreAskedForAndSentWithTheRedemption() {
        // Only the reward id 505 and an empty RewardFields are passed; the screen loads the reward
        // itself, which is why the heading is awaited before the attribute views are read.
        RequiredAttributeActivity screen = start(RequiredAttributeActivity.class, new Intent()
                .putExtra("primary_id", "505")
                .putExtra("com.tormelor.reward_fields", new RewardFields()));
        TextView heading = screen.findViewById(R.id.heading_view);
        Servers.await(() -> "Team T-shirt".equals(String.valueOf(heading.getText())));
        LinearLayout attributes = screen.findViewById(R.id.required_attributes_container);
        // The second child of the first attribute's options container is the RadioGroup of sizes;
        // three options are expected, the second labelled Medium.
        RadioGroup sizes = (RadioGroup) ((LinearLayout) attributes.getChildAt(0).findViewById(R.id.attribute_options_container)).getChildAt(1);
        assertEquals(3, sizes.getChildCount());
        assertEquals("Medium", ((RadioButton) sizes.getChildAt(1)).getText().toString());

        // Pressing the action with no size checked must be refused on the screen: the dialog shows
        // the missing-fields message and the balance stays at 120, so nothing was redeemed on the
        // server.
        screen.findViewById(R.id.action_button).performClick();
        // Idling the main looper lets the click's dialog be created before its message is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.missing_fields_message), lastDialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(120, points());

        ((RadioButton) sizes.getChildAt(1)).setChecked(true);
        screen.findViewById(R.id.action_button).performClick();
        // With Medium checked the server charges the reward, taking the balance from 120 to 40, an
        // 80-point cost.
        Servers.await(() -> points() == 40);
        Servers.await(() -> ShadowDialog.getLatestDialog().isShowing() && "You redeemed Team T-shirt".equals(lastDialogMessage()));
        // The server's first stored redemption must carry reward id 505 and the checked option's
        // value, m for Medium, under the key naming the shirt's size attribute.
        JsonObject redemption = Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("redemptions").get(0).getAsJsonObject();
        assertEquals(505, redemption.get("reward_id").getAsInt());
        assertEquals("m", redemption.getAsJsonObject("attributes").get("required_attributes[shirt][size]").getAsString());
    }

    /** The member's awards, each shown as the reward it awards; a tap asks for that reward's details. */
    @Test
    public void awardsListShowsTheMembersAwardsAndOpensOne() {
        // Started with no extras; the list is loaded for the signed-in member, whose seeded data
        // holds a single award.
        AwardsListActivity screen = start(AwardsListActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.content_view);
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && "Free Taco".equals(text(row(list, 0), R.id.heading)));
        assertEquals("points", text(row(list, 0), R.id.metric_display_name).trim());

        // The tap starts the details screen through the qualified REWARD_DETAILS action rather
        // than a class, so the test reads the next started intent: 502 as primary_id, 801 as
        // secondary_id, and the status awarded.
        row(list, 0).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppKeys.qualifiedKey(app, "REWARD_DETAILS"), open.getAction());
        assertEquals("502", open.getStringExtra("primary_id"));
        assertEquals("801", open.getStringExtra("secondary_id"));
        assertEquals("awarded", open.getStringExtra("award_status"));
    }

    /**
     * The older offers list (its default swipe rows) and the offers-with-responses list.
     */
    @Test
    public void olderOfferListsShowTheOffersAndOpenOne() {
        // Default OfferParams given the mobile_offers placement; this is the only extra the older
        // list receives.
        OfferParams params = new OfferParams.Builder().build();
        params.setPlacement("mobile_offers");
        OffersListActivity offers = start(OffersListActivity.class, new Intent()
                .putExtra("primary_params", params));
        RecyclerView list = offers.findViewById(R.id.content_view);
        // Six offers are expected for that placement; the first and last are checked by heading.
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertEquals("Free Chips & Queso", text(row(list, 0), R.id.offer_heading));
        assertEquals("Free drink with a bowl", text(row(list, 5), R.id.offer_heading));
        // in swipe rows the badge favourites the offer and the surface view opens it
        row(list, 5).findViewById(R.id.offer_badge).performClick();
        // The favourite icon is awaited rather than asserted straight after the badge click, since
        // its change need not be immediate.
        Servers.await(() -> row(list, 5).findViewById(R.id.offer_favorite_icon).getVisibility() == View.VISIBLE);
        row(list, 5).findViewById(R.id.offer_background).performClick();
        // Opening the last offer starts OFFER_DETAILS through its qualified action, with the offer
        // id 713 as primary_id.
        Intent open = shadowOf(offers).getNextStartedActivity();
        assertEquals(AppKeys.qualifiedKey(app, "OFFER_DETAILS"), open.getAction());
        assertEquals("713", open.getStringExtra("primary_id"));

        // The offers-with-responses list takes no extras; its first row must be the $2 off bowl
        // offer, valued at 0 points.
        OffersWithResponsesListActivity responses = start(OffersWithResponsesListActivity.class, new Intent());
        RecyclerView responseList = responses.findViewById(R.id.content_view);
        Servers.await(() -> responseList.getAdapter() != null && responseList.getAdapter().getItemCount() >= 1
                && "$2 off any bowl".equals(text(row(responseList, 0), R.id.heading)));
        assertEquals("0 points", text(row(responseList, 0), R.id.value_text));
    }
}
