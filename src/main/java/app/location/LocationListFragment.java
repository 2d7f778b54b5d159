/*
 * Shows nearby restaurants in a swipe-to-refresh list and passes them to an optional map fragment.
 * The search centre comes from geocoding an address held in a shared view model, or from the
 * device location when no address is set. Results arrive through the restaurant view model's
 * LiveData and end in onRestaurantsLoaded, which fills the adapter and the map and decides which
 * restaurant to mark, falling back to the profile's favorite. In the order flow, a restaurant
 * change runs through the flags basketCreating and transferPending: first a menu fetch, then
 * either a basket transfer or a new basket. On success the choice is written to the order view
 * model and the screen pops back.
 */
package app.location;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.basket.api.parameter.BasketTransferPost;
import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketTransferResult;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.Restaurants;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.RequestLocationFragment;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.profile.core.api.ProfileAPI;
import com.solvarix.profile.core.api.ProfileFields;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.MemberAttributes;
import com.solvarix.profile.core.model.Profile;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.olo.pritavel.R;

import app.attr.AppPreferences;
import app.pritavel.util.AppUtil;
import app.pritavel.util.NavControllerFinder;
import app.offers.rewards.AnyDataViewModel;
import app.offers.rewards.RestaurantsListViewModel;
import app.order.OrderHostFragment;
import app.order.OrderViewModel2;

import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists nearby restaurants in one of two modes. Outside the order flow, choosing a restaurant
 * saves it as the favorite in the profile and in AppPreferences. In the order flow (fromOrder),
 * choosing one creates a basket, or transfers the current basket, for that restaurant and then
 * navigates back.
 */
