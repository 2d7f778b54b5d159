/*
 * Lists restaurants near a searched place or the device location, for the registration flow. The
 * query text is read from a shared view model. An empty query with location allowed triggers the
 * device-location flow; any other set query is geocoded on a worker thread. The resulting
 * coordinates go to RestaurantsListViewModel.fetchNearbyRestaurants, and its LiveData result
 * reaches the adapter through onRestaurantsLoaded. Map centering and marker refresh are signalled
 * to the parent fragment manager under "location_list_fragment_request_key". Choosing a restaurant
 * stores it in the view model, adds favorite fields to the auth params once they exist, and
 * navigates to submit registration; tapping a row opens its details.
 */
package app.location;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.Restaurants;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.RequestLocationFragment;
import com.nornelia.android.olo.ui.restaurant.RestaurantViewModel;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.olo.pritavel.R;

import java.io.IOException;
import java.util.List;

import app.attr.AppPreferences;
import app.pritavel.util.AppUtil;
import app.offers.rewards.AnyDataViewModel;
import app.offers.rewards.RestaurantsListViewModel;
import app.registration.RegistrationViewModel;

public class RestaurantListFragment extends RequestLocationFragment
        implements RestaurantListAdapter.SelectionListener<Restaurant>,
        SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private RestaurantsListViewModel restaurantsViewModel;
    private RestaurantViewModel restaurantViewModel;
    private Restaurant selectedRestaurant;
    private ProgressDialog progressDialog;
    private boolean allowLocation = false;
    private boolean useNearbyLocation = false;
    /**
     * Both defaults are 20 and are overridden from fragment arguments in initViews.
     */
    private int nearbyResponseLimit = 20;
    private float nearbyRadius = 20;
    private NavController navController;
    private List<Restaurant> restaurants;
    private Geocoder geocoder;
    /**
     * Boxed so null means no coordinates have been obtained yet.
     */
    private Double latitude;
    private Double longitude;
    private RegistrationViewModel registrationViewModel;
    private AnyDataViewModel locationQueryViewModel;

    /**
     * Argument keys read in initViews.
     */
    public static String useNearbyLocationKey = "use_nearby_location";
    public static String nearbyResponseLimitKey = "nearby_response_limit";
    public static String nearbyRadiusKey= "nearby_radius";
    public static String allowLocationKey = "allow_location";

    public RestaurantListFragment() {
        super();
    }

    /**
     * Held as a final field so the same observer instance is registered with the LiveData.
     */
    private final Observer<OloData<Restaurants>> restaurantsObserver = eventObserver -> onRestaurantsLoaded(eventObserver);

    private RestaurantListAdapter getRestaurantAdapter() {
        // The cast holds because only RestaurantListAdapter instances are ever set on this list.
        if (recyclerView.getAdapter() != null) {
            return (RestaurantListAdapter) recyclerView.getAdapter();
        }
        return null;
    }

    public void loadRestaurants() {
        setRefreshing(true);
        // null when the query LiveData has no value yet; "" when the query view model is absent.
        String address = getSearchQuery();
        // An empty query with location allowed goes through the device-location flow. Otherwise
        // a query text that has been set is geocoded; with no query yet the spinner just stops.
        if (allowLocation && TextUtils.isEmpty(address)) {
            requestLocationPermission();
        } else if (address == null) {
            setRefreshing(false);
        } else {
            geocodeAddress(address);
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

    @Override
    public void onLocationUpdate(Location location) {
        // Coordinates are stored for fetchRestaurants and sent to the parent with the centering
        // flag; fetchRestaurants(false) marks this as a device-location fetch, unlike the geocoded
        // path.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            Bundle bundle = new Bundle();
            bundle.putDouble("latitude", latitude);
            bundle.putDouble("longitude", longitude);
            bundle.putBoolean("is_center_map_called", true);
            getParentFragmentManager().setFragmentResult("location_list_fragment_request_key", bundle);
            fetchRestaurants(false);
        } else
            setRefreshing(false);
    }

    @Override
    public void onPermissionDenied() {
        useNearbyLocation = false;
        setRefreshing(false);
    }

    @Override
    public boolean shouldAutomaticCheckForLocation() {
        return false;
    }

    @Override
    public String getPermissionRationaleMessage() {
        // getString needs an attached fragment, so null is returned when the fragment is not
        // added.
        if (isAdded()) {
            return getString(R.string.location_permission_default_message);

        } else {
            return null;
        }
    }

    @Override
    protected void createViewModels() {
        navController = NavHostFragment.findNavController(this);
        // Scoped to the registration nav graph's back-stack entry, so other screens in that graph
        // share these view models.
        restaurantsViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph))
                .get(RestaurantsListViewModel.class);
        locationQueryViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph))
                .get(AnyDataViewModel.class);
        restaurantViewModel = new ViewModelProvider(this).get(RestaurantViewModel.class);
        selectedRestaurant = restaurantsViewModel.getSelectedRestaurant().getValue();
        registrationViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph))
                .get(RegistrationViewModel.class);
    }

    protected RecyclerView.ItemDecoration createListItemDecoration() {
        return new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
    }

    private void onRestaurantsLoaded(OloData<Restaurants> listData) {
        // The spinner stops on both success and error. An adapter is created here if none is set.
        setRefreshing(false);
        if (getRestaurantAdapter() == null)
            recyclerView.setAdapter(new RestaurantListAdapter(this));


        // Applied before the new data arrives; setDataList below then recomputes the selected
        // index by id within the new list.
        Restaurant selectedRestaurant = restaurantsViewModel.getSelectedRestaurant().getValue();
        if (selectedRestaurant != null) {
            getRestaurantAdapter().setSelectedRestaurant(selectedRestaurant);
        }

        if (listData.getData() != null) {
            restaurants = listData.getData().getRestaurants();
            // Existing dividers are removed first, and one is added only for a non-empty list, so
            // reloads do not stack dividers and an empty list has none.
            removeItemDecorations();
            if (restaurants != null && restaurants.size() > 0) {
                recyclerView.addItemDecoration(createListItemDecoration());
            }

            getRestaurantAdapter().setDataList(restaurants);

            // Tells the parent to redraw markers for the new list.
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_set_marker_called", true);
            getParentFragmentManager().setFragmentResult("location_list_fragment_request_key", bundle);


        } else {
            // A null payload is treated as a failed load and its error message is shown.
            displayErrorMessage(listData.getErrorMessage());
        }
    }

    private void removeItemDecorations() {
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            recyclerView.removeItemDecorationAt(i);
        }
    }

    @Override
    protected void fetchData() {
        setRefreshing(true);
        loadRestaurants();
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_restaurant_list;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.del_taco_locations);
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RestaurantListAdapter restaurantListAdapter = new RestaurantListAdapter(this);
        recyclerView.setAdapter(restaurantListAdapter);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        if(getArguments() != null) {
            // Missing keys fall back to location off and the 20 limit and radius defaults.
            allowLocation = getArguments().getBoolean(allowLocationKey, false);
            useNearbyLocation = getArguments().getBoolean(useNearbyLocationKey, false);
            nearbyResponseLimit = getArguments().getInt(nearbyResponseLimitKey, 20);
            nearbyRadius = getArguments().getFloat(nearbyRadiusKey, 20);
        }

        progressDialog = new ProgressDialog(requireContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
    }

    @Override
    protected void setLiveDataObservers() {
        restaurantsViewModel.getRestaurants().observe(getViewLifecycleOwner(), restaurantsObserver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_NOTHING keeps the keyboard from resizing or panning this window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        geocoder = new Geocoder(getActivity());
    }

    private void requestLocationPermission() {
        // checkPermission runs only while the fragment is attached to an activity.
        if (getActivity() != null) {
            checkPermission();
        }
    }

    @Override
    public void onRefresh() {
        loadRestaurants();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is applied only when the user-visible hint is set.
        if (getUserVisibleHint()) {
            AppUtil.applyWindowTheme(getActivity(), R.string.screen_location_list_fragment);
        }
    }

    @Override
    public void onItemClickListener(Restaurant data) {
        Bundle bundle = new Bundle();
        // Only the id is passed; the details screen reads it under RESTAURANT_ID.
        bundle.putSerializable("RESTAURANT_ID", data.getId());
        navController.navigate(R.id.action_locationPagerFragment_to_locationDetailsFragment,
                bundle);
    }

    @Override
    public void onRestaurantChosen(Restaurant data) {
        // The auth params may not exist yet, so a forever-observer waits for the first non-null
        // value, removes itself, and then writes the favorite. Navigation is not delayed by this
        // wait.
        restaurantsViewModel.setSelectedRestaurant(data);
        registrationViewModel.getAuthParams().observeForever(new Observer<AuthParams>() {
            @Override
            public void onChanged(AuthParams authParams) {
                if (authParams != null) {
                    registrationViewModel.getAuthParams().removeObserver(this);
                    attachFavorite(data, authParams);
                }
            }
        });

        navigateToSubmit(data);
    }

    private void attachFavorite(Restaurant data, AuthParams authParams) {
        if(authParams != null)
            saveFavorite(authParams, data);
    }

    private void navigateToSubmit(Restaurant restaurant) {
        Bundle bundle = new Bundle();
        String resturantname = restaurant.getName();
        // Example: "1 Main St", "Springfield", "IL", "62701" join as "1 Main St Springfield, IL
        // 62701".
        String streetAddress = restaurant.getStreetAddress() + " ";
        String city = restaurant.getCity() + ", ";
        String state = restaurant.getState() + " ";
        String zip = restaurant.getZip();
        bundle.putString("RESTAURANT_NAME", resturantname);
        bundle.putString("RESTAURANT_ADDRESS", streetAddress + city + state + zip);
        navController.navigate(R.id.action_locationPagerFragment_to_submitRegistrationFragment,
                bundle);
    }

    @Override
    public void onRetry() {
        loadRestaurants();
    }

    private String getSearchQuery() {
        // The shared LiveData holds untyped data, so its value is cast to String.
        return locationQueryViewModel != null ? (String) locationQueryViewModel.getLiveData().getValue() : "";
    }


    private void geocodeAddress(String address) {
        // Nothing is geocoded without a parent fragment.
        if (getParentFragment() == null) {
            return;
        }

        new Thread(() -> {
            try {
                // getFromLocationName blocks and may do network I/O, so it runs on a worker
                // thread and the result is handled on the main thread, if the view still exists. Only
                // the first match is used.
                List<Address> addresses = geocoder.getFromLocationName(address, 1);
                // post() moves the result back to the main thread, and the getView() check drops
                // it if the view was destroyed meanwhile.
                recyclerView.post(() -> {
                    if (getView() == null) return;
                    if (addresses != null && addresses.size() > 0) {
                        Address location = addresses.get(0);
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        Bundle bundle = new Bundle();
                        bundle.putDouble("latitude", latitude);
                        bundle.putDouble("longitude", longitude);
                        bundle.putBoolean("is_center_map_called", true);
                        getParentFragmentManager().setFragmentResult("location_list_fragment_request_key", bundle);
                        // true marks a geocoded search, while the device-location path passes
                        // false.
                        fetchRestaurants(true);
                    } else {
                        setRefreshing(false);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // On a geocoder I/O failure, the current list is emptied in place, re-sent to the
                // adapter, and the parent is told to refresh markers.
                recyclerView.post(() -> {
                    if (getView() == null) return;
                    setRefreshing(false);
                    if (restaurants != null) {
                        restaurants.clear();
                        getRestaurantAdapter().setDataList(restaurants);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_set_marker_called", true);
                        getParentFragmentManager().setFragmentResult("location_list_fragment_request_key", bundle);
                    }
                });
            }
        }).start();

    }

    private void fetchRestaurants(boolean showResults) {
        // Coordinates are narrowed to float for the view model. When either one is unknown, 0,0 is
        // sent instead.
        if (latitude != null && longitude != null) {
            restaurantsViewModel.fetchNearbyRestaurants(latitude.floatValue(), longitude.floatValue(), nearbyRadius, nearbyResponseLimit, showResults);
        }
        else {
            restaurantsViewModel.fetchNearbyRestaurants(0, 0, nearbyRadius, nearbyResponseLimit, showResults);
        }
    }

    private void saveFavorite(AuthParams authParams,
                              Restaurant data) {

        // A null eclub flag counts as false. When true, the keys are wrapped as
        // member[favorite_location] and member[favorite_vendor_id] and the id is passed as is;
        // otherwise flat keys are used with the id as a string.
        if (registrationViewModel.getEclubFlag().getValue() != null &&
                registrationViewModel.getEclubFlag().getValue()) {
            authParams.addParam(String.format("member[%s]",
                    "favorite_location"), data.getExtRef());
            authParams.addParam(String.format("member[%s]",
                    "favorite_vendor_id"), data.getId());
        } else {
            authParams.addParam("favorite_vendor_id", data.getId().toString());
            authParams.addParam("favorite_location", data.getExtRef());
        }
        // The chosen restaurant id is also persisted in preferences as a string.
        AppPreferences.setLocationId(getContext(), data.getId().toString());
        AppUtil.logAppsFlyerEvent("dt_save_favorite_location", null);
    }

    private void setRefreshing(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
    }
}
