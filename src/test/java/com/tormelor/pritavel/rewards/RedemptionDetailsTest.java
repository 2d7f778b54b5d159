/*
 * Redeems reward 501 through RewardsOffersViewModel to get a real redemption id, then opens that
 * redemption as the activity feed does, by the qualified REWARD_REDEMPTION_DETAILS action, and
 * cancels it. The manifest mapping is checked through resolveActivity before Robolectric builds
 * the screen from the same intent. Points are read from the stub server: 120 before, 70 after the
 * 50-point redemption, and 120 again once the cancel is confirmed.
 */
package com.tormelor.pritavel.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.points;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.olo.pritavel.R;
import com.solvarix.rewards.ui.redemptions.detail.RedemptionDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.offers.rewards.RewardsOffersViewModel;
import app.referral.AppKeys;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * A redemption opened by the activity feed's REWARD_REDEMPTION_DETAILS action shows the
 * reward and cancels it, which gives the member's points back on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RedemptionDetailsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
    }

    @Test
    public void showsTheRedemptionAndCancelsItForThePointsBack() {
        RewardsOffersViewModel rewards = new RewardsOffersViewModel();
        rewards.redeemReward(501);
        Servers.await(() -> rewards.getRedeemResponse().getValue() != null);
        // The redeem response supplies the id that the details screen needs, passed as a string in
        // primary_id.
        int redemptionId = rewards.getRedeemResponse().getValue().getData().getRewardResponse().getId();
        assertEquals(70, points());

        Intent intent = new Intent(AppKeys.qualifiedKey(app, "REWARD_REDEMPTION_DETAILS"))
                .putExtra("primary_id", String.valueOf(redemptionId));
        // Resolving the action with the package manager proves the manifest maps it to
        // RedemptionDetailsActivity; an unresolved action leaves target null and fails here.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(RedemptionDetailsActivity.class.getName(), target.activityInfo.name);

        RedemptionDetailsActivity<?, ?> screen = Robolectric.buildActivity(RedemptionDetailsActivity.class, intent).setup().get();
        TextView heading = screen.findViewById(R.id.heading_view);
        Servers.await(() -> "Free Chips & Queso".equals(String.valueOf(heading.getText())));
        assertEquals("points", ((TextView) screen.findViewById(R.id.metric_view)).getText().toString().trim());
        Button action = screen.findViewById(R.id.action_button);
        // For a redemption that can still be cancelled, the action button carries the cancel
        // label.
        assertEquals(app.getString(R.string.cancel_label), action.getText().toString());

        // The click asks for confirmation in an AlertDialog; the cancel is sent only when its
        // positive button is pressed.
        action.performClick();
        Servers.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Servers.await(() -> points() == 120);
        // Once cancelled, the button reads CANCELLED and is disabled.
        Servers.await(() -> "CANCELLED".equals(action.getText().toString()));
        assertFalse(action.isEnabled());
    }
}
