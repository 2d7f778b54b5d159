package com.tormelor.pritavel.olo;

import static com.tormelor.pritavel.olo.OrderFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.olo.pritavel.R;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.menu.PritaVelMenuFragment;
import com.tormelor.pritavel.olo.order.menu.product.PritaVelChildMenuFragment;
import com.tormelor.pritavel.olo.order.menu.product.option.PritaVelUpdateProductOptionFragment;
import com.tormelor.pritavel.olo.order.review.PritaVelReviewOrderFragment;
import com.tormelor.pritavel.olo.order.upsell.PritaVelUpSellFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import app.attr.AppPreferences;
import testsupport.Servers;

/**
 * The clipped offer on the review. Its heading row shows the member's clipped "$2 off any
 * bowl" as applied; when the basket's check is refused at pay (the restaurant stopped taking
 * orders), the review offers to remove the offer, which unclips it on the loyalty server, and the
 * heading then shows no offer. Then a line of the review is edited to two. Pickup at
 * Downtown, the member's favourite restaurant. In a JVM of its own, like the other order flows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderReviewOfferTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = returningMember();
        AppPreferences.setLocationId(app, "501");
        clipBowlOffer();
    }

    @After
    public void tearDown() {
        OloSdk.clearAuthToken();
    }

    @Test
    public void reviewShowsTheClippedOfferAndRemovesIt() {
        PritaVelOrderActivity order = openFromMain();
        View details = detailsOf(order, "501");
        String basketId = basketIds().get(0);
        details.findViewById(R.id.menu_button).performClick();
        PritaVelMenuFragment menu = awaitScreen(order, PritaVelMenuFragment.class);

        // a Bean Burrito from the menu's first category, in its preset Regular size, with guacamole taken Extra on its own screen
        tap(beanBurritoWithExtraGuacamole(menu).findViewById(R.id.add_button));
        awaitInner(menu, PritaVelChildMenuFragment.class);
        Servers.await(() -> basket(basketId).getAsJsonArray("products").size() == 1);

        // checkout, past the upsell's suggestions to the review
        tap(menu.getView().findViewById(R.id.checkout_container));
        Servers.await(() -> screen(order) instanceof PritaVelUpSellFragment || screen(order) instanceof PritaVelReviewOrderFragment);
        if (screen(order) instanceof PritaVelUpSellFragment) {
            tap(awaitScreen(order, PritaVelUpSellFragment.class).getView().findViewById(R.id.continue_button));
        }
        PritaVelReviewOrderFragment review = awaitScreen(order, PritaVelReviewOrderFragment.class);
        RecyclerView lines = review.getView().findViewById(R.id.recycler_view);
        // the menu's view is gone, and its receiver of the bag's show/hide broadcasts with it
        assertEquals(0, receiversOf("action_menu_search"));

        // the heading row: the clipped offer, applied (the basket's last check passed)
        Servers.await(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 2
                && texts(row(lines, 0)).contains("Offer Applied:;$2 off any bowl;Savings will be applied during checkout;"));
        View banner = row(lines, 0).findViewById(R.id.view_rewards_container);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // the restaurant stops taking orders: at pay the basket's check is refused, and the review
        // offers to take the offer off the order
        for (JsonElement e : Servers.ordering().data.getAsJsonArray("restaurants")) {
            if ("501".equals(e.getAsJsonObject().get("id").getAsString())) {
                e.getAsJsonObject().addProperty("iscurrentlyopen", false);
            }
        }
        tap(review.getView().findViewById(R.id.pay_button));
        Servers.await(() -> "The basket does not contain the required item for the offer.".equals(latestDialogText()));
        assertTrue(Servers.ordering().log.contains("POST /baskets/" + basketId + "/validate"));
        assertTrue(texts(row(lines, 0)).contains("Offer Selected:;$2 off any bowl;"));
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove offer", refusal.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the loyalty server: the member's response is unclipped (pending again); the heading shows no offer
        JsonObject response = Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offer_responses").get(0).getAsJsonObject();
        Servers.await(() -> Servers.loyalty().log.contains("DELETE /api/offers/responses/9001/clip")
                && "pending".equals(response.get("processing_status").getAsString())
                && row(lines, 0).findViewById(R.id.view_rewards_container).getVisibility() == View.GONE);
        assertTrue(texts(row(lines, 1)).contains("Bean Burrito;"));
        assertTrue(review.isResumed());

        // the burrito's line opens its edit screen; Back leaves it, a second tap makes it two
        String lineId = basket(basketId).getAsJsonArray("products").get(0).getAsJsonObject().get("id").getAsString();
        tap(row(lines, 1));
        awaitScreen(order, PritaVelUpdateProductOptionFragment.class);
        order.getOnBackPressedDispatcher().onBackPressed();
        RecyclerView again = awaitScreen(order, PritaVelReviewOrderFragment.class).getView().findViewById(R.id.recycler_view);
        tap(awaitRow(again, R.id.basket_product_name, "Bean Burrito"));
        View edit = awaitScreen(order, PritaVelUpdateProductOptionFragment.class).getView();
        tap(awaitRow(edit.findViewById(R.id.recycler_view), R.id.quantity_text, "1").findViewById(R.id.add_quantity_button));
        tap(edit.findViewById(R.id.add_button));
        // the line keeps its id on the server; the success dialog's OK goes back to the review
        Servers.await(() -> basket(basketId).getAsJsonArray("products").get(0).getAsJsonObject().get("quantity").getAsInt() == 2
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(lineId, basket(basketId).getAsJsonArray("products").get(0).getAsJsonObject().get("id").getAsString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView edited = awaitScreen(order, PritaVelReviewOrderFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue(texts(awaitRow(edited, R.id.basket_product_quantity, app.getString(R.string.review_order_basket_product_quantity, 2))).contains("Extra ($0.75)"));
    }

    /** How many receivers the app's LocalBroadcastManager holds for the action. */
    private int receiversOf(String action) {
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mActions");
        List<?> records = actions.get(action);
        return records == null ? 0 : records.size();
    }
}
