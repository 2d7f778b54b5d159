/*
 * Shows one restaurant picked from a list: its name, address, service labels, a static map pin and
 * a non-swipeable pager of weekly hours, and lets the user mark it as favorite. The restaurant
 * comes from the shared list view model by the "RESTAURANT_ID" argument. Hours come either from
 * calendars stored on the restaurant or from an operating-hours fetch whose LiveData result fills
 * the pager. Choosing favorite writes the choice into the auth params, the default
 * SharedPreferences and the selected restaurant, then navigates to the registration submit screen
 * with the name and formatted address.
 */
package com.tormelor.pritavel.location.detail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import app.pritavel.util.AppUtil;
import app.offers.rewards.RestaurantsListViewModel;
import app.registration.RegistrationViewModel;
import app.util3.ViewUtils;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.calendar.RestaurantCalendars;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.restaurant.schedule.RestaurantScheduleViewModel;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.nornelia.android.olo.ui.customview.RestaurantServiceLabels;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.olo.pritavel.R;

import app.dialog.DialogContract;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import schedule.CalendarPagerAdapter;

/**
 * Custom fragment to display location details in Google Map
 */

public class LocationDetailsFragment extends BaseViewFragment implements View.OnClickListener, OnMapReadyCallback, DialogContract.DialogListener {

    /**
     * Read from the fragment arguments in setLiveDataObservers; stays null when no arguments were
     * passed, and is compared with the selected restaurant's id to preselect the favorite button.
     */
    BigInteger restaurantId;
    NavController navController;
    /**
     * Set only in onMapReady; null until the map loads, which showRestaurantOnMap checks before
     * drawing.
     */
    private GoogleMap googleMap;
    private RestaurantsListViewModel restaurantViewModel;
    private RegistrationViewModel registrationViewModel;
    private RestaurantScheduleViewModel scheduleViewModel;

