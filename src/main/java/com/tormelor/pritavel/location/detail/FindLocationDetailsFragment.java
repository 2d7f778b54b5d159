/*
 * Shows one restaurant's details (name, address, a static map preview, weekly hours and service
 * labels) and lets the user save it as a favorite or, when opened from the order flow, order
 * there. The restaurant is looked up by the RESTAURANT_ID argument in a list view model, and its
 * hours come either from its own calendars or from a schedule fetch. The favorite button sends
 * profile changes through ProfileAPI. On success the location id is written to default shared
 * preferences. Ordering is a chain of LiveData callbacks: a menu fetch leads to a basket transfer
 * or a new basket, and two flags decide which callback acts.
 */
package com.tormelor.pritavel.location.detail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.nornelia.android.olo.core.basket.api.parameter.BasketTransferPost;
import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.calendar.RestaurantCalendars;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.nornelia.android.olo.ui.restaurant.schedule.RestaurantScheduleViewModel;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.profile.core.api.ProfileAPI;
import com.solvarix.profile.core.api.ProfileFields;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.MemberAttributes;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.nornelia.android.olo.ui.customview.RestaurantServiceLabels;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.olo.pritavel.R;

import app.order.OrderHostFragment;
import app.order.OrderViewModel2;
import schedule.CalendarPagerAdapter;
import app.pritavel.util.AppUtil;
import app.pritavel.util.NavControllerFinder;
import app.offers.rewards.RestaurantsListViewModel;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FindLocationDetailsFragment extends LocationDetailsFragment {

    /**
     * True when the arguments mark this screen as opened from the order flow. It switches on the
     * order buttons and order view models and hides the favorite button.
     */
    private boolean fromOrder;
    /**
     * Set by createBasket and cleared by the basket observer. LiveData sends its last value again
     * to a new observer, so this flag makes sure only a basket created from this screen triggers
     * navigation.
     */
    private boolean awaitingBasket;
    /**
     * Set when an existing order is being moved to this restaurant. The menu, transfer and basket
     * observers act only while it is true, and each clears it once the chain ends in success or
     * error.
     */
    private boolean awaitingTransfer;
    /**
     * Navigation destination opened after a successful order step. It comes from arguments and
     * defaults to pritaVelOrderDetailsFragment.
     */
    private int orderDestinationId;

    private View contentView;

    private Button favoriteButton;
    private AppCompatTextView favoriteLocationTextView;
    private AppCompatTextView locationNameTextView;
    private Button orderContinueButton;
    private Button orderSelectOtherButton;
    private AppCompatTextView visitUsTextView;
    private AppCompatTextView mapsTextLink;

    private AppCompatTextView unavailableLabel;
    private RestaurantServiceLabels pickupMethodsLabel;
    private ProgressBar progressBar;
    private ViewPager hoursPager;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private ProgressDialog progressDialog;
    private AppCompatTextView titleTextView;

    /**
     * Resolved from locationViewModel's list in setLiveDataObservers. It stays null if the id is
     * not in that list, and then nothing is bound.
     */
    private Restaurant restaurant;

    private RestaurantsListViewModel locationViewModel;
    private RestaurantScheduleViewModel scheduleViewModel;
    private OrderViewModel2 orderViewModel;
    private MenuViewModel menuViewModel;

    NavController navController;

    private ProfileAPI profileApi;

    /**
     * Id read from arguments in onCreate. It is compared with the order's selected restaurant and
     * used as the vendor id for baskets and transfers.
     */
    BigInteger restaurantId;

    /**
     * Only a true value sends anything: the restaurant id and ext ref go into the profile as the
     * favorite. The button stays disabled until the profile listener re-enables it on failure. A
     * false value sends no request.
     */
    private void updateFavorite(boolean isChecked) {
        if (isChecked) {
            Map<String, String> map = new HashMap<>();
            ProfileParams params = new ProfileParams.Builder().build();
            map.put("favorite_vendor_id", restaurant.getId().toString());
            map.put("favorite_location", restaurant.getExtRef());
            ProfileFields fields = new ProfileFields.Builder().setProfileChanges(map).build();
            favoriteButton.setEnabled(false);
            updateProfile(params, fields);
        }
    }

    private void openMaps() {
        // Builds a geo URI of the form geo:lat,lng?q=address. Uri.encode escapes the spaces and
        // commas in the street address so the query part survives parsing.
        String geoUri = "geo:" + restaurant.getLatitude() + "," + restaurant.getLongitude() + "?q=" + Uri.encode(restaurant.getStreetAddress());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
        launchIntent(getContext(), intent);
    }

    private void showRestaurantOnMap(Restaurant restaurant) {
        // Draws only when both the map and the restaurant exist. Since onMapReady is the only
        // caller, the restaurant must already be set by setLiveDataObservers when the map callback
        // arrives.
        if (googleMap != null && restaurant != null) {
            LatLng latLng = new LatLng(restaurant.getLatitude(), restaurant.getLongitude());
            // Zoom level 15 shows street level around the marker. With the toolbar, scroll and
            // zoom gestures turned off, the map is a fixed preview, and openMaps is the way to a
            // navigable map.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
        }
    }

    private void bindRestaurant(Restaurant restaurant) {
        titleTextView.setText(Html.fromHtml(restaurant.getName()));
        String city = restaurant.getCity();
        String state = restaurant.getState();
        locationNameTextView.setText(Html.fromHtml(city + ", " + state));
        // The <br> tags become line breaks through Html.fromHtml, giving street, city and
        // state-plus-zip on separate lines.
        visitUsTextView.setText(Html.fromHtml(restaurant.getStreetAddress() + "<br>" + restaurant.getCity() + ", <br>" + restaurant.getState() + " " + restaurant.getZip()));

        favoriteButton.setOnClickListener(this);
        mapsTextLink.setOnClickListener(this);

        pickupMethodsLabel.setRestaurant(restaurant);

        // With a stored account the hours are taken from the calendars already on the restaurant.
        // Without one, a seven-day window is fetched and the schedule observer fills the pager. If
        // the calendars are null or empty, only the spinner is hidden and the hours stay hidden
        // from initViews.
        if (AppUtil.hasStoredAccount()) {
            if (restaurant.getRestaurantCalendars() != null && !restaurant.getRestaurantCalendars().isEmpty()) {
                showProgressBar(false);
                setHoursVisible(true);
                hoursPager.setAdapter(new CalendarPagerAdapter(restaurant.getRestaurantCalendars()));
            } else {
                showProgressBar(false);
            }
        } else {
            BigInteger restaurantId = restaurant.getId();
            String[] dates = getStartEndDate();
            scheduleViewModel.fetchOperatingHours(restaurantId, dates[0], dates[1], false);
        }

        // In the order flow an unavailable restaurant shows the unavailable label and disables
        // both favorite and continue, so no order can start here.
        if (fromOrder && !restaurant.getIsAvailable()) {
            unavailableLabel.setVisibility(View.VISIBLE);
            favoriteButton.setEnabled(false);
            orderContinueButton.setEnabled(false);
        }
    }

    private void setHoursVisible(boolean visible) {
        hoursPager.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void startOrderFlow() {
        // A collapsed order view model means an order already exists. The menu for this restaurant
        // is fetched first, and the menu observer then transfers the basket or creates a new one.
        // Otherwise a fresh basket is created directly.
        if (orderViewModel.isCollapsed()) {
            awaitingTransfer = true;
            progressDialog.show();
            menuViewModel.fetchRestaurantMenu(restaurantId, false);
        } else {
            createBasket();
        }
    }

    /**
     * The basket is posted with the user token from OloSdk and this restaurant as vendor. Success
     * or failure arrives in the getBasket observer, which acts only because awaitingBasket is set
     * first.
     */
    private void createBasket() {
        awaitingBasket = true;
        CreateBasketPost basketPost = new CreateBasketPost();
        String authToken = OloSdk.getOloUserAccessToken();
        basketPost.setAuthToken(authToken);
        basketPost.setVendorId(restaurantId);
        progressDialog.show();
        orderViewModel.createBasket2(basketPost);
    }

    // Today and six days ahead, formatted as yyyyMMdd.
    private String[] getStartEndDate() {
        String[] dates = new String[2];
        Calendar calendar = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyyMMdd", getResources().getConfiguration().locale);
        dates[0] = format.format(calendar.getTime());
        // Calendar.add carries over month and year ends, so a start on the 28th of a 30-day month
        // gives an end on the 4th of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        dates[1] = format.format(calendar.getTime());
        return dates;
    }

    private void navigateToOrder() {
        // Popping up to the destination inclusively removes any existing copy of it, and every
        // entry above it, before navigating. The back stack then holds a single instance of the
        // order screen.
        NavOptions popUpTo = new NavOptions.Builder()
            .setPopUpTo(orderDestinationId, true)
            .build();
        navController.navigate(orderDestinationId, null, popUpTo);
    }

    private void updateFavoriteVisibility(BigInteger restaurantId) {
        // The label replaces the button when this restaurant is the favorite selected in
        // locationViewModel. In the order flow the button is never made visible here, since
        // initViews hid it.
        if (locationViewModel.getSelectedRestaurant().getValue() != null) {
            BigInteger selectedId = locationViewModel.getSelectedRestaurant().getValue().getId();
            if (selectedId.equals(restaurantId)) {
                favoriteButton.setVisibility(View.GONE);
                favoriteLocationTextView.setVisibility(View.VISIBLE);
            } else {
                favoriteLocationTextView.setVisibility(View.GONE);
                if (!fromOrder) {
                    favoriteButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            favoriteLocationTextView.setVisibility(View.GONE);
            if (!fromOrder) {
                favoriteButton.setVisibility(View.VISIBLE);
            }
        }

        // A show_favorite argument of false overrides everything above and hides both the button
        // and the label. A missing argument counts as true.
        if (getArguments() != null && !getArguments().getBoolean("show_favorite", true)) {
            favoriteButton.setVisibility(View.GONE);
            favoriteLocationTextView.setVisibility(View.GONE);
        }
    }

    // Consumes every touch on the hours pager.
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        // Returning true means the pager never receives swipe gestures.
        return true;
    }

    private void updateActionBarTitle() {
        if (getActivity() != null) {
            // The cast assumes the hosting activity is PritaVelOrderActivity. It throws
            // ClassCastException for any other host.
            ActionBar supportActionBar = ((PritaVelOrderActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                Restaurant selectedRestaurant = orderViewModel.getSelectedRestaurant();
                // The selected heading is used only when the order's selected restaurant has the
                // same id. A null selection gives the unselected heading.
                boolean isCurrentSelected = selectedRestaurant != null && selectedRestaurant.getId().equals(restaurantId);

                if (isCurrentSelected) {
                    supportActionBar.setTitle(R.string.location_detail_selected_heading_title);

                }else {

                    supportActionBar.setTitle(R.string.location_detail_unselected_heading_title);
                }
            }
        }
    }

    private void onChangeRestaurantConfirmed(DialogInterface dialog, int which) {
        startOrderFlow();
    }

    private void launchIntent(Context context, Intent intent) {
        // resolveActivity returns null when no installed app handles the intent. Checking first
        // avoids the ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        } else {
            displayErrorMessage("No app available to handle request");
        }
    }

    private void showProgressBar(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void createViewModels() {
        // findNavController and getBackStackEntry throw IllegalStateException when this fragment
        // is not inside the location graph. The catch then scopes both view models to the fragment
        // itself, and orderViewModel and menuViewModel remain unset.
        try {
            navController = NavHostFragment.findNavController(this);
            locationViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.location_nav_graph)).get(RestaurantsListViewModel.class);
            scheduleViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.location_nav_graph)).get(RestaurantScheduleViewModel.class);
            // fromOrder is read from arguments in onCreate, so that must run before this method
            // for the order view models to be created.
            if (fromOrder) {
                NavController navController = NavControllerFinder.findNavController(FindLocationDetailsFragment.this, OrderHostFragment.class, R.id.nav_host_fragment_container);
                ViewModelStoreOwner navBackStackEntryLifecycleOwner = null;
                if(navController != null) {
                    navBackStackEntryLifecycleOwner = navController.getBackStackEntry(R.id.pritavel_order_nav_graph);
                }
                // If OrderHostFragment's controller is not found, the order view models fall back
                // to this fragment's scope. They then share no state with the rest of the order
                // flow.
                if(navBackStackEntryLifecycleOwner == null) {
                    navBackStackEntryLifecycleOwner = this;
                }
                orderViewModel = new ViewModelProvider(navBackStackEntryLifecycleOwner).get(OrderViewModel2.class);
                menuViewModel = new ViewModelProvider(navBackStackEntryLifecycleOwner).get(MenuViewModel.class);
            }
        } catch (IllegalStateException e) {
            locationViewModel = new ViewModelProvider(this).get(RestaurantsListViewModel.class);
            scheduleViewModel = new ViewModelProvider(this).get(RestaurantScheduleViewModel.class);
        }
    }

    protected ProfileAPI getProfileApi() {
        // Created lazily on first use and reused for every later profile update.
        if (profileApi == null) {
            profileApi = new ProfileAPI();
        }
        return profileApi;
    }

    @Override
    protected void fetchData() {
    }

    protected ListenerModel<BaseModel<MemberAttributes>, MemberAttributes> createProfileListener() {
            return new ListenerModel<BaseModel<MemberAttributes>, MemberAttributes>(MemberAttributes.class) {

                @Override
                public void success (MemberAttributes data){
                    // Marking the restaurant as selected in the shared list view model makes
                    // updateFavoriteVisibility show the label on later visits. The id is also
                    // stored under location_id, and apply writes it asynchronously.
                    locationViewModel.setSelectedRestaurant(restaurant);
                    favoriteButton.setEnabled(false);
                    favoriteButton.setVisibility(View.GONE);
                    favoriteLocationTextView.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FindLocationDetailsFragment.this.getContext()).edit();
                    editor.putString("location_id", restaurant.getId().toString());
                    editor.apply();
                    Log.d("LocationDetailsFragment", "update profile success");
                }

                @Override
                public void failure (String message){
                    Log.d("LocationDetailsFragment", "update profile fail");
                    // Failure reverses the state set in onClick and updateFavorite: the button is
                    // deselected, enabled and shown again, and the label is hidden.
                    favoriteButton.setSelected(false);
                    favoriteButton.setEnabled(true);
                    favoriteButton.setVisibility(View.VISIBLE);
                    favoriteLocationTextView.setVisibility(View.GONE);
                }
            };

    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled () {
        return true;
    }

    @Override
    protected int getLayoutId () {
        return R.layout.fragment_location_details;
    }

    @Override
    public int getScreenName () {
        return R.string.screen_find_location_detail_fragment;
    }

    @Override
    protected String getToolbarTitle () {
        return getString(R.string.del_taco_locations);
    }

    @Override
    protected void initViews (View view){

        contentView = view.findViewById(R.id.content_view);
        titleTextView = view.findViewById(R.id.title_textview);
        locationNameTextView = view.findViewById(R.id.location_name_textview);
        mapsTextLink = view.findViewById(R.id.maps_textlink);
        favoriteButton = view.findViewById(R.id.favorite_button);
        pickupMethodsLabel = view.findViewById(R.id.pickup_methods);
        visitUsTextView = view.findViewById(R.id.visit_us);
        progressBar = view.findViewById(R.id.progress_bar);
        hoursPager = view.findViewById(R.id.hours);
        favoriteLocationTextView = view.findViewById(R.id.favorite_location_textview);
        unavailableLabel = view.findViewById(R.id.label_unavailable);
        orderContinueButton = view.findViewById(R.id.order_continue_button);
        orderSelectOtherButton = view.findViewById(R.id.order_select_other_button);

        orderContinueButton.setOnClickListener(this);
        orderSelectOtherButton.setOnClickListener(this);

        // In the order flow the favorite button is hidden. Continue is always shown, relabelled as
        // order here when this restaurant is not the current one. Select other appears only for
        // the current restaurant.
        if (fromOrder) {
            favoriteButton.setVisibility(View.GONE);
            Restaurant selectedRestaurant = orderViewModel.getSelectedRestaurant();
            boolean isCurrentSelected = selectedRestaurant != null && selectedRestaurant.getId().equals(restaurantId);
            if (isCurrentSelected) {
                orderContinueButton.setVisibility(View.VISIBLE);
                orderSelectOtherButton.setVisibility(View.VISIBLE);
            } else {
                orderContinueButton.setVisibility(View.VISIBLE);
                orderContinueButton.setText(R.string.location_detail_order_here_button_text);
                orderSelectOtherButton.setVisibility(View.GONE);
            }
        }

        // Non-cancelable, so the user cannot dismiss it while a basket or transfer request is
        // pending. Only the observers in setLiveDataObservers dismiss it.
        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        hoursPager.setOnTouchListener((pagerView, motionEvent) -> consumeTouch(pagerView, motionEvent));
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady. Meanwhile the hours stay hidden behind the
        // spinner until calendars are bound.
        mapFragment.getMapAsync(this);
        showProgressBar(true);
        setHoursVisible(false);

        if (fromOrder) {
            // Posted so the title is set after initViews returns. The cast assumes the order flow
            // is hosted by PritaVelOrderActivity.
            view.post(() -> updateActionBarTitle());
        }
    }

    public void updateProfile (ProfileParams params, ProfileFields fields){
        // Null arguments are replaced by empty built objects, so ProfileAPI always receives
        // non-null params and fields.
        params = params != null ? params : new ProfileParams.Builder().build();
        fields = fields != null ? fields : new ProfileFields.Builder().build();
        getProfileApi().updateProfile(params, fields, createProfileListener());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.maps_textlink) { // Open in maps textlink.
            openMaps();
        } else if (id == R.id.favorite_button) {  // select favorite location.
            // The selected state acts as the toggle. Only the transition to selected sends a
            // profile update.
            favoriteButton.setSelected(!favoriteButton.isSelected());
            updateFavorite(favoriteButton.isSelected());
        } else if (id == R.id.order_continue_button) { // order continue
            Restaurant selectedRestaurant = orderViewModel.getSelectedRestaurant();
            boolean isCurrentSelected = selectedRestaurant != null && selectedRestaurant.getId().equals(restaurantId);
            // If this restaurant is already the order's restaurant, the order screen opens
            // directly. Otherwise the order must be moved here.
            if (isCurrentSelected) {
                navigateToOrder();
            } else {
                Basket lastRetrievedBasket = orderViewModel.getLastRetrievedBasket();
                // A confirmation dialog appears only when the last basket has products, because
                // switching restaurants changes the basket. Cancel just closes the dialog, and yes
                // starts the order flow.
                if (lastRetrievedBasket != null && lastRetrievedBasket.getProducts() != null && !lastRetrievedBasket.getProducts().isEmpty()) {
                    new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.change_restaurant_dialog_title)
                            .setMessage(R.string.change_restaurant_dialog_message)
                            .setCancelable(false)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.yes, (dialog, which) -> onChangeRestaurantConfirmed(dialog, which))
                            .show();
                } else {
                    startOrderFlow();
                }
            }
        } else if (id == R.id.order_select_other_button) {  // select other location
            // Goes back to the previous screen, usually the location list, so another restaurant
            // can be picked.
            navController.navigateUp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, restaurantId stays null, fromOrder stays false and
            // orderDestinationId stays 0.
            restaurantId = (BigInteger) getArguments().getSerializable("RESTAURANT_ID");
            fromOrder = getArguments().getBoolean("from_order_key", false);
            orderDestinationId = getArguments().getInt("order_destination_id", R.id.pritaVelOrderDetailsFragment);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        showRestaurantOnMap(restaurant);
    }

    @Override
    protected void setLiveDataObservers() {
        // The lookup runs here, before observers are attached. bindRestaurant may therefore start
        // the hours fetch that the schedule observer below receives.
        restaurant = locationViewModel.getRestaurantFromList(restaurantId);
        if (restaurant != null) {
            bindRestaurant(restaurant);
        }
        updateFavoriteVisibility(restaurantId);

        scheduleViewModel.getRestaurantCalendars().observe(getViewLifecycleOwner(), (listenerModel) -> {
            // A null wrapper is ignored. A wrapper with null data hides the hours and still stops
            // the spinner.
            if (listenerModel != null) {
                RestaurantCalendars restaurantCalendars = listenerModel.getData();
                showProgressBar(false);
                if (restaurantCalendars != null) {
                    setHoursVisible(true);
                    hoursPager.setAdapter(new CalendarPagerAdapter(restaurantCalendars.getCalendar()));
                } else {
                    setHoursVisible(false);
                }
            }
        });
        if (fromOrder) {
            orderViewModel.getBasketTransferResult().observe(getViewLifecycleOwner(), (result) -> {
                progressDialog.dismiss();
                if (awaitingTransfer) {
                    awaitingTransfer = false;
                    // A successful transfer moves the returned basket and this restaurant into the
                    // order view model before navigating. On failure the menu of the previous
                    // basket's vendor is fetched again, restoring the old menu. Because
                    // awaitingTransfer is already false, that fetch does not restart the menu
                    // observer's chain.
                    if (result.getData() != null) {
                        orderViewModel.setSelectedRestaurant(restaurant);
                        orderViewModel.setBasket(result.getData().getBasket());
                        navigateToOrder();
                    } else {
                        menuViewModel.fetchRestaurantMenu(orderViewModel.getLastRetrievedBasket().getVendorId(), false);
                        displayErrorMessage(result.getErrorMessage());
                    }
                }
            });

            orderViewModel.getBasket().observe(getViewLifecycleOwner(), (result) -> {
                if (awaitingBasket) {
                    progressDialog.dismiss();
                    awaitingBasket = false;
                    // A new basket makes the order collapsed and enabled with this restaurant
                    // selected. Clearing awaitingTransfer ends any transfer chain that led here.
                    if (result.getData() != null) {
                        awaitingTransfer = false;
                        orderViewModel.setCollapsed(true);
                        orderViewModel.setSelectedRestaurant(restaurant);
                        orderViewModel.setEnabled(true);
                        navigateToOrder();
                    } else {
                        // Reached when the menu path fell back to createBasket. The previous
                        // vendor's menu is fetched again before the error is shown.
                        if (awaitingTransfer) {
                            awaitingTransfer = false;
                            menuViewModel.fetchRestaurantMenu(orderViewModel.getLastRetrievedBasket().getVendorId(), false);
                        }
                        displayErrorMessage(result.getErrorMessage());
                    }
                }
            });

            menuViewModel.getRestaurantMenu().observe(getViewLifecycleOwner(), (menu) -> {
                if (awaitingTransfer) {
                    if (menu.getData() != null) {
                        // A null flag counts as no transfer support, and then a new basket is
                        // created instead. Only Boolean.TRUE moves the existing basket.
                        if (restaurant.getSupportsBasketTransfers() != null && restaurant.getSupportsBasketTransfers()) {
                            BasketTransferPost basketTransferPost = new BasketTransferPost();
                            basketTransferPost.setVendorId(restaurantId);
                            orderViewModel.transferBasket(basketTransferPost);
                        } else {
                            createBasket();
                        }
                    } else {
                        // A failed menu fetch ends the chain: the dialog closes, the flag clears
                        // and a null error message is shown.
                        progressDialog.dismiss();
                        awaitingTransfer = false;
                        displayErrorMessage(null);
                    }
                }
            });
        }
    }
}