public class LocationListFragment
        extends RequestLocationFragment
        implements RestaurantListAdapter.SelectionListener<Restaurant>, LocationMapFragment.EmptyMapListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument keys read in initViews; when the arguments lack them, the defaults of 20 results
     * and a radius of 20 stay in place.
     */
    public static String responseLimitKey = "nearby_response_limit";
    public static String radiusKey = "nearby_radius";

    private NavController navController;
    private OrderViewModel2 orderViewModel;
    private AnyDataViewModel addressViewModel;
    private MenuViewModel menuViewModel;
    private RestaurantsListViewModel restaurantViewModel;
    private RecyclerView recyclerView;
    private LocationMapFragment mapFragment;
    private List<Restaurant> restaurants;
    private ProgressDialog progressDialog;
    /**
     * Restaurant picked in the order flow that is still waiting on a menu fetch, a transfer or a
     * basket creation; onRestaurantSelected commits it to the order.
     */
    private Restaurant pendingRestaurant;
    private ProfileAPI profileApi;
    private Geocoder geocoder;
    /**
     * Last search centre, set by geocoding or by a location update; while null, fetchRestaurants
     * queries around 0,0 instead.
     */
    private Double latitude;
    private Double longitude;
    private int responseLimit = 20;
    private float radius = 20;
    private boolean showFavorite;
    /**
     * Set by selectRestaurant when an order that is already collapsed switches restaurant. The
     * menu and transfer observers act only while it is true, so values they receive while no
     * change is under way are ignored.
     */
    private boolean transferPending;
    /**
     * True from createBasket until the next basket emission, so the basket observer reacts only to
     * the basket this fragment asked for.
     */
    private boolean basketCreating;

    private boolean fromOrder;
    private int orderDestinationId;
    private SwipeRefreshLayout swipeRefreshLayout;

    public LocationListFragment() {
    }

    /**
     * The map fragment is optional: every use of it is null-checked, and initViews registers this
     * fragment as its EmptyMapListener.
     */
    public LocationListFragment(LocationMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    /**
     * In the order flow, the order and menu view models are scoped to the order nav graph of the
     * enclosing OrderHostFragment, so they are shared with the order screens; if that owner can't
     * be found they fall back to this fragment's own scope. The restaurant list model is always
     * scoped to the location graph. The address model, where the search address is read from, is
     * scoped to the location graph in the order flow and to the activity otherwise.
     */
    @Override
    protected void createViewModels() {
        this.navController = NavHostFragment.findNavController(this);
        if (fromOrder) {
            NavController navControllerOrder = NavControllerFinder.findNavController(this, OrderHostFragment.class, R.id.nav_host_fragment_container);
            ViewModelStoreOwner storeOwner = null;
            if (navControllerOrder != null)
                storeOwner = navControllerOrder.getViewModelStoreOwner(R.id.pritavel_order_nav_graph);
            if (storeOwner == null) storeOwner = this;

            orderViewModel = new ViewModelProvider(storeOwner).get(OrderViewModel2.class);

            menuViewModel = new ViewModelProvider(storeOwner).get(MenuViewModel.class);
        }

        restaurantViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.location_nav_graph)).get(RestaurantsListViewModel.class);

        if (fromOrder) {
            addressViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.location_nav_graph)).get(AnyDataViewModel.class);
        } else {
            addressViewModel = new ViewModelProvider(requireActivity()).get(AnyDataViewModel.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_restaurant_list;
    }

    @Override
    protected void initViews(View view) {
        // The favorite heart toggle stays on when the launching intent carries no such extra.
        showFavorite = requireActivity().getIntent().getBooleanExtra("show_favorite", true);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RestaurantListAdapter restaurantListAdapter = new RestaurantListAdapter(this, fromOrder);
        restaurantListAdapter.setHeartEnabled(showFavorite);
        recyclerView.setAdapter(restaurantListAdapter);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        if (getArguments() != null) {
            responseLimit = getArguments().getInt(responseLimitKey, 20);
            radius = getArguments().getFloat(radiusKey, 20);
        }

        // Not cancelable, so the user can't dismiss it while a basket or menu request is running;
        // the observers dismiss it, and so does onDestroyView.
        progressDialog = new ProgressDialog(requireContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        if (mapFragment != null) mapFragment.setEmptyMapListener(this);
        if (fromOrder) {
            // Posted so it runs after this setup returns. updateActionBarTitle casts the host to
            // PritaVelOrderActivity, so in the order flow the host must be that activity.
            view.post(this::updateActionBarTitle);
        }
    }


    @Override
    public boolean shouldAutomaticCheckForLocation() {
        return false;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.del_taco_locations);
    }

    /**
     * Loads only when the graph-scoped restaurant LiveData has no value yet, so coming back to
     * this screen reuses the list already held by the view model.
     */
    @Override
    protected void fetchData() {
        if (shouldFetchData()) {
            setRefreshing(true);
            loadRestaurants();
        }
    }

    /**
     * A non-empty search address takes priority over the device location. A stored address is
     * geocoded and its first match becomes the centre; a null or empty one falls through to the
     * permission check inherited from the base fragment.
     */
    public void loadRestaurants() {
        setRefreshing(true);
        String search = getSearchAddress();
        if (!TextUtils.isEmpty(search)) {
            geocodeAndFetch(search);
        } else {
            requestLocation();
        }
    }

    private void requestLocation() {
        if (getActivity() != null) {
            checkPermission();
        }
    }

    private void updateActionBarTitle() {
        if (getActivity() != null) {
            ActionBar actionBar = ((PritaVelOrderActivity) getActivity()).getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(R.string.location_list_heading_title);
        }
    }

    /**
     * Reads the mode from the parent fragment's arguments, not from this fragment's own, so it
     * must be hosted inside a parent fragment. Without those keys it is outside the order flow,
     * and the destination defaults to the order details screen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geocoder = new Geocoder(getActivity());
        Bundle args = getParentFragment().getArguments();
        if (args != null) {
            fromOrder = args.getBoolean("from_order_key", false);
            orderDestinationId = args.getInt("order_destination_id", R.id.pritaVelOrderDetailsFragment);
        }
    }

    /**
     * True only before any result, including an error result, has been posted to the shared
     * LiveData.
     */
    private boolean shouldFetchData() {
        return restaurantViewModel.getRestaurants().getValue() == null;
    }

    @Override
    protected void setLiveDataObservers() {
        restaurantViewModel.getRestaurants().observe(getViewLifecycleOwner(), restaurantsObserver);
        if (fromOrder) {
            orderViewModel.getBasketTransferResult().observe(getViewLifecycleOwner(), basketTransferObserver);
            // Handles the result of createBasket. On success it marks the order as collapsed and
            // commits the pending restaurant. On failure during a restaurant change, it refetches
            // the menu of the last basket's vendor and shows the error. transferPending is cleared
            // first, so the menu observer does not treat that refetch as a new change.
            orderViewModel.getBasket().observe(getViewLifecycleOwner(), data -> {
                if (basketCreating) {
                    progressDialog.dismiss();
                    basketCreating = false;
                    if (data.getData() != null) {
                        orderViewModel.setCollapsed(true);
                        onRestaurantSelected();
                    } else {
                        if (transferPending) {
                            transferPending = false;
                            menuViewModel.fetchRestaurantMenu(orderViewModel.getLastRetrievedBasket().getVendorId(), false);
                        }
                        displayErrorMessage(data.getErrorMessage());
                    }
                }
            });

            // Second step of a restaurant change. Once the new restaurant's menu loads, the basket
            // is transferred if the restaurant reports transfer support (a null flag counts as
            // no); otherwise a fresh basket is created. A failed menu load ends the change and
            // shows a generic error.
            menuViewModel.getRestaurantMenu().observe(getViewLifecycleOwner(), data -> {
                if (transferPending) {
                    if (data.getData() != null) {
                        if (pendingRestaurant.getSupportsBasketTransfers() != null &&
                                pendingRestaurant.getSupportsBasketTransfers()) {
                            BasketTransferPost basketDetails = new BasketTransferPost();
                            basketDetails.setVendorId(pendingRestaurant.getId());
                            orderViewModel.transferBasket(basketDetails);
                        } else {
                            createBasket();
                        }
                    } else {
                        progressDialog.dismiss();
                        transferPending = false;
                        displayErrorMessage(null);
                    }
                }
            });
        }
    }

    @Override
    public void onRetry() {
        loadRestaurants();
    }

    @Override
    public void onReload() {
        loadRestaurants();
    }

    @Override
    public void onRefresh() {
        loadRestaurants();
    }

    /**
     * A null location only stops the refresh spinner; a real one recentres the map and queries
     * with fromSearch false.
     */
    @Override
    public void onLocationUpdate(Location location) {
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            if (mapFragment != null) {
                mapFragment.moveCamera(latitude, longitude);
            }
            fetchRestaurants(false);
        } else {
            setRefreshing(false);
        }
    }

    @Override
    public void onLocationUnavailable() {
        setRefreshing(false);
    }

    @Override
    public void onPermissionDenied() {
        setRefreshing(false);
    }

    @Override
    public void onLocationSettingNotUpdated() {
        showPermissionRationale();
    }

    @Override
    public String getPermissionRationaleMessage() {
        if (isAdded()) {
            return getString(R.string.location_permission_default_message);
        }
        return null;
    }

    /**
     * The order flow has three cases. While the order is not collapsed, a basket is simply created
     * for the choice. Choosing the restaurant already selected just pops back. Choosing a
     * different one asks for confirmation first when the last basket holds products, because the
     * change goes through the menu and transfer path.
     */
    @Override
    public void onRestaurantChosen(Restaurant restaurant) {
        if (fromOrder) {
            if (!orderViewModel.isCollapsed()) {
                pendingRestaurant = restaurant;
                selectRestaurant();
            } else if (orderViewModel.getSelectedRestaurant().getId().equals(restaurant.getId())) {
                navController.navigateUp();
            } else {
                Basket basket = orderViewModel.getLastRetrievedBasket();
                pendingRestaurant = restaurant;
                if (basket != null && basket.getProducts() != null && !basket.getProducts().isEmpty()) {
                    new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.change_restaurant_dialog_title)
                            .setMessage(R.string.change_restaurant_dialog_message)
                            .setCancelable(false)
                            .setNegativeButton(R.string.cancel,
                                    (dialog, which) -> onChangeCancelled(dialog, which))
                            .setPositiveButton(R.string.yes,
                                    (dialog, which) -> onChangeConfirmed(dialog, which))
                            .show();
                } else {
                    selectRestaurant();
                }
            }
        } else {
            restaurantViewModel.setSelectedRestaurant(restaurant);

            // favorite_location stores the restaurant's external reference; the profile listener
            // later parses that value as an id and looks it up in the loaded list.
            Map<String, String> profileData = new HashMap<>();
            profileData.put("favorite_vendor_id", restaurant.getId().toString());
            profileData.put("favorite_location", restaurant.getExtRef());

            ProfileParams profileParams = new ProfileParams.Builder().build();
            ProfileFields profileFields = new ProfileFields.Builder()
                    .setProfileChanges(profileData)
                    .build();
            saveProfileFields(profileParams, profileFields);
            // Also stored locally, so onRestaurantsLoaded can preselect this restaurant without a
            // profile request.
            AppPreferences.setLocationId(getContext(), restaurant.getId().toString());
        }
    }

    /**
     * While the order is not collapsed, a new basket is created at once. Otherwise the change
     * starts with a menu fetch for the pending restaurant, and the menu observer continues it
     * because transferPending is set.
     */
    private void selectRestaurant() {
        if (!orderViewModel.isCollapsed()) {
            createBasket();
        } else {
            transferPending = true;
            progressDialog.show();
            menuViewModel.fetchRestaurantMenu(pendingRestaurant.getId(), false);
        }
    }

    /**
     * Requires pendingRestaurant to be set. It sends the current user's access token with the
     * vendor id, and the basket observer handles the outcome because basketCreating is set.
     */
    private void createBasket() {
        basketCreating = true;
        CreateBasketPost basketPost = new CreateBasketPost();
        basketPost.setAuthToken(OloSdk.getOloUserAccessToken());
        basketPost.setVendorId(pendingRestaurant.getId());
        progressDialog.show();
        orderViewModel.createBasket2(basketPost);
    }

    private void onChangeConfirmed(DialogInterface dialog, int which) {
        selectRestaurant();
    }

    /**
     * Puts the list selection back on the restaurant that is still selected in the order.
     */
    private void onChangeCancelled(DialogInterface dialog, int which) {
        getListAdapter().setSelectedRestaurant(orderViewModel.getSelectedRestaurant());
    }

    /**
     * Null only when no adapter is set; initViews sets one, and onRestaurantsLoaded recreates it
     * if it is missing.
     */
    private RestaurantListAdapter getListAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (RestaurantListAdapter) recyclerView.getAdapter();
        }
        return null;
    }

    /**
     * Returns whatever the address LiveData holds, which may be null; loadRestaurants treats null
     * and empty alike through TextUtils.isEmpty.
     */
    private String getSearchAddress() {
        if (addressViewModel != null) {
            return (String) addressViewModel.getLiveData().getValue();
        }
        return "";
    }

    /**
     * The refresh layout is held in a local so the worker thread posts back through a fixed view.
     * Each posted block checks getView(), so nothing touches views after they are destroyed. With
     * no match, the current list is emptied and both the adapter and the map get the empty list,
     * which makes the map show its empty view.
     */
    private void geocodeAndFetch(String search) {
        SwipeRefreshLayout refreshView = swipeRefreshLayout;
        new Thread(() -> {
            try {
                // Geocoder.getFromLocationName is a blocking call, so it runs off the main thread.
                // Only the first match is used.
                List<Address> addressList = geocoder.getFromLocationName(search, 1);
                refreshView.post(() -> {
                    if (getView() == null) return;
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        latitude = address.getLatitude();
                        longitude = address.getLongitude();
                        if (mapFragment != null) mapFragment.moveCamera(latitude, longitude);
                        fetchRestaurants(true);
                    } else {
                        setRefreshing(false);
                        if (restaurants != null) {
                            restaurants.clear();
                            getListAdapter().setDataList(restaurants);
                            if (mapFragment != null) mapFragment.showRestaurants(restaurants);
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                refreshView.post(() -> {
                    if (getView() != null) setRefreshing(false);
                });
            }
        }).start();
    }

    /**
     * fromSearch tells the view model whether the centre came from a geocoded address (true) or
     * from the device (false). The radius and limit always come from the arguments or their
     * defaults.
     */
    private void fetchRestaurants(boolean fromSearch) {
        if (latitude != null && longitude != null) {
            restaurantViewModel.fetchNearbyRestaurants(latitude.floatValue(), longitude.floatValue(), radius, responseLimit, fromSearch);
        } else {
            restaurantViewModel.fetchNearbyRestaurants(0.0f, 0.0f, radius, responseLimit, fromSearch);
        }
    }

    /**
     * Besides filling the list, and the map once its GoogleMap is ready, this decides which
     * restaurant to mark. It compares the current choice, taken from the order or from the
     * restaurant view model, with a preselected one found by looking up the id stored in
     * AppPreferences in the loaded list. An error result leaves the list as it was, but the
     * selection logic still runs.
     */
    private void onRestaurantsLoaded(OloData<Restaurants> data) {
        setRefreshing(false);
        if (getListAdapter() == null) {
            RestaurantListAdapter restaurantListAdapter = new RestaurantListAdapter(this, fromOrder);
            restaurantListAdapter.setHeartEnabled(showFavorite);
            recyclerView.setAdapter(restaurantListAdapter);
        }

        if (data.getData() != null) {
            restaurants = data.getData().getRestaurants();
            // Old dividers are removed before a new one is added, so reloads don't stack them; an
            // empty result gets no divider.
            removeItemDecorations();
            if (restaurants != null && restaurants.size() > 0)
                recyclerView.addItemDecoration(createListItemDecoration());
            getListAdapter().setDataList(restaurants);

            if (mapFragment != null && mapFragment.googleMap != null) mapFragment.showRestaurants(restaurants);
        } else {
            displayErrorMessage(data.getErrorMessage());
        }

        Restaurant selectedRestaurant = null;
        if (fromOrder) {
            selectedRestaurant = orderViewModel.getSelectedRestaurant();
        } else {
            selectedRestaurant = restaurantViewModel.getSelectedRestaurant().getValue();
        }
        String locationId = AppPreferences.getLocationId(getContext());

        Restaurant preSelectedRestaurant = null;
        if (!TextUtils.isEmpty(locationId)) {
            // The stored id was written by onRestaurantChosen with toString, so it parses back as
            // a BigInteger.
            BigInteger id = new BigInteger(locationId);
            preSelectedRestaurant = restaurantViewModel.getRestaurantFromList(id);
        }
        // While an order is still being set up, the stored favorite is not applied, so only the
        // profile lookup can mark a restaurant.
        if (fromOrder && !orderViewModel.isCollapsed()) preSelectedRestaurant = null;
        if ((fromOrder || selectedRestaurant == null) && preSelectedRestaurant == null) {//no stored location: look up the favorite location in the profile
            ProfileParams profileParams = new ProfileParams.Builder().build();
            getProfileApi().getProfile(profileParams, true, createProfileListener());
        }

        // For example, outside the order flow with nothing selected and a stored id found in the
        // list, that restaurant is marked in the adapter and saved in the view model. In a
        // collapsed order with neither a selection nor a stored match, the profile is requested
        // here too.
        if (selectedRestaurant == null) {
            if (preSelectedRestaurant != null) {
                getListAdapter().setSelectedRestaurant(preSelectedRestaurant);
                restaurantViewModel.setSelectedRestaurant(preSelectedRestaurant);
            } else if (fromOrder && orderViewModel.isCollapsed()) {
                ProfileParams profileParams = new ProfileParams.Builder().build();
                getProfileApi().getProfile(profileParams, true, createProfileListener());
            }
        } else {
            // In the order flow, the stored favorite is only highlighted, while the order's own
            // restaurant stays the selected one.
            if (fromOrder && preSelectedRestaurant != null) {
                restaurantViewModel.setSelectedRestaurant(preSelectedRestaurant);
                getListAdapter().highlightRestaurant(preSelectedRestaurant);
            }
            getListAdapter().setSelectedRestaurant(selectedRestaurant);
        }
    }

    /**
     * Final step of a transfer, ignored unless transferPending is set; the dialog is dismissed in
     * either case. On failure it does what the basket observer does: refetches the old vendor's
     * menu, shows the error and moves the list selection back.
     */
    private void onBasketTransferred(OloData<BasketTransferResult> data) {
        progressDialog.dismiss();
        if (transferPending) {
            transferPending = false;
            BasketTransferResult result = data.getData();
            if (result != null) {
                orderViewModel.setBasket(result.getBasket());
                onRestaurantSelected();
            } else {
                menuViewModel.fetchRestaurantMenu(orderViewModel.getLastRetrievedBasket().getVendorId(), false);
                displayErrorMessage(data.getErrorMessage());
                getListAdapter().setSelectedRestaurant(orderViewModel.getSelectedRestaurant());
            }
        }
    }

    /**
     * Commits the pending choice to the order view model before popping back, so the previous
     * screen finds the new restaurant.
     */
    private void onRestaurantSelected() {
        orderViewModel.setSelectedRestaurant(pendingRestaurant);
        navController.navigateUp();
    }

    private void removeItemDecorations() {
        for (int i = 0; i < recyclerView.getItemDecorationCount(); ++i)
            recyclerView.removeItemDecorationAt(i);
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so the dialog does not outlive the view it was shown over.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            AppUtil.applyWindowTheme(getActivity(), R.string.screen_find_location_list_fragment);
        }
    }

    private void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Created lazily and then reused for both profile reads and profile updates.
     */
    protected ProfileAPI getProfileApi() {
        if (profileApi == null) profileApi = new ProfileAPI();

        return profileApi;
    }

    protected Listener<Profile> createProfileListener() {
        return new Listener<Profile>() {
            @Override
            public void failure(String error) {
                Log.d("LocationListFragment", "get profile fail");
            }

            @Override
            public void success(Profile profile) {
                //chop off the ".0" after profile favorite_location
                String locationId = profile.getAsString("favorite_location").split("\\.")[0];

                // For example, a stored "1234.0" becomes "1234" and is looked up among the loaded
                // restaurants. In the order flow a match is only highlighted; outside it, the
                // match becomes the list selection. In both cases it is saved as the view model's
                // selection.
                if (!TextUtils.isEmpty(locationId)) {
                    BigInteger id = new BigInteger(locationId);
                    Restaurant selectedRestaurant = null;
                    selectedRestaurant = restaurantViewModel.getRestaurantFromList(id);
                    if (selectedRestaurant != null) {
                        if (fromOrder) {
                            getListAdapter().highlightRestaurant(selectedRestaurant);
                        } else {
                            getListAdapter().setSelectedRestaurant(selectedRestaurant);
                        }
                        restaurantViewModel.setSelectedRestaurant(selectedRestaurant);
                    }
                }
            }
        };
    }

    /**
     * Both callbacks only log; a failed favorite update is not retried or shown.
     */
    protected ListenerModel<BaseModel<MemberAttributes>, MemberAttributes> createProfileUpdateListener() {

        return new ListenerModel<BaseModel<MemberAttributes>, MemberAttributes>(MemberAttributes.class) {

            @Override
            public void failure(String error) {
                Log.d("LocationListFragment", "update profile fail");
            }

            @Override
            public void success(MemberAttributes model) {
                Log.d("LocationListFragment", "update profile success");
            }

        };
    }


    /**
     * Null arguments are replaced with empty built objects, so updateProfile always gets non-null
     * parameters.
     */
    public void saveProfileFields(ProfileParams profileParams, ProfileFields profileFields) {
        profileParams = profileParams == null ? new ProfileParams.Builder().build() : profileParams;
        profileFields = profileFields == null ? new ProfileFields.Builder().build() : profileFields;
        getProfileApi().updateProfile(profileParams, profileFields, createProfileUpdateListener());
    }

    protected RecyclerView.ItemDecoration createListItemDecoration() {
        return new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
    }

    /**
     * Passes the mode arguments on, so the details screen knows whether it was opened from the
     * order flow and where to go afterwards.
     */
    @Override
    public void onItemClickListener(Restaurant item) {
        Bundle args = new Bundle();
        args.putSerializable("RESTAURANT_ID", item.getId());
        args.putBoolean("show_favorite", showFavorite);
        args.putBoolean("from_order_key", fromOrder);
        args.putInt("order_destination_id", orderDestinationId);
        navController.navigate(R.id.action_findLocationPagerFragment_to_findLocationDetailsFragment, args);
    }

    /**
     * Kept as fields so the same observer instance is registered each time setLiveDataObservers
     * runs for a new view.
     */
    private final Observer<OloData<Restaurants>> restaurantsObserver = data -> {
        onRestaurantsLoaded(data);
    };

    private Observer<OloData<BasketTransferResult>> basketTransferObserver = data -> {
        onBasketTransferred(data);
    };

}
