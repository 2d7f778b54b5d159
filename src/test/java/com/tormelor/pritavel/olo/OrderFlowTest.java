package com.tormelor.pritavel.olo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.google.zxing.client.android.BeepManager;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.rest.BaseController;
import com.olo.pritavel.R;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.SplashActivityTest;
import com.tormelor.pritavel.location.DeviceGeocoder;
import com.tormelor.pritavel.location.FindLocationPagerFragment;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderDetailsFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderPreferenceFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderTimeFragment;
import com.tormelor.pritavel.olo.order.menu.PritaVelMenuFragment;
import com.tormelor.pritavel.olo.order.menu.PritaVelParentMenuFragment;
import com.tormelor.pritavel.olo.order.menu.product.PritaVelChildMenuFragment;
import com.tormelor.pritavel.olo.order.menu.product.option.PritaVelNestedProductOptionsFragment;
import com.tormelor.pritavel.olo.order.menu.product.option.PritaVelProductOptionsFragment;
import com.tormelor.pritavel.olo.order.payment.PritaVelAddCreditCardFragment;
import com.tormelor.pritavel.olo.order.payment.PritaVelAddGiftCardFragment;
import com.tormelor.pritavel.olo.order.payment.PritaVelPaymentFragment;
import com.tormelor.pritavel.olo.order.menu.recent.PritaVelMenuRecentOrderDetailFragment;
import com.tormelor.pritavel.olo.order.review.PritaVelCodeScanActivity;
import com.tormelor.pritavel.olo.order.review.PritaVelCouponCodeFragment;
import com.tormelor.pritavel.olo.order.review.PritaVelReviewOrderFragment;
import com.tormelor.pritavel.olo.order.upsell.PritaVelUpSellFragment;
import com.tormelor.pritavel.olo.order.rewards.PritaVelRewardsReminderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.attr.AppPreferences;
import app.helpers.PreferenceStore;
import app.promo.TabPagerAdapter;
import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/**
 * The order flow as a member taps through it from
 * MainActivity's order button, against the stub servers: rewards reminder, order details
 * (restaurant from the location picker, handoff, check-in time), menu, product options, upsell,
 * review with a refused and an accepted coupon, payment (a new card, refused then added; a
 * gift card, declined then added with its balance) with the saved card, the receipt, and the
 * check-in dialogs from it.
 * The member has no favourite restaurant; the device's geocoder answers the town search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class OrderFlowTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = returningMember();
        Address springfield = new Address(Locale.US);
        springfield.setLatitude(39.80);
        springfield.setLongitude(-89.65);
        DeviceGeocoder.PLACES.put("Springfield, IL", springfield);
    }

    @After
    public void tearDown() {
        OloSdk.clearAuthToken();
    }

    /** A returning member signed in, as the order flow tests start: fresh servers and ordering cache. */
    static Application returningMember() throws Exception {
        Servers.restart();
        // the ordering SDK's HTTP cache is static: a fresh install starts without the last test's answers
        BaseController.evictAllCache();
        // and its API singletons, built on the last install's HTTP client and cache (which the SDK's
        // cache clearing no longer reaches), are built again on this install's
        for (String api : new String[]{"basket.api.BasketAPI", "user.api.UserAPI", "user.api.UserUnauthenticatedAPI",
                "restaurant.api.RestaurantAPI", "product.api.ProductAPI", "order.api.OrderAPI", "feedback.api.FeedbackAPI", "sdk.AuthenticationAPI"}) {
            java.lang.reflect.Field instance = Class.forName("com.nornelia.android.olo.core." + api).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        SignIn.member();
        // a returning member: the push token was sent on an earlier start (FcmUtils skips Firebase)
        PreferenceStore store = new PreferenceStore(app);
        store.putBoolean("sentTokenToServer", true);
        store.save();
        return app;
    }

    /** The screen the order flow's nav host shows now. */
    static Fragment screen(PritaVelOrderActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentByTag(PritaVelOrderActivity.class.getSimpleName());
        NavHostFragment nav = (NavHostFragment) host.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_container);
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T awaitScreen(PritaVelOrderActivity activity, Class<T> type) {
        Servers.await(() -> type.isInstance(screen(activity)) && screen(activity).getView() != null);
        return (T) screen(activity);
    }

    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    /** The screen a nested host (the menu's) shows now. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T awaitInner(Fragment host, Class<T> type) {
        java.util.function.Supplier<Fragment> current = () -> {
            NavHostFragment nav = (NavHostFragment) host.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_container);
            return nav == null ? null : nav.getChildFragmentManager().getPrimaryNavigationFragment();
        };
        Servers.await(() -> type.isInstance(current.get()) && current.get().getView() != null);
        return (T) current.get();
    }

    static List<String> basketIds() {
        return new ArrayList<>(Servers.ordering().data.getAsJsonObject("baskets").keySet());
    }

    static JsonObject basket(String id) {
        return Servers.ordering().data.getAsJsonObject("baskets").getAsJsonObject(id);
    }

    static String latestDialogText() {
        if (ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) {
            return null;
        }
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        android.widget.TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static String texts(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + (view.getVisibility() == View.VISIBLE ? ";" : "(h);");
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Hands the scanner's decoder a QR code's read, as the camera would (no beep under the test runner). */
    static void scanCode(PritaVelCodeScanActivity scanner, String text) {
        try {
            java.lang.reflect.Field manager = PritaVelCodeScanActivity.class.getDeclaredField("capture_manager");
            manager.setAccessible(true);
            java.lang.reflect.Field beep = CaptureManager.class.getDeclaredField("beepManager");
            beep.setAccessible(true);
            ((BeepManager) beep.get(manager.get(scanner))).setBeepEnabled(false);
            java.lang.reflect.Field callback = BarcodeView.class.getDeclaredField("callback");
            callback.setAccessible(true);
            BarcodeView view = scanner.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_surface);
            ((BarcodeCallback) callback.get(view)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap, as far apart from the last as a finger's (the option list ignores taps closer than 400 ms). */
    static void tap(View v) {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Views.tap(v);
    }

    /** The first row whose view of that id shows the text, once the list has it. */
    static View awaitRow(RecyclerView list, int id, String wanted) {
        java.util.concurrent.atomic.AtomicReference<View> found = new java.util.concurrent.atomic.AtomicReference<>();
        Servers.await(() -> {
            try {
                found.set(rowWithText(list, id, wanted));
                return true;
            } catch (AssertionError | RuntimeException e) {
                return false;
            }
        });
        return found.get();
    }

    /** The first row whose view of that id shows the text. */
    static View rowWithText(RecyclerView list, int id, String wanted) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            View label = r.findViewById(id);
            if (label instanceof android.widget.TextView && wanted.equals(((android.widget.TextView) label).getText().toString())) {
                return r;
            }
        }
        throw new AssertionError("no row shows " + wanted);
    }

    /** The row at a position, scrolled into the screen as a user would. */
    static View row(RecyclerView list, int position) {
        return Views.row(list, position);
    }

    /**
     * PritaVelOrderActivity as MainActivity's order button starts it, Main as a real start leaves it:
     * the launcher opens the splash, which stores api/info's remote config and opens Main.
     */
    static PritaVelOrderActivity openFromMain() {
        Application app = RuntimeEnvironment.getApplication();
        // a returning member signed in to both SDKs, and allowed notifications, on an earlier start
        SignIn.ordering();
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Intent start = SplashActivityTest.launch(null);
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        main.findViewById(R.id.order_container).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PritaVelOrderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PritaVelOrderActivity.class, intent).setup().get();
    }

    /** From the order details: the location picker, searched by town, with its list of places. */
    static RecyclerView searchPicker(PritaVelOrderActivity order, View details) {
        tap(details.findViewById(R.id.location_container));
        FindLocationPagerFragment picker = awaitScreen(order, FindLocationPagerFragment.class);
        // the picker's own search box (the list page's layout holds one under the same id)
        ViewGroup pickerRoot = (ViewGroup) picker.getView();
        for (int i = 0; i < pickerRoot.getChildCount(); i++) {
            if (pickerRoot.getChildAt(i).getId() == R.id.restaurant_search_view) {
                EditText town = pickerRoot.getChildAt(i).findViewById(androidx.appcompat.R.id.search_src_text);
                Views.type(town, "Springfield, IL");
                town.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            }
        }
        RecyclerView places = picker.getView().findViewById(R.id.recycler_view);
        Servers.await(() -> places.getAdapter() != null && places.getAdapter().getItemCount() > 1);
        return places;
    }

    @Test
    public void withAnOrderingAccountAPlaceFromThePickerTakesProducts() {
        // the loyalty server's ordering address is stored (as the splash stores it): the picker lists its places
        AppPreferences.setOloOrderingUrl(app, Servers.loyalty().data.getAsJsonObject("info").get("olo_ordering_url").getAsString());
        SignIn.ordering();
        PritaVelOrderActivity order = Robolectric.buildActivity(PritaVelOrderActivity.class, new Intent(app, PritaVelOrderActivity.class)).setup().get();
        tap(awaitScreen(order, PritaVelRewardsReminderFragment.class).getView().findViewById(R.id.start_order_button));
        View d = awaitScreen(order, PritaVelOrderDetailsFragment.class).getView();
        tap(awaitRow(searchPicker(order, d), R.id.name, "Riverside").findViewById(R.id.radio_button));
        View d2 = awaitScreen(order, PritaVelOrderDetailsFragment.class).getView();
        Servers.await(() -> d2.findViewById(R.id.menu_button).isEnabled());
        tap(d2.findViewById(R.id.menu_button));
        PritaVelMenuFragment menu = awaitScreen(order, PritaVelMenuFragment.class);
        tap(awaitRow(burritos(menu), R.id.product_name, "Crunchy Taco"));
        PritaVelProductOptionsFragment options = awaitInner(menu, PritaVelProductOptionsFragment.class);
        Views.drawn(options.getView().findViewById(R.id.add_button));
    }

    @Test
    public void guacamoleTakenOffAgainLeavesNoneOfItsChoicesOnTheLine() {
        AppPreferences.setLocationId(app, "501");
        PritaVelOrderActivity order = openFromMain();
        View details = detailsOf(order, "501");
        String basketId = basketIds().get(0);
        tap(details.findViewById(R.id.menu_button));
        PritaVelMenuFragment menu = awaitScreen(order, PritaVelMenuFragment.class);
        // guacamole (two groups of its own) taken Extra on its screen, then ticked off again
        View back = beanBurritoWithExtraGuacamole(menu);
        tap(awaitRow(back.findViewById(R.id.recycler_view), R.id.option_label, "Guacamole").findViewById(R.id.radio_container));
        tap(back.findViewById(R.id.add_button));
        awaitInner(menu, PritaVelChildMenuFragment.class);
        Servers.await(() -> basket(basketId).getAsJsonArray("products").size() == 1);
        // a Regular Bean Burrito alone: 4.50
        JsonObject line = basket(basketId).getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals(line.toString(), 1, line.getAsJsonArray("choices").size());
        assertEquals(4.50, line.get("totalcost").getAsDouble(), 0.001);
    }

    @Test
    public void memberOrdersFromTheOrderButtonThroughPayment() {
        PritaVelOrderActivity order = openFromMain();
        PritaVelRewardsReminderFragment reminder = awaitScreen(order, PritaVelRewardsReminderFragment.class);
        Servers.await(() -> Servers.ordering().log.stream().anyMatch(l -> l.contains("/recentorders")));
        tap(reminder.getView().findViewById(R.id.start_order_button));
        PritaVelOrderDetailsFragment details = awaitScreen(order, PritaVelOrderDetailsFragment.class);
        View d = details.getView();
        Views.drawn(d.findViewById(R.id.order_location_make_selection_container));
        assertFalse(Views.drawn(d.findViewById(R.id.menu_button)).isEnabled());

        // restaurant: the location picker, searched by town, lists the loyalty API's places (the splash stored the
        // ordering address); the nearest is Downtown
        RecyclerView places = searchPicker(order, d);
        assertTrue(Servers.loyalty().log.contains("GET /api/places/nearby"));
        View downtown = row(places, 0);
        assertEquals("Downtown", text(downtown, R.id.name));
        assertEquals(app.getString(R.string.restaurant_distance, "0.33"), text(downtown, R.id.distance));
        downtown.findViewById(R.id.radio_button).performClick();
        details = awaitScreen(order, PritaVelOrderDetailsFragment.class);
        View d2 = details.getView();
        Servers.await(() -> d2.findViewById(R.id.menu_button).isEnabled());
        assertEquals("100 Main St, Springfield, IL 62701", text(Views.drawn(d2.findViewById(R.id.location_container)), R.id.selected_location));
        String basketId = basketIds().get(0);
        assertEquals("501", basket(basketId).get("vendorid").getAsString());

        // handoff: the last order's pickup is preset; Downtown offers pickup and curbside only
        assertEquals(app.getString(R.string.order_pref_default_pickup_button_text), text(Views.drawn(d2.findViewById(R.id.order_pref_container)), R.id.selected_order_pref));
        tap(d2.findViewById(R.id.order_pref_container));
        View handoff = awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView();
        assertEquals(View.GONE, handoff.findViewById(R.id.drive_thru_button).getVisibility());
        assertEquals(View.GONE, handoff.findViewById(R.id.delivery_button).getVisibility());
        tap(handoff.findViewById(R.id.pickup_button));
        details = awaitScreen(order, PritaVelOrderDetailsFragment.class);
        View d3 = details.getView();
        Servers.await(() -> d3.findViewById(R.id.menu_button).isEnabled());
        assertEquals("pickup", basket(basketId).get("deliverymode").getAsString());

        // time: pickup orders are checked in on arrival (manual fire), then the menu
        tap(d3.findViewById(R.id.menu_button));
        PritaVelMenuFragment menu = awaitScreen(order, PritaVelMenuFragment.class);
        assertEquals("manualfire", basket(basketId).get("timemode").getAsString());
        RecyclerView products = burritos(menu);
        Servers.await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
        assertEquals("Bean Burrito", text(row(products, 0), R.id.product_name));
        tap(row(products, 0));
        PritaVelProductOptionsFragment options = awaitInner(menu, PritaVelProductOptionsFragment.class);
        RecyclerView optionRows = options.getView().findViewById(R.id.recycler_view);
        Servers.await(() -> optionRows.getAdapter() != null && optionRows.getAdapter().getItemCount() > 4);
        // the size is preset to Regular; the member takes Large and cheese: 4.50 + 1.00 + 0.50
        tap(rowWithText(optionRows, R.id.option_label, "Large"));
        tap(rowWithText(optionRows, R.id.option_label, "Cheese"));
        assertEquals(app.getString(R.string.product_option_subtotal_text, "6.00"), text(options.getView(), R.id.subtotal_label_text));
        tap(options.getView().findViewById(R.id.add_button));
        awaitInner(menu, PritaVelChildMenuFragment.class);
        View bag = menu.getView();
        Servers.await(() -> "1".equals(text(bag, R.id.badge_count)) && bag.findViewById(R.id.badge_count).getVisibility() == View.VISIBLE);
        JsonObject line = basket(basketId).getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals(3001, line.get("productId").getAsInt());
        assertEquals(6.00, line.get("totalcost").getAsDouble(), 0.001);

        // checkout: the restaurant suggests a treat; the member adds churros
        assertEquals(app.getString(R.string.order_menu_checkout_label), text(Views.drawn(bag.findViewById(R.id.checkout_container)), R.id.checkout_label));
        // no offer is clipped: the reward's basket check leaves the offer banner hidden
        assertFalse(bag.findViewById(R.id.view_orderOfferBanner).isShown());
        tap(menu.getView().findViewById(R.id.checkout_container));
        PritaVelUpSellFragment upsell = awaitScreen(order, PritaVelUpSellFragment.class);
        RecyclerView suggestions = upsell.getView().findViewById(R.id.recycler_view);
        Servers.await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 3);
        tap(rowWithText(suggestions, R.id.upsell_name, "Churros").findViewById(R.id.add_button));
        tap(upsell.getView().findViewById(R.id.continue_button));

        // review: the lines and the heading; a coupon that doesn't exist, then TACO10
        PritaVelReviewOrderFragment review = awaitScreen(order, PritaVelReviewOrderFragment.class);
        assertEquals(2, basket(basketId).getAsJsonArray("products").size());
        RecyclerView lines = review.getView().findViewById(R.id.recycler_view);
        Servers.await(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 3);
        // subtotal 6.00 + 1.49, tax 8 %: the member's Free Crunchy Taco reward takes nothing off an order without a taco
        assertTrue(texts(row(lines, 1)).contains("Bean Burrito;Large ($1.00), Cheese ($0.50);$6.00;"));
        assertTrue(texts(row(lines, 2)).contains("Churros;"));
        assertTrue(texts(row(lines, 5)).endsWith("$8.09;"));
        tap(row(lines, 0).findViewById(R.id.coupon_code_container));
        View coupon = awaitScreen(order, PritaVelCouponCodeFragment.class).getView();
        Views.type(coupon.findViewById(R.id.coupon_edit_text), "FREEFOOD");
        Views.drawn(coupon.findViewById(R.id.no_thanks_button));
        tap(coupon.findViewById(R.id.apply_coupon_button));
        Servers.await(() -> "The coupon code \"FREEFOOD\" is not valid.".equals(latestDialogText()));
        ShadowDialog.getLatestDialog().dismiss();
        // the toolbar's Up goes back to the review; its coupon row opens the code screen again
        shadowOf(order).clickMenuItem(android.R.id.home);
        View reviewed = awaitScreen(order, PritaVelReviewOrderFragment.class).getView();
        RecyclerView lines1 = reviewed.findViewById(R.id.recycler_view);
        Servers.await(() -> lines1.getAdapter() != null && lines1.getAdapter().getItemCount() > 3);
        tap(row(lines1, 0).findViewById(R.id.coupon_code_container));
        coupon = awaitScreen(order, PritaVelCouponCodeFragment.class).getView();
        // TACO10 is scanned: the scanner's decoder reads it off a QR code and hands it back to the field
        tap(coupon.findViewById(R.id.scan_button));
        Intent scan = shadowOf(order).getNextStartedActivityForResult().intent;
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        PritaVelCodeScanActivity scanner = Robolectric.buildActivity(PritaVelCodeScanActivity.class, scan).setup().get();
        scanCode(scanner, "TACO10");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
        shadowOf(order).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("TACO10", ((EditText) coupon.findViewById(R.id.coupon_edit_text)).getText().toString());
        tap(coupon.findViewById(R.id.apply_coupon_button));
        review = awaitScreen(order, PritaVelReviewOrderFragment.class);
        assertEquals("TACO10", basket(basketId).getAsJsonObject("coupon").get("couponcode").getAsString());
        RecyclerView lines2 = review.getView().findViewById(R.id.recycler_view);
        Servers.await(() -> lines2.getAdapter() != null && lines2.getAdapter().getItemCount() > 3);
        assertEquals("TACO10", text(row(lines2, 0), R.id.selected_coupon_code));
        assertTrue(texts(row(lines2, 5)).startsWith("10% off:;-$0.75;"));
        assertTrue(texts(row(lines2, 6)).endsWith("$7.28;"));

        // pay
        Views.drawn(review.getView().findViewById(R.id.add_order_button));
        tap(review.getView().findViewById(R.id.pay_button));
        PritaVelPaymentFragment payment = awaitScreen(order, PritaVelPaymentFragment.class);
        RecyclerView methods = payment.getView().findViewById(R.id.recycler_view);
        Servers.await(() -> methods.getAdapter() != null && methods.getAdapter().getItemCount() > 2);
        // the saved Visa card; a pickup order takes no tip (the tip row is a delivery's)
        awaitRow(methods, R.id.payment_title, "Visa x1111");
        for (int i = 0; i < methods.getAdapter().getItemCount(); i++) {
            assertNull(row(methods, i).findViewById(R.id.tip_radio_group));
        }

        // a new card from the add-card row: a number that fails the card check, then a good one
        tap(awaitRow(methods, R.id.add_card_button, app.getString(R.string.payment_add_card_button_text)).findViewById(R.id.add_card_button));
        View card = awaitScreen(order, PritaVelAddCreditCardFragment.class).getView();
        // its title and button read as words for their use
        Servers.await(() -> "Add credit card".equals(String.valueOf(order.getSupportActionBar().getTitle())));
        assertEquals("Add card", text(card, R.id.add_card_button));
        Views.type(card.findViewById(R.id.credit_card_edit_text), "4111111111111112");
        Views.type(card.findViewById(R.id.credit_card_expiry_edit_text), "1230");
        Views.type(card.findViewById(R.id.credit_card_cvv_edit_text), "123");
        Views.type(card.findViewById(R.id.credit_card_zip_edit_text), "62701");
        tap(card.findViewById(R.id.add_card_button));
        assertEquals(app.getString(R.string.credit_card_number_invalid),
                String.valueOf(((TextInputLayout) Views.drawn(card.findViewById(R.id.credit_card_number_input_layout))).getError()));
        assertEquals("12/30", text(card, R.id.credit_card_expiry_edit_text));
        // the good number is scanned: the card scanner hands back what it read off the card
        tap(card.findViewById(R.id.scan_card_button));
        Intent scanCard = shadowOf(order).getNextStartedActivityForResult().intent;
        shadowOf(order).receiveResult(scanCard, android.app.Activity.RESULT_OK,
                new Intent().putExtra("RESULT_PAYCARDS_CARD", new cardscan.ScanResult("4242424242424242", "1131")));
        assertEquals("11/31", text(card, R.id.credit_card_expiry_edit_text));
        tap(card.findViewById(R.id.add_card_button));
        payment = awaitScreen(order, PritaVelPaymentFragment.class);
        RecyclerView methods2 = payment.getView().findViewById(R.id.recycler_view);
        View added = awaitRow(methods2, R.id.payment_title, app.getString(R.string.payment_method_credit_card_description, "Visa", "4242"));
        assertTrue(((android.widget.CompoundButton) added.findViewById(R.id.radio_button)).isChecked());

        // a gift card from the add-gift-card row: an unknown number is declined, a known one shows its balance
        tap(awaitRow(methods2, R.id.add_card_button, app.getString(R.string.payment_add_gift_card_button_text)).findViewById(R.id.add_card_button));
        PritaVelAddGiftCardFragment giftCard = awaitScreen(order, PritaVelAddGiftCardFragment.class);
        View gift = giftCard.getView();
        Views.type(gift.findViewById(R.id.gift_card_number_edit_text), "6006499999999999");
        Views.type(gift.findViewById(R.id.gift_card_pin_edit_text), "1234");
        Servers.await(() -> {
            tap(gift.findViewById(R.id.add_card_button));
            return Servers.ordering().log.stream().anyMatch(l -> l.contains("/retrievebalance"));
        });
        Servers.await(() -> app.getString(R.string.gift_card_declined_message).equals(latestDialogText()));
        ShadowDialog.getLatestDialog().dismiss();
        Views.type(gift.findViewById(R.id.gift_card_number_edit_text), "6006491234567890");
        tap(gift.findViewById(R.id.add_card_button));
        payment = awaitScreen(order, PritaVelPaymentFragment.class);
        RecyclerView methods3 = payment.getView().findViewById(R.id.recycler_view);
        View giftRow = awaitRow(methods3, R.id.payment_title, app.getString(R.string.payment_method_gift_card_description, "7890"));
        assertEquals(app.getString(R.string.payment_gift_card_balance_text, "25.00"), text(giftRow, R.id.payment_expiry));

        View visa = awaitRow(methods3, R.id.payment_title, "Visa x1111");
        tap(visa);
        View pay = payment.getView();
        Views.type(pay.findViewById(R.id.phone_edit_text), "2175550123");
        tap(pay.findViewById(R.id.checkout_button));
        PritaVelMenuRecentOrderDetailFragment receipt = awaitScreen(order, PritaVelMenuRecentOrderDetailFragment.class);
        // the order is placed on the saved card and waits for the member's check-in; the receipt shows its number
        JsonObject placed = null;
        for (String id : Servers.ordering().data.getAsJsonObject("orders").keySet()) {
            JsonObject o = Servers.ordering().data.getAsJsonObject("orders").getAsJsonObject(id);
            if (o.has("_basketid") && basketId.equals(o.get("_basketid").getAsString())) {
                placed = o;
            }
        }
        assertNotNull(placed);
        assertEquals("Pending Manual Fire", placed.get("status").getAsString());
        assertEquals(7.28, placed.get("total").getAsDouble(), 0.001);
        assertEquals("6001", placed.getAsJsonArray("billingaccountids").get(0).getAsString());
        RecyclerView receiptRows = receipt.getView().findViewById(R.id.recycler_view);
        String number = placed.get("orderref").getAsString();
        Servers.await(() -> receiptRows.getAdapter() != null && receiptRows.getAdapter().getItemCount() > 2);
        // the order's success dialog, over the receipt, is closed with its button
        Servers.await(() -> receipt.getChildFragmentManager().findFragmentByTag("PritaVelSuccessDialog") != null);
        tap(((DialogFragment) receipt.getChildFragmentManager().findFragmentByTag("PritaVelSuccessDialog")).getView().findViewById(R.id.success_dialog_positive_button));
        assertTrue(texts(row(receiptRows, 0)).contains(";" + number + ";"));

        // at the restaurant the member checks in from the receipt: confirm, then the success dialog
        tap(receipt.getView().findViewById(R.id.checkin_button));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) receipt.getChildFragmentManager().findFragmentByTag("checkin_confirmation");
        assertEquals(app.getString(R.string.order_checkin_confirmation_title), text(confirm.getView(), R.id.success_dialog_title));
        tap(confirm.getView().findViewById(R.id.success_dialog_positive_button));
        Servers.await(() -> receipt.getChildFragmentManager().findFragmentByTag("checkin_success") != null);
        View success = ((DialogFragment) receipt.getChildFragmentManager().findFragmentByTag("checkin_success")).getView();
        assertEquals(app.getString(R.string.order_checkin_success_title), text(success, R.id.success_dialog_title));
        assertEquals("In Progress", placed.get("status").getAsString());

        // the order is under way now: the receipt's cancel is refused with the server's message
        tap(receipt.getView().findViewById(R.id.cancel_order_button));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Servers.await(() -> "This order can no longer be cancelled.".equals(latestDialogText()));
        assertEquals("In Progress", placed.get("status").getAsString());
    }

    /** The order details, as the member starts the order at her favourite restaurant from the rewards reminder. */
    static View detailsOf(PritaVelOrderActivity order, String restaurantId) {
        PritaVelRewardsReminderFragment reminder = awaitScreen(order, PritaVelRewardsReminderFragment.class);
        Servers.await(() -> Servers.ordering().log.contains("GET /restaurants/" + restaurantId));
        tap(reminder.getView().findViewById(R.id.start_order_button));
        View details = awaitScreen(order, PritaVelOrderDetailsFragment.class).getView();
        Servers.await(() -> details.findViewById(R.id.menu_button).isEnabled());
        return details;
    }

    /** From a delivery's order details: the time screen's preset ASAP, then the menu. */
    static PritaVelMenuFragment asapThenMenu(PritaVelOrderActivity order, View delivered) {
        tap(delivered.findViewById(R.id.order_time_container));
        View time = awaitScreen(order, PritaVelOrderTimeFragment.class).getView();
        Servers.await(() -> ((RadioGroup) time.findViewById(R.id.radio_group_order_time)).getCheckedRadioButtonId() == R.id.radio_button_asap);
        Views.drawn(time.findViewById(R.id.radio_button_scheduled));
        tap(time.findViewById(R.id.next_button));
        View timed = awaitScreen(order, PritaVelOrderDetailsFragment.class).getView();
        Servers.await(() -> timed.findViewById(R.id.menu_button).isEnabled());
        tap(timed.findViewById(R.id.menu_button));
        return awaitScreen(order, PritaVelMenuFragment.class);
    }

    /**
     * The list on a tab of the menu (0 menu, 1 favourites, 2 recent orders), reached as a member whose
     * favourite restaurant is Downtown starts an order.
     */
    static RecyclerView menuTab(PritaVelOrderActivity order, int tab) {
        View details = detailsOf(order, "501");
        assertEquals("100 Main St, Springfield, IL 62701", text(details, R.id.selected_location));
        tap(details.findViewById(R.id.menu_button));
        return tabList(awaitScreen(order, PritaVelMenuFragment.class), tab);
    }

    /** The list on a tab of the menu screen (0 menu, 1 favourites, 2 recent orders). */
    static RecyclerView tabList(PritaVelMenuFragment menu, int tab) {
        ViewPager2 tabs = awaitInner(menu, PritaVelParentMenuFragment.class).getView().findViewById(R.id.view_pager);
        Servers.await(() -> tabs.getAdapter() != null && ((TabPagerAdapter) tabs.getAdapter()).getFragment(tab) != null
                && ((TabPagerAdapter) tabs.getAdapter()).getFragment(tab).getView() != null);
        return ((TabPagerAdapter) tabs.getAdapter()).getFragment(tab).getView().findViewById(R.id.recycler_view);
    }

    /** The products of the menu's first category, Burritos, opened from the menu tab. */
    /**
     * Opens a Bean Burrito from the menu's first category, in its preset Regular size, and takes
     * guacamole Extra on its own screen; returns the burrito's options screen, shown again.
     */
    static View beanBurritoWithExtraGuacamole(PritaVelMenuFragment menu) {
        tap(awaitRow(burritos(menu), R.id.product_name, "Bean Burrito"));
        PritaVelProductOptionsFragment options = awaitInner(menu, PritaVelProductOptionsFragment.class);
        awaitRow(options.getView().findViewById(R.id.recycler_view), R.id.option_label, "Regular");
        tap(rowWithText(options.getView().findViewById(R.id.recycler_view), R.id.option_label, "Guacamole"));
        View guacamole = awaitInner(menu, PritaVelNestedProductOptionsFragment.class).getView();
        tap(rowWithText(guacamole.findViewById(R.id.recycler_view), R.id.option_label, "Extra"));
        tap(guacamole.findViewById(R.id.add_button));
        return awaitInner(menu, PritaVelProductOptionsFragment.class).getView();
    }

    static RecyclerView burritos(PritaVelMenuFragment menu) {
        RecyclerView categories = tabList(menu, 0);
        Servers.await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        assertEquals("Burritos", text(row(categories, 0), R.id.product_category));
        tap(row(categories, 0));
        PritaVelChildMenuFragment childMenu = awaitInner(menu, PritaVelChildMenuFragment.class);
        ViewPager2 categoryPages = childMenu.getView().findViewById(R.id.view_pager);
        Servers.await(() -> categoryPages.getAdapter() != null && childMenu.getChildFragmentManager().getFragments().size() > 0
                && childMenu.getChildFragmentManager().getFragments().get(0).getView() != null);
        return childMenu.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
    }

    /** Earlier, on the offers screen, the member clipped her "$2 off any bowl" offer. */
    static void clipBowlOffer() {
        Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offer_responses").get(0).getAsJsonObject()
                .addProperty("processing_status", "clipped");
    }
}
