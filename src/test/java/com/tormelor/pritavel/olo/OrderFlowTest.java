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
import androidx.appcompat.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.location.DeviceGeocoder;
import com.tormelor.pritavel.location.FindLocationPagerFragment;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderDetailsFragment;
import com.tormelor.pritavel.olo.order.rewards.PritaVelRewardsReminderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import app.helpers.PreferenceStore;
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
        Servers.await(() -> type.isInstance(screen(activity)) && screen(activity).getView() != null);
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
        try { Servers.await(() -> d2.findViewById(R.id.menu_button).isEnabled()); } catch (AssertionError e) {
        System.out.println("LOC=" + text(d2, R.id.selected_location) + " PREF=" + text(d2, R.id.selected_order_pref) + " TIME=" + text(d2, R.id.selected_order_time));
        System.out.println("LOG=" + Servers.ordering().log+"\nLLOG="+Servers.loyalty().log); throw e;}
        System.out.println("LOC=" + text(d2, R.id.selected_location) + " PREF=" + text(d2, R.id.selected_order_pref) + " TIME=" + text(d2, R.id.selected_order_time));
    }
}
