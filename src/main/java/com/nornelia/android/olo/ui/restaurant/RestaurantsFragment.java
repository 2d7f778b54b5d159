/*
 * Shows the restaurant list for the order flow, lets the user filter it by name, and records the
 * chosen restaurant in view models shared across the order navigation graph. Data flows from
 * fetchData or a location update into fetchRestaurants, which asks RestaurantsViewModel for either
 * nearby or all restaurants; the result comes back through restaurantsObserver, which fills the
 * adapter and reapplies the search query. Picking a different restaurant while a basket exists
 * asks for confirmation, then either transfers the basket (finished in basketTransferObserver) or
 * resets it before the selection is committed in onRestaurantSelected.
 */
package com.nornelia.android.olo.ui.restaurant;

import android.app.ProgressDialog;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.basket.api.parameter.BasketTransferPost;
import com.nornelia.android.olo.core.basket.model.BasketTransferResult;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.Restaurants;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.RequestLocationFragment;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.order.OrderEvent;
import com.nornelia.android.olo.ui.order.OrderEventsViewModel;

import java.util.ArrayList;
import java.util.List;

public class RestaurantsFragment extends RequestLocationFragment implements
        OnListItemClickListener<Restaurant>, SwipeRefreshLayout.OnRefreshListener {

    public static String USE_NEARBY_LOCATION = "use_nearby_location";
    public static String NEARBY_RESPONSE_LIMIT = "nearby_response_limit";
    public static String NEARBY_RADIUS = "nearby_radius";

    private RestaurantsViewModel restaurantsViewModel;
    private BasketViewModel basketViewModel;
    private OrderEventsViewModel orderEventsViewModel;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchView searchView;
    private List<Restaurant> restaurants;
    private ProgressDialog progressDialog;
    private Restaurant selectedRestaurant;
    private Double latitude;
    private Double longitude;
    /**
     * Nearby mode is off unless the arguments enable it, and onPermissionDenied turns it off again
     * so later refreshes load the full list.
     */
    private boolean useNearbyLocation = false;
    /**
     * Set only while this fragment's own basket transfer is in flight, so basketTransferObserver
     * ignores results it did not start.
     */
    private boolean isBasketTransferApiCalled = false;
    /**
     * Defaults here match the fallbacks read from the arguments in initViews.
     */
    private int responseLimit = 100;
    private float radius = 15;

    public RestaurantsFragment() {

    }

    /**
     * A vertical divider between rows, added by restaurantsObserver only when the list is
     * non-empty.
     */
    protected RecyclerView.ItemDecoration createListItemDecoration() {
        return new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
    }

    /**
     * All three view models are scoped to the order_nav_graph back stack entry, so other fragments
     * in that graph share them and they outlive this fragment's view. The local selection is
     * seeded from the committed one so a click on the same restaurant is not treated as a change.
     */
    @Override
    protected void createViewModels() {
        NavController navController = NavHostFragment.findNavController(this);
        restaurantsViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph)).get(RestaurantsViewModel.class);
        basketViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph)).get(BasketViewModel.class);
        orderEventsViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph)).get(OrderEventsViewModel.class);
        selectedRestaurant = restaurantsViewModel.getSelectedRestaurant().getValue();
    }

    /**
     * Nearby search needs both the flag and a checked permission; otherwise the full list is
     * requested. Before any location update the coordinates are null, so the spinner is stopped
     * and nothing is fetched. The Double coordinates are narrowed to float for the API call.
     */
    private void fetchRestaurants(boolean forceFetchRemote) {
        if (useNearbyLocation && isPermissionChecked()) {
            if (latitude == null || longitude == null) {
                setRefreshing(false);
                return;
            }
            restaurantsViewModel.fetchNearbyRestaurants(latitude.floatValue(), longitude.floatValue(), radius, responseLimit, forceFetchRemote);
        } else {
            restaurantsViewModel.fetchRestaurants(forceFetchRemote);
        }
    }

    /**
     * Fetches only when the view model holds no list yet, so returning to this screen reuses the
     * cached result. In nearby mode it stops after starting the spinner; the list is then loaded
     * from onLocationUpdate once coordinates arrive, or the spinner is stopped in
     * onLocationUnavailable.
     */
    @Override
    protected void fetchData() {
        if (shouldFetchData()) {
            setRefreshing(true);

            if (shouldAutomaticCheckForLocation()) {
                return;
            }

            fetchRestaurants(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_restaurant_list;
    }

    /**
     * getString needs an attached context, so null is returned when the fragment is detached.
     */
    @Override
    public String getPermissionRationaleMessage() {
        if (isAdded()) {
            return getString(R.string.location_permission_default_message);
        }
        return null;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Arguments override the field defaults; absent keys fall back to the same values, a
        // 100-result limit and a radius of 15.
        if (getArguments() != null) {
            useNearbyLocation = getArguments().getBoolean(USE_NEARBY_LOCATION, false);
            responseLimit = getArguments().getInt(NEARBY_RESPONSE_LIMIT, 100);
            radius = getArguments().getFloat(NEARBY_RADIUS, 15);
        }

        searchView = view.findViewById(R.id.restaurant_search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke; returning false leaves the SearchView's
                // default handling in place.
                search(newText);
                return false;
            }
        });

        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so the user cannot leave while a basket transfer is pending;
        // basketTransferObserver dismisses it.
        progressDialog.setCancelable(false);
    }

    /**
     * The click counts as a change when nothing was selected before or the ids differ; for
     * example, with restaurant 7 selected, clicking 7 again is not a change, while clicking 9 is.
     * The field is overwritten before the dialog so the confirmation path uses the clicked
     * restaurant, and Cancel restores it from the view model. Without a retrieved basket there is
     * nothing to lose, so the selection is committed directly.
     */
    @Override
    public void onItemClickListener(Restaurant data) {
        boolean isChanging = selectedRestaurant != null ? !selectedRestaurant.getId().equals(data.getId()) : true;
        selectedRestaurant = data;

        if (basketViewModel.getLastRetrievedBasket() != null && isChanging) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.change_restaurant_dialog_title)
                    .setMessage(R.string.change_restaurant_dialog_message)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        revertSelectedRestaurant();
                    })
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        onChangeRestaurantConfirmation();
                    })
                    .show();

        } else {
            onRestaurantSelected();
        }
    }

    /**
     * With transfer support, the basket is moved to the new vendor and the selection is committed
     * only after basketTransferObserver sees a result. Otherwise the basket is discarded and the
     * completed position is reset to the location step before onRestaurantSelected moves the flow
     * on to choosing food.
     */
    protected void onChangeRestaurantConfirmation() {
        if (selectedRestaurant.getSupportsBasketTransfers()) {
            isBasketTransferApiCalled = true;
            progressDialog.show();
            BasketTransferPost basketTransferPost = new BasketTransferPost();
            basketTransferPost.setVendorId(selectedRestaurant.getId());
            basketViewModel.transferBasket(basketTransferPost);
        } else {
            basketViewModel.resetBasket();
            orderEventsViewModel.resetLastCompletedPosition(OrderEvent.SELECT_LOCATION.getPosition());
            orderEventsViewModel.setOrderEvent(OrderEvent.CHOOSE_FOOD);
            onRestaurantSelected();
        }
    }

    @Override
    public void onLocationSettingNotUpdated() {
        showPermissionRationale();
    }

    @Override
    public void onLocationUnavailable() {
        setRefreshing(false);
    }

    /**
     * Stores the coordinates so fetchRestaurants, including later pull-to-refresh calls, can run
     * the nearby query.
     */
    @Override
    public void onLocationUpdate(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        fetchRestaurants(false);
    }

    /**
     * Falls back to the full list and clears the flag so later fetches skip the location path.
     */
    @Override
    public void onPermissionDenied() {
        useNearbyLocation = false;
        restaurantsViewModel.fetchRestaurants(false);
    }

    /**
     * A pull-to-refresh passes true to force the fetch, unlike fetchData and location updates.
     */
    @Override
    public void onRefresh() {
        fetchRestaurants(true);
    }

    /**
     * Both observers use the view lifecycle, so they stop delivering when the view is destroyed
     * while the shared view models live on.
     */
    @Override
    protected void setLiveDataObservers() {
        restaurantsViewModel.getRestaurants().observe(getViewLifecycleOwner(), restaurantsObserver);
        basketViewModel.getBasketTransferResult().observe(getViewLifecycleOwner(), basketTransferObserver);
    }

    @Override
    public boolean shouldAutomaticCheckForLocation() {
        return useNearbyLocation && shouldFetchData();
    }

    /**
     * Builds a new list each time so the unfiltered restaurants stay intact. An empty filter shows
     * all entries; otherwise the match is a case-insensitive substring test on the name, so "pi"
     * keeps "Pizza Place". Nothing happens before the first list arrives.
     */
    private void search(String filter) {
        if (restaurants != null) {
            List<Restaurant> restaurantList = new ArrayList<>();
            if (TextUtils.isEmpty(filter)) {
                restaurantList.addAll(restaurants);
            } else {

                for (Restaurant restaurant : restaurants) {
                    if (restaurant.getName().toLowerCase().contains(filter.toLowerCase())) {
                        restaurantList.add(restaurant);
                    }
                }
            }
            if (getAdapter() != null) {
                getAdapter().setDataList(restaurantList);
            }
        }
    }

    /**
     * Commits the choice to the shared view models: the selection, the basket's vendor id, the
     * completed location step, and the event that advances to choosing food.
     */
    private void onRestaurantSelected() {
        restaurantsViewModel.setSelectedRestaurant(selectedRestaurant);
        basketViewModel.setVendorId(selectedRestaurant.getId());
        orderEventsViewModel.setLastCompletedPosition(OrderEvent.SELECT_LOCATION.getPosition());
        orderEventsViewModel.setOrderEvent(OrderEvent.CHOOSE_FOOD);
    }

    private void removeItemDecorations() {
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            recyclerView.removeItemDecorationAt(i);
        }
    }

    /**
     * A null LiveData value means no fetch has returned yet; a failed fetch still stores a value,
     * so it also stops automatic fetching.
     */
    private boolean shouldFetchData() {
        return restaurantsViewModel.getRestaurants().getValue() == null;
    }

    /**
     * Restores the highlight and field to the committed selection in the view model; if nothing
     * was committed, both are left unchanged.
     */
    private void revertSelectedRestaurant() {
        Restaurant restaurant = restaurantsViewModel.getSelectedRestaurant().getValue();

        if (restaurant != null && getAdapter() != null) {
            getAdapter().setSelectedRestaurant(restaurant);
            selectedRestaurant = restaurant;
        }
    }

    private void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    private RestaurantListAdapter getAdapter() {
        return recyclerView.getAdapter() != null ? (RestaurantListAdapter) recyclerView.getAdapter() : null;
    }

    // Observers

    private Observer<OloData<Restaurants>> restaurantsObserver = data -> {
        setRefreshing(false);

        if (getAdapter() == null) {
            recyclerView.setAdapter(new RestaurantListAdapter(this));
        }

        Restaurant restaurant = restaurantsViewModel.getSelectedRestaurant().getValue();

        if (restaurant != null) {
            getAdapter().setSelectedRestaurant(restaurant);
        }

        if (data.getData() != null) {
            restaurants = data.getData().getRestaurants();
            removeItemDecorations();

            if (restaurants != null && restaurants.size() > 0) {
                recyclerView.addItemDecoration(createListItemDecoration());
            }
            // Re-running the current query keeps the user's filter applied after a refresh instead
            // of showing the full list.
            search(searchView.getQuery().toString());
        } else {
            displayErrorMessage(data.getErrorMessage());
        }
    };

    /**
     * On success the transferred basket replaces the current one and the new restaurant is
     * committed; on failure the error is shown and the selection reverts to the previous
     * restaurant. The flag is cleared either way so later deliveries are ignored.
     */
    private Observer<OloData<BasketTransferResult>> basketTransferObserver = data -> {
        if (isBasketTransferApiCalled) {
            progressDialog.dismiss();
            BasketTransferResult result = data.getData();

            if (result != null) {
                basketViewModel.setBasket(result.getBasket());
                onRestaurantSelected();

            } else {
                displayErrorMessage(data.getErrorMessage());
                revertSelectedRestaurant();
            }
            isBasketTransferApiCalled = false;
        }
    };
}
