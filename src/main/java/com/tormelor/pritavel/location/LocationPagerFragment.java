/*
 * Shows the same list and map pager for the registration flow, taking both view models from the
 * registration navigation graph's back stack entry. The arguments set showDistance and
 * enableOrdering, which the adapter copies into both pages. Listeners on the child fragment
 * manager tie the pages together. A "search again" result from the map reloads the list. A result
 * from the list either moves the map camera or redraws markers from the restaurants held in
 * RestaurantsListViewModel. Submitting a search publishes the text and reloads the list, and
 * onResume rebuilds the adapter when neither page field is set.
 */
package com.tormelor.pritavel.location;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.attr.AppPreferences;
import app.location.LocationMapFragment;
import app.location.RestaurantListFragment;
import app.offers.rewards.AnyDataViewModel;
import app.offers.rewards.RestaurantsListViewModel;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.Restaurants;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.olo.pritavel.R;

import java.util.List;

public class LocationPagerFragment extends BaseViewFragment {

    ViewPager2 viewPager;
    TabLayout tabLayout;
    SearchView searchView;
    /**
     * False until initViews or onResume copies the argument. createFragment reads this field, and
     * enableOrdering, at the moment each page is built.
     */
    private boolean showDistance = false;
    private boolean enableOrdering;
    RestaurantListFragment listFragment;
    LocationMapFragment mapFragment;
    private NavController navController;
    private RestaurantsListViewModel restaurantsViewModel;
    private AnyDataViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.location_pager_fragment;
    }

    @Override
    protected void createViewModels() {
        // Both view models come from the same entry, so they share the registration graph's
        // lifetime. getBackStackEntry throws IllegalArgumentException if that graph is not on the
        // back stack.
        navController = NavHostFragment.findNavController(LocationPagerFragment.this);
        restaurantsViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph)).get(RestaurantsListViewModel.class);
        viewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph)).get(AnyDataViewModel.class);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.del_taco_locations);
    }

    @Override
    protected void fetchData() {

    }

    /**
     * Override to add observers for the live data observer
     */
    @Override
    protected void setLiveDataObservers() {

    }


    @Override
    protected void initViews(final View view) {
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tablayout);
        searchView = view.findViewById(R.id.restaurant_search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                viewModel.publish(query);
                refreshList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing here; only a submit publishes and reloads.
                return false;
            }
        });
        LocationPagerFragment.LocationPagerAdapter adapter = new LocationPagerFragment.LocationPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setUserInputEnabled(false);
        viewPager.setOffscreenPageLimit(2);

        // The flags are read after the adapter is set, and createFragment uses whatever values
        // they hold when it builds each page.
        if (getArguments() != null) {
            showDistance = getArguments().getBoolean(RestaurantListFragment.useNearbyLocationKey, false);
            enableOrdering = getArguments().getBoolean(RestaurantListFragment.allowLocationKey, false);
        }

        // Because this fragment is the lifecycle owner, results are delivered only while it is at
        // least started, and the listener is removed when it is destroyed.
        getChildFragmentManager().setFragmentResultListener("location_map_fragment_request_key", this, this::onMapSearchAgain);
        
        getChildFragmentManager().setFragmentResultListener("location_list_fragment_request_key", this, ((requestKey, result) -> {
            if (requestKey.equals("location_list_fragment_request_key")) {
                // Both flags default to false, so a result bundle without them changes nothing.
                final boolean isCenterMapCalled = result.getBoolean("is_center_map_called", false);
                final boolean isSetMarkerCalled = result.getBoolean("is_set_marker_called", false);
                
                // mapFragment stays null until page 0 has been built, and results that arrive
                // before then are dropped. A missing latitude or longitude reads as 0.0.
                if (isCenterMapCalled && mapFragment != null) {
                    final double latitude = result.getDouble("latitude");
                    final double longitude = result.getDouble("longitude");
                    mapFragment.moveCamera(latitude, longitude);
                }
                
                // Markers are drawn only when the restaurants LiveData already holds a value and
                // the map's googleMap is ready; otherwise the request is dropped.
                if (isSetMarkerCalled && mapFragment != null && restaurantsViewModel.getRestaurants().getValue() != null) {
                    final List<Restaurant> allRestaurants = restaurantsViewModel.getRestaurants().getValue().getData().getRestaurants();
                    if (mapFragment.googleMap != null) {
                        mapFragment.showRestaurants(allRestaurants);
                    }
                }
            }
        }));
    }

    private void onMapSearchAgain(final String requestKey, final Bundle result) {
        // Acts only on a bundle whose search_again_click is true, because a missing flag reads as
        // false.
        if (requestKey.equals("location_map_fragment_request_key") && result.getBoolean("search_again_click", false)) {
            // refreshList dereferences listFragment directly, so the null check here keeps a map
            // result that arrives early from failing.
            if (listFragment != null) {
                refreshList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are null when createFragment has not run, for example after the pager
        // restored its pages from saved state. Setting a fresh adapter gives createFragment the
        // chance to fill them.
        if (listFragment == null && mapFragment == null) {
            LocationPagerFragment.LocationPagerAdapter adapter = new LocationPagerFragment.LocationPagerAdapter(this);
            viewPager.setAdapter(adapter);
            viewPager.setUserInputEnabled(false);
            viewPager.setOffscreenPageLimit(2);
            if (getArguments() != null) {
                showDistance = getArguments().getBoolean(RestaurantListFragment.useNearbyLocationKey, false);
                enableOrdering = getArguments().getBoolean(RestaurantListFragment.allowLocationKey, false);
            }
        }
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            setTabTitle(tab, position);
        });
        tabLayoutMediator.attach();

    }

    private void setTabTitle(TabLayout.Tab tab, int position) {
        String title;
        switch (position) {
            case 0: title = getString(R.string.list); break;
            case 1: title = getString(R.string.map); break;
            default: title = "";
        }
        tab.setText(title);
    }

    /**
     * Requires listFragment to be non-null.
     */
    private void refreshList() {
        listFragment.loadRestaurants();
    }

    public LocationMapFragment getMapFragment() {
        return mapFragment;
    }

    public void setMapFragment(LocationMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    public class LocationPagerAdapter extends FragmentStateAdapter {

        public LocationPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    Bundle listArguments = new Bundle();
                    listArguments.putBoolean(RestaurantListFragment.useNearbyLocationKey, showDistance);
                    listArguments.putBoolean(RestaurantListFragment.allowLocationKey, enableOrdering);
                    float locationRadius = AppPreferences.getLocationRadius(getContext());
                    // Unlike the other pager, the radius is stored under nearbyRadiusKey and the
                    // ordering flag is added.
                    listArguments.putFloat(RestaurantListFragment.nearbyRadiusKey, locationRadius);
                    if (getMapFragment() == null) {
                        setMapFragment(new LocationMapFragment());
                    }
                    // The list fragment gets no reference to the map; it reaches the map only
                    // through the result listener set up in initViews.
                    listFragment = new RestaurantListFragment();
                    listFragment.setArguments(listArguments);
                    fragment = listFragment;
                    break;
                case 1:
                    Bundle mapArguments = new Bundle();
                    mapArguments.putBoolean(RestaurantListFragment.useNearbyLocationKey, showDistance);
                    mapArguments.putBoolean(RestaurantListFragment.allowLocationKey, enableOrdering);
                    // Depends on page 0 having created the map, because there is no null check
                    // here.
                    getMapFragment().setArguments(mapArguments);
                    fragment = getMapFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
