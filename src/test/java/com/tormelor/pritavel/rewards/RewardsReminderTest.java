package com.tormelor.pritavel.rewards;

import static org.junit.Assert.assertEquals;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.find;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.points;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.row;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.rewards.offers.OfferListFragment;

import java.math.BigInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reminder.ReminderRewardsListFragment;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The rewards reminder that the order flow opens on (MainActivity's order button starts
 * PritaVelOrderActivity; its start destination embeds ReminderRewardsPagerFragment): the member's
 * affordable rewards three at a time with "show more", a redemption that moves to the offers tab
 * and clips the reward's offer (whose "order" starts the order with its product ids), and the
 * "points away" text when none is affordable.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsReminderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
        SignIn.ordering();
    }

    private static void setPoints(int points) {
        Servers.loyalty().memberByEmail("ana@example.com").addProperty("points", points);
    }

    /** The order screen as MainActivity's openOrderFlow starts it, on its rewards page. */
    private static ReminderRewardsListFragment reminder(PritaVelOrderActivity order) {
        Servers.await(() -> {
            ReminderRewardsListFragment f = find(order.getSupportFragmentManager(), ReminderRewardsListFragment.class);
            return f != null && f.getView() != null;
        });
        return find(order.getSupportFragmentManager(), ReminderRewardsListFragment.class);
    }

    private static String heading(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.heading_text_view)).getText().toString();
    }

    private static DialogFragment dialog(FragmentManager fm, String tag) {
        Servers.await(() -> fm.findFragmentByTag(tag) != null
                && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog() != null
                && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog().findViewById(R.id.btn_redemption_confirm) != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    private static String processing(int offerId) {
        for (JsonElement e : Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offer_responses")) {
            JsonObject response = e.getAsJsonObject();
            if (response.get("offer_id").getAsInt() == offerId) {
                return response.get("processing_status").getAsString();
            }
        }
        return null;
    }

    @Test
    public void showsAffordableRewardsThreeAtATimeAndARedemptionClipsItsOffer() {
        setPoints(600);
        PritaVelOrderActivity order = Robolectric.buildActivity(PritaVelOrderActivity.class,
                new Intent(app, PritaVelOrderActivity.class)).setup().get();
        ReminderRewardsListFragment rewards = reminder(order);
        RecyclerView list = rewards.getView().findViewById(R.id.content_view);

        // header, the three cheapest respondable rewards, and the "show more" footer
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals(app.getString(R.string.reminder_header_reward),
                ((TextView) row(list, 0).findViewById(R.id.header_text_view)).getText().toString());
        assertEquals("Free Chips & Queso", heading(list, 1));
        assertEquals("Free Burrito", heading(list, 3));
        TextView showMore = row(list, 4).findViewById(R.id.show_more_button);
        assertEquals(View.VISIBLE, showMore.getVisibility());

        // "show more" loads the next page: the fourth reward, and nothing more to show
        showMore.performClick();
        Servers.await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("Taco Party", heading(list, 4));
        assertEquals(View.INVISIBLE, ((TextView) row(list, 5).findViewById(R.id.show_more_button)).getVisibility());

        // redeem the first: the server spends its points, and "order now" on the success
        // dialog moves to the offers tab, which clips the reward's offer
        row(list, 1).findViewById(R.id.tap_text_view).performClick();
        FragmentManager dialogs = rewards.getParentFragmentManager();
        dialog(dialogs, "confirmDialog").getDialog().findViewById(R.id.btn_redemption_confirm).performClick();
        Servers.await(() -> points() == 550);
        dialog(dialogs, "redemptionSuccessfulDialog").getDialog().findViewById(R.id.btn_redemption_confirm).performClick();
        TabLayout tabs = order.findViewById(R.id.tabs);
        Servers.await(() -> tabs.getSelectedTabPosition() == 1);
        Servers.await(() -> "clipped".equals(processing(701)));

        // the clipped offer's "order" button starts the order with the offer's product ids
        OfferListFragment offers = find(order.getSupportFragmentManager(), OfferListFragment.class);
        RecyclerView offerList = offers.getView().findViewById(R.id.rv_offerList_items);
        Servers.await(() -> offerList.getAdapter() != null && offerList.getAdapter().getItemCount() >= 1
                && row(offerList, 0).findViewById(R.id.btn_offerClipped_order) != null);
        row(offerList, 0).findViewById(R.id.btn_offerClipped_order).performClick();
        assertEquals(BigInteger.valueOf(2001), order.getCategoryId());
        assertEquals(BigInteger.valueOf(3001), order.getProductId());
        assertEquals(BigInteger.valueOf(9001), order.getChainProductId());
    }

    @Test
    public void showMoreAfterTheListRefreshesLoadsTheSecondPageAgain() {
        setPoints(600);
        PritaVelOrderActivity order = Robolectric.buildActivity(PritaVelOrderActivity.class,
                new Intent(app, PritaVelOrderActivity.class)).setup().get();
        ReminderRewardsListFragment rewards = reminder(order);
        RecyclerView list = rewards.getView().findViewById(R.id.content_view);
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        row(list, 4).findViewById(R.id.show_more_button).performClick();
        Servers.await(() -> list.getAdapter().getItemCount() == 6);

        // a closed confirmation refreshes the list from its first page; "show more" then asks for
        // the second page again
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("confirm_dialog_dismiss"));
        Servers.await(() -> list.getAdapter().getItemCount() == 5);
        row(list, 4).findViewById(R.id.show_more_button).performClick();
        Servers.await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("Taco Party", heading(list, 4));
    }

    @Test
    public void withNoAffordableRewardShowsHowManyPointsAway() {
        setPoints(20);
        PritaVelOrderActivity order = Robolectric.buildActivity(PritaVelOrderActivity.class,
                new Intent(app, PritaVelOrderActivity.class)).setup().get();
        ReminderRewardsListFragment rewards = reminder(order);
        View empty = rewards.getView().findViewById(R.id.empty_view);
        TextView missing = rewards.getView().findViewById(R.id.missing_points_text_view);
        // the cheapest reward costs 50
        Servers.await(() -> empty.getVisibility() == View.VISIBLE
                && "You are 30 points away from your next reward.".equals(missing.getText().toString()));
        assertEquals(View.GONE, rewards.getView().findViewById(R.id.content_view).getVisibility());
    }
}
