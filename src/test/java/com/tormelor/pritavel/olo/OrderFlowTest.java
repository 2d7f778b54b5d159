package com.tormelor.pritavel.olo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;

import com.olo.pritavel.R;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.location.DeviceGeocoder;
import com.tormelor.pritavel.location.FindLocationPagerFragment;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderDetailsFragment;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderPreferenceFragment;
import com.tormelor.pritavel.olo.order.menu.PritaVelMenuFragment;
import com.tormelor.pritavel.olo.order.menu.PritaVelParentMenuFragment;
import com.tormelor.pritavel.olo.order.menu.product.PritaVelChildMenuFragment;
import com.tormelor.pritavel.olo.order.menu.product.option.PritaVelProductOptionsFragment;
import com.tormelor.pritavel.olo.order.payment.PritaVelPaymentFragment;
import com.tormelor.pritavel.olo.order.review.PritaVelCouponCodeFragment;
import com.tormelor.pritavel.olo.order.review.PritaVelReviewOrderFragment;
import com.tormelor.pritavel.olo.order.upsell.PritaVelUpSellFragment;
import com.tormelor.pritavel.olo.order.rewards.PritaVelRewardsReminderFragment;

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

import app.helpers.PreferenceStore;
import app.promo.TabPagerAdapter;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * P9-1 to P9-13: the order flow as a member taps through it from MainActivity's order button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class OrderFlowTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
        // a returning member: the push token was sent on an earlier start (FcmUtils skips Firebase)
        PreferenceStore store = new PreferenceStore(app);
        store.putBoolean("sentTokenToServer", true);
        store.save();
        Address springfield = new Address(Locale.US);
        springfield.setLatitude(39.80);
        springfield.setLongitude(-89.65);
        DeviceGeocoder.PLACES.put("Springfield, IL", springfield);
    }

    /** The screen the order flow's nav host shows now. */
    static Fragment screen(PritaVelOrderActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentByTag(PritaVelOrderActivity.class.getSimpleName());
        NavHostFragment nav = (NavHostFragment) host.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_container);
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T awaitScreen(PritaVelOrderActivity activity, Class<T> type) {
        dbg(() -> type.isInstance(screen(activity)) && screen(activity).getView() != null, () -> "screen=" + screen(activity));
        return (T) screen(activity);
    }

    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    static void dbg(java.util.function.BooleanSupplier c, java.util.function.Supplier<String> state) {
        try {
            Servers.await(c);
        } catch (AssertionError e) {
            System.out.println("DBG " + state.get() + "\nLOG=" + Servers.ordering().log + "\nLLOG=" + Servers.loyalty().log);
            throw e;
        }
    }

    static String probe(Object picker) {
        try {
            StringBuilder b = new StringBuilder();
            java.lang.reflect.Field f = picker.getClass().getDeclaredField("listFragment"); f.setAccessible(true);
            Object list = f.get(picker);
            b.append(" list=").append(list);
            for (String n : new String[]{"latitude", "fromOrder", "addressViewModel", "geocoder"}) {
                java.lang.reflect.Field g = list.getClass().getDeclaredField(n); g.setAccessible(true);
                Object v = g.get(list);
                if (v instanceof app.offers.rewards.AnyDataViewModel) v = v + ":" + ((app.offers.rewards.AnyDataViewModel) v).getLiveData().getValue();
                b.append(" ").append(n).append("=").append(v);
            }
            java.lang.reflect.Field vm = picker.getClass().getDeclaredField("viewModel"); vm.setAccessible(true);
            Object v = vm.get(picker);
            b.append(" pagerVm=").append(v + ":" + ((app.offers.rewards.AnyDataViewModel) v).getLiveData().getValue());
            return b.toString();
        } catch (Exception e) { return e.toString(); }
    }

    /** The screen a nested host (the menu's) shows now. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T awaitInner(Fragment host, Class<T> type) {
        java.util.function.Supplier<Fragment> current = () -> {
            NavHostFragment nav = (NavHostFragment) host.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_container);
            return nav == null ? null : nav.getChildFragmentManager().getPrimaryNavigationFragment();
        };
        dbg(() -> type.isInstance(current.get()) && current.get().getView() != null, () -> "inner=" + current.get());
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

    static void dump(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            System.out.println("DBG row " + i + ": " + texts(row(list, i)));
        }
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

    /** A tap, as far apart from the last as a finger's (the option list ignores taps closer than 400 ms). */
    static void tap(View v) {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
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

    /** The laid-out row at a position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** PritaVelOrderActivity as MainActivity's order button starts it. */
    static PritaVelOrderActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.order_container).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PritaVelOrderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PritaVelOrderActivity.class, intent).setup().get();
    }

    @Test
    public void memberOrdersFromTheOrderButtonToPayment() {
        PritaVelOrderActivity order = openFromMain();
        PritaVelRewardsReminderFragment reminder = awaitScreen(order, PritaVelRewardsReminderFragment.class);
        Servers.await(() -> Servers.ordering().log.stream().anyMatch(l -> l.contains("/recentorders")));
        reminder.getView().findViewById(R.id.start_order_button).performClick();
        PritaVelOrderDetailsFragment details = awaitScreen(order, PritaVelOrderDetailsFragment.class);
        View d = details.getView();
        assertEquals(View.VISIBLE, d.findViewById(R.id.order_location_make_selection_container).getVisibility());
        assertFalse(d.findViewById(R.id.menu_button).isEnabled());

        // restaurant: the location picker, searched by town; the nearest is Downtown
        d.findViewById(R.id.location_container).performClick();
        FindLocationPagerFragment picker = awaitScreen(order, FindLocationPagerFragment.class);
        // the picker's own search box (the list page's layout holds one under the same id)
        ViewGroup pickerRoot = (ViewGroup) picker.getView();
        for (int i = 0; i < pickerRoot.getChildCount(); i++) {
            if (pickerRoot.getChildAt(i).getId() == R.id.restaurant_search_view) {
                ((SearchView) pickerRoot.getChildAt(i)).setQuery("Springfield, IL", true);
            }
        }
        RecyclerView places = picker.getView().findViewById(R.id.recycler_view);
        dbg(() -> places.getAdapter() != null && places.getAdapter().getItemCount() > 1, () -> "count=" + (places.getAdapter() == null ? -1 : places.getAdapter().getItemCount()) + probe(picker));
        View downtown = row(places, 0);
        assertEquals("Downtown", text(downtown, R.id.name));
        downtown.findViewById(R.id.radio_button).performClick();
        details = awaitScreen(order, PritaVelOrderDetailsFragment.class);
        View d2 = details.getView();
        Servers.await(() -> d2.findViewById(R.id.menu_button).isEnabled());
        assertEquals("100 Main St, Springfield, IL 62701", text(d2, R.id.selected_location));
        String basketId = basketIds().get(0);
        assertEquals("501", basket(basketId).get("vendorid").getAsString());

        // handoff: the last order's pickup is preset; Downtown offers pickup and curbside only
        assertEquals(app.getString(R.string.order_pref_default_pickup_button_text), text(d2, R.id.selected_order_pref));
        d2.findViewById(R.id.order_pref_container).performClick();
        View handoff = awaitScreen(order, PritaVelOrderPreferenceFragment.class).getView();
        assertEquals(View.GONE, handoff.findViewById(R.id.drive_thru_button).getVisibility());
        assertEquals(View.GONE, handoff.findViewById(R.id.delivery_button).getVisibility());
        handoff.findViewById(R.id.pickup_button).performClick();
        details = awaitScreen(order, PritaVelOrderDetailsFragment.class);
        View d3 = details.getView();
        Servers.await(() -> d3.findViewById(R.id.menu_button).isEnabled());
        assertEquals("pickup", basket(basketId).get("deliverymode").getAsString());

        // time: pickup orders are checked in on arrival (manual fire), then the menu
        d3.findViewById(R.id.menu_button).performClick();
        PritaVelMenuFragment menu = awaitScreen(order, PritaVelMenuFragment.class);
        assertEquals("manualfire", basket(basketId).get("timemode").getAsString());
        PritaVelParentMenuFragment parentMenu = awaitInner(menu, PritaVelParentMenuFragment.class);
        ViewPager2 tabs = parentMenu.getView().findViewById(R.id.view_pager);
        dbg(() -> tabs.getAdapter() != null && ((TabPagerAdapter) tabs.getAdapter()).getFragment(0) != null
                && ((TabPagerAdapter) tabs.getAdapter()).getFragment(0).getView() != null, () -> "tabs");
        RecyclerView categories = ((TabPagerAdapter) tabs.getAdapter()).getFragment(0).getView().findViewById(R.id.recycler_view);
        dbg(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2, () -> "categories");
        assertEquals("Burritos", text(row(categories, 0), R.id.product_category));
        row(categories, 0).performClick();
        PritaVelChildMenuFragment childMenu = awaitInner(menu, PritaVelChildMenuFragment.class);
        ViewPager2 categoryPages = childMenu.getView().findViewById(R.id.view_pager);
        dbg(() -> categoryPages.getAdapter() != null && childMenu.getChildFragmentManager().getFragments().size() > 0
                && childMenu.getChildFragmentManager().getFragments().get(0).getView() != null, () -> "pages");
        RecyclerView products = childMenu.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        dbg(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2, () -> "products");
        assertEquals("Bean Burrito", text(row(products, 0), R.id.product_name));
        row(products, 0).performClick();
        PritaVelProductOptionsFragment options = awaitInner(menu, PritaVelProductOptionsFragment.class);
        RecyclerView optionRows = options.getView().findViewById(R.id.recycler_view);
        dbg(() -> optionRows.getAdapter() != null && optionRows.getAdapter().getItemCount() > 4, () -> "options");
        // the size is preset to Regular; the member takes Large and cheese: 4.50 + 1.00 + 0.50
        tap(rowWithText(optionRows, R.id.option_label, "Large"));
        tap(rowWithText(optionRows, R.id.option_label, "Cheese"));
        assertEquals(app.getString(R.string.product_option_subtotal_text, "6.00"), text(options.getView(), R.id.subtotal_label_text));
        options.getView().findViewById(R.id.add_button).performClick();
        awaitInner(menu, PritaVelChildMenuFragment.class);
        View bag = menu.getView();
        dbg(() -> "1".equals(text(bag, R.id.badge_count)) && bag.findViewById(R.id.badge_count).getVisibility() == View.VISIBLE, () -> "badge");
        JsonObject line = basket(basketId).getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals(3001, line.get("productId").getAsInt());
        assertEquals(6.00, line.get("totalcost").getAsDouble(), 0.001);

        // checkout: the restaurant suggests a treat; the member adds churros
        menu.getView().findViewById(R.id.checkout_container).performClick();
        PritaVelUpSellFragment upsell = awaitScreen(order, PritaVelUpSellFragment.class);
        RecyclerView suggestions = upsell.getView().findViewById(R.id.recycler_view);
        dbg(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 3, () -> "upsell");
        tap(rowWithText(suggestions, R.id.upsell_name, "Churros").findViewById(R.id.add_button));
        upsell.getView().findViewById(R.id.continue_button).performClick();

        // review: the lines and the heading; a coupon that doesn't exist, then TACO10
        PritaVelReviewOrderFragment review = awaitScreen(order, PritaVelReviewOrderFragment.class);
        assertEquals(2, basket(basketId).getAsJsonArray("products").size());
        RecyclerView lines = review.getView().findViewById(R.id.recycler_view);
        dbg(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 3, () -> "review");
        dump(lines);
        row(lines, 0).findViewById(R.id.coupon_code_container).performClick();
        View coupon = awaitScreen(order, PritaVelCouponCodeFragment.class).getView();
        ((EditText) coupon.findViewById(R.id.coupon_edit_text)).setText("FREEFOOD");
        coupon.findViewById(R.id.apply_coupon_button).performClick();
        dbg(() -> "The coupon code \"FREEFOOD\" is not valid.".equals(latestDialogText()), () -> "dialog=" + latestDialogText() + ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) coupon.findViewById(R.id.coupon_edit_text)).setText("TACO10");
        coupon.findViewById(R.id.apply_coupon_button).performClick();
        review = awaitScreen(order, PritaVelReviewOrderFragment.class);
        assertEquals("TACO10", basket(basketId).getAsJsonObject("coupon").get("couponcode").getAsString());
        RecyclerView lines2 = review.getView().findViewById(R.id.recycler_view);
        dbg(() -> lines2.getAdapter() != null && lines2.getAdapter().getItemCount() > 3, () -> "review2");
        dump(lines2);

        // pay
        review.getView().findViewById(R.id.pay_button).performClick();
        PritaVelPaymentFragment payment = awaitScreen(order, PritaVelPaymentFragment.class);
        RecyclerView methods = payment.getView().findViewById(R.id.recycler_view);
        dbg(() -> methods.getAdapter() != null && methods.getAdapter().getItemCount() > 2, () -> "methods");
        try { Servers.await(() -> false); } catch (AssertionError e) { }
        dump(methods);
    }
}
