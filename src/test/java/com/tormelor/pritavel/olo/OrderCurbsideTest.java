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
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.olo.pritavel.R;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.details.PritaVelCurbSideDetailFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderDetailsFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderPreferenceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.attr.AppPreferences;
import testsupport.Servers;

/**
 * P9-4's curbside handoff: a member whose favourite restaurant is Main Street, which asks curbside
 * orders for the car's type and colour, starts an order from MainActivity's order button, picks
 * curbside and describes the car. In a JVM of its own, like the other order flows.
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

        details.findViewById(R.id.order_pref_container).performClick();
        View handoff = awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView();
        handoff.findViewById(R.id.curbside_button).performClick();

        // the car screen: Save stays off until the car type (the list's blank first entry is none), its colour and the eat-in answer are given
        View car = awaitScreen(order, PritaVelCurbSideDetailFragment.class).getView();
        View save = car.findViewById(R.id.save_button);
        assertFalse(save.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) car.findViewById(R.id.car_color_edit_text)).setText("Red");
        ((RadioButton) car.findViewById(R.id.negative_radio_button)).setChecked(true);
        assertFalse(save.isEnabled());
        ((Spinner) car.findViewById(R.id.car_type_spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.isEnabled());
        save.performClick();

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
        assertEquals(View.GONE, details2.findViewById(R.id.order_pref_make_selection_container).getVisibility());
        assertTrue(details2.findViewById(R.id.menu_button).isEnabled());
    }
}
