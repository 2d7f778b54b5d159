package com.tormelor.pritavel.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import app.helpers.PreferenceStore;
import app.location.LocationListFragment;
import sdk.core.CoreSdk;
import testsupport.Servers;

/** P10-4: find a restaurant (More -> Find a location). */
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

    @Test
    public void searchListsTheNearestRestaurants() throws Exception {
        Address springfield = new Address(Locale.US);
        springfield.setLatitude(39.80);
        springfield.setLongitude(-89.65);
        DeviceGeocoder.PLACES.put("Springfield, IL", springfield);
        FindLocationActivity activity = Robolectric.buildActivity(FindLocationActivity.class, new Intent(app, FindLocationActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DLG " + ShadowDialog.getLatestDialog());
        SearchView search = ((FindLocationPagerFragment) find(activity.getSupportFragmentManager(), FindLocationPagerFragment.class)).searchView;
        search.setQuery("Springfield, IL", true);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Fragment lf = find(activity.getSupportFragmentManager(), LocationListFragment.class);
        for (String n : new String[]{"latitude", "longitude"}) {
            Field f = LocationListFragment.class.getDeclaredField(n); f.setAccessible(true);
            System.out.println("DBG " + n + "=" + f.get(lf) + " " + (lf == ((FindLocationPagerFragment) find(activity.getSupportFragmentManager(), FindLocationPagerFragment.class)).listFragment));
        }
        try {
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        } finally { try { Field f = LocationListFragment.class.getDeclaredField("restaurantViewModel"); f.setAccessible(true);
          com.nornelia.android.olo.ui.base.data.OloData<?> d = ((app.offers.rewards.RestaurantsListViewModel) f.get(lf)).getRestaurants().getValue();
          System.out.println("DBG data=" + (d == null ? null : d.getData() + " err=" + d.getErrorMessage()) + " count=" + list.getAdapter().getItemCount()); } catch (Exception e) { System.out.println("DBG " + e); }
          System.out.println("LOG " + Servers.loyalty().log + Servers.ordering().log); }
    }
}
