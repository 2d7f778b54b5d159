/*
 * Shows a restaurant's name, address, service labels and a tabbed pager of its opening-hour
 * calendars for a seven-day window, with buttons that open the dialer or a map for that
 * restaurant. The restaurant comes from the RestaurantsViewModel shared across the order
 * navigation graph. If none is selected there, it is fetched by the id passed in the fragment
 * arguments. initViews picks which path applies, and the restaurant observer fills the views and
 * then calls fetchData. The hours result becomes a new SchedulePagerAdapter. selectedRestaurantId
 * stays non-null only while a fetch by id is pending, and fetchData requests hours only once it is
 * cleared.
 */
package com.nornelia.android.olo.ui.restaurant.schedule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.calendar.RestaurantCalendars;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.customview.RestaurantServiceLabels;
import com.nornelia.android.olo.ui.restaurant.RestaurantViewModel;
import com.nornelia.android.olo.ui.restaurant.RestaurantsViewModel;
import com.google.android.material.tabs.TabLayout;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RestaurantScheduleFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Argument key whose value is read back with getSerializable and cast to BigInteger, so
     * callers must put a BigInteger under it.
     */
    public static final String SELECTED_RESTAURANT_ID = "selected_restaurant_id";

    private TextView address;

    private TextView name;

    private RestaurantViewModel restaurantViewModel;

    private RestaurantScheduleViewModel restaurantScheduleViewModel;

    private RestaurantServiceLabels restaurantServiceLabels;

    private ViewPager viewPager;

    private TextView directionsButton;

    private TextView callButton;

    private Restaurant selectedRestaurant;

    /**
     * Non-null only while the restaurant is still being loaded by id. It is set to null as soon as
     * a restaurant object is known, and fetchData uses that null as its go-ahead.
     */
    private BigInteger selectedRestaurantId;

    private View divider;

    private ProgressBar progressBar;

    private RestaurantsViewModel restaurantsViewModel;

    /**
     * Returns today and today plus six days as yyyyMMdd strings, an inclusive seven-day range.
     */
    private String[] getStartEndDate() {
        String[] dates = new String[2];
        //Add six days to current day to get the next seven day range
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat;
        // Locale.US keeps the digits ASCII whatever the device locale is.
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

        //Start date
        dates[0] = dateFormat.format(calendar.getTime());

        //End date
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        // Calendar.add rolls the month and year over, e.g. day 28 of a 30-day month plus 6 becomes
        // day 4 of the next month.
        dates[1] = dateFormat.format(calendar.getTime());

        return dates;
    }

    /**
     * Requires selectedRestaurant to be non-null; both callers check or set it first.
     */
    private void initSelectedRestaurantViews() {
        name.setText(selectedRestaurant.getName());
        address.setText(selectedRestaurant.getStreetAddress());
        restaurantServiceLabels.setRestaurant(selectedRestaurant);
    }

    private void launchIntent(Context context, Intent intent) {
        // resolveActivity returns null when no installed app handles the intent, and checking
        // first avoids the ActivityNotFoundException startActivity would throw.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        } else {
            displayErrorMessage("No app available to handle request");
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the divider and buttons keep their layout space while
     * hidden. Name, address and pager are not touched.
     */
    private void showContent(boolean display) {
        int visibility = (display) ? View.VISIBLE : View.INVISIBLE;
        divider.setVisibility(visibility);
        callButton.setVisibility(visibility);
        visibility = (display) ? View.VISIBLE : View.INVISIBLE;
        directionsButton.setVisibility(visibility);
    }

    private void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void createViewModels() {
        NavController navController = NavHostFragment.findNavController(this);
        // Scoping to the order_nav_graph back stack entry shares the selected restaurant with the
        // other screens of that graph. getBackStackEntry throws if that graph is not on the back
        // stack.
        restaurantsViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph)).get(RestaurantsViewModel.class);
        // These two are scoped to this fragment alone, so their results do not leak to other
        // screens.
        restaurantScheduleViewModel = new ViewModelProvider(this).get(RestaurantScheduleViewModel.class);
        restaurantViewModel = new ViewModelProvider(this).get(RestaurantViewModel.class);
    }

    @Override
    protected void fetchData() {
        // Does nothing until a restaurant is known and no fetch by id is pending. When the
        // restaurant arrives later, the restaurant observer clears the id and calls this again.
        if (selectedRestaurant != null && selectedRestaurantId == null) {
            showProgressBar(true);
            BigInteger restaurantId = selectedRestaurant.getId();
            // Initialize with 7 days of open days and hours
            String[] dates = getStartEndDate();
            // Passes false for refresh; the answer arrives through the getRestaurantCalendars
            // observer.
            restaurantScheduleViewModel.fetchOperatingHours(restaurantId, dates[0], dates[1], false);
        }
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_restaurant_schedule;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.restaurant_schedule_toolbar_title);
    }

    @Override
    protected void initViews(View view) {
        // Reads the current value once rather than observing it, so this may be null.
        selectedRestaurant = restaurantsViewModel.getSelectedRestaurant().getValue();
        if (getArguments() != null) {
            selectedRestaurantId = (BigInteger) getArguments().getSerializable(SELECTED_RESTAURANT_ID);
        }

        name = view.findViewById(R.id.restaurant_name);
        address = view.findViewById(R.id.restaurant_address);
        restaurantServiceLabels = view.findViewById(R.id.service_labels);
        viewPager = view.findViewById(R.id.view_pager);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // The tabs take their titles from the adapter's getPageTitle once an adapter is set on the
        // pager.
        tabLayout.setupWithViewPager(viewPager);

        callButton = view.findViewById(R.id.call_button);
        directionsButton = view.findViewById(R.id.directions_button);
        callButton.setOnClickListener(this);
        directionsButton.setOnClickListener(this);
        divider = view.findViewById(R.id.divider);
        progressBar = view.findViewById(R.id.progress_bar);

        // A restaurant selected in the shared ViewModel wins over the argument id. Clearing the id
        // lets fetchData start the hours request.
        if (selectedRestaurant != null) {
            selectedRestaurantId = null;
            initSelectedRestaurantViews();
        } else if (selectedRestaurantId != null) {
            showContent(false);
            showProgressBar(true);
            // The result is handled by the getRestaurant observer, which fills the views and then
            // requests hours.
            restaurantViewModel.fetchRestaurant(selectedRestaurantId, false);
        } else {
            // With neither a selected restaurant nor an id, nothing is fetched and only the error
            // is shown.
            showContent(false);
            showProgressBar(false);
            displayErrorMessage(getString(R.string.select_restaurant_error_message));
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        // Both branches dereference selectedRestaurant. On the paths in initViews where it is
        // still null, the buttons are first made INVISIBLE, and invisible views get no clicks.
        if (id == R.id.call_button) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only pre-fills the dialer and places no call itself.
            intent.setData(Uri.parse("tel:" + selectedRestaurant.getTelephone()));
            launchIntent(context, intent);
        } else if (id == R.id.directions_button) {
            // Builds a geo URI from latitude and longitude, with the address as the search query.
            // Uri.encode escapes it, e.g. a space becomes %20.
            String mapUri = "geo:" + selectedRestaurant.getLatitude() + "," + selectedRestaurant.getLongitude() + "?q=" + Uri.encode(selectedRestaurant.getStreetAddress());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUri));
            launchIntent(context, intent);
        }
    }

    @Override
    protected void setLiveDataObservers() {

        // A null data value means failure. The progress bar is hidden in both outcomes.
        restaurantScheduleViewModel.getRestaurantCalendars().observe(getViewLifecycleOwner(),result -> {
            showProgressBar(false);
            RestaurantCalendars calendars = result.getData();
            if (calendars != null) {
                showContent(true);
                // A fresh adapter is built for each emission, with one page per calendar in the
                // list.
                SchedulePagerAdapter pagerAdapter = new SchedulePagerAdapter(calendars.getCalendar());
                viewPager.setAdapter(pagerAdapter);
            } else {
                displayErrorMessage(result.getErrorMessage());
            }
        });

        // On success, fetchData now passes its guard and starts the hours request. The progress
        // bar stays visible until the calendars observer hides it.
        restaurantViewModel.getRestaurant().observe(getViewLifecycleOwner(),result -> {
            Restaurant restaurant = result.getData();
            if (restaurant != null) {
                selectedRestaurant = restaurant;
                selectedRestaurantId = null;
                initSelectedRestaurantViews();
                fetchData();
            } else {
                showProgressBar(false);
                displayErrorMessage(result.getErrorMessage());
            }
        });
    }
}
