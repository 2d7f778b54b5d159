package com.tormelor.pritavel.olo;

import static com.tormelor.pritavel.olo.OrderFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.olo.pritavel.R;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderDetailsFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderPreferenceFragment;
import com.tormelor.pritavel.olo.order.menu.PritaVelMenuFragment;
import com.tormelor.pritavel.olo.order.menu.PritaVelParentMenuFragment;
import com.tormelor.pritavel.olo.order.menu.product.option.PritaVelProductOptionsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.attr.AppPreferences;
import testsupport.Servers;
import testsupport.Views;

/**
 * The menu's two banners. The clipped offer's banner reads "Offer Selected:" while the basket
 * is empty, and "Offer Applied:" once a product is in it and the basket's check has passed; the
 * promo banner is the loyalty server's "promo_banner" offer, and a tap on it opens the product its
 * extra_json names. Pickup at Downtown, the member's favourite restaurant. In a JVM of its own,
 * like the other order flows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderMenuBannersTest {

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
    public void menuShowsTheClippedOfferAndThePromoBanner() {
        PritaVelOrderActivity order = openFromMain();
        View details = detailsOf(order, "501");
        String basketId = basketIds().get(0);
        details.findViewById(R.id.menu_button).performClick();
        PritaVelMenuFragment menu = awaitScreen(order, PritaVelMenuFragment.class);

        // the clipped offer, with an empty basket (no reward qualifies for it yet): the offer is only selected
        View offerBanner = menu.getView().findViewById(R.id.view_orderOfferBanner);
        Servers.await(() -> offerBanner.getVisibility() == View.VISIBLE
                && Servers.ordering().log.contains("GET /users/olo-token-ana/qualifyingrewards")
                && texts(offerBanner).contains("Offer Selected:;$2 off any bowl;"));

        // the promo banner: the server's promo_banner offer (its art is asked of the server, which has none)
        PritaVelParentMenuFragment parentMenu = awaitInner(menu, PritaVelParentMenuFragment.class);
        Servers.await(() -> Servers.loyalty().log.contains("GET /api/offers/promo_banner")
                && Servers.ordering().log.contains("GET /restaurants/501/menu"));
        Servers.await(() -> Servers.loyalty().log.contains("GET /images/promo_banner.png"));
        // a tap opens the options of the product its extra_json names: the Bean Burrito
        tap(parentMenu.getView().findViewById(R.id.image_banner));
        PritaVelProductOptionsFragment options = awaitInner(menu, PritaVelProductOptionsFragment.class);
        Servers.await(() -> Servers.ordering().log.contains("GET /products/3001/modifiers"));
        RecyclerView optionRows = options.getView().findViewById(R.id.recycler_view);
        awaitRow(optionRows, R.id.option_label, "Regular");
        assertEquals("Burritos", String.valueOf(order.getSupportActionBar().getTitle()));

        // the burrito goes in the basket; its check passes, and the offer reads as applied
        tap(options.getView().findViewById(R.id.add_button));
        awaitInner(menu, PritaVelParentMenuFragment.class);
        Servers.await(() -> texts(offerBanner).contains("Offer Applied:;$2 off any bowl;"));
        assertEquals(1, basket(basketId).getAsJsonArray("products").size());
        assertTrue(texts(Views.drawn(offerBanner)).contains("Savings will be applied during checkout"));
    }

    @Test
    public void menuSwapsAnotherRewardOnTheBasketForTheQualifyingOne() {
        PritaVelOrderActivity order = openFromMain();
        View details = detailsOf(order, "501");
        String basketId = basketIds().get(0);
        // the member's free taco qualifies for any basket, and the basket holds another reward of hers
        JsonObject taco = Servers.ordering().data.getAsJsonObject("qualifyingrewards").getAsJsonArray("olo-token-ana").get(0).getAsJsonObject();
        taco.remove("items");
        JsonObject other = taco.deepCopy();
        other.addProperty("rewardid", 2);
        other.addProperty("reference", "RWD-OTHER");
        basket(basketId).getAsJsonArray("appliedrewards").add(other);
        // pickup, picked again, brings the basket back with it; then the menu
        tap(details.findViewById(R.id.order_pref_container));
        tap(awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView().findViewById(R.id.pickup_button));
        View again = awaitScreen(order, PritaVelOrderDetailsFragment.class).getView();
        Servers.await(() -> again.findViewById(R.id.menu_button).isEnabled());
        tap(again.findViewById(R.id.menu_button));
        awaitScreen(order, PritaVelMenuFragment.class);

        // the other reward comes off and the taco goes on in its place
        JsonArray applied = basket(basketId).getAsJsonArray("appliedrewards");
        Servers.await(() -> Servers.ordering().log.contains("DELETE /baskets/" + basketId + "/loyaltyrewards/2")
                && applied.size() == 1 && "RWD-FREE-TACO".equals(applied.get(0).getAsJsonObject().get("reference").getAsString()));
    }

    @Test
    public void menuChecksTheBasketAgainAfterTakingOffARewardThatNoLongerQualifies() {
        PritaVelOrderActivity order = openFromMain();
        View first = detailsOf(order, "501");
        String basketId = basketIds().get(0);
        tap(first.findViewById(R.id.menu_button));
        PritaVelMenuFragment menu = awaitScreen(order, PritaVelMenuFragment.class);
        // a burrito goes in; its check passes, and the offer reads as applied
        tap(beanBurritoWithExtraGuacamole(menu).findViewById(R.id.add_button));
        Servers.await(() -> texts(menu.getView().findViewById(R.id.view_orderOfferBanner)).contains("Offer Applied:"));
        // the basket is emptied but still holds her free taco, which qualifies only for a basket with a taco
        JsonObject taco = Servers.ordering().data.getAsJsonObject("qualifyingrewards").getAsJsonArray("olo-token-ana").get(0).getAsJsonObject();
        basket(basketId).add("products", new JsonArray());
        basket(basketId).getAsJsonArray("appliedrewards").add(taco.deepCopy());
        // back to the order details; pickup, picked again, brings the basket back with it; then the menu
        order.getOnBackPressedDispatcher().onBackPressed();
        order.getOnBackPressedDispatcher().onBackPressed();
        View details = awaitScreen(order, PritaVelOrderDetailsFragment.class).getView();
        tap(details.findViewById(R.id.order_pref_container));
        tap(awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView().findViewById(R.id.pickup_button));
        View again = awaitScreen(order, PritaVelOrderDetailsFragment.class).getView();
        Servers.await(() -> again.findViewById(R.id.menu_button).isEnabled());
        tap(again.findViewById(R.id.menu_button));
        View banner = awaitScreen(order, PritaVelMenuFragment.class).getView().findViewById(R.id.view_orderOfferBanner);

        // the taco comes off; the empty basket's check is refused, so the offer is only selected again
        Servers.await(() -> Servers.ordering().log.contains("DELETE /baskets/" + basketId + "/loyaltyrewards/1")
                && texts(banner).contains("Offer Selected:;$2 off any bowl;"));
    }
}
