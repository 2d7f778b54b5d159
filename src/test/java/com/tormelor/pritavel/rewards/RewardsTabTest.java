/*
 * Exercises the Rewards tab of MainActivity against the stub loyalty server. It covers the tier
 * summary and reward list, redemption through the confirm and success dialogs, the offers sub-tab
 * with clipping and its detail pop-up, a reward detail dialog shown directly, and dialogs coming
 * back after an activity recreate. rewardsTab() switches the bottom navigation and waits for
 * RewardsFragment's view. shown() waits in the tab's child fragment manager for a dialog fragment,
 * matched by tag and by a view id inside its layout. Balances are read from the server through
 * points(), starting at 120 after setUp's restart and sign-in.
 */
package com.tormelor.pritavel.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.find;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.main;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.points;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.processing;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.row;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.olo.pritavel.R;
import com.tormelor.pritavel.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.rewards.ui.RedemptionSuccessDialog;
import app.rewards.ui.RewardDetailFragment;
import app.rewards.ui.RewardsFragment;
import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/**
 * The Rewards tab of MainActivity shows the member's tier and the
 * rewards from the server; redeeming spends the member's points there, and a reward the member
 * can't afford is refused with the dialog's error; the offers tab lists the member's offers,
 * clips one and shows its detail; the Java reward detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsTabTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
    }

    /** MainActivity as the start path leaves it, switched to its Rewards tab. */
    private static RewardsFragment rewardsTab() {
        // The reward tab is selected and the fragment awaited, since it and its view appear only
        // after the navigation change is handled.
        MainActivity main = main();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.reward_tab);
        Servers.await(() -> find(main.getSupportFragmentManager(), RewardsFragment.class) != null
                && find(main.getSupportFragmentManager(), RewardsFragment.class).getView() != null);
        return find(main.getSupportFragmentManager(), RewardsFragment.class);
    }

    /**
     * Polls until the tagged fragment exists, has a dialog, and that dialog contains viewId. The
     * view id tells apart dialogs sharing a tag: confirmDialog is matched by
     * btn_redemption_confirm for list redemptions and by use_button for the reward detail's
     * confirmation.
     */
    private static DialogFragment shown(Fragment tab, String tag, int viewId) {
        Servers.await(() -> tab.getChildFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag(tag)).getDialog() != null
                && ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(viewId) != null);
        return (DialogFragment) tab.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void showsTierAndRewardsRedeemsOneAndRefusesOneTooDear() {
        RewardsFragment tab = rewardsTab();

        TextView name = tab.getView().findViewById(R.id.amount_text_view);
        TextView balance = tab.getView().findViewById(R.id.subtitle_text_view);
        // Greeting and balance are awaited together because both fill in from the member's server
        // data after the view exists.
        Servers.await(() -> "Hi Ana!".equals(String.valueOf(name.getText())) && "120 points".equals(String.valueOf(balance.getText())));
        // Scorcho's progress as seeded: 180 points this period, 320 short of Inferno's 500
        Servers.await(() -> Views.texts(tab.getView()).contains(String.format(app.getString(R.string.reward_tier_description), 320, "12/31/2027", "Inferno")));
        // The level string is filled with 180 of 500; it can be asserted directly because the
        // awaited description shows the tier data has loaded.
        assertTrue(Views.texts(tab.getView()).contains(String.format(app.getString(R.string.reward_tier_level), 180, 500)));

        RecyclerView list = tab.getView().findViewById(R.id.reward_list_fragment).findViewById(R.id.content_view);
        // At least five rows are awaited before any position is read, so rows 1 to 3 are bound
        // when tapped.
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        // header, then the mobile_reward rewards by required points
        assertEquals("Free Chips & Queso", ((TextView) row(list, 1).findViewById(R.id.heading_text_view)).getText().toString());
        assertEquals("Free Burrito", ((TextView) row(list, 3).findViewById(R.id.heading_text_view)).getText().toString());

        // 50 points: confirm redeems it and the success dialog follows
        row(list, 1).findViewById(R.id.tap_text_view).performClick();
        // Confirming the 50-point reward takes the server balance from 120 to 70 before the
        // success dialog is checked.
        DialogFragment confirm = shown(tab, "confirmDialog", R.id.btn_redemption_confirm);
        confirm.getDialog().findViewById(R.id.btn_redemption_confirm).performClick();
        Servers.await(() -> points() == 70);
        assertNotNull(shown(tab, "redemptionSuccessfulDialog", R.id.btn_redemption_confirm));
        ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag("redemptionSuccessfulDialog")).dismiss();

        // 200 points with 70 left: the server refuses and the dialog shows its error
        row(list, 3).findViewById(R.id.tap_text_view).performClick();
        DialogFragment dear = shown(tab, "confirmDialog", R.id.btn_redemption_confirm);
        dear.getDialog().findViewById(R.id.btn_redemption_confirm).performClick();
        // The refusal shows inside the confirm dialog itself: its error view becomes visible with
        // the generic error text, and the balance stays at 70.
        View error = dear.getDialog().findViewById(R.id.error_view);
        Servers.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.error_generic), ((TextView) error).getText().toString());
        assertEquals(70, points());
        // The log entry shows the request for reward 503 reached the server, so the refusal came
        // back from the server rather than being made by the screen.
        assertTrue(Servers.loyalty().log.contains("POST /api/rewards/503/respond"));
    }

    @Test
    public void offersTabListsTheMembersOffersClipsOneAndShowsItsDetail() {
        RewardsFragment tab = rewardsTab();
        ((com.google.android.material.tabs.TabLayout) tab.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting the second sub-tab shows the offer list fragment within the same
        // RewardsFragment.
        View offers = tab.getView().findViewById(R.id.offer_list_fragment);
        assertEquals(View.VISIBLE, offers.getVisibility());

        RecyclerView list = offers.findViewById(R.id.rv_offerList_items);
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        View row = row(list, 0);
        assertEquals("$2 off any bowl", ((TextView) row.findViewById(R.id.heading_text_view)).getText().toString());

        // the round button clips the member's pending offer on the server
        row.findViewById(R.id.redeem_button).performClick();
        // The clip is confirmed by the server's record for offer 9001 reaching clipped, not by the
        // row's look.
        Servers.await(() -> "clipped".equals(processing(9001)));

        // "tap for details" opens the offer detail pop-up with the server's offer
        row(list, 0).findViewById(R.id.tap_text_view).performClick();
        // The pop-up is added to the tab's child fragment manager; its heading is awaited because
        // the offer is fetched from the server after the dialog opens.
        Servers.await(() -> tab.getChildFragmentManager().findFragmentByTag("offerDetailFragment") != null);
        DialogFragment detail = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("offerDetailFragment");
        Servers.await(() -> detail.getDialog() != null
                && "$2 off any bowl".equals(String.valueOf(((TextView) detail.getDialog().findViewById(R.id.heading_text_view)).getText())));
    }

    @Test
    public void offerDetailThatCannotBeLoadedShowsItsErrorView() {
        RewardsFragment tab = rewardsTab();
        ((com.google.android.material.tabs.TabLayout) tab.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView list = tab.getView().findViewById(R.id.offer_list_fragment).findViewById(R.id.rv_offerList_items);
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);

        // the offer is withdrawn on the server after the list loaded: its detail answers 404
        com.google.gson.JsonArray offers = Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offers");
        // Entries are removed from the front one at a time until the stored offers array is empty.
        while (offers.size() > 0) {
            offers.remove(0);
        }
        row(list, 0).findViewById(R.id.tap_text_view).performClick();
        // The dialog is matched by its error_view, which exists in its layout even while hidden.
        DialogFragment detail = shown(tab, "offerDetailFragment", R.id.error_view);
        Servers.await(() -> detail.getDialog().findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        // With the error showing, the loading indicator is gone as well.
        assertEquals(View.GONE, detail.getDialog().findViewById(R.id.loading_view).getVisibility());
    }

    /**
     * The Java reward detail. RewardsListFragment.showRewardDetail opens it only for a
     * reward result tagged with its id, which nothing sends; shown here as that method shows it.
     */
    @Test
    public void javaRewardDetailConfirmsTheRedemptionAndShowsItsSuccess() {
        RewardsFragment tab = rewardsTab();
        Bundle arguments = new Bundle();
        arguments.putInt("reward_id", 501);
        // The listener does nothing; the test follows the dialog's own flow to the server instead.
        RewardDetailFragment detail = new RewardDetailFragment((reward, action) -> { }, -1);
        detail.setArguments(arguments);
        // Shown in the tab's child fragment manager so shown() finds it there, with reward_id 501
        // as its only argument.
        detail.show(tab.getChildFragmentManager(), "rewardDetailFragment");

        TextView heading = shown(tab, "rewardDetailFragment", R.id.use_button).getDialog().findViewById(R.id.heading_text_view);
        Servers.await(() -> "Free Chips & Queso".equals(String.valueOf(heading.getText())));
        Views.tap(detail.getDialog().findViewById(R.id.use_button));
        // The detail's confirmation is tagged confirmDialog but confirms with use_button, which is
        // why shown() matches that id here.
        shown(tab, "confirmDialog", R.id.use_button).getDialog().findViewById(R.id.use_button).performClick();
        Servers.await(() -> points() == 70);
        // the confirm dialog stays 3 s, then the success dialog follows
        Servers.await(() -> {
            // Each poll advances the main looper's clock by one second so the delayed success
            // dialog gets posted; with a 3 s delay it appears after about three polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return tab.getChildFragmentManager().findFragmentByTag("redemptionSuccessfulDialog") != null;
        });
        // This success dialog is matched by its order_button.
        assertNotNull(shown(tab, "redemptionSuccessfulDialog", R.id.order_button));
        assertTrue(Servers.loyalty().log.contains("POST /api/rewards/501/respond"));
    }

    /** The device rotates while the success dialog shows: the dialog comes back. */
    @Test
    public void redemptionSuccessDialogComesBackAfterARotation() {
        main(); // the start path's preferences
        // A separate ActivityController is built so the test can call recreate(), which destroys
        // and rebuilds the activity as a configuration change does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.reward_tab);
        Servers.await(() -> find(controller.get().getSupportFragmentManager(), RewardsFragment.class) != null);
        RewardsFragment tab = find(controller.get().getSupportFragmentManager(), RewardsFragment.class);
        Bundle arguments = new Bundle();
        arguments.putInt("reward_id", 501);
        // An empty Callback, since only the dialog's restoration is checked.
        RedemptionSuccessDialog success = new RedemptionSuccessDialog(new RedemptionSuccessDialog.Callback() { });
        success.setArguments(arguments);
        success.show(tab.getChildFragmentManager(), "redemptionSuccessfulDialog");
        shown(tab, "redemptionSuccessfulDialog", R.id.order_button);

        // The old tab belongs to the destroyed activity, so the new RewardsFragment is looked up
        // and the dialog is expected back in its child fragment manager.
        controller.recreate();
        RewardsFragment again = find(controller.get().getSupportFragmentManager(), RewardsFragment.class);
        assertNotNull(shown(again, "redemptionSuccessfulDialog", R.id.order_button));
    }

    /** The device rotates while a reward's confirm dialog shows: it comes back and still redeems. */
    @Test
    public void rewardConfirmDialogComesBackAfterARotationAndStillRedeems() {
        main(); // the start path's preferences
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.reward_tab);
        Servers.await(() -> find(controller.get().getSupportFragmentManager(), RewardsFragment.class) != null
                && find(controller.get().getSupportFragmentManager(), RewardsFragment.class).getView() != null);
        RewardsFragment tab = find(controller.get().getSupportFragmentManager(), RewardsFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.reward_list_fragment).findViewById(R.id.content_view);
        // The list must be bound before row 1 can be tapped to open its confirmation.
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        row(list, 1).findViewById(R.id.tap_text_view).performClick();
        shown(tab, "confirmDialog", R.id.btn_redemption_confirm);

        controller.recreate();
        RewardsFragment again = find(controller.get().getSupportFragmentManager(), RewardsFragment.class);
        DialogFragment confirm = shown(again, "confirmDialog", R.id.btn_redemption_confirm);
        // The rebuilt confirmation still names the reward it was opened for, and confirming it
        // takes the balance from 120 to 70.
        assertEquals("Free Chips & Queso", ((TextView) confirm.getDialog().findViewById(R.id.tv_redemption_item_name)).getText().toString());
        confirm.getDialog().findViewById(R.id.btn_redemption_confirm).performClick();
        Servers.await(() -> points() == 70);
    }
}
