package com.nornelia.android.olo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.nornelia.android.olo.core.basket.api.parameter.BasketProductBatch;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProduct;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.order.OrderActivity;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderActivity;
import com.nornelia.android.olo.ui.user.recentorder.details.RecentOrderDetailsActivity;
import com.olo.pritavel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/**
 * P9-21: the ordering SDK's own screens, which nothing in the app opens, started from their
 * manifest entries as Android would start them, against the ordering stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingSdkScreensTest {

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        SignIn.ordering();
    }

    @After
    public void tearDown() {
        OloSdk.clearAuthToken();
    }

    /** The activity's list once its adapter holds rows. */
    public static RecyclerView awaitList(android.app.Activity activity, int id) {
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        Servers.await(() -> {
            RecyclerView rv = activity.findViewById(id);
            list.set(rv);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        return list.get();
    }

    /** The row at a position, scrolled into the screen as a user would. */
    public static View row(RecyclerView rv, int position) {
        return testsupport.Views.row(rv, position);
    }

    @Test
    public void recentOrdersScreenListsTheUsersPastOrders() {
        ActivityController<RecentOrderActivity> controller =
                Robolectric.buildActivity(RecentOrderActivity.class).setup();
        RecentOrderActivity activity = controller.get();

        RecyclerView rv = awaitList(activity, R.id.recycler_view);
        View row = row(rv, 0);
        assertNotNull(row);
        assertEquals("Downtown", ((TextView) row.findViewById(R.id.restaurant_name)).getText().toString());
        assertEquals("Completed", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
    }

    @Test
    public void orderWizardOpensAtItsRestaurantStep() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();

        // the step row names every page of the wizard and marks the first
        ViewGroup steps = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.order_progress)).getChildAt(0);
        assertEquals(5, steps.getChildCount());
        assertTrue(steps.getChildAt(0).isSelected());
        assertTrue(Views.texts(Views.drawn(steps)).contains("Payment"));
        RecyclerView rv = awaitList(activity, R.id.recycler_view);
        assertEquals("PritaVel Main Street", ((TextView) row(rv, 0).findViewById(R.id.name)).getText().toString());
    }

    /** The wizard on a basket of Main Street holding a bean burrito, opened as a reorder opens it, at its review step. */
    private static OrderActivity wizardAtReview() {
        BasketViewModel basket = new BasketViewModel();
        basket.setVendorId(BigInteger.valueOf(1001));
        BatchProduct burrito = new BatchProduct();
        burrito.setProductId(BigInteger.valueOf(3001));
        burrito.setQuantity(1);
        BatchProductChoice regular = new BatchProductChoice();
        regular.setChoiceId(BigInteger.valueOf(8001));
        regular.setQuantity(1);
        burrito.setChoices(Collections.singletonList(regular));
        BasketProductBatch batch = new BasketProductBatch();
        batch.setProducts(Collections.singletonList(burrito));
        basket.addMultipleProductToBasket(batch);
        Servers.await(() -> basket.getBasketId() != null);
        Intent reorder = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("basket_id", basket.getBasketId());
        return Robolectric.buildActivity(OrderActivity.class, reorder).setup().get();
    }

    /** The view once the screen shows it, as drawn. */
    private static <V extends View> V shown(Activity activity, int id) {
        Servers.await(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return Views.drawn(activity.<V>findViewById(id));
    }

    /** The dialog on screen once it shows the text. */
    private static AlertDialog dialog(String text) {
        Servers.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** From the review step through the preferences (a phone number typed) to the payment step's pay button. */
    private static View payNow(OrderActivity activity, String phone) {
        Views.tap(shown(activity, R.id.set_preferences));
        Views.type(shown(activity, R.id.phone_number), phone);
        Views.tap(shown(activity, R.id.make_payment));
        return shown(activity, R.id.pay_now_button);
    }

    /** The order the server placed last. */
    private static JsonObject placedOrder() {
        JsonObject orders = Servers.ordering().data.getAsJsonObject("orders");
        JsonObject last = null;
        for (String id : orders.keySet()) {
            last = orders.getAsJsonObject(id);
        }
        return last;
    }

    @Test
    public void wizardTakesThePreferencesAndPaysWithTheSavedCard() {
        OrderActivity activity = wizardAtReview();
        Views.tap(shown(activity, R.id.set_preferences));

        // no phone number: the code's own message under the field
        Views.tap(shown(activity, R.id.make_payment));
        TextInputLayout phone = shown(activity, R.id.phone_text_input_layout);
        assertEquals("Please enter your phone number.", phone.getError().toString());
        assertEquals("Delivery", ((TextView) shown(activity, R.id.radio_delivery)).getText().toString());

        // curbside asks for the restaurant's car fields
        Views.tap(shown(activity, R.id.radio_curbside));
        Button save = shown(activity, R.id.save_button);
        RecyclerView fields = ((View) save.getParent()).findViewById(R.id.recycler_view);
        Views.type(row(fields, 0).findViewById(R.id.custom_field_edit_text), "Van");
        Views.type(row(fields, 1).findViewById(R.id.custom_field_edit_text), "Green");
        Views.tap(save);
        Views.tap(dialog("Your details were saved.").getButton(DialogInterface.BUTTON_POSITIVE));

        // back on the preferences: check in later, a phone number, on to payment
        Views.tap(shown(activity, R.id.radio_manual_fire));
        Views.type(shown(activity, R.id.phone_number), "2175550142");
        Views.tap(shown(activity, R.id.make_payment));
        View payNow = shown(activity, R.id.pay_now_button);
        RecyclerView summary = ((View) payNow.getParent()).findViewById(R.id.recycler_view);
        assertTrue(Views.texts(row(summary, 0)).contains("Subtotal"));
        Views.drawn(activity.findViewById(R.id.coupons_text_view));
        Views.tap(payNow);

        // the saved card, then the order
        Button place = shown(activity, R.id.pay_amount_button);
        RecyclerView methods = awaitList(activity, R.id.recycler_view);
        assertTrue(Views.texts(row(methods, 0)).contains("Visa x1111"));
        Views.tap(row(methods, 0));
        Views.tap(place);
        Views.tap(dialog("Success").getButton(DialogInterface.BUTTON_POSITIVE));
        JsonObject order = placedOrder();
        assertEquals("Pending Manual Fire", order.get("status").getAsString());
        assertEquals("curbside", order.get("deliverymode").getAsString());
        assertEquals(RecentOrderDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newCardFormShowsTheCodesMessagesThenPays() {
        OrderActivity activity = wizardAtReview();
        Views.tap(payNow(activity, "2175550177"));
        Views.tap(shown(activity, R.id.add_payment_method_fab));
        Views.tap(shown(activity, R.id.add_credit_card_fab));

        // an empty form: each field's message; a card that fails its checksum
        Button pay = shown(activity, R.id.add_and_pay_button);
        Views.tap(pay);
        assertEquals("Please enter your card number.",
                ((TextView) shown(activity, R.id.card_number_error_text)).getText().toString());
        Views.drawn(activity.findViewById(R.id.zip_code_error_text));
        Views.type(shown(activity, R.id.credit_card_text_input), "5555555555554445");
        Views.tap(pay);
        Views.drawn(activity.findViewById(R.id.card_number_invalid_text));

        Views.type(shown(activity, R.id.credit_card_text_input), "5555555555554444");
        Views.type(shown(activity, R.id.expiry_date_text_input), "1130");
        Views.type(shown(activity, R.id.security_code_text_input), "737");
        Views.type(shown(activity, R.id.zip_code_text_input), "62704");
        assertEquals("11/30", ((TextView) activity.findViewById(R.id.expiry_date_value_text)).getText().toString());
        Views.tap(pay);
        Views.tap(dialog("Success").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("In Progress", placedOrder().get("status").getAsString());
    }

    @Test
    public void giftCardAddedFromTheMenuPaysTheOrder() {
        OrderActivity activity = wizardAtReview();
        Views.tap(payNow(activity, "2175550166"));
        Views.tap(shown(activity, R.id.add_payment_method_fab));
        Views.tap(shown(activity, R.id.add_gift_card_fab));
        AlertDialog form = dialog("Add gift card");
        Views.type(form.findViewById(R.id.gift_card_number_text_input), "6006497777700004");
        Views.tap(form.getButton(DialogInterface.BUTTON_POSITIVE));

        View card = row(awaitList(activity, R.id.recycler_view), 1);
        assertTrue(Views.texts(card).contains("Gift card ending in 0004"));
        Views.tap(card);
        Views.tap(shown(activity, R.id.pay_amount_button));
        Views.tap(dialog("Success").getButton(DialogInterface.BUTTON_POSITIVE));
        JsonObject giftCard = Servers.ordering().data.getAsJsonArray("giftcards").get(2).getAsJsonObject();
        assertEquals(40.0 - placedOrder().get("total").getAsDouble(), giftCard.get("balance").getAsDouble(), 0.001);
    }
}
