/*
 * Drives one delivery order from the main screen to a placed, split-paid order, then checks what
 * the stub ordering server stored: the order, its payments, the gift card balance and the new
 * favourite. The test walks the details, address, menu, options, upsell, review and payment
 * screens in the order the app requires, and waits for each with awaitScreen before touching its
 * views. Server state is read as JSON through basket and Servers.ordering(), and the screen and
 * row helpers come from OrderFlowTest. setUp must run before the activity opens, and tearDown
 * clears the SDK token afterwards.
 */
package com.tormelor.pritavel.olo;

import static com.tormelor.pritavel.olo.OrderFlowTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.olo.pritavel.R;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.details.PritaVelAddressFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderDetailsFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderPreferenceFragment;
import com.tormelor.pritavel.olo.order.menu.PritaVelMenuFragment;
import com.tormelor.pritavel.olo.order.menu.product.PritaVelChildMenuFragment;
import com.tormelor.pritavel.olo.order.menu.product.option.PritaVelProductOptionsFragment;
import com.tormelor.pritavel.olo.order.menu.recent.PritaVelMenuRecentOrderDetailFragment;
import com.tormelor.pritavel.olo.order.payment.PritaVelAddGiftCardFragment;
import com.tormelor.pritavel.olo.order.payment.PritaVelPaymentFragment;
import com.tormelor.pritavel.olo.order.review.PritaVelReviewOrderFragment;
import com.tormelor.pritavel.olo.order.upsell.PritaVelUpSellFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.attr.AppPreferences;
import testsupport.Servers;
import testsupport.Views;

