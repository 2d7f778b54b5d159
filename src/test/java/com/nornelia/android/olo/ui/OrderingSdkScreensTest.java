/*
 * End-to-end Robolectric tests that start the ordering SDK's activities directly and drive them by
 * taps and typing against the stub ordering server that Servers holds. Before each test the
 * servers restart and the ordering user signs in; afterwards the token is cleared. Tests seed
 * Servers.ordering().data with orders, categories or billing accounts before a screen loads it,
 * then assert on the same data to see what the screens sent. Server replies arrive asynchronously,
 * so every helper waits through Servers.await until a condition holds instead of reading the view
 * at once. Most payment tests share one path: wizardAtReview builds a basket and opens the wizard
 * at its review step, and payNow walks from there to the payment step.
 */
package com.nornelia.android.olo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nornelia.android.olo.core.basket.api.parameter.BasketProductBatch;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProduct;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.restaurant.api.RestaurantAPI;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.order.OrderActivity;
import com.nornelia.android.olo.ui.order.review.ReviewOrderFragment;
import com.nornelia.android.olo.ui.product.ProductsFragment;
import com.nornelia.android.olo.ui.product.category.ProductCategoryFragment;
import com.nornelia.android.olo.ui.product.option.UpdateProductOptionFragment;
import com.nornelia.android.olo.ui.user.favorite.FavoriteOrderActivity;
import com.nornelia.android.olo.ui.user.favorite.details.FavoriteOrderDetailsFragment;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderActivity;
import com.nornelia.android.olo.ui.user.recentorder.details.RecentOrderDetailsFragment;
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
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/**
 * The ordering SDK's own screens, which nothing in the app opens, started from their
 * manifest entries as Android would start them, against the ordering stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingSdkScreensTest {

    @Before
    public void setUp() throws Exception {
        // Restarted before each test because the tests below add orders, categories, baskets and
        // billing accounts to the stub's data and would otherwise see each other's changes.
        Servers.restart();
        // The sign-in follows the restart, so it runs against the fresh server; the lists and
        // payments below belong to this signed-in user.
        SignIn.ordering();
    }

    @After
    public void tearDown() {
        // Clearing the token leaves the next test's sign-in starting from a logged-out SDK.
        OloSdk.clearAuthToken();
    }

    /** The activity's list once its adapter holds rows. */
    public static RecyclerView awaitList(android.app.Activity activity, int id) {
        // Holds the list found on the latest poll, since the lambda cannot assign a local; the
        // caller gets the same view the condition last checked.
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        Servers.await(() -> {
            RecyclerView rv = activity.findViewById(id);
            list.set(rv);
            // True only when the list exists, has an adapter and at least one row, so a list that
            // stays empty makes the wait run out rather than return.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        return list.get();
    }

    /** The list under a screen's view once its adapter holds rows. */
    static RecyclerView awaitList(Fragment screen, int id) {
        // The view is looked up anew on each poll; getView() must already be non-null, so callers
        // pass a screen returned by awaitScreen.
        Servers.await(() -> ((RecyclerView) screen.getView().findViewById(id)).getAdapter() != null
                && ((RecyclerView) screen.getView().findViewById(id)).getAdapter().getItemCount() > 0);
        return screen.getView().findViewById(id);
    }

    /** The resumed screen (or wizard page) of a type, once its view is up. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T awaitScreen(FragmentActivity activity, Class<T> type) {
        AtomicReference<Fragment> found = new AtomicReference<>();
        // getAndSet stores this poll's result and returns the previous one, so the condition holds
        // one poll after the screen is first seen: poll one finds it and returns false, poll two
        // finds it again and returns true, and the second find is returned.
        Servers.await(() -> found.getAndSet(resumed(activity.getSupportFragmentManager(), type)) != null);
        return (T) found.get();
    }

    private static Fragment resumed(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment counts only when it has the type, is resumed and has a view; otherwise
            // the search goes depth-first into its child fragment manager, where the wizard's
            // pages sit.
            Fragment inner = type.isInstance(f) && f.isResumed() && f.getView() != null ? f : resumed(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        // Null when no fragment at any depth qualifies, which keeps awaitScreen polling.
        return null;
    }

    /** Taps OK on the dialog that shows the message, once it shows. */
    static void confirm(String message) {
        // Only the latest dialog is checked: it must be an AlertDialog, showing, with a message
        // equal to the text exactly, so a dialog with a title but a different message never
        // matches.
        Servers.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // The positive button is the one carrying the OK action.
        Views.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The activity a screen started, once it starts one. */
    static Intent awaitStarted(android.app.Activity activity) {
        // peekNextStartedActivity leaves the intent queued and getNextStartedActivity removes it,
        // so a later call waits for a further start.
        Servers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The row at a position, scrolled into the screen as a user would. */
    public static View row(RecyclerView rv, int position) {
        // Public so other test classes can use it; the scrolling happens in testsupport.Views.
        return testsupport.Views.row(rv, position);
    }

    @Test
    public void recentOrdersScreenListsTheUsersPastOrders() {
        // an order of the user's at Downtown that waits for its check-in (manual fire)
        JsonObject orders = Servers.ordering().data.getAsJsonObject("orders");
        // deepCopy keeps the edits below from changing ord-past-1, so the user then has two
        // orders: the past one and this pending copy.
        JsonObject pending = orders.getAsJsonObject("ord-past-1").deepCopy();
        pending.addProperty("id", "ord-pending");
        pending.addProperty("oloid", "44090");
        pending.addProperty("orderref", "44090");
        // Status, time mode and the editable flag are what make the details screen show the
        // check-in and cancel buttons for this order.
        pending.addProperty("status", "Pending Manual Fire");
        pending.addProperty("timemode", "manualfire");
        pending.addProperty("iseditable", true);
        orders.add("ord-pending", pending);
        ActivityController<RecentOrderActivity> controller =
                Robolectric.buildActivity(RecentOrderActivity.class).setup();
        RecentOrderActivity activity = controller.get();

        RecyclerView rv = awaitList(activity, R.id.recycler_view);
        // Row 1 is the completed past order; row 0, tapped below, is the pending copy.
        View row = row(rv, 1);
        assertNotNull(row);
        assertEquals("Downtown", ((TextView) row.findViewById(R.id.restaurant_name)).getText().toString());
        assertEquals("Completed", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
        // the list is the one its pull-to-refresh refreshes; its rows show their words
        assertSame(activity.findViewById(R.id.swipeRefreshLayout), rv.getParent());
        // Views.drawn fails with an AssertionError when the view is not laid out in the window, as
        // the catch in shown() relies on.
        Views.drawn(row.findViewById(R.id.order_status));

        // the waiting order's details: check in, then reorder into the wizard's review
        Views.tap(row(rv, 0));
        // The view is kept from the found screen so the checks below read that page, not the
        // activity's list behind it.
        View screen = awaitScreen(activity, RecentOrderDetailsFragment.class).getView();
        // The button container shows only once the order's details have loaded.
        Servers.await(() -> screen.findViewById(R.id.button_container).isShown());
        RecyclerView details = screen.findViewById(R.id.recycler_view);
        // Detail rows: row 0 carries the status, row 3 the amount.
        assertTrue(Views.texts(Views.drawn(row(details, 0))).contains("Pending Manual Fire"));
        assertTrue(Views.texts(Views.drawn(row(details, 3))).contains("$7.29"));
        Views.drawn(screen.findViewById(R.id.cancel_button));
        Views.tap(screen.findViewById(R.id.checkin_button));
        // After the OK the screen reloads the order; row 0 is re-read on each poll because the
        // adapter rebinds it.
        confirm("Your order has been sent to the kitchen.");
        Servers.await(() -> Views.texts(row(details, 0)).contains("In Progress"));
        // Once the order is in progress the cancel button is no longer shown.
        assertFalse(screen.findViewById(R.id.cancel_button).isShown());

        // the details' menu, in the window's action bar, saves the order as a favourite; a name is asked for
        assertNotNull(activity.getSupportActionBar());
        // clickMenuItem selects the action bar item as a user tap would, calling the activity's
        // menu handling.
        shadowOf(activity).clickMenuItem(R.id.favorite_order);
        AlertDialog favourite = dialog("Save as a favorite");
        // Runs the main looper's queued work so the freshly shown dialog is set up before its
        // button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first tap with an empty name sets the error on the input layout and leaves the
        // dialog open, so the same dialog takes the name next.
        Views.tap(favourite.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Please enter a name for this favorite.", String.valueOf(((TextInputLayout) favourite.findViewById(R.id.text_input_layout)).getError()));
        Views.type(favourite.findViewById(R.id.edit_text), "Friday burrito");
        favourite.findViewById(R.id.edit_text).requestFocus();
        Views.tap(favourite.getButton(DialogInterface.BUTTON_POSITIVE));
        // The stub logs each request as text; a POST ending in /faves shows that the favourite
        // reached the server.
        Servers.await(() -> Servers.ordering().log.stream().anyMatch(l -> l.startsWith("POST") && l.endsWith("/faves")));

        // reorder: the wizard opens at its review with the order's products
        Views.tap(screen.findViewById(R.id.reorder_button));
        // Robolectric records the started intent without starting the activity, so the test builds
        // OrderActivity from that intent itself.
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, awaitStarted(activity)).setup().get();
        ReviewOrderFragment review = awaitScreen(order, ReviewOrderFragment.class);
        View item = row(awaitList(review, R.id.recycler_view), 0);
        assertEquals("Bean Burrito", ((TextView) Views.drawn(item.findViewById(R.id.product_name))).getText().toString());
        Views.drawn(item.findViewById(R.id.add_quantity));
        Views.drawn(review.getView().findViewById(R.id.total_label));
        Views.drawn(review.getView().findViewById(R.id.set_preferences));
        // The review's list is the child of its own swipe refresh layout, the one that refreshes
        // it.
        assertSame(review.getView().findViewById(R.id.swipe_refresh_layout), awaitList(review, R.id.recycler_view).getParent());

        // its edit opens the product's options: Large instead of Regular updates the line
        Views.tap(item.findViewById(R.id.edit_item));
        UpdateProductOptionFragment options = awaitScreen(order, UpdateProductOptionFragment.class);
        RecyclerView groups = awaitList(options, R.id.recycler_view);
        // Row 0 of the options list is the quantity; the groups follow, with Size first.
        assertTrue(Views.texts(row(groups, 1)).startsWith("Size"));
        // Row 3 is a choice within the Size group; tapping its check box container switches the
        // line to Large.
        Views.tap(row(groups, 3).findViewById(R.id.check_box_container));
        Views.tap(options.getView().findViewById(R.id.add_to_cart));
        confirm("Bean Burrito was updated.");
        // The wizard's intent names the basket, so the line's total is read from the stub's copy
        // of that basket.
        String basket = order.getIntent().getStringExtra("basket_id");
        // Doubles are compared with a tolerance of 0.001.
        assertEquals(5.5, Servers.ordering().data.getAsJsonObject("baskets").getAsJsonObject(basket)
                .getAsJsonArray("products").get(0).getAsJsonObject().get("totalcost").getAsDouble(), 0.001);
    }

    @Test
    public void favouriteOrderShowsItsProductsAndReordersIntoANewBasket() {
        // setup() takes the activity through create, start and resume, which starts its load of
        // favourites.
        FavoriteOrderActivity activity = Robolectric.buildActivity(FavoriteOrderActivity.class).setup().get();
        RecyclerView rv = awaitList(activity, R.id.recycler_view);
        assertSame(activity.findViewById(R.id.swipeRefreshLayout), rv.getParent());
        // Views.texts joins a row's texts with newlines, so the row starts with the favourite's
        // name and then its restaurant.
        assertTrue(Views.texts(Views.drawn(row(rv, 0))).startsWith("Usual lunch\nDowntown\n"));
        Views.tap(row(rv, 0));

        FavoriteOrderDetailsFragment details = awaitScreen(activity, FavoriteOrderDetailsFragment.class);
        Servers.await(() -> details.getView().findViewById(R.id.content_view).isShown());
        Views.drawn(details.getView().findViewById(R.id.favorite_order_title));
        assertTrue(Views.texts(Views.drawn(row(awaitList(details, R.id.recycler_view), 0))).contains("Bean Burrito"));
        Views.tap(details.getView().findViewById(R.id.reorder_button));
        // Reorder creates a new basket on the server; the started intent's basket_id names it, and
        // it holds the favourite's quantity of 2.
        String basket = awaitStarted(activity).getStringExtra("basket_id");
        JsonObject created = Servers.ordering().data.getAsJsonObject("baskets").getAsJsonObject(basket);
        assertEquals(2, created.getAsJsonArray("products").get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    @Test
    public void orderWizardOpensAtItsRestaurantStep() {
        // No extras in the intent, so the wizard opens at its first step, the restaurant list.
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();

        // the step row names every page of the wizard and marks the first
        ViewGroup steps = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.order_progress)).getChildAt(0);
        // One child per wizard page, five in all; only the first is selected at this step.
        assertEquals(5, steps.getChildCount());
        assertTrue(steps.getChildAt(0).isSelected());
        assertTrue(Views.texts(Views.drawn(steps)).contains("Payment"));
        RecyclerView rv = awaitList(activity, R.id.recycler_view);
        assertEquals("PritaVel Main Street", ((TextView) row(rv, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void orderWizardsMenuShowsTheChosenRestaurantsCategories() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Tapping the first restaurant moves the wizard to that restaurant's menu.
        Views.tap(row(awaitList(activity, R.id.recycler_view), 0));

        ProductCategoryFragment menu = awaitScreen(activity, ProductCategoryFragment.class);
        RecyclerView categories = awaitList(menu, R.id.recycler_view);
        assertSame(menu.getView().findViewById(R.id.swipe_refresh_layout), categories.getParent());
        Servers.await(() -> menu.getView().findViewById(R.id.selected_restaurant).isShown());
        assertEquals("PritaVel Main Street", ((TextView) Views.drawn(menu.getView().findViewById(R.id.selected_restaurant))).getText().toString());
        Views.drawn(row(categories, 0).findViewById(R.id.product_category));
        Views.tap(row(categories, 0));
        // a category opens its products
        ProductsFragment products = awaitScreen(activity, ProductsFragment.class);
        Views.drawn(row(awaitList(products, R.id.recycler_view), 0));
    }

    @Test
    public void menuPulledDownShowsTheChainsNewCategory() {
        // as in a process of its own: the restaurant API evicts from the cache of the client it calls
        // through (the tests of this class share one JVM, and each application makes a new client)
        ReflectionHelpers.setStaticField(RestaurantAPI.class, "instance", null);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        Views.tap(row(awaitList(activity, R.id.recycler_view), 0));
        ProductCategoryFragment menu = awaitScreen(activity, ProductCategoryFragment.class);
        RecyclerView categories = awaitList(menu, R.id.recycler_view);
        // The seeded menu holds two categories before the chain adds one.
        assertEquals(2, categories.getAdapter().getItemCount());

        // the chain adds a category to its menu; the pull gesture shows the spinner and calls the
        // layout's refresh listener, and the menu then shows it
        JsonArray chain = Servers.ordering().data.getAsJsonObject("menus").getAsJsonObject("default").getAsJsonArray("categories");
        // A copy of an existing category keeps every field the app reads; only the id and the name
        // change.
        JsonObject sides = chain.get(1).getAsJsonObject().deepCopy();
        sides.addProperty("id", 2003);
        sides.addProperty("name", "Sides");
        chain.add(sides);
        SwipeRefreshLayout swipe = menu.getView().findViewById(R.id.swipe_refresh_layout);
        // setRefreshing shows the spinner but does not call the listener, so the listener is
        // fetched from SwipeRefreshLayout's private mListener field and called directly.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The adapter reloads from the server, growing from two rows to three.
        Servers.await(() -> categories.getAdapter().getItemCount() == 3);
        assertTrue(Views.texts(Views.drawn(row(categories, 2))).contains("Sides"));
    }

    @Test
    public void productQuantityClearedAndRetypedIsTheQuantitySaved() {
        OrderActivity activity = wizardAtReview();
        ReviewOrderFragment review = awaitScreen(activity, ReviewOrderFragment.class);
        Views.tap(row(awaitList(review, R.id.recycler_view), 0).findViewById(R.id.edit_item));

        // the bean burrito's quantity: the user clears it and types 2
        UpdateProductOptionFragment options = awaitScreen(activity, UpdateProductOptionFragment.class);
        // Row 0 of the options list holds the quantity field.
        EditText quantity = row(awaitList(options, R.id.recycler_view), 0).findViewById(R.id.quantity);
        // Two separate edits, first clearing the field and then typing, so the empty value passes
        // through the field's handling before 2 arrives.
        Views.type(quantity, "");
        Views.type(quantity, "2");
        Views.tap(options.getView().findViewById(R.id.add_to_cart));
        confirm("Bean Burrito was updated.");
        String basket = activity.getIntent().getStringExtra("basket_id");
        assertEquals(2, Servers.ordering().data.getAsJsonObject("baskets").getAsJsonObject(basket)
                .getAsJsonArray("products").get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    /** The wizard on a basket of Main Street holding a bean burrito, opened as a reorder opens it, at its review step. */
    private static OrderActivity wizardAtReview() {
        // The view model creates the basket on the stub server from the batch: vendor 1001, one
        // product 3001 with choice 8001, each of quantity 1.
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
        // Adding the batch is asynchronous; the basket id is set only when the server answers.
        Servers.await(() -> basket.getBasketId() != null);
        // A basket_id extra makes the wizard open at its review step, as a reorder does.
        Intent reorder = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("basket_id", basket.getBasketId());
        return Robolectric.buildActivity(OrderActivity.class, reorder).setup().get();
    }

    /**
     * The view once the screen shows it, as drawn: the wait also covers a page still being swapped
     * in, while the view may not yet lie inside the window.
     */
    private static <V extends View> V shown(Activity activity, int id) {
        // findViewById may return null while a page is swapped in, giving a NullPointerException,
        // and drawn throws an AssertionError while the view is not yet laid out; both count as not
        // yet shown.
        Servers.await(() -> {
            try {
                return Views.drawn(activity.findViewById(id)) != null;
            } catch (AssertionError | NullPointerException e) {
                return false;
            }
        });
        // Looked up again after the wait, since the view found during polling is not kept.
        return Views.drawn(activity.<V>findViewById(id));
    }

    /** The dialog on screen once it shows the text. */
    private static AlertDialog dialog(String text) {
        // Unlike confirm, this matches any showing dialog whose window contains the text anywhere,
        // title or message.
        Servers.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        // The cast assumes the matched dialog is an AlertDialog; another dialog type would fail
        // with a ClassCastException here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** From the review step through the preferences (a phone number typed) to the payment step's pay button. */
    private static View payNow(OrderActivity activity, String phone) {
        // Each step waits for its view via shown, since every tap swaps in another page.
        Views.tap(shown(activity, R.id.set_preferences));
        Views.type(shown(activity, R.id.phone_number), phone);
        Views.tap(shown(activity, R.id.make_payment));
        return shown(activity, R.id.pay_now_button);
    }

    /** The order the server placed last. */
    private static JsonObject placedOrder() {
        // Gson's JsonObject keeps keys in insertion order, so the last key walked is the order
        // added last; null when there are no orders.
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
        // Tapping to payment with no phone number leaves the wizard on this page, with the message
        // on the phone field's layout.
        TextInputLayout phone = shown(activity, R.id.phone_text_input_layout);
        assertEquals("Please enter your phone number.", phone.getError().toString());
        assertEquals("Delivery", ((TextView) shown(activity, R.id.radio_delivery)).getText().toString());

        // curbside asks for the restaurant's car fields
        Views.tap(shown(activity, R.id.radio_curbside));
        // Choosing curbside shows a save button; the car fields are the list that shares its
        // parent.
        Button save = shown(activity, R.id.save_button);
        RecyclerView fields = ((View) save.getParent()).findViewById(R.id.recycler_view);
        Views.type(row(fields, 0).findViewById(R.id.custom_field_edit_text), "Van");
        Views.type(row(fields, 1).findViewById(R.id.custom_field_edit_text), "Green");
        Views.tap(save);
        // The dialog's OK returns to the preferences.
        Views.tap(dialog("Your details were saved.").getButton(DialogInterface.BUTTON_POSITIVE));

        // back on the preferences: check in later, a phone number, on to payment
        Views.tap(shown(activity, R.id.radio_manual_fire));
        Views.type(shown(activity, R.id.phone_number), "2175550142");
        Views.tap(shown(activity, R.id.make_payment));
        View payNow = shown(activity, R.id.pay_now_button);
        // The order summary is the list beside the pay button; its first row is the subtotal.
        RecyclerView summary = ((View) payNow.getParent()).findViewById(R.id.recycler_view);
        assertTrue(Views.texts(row(summary, 0)).contains("Subtotal"));
        Views.drawn(activity.findViewById(R.id.coupons_text_view));
        Views.tap(payNow);

        // the saved card, then the order
        Button place = shown(activity, R.id.pay_amount_button);
        // On the payment-method page, row 0 is the saved card.
        RecyclerView methods = awaitList(activity, R.id.recycler_view);
        assertTrue(Views.texts(row(methods, 0)).contains("Visa x1111"));
        Views.tap(row(methods, 0));
        Views.tap(place);
        Views.tap(dialog("Success").getButton(DialogInterface.BUTTON_POSITIVE));
        JsonObject order = placedOrder();
        // Check-in later leaves the order waiting as Pending Manual Fire, and curbside becomes its
        // delivery mode.
        assertEquals("Pending Manual Fire", order.get("status").getAsString());
        assertEquals("curbside", order.get("deliverymode").getAsString());
        // After the success dialog the wizard starts the recent order details screen for the
        // placed order.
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
        // An empty form shows each field's own message instead of sending anything.
        Views.tap(pay);
        assertEquals("Please enter your card number.",
                ((TextView) shown(activity, R.id.card_number_error_text)).getText().toString());
        Views.drawn(activity.findViewById(R.id.zip_code_error_text));
        // The field's text is replaced, giving a number whose final digit is off by one from the
        // number typed later.
        Views.type(shown(activity, R.id.credit_card_text_input), "5555555555554445");
        Views.tap(pay);
        Views.drawn(activity.findViewById(R.id.card_number_invalid_text));

        Views.type(shown(activity, R.id.credit_card_text_input), "5555555555554444");
        // Typed as four digits; the form shows month and year split by a slash, as the check below
        // reads.
        Views.type(shown(activity, R.id.expiry_date_text_input), "1130");
        Views.type(shown(activity, R.id.security_code_text_input), "737");
        Views.type(shown(activity, R.id.zip_code_text_input), "62704");
        assertEquals("11/30", ((TextView) activity.findViewById(R.id.expiry_date_value_text)).getText().toString());
        Views.tap(pay);
        Views.tap(dialog("Success").getButton(DialogInterface.BUTTON_POSITIVE));
        // Without check-in later the placed order goes straight to In Progress.
        assertEquals("In Progress", placedOrder().get("status").getAsString());
    }

    @Test
    public void newCardRefusedByTheServerCanBeCorrectedAndPaid() {
        OrderActivity activity = wizardAtReview();
        Views.tap(payNow(activity, "2175550188"));
        Views.tap(shown(activity, R.id.add_payment_method_fab));
        Views.tap(shown(activity, R.id.add_credit_card_fab));

        // last month's date passes the form's check, and the server refuses the expired card
        Calendar lastMonth = Calendar.getInstance();
        // Calendar.add rolls January back to December of the year before; MONTH is zero-based, so
        // index 4 is formatted as "05", and the year keeps its last two digits.
        lastMonth.add(Calendar.MONTH, -1);
        Button pay = shown(activity, R.id.add_and_pay_button);
        Views.type(shown(activity, R.id.credit_card_text_input), "5555555555554444");
        Views.type(shown(activity, R.id.expiry_date_text_input),
                String.format(Locale.US, "%02d%02d", lastMonth.get(Calendar.MONTH) + 1, lastMonth.get(Calendar.YEAR) % 100));
        Views.type(shown(activity, R.id.security_code_text_input), "737");
        Views.type(shown(activity, R.id.zip_code_text_input), "62704");
        Views.tap(pay);
        // The refusal comes from the server; the form stays open with its fields, so only the date
        // is typed again.
        confirm("This card has expired.");

        // the same card with its right date pays the order
        Views.type(shown(activity, R.id.expiry_date_text_input), "1130");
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
        // The positive button saves the card to the list without paying.
        Views.tap(form.getButton(DialogInterface.BUTTON_POSITIVE));

        // Row 0 is the saved Visa and row 1 the gift card just added.
        View card = row(awaitList(activity, R.id.recycler_view), 1);
        assertTrue(Views.texts(card).contains("Gift card ending in 0004"));
        Views.tap(card);
        Views.tap(shown(activity, R.id.pay_amount_button));
        Views.tap(dialog("Success").getButton(DialogInterface.BUTTON_POSITIVE));
        // Index 2 of the stub's gift cards is the card added above; its balance drops from 40.0 by
        // the order's total.
        JsonObject giftCard = Servers.ordering().data.getAsJsonArray("giftcards").get(2).getAsJsonObject();
        assertEquals(40.0 - placedOrder().get("total").getAsDouble(), giftCard.get("balance").getAsDouble(), 0.001);
    }

    /** Save and pay on a new gift card pays with that card, not with the method chosen before. */
    @Test
    public void giftCardSavedAndPaidPaysInsteadOfTheChosenCard() {
        OrderActivity activity = wizardAtReview();
        Views.tap(payNow(activity, "2175550155"));
        Button place = shown(activity, R.id.pay_amount_button);
        // Choosing the saved card first enables the pay button, so the save-and-pay that follows
        // must override a method already chosen.
        Views.tap(row(awaitList(activity, R.id.recycler_view), 0));
        assertTrue(place.isEnabled());
        Views.tap(shown(activity, R.id.add_payment_method_fab));
        Views.tap(shown(activity, R.id.add_gift_card_fab));
        AlertDialog form = dialog("Add gift card");
        Views.type(form.findViewById(R.id.gift_card_number_text_input), "6006497777700004");
        // In this dialog the negative button is the save-and-pay action, as the test's description
        // says.
        Views.tap(form.getButton(DialogInterface.BUTTON_NEGATIVE));
        Views.tap(dialog("Success").getButton(DialogInterface.BUTTON_POSITIVE));
        JsonObject giftCard = Servers.ordering().data.getAsJsonArray("giftcards").get(2).getAsJsonObject();
        // The gift card's balance fell by the total, so it, not the Visa, paid.
        assertEquals(40.0 - placedOrder().get("total").getAsDouble(), giftCard.get("balance").getAsDouble(), 0.001);
    }

    /** A mistyped gift card the server refuses stays listed by its number, and the saved card then pays. */
    @Test
    public void giftCardRefusedByTheServerStaysListedAndTheSavedCardPays() {
        OrderActivity activity = wizardAtReview();
        Views.tap(payNow(activity, "2175550144"));
        Views.tap(shown(activity, R.id.add_payment_method_fab));
        Views.tap(shown(activity, R.id.add_gift_card_fab));
        AlertDialog form = dialog("Add gift card");
        // A number the stub refuses; the dialog still adds it to the list by its last four digits.
        Views.type(form.findViewById(R.id.gift_card_number_text_input), "6006497777700005");
        Views.tap(form.getButton(DialogInterface.BUTTON_POSITIVE));
        RecyclerView methods = awaitList(activity, R.id.recycler_view);
        Views.tap(row(methods, 1));
        Views.tap(shown(activity, R.id.pay_amount_button));
        // The refusal comes only when paying with the card, not when it is added.
        confirm("The gift card number or PIN is not valid.");

        // The saved card in row 0 is chosen instead, while the refused gift card stays in row 1.
        Views.tap(row(methods, 0));
        assertTrue(Views.texts(row(methods, 1)).contains("Gift card ending in 0005"));
        Views.tap(shown(activity, R.id.pay_amount_button));
        Views.tap(dialog("Success").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("In Progress", placedOrder().get("status").getAsString());
    }

    /**
     * Split payment with no saved card: save and pay on a gift card before any amount is entered
     * sends nothing and closes the loading dialog; the card's amount then pays.
     */
    @Test
    public void splitGiftCardSavedAndPaidBeforeAnyAmountLeavesTheScreenUsable() {
        // An empty billing account list for the signed-in user's token leaves no saved card on the
        // payment page.
        Servers.ordering().data.getAsJsonObject("billingaccounts").add("olo-token-ana", new JsonArray());
        OrderActivity activity = wizardAtReview();
        Views.tap(payNow(activity, "2175550133"));
        Views.tap(shown(activity, R.id.split_payment_switch));
        Views.tap(shown(activity, R.id.add_payment_method_fab));
        Views.tap(shown(activity, R.id.add_gift_card_fab));
        AlertDialog form = dialog("Add gift card");
        Views.type(form.findViewById(R.id.gift_card_number_text_input), "6006497777700004");
        Views.tap(form.getButton(DialogInterface.BUTTON_NEGATIVE));
        // With split payment on and no amount entered, save and pay sends nothing and shows this
        // message.
        confirm("Please choose a payment method.");
        // No progress dialog may still be showing after that message, or the screen could not be
        // used.
        for (android.app.Dialog shownDialog : ShadowDialog.getShownDialogs()) {
            assertFalse(shownDialog instanceof android.app.ProgressDialog && shownDialog.isShowing());
        }

        // The gift card, now listed, pays when the button is tapped.
        Views.tap(shown(activity, R.id.pay_amount_button));
        Views.tap(dialog("Success").getButton(DialogInterface.BUTTON_POSITIVE));
        JsonObject giftCard = Servers.ordering().data.getAsJsonArray("giftcards").get(2).getAsJsonObject();
        assertEquals(40.0 - placedOrder().get("total").getAsDouble(), giftCard.get("balance").getAsDouble(), 0.001);
    }

    /** Split payment: an amount field holding only "." keeps it when it loses focus and is paid as zero, and the card pays the whole total. */
    @Test
    public void splitAmountOfOnlyAPointIsPaidAsZero() {
        OrderActivity activity = wizardAtReview();
        Views.tap(payNow(activity, "2175550122"));
        Views.tap(shown(activity, R.id.add_payment_method_fab));
        Views.tap(shown(activity, R.id.add_gift_card_fab));
        AlertDialog form = dialog("Add gift card");
        Views.type(form.findViewById(R.id.gift_card_number_text_input), "6006497777700004");
        Views.tap(form.getButton(DialogInterface.BUTTON_POSITIVE));
        Views.tap(shown(activity, R.id.split_payment_switch));
        RecyclerView methods = awaitList(activity, R.id.recycler_view);
        // substring(1) drops the leading currency sign, so "$7.29" becomes "7.29".
        String total = ((TextView) shown(activity, R.id.total_amount_value_text_view)).getText().toString().substring(1);
        // The first method, row 0, takes the whole total.
        Views.type(row(methods, 0).findViewById(R.id.enter_amount_text_input), total);
        EditText point = row(methods, 1).findViewById(R.id.enter_amount_text_input);
        assertTrue(point.requestFocus());
        Views.type(point, ".");
        // focus leaves the "." field, which rewrites its amount with two decimals
        assertTrue(row(methods, 0).findViewById(R.id.enter_amount_text_input).requestFocus());
        Views.tap(shown(activity, R.id.pay_amount_button));
        Views.tap(dialog("Success").getButton(DialogInterface.BUTTON_POSITIVE));
        // Both split amounts become payments, one of them zero.
        assertEquals(2, placedOrder().getAsJsonArray("_payments").size());
    }
}
