/*
 * Drives the first order-details step. It finds a restaurant, creates a basket for it, settles a
 * delivery mode, and shows location, order preference and order time rows that gate the menu
 * button. fetchData starts the chain: it fetches a restaurant list or a single restaurant by the
 * stored vendor id, or creates a basket at once when a restaurant is already selected. The
 * restaurant observer calls createBasket. The basket observer then refreshes the views or, when no
 * delivery mode is saved yet, fetches recent orders. The recent-orders observer copies the last
 * order's mode or defaults to pickup, and that result returns through the basket observer. Two
 * pending flags tell the basket observer which request produced each basket.
 */
package com.tormelor.pritavel.olo.order.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketPost;
import com.nornelia.android.olo.core.basket.api.parameter.SetDeliveryModePost;
import com.nornelia.android.olo.core.basket.api.parameter.UpdateTimeWantedPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketCustomField;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.order.model.RecentOrders;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.ui.restaurant.RestaurantViewModel;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderViewModel;
import com.solvarix.profile.core.api.ProfileParams;
import com.olo.pritavel.R;

import app.order.OrderBaseFragment;
import app.attr.AppPreferences;
import app.pritavel.util.AppUtil;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PritaVelOrderDetailsFragment extends OrderBaseFragment implements View.OnClickListener {
    /**
     * Selection containers are the make-a-choice prompts; refreshBasketViews reads their
     * visibility to decide whether the menu button is enabled.
     */
    private View orderPrefContainer, orderTimeContainer, orderPrefSelection, locationSelection;
    private View orderPrefDivider, orderTimeDivider, orderTimeSelection;
    private Button menuButton;
    private TextView locationText, orderPrefText, orderTimeText, unavailableLabel;
    private TextView unavailableAlert, estimatedTimeText;

    private String logTag="PritaVelOrderDetailsFragment";
    private RestaurantViewModel restaurantViewModel;
    private RecentOrderViewModel recentOrderViewModel;
    /**
     * Vendor id read as text from app preferences in fetchData; createBasket prefers it over
     * previousVendorId.
     */
    private String storedVendorId;

    /**
     * Vendor of the first recent order, set by the recent-orders observer; createBasket uses it
     * only when no stored id exists.
     */
    private BigInteger previousVendorId;
    /**
     * Boxed flag set to true only when recent orders contain at least one order; it stays null
     * otherwise.
     */
    private Boolean hasPreviousOrder;

    /**
     * Set before a delivery-mode request so the next basket emission is handled as its result;
     * cleared at the end of that emission.
     */
    private boolean deliveryModeUpdatePending = false;
    /**
     * Set when the menu button requests a manual-fire time, so the next basket emission navigates
     * to the menu.
     */
    private boolean timeWantedUpdatePending = false;

    /**
     * Latest basket delivered by the basket observer; it is null before the first emission and
     * after an emission without data.
     */
    private Basket basket;

    /**
     * Builds the create request from the stored vendor id or, failing that, the previous order's
     * vendor. For example, a stored id "123" gives BigInteger 123 even when previousVendorId is
     * 456. With neither id, the selected restaurant is cleared and no request is sent. The result
     * arrives through the basket observer, which hides the progress dialog shown here.
     */
    private void createBasket() {
        CreateBasketPost createBasketPost = new CreateBasketPost();
        createBasketPost.setAuthToken(OloSdk.getOloUserAccessToken());
        BigInteger vendorId = null;
        if(!TextUtils.isEmpty(storedVendorId)){
            vendorId = new BigInteger(storedVendorId);
        }else if(previousVendorId!=null){
            vendorId = previousVendorId;
        }

        if(vendorId!=null){
            createBasketPost.setVendorId(vendorId);
            viewModel.setVendorId(vendorId);
            showProgressDialog(true);
            viewModel.createBasket(createBasketPost);
        }else {
            viewModel.setSelectedRestaurant(null);
        }
    }

    /**
     * Fills the order preference row from the basket's delivery mode. The make-selection prompt is
     * shown when the view model has no saved mode, or for curbside when custom fields exist but
     * none supplies a car color.
     */
    private void updateOrderPrefText(Basket basket) {
        orderPrefContainer.setVisibility(View.VISIBLE);
        orderPrefDivider.setVisibility(View.VISIBLE);
        if (viewModel.hasDeliveryMode()) {
            orderPrefSelection.setVisibility(View.GONE);
            String displayText = "";
            if ("pickup".equals(basket.getDeliveryMode())) {
                displayText = getString(R.string.order_pref_default_pickup_button_text);
            } else if ("dispatch".equals(basket.getDeliveryMode())) {
                displayText = getString(R.string.order_pref_default_dispatch_button_text);
                if (basket.getDeliveryAddress() != null) {
                    // Address parts are joined only when non-empty. For example, street "1 Main
                    // St", no building, city "Springfield" and zip "12345" give "1 Main St,
                    // Springfield 12345".
                    String addressStr = "";
                    DeliveryAddress deliveryAddress = basket.getDeliveryAddress();
                    if (!TextUtils.isEmpty(deliveryAddress.getStreetAddress()))
                        addressStr += deliveryAddress.getStreetAddress();
                    if (!TextUtils.isEmpty(deliveryAddress.getBuilding()))
                        addressStr += ", " + deliveryAddress.getBuilding();
                    if (!TextUtils.isEmpty(deliveryAddress.getCity()))
                        addressStr += ", " + deliveryAddress.getCity();
                    if (!TextUtils.isEmpty(deliveryAddress.getZipCode()))
                        addressStr += " " + deliveryAddress.getZipCode();
                    displayText += "\n" + addressStr;
                }
            } else if ("drivethru".equals(basket.getDeliveryMode())) {
                displayText = getString(R.string.order_pref_default_drive_thru_button_text);
            } else if ("curbside".equals(basket.getDeliveryMode())) {
                displayText = getString(R.string.order_pref_default_curbside_button_text);
                // Custom fields are matched by a label containing "car color" or "car type",
                // ignoring case; a later match overwrites an earlier one, and fields with empty
                // values are skipped.
                String carColor = "", carType = "";
                if (basket.getCustomFields() != null) {
                    for (BasketCustomField basketCustomField : basket.getCustomFields()) {
                        if (!TextUtils.isEmpty(basketCustomField.getValue())) {
                            if (basketCustomField.getLabel().toLowerCase().contains("car color")) {
                                carColor = basketCustomField.getValue();
                            } else if (basketCustomField.getLabel().toLowerCase().contains("car type")) {
                                carType = basketCustomField.getValue();
                            }
                        }
                    }
                    // A car type alone is not enough: without a color, the text is cleared and the
                    // prompt shown, which keeps the menu button disabled. When customFields is
                    // null, the plain curbside label is kept.
                    if (!TextUtils.isEmpty(carColor))
                        displayText += "\n" + carColor + " " + carType;
                    else {
                        orderPrefSelection.setVisibility(View.VISIBLE);
                        displayText = "";
                    }
                }
            }
            // An empty text, as for an unrecognized mode, leaves the previous label in place.
            if (!TextUtils.isEmpty(displayText))
                orderPrefText.setText(displayText);
        } else {
            orderPrefSelection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws every row from the selected restaurant and the basket field, so both must be
     * non-null when this is called. The time row appears only for dispatch baskets.
     */
    private void refreshBasketViews() {
        final Restaurant restaurant = viewModel.getSelectedRestaurant();
        final StringBuilder address = new StringBuilder();
        address.append(restaurant.getStreetAddress()).append(", ")
                .append(restaurant.getCity())
                .append(", ").append(restaurant.getState().toUpperCase())
                .append(" ").append(restaurant.getZip());
        locationSelection.setVisibility(View.GONE);
        locationText.setText(address);
        locationSelection.setVisibility(View.GONE);

        if(!TextUtils.isEmpty(basket.getDeliveryMode())){
            updateOrderPrefText(basket);
        }
        if ("dispatch".equals(basket.getDeliveryMode())) {
            orderTimeContainer.setVisibility(View.VISIBLE);
            orderTimeDivider.setVisibility(View.VISIBLE);
            // For dispatch with a saved time mode, a wanted time shows the formatted schedule;
            // without a wanted time, the row shows the mode plus the lead-time estimate. An empty
            // basket time mode leaves the row as it was.
            if (viewModel.hasTimeMode()) {
                if (!TextUtils.isEmpty(basket.getTimeMode())){
                    orderTimeSelection.setVisibility(View.GONE);
                    if (basket.getTimeWanted() != null) {
                        orderTimeText.setText(formatScheduleText(basket.getTimeWanted()));
                        estimatedTimeText.setVisibility(View.GONE);
                    } else {
                        orderTimeText.setText(basket.getTimeMode());
                        estimatedTimeText.setVisibility(View.VISIBLE);
                        // For example, a lead time of 25 minutes fills the order_estimated_time
                        // format with "25".
                        estimatedTimeText.setText(String.format(getString(R.string.order_estimated_time), basket.getLeadTimeEstimateMinutes().toString()));
                    }
                }
            } else {
                orderTimeSelection.setVisibility(View.VISIBLE);
            }
        } else {
            orderTimeContainer.setVisibility(View.GONE);
            orderTimeDivider.setVisibility(View.GONE);
        }

        // Both prompts must be hidden: a visible preference or time prompt keeps the user from
        // reaching the menu.
        boolean enableMenuButton = (orderPrefSelection.getVisibility() != View.VISIBLE &&
                orderTimeSelection.getVisibility() != View.VISIBLE);
        menuButton.setEnabled(enableMenuButton);

        // The unavailable alert and label are only made visible here; nothing in this class hides
        // them again.
        if (!restaurant.getIsAvailable()) {
            unavailableAlert.setVisibility(View.VISIBLE);
            unavailableLabel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Resets to the no-basket layout: only the location prompt is visible and the menu button is
     * disabled until a basket arrives.
     */
    private void showEmptyState(){
        menuButton.setEnabled(false);
        locationSelection.setVisibility(View.VISIBLE);
        orderPrefContainer.setVisibility(View.GONE);
        orderPrefDivider.setVisibility(View.GONE);
        orderTimeContainer.setVisibility(View.GONE);
        orderTimeDivider.setVisibility(View.GONE);
    }

    /**
     * The pattern gives the abbreviated month, day, year and 12-hour time with an AM/PM marker, in
     * the configuration's locale.
     */
    private String formatScheduleText(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy h:mm a", getResources().getConfiguration().locale);
        return format.format(time);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_order_details;
    }

    /**
     * The restaurant and recent-order view models are scoped to this fragment, while viewModel
     * comes from the base class.
     */
    @Override
    protected void createViewModels() {
        super.createViewModels();
        restaurantViewModel = new ViewModelProvider(this).get(RestaurantViewModel.class);
        recentOrderViewModel = new ViewModelProvider(this).get(RecentOrderViewModel.class);
    }

    /**
     * Does work only when the view model has no last retrieved basket, so returning to this screen
     * reuses the existing basket. With no stored vendor id, a restaurant list is fetched. With
     * one, the restaurant is fetched unless one is already selected, in which case the basket is
     * created at once.
     */
    @Override
    protected void fetchData() {
        storedVendorId = AppPreferences.getLocationId(getContext());
        if(viewModel.getLastRetrievedBasket()==null){
            showProgressDialog(true);
            if(TextUtils.isEmpty(storedVendorId)){
                ProfileParams profileParams = new ProfileParams.Builder().build();
                viewModel.fetchRestaurants(profileParams, false);
            }else {
                if (viewModel.getSelectedRestaurant() == null) {
                    if (storedVendorId != null) {
                        restaurantViewModel.fetchRestaurant(new BigInteger(storedVendorId), false);
                    }else if(hasPreviousOrder){
                        restaurantViewModel.fetchRestaurant(previousVendorId, false);
                    }
                } else {
                    createBasket();
                }
            }
        }
    }

    /**
     * Binds the views and click targets. The empty state is applied up front when the view model
     * reports no basket, so the menu button starts disabled.
     */
    @Override
    protected void initViews(View view) {
        TextView title = view.findViewById(R.id.order_details_heading);
        title.setText(R.string.order_detail_step_1_heading_text);

        view.findViewById(R.id.location_container).setOnClickListener(this);

        orderPrefDivider = view.findViewById(R.id.order_pref_divider);
        orderPrefContainer = view.findViewById(R.id.order_pref_container);
        orderPrefContainer.setOnClickListener(this);

        menuButton = view.findViewById(R.id.menu_button);
        menuButton.setOnClickListener(this);

        orderTimeDivider = view.findViewById(R.id.order_time_divider);
        orderTimeContainer = view.findViewById(R.id.order_time_container);
        orderTimeContainer.setOnClickListener(this);

        unavailableLabel = view.findViewById(R.id.label_unavailable);
        unavailableAlert = view.findViewById(R.id.unavailable_alert);

        locationText = view.findViewById(R.id.selected_location);
        orderPrefText = view.findViewById(R.id.selected_order_pref);
        orderTimeText = view.findViewById(R.id.selected_order_time);

        locationSelection = view.findViewById(R.id.order_location_make_selection_container);
        orderPrefSelection = view.findViewById(R.id.order_pref_make_selection_container);
        orderTimeSelection = view.findViewById(R.id.order_time_make_selection_container);

        estimatedTimeText = view.findViewById(R.id.selected_order_estimated_time);
        postActionBarTitleRes(view, R.string.order_detail_toolbar_title);

        if (!viewModel.hasBasket()) {
            showEmptyState();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The location screen is opened with from_order_key set so it knows it was reached from
        // the order flow.
        if (R.id.location_container == id) {
            Bundle extras = new Bundle();
            extras.putBoolean("from_order_key", true);
            hostNavController.navigate(R.id.action_pritaVelOrderDetailsFragment_to_location_nav_graph, extras);
        } else if (R.id.order_pref_container == id) {
            hostNavController.navigate(R.id.action_pritaVelOrderDetailsFragment_to_pritaVelOrderPreferenceFragment);
        } else if (R.id.order_time_container == id) {
            hostNavController.navigate(R.id.action_pritaVelOrderDetailsFragment_to_pritaVelOrderTimeFragment);
        } else if (R.id.menu_button == id) {
            // Dispatch baskets and baskets already in manualfire mode go straight to the menu.
            // Other baskets first get a manual-fire time wanted, and the basket observer navigates
            // once it sees timeWantedUpdatePending.
            if("dispatch".equals(basket.getDeliveryMode())
            || "manualfire".equals(basket.getTimeMode())){
                hostNavController.navigate(R.id.action_pritaVelOrderDetailsFragment_to_pritaVelMenuFragment);
            } else {
                UpdateTimeWantedPost updateTimeWantedPost = new UpdateTimeWantedPost();
                updateTimeWantedPost.setManualFire(true);
                showProgressDialog(true);
                timeWantedUpdatePending = true;
                viewModel.setTimeWanted(updateTimeWantedPost);
            }
        }
    }

    /**
     * If the fragment is destroyed while the basket still holds products, an abandon event is
     * logged with the basket total as revenue.
     */
    @Override
    public void onDestroy() {
        if (basket != null && !basket.getProducts().isEmpty()) {
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("af_revenue", basket.getTotal());
            AppUtil.logAppsFlyerEvent("dt_abandon_order", eventValues);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_start_order_detail);
    }

    @Override
    protected void setLiveDataObservers() {
        viewModel.getBasket().observe(getViewLifecycleOwner(), data -> {
            showProgressDialog(false);
            // Every emission replaces the basket field, including with null when the request
            // produced no data.
            basket = data.getData();

            viewModel.setHasBasket(basket!=null);

            // Branch order matters: a pending time-wanted request wins over a pending
            // delivery-mode request, and only a basket without a saved delivery mode triggers the
            // recent-orders lookup.
            if (basket != null) {
                        if (timeWantedUpdatePending) {
                           hostNavController.navigate(R.id.action_pritaVelOrderDetailsFragment_to_pritaVelMenuFragment);
                        } else if (deliveryModeUpdatePending) {
                            viewModel.setDeliveryModeSaved(true);
                            refreshBasketViews();
                        } else if (viewModel.hasDeliveryMode()) {
                            refreshBasketViews();
                        } else {
                            showProgressDialog(true);
                            recentOrderViewModel.fetchRecentOrders(true);
                        }
                    } else if(deliveryModeUpdatePending){
                        basket = viewModel.getLastRetrievedBasket();
                        refreshBasketViews();
                    } else {
                        showEmptyState();
                        if(isResumed()){
                            displayErrorMessage(data.getErrorMessage());
                        }
                    }

            // Both flags are cleared after every emission, so a pending request is matched only to
            // the next basket result.
            if (deliveryModeUpdatePending) deliveryModeUpdatePending = false;
            if (timeWantedUpdatePending) timeWantedUpdatePending = false;
        });

        // Acts only while no delivery mode is saved. For example, a last order of pickup with a
        // curbside basket sends a pickup request, while a last order of dispatch leaves the basket
        // mode as it is.
        recentOrderViewModel.getRecentOrders().observe(getViewLifecycleOwner(), data -> {
            if (!viewModel.hasDeliveryMode()) {
                if (data.getData() != null) {
                    List<OrderStatus> ordersList = data.getData().getOrders();
                    if (ordersList != null && ordersList.size() > 0) {
                        OrderStatus orderStatus = ordersList.get(0);
                        previousVendorId = orderStatus.getVendorId();
                        hasPreviousOrder = true;
                        // Only the first order in the list is consulted.
                        if (!orderStatus.getDeliveryMode().equals(basket.getDeliveryMode())) {
                            if ("pickup".equals(orderStatus.getDeliveryMode()) || "drivethru".equals(orderStatus.getDeliveryMode())) {
                                final SetDeliveryModePost postData = new SetDeliveryModePost();
                                postData.setDeliverMode(orderStatus.getDeliveryMode());
                                deliveryModeUpdatePending = true;
                                viewModel.setDeliveryMode(postData);
                                Log.d(logTag, "Set time mode from previous order");
                            } else {
                                //curbside or dispatch
                                Log.d(logTag, "Previous order is Curbside/Dispatch");
                                showProgressDialog(false);
                                refreshBasketViews();
                            }
                        } else {
                            Log.d(logTag, "Created basket delivery mode is the same with previous order");
                            viewModel.setDeliveryModeSaved(true);
                            showProgressDialog(false);
                            refreshBasketViews();
                        }
                    } else {
                        // no previous order
                        Log.d(logTag, "First time order");
                        showProgressDialog(false);

                        final SetDeliveryModePost postData = new SetDeliveryModePost();
                        postData.setDeliverMode("pickup");//default on creation
                        deliveryModeUpdatePending = true;
                        viewModel.setDeliveryMode(postData);
                        refreshBasketViews();
                    }
                } else {
                    Log.d(logTag, "GET Recent order API Error");
                    showProgressDialog(false);

                    final SetDeliveryModePost postData = new SetDeliveryModePost();
                    postData.setDeliverMode("pickup");//default on api error
                    deliveryModeUpdatePending = true;
                    viewModel.setDeliveryMode(postData);
                    refreshBasketViews();
                }
            }
        });

        // A fetched restaurant becomes the selection only when none is set, and a basket is then
        // created; an emission without data only hides the progress dialog.
        restaurantViewModel.getRestaurant().observe(getViewLifecycleOwner(), data -> {
            if (data.getData() != null) {
                if (viewModel.getSelectedRestaurant()==null) {
                    viewModel.setSelectedRestaurant(data.getData());
                }
                createBasket();
            }
            showProgressDialog(false);
        });
    }
}
