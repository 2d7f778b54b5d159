package com.tormelor.pritavel.olo;

import static com.tormelor.pritavel.olo.OrderFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.olo.pritavel.R;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.details.PritaVelCurbSideDetailFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderDetailsFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderPreferenceFragment;
import com.tormelor.pritavel.olo.order.menu.PritaVelMenuFragment;
import com.tormelor.pritavel.olo.order.menu.product.option.PritaVelProductOptionsFragment;
import com.tormelor.pritavel.olo.order.review.PritaVelReviewOrderFragment;
import com.tormelor.pritavel.olo.order.upsell.PritaVelUpSellFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.attr.AppPreferences;
import testsupport.Servers;
import testsupport.Views;

/**
 * The curbside handoff: a member whose favourite restaurant is Main Street, which asks curbside
 * orders for the car's type and colour, starts an order from MainActivity's order button, picks
 * curbside and describes the car; at Riverside, which asks nothing, curbside goes straight on to
 * the menu and the review. In a JVM of its own, like the other order flows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCurbsideTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = returningMember();
        AppPreferences.setLocationId(app, "1001");
    }

    @After
    public void tearDown() {
        OloSdk.clearAuthToken();
    }

    @Test
    public void memberPicksCurbsideAndDescribesTheCar() {
        PritaVelOrderActivity order = openFromMain();
        View details = detailsOf(order, "1001");
        String basketId = basketIds().get(0);

        tap(details.findViewById(R.id.order_pref_container));
        View handoff = awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView();
        tap(handoff.findViewById(R.id.curbside_button));

        // the car screen: Save stays off until the car type (the list's blank first entry is none), its colour and the eat-in answer are given
        View car = awaitScreen(order, PritaVelCurbSideDetailFragment.class).getView();
        View save = car.findViewById(R.id.save_button);
        assertFalse(save.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        Views.type(car.findViewById(R.id.car_color_edit_text), "Red");
        tap(car.findViewById(R.id.negative_radio_button));
        assertFalse(save.isEnabled());
        ((Spinner) Views.drawn(car.findViewById(R.id.car_type_spinner))).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.isEnabled());
        tap(save);

        // the basket goes curbside with the car's fields; the order details show the car
        View details2 = awaitScreen(order, PritaVelOrderDetailsFragment.class).getView();
        Servers.await(() -> "curbside".equals(basket(basketId).get("deliverymode").getAsString())
                && basket(basketId).getAsJsonArray("customfields").size() == 2);
        Map<String, String> fields = new HashMap<>();
        for (JsonElement f : (JsonArray) basket(basketId).get("customfields")) {
            fields.put(f.getAsJsonObject().get("label").getAsString(), f.getAsJsonObject().get("value").getAsString());
        }
        assertEquals("SUV", fields.get("Car type"));
        assertEquals("Red", fields.get("Car color"));
        String shown = app.getString(R.string.order_pref_default_curbside_button_text) + "\nRed SUV";
        Servers.await(() -> shown.equals(text(details2, R.id.selected_order_pref)));
        Views.drawn(details2.findViewById(R.id.selected_order_pref));
        assertEquals(View.GONE, details2.findViewById(R.id.order_pref_make_selection_container).getVisibility());
        assertTrue(details2.findViewById(R.id.menu_button).isEnabled());

        // a burrito, then the review: the basket's line and totals, and Pay, as the car's fields are given
        View review = burritoThenReview(order, details2, basketId);
        RecyclerView lines = review.findViewById(R.id.recycler_view);
        assertTrue(texts(row(lines, 1)).contains("Bean Burrito;"));
        assertTrue(texts(row(lines, lines.getAdapter().getItemCount() - 1)).endsWith("$4.86;"));
        assertTrue(Views.drawn(review.findViewById(R.id.pay_button)).isEnabled());
    }

    @Test
    public void carGivenElsewhereIsShownAgainAndCompleted() {
        PritaVelOrderActivity order = openFromMain();
        View details = detailsOf(order, "1001");
        String basketId = basketIds().get(0);
        // the basket already holds a car colour, and a car type the app's list does not have
        JsonArray saved = basket(basketId).getAsJsonArray("customfields");
        saved.add(carField(5001, "Car type", "Minivan"));
        saved.add(carField(5002, "Car color", "Red"));
        // pickup, picked again, brings the basket back with them; then curbside
        tap(details.findViewById(R.id.order_pref_container));
        tap(awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView().findViewById(R.id.pickup_button));
        tap(awaitScreen(order, PritaVelOrderDetailsFragment.class).getView().findViewById(R.id.order_pref_container));
        tap(awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView().findViewById(R.id.curbside_button));

        // the colour is kept and the type is none; a type and the eat-in answer are enough for Save
        View car = awaitScreen(order, PritaVelCurbSideDetailFragment.class).getView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Red", ((EditText) car.findViewById(R.id.car_color_edit_text)).getText().toString());
        assertEquals(0, ((Spinner) car.findViewById(R.id.car_type_spinner)).getSelectedItemPosition());
        ((Spinner) Views.drawn(car.findViewById(R.id.car_type_spinner))).setSelection(1);
        tap(car.findViewById(R.id.negative_radio_button));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(car.findViewById(R.id.save_button).isEnabled());
    }

    @Test
    public void carAskedOfEveryOrderStillGoesOnFromTheCarScreen() {
        // Main Street asks its car fields of every order, not of curbside orders alone
        for (JsonElement e : Servers.ordering().data.getAsJsonArray("restaurants")) {
            if ("1001".equals(e.getAsJsonObject().get("id").getAsString())) {
                for (JsonElement f : e.getAsJsonObject().getAsJsonArray("customfields")) {
                    f.getAsJsonObject().addProperty("qualificationcriteria", "AllOrders");
                }
            }
        }
        PritaVelOrderActivity order = openFromMain();
        View details = detailsOf(order, "1001");
        String basketId = basketIds().get(0);
        tap(details.findViewById(R.id.order_pref_container));
        tap(awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView().findViewById(R.id.curbside_button));
        View car = awaitScreen(order, PritaVelCurbSideDetailFragment.class).getView();
        shadowOf(Looper.getMainLooper()).idle();
        Views.type(car.findViewById(R.id.car_color_edit_text), "Red");
        tap(car.findViewById(R.id.negative_radio_button));
        ((Spinner) Views.drawn(car.findViewById(R.id.car_type_spinner))).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(car.findViewById(R.id.save_button));

        // no curbside-only field to send: the basket goes curbside and the order details show again
        awaitScreen(order, PritaVelOrderDetailsFragment.class);
        assertEquals("curbside", basket(basketId).get("deliverymode").getAsString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static JsonObject carField(long id, String label, String value) {
        JsonObject field = new JsonObject();
        field.addProperty("id", id);
        field.addProperty("label", label);
        field.addProperty("value", value);
        return field;
    }

    @Test
    public void curbsideAtARestaurantWithoutCarFieldsGoesStraightOn() {
        // Riverside asks curbside orders for nothing
        AppPreferences.setLocationId(app, "502");
        PritaVelOrderActivity order = openFromMain();
        View details = detailsOf(order, "502");
        String basketId = basketIds().get(0);
        tap(details.findViewById(R.id.order_pref_container));
        tap(awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView().findViewById(R.id.curbside_button));

        // no car screen: the order details show curbside, and the menu is open
        View curbside = awaitScreen(order, PritaVelOrderDetailsFragment.class).getView();
        Servers.await(() -> "curbside".equals(basket(basketId).get("deliverymode").getAsString())
                && curbside.findViewById(R.id.menu_button).isEnabled());
        assertEquals(app.getString(R.string.order_pref_default_curbside_button_text), text(curbside, R.id.selected_order_pref));
        assertEquals(View.GONE, curbside.findViewById(R.id.order_pref_make_selection_container).getVisibility());

        // a burrito, then the review: its heading says curbside and the order can be paid
        View review = burritoThenReview(order, curbside, basketId);
        RecyclerView lines = review.findViewById(R.id.recycler_view);
        assertEquals(app.getString(R.string.order_pref_default_curbside_button_text), text(row(lines, 0), R.id.selected_order_pref));
        assertTrue(review.findViewById(R.id.pay_button).isEnabled());
    }

    /** From the order details: the menu, a Bean Burrito, checkout, then the review once its lines are in. */
    static View burritoThenReview(PritaVelOrderActivity order, View details, String basketId) {
        tap(details.findViewById(R.id.menu_button));
        PritaVelMenuFragment menu = awaitScreen(order, PritaVelMenuFragment.class);
        tap(awaitRow(burritos(menu), R.id.product_name, "Bean Burrito"));
        PritaVelProductOptionsFragment options = awaitInner(menu, PritaVelProductOptionsFragment.class);
        awaitRow(options.getView().findViewById(R.id.recycler_view), R.id.option_label, "Regular");
        tap(options.getView().findViewById(R.id.add_button));
        Servers.await(() -> basket(basketId).getAsJsonArray("products").size() == 1 && "1".equals(text(menu.getView(), R.id.badge_count)));
        tap(menu.getView().findViewById(R.id.checkout_container));
        Servers.await(() -> screen(order) instanceof PritaVelUpSellFragment || screen(order) instanceof PritaVelReviewOrderFragment);
        if (screen(order) instanceof PritaVelUpSellFragment) {
            tap(awaitScreen(order, PritaVelUpSellFragment.class).getView().findViewById(R.id.continue_button));
        }
        View review = awaitScreen(order, PritaVelReviewOrderFragment.class).getView();
        RecyclerView lines = review.findViewById(R.id.recycler_view);
        // its lines once the review has done with the basket and rewards (its progress dialog closed)
        Servers.await(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 2 && !ShadowDialog.getLatestDialog().isShowing());
        return review;
    }
}
