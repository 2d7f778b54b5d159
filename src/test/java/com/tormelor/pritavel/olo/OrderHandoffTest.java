package com.tormelor.pritavel.olo;

import static com.tormelor.pritavel.olo.OrderFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.olo.pritavel.R;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.details.PritaVelAddAddressFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelAddressFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderDetailsFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderPreferenceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.attr.AppPreferences;
import testsupport.Servers;
import testsupport.Views;

/**
 * The delivery handoff: a member whose favourite restaurant is Main Street, which
 * delivers, starts an order from MainActivity's order button, picks delivery and sends the order to
 * the saved default address, edited first on the add form, then the time the order details
 * ask a delivery for before the menu.
 * In a JVM of its own, like the other order flows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHandoffTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = returningMember();
        AppPreferences.setLocationId(app, "1001");
        // a second saved address, after the default one
        JsonArray saved = Servers.ordering().data.getAsJsonObject("deliveryaddresses").getAsJsonArray("olo-token-ana");
        JsonObject maple = saved.get(0).getAsJsonObject().deepCopy();
        maple.addProperty("id", 9502);
        maple.addProperty("streetaddress", "415 Maple Avenue");
        maple.addProperty("isdefault", false);
        saved.add(maple);
    }

    @After
    public void tearDown() {
        OloSdk.clearAuthToken();
    }

    @Test
    public void memberHasTheOrderDeliveredToTheSavedAddress() {
        PritaVelOrderActivity order = openFromMain();
        View details = detailsOf(order, "1001");
        String basketId = basketIds().get(0);
        assertEquals("1001", basket(basketId).get("vendorid").getAsString());

        // Main Street offers every handoff, delivery among them
        tap(details.findViewById(R.id.order_pref_container));
        View handoff = awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView();
        Views.drawn(handoff.findViewById(R.id.curbside_button));
        tap(handoff.findViewById(R.id.delivery_button));

        // the member's saved addresses, the default one chosen
        View addresses = awaitScreen(order, PritaVelAddressFragment.class).getView();
        RecyclerView list = addresses.findViewById(R.id.recycler_view);
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && texts(addresses).contains("77 Elm Street Springfield 62704"));

        // the member edits it: the house number and the phone
        tap(awaitRow(list, R.id.address_label, " 77 Elm Street Springfield 62704").findViewById(R.id.imageView_address_edit));
        View form = awaitScreen(order, PritaVelAddAddressFragment.class).getView();
        assertEquals("77 Elm Street", text(form, R.id.address_edit_text));
        Views.type(form.findViewById(R.id.address_edit_text), "79 Elm Street");
        Views.type(form.findViewById(R.id.phone_edit_text), "2175550188");
        tap(form.findViewById(R.id.next_button));
        // the list again: the edited address in place of the old one, and ticked
        View edited = awaitScreen(order, PritaVelAddressFragment.class).getView();
        View row = awaitRow(edited.findViewById(R.id.recycler_view), R.id.address_label, " 79 Elm Street Springfield 62704");
        assertTrue(((CompoundButton) row.findViewById(R.id.radio_button)).isChecked());
        assertFalse(((CompoundButton) awaitRow(edited.findViewById(R.id.recycler_view), R.id.address_label, " 415 Maple Avenue Springfield 62704").findViewById(R.id.radio_button)).isChecked());
        assertFalse(texts(edited).contains("77 Elm Street"));
        // still the member's default address
        for (JsonElement e : Servers.ordering().data.getAsJsonObject("deliveryaddresses").getAsJsonArray("olo-token-ana")) {
            assertEquals("79 Elm Street".equals(e.getAsJsonObject().get("streetaddress").getAsString()), e.getAsJsonObject().get("isdefault").getAsBoolean());
        }
        tap(edited.findViewById(R.id.next_button));
        // the order details again, the basket now delivered to that address
        View delivered = awaitScreen(order, PritaVelOrderDetailsFragment.class).getView();
        Servers.await(() -> "dispatch".equals(basket(basketId).get("deliverymode").getAsString()));
        JsonObject address = basket(basketId).getAsJsonObject("deliveryaddress");
        assertEquals("79 Elm Street", address.get("streetaddress").getAsString());
        assertEquals("2175550188", address.get("phonenumber").getAsString());
        assertEquals("62704", address.get("zipcode").getAsString());

        // the member deletes the other saved address from its form: the order details again, still delivered
        tap(delivered.findViewById(R.id.order_pref_container));
        tap(awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView().findViewById(R.id.delivery_button));
        tap(awaitRow(awaitScreen(order, PritaVelAddressFragment.class).getView().findViewById(R.id.recycler_view), R.id.address_label,
                " 415 Maple Avenue Springfield 62704").findViewById(R.id.imageView_address_edit));
        tap(awaitScreen(order, PritaVelAddAddressFragment.class).getView().findViewById(R.id.other_option_button));
        delivered = awaitScreen(order, PritaVelOrderDetailsFragment.class).getView();
        assertEquals(1, Servers.ordering().data.getAsJsonObject("deliveryaddresses").getAsJsonArray("olo-token-ana").size());

        // a delivery asks for its time before the menu; the member takes ASAP
        Views.drawn(delivered.findViewById(R.id.order_time_make_selection_container));
        assertFalse(delivered.findViewById(R.id.menu_button).isEnabled());
        asapThenMenu(order, delivered);
        assertEquals("asap", basket(basketId).get("timemode").getAsString());
    }
}