    private AppCompatTextView titleView;
    private AppCompatTextView locationNameView;
    private AppCompatTextView mapsLinkView;
    private Button favoriteButton;
    private SupportMapFragment mapFragment;
    /**
     * Filled by the auth params LiveData observer; null until that emits, which updateFavorite
     * checks before reading the favorite key.
     */
    private AuthParams accountApi;
    /**
     * The restaurant found in the list view model; the map, maps link and favorite handlers all
     * read it once it is bound.
     */
    private Restaurant restaurant;
    private AppCompatTextView visitUsView;
    private RestaurantServiceLabels pickupMethodsView;
    private ViewPager hoursPager;
    private View contentView;
    private ProgressBar progressBar;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.del_taco_locations);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_location_details;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void initViews(View view) {

        this.contentView = view.findViewById(R.id.content_view);
        this.titleView = view.findViewById(R.id.title_textview);
        this.locationNameView = view.findViewById(R.id.location_name_textview);
        this.mapsLinkView = view.findViewById(R.id.maps_textlink);
        this.favoriteButton = view.findViewById(R.id.favorite_button);
        this.pickupMethodsView = view.findViewById(R.id.pickup_methods);
        this.visitUsView = view.findViewById(R.id.visit_us);
        this.progressBar = view.findViewById(R.id.progress_bar);
        this.hoursPager = view.findViewById(R.id.hours);
        this.hoursPager.setOnTouchListener((v,event)->consumeTouch(v,event));

        this.mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id
                .map);

        // The map loads asynchronously; onMapReady draws the pin later, using whatever restaurant
        // is set by then.
        mapFragment.getMapAsync(this);
        // The spinner stays until schedule data arrives or bindRestaurant handles stored
        // calendars.
        showProgressBar(true);

        // Hours stay hidden until calendars are known, so an empty pager is never shown.
        setHoursVisible(false);

    }

    @Override
    protected void createViewModels() {
        try {
            // findNavController throws IllegalStateException when there is no NavController, and
            // getBackStackEntry throws IllegalArgumentException when the registration graph is not
            // on the back stack; either one falls to the catch.
            navController = NavHostFragment.findNavController(this);
            // Scoping to the registration graph's back stack entry shares these view models, and
            // so the selected restaurant and auth params, with the other screens of that graph.
            registrationViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph)).get(RegistrationViewModel.class);
            restaurantViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph)).get(RestaurantsListViewModel.class);
            scheduleViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.registration_nav_graph)).get(RestaurantScheduleViewModel.class);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // The fallback scopes all three view models to this fragment alone, so nothing is
            // shared with the registration flow.
            restaurantViewModel = new ViewModelProvider(this).get(RestaurantsListViewModel.class);
            scheduleViewModel = new ViewModelProvider(this).get(RestaurantScheduleViewModel.class);
            registrationViewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);
        }
    }

    @Override
    protected void setLiveDataObservers() {

        if (getArguments() != null) {
            restaurantId = (BigInteger) getArguments().getSerializable("RESTAURANT_ID");
        }
        // Only a restaurant already in the list view model can be bound; if none matches, no views
        // are filled and no hours fetch starts.
        restaurant = restaurantViewModel.getRestaurantFromList(restaurantId);
        if (restaurant != null) {
            bindRestaurant(restaurant);
        }
        // Keeps the latest auth params for updateFavorite.
        registrationViewModel.getAuthParams().observe(getViewLifecycleOwner(), accountApi -> setAccountApi(accountApi));

        scheduleViewModel.getRestaurantCalendars().observe(getViewLifecycleOwner(), data -> {
            // A null wrapper is ignored and leaves the spinner running; a wrapper with null
            // calendars hides both the spinner and the pager.
            if (data != null) {
                RestaurantCalendars restaurantCalendars = data.getData();
                showProgressBar(false);
                if (restaurantCalendars != null) {
                    setHoursVisible(true);
                    hoursPager.setAdapter(new CalendarPagerAdapter(restaurantCalendars.getCalendar()));
                } else {
                    setHoursVisible(false);
                }

            }
        });
    }

    @Override
    protected void fetchData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maps_textlink:
                openMaps();
                break;
            case R.id.favorite_button:
                // The button is only ever switched to selected here, so a click on an unselected
                // button selects it and a click on a selected one keeps it selected.
                if (!favoriteButton.isSelected()) {
                    favoriteButton.setSelected(!favoriteButton.isSelected());
                }
                final boolean isFavoriteLocation = favoriteButton.isSelected();
                updateFavorite(isFavoriteLocation);
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Drawing here uses the restaurant bound in setLiveDataObservers and draws nothing if none
        // was found.
        this.googleMap = googleMap;
        showRestaurantOnMap(this.restaurant);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The window theme is applied only when the fragment reports itself visible.
        if (getUserVisibleHint()) {
            AppUtil.applyWindowTheme(getActivity(), R.string.screen_location_detail_fragment);
        }
    }

    /**
     * Saves or clears the favorite, then moves on to registration; with activate true it stores
     * the restaurant id, and with false it passes a null id.
     */
    private void updateFavorite(boolean activate) {
        Context context = getContext();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        //update the selected restaurant
        restaurantViewModel.setSelectedRestaurant(this.restaurant);
        if (activate) {
            saveFavoriteParams(this.restaurant.getId());
            editor.putString("location_id", this.restaurant.getId().
                    toString());


        } else {

            saveFavoriteParams(null);
            // Putting null for a key in SharedPreferences removes it, so the stored location id is
            // cleared.
            editor.putString("location_id", null);
        }

        // The null check must come first because isFavoriteLocation reads from accountApi; the
        // params are pushed back only when the favorite location key is set.
        if (accountApi != null && isFavoriteLocation()) {
            registrationViewModel.setAuthParams(accountApi);
            Log.d("TAG", "Fave Location:" + accountApi.getParam(String.format("member[%s]", "favorite_location")));
        }

        // apply writes asynchronously, so navigation does not wait on disk.
        editor.apply();

        navigateToRegistration(this.restaurant);
    }

    private void openMaps() {
        // Builds "geo:lat,lng?q=address"; for example, 33.7 and -117.8 with "1 Main St" give
        // "geo:33.7,-117.8?q=1%20Main%20St".
        String geoUri = "geo:" + this.restaurant.getLatitude() + "," + this.restaurant.getLongitude() + "?q=" + Uri.encode(this.restaurant.getStreetAddress());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
        launchIntent(getContext(), intent);
    }

    private void navigateToRegistration(Restaurant selectedRestaurant) {
        Bundle bundle = new Bundle();

        String name = selectedRestaurant.getName();
        // The trailing separators build "street city, state zip"; for example "1 Main St", "Town",
        // "ST" and "12345" give "1 Main St Town, ST 12345".
        final String address = selectedRestaurant.getStreetAddress()+" ";
        final String city = selectedRestaurant.getCity()+", ";
        String state = selectedRestaurant.getState()+" ";
        String zip = selectedRestaurant.getZip();

        bundle.putString("RESTAURANT_NAME", name);
        bundle.putString("RESTAURANT_ADDRESS", address + city + state + zip);

        navController.navigate(R.id.action_locationDetailsFragment_to_submitRegistrationFragment, bundle);
    }

    private boolean isFavoriteLocation() {
        // The eclub flag picks the key form: when true the key is wrapped as
        // "member[favorite_location]", otherwise it is the bare "favorite_location".
        // saveFavoriteParams writes with the same rule, so both agree.
        return registrationViewModel.getEclubFlag().getValue() != null && registrationViewModel.getEclubFlag().getValue() ? accountApi.getParam(String.format("member[%s]", "favorite_location")) != null : accountApi.getParam("favorite_location") != null;
    }

    // Swallows all touches so the hours pager cannot be swiped.
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    private void setAccountApi(AuthParams accountApi) {
        this.accountApi = accountApi;
    }

    private void saveFavoriteParams(BigInteger vendorId) {
        // A null flag counts as false, so the bare keys are used.
        if (registrationViewModel.getEclubFlag().getValue() != null && registrationViewModel.getEclubFlag().getValue()) {
            accountApi.addParam(String.format("member[%s]", "favorite_vendor_id"), vendorId);
            // The location is always the restaurant's external reference, even when vendorId is
            // null.
            accountApi.addParam(String.format("member[%s]", "favorite_location"), this.restaurant.getExtRef());
        } else {
            accountApi.addParam("favorite_vendor_id", vendorId);
            accountApi.addParam("favorite_location", this.restaurant.getExtRef());
        }
    }

    private void showRestaurantOnMap(Restaurant selectedRestaurant) {

        // Skips drawing if the map or the restaurant is still missing.
        if (googleMap != null && selectedRestaurant != null) {
            double latitude = selectedRestaurant.getLatitude();
            double longitude = selectedRestaurant.getLongitude();
            LatLng locationLatLng = new LatLng(latitude, longitude);
            // Zoom 15 centers on a street-level view of the restaurant.
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(locationLatLng, 15f);
            googleMap.moveCamera(cameraUpdate);

            MarkerOptions markerOptions = new MarkerOptions().position(locationLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
            googleMap.addMarker(markerOptions);

            // Toolbar, scrolling and zooming are switched off, leaving a fixed preview of the pin.
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
        }
    }

    private void bindRestaurant(Restaurant selectedRestaurant) {

        ViewUtils.setHtmlText(titleView, selectedRestaurant.getName());
        final String city = selectedRestaurant.getCity();
        final String state = selectedRestaurant.getState();
        ViewUtils.setHtmlText(locationNameView, city + ", " + state);
        String address = selectedRestaurant.getStreetAddress();
        final String zipCity = selectedRestaurant.getCity();
        final String zipState = selectedRestaurant.getState();
        String zip = selectedRestaurant.getZip();
        // Gives three lines: the street, "city, " and "state zip"; for example "1 Main St", "Town,
        // " and "ST 12345".
        ViewUtils.setHtmlText(visitUsView, address + "\n" + zipCity + ", \n" + zipState + " " + zip);
        // Click listeners are attached only here, so the favorite button and the maps link do
        // nothing until a restaurant is bound.
        this.favoriteButton.setOnClickListener(this);
        this.mapsLinkView.setOnClickListener(this);
        pickupMethodsView.setRestaurant(selectedRestaurant);

        // With a stored account, calendars come with the restaurant; if they are null or empty,
        // the spinner is hidden and the pager stays hidden as initViews left it.
        if (AppUtil.hasStoredAccount()) {
            if (selectedRestaurant.getRestaurantCalendars() != null && !selectedRestaurant.getRestaurantCalendars().isEmpty()) {
                showProgressBar(false);
                setHoursVisible(true);
                hoursPager.setAdapter(new CalendarPagerAdapter(selectedRestaurant.getRestaurantCalendars()));
            } else {
                showProgressBar(false);
            }
        } else {
            // Without a stored account, hours are fetched for the seven days from today; the
            // result arrives through the calendars observer set up in setLiveDataObservers.
            final BigInteger selectedRestaurantId = selectedRestaurant.getId();
            String[] startEndDate = getStartEndDate();
            scheduleViewModel.fetchOperatingHours(selectedRestaurantId, startEndDate[0], startEndDate[1], false);
        }

        // Marks the button when the shared selected restaurant has this fragment's restaurant id.
        Restaurant favRestaurant = restaurantViewModel.getSelectedRestaurant().getValue();
        if (favRestaurant != null && favRestaurant.getId().equals(this.restaurantId)){
            this.favoriteButton.setSelected(true);
        }
    }

    private void setHoursVisible(boolean visible) {
        this.hoursPager.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private String[] getStartEndDate() {
        String[] dateRange = new String[2];

        Calendar cal = Calendar.getInstance();
        // Dates are yyyyMMdd strings formatted with the configuration locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", getResources().getConfiguration().locale);
        String startDate = sdf.format(cal.getTime());

        // Adding 6 days spans seven days inclusive and rolls over months; for example, a start on
        // the 28th of a 30-day month ends on the 4th of the next.
        cal.add(Calendar.DAY_OF_MONTH, 6);
        String endDate = (sdf.format(cal.getTime()));

        dateRange[0] = startDate;
        dateRange[1] = endDate;

        return dateRange;
    }

    private void launchIntent(Context context, Intent intent) {

        // resolveActivity returns null when no installed app takes the intent; checking first
        // avoids an ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            this.startActivity(intent);
        } else {
            displayErrorMessage("No app available to handle request");
        }
    }

    private void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_location_detail_fragment;
    }


}