/**
 * The payment options: a member (phone saved on the profile, favourite restaurant Main Street) has an
 * order delivered, sees the suggested tip, tips 20 % on the saved card, splits the rest between
 * that card and a gift card, saves the order as a favourite and pays. The code's empty-name check and
 * the server's refusal of a gift card share beyond its balance come first.
 * In a JVM of its own, like the other order flows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentOptionsTest {

    /**
     * Set in setUp from returningMember and used to resolve string resources for expected texts.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = returningMember();
        // Adds the phone to the stub loyalty server's stored member record, before any screen
        // opens and reads the profile.
        Servers.loyalty().memberByEmail("ana@example.com").addProperty("mobile_phone", "2175550123");
        // The location must be stored before openFromMain, so that detailsOf can open restaurant
        // 1001.
        AppPreferences.setLocationId(app, "1001");
    }

    @After
    public void tearDown() {
        // Clears the auth token that returningMember set up, so the SDK is not left signed in.
        OloSdk.clearAuthToken();
    }

    /** The laid-out row that holds a view of that id. */
    private static View rowWith(RecyclerView list, int id) {
        // Walks the adapter positions from 0 and returns the first row whose view holds the id; it
        // throws an AssertionError instead of returning null, so a missing row fails with the
        // resource id in the message.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (row(list, i).findViewById(id) != null) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row holds " + id);
    }

    @Test
    public void memberTipsSplitsWithAGiftCardAndSavesTheFavourite() {
        PritaVelOrderActivity order = openFromMain();
        View details = detailsOf(order, "1001");
        // The first basket id the stub recorded; every later check on the server reads this
        // basket's JSON.
        String basketId = basketIds().get(0);

        // delivery to the saved address, ASAP, then the menu
        details.findViewById(R.id.order_pref_container).performClick();
        awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView().findViewById(R.id.delivery_button).performClick();
        View addresses = awaitScreen(order, PritaVelAddressFragment.class).getView();
        RecyclerView list = addresses.findViewById(R.id.recycler_view);
        // The address list loads asynchronously, so Next is only pressed once the adapter exists
        // and the saved address text is shown.
        Servers.await(() -> list.getAdapter() != null && texts(addresses).contains("77 Elm Street Springfield 62704"));
        addresses.findViewById(R.id.next_button).performClick();
        View delivered = awaitScreen(order, PritaVelOrderDetailsFragment.class).getView();
        // Waiting for "dispatch" on the server makes sure the delivery choice was saved before the
        // time and menu steps run.
        Servers.await(() -> "dispatch".equals(basket(basketId).get("deliverymode").getAsString()));
        PritaVelMenuFragment menu = asapThenMenu(order, delivered);

        // two large bean burritos (delivery needs a $10 subtotal): (4.50 + 1.00) x 2
        RecyclerView products = burritos(menu);
        Servers.await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
        row(products, 0).performClick();
        PritaVelProductOptionsFragment options = awaitInner(menu, PritaVelProductOptionsFragment.class);
        RecyclerView optionRows = options.getView().findViewById(R.id.recycler_view);
        // More than four rows must be present before the "Large" row can be looked up by its
        // label.
        Servers.await(() -> optionRows.getAdapter() != null && optionRows.getAdapter().getItemCount() > 4);
        // The quantity button raises the count to 2 and "Large" adds 1.00, so the subtotal is
        // (4.50 + 1.00) x 2 = 11.00, as checked below.
        tap(row(optionRows, 0).findViewById(R.id.add_quantity_button));
        tap(rowWithText(optionRows, R.id.option_label, "Large"));
        options.getView().findViewById(R.id.add_button).performClick();
        awaitInner(menu, PritaVelChildMenuFragment.class);
        // There is one product line, not two, because both burritos share a single line with
        // quantity 2.
        Servers.await(() -> basket(basketId).getAsJsonArray("products").size() == 1);
        assertEquals(11.00, basket(basketId).get("subtotal").getAsDouble(), 0.001);
        menu.getView().findViewById(R.id.checkout_container).performClick();
        awaitScreen(order, PritaVelUpSellFragment.class).getView().findViewById(R.id.continue_button).performClick();
        PritaVelReviewOrderFragment review = awaitScreen(order, PritaVelReviewOrderFragment.class);
        // The total is read before the payment screen opens, because opening it applies the tip
        // and changes the total. Both the 15 % and the 20 % tips are computed from this figure.
        double beforeTip = basket(basketId).get("total").getAsDouble();
        review.getView().findViewById(R.id.pay_button).performClick();

        // the tip row (delivery, Main Street takes tips): 15 % of the total, applied on opening
        PritaVelPaymentFragment payment = awaitScreen(order, PritaVelPaymentFragment.class);
        RecyclerView methods = payment.getView().findViewById(R.id.recycler_view);
        awaitRow(methods, R.id.payment_title, "Visa x1111");
        // The tip is rounded to cents: a total of 11.88 gives 178.2, Math.round makes it 178, and
        // 178 / 100.0 gives 1.78.
        double suggested = Math.round(beforeTip * 15) / 100.0;
        Servers.await(() -> basket(basketId).has("tip") && Math.abs(basket(basketId).get("tip").getAsDouble() - suggested) < 0.001);
        View tip = rowWith(methods, R.id.tip_radio_group);
        assertEquals(R.id.radio_button_15_percent, ((RadioGroup) tip.findViewById(R.id.tip_radio_group)).getCheckedRadioButtonId());
        // The field shows the same amount to two places, for example "1.78".
        assertEquals(String.format("%.2f", suggested), ((EditText) Views.drawn(tip.findViewById(R.id.tip_amount_edit_text))).getText().toString());

        // a gift card with $2.00 on it
        tap(awaitRow(methods, R.id.add_card_button, app.getString(R.string.payment_add_gift_card_button_text)).findViewById(R.id.add_card_button));
        View gift = awaitScreen(order, PritaVelAddGiftCardFragment.class).getView();
        Views.type(gift.findViewById(R.id.gift_card_number_edit_text), "6006490000000011");
        Views.type(gift.findViewById(R.id.gift_card_pin_edit_text), "0000");
        tap(gift.findViewById(R.id.add_card_button));
        // The payment screen and its list are looked up again after returning from the gift card
        // screen, and the later steps use pay, not methods.
        payment = awaitScreen(order, PritaVelPaymentFragment.class);
        RecyclerView pay = payment.getView().findViewById(R.id.recycler_view);
        // The gift card row's title is built from the resource with the card's last four digits.
        String giftTitle = app.getString(R.string.payment_method_gift_card_description, "0011");
        awaitRow(pay, R.id.payment_title, giftTitle);

        // split: the even shares go on both cards; the tip goes on the saved card (the tip row's first method), 20 %
        tap(rowWith(pay, R.id.split_payment_switch).findViewById(R.id.split_payment_switch));
        View tipRow = rowWith(pay, R.id.tip_radio_group);
        RadioGroup tipMethods = tipRow.findViewById(R.id.tip_method_radio_group);
        // Once split is on, the tip row offers one method per card, and the saved card is first
        // and checked.
        assertEquals(2, tipMethods.getChildCount());
        assertTrue(((CompoundButton) tipMethods.getChildAt(0)).isChecked());
        assertEquals("Visa x1111", ((CompoundButton) tipMethods.getChildAt(0)).getText().toString());
        tap(tipRow.findViewById(R.id.radio_button_20_percent));
        tap(tipRow.findViewById(R.id.apply_tip_button));
        // The 20 % tip is also taken from beforeTip, not from the current total that already holds
        // the 15 % tip: 11.88 gives 237.6, then 238, then 2.38.
        double twenty = Math.round(beforeTip * 20) / 100.0;
        Servers.await(() -> Math.abs(basket(basketId).get("tip").getAsDouble() - twenty) < 0.001);
        // This total now includes the 20 % tip, and every split amount below is derived from it.
        double total = basket(basketId).get("total").getAsDouble();

        // save as a favourite: without a name the code refuses
        View fave = rowWith(pay, R.id.favorite_switch);
        tap(fave.findViewById(R.id.favorite_switch));
        tap(payment.getView().findViewById(R.id.checkout_button));
        // With the switch on and no name typed, checkout stops at the empty-name dialog, which is
        // dismissed before the name is entered.
        Servers.await(() -> app.getString(R.string.payment_empty_face_order_name_error).equals(latestDialogText()));
        ShadowDialog.getLatestDialog().dismiss();
        Views.type(rowWith(pay, R.id.favorite_edit_text).findViewById(R.id.favorite_edit_text), "Friday delivery");

        // half the order on a $2.00 gift card: the server refuses the share
        String half = ((EditText) Views.drawn(awaitRow(pay, R.id.payment_title, giftTitle).findViewById(R.id.edit_amount_edit_text))).getText().toString();
        // The prefilled gift share is half of the total without the tip, and the 0.006 tolerance
        // allows for rounding to cents. Example: (14.26 - 2.38) / 2 = 5.94.
        assertEquals((total - twenty) / 2, Double.parseDouble(half), 0.006);
        tap(payment.getView().findViewById(R.id.checkout_button));
        // The server's refusal quotes the prefilled share exactly as the field shows it.
        Servers.await(() -> ("The gift card balance of $2.00 does not cover $" + half + ".").equals(latestDialogText()));
        ShadowDialog.getLatestDialog().dismiss();

        // $2.00 on the gift card, the rest on the saved card
        Views.type(awaitRow(pay, R.id.payment_title, giftTitle).findViewById(R.id.edit_amount_edit_text), "2.00");
        // The saved card's typed share leaves out both the tip and the gift card's 2.00, for
        // example 14.26 - 2.38 - 2.00 = 9.88. The tip is added on the tip's method, so that card
        // pays total - 2.00 in all.
        String rest = String.format("%.2f", total - twenty - 2.00);
        Views.type(awaitRow(pay, R.id.payment_title, "Visa x1111").findViewById(R.id.edit_amount_edit_text), rest);
        tap(payment.getView().findViewById(R.id.checkout_button));
        PritaVelMenuRecentOrderDetailFragment receipt = awaitScreen(order, PritaVelMenuRecentOrderDetailFragment.class);

        // This scans every stored order for the one made from this basket. Orders without
        // _basketid compare against null and are skipped, and if several match, the last one found
        // wins.
        JsonObject placed = null;
        for (String id : Servers.ordering().data.getAsJsonObject("orders").keySet()) {
            JsonObject o = Servers.ordering().data.getAsJsonObject("orders").getAsJsonObject(id);
            if (basketId.equals(o.has("_basketid") ? o.get("_basketid").getAsString() : null)) {
                placed = o;
            }
        }
        assertNotNull(placed);
        assertEquals(twenty, placed.get("tip").getAsDouble(), 0.001);
        // the saved card pays its share and the tip, the gift card its $2.00 (shares in any order)
        java.util.Map<String, Double> paid = new java.util.TreeMap<>();
        for (JsonElement p : placed.getAsJsonArray("_payments")) {
            paid.put(p.getAsJsonObject().get("method").getAsString(), p.getAsJsonObject().get("amount").getAsDouble());
        }
        assertEquals(2, paid.size());
        assertEquals(total - 2.00, paid.get("billingaccount"), 0.001);
        assertEquals(2.00, paid.get("storedvalue"), 0.001);
        // The array is matched on its JSON string, so the id has to appear quoted, as a string.
        assertTrue(placed.getAsJsonArray("billingaccountids").toString().contains("\"6001\""));
        JsonObject card = null;
        for (JsonElement g : Servers.ordering().data.getAsJsonArray("giftcards")) {
            if ("6006490000000011".equals(g.getAsJsonObject().get("cardnumber").getAsString())) {
                card = g.getAsJsonObject();
            }
        }
        // The gift card started with 2.00 and was charged 2.00, so nothing is left.
        assertEquals(0.0, card.get("balance").getAsDouble(), 0.001);
        // the favourite, from the placed order, under the member
        Servers.await(() -> Servers.ordering().data.getAsJsonObject("faves").getAsJsonArray("olo-token-ana").size() == 2);
        JsonObject saved = Servers.ordering().data.getAsJsonObject("faves").getAsJsonArray("olo-token-ana").get(1).getAsJsonObject();
        assertEquals("Friday delivery", saved.get("name").getAsString());
        assertEquals("1001", saved.get("vendorid").getAsString());
        // Quantity 2 comes from the single burrito line of the basket.
        assertEquals(2, saved.getAsJsonArray("products").get(0).getAsJsonObject().get("quantity").getAsInt());
        // the receipt shows the order's number
        RecyclerView receiptRows = receipt.getView().findViewById(R.id.recycler_view);
        String number = placed.get("orderref").getAsString();
        Servers.await(() -> receiptRows.getAdapter() != null && receiptRows.getAdapter().getItemCount() > 2);
        // texts ends each text of the row with ";", so wrapping the number in semicolons matches
        // it as a whole field.
        assertTrue(texts(row(receiptRows, 0)).contains(";" + number + ";"));
    }
}
