package com.tormelor.pritavel.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.tormelor.pritavel.location.detail.FindLocationDetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import app.attr.AppPreferences;
import app.attr.PreferenceStore;
import sdk.core.CoreSdk;
import testsupport.Servers;

/**
 * P10-4: find a restaurant, as More opens FindLocationActivity. The device has no location fix
 * here (no Play services on the JVM), so the member searches an address; the device's geocoder
 * answers it (DeviceGeocoder). The map page stays empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class FindLocationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        AuthParams params = new AuthParams();
        params.setGrantType("password");
        params.setEmail("ana@example.com");
        params.setPassword("secret123");
        params.setClientId(app.getString(R.string.client_id));
        params.setClientSecret(app.getString(R.string.client_secret));
        CoreSdk.getInstance().getAuthenticator().saveAuthentication(new AuthController().authenticate(params));
        Address springfield = new Address(Locale.US);
        springfield.setLatitude(39.80);
        springfield.setLongitude(-89.65);
        DeviceGeocoder.PLACES.put("Springfield, IL", springfield);
    }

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

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    private static JsonObject member() {
        return Servers.loyalty().memberByEmail("ana@example.com");
    }

    /** Opens the screen as More does and submits the address in the screen's search box. */
    private FindLocationActivity search(String address) {
        FindLocationActivity activity = Robolectric.buildActivity(FindLocationActivity.class,
                new Intent(app, FindLocationActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((FindLocationPagerFragment) find(activity.getSupportFragmentManager(), FindLocationPagerFragment.class))
                .searchView.setQuery(address, true);
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsTheNearestPlacesAndTheHeartSavesTheFavourite() {
        // the splash keeps the program's ordering URL from api/info: places come from the loyalty API
        PreferenceStore.setOrderingUrl(app, "http://127.0.0.1:18081/");
        FindLocationActivity activity = search("Springfield, IL");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Servers.await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(Servers.loyalty().log.contains("GET /api/places/nearby"));
        assertEquals("Downtown", text(row(list, 0), R.id.name));
        assertEquals(app.getString(R.string.restaurant_distance, "0.33"), text(row(list, 0), R.id.distance));
        assertEquals("Riverside", text(row(list, 1), R.id.name));

        row(list, 1).findViewById(R.id.radio_button).performClick();
        Servers.await(() -> member().has("favorite_vendor_id"));
        assertEquals("502", member().get("favorite_vendor_id").getAsString());
        assertEquals("502", AppPreferences.getLocationId(app));
    }
}
