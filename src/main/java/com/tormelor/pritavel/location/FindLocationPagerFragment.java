/*
 * Shows location search as a two-page pager with a list tab and a map tab, plus a search box that
 * feeds text into a shared AnyDataViewModel. When the from_order_key argument is set, the view
 * model is scoped to the location navigation graph's back stack entry; otherwise it is scoped to
 * the activity. The adapter creates the map fragment lazily and passes that same instance into the
 * list fragment's constructor, so both tabs share one map. Submitting a search publishes the text
 * and then reloads the list, while each keystroke only publishes.
 */
package com.tormelor.pritavel.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.attr.AppPreferences;
import app.location.LocationListFragment;
import app.location.LocationMapFragment;
import app.location.RestaurantListFragment;
import app.offers.rewards.AnyDataViewModel;

import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.olo.pritavel.R;

public class FindLocationPagerFragment extends BaseViewFragment {

    ViewPager2 viewPager;
    TabLayout tabLayout;
    SearchView searchView;
    LocationListFragment listFragment;
    LocationMapFragment mapFragment;
    /**
     * Passed to both pages as the nearby-location flag. Nothing here changes it, so pages are
     * always built with true.
     */
    boolean showDistance = true;
    private NavController navController;
    private AnyDataViewModel viewModel;
    /**
     * Read from the arguments in onCreate and false when there are none. It must be set before
     * createViewModels runs, because that method picks the view model scope from it.
     */
    private boolean fromOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.location_pager_fragment;
    }

    @Override
    protected void createViewModels() {
        navController = NavHostFragment.findNavController(this);
        if (fromOrder) {
            // Sharing the instance through the graph's back stack entry ties it to that graph's
            // lifetime. getBackStackEntry throws IllegalArgumentException if the graph is not on
            // the back stack.
            viewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.location_nav_graph)).get(AnyDataViewModel.class);
        } else {
            viewModel = new ViewModelProvider(requireActivity()).get(AnyDataViewModel.class);
        }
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
                // The query is published before the reload is requested. Returning false lets the
                // SearchView carry out its default submit action.
                viewModel.publish(query);
                refreshListFragment();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every edit is published, clearing the box included, but only a submit triggers a
                // reload.
                viewModel.publish(newText);
                return false;
            }
        });
        FindLocationPagerAdapter adapter = new FindLocationPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Swiping is off, so pages change only through the tabs. A limit of 2 keeps both pages of
        // this two-page adapter alive once created.
        viewPager.setUserInputEnabled(false);
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromOrder = getArguments().getBoolean("from_order_key", false);
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TabLayoutMediator builds one tab per adapter item and requires the pager to already have
        // the adapter that initViews sets.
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
            // Unreachable with the adapter's two items; any other position would get an empty
            // title.
            default: title = "";
        }
        tab.setText(title);
    }

    private void refreshListFragment() {
        // The field is assigned only in createFragment. FragmentStateAdapter restores saved pages
        // without calling createFragment, so the field can be null while a list page exists; the
        // loop recovers it from the child fragments, and the last match wins.
        if (listFragment == null) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof LocationListFragment) {
                    listFragment = (LocationListFragment) child;
                }
            }
        }
        // If no list page exists yet, the submit only publishes the query.
        if (listFragment != null) {
            listFragment.loadRestaurants();
        }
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

    public class FindLocationPagerAdapter extends FragmentStateAdapter {

        public FindLocationPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    Bundle listArguments = new Bundle();
                    listArguments.putBoolean(RestaurantListFragment.useNearbyLocationKey, showDistance);
                    // The radius is read once, when the page is built, so later preference changes
                    // do not reach an existing list page.
                    float locationRadius = AppPreferences.getLocationRadius(getContext());
                    listArguments.putFloat(LocationListFragment.radiusKey, locationRadius);
                    // The map is created while building page 0 so that it can be handed to the
                    // list. Page 1 uses getMapFragment() without a null check and depends on this
                    // having run first.
                    if (getMapFragment() == null) {
                        setMapFragment(new LocationMapFragment());
                    }
                    listFragment = new LocationListFragment(getMapFragment());
                    listFragment.setArguments(listArguments);
                    fragment = listFragment;
                    break;
                case 1:
                    Bundle mapArguments = new Bundle();
                    mapArguments.putBoolean(RestaurantListFragment.useNearbyLocationKey, showDistance);
                    // The map page receives only the nearby flag and no radius.
                    getMapFragment().setArguments(mapArguments);
                    fragment = getMapFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            // Fixed at two pages: position 0 is the list and position 1 is the map.
            return 2;
        }
    }
}
