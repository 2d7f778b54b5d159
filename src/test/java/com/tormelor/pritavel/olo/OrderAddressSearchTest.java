package com.tormelor.pritavel.olo;

import static com.tormelor.pritavel.olo.OrderFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.olo.pritavel.R;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.details.PritaVelAddAddressFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelAddressFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderDetailsFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderPreferenceFragment;
import com.tormelor.pritavel.olo.order.menu.PritaVelMenuFragment;
import com.tormelor.pritavel.olo.order.menu.PritaVelParentMenuFragment;
import com.tormelor.pritavel.olo.order.menu.product.PritaVelProductSearchFragment;
import com.tormelor.pritavel.olo.order.menu.product.option.PritaVelProductOptionsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.attr.AppPreferences;
import testsupport.Servers;
import testsupport.Views;

/**
 * A new delivery address typed on the add form (from the address list's add item), the
 * menu's banners (the clipped offer's, and the default promo banner), the menu's product
 * search opening the found product's options. The
 * member's favourite restaurant is Main Street, which delivers. In a JVM of its own, like the other
 * order flows.
 */
@RunWith(RobolectricTestRunner.class)
// real bitmaps, so that the banner art's colour can be read
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderAddressSearchTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = returningMember();
        AppPreferences.setLocationId(app, "1001");
        clipBowlOffer();
        // the loyalty server has no promo banner offer this time (OrderMenuBannersTest shows the seeded one)
        com.google.gson.JsonArray offers = Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offers");
        offers.remove(stubs.server.StubServer.byId(offers, "715"));
    }

    @After
    public void tearDown() {
        OloSdk.clearAuthToken();
    }

    @Test
    public void memberAddsADeliveryAddressThenSearchesTheMenu() {
        PritaVelOrderActivity order = openFromMain();
        View details = detailsOf(order, "1001");
        String basketId = basketIds().get(0);
        tap(details.findViewById(R.id.order_pref_container));
        tap(awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView().findViewById(R.id.delivery_button));

        // the address list's add item, once the saved addresses are in
        View addresses = awaitScreen(order, PritaVelAddressFragment.class).getView();
        Servers.await(() -> texts(addresses).contains("77 Elm Street Springfield 62704")
                && shadowOf(order).getOptionsMenu() != null && shadowOf(order).getOptionsMenu().findItem(R.id.add) != null);
        assertTrue(shadowOf(order).getOptionsMenu().performIdentifierAction(R.id.add, 0));
        View form = awaitScreen(order, PritaVelAddAddressFragment.class).getView();

        // an empty form: every required field says so
        tap(form.findViewById(R.id.next_button));
        String required = app.getString(R.string.deliver_detail_add_address_field_error);
        for (int layout : new int[]{R.id.address_text_input_layout, R.id.city_text_input_layout,
                R.id.zip_text_input_layout, R.id.phone_text_input_layout}) {
            assertEquals(required, String.valueOf(((TextInputLayout) form.findViewById(layout)).getError()));
        }
        Views.type(form.findViewById(R.id.address_edit_text), "12 Oak Avenue");
        Views.type(form.findViewById(R.id.city_edit_text), "Springfield");
        Views.type(form.findViewById(R.id.zip_edit_text), "62702");
        Views.type(form.findViewById(R.id.phone_edit_text), "2175550123");
        Views.drawn(form.findViewById(R.id.special_instructions));
        tap(form.findViewById(R.id.next_button));
        // the order details again, the basket delivered to the new address
        awaitScreen(order, PritaVelOrderDetailsFragment.class);
        Servers.await(() -> basket(basketId).has("deliveryaddress")
                && "12 Oak Avenue".equals(basket(basketId).getAsJsonObject("deliveryaddress").get("streetaddress").getAsString()));
        JsonObject address = basket(basketId).getAsJsonObject("deliveryaddress");
        assertEquals("dispatch", basket(basketId).get("deliverymode").getAsString());
        assertEquals("Springfield", address.get("city").getAsString());
        assertEquals("62702", address.get("zipcode").getAsString());
        assertEquals("2175550123", address.get("phonenumber").getAsString());

        // time ASAP, then the menu
        PritaVelMenuFragment menu = asapThenMenu(order, awaitScreen(order, PritaVelOrderDetailsFragment.class).getView());

        // the clipped offer's banner on the menu
        View offerBanner = menu.getView().findViewById(R.id.view_orderOfferBanner);
        Servers.await(() -> offerBanner.getVisibility() == View.VISIBLE
                && texts(offerBanner).contains("$2 off any bowl;"));
        // the loyalty server has no promo banner offer, so the menu shows its default banner art
        PritaVelParentMenuFragment parentMenu = awaitInner(menu, PritaVelParentMenuFragment.class);
        Servers.await(() -> Servers.loyalty().log.stream().anyMatch(l -> l.contains("api/offers/promo_banner")));
        ImageView banner = parentMenu.getView().findViewById(R.id.image_banner);
        Servers.await(() -> banner.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        android.graphics.Bitmap art = ((android.graphics.drawable.BitmapDrawable) banner.getDrawable()).getBitmap();
        // tmp_order_menu_image_banner's colour (the placeholder's is another)
        assertEquals(0xFFF4511E, art.getPixel(art.getWidth() / 2, art.getHeight() / 2));

        // the menu's search item; "soda" finds the Fountain Soda, which opens its options
        Servers.await(() -> shadowOf(order).getOptionsMenu().findItem(R.id.search) != null);
        assertTrue(shadowOf(order).getOptionsMenu().performIdentifierAction(R.id.search, 0));
        PritaVelProductSearchFragment search = awaitInner(menu, PritaVelProductSearchFragment.class);
        // the bag hides while searching
        assertEquals(View.GONE, menu.getView().findViewById(R.id.location_basket_container).getVisibility());
        ((SearchView) Views.drawn(search.getView().findViewById(R.id.search_view))).setQuery("soda", false);
        RecyclerView found = search.getView().findViewById(R.id.recycler_view);
        awaitRow(found, R.id.product_name, "Fountain Soda");
        assertEquals(1, found.getAdapter().getItemCount());
        tap(row(found, 0));
        PritaVelProductOptionsFragment options = awaitInner(menu, PritaVelProductOptionsFragment.class);
        Servers.await(() -> Servers.ordering().log.contains("GET /products/3002/modifiers"));
        RecyclerView optionRows = options.getView().findViewById(R.id.recycler_view);
        awaitRow(optionRows, R.id.option_label, "Small");
        assertEquals(app.getString(R.string.product_option_subtotal_text, "1.99"), text(Views.drawn(options.getView().findViewById(R.id.button_container)), R.id.subtotal_label_text));
    }
}
