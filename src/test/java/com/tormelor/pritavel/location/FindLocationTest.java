/*
 * Robolectric tests for finding a restaurant: a search, choosing a favourite, recreating the
 * screen, the place detail screen, and picking a restaurant for the order basket. Each test starts
 * from setUp, which restarts the stub servers, signs the member in with a password grant and
 * registers Springfield, IL with DeviceGeocoder so that a search by that name finds coordinates.
 * The helpers find nested fragments, lay out a RecyclerView so its rows exist, and read texts,
 * screen positions and visible search boxes. Because the screens reach the servers asynchronously,
 * the tests poll with Servers.await, then check the server logs, the stored member and
 * AppPreferences.
 */
package com.tormelor.pritavel.location;

import static com.tormelor.pritavel.profile.ProfileTest.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.locations.ui.places.details.PlaceDetailsActivity;
import com.tormelor.pritavel.location.detail.FindLocationDetailsFragment;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.details.PritaVelOrderDetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.attr.AppPreferences;
import app.attr.PreferenceStore;
import sdk.core.CoreSdk;
import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/**
 * Find a restaurant, as More opens FindLocationActivity. The device has no location fix
 * here (no Play services on the JVM), so the member searches an address; the device's geocoder
 * answers it (DeviceGeocoder). The map page stays empty. The order flow opens the same screens
 * from its order details (from_order_key) to choose the restaurant of the basket. The place detail screen (an
 * orphan, started from its manifest entry with the extras it reads).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class FindLocationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Restart the servers before authenticating, so the login below and every log or
        // member-data assertion in the test see this run's server state only.
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        // Build a password grant for the seeded member, with the client id and secret from the
        // app's resources; the saved result makes every screen run as that signed-in member.
        AuthParams params = new AuthParams();
        params.setGrantType("password");
        params.setEmail("ana@example.com");
        params.setPassword("secret123");
        params.setClientId(app.getString(R.string.client_id));
        params.setClientSecret(app.getString(R.string.client_secret));
        CoreSdk.getInstance().getAuthenticator().saveAuthentication(new AuthController().authenticate(params));
        // The geocoder shadow compares keys case-insensitively with the trimmed query, so a search
        // for "Springfield, IL" resolves to these coordinates; PLACES is static, and putting the
        // same key in each test replaces the earlier entry instead of adding a second.
        Address springfield = new Address(Locale.US);
        springfield.setLatitude(39.80);
        springfield.setLongitude(-89.65);
        DeviceGeocoder.PLACES.put("Springfield, IL", springfield);
    }

    /**
     * Depth-first search through the fragments and their child managers; a fragment is tested
     * before its children, so an outer match wins over a nested one, and null means none was
     * found.
     */
    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Reads the member afresh on each call, so the await lambdas that call it see the record as
     * the server updates it.
     */
    private static JsonObject member() {
        return Servers.loyalty().memberByEmail("ana@example.com");
    }

    /** Opens the screen as More does and submits the address in the screen's search box. */
    private FindLocationActivity search(String address) {
        // setup() creates, starts and resumes the activity; idling the main looper then runs the
        // posted work so that the pager fragment exists before find looks for it.
        FindLocationActivity activity = Robolectric.buildActivity(FindLocationActivity.class,
                new Intent(app, FindLocationActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((FindLocationPagerFragment) find(activity.getSupportFragmentManager(), FindLocationPagerFragment.class))
                .searchView.setQuery(address, true);
        return activity;
    }

    /**
     * Robolectric lays nothing out by itself, so the list is measured and laid out at 480 by 4000;
     * rows at unlaid positions have no view holder, and findViewHolderForAdapterPosition would
     * then return null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts a view shows, in order, each followed by ";". */
    private static String texts(View view) {
        // For example, a layout holding TextViews "Mon:" and "9:00 AM - 5:00 PM" yields "Mon:;9:00
        // AM - 5:00 PM;"; a view that is neither a TextView nor a ViewGroup adds nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + ";";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The view's top on the screen. */
    private static int y(View view) {
        // Index 1 holds the y coordinate in window space, which only means something once the
        // views are laid out.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The search boxes the member sees under view. */
    private static int shownSearchBoxes(View view) {
        // A hidden or gone view returns 0 without visiting its children, so search views inside
        // hidden containers are not counted.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // Only the AppCompat SearchView is counted; a framework SearchView would not be.
        int count = view instanceof androidx.appcompat.widget.SearchView ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shownSearchBoxes(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void searchListsTheNearestPlacesAndTheHeartSavesTheFavourite() {
        // the splash keeps the program's ordering URL from api/info: places come from the loyalty API
        PreferenceStore.setOrderingUrl(app, "pritavel://order");
        FindLocationActivity activity = search("Springfield, IL");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The search goes from the geocoder to the server before rows appear, so the test waits
        // for both places.
        Servers.await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(Servers.loyalty().log.contains("GET /api/places/nearby"));
        assertEquals("Downtown", text(row(list, 0), R.id.name));
        // The distance is shown with two decimals and a "mi" suffix.
        assertEquals("0.33 mi", text(row(list, 0), R.id.distance));
        assertEquals("Riverside", text(row(list, 1), R.id.name));
        // Exactly one visible search box: the pager's, with no second one elsewhere on the screen.
        assertEquals(1, shownSearchBoxes(activity.getWindow().getDecorView()));
        // the toolbar, then the search box and the List/Map tabs, on top of the pages
        Views.laidOut(list);
        // Compare tops after layout: the toolbar is above the search box, and both the search box
        // and the tabs are above the pager.
        int pages = y(activity.findViewById(R.id.viewpager));
        assertTrue(y(activity.findViewById(R.id.toolbar)) < y(activity.findViewById(R.id.restaurant_search_view))
                && y(activity.findViewById(R.id.restaurant_search_view)) < pages && y(activity.findViewById(R.id.tablayout)) < pages);

        // Choosing Riverside (row 1) sends its id to the loyalty member record and stores it
        // locally; the update is asynchronous, hence the wait.
        row(list, 1).findViewById(R.id.radio_button).performClick();
        Servers.await(() -> member().has("favorite_vendor_id"));
        assertEquals("502", member().get("favorite_vendor_id").getAsString());
        assertEquals("502", AppPreferences.getLocationId(app));
    }

    @Test
    public void aRestaurantOpensItsDetailsWithHoursAndBecomesTheFavourite() {
        // no ordering URL kept: restaurants come from the ordering API, and a row opens its details
        FindLocationActivity activity = search("Springfield, IL");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Servers.await(() -> list.getAdapter().getItemCount() == 2);
        // With no ordering URL, the places come from the ordering server's nearby restaurants.
        assertTrue(Servers.ordering().log.contains("GET /restaurants/near"));
        assertEquals("Downtown", text(row(list, 0), R.id.name));

        // The row click adds the details fragment; idling commits it so find can see it.
        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FindLocationDetailsFragment details = (FindLocationDetailsFragment)
                find(activity.getSupportFragmentManager(), FindLocationDetailsFragment.class);
        View view = details.requireView();
        assertEquals("Downtown", text(view, R.id.title_textview));
        assertEquals("Springfield, IL", text(view, R.id.location_name_textview));
        // Opening hours come from a separate calendars request, made after the details are shown.
        Servers.await(() -> Servers.ordering().log.contains("GET /restaurants/501/calendars"));
        ViewPager hours = view.findViewById(R.id.hours);
        // Wait for the hours adapter, then idle so that the pager builds its pages before their
        // texts are read.
        Servers.await(() -> hours.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // a week of business hours from today
        String week = texts(hours);
        // The first page is today, e.g. "Mon:;", using the JVM's current date and its default time
        // zone with US day names.
        assertTrue(week, week.startsWith(new SimpleDateFormat("EEE", Locale.US).format(new Date()) + ":;"));
        // With limit -1 the split keeps trailing empty parts, so parts minus one counts the " AM -
        // " occurrences: "a AM - b AM - c" gives 3 parts, 2 occurrences; seven means one per day
        // of the week.
        assertEquals(week, 7, week.split(" AM - ", -1).length - 1);

        view.findViewById(R.id.favorite_button).performClick();
        Servers.await(() -> member().has("favorite_vendor_id"));
        assertEquals("501", member().get("favorite_vendor_id").getAsString());
        // Waited on rather than asserted, since the local id may be written after the member
        // record changes.
        Servers.await(() -> "501".equals(AppPreferences.getLocationId(app)));
        assertEquals(View.VISIBLE, view.findViewById(R.id.favorite_location_textview).getVisibility());
    }

    @Test
    public void afterTheScreenIsRecreatedASearchStillListsThePlaces() {
        // the screen comes back from its saved state (a rotation): the pager restores its pages
        ActivityController<FindLocationActivity> controller = Robolectric.buildActivity(FindLocationActivity.class,
                new Intent(app, FindLocationActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        FindLocationActivity activity = controller.get();
        ((FindLocationPagerFragment) find(activity.getSupportFragmentManager(), FindLocationPagerFragment.class))
                .searchView.setQuery("Springfield, IL", true);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter is checked for null, since after recreation it may not be set until the
        // results arrive.
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Downtown", text(row(list, 0), R.id.name));
    }

    /**
     * Starts the place screen directly with the extras it reads; a distance of 1.236 appears as
     * "1.24 mi".
     */
    private PlaceDetailsActivity<?, ?> openPlace(String id) {
        Intent intent = new Intent(app, PlaceDetailsActivity.class)
                .putExtra("primary_id", id)
                .putExtra("distance_key", 1.236);
        return Robolectric.buildActivity(PlaceDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void placeDetailsShowThePlaceAndKeepItAsTheDefaultStore() {
        PlaceDetailsActivity<?, ?> activity = openPlace("502");
        TextView label = activity.findViewById(R.id.place_label);
        Servers.await(() -> "Riverside".equals(label.getText().toString()));
        assertTrue(Servers.loyalty().log.contains("GET /api/places/502"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_view).getVisibility());
        assertEquals("20 River Rd", ((TextView) activity.findViewById(R.id.place_address)).getText().toString());
        assertEquals("10:00-21:00", ((TextView) activity.findViewById(R.id.place_hours)).getText().toString());
        assertEquals("1.24 mi", ((TextView) activity.findViewById(R.id.place_distance)).getText().toString());
        TextView setDefault = activity.findViewById(R.id.place_default_button);
        assertEquals(app.getString(R.string.place_set_as_default), setDefault.getText().toString());

        Views.tap(setDefault);
        assertEquals(app.getString(R.string.place_default_saved), setDefault.getText().toString());
        // The default is saved by place name, not id, under a key with the same name as its
        // preferences file.
        assertEquals("Riverside", app.getSharedPreferences("SAVE_MAP_AS_DEFAULT", 0).getString("SAVE_MAP_AS_DEFAULT", ""));
        // no navigation app on the device: the screen says so
        Views.tap(activity.findViewById(R.id.place_directions_button));
        assertEquals(app.getString(R.string.no_navigation_app), latestDialogMessage());

        // opened again, the place shows as the default store; an unknown place shows the server's refusal
        PlaceDetailsActivity<?, ?> again = openPlace("502");
        Servers.await(() -> app.getString(R.string.place_default_saved).equals(
                ((TextView) again.findViewById(R.id.place_default_button)).getText().toString()));
        // Place 999 is not seeded, so the server's error becomes both the dialog message and the
        // visible error view.
        PlaceDetailsActivity<?, ?> unknown = openPlace("999");
        Servers.await(() -> "Place not found".equals(latestDialogMessage()));
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void inTheOrderFlowTheChosenRestaurantGetsTheBasket() {
        // The order flow calls the ordering API as well, so the member signs in to both servers.
        SignIn.member();
        SignIn.ordering();
        PritaVelOrderActivity order = Robolectric.buildActivity(PritaVelOrderActivity.class,
                new Intent(app, PritaVelOrderActivity.class)).setup().get();
        Servers.await(() -> order.findViewById(R.id.start_order_button) != null);
        order.findViewById(R.id.start_order_button).performClick();
        Servers.await(() -> find(order.getSupportFragmentManager(), PritaVelOrderDetailsFragment.class) != null);
        PritaVelOrderDetailsFragment details = (PritaVelOrderDetailsFragment)
                find(order.getSupportFragmentManager(), PritaVelOrderDetailsFragment.class);
        // The location row opens the find-location screens inside the order activity, which is why
        // the pager is looked up in the order's fragment manager.
        details.requireView().findViewById(R.id.location_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((FindLocationPagerFragment) find(order.getSupportFragmentManager(), FindLocationPagerFragment.class))
                .searchView.setQuery("Springfield, IL", true);
        RecyclerView list = order.findViewById(R.id.recycler_view);
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Riverside", text(row(list, 1), R.id.name));

        // In the order flow the radio button creates a basket at the chosen restaurant instead of
        // saving a favourite.
        row(list, 1).findViewById(R.id.radio_button).performClick();
        Servers.await(() -> Servers.ordering().log.contains("POST /baskets/create"));
        // The stub keeps its baskets as a JSON object keyed by id; after the create request the
        // test waits for exactly one, then reads its vendorid.
        JsonObject baskets = Servers.ordering().data.getAsJsonObject("baskets");
        Servers.await(() -> baskets.size() == 1);
        assertEquals("502", baskets.entrySet().iterator().next().getValue().getAsJsonObject().get("vendorid").getAsString());
        // back on the order details, with the restaurant's address
        Servers.await(() -> {
            // The fragment is looked up again on each poll, since the details shown after the
            // choice may be a new instance.
            Fragment shown = find(order.getSupportFragmentManager(), PritaVelOrderDetailsFragment.class);
            return shown != null && shown.getView() != null
                    && "20 River Rd, Springfield, IL 62702".equals(text(shown.getView(), R.id.selected_location));
        });
    }
}
