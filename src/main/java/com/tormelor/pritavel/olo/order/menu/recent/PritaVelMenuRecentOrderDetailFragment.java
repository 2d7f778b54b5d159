/*
 * Shows one order as a receipt list and lets the user reorder it, check in for it or cancel it.
 * initViews takes the from_order_success argument and the selected order from the shared
 * viewModel, picks which buttons to show, and registers back handling and the dialog result
 * listener. fetchData then asks for the order's restaurant. The restaurant observer either builds
 * the list through initList and buildItems or, while isReordering is set, runs the reorder chain:
 * restaurant, then menu if needed, then createBasketFromOrder, whose basket result sets the
 * delivery mode and opens the review screen. Check-in runs from a confirmation dialog to manual
 * fire, then a place lookup for pickup, then a success dialog.
 */
package com.tormelor.pritavel.olo.order.menu.recent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketFromOrderPost;
import com.nornelia.android.olo.core.basket.api.parameter.SetDeliveryModePost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketCustomField;
import com.nornelia.android.olo.core.basket.model.Discount;
import com.nornelia.android.olo.core.basket.model.Tax;
import com.nornelia.android.olo.core.order.model.OrderFee;
import com.nornelia.android.olo.core.order.model.OrderProduct;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.nornelia.android.olo.ui.order.OrderViewModel;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.nornelia.android.olo.ui.restaurant.RestaurantViewModel;
import com.tormelor.api.places.models.CheetahPlace;
import com.olo.pritavel.R;

import app.order.OrderBaseFragment;
import app.order.OrderSuccessDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.menu.order.BasketItem;
import app.menu.order.BasketReviewAdapter;
import app.menu.order.PlacesViewModel;

import app.pritavel.util.AppUtil;

import app.common.Resource;

import basket.BasketEntry;

/**
 * The isReordering flag decides whether the restaurant, menu and basket observers run the reorder
 * chain or just refresh the receipt, so it must be set before a reorder request is sent.
 */
public class PritaVelMenuRecentOrderDetailFragment extends OrderBaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request key for every dialog result this fragment listens to; onDialogResult reads the
     * result only under this key.
     */
    private static final String DIALOG_ADD_ADDRESS_REQUEST_KEY = "add_address_request_key";
    /**
     * Tags are put in a dialog's arguments as dialog_int_tag and are read back from its result, so
     * onDialogResult can tell which dialog answered.
     */
    private static final int DIALOG_CHECKIN_CONFIRMATION_TAG = 9647;
    private static final int DIALOG_CHECKIN_SUCCESS_TAG = 12623;

    /**
     * True when the screen was opened with from_order_success; it hides the list heading, adds the
     * price summary rows, logs the order event and makes back close the activity.
     */
    private boolean fromOrderSuccess;
    /**
     * Set by the reorder button and cleared when the chain ends, whether it succeeds or fails.
     */
    private boolean isReordering;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OrderStatus orderStatus;

    private RestaurantViewModel restaurantViewModel;
    private MenuViewModel menuViewModel;
    /**
     * Restaurant used for the header address; set only on a normal fetch or refresh.
     */
    private Restaurant restaurant;
    /**
     * Restaurant fetched during a reorder, handed to viewModel once the new basket arrives.
     */
    private Restaurant selectedRestaurant;
    private OrderViewModel orderViewModel;
    private PlacesViewModel placesViewModel;
    /**
     * Stops initList from logging the event and showing the success dialog again when the list is
     * rebuilt, for example after a pull to refresh.
     */
    private boolean eventLogged = false;

    /**
     * Static accessor that the anonymous back callback uses to read fromOrderSuccess.
     */
    static boolean isFromOrderSuccess(PritaVelMenuRecentOrderDetailFragment pritaVelMenuRecentOrderDetailFragment) {
        return pritaVelMenuRecentOrderDetailFragment.fromOrderSuccess;
    }

    /**
     * Builds the rows in display order: one header row (a BasketEntry carrying the basket when one
     * exists), one row per ordered product, then, only on the success view, the price summary.
     * Subtotal and total are skipped only when null, so a subtotal of 0.0 still shows as 0.00.
     * Delivery charge, taxes, fees, discounts and tip also need an amount above 0.0, so a 0.0 tip
     * adds no row. Both orderStatus and restaurant must already be set.
     */
    private List<BasketItem> buildItems(Basket basket) {
        List<BasketItem> items = new ArrayList<>();

        String title = getString(R.string.order_menu_reorder_detail_heading_text);

        // The success view shows the header without its heading text.
        if (fromOrderSuccess) {
            title = "";
        }

        if (basket != null) {
            items.add(new BasketEntry(title, formatRestaurantAddress(), getDeliveryPreferenceLabel(orderStatus),
                    orderStatus.getOloId(), basket));
        } else {
            items.add(new BasketItem(title, formatRestaurantAddress(), getDeliveryPreferenceLabel(orderStatus),
                    orderStatus.getOloId()));
        }

        // Each product becomes one row, in the order the order status returns them.
        for (OrderProduct product : orderStatus.getProducts()) {
            items.add(new BasketItem(product));
        }

        if (fromOrderSuccess) {
            if (orderStatus.getSubtotal() != null)
                items.add(new BasketItem(getString(R.string.review_order_subtotal_label_text),
                        getString(R.string.currency_text, formatCurrency(orderStatus.getSubtotal()))));

            if (orderStatus.getCustomerHandoffCharge() != null && orderStatus.getCustomerHandoffCharge() > 0.0) {
                items.add(new BasketItem(getString(R.string.review_order_delivery_charge_label_text),
                        getString(R.string.currency_text, formatCurrency(orderStatus.getCustomerHandoffCharge()))));
            }

            if (orderStatus.getTaxes() != null && !orderStatus.getTaxes().isEmpty()) {
                for (Tax tax : orderStatus.getTaxes()) {
                    if (tax.getTax() != null && tax.getTax() > 0.0)
                        items.add(new BasketItem(tax.getLabel() + ":",
                                getString(R.string.currency_text, formatCurrency(tax.getTax()))));
                }
            }

            if (orderStatus.getFees() != null && !orderStatus.getFees().isEmpty()) {
                for (OrderFee fee : orderStatus.getFees()) {
                    if (fee.getAmount() != null && fee.getAmount() > 0.0)
                        items.add(new BasketItem(fee.getDescription() + ":",
                                getString(R.string.currency_text, formatCurrency(fee.getAmount()))));
                }
            }

            // Discounts use the subtract format string rather than the plain currency one.
            if (orderStatus.getDiscounts() != null && !orderStatus.getDiscounts().isEmpty()) {
                for (Discount discount : orderStatus.getDiscounts()) {
                    if (discount.getAmount() != null && discount.getAmount() > 0.0)
                        items.add(new BasketItem(discount.getDescription() + ":",
                                getString(R.string.subtract_currency_text, formatCurrency(discount.getAmount()))));
                }
            }

            if (orderStatus.getTip() != null && orderStatus.getTip() > 0.0) {
                items.add(new BasketItem(getString(R.string.review_order_tip_label),
                        getString(R.string.currency_text, formatCurrency(orderStatus.getTip()))));
            }

            if (orderStatus.getTotal() != null)
                items.add(new BasketItem(getString(R.string.review_order_total_label_text),
                        getString(R.string.currency_text, formatCurrency(orderStatus.getTotal()))));
        }

        return items;
    }

    /**
     * Asks for a new basket built from this order's id, with unavailable products ignored. The
     * result arrives in the basket observer, which acts on it only while isReordering is still
     * true.
     */
    private void reorderFromOrder() {
        CreateBasketFromOrderPost reorderBasket = new CreateBasketFromOrderPost();
        reorderBasket.setId(orderStatus.getId());
        reorderBasket.setIgnoreUnavailableProducts(true);

        viewModel.createBasketFromOrder(reorderBasket);
    }

    /**
     * Always two decimals in the default locale: 4.5 becomes "4.50", or "4,50" in a locale that
     * uses a comma as decimal separator.
     */
    private String formatCurrency(double value) {
        return String.format(Locale.getDefault(), "%.2f", value);
    }

    /**
     * Joins the restaurant fields as "street, city, STATE zip", with the state upper-cased.
     */
    private String formatRestaurantAddress() {
        return restaurant.getStreetAddress() + ", " + restaurant.getCity() + ", " +
                restaurant.getState().toUpperCase() + " " + restaurant.getZip();
    }

    /**
     * Turns the delivery mode string into the header label. Any mode other than the four matched
     * here gives an empty label. Curbside and dispatch add a second line with vehicle or address
     * details.
     */
    private String getDeliveryPreferenceLabel(OrderStatus orderStatus) {
        String label = "";

        if ("pickup".equals(orderStatus.getDeliveryMode())) {
            label = getString(R.string.order_pref_default_pickup_button_text);

        } else if ("drivethru".equals(orderStatus.getDeliveryMode())) {
            label = getString(R.string.order_pref_default_drive_thru_button_text);

        } else if ("curbside".equals(orderStatus.getDeliveryMode())) {
            label = getString(R.string.order_pref_default_curbside_button_text);
            if (orderStatus.getCustomFields() != null) {
                String color = "";
                String type = "";

                // Field labels are matched case-insensitively by substring, and fields with empty
                // values are ignored; if several fields match, the last one wins.
                for (BasketCustomField customField : orderStatus.getCustomFields()) {
                    if (!TextUtils.isEmpty(customField.getValue())) {
                        if (customField.getLabel().toLowerCase().contains("car color")) {
                            color = customField.getValue();
                        } else if (customField.getLabel().toLowerCase().contains("car type")) {
                            type = customField.getValue();
                        }
                    }
                }

                // With neither car field found, the second line is a single space.
                label = label + "\n" + color + " " + type;

            }
        } else if ("dispatch".equals(orderStatus.getDeliveryMode())) {
            label = getString(R.string.order_pref_default_dispatch_button_text);
            if (orderStatus.getDeliveryAddress() != null) {
                DeliveryAddress address = orderStatus.getDeliveryAddress();
                // Adds only the non-empty parts. With street "S", city "C" and zip "Z" and no
                // building, this gives "S, C Z".
                String dispatchAddress = "";

                if (!TextUtils.isEmpty(address.getStreetAddress())) {
                    dispatchAddress = dispatchAddress + address.getStreetAddress();
                }

                if (!TextUtils.isEmpty(address.getBuilding())) {
                    dispatchAddress = dispatchAddress + ", " + address.getBuilding();
                }

                if (!TextUtils.isEmpty(address.getCity())) {
                    dispatchAddress = dispatchAddress + ", " + address.getCity();
                }

                if (!TextUtils.isEmpty(address.getZipCode())) {
                    dispatchAddress = dispatchAddress + " " + address.getZipCode();
                }

                label = label + "\n" + dispatchAddress;
            }
        }

        return label;
    }

    /**
     * Missing bundle entries default to -1, so they never match. The check-in confirmation tag
     * with button_click 13579 sends the manual fire for this order's reference. The success tag
     * with 13579 closes the activity. The order success dialog sets no tag, so its result does
     * nothing here.
     */
    private void onDialogResult(String requestKey, Bundle results) {
        if (requestKey.equals(DIALOG_ADD_ADDRESS_REQUEST_KEY)) {
            int buttonClick = results.getInt("button_click", -1);
            int dialogTag = results.getInt("dialog_int_tag", -1);

            if (buttonClick == 13579 && DIALOG_CHECKIN_CONFIRMATION_TAG == dialogTag) {
                showProgressDialog(true);
                orderViewModel.submitManualFireOrderByReference(orderStatus.getOrderRef(), null);
            } else if (buttonClick == 13579 && DIALOG_CHECKIN_SUCCESS_TAG == dialogTag) {
                getActivity().finish();
            }
        }
    }

    /**
     * Shows progress and cancels by order id; the progress stays up until an orderViewModel
     * observer hides it.
     */
    private void onCancelConfirmed(DialogInterface dialog, int which) {
        showProgressDialog(true);
        orderViewModel.cancelOrder(orderStatus.getId());
    }

    /**
     * Hides the progress left open by the pickup manual fire path. On error nothing more is shown.
     * A found place gives a success dialog with the place's own pickup heading and body, using the
     * default strings when those are null or empty; a null place falls back to the generic
     * check-in success dialog. Both dialogs carry the success tag, so confirming them closes the
     * activity.
     */
    private void onPlaceResult(Resource<CheetahPlace> involvedPlaceResource) {
        showProgressDialog(false);

        if (!involvedPlaceResource.isError()) {
            CheetahPlace place = involvedPlaceResource.getData();
            if (place != null) {
                String pickupHeading = place.getExtraInfo().getPickupHeading();
                String pickupBody = place.getExtraInfo().getPickupBody();

                OrderSuccessDialog dialog = new OrderSuccessDialog();
                Bundle args = new Bundle();
                args.putInt("dialog_title", R.string.order_checkin_success_title);
                args.putInt("dialog_image", R.drawable.pick_up_checkin_success);
                // The place text goes in as strings under the *_message keys, not as string
                // resource ids.
                args.putString("dialog_subheading_message", pickupHeading != null && !pickupHeading.isEmpty() ? pickupHeading : getString(R.string.order_pick_up_subheading));
                args.putString("dialog_message_message", pickupBody != null && !pickupBody.isEmpty() ? pickupBody : getString(R.string.order_checkin_success_pick_up_message));
                args.putInt("dialog_positive_button_text", R.string.order_checkin_success_positive_button);
                args.putInt("dialog_int_tag", DIALOG_CHECKIN_SUCCESS_TAG);
                dialog.setArguments(args);
                dialog.show(getChildFragmentManager(), "checkin_success");
            } else {
                showCheckinSuccess();
            }
        }
    }

    /**
     * Tagged with the confirmation tag, so confirming it leads onDialogResult to send the manual
     * fire.
     */
    private void showCheckinConfirmation() {
        OrderSuccessDialog dialog = new OrderSuccessDialog();
        Bundle args = new Bundle();
        args.putInt("dialog_image", R.drawable.check_in);
        args.putInt("dialog_title", R.string.order_checkin_confirmation_title);
        args.putInt("dialog_message", R.string.order_checkin_confirmation_message);
        args.putInt("dialog_positive_button_text", R.string.order_checkin_confirmation_positive_button_text);
        args.putInt("dialog_negative_button_text", R.string.order_checkin_confirmation_negative_button_text);
        args.putInt("dialog_int_tag", DIALOG_CHECKIN_CONFIRMATION_TAG);
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), "checkin_confirmation");
    }

    /**
     * Only pickup and curbside get an image, subheading and message. Other modes get just the
     * title and button.
     */
    private void showCheckinSuccess() {
        OrderSuccessDialog dialog = new OrderSuccessDialog();
        Bundle args = new Bundle();
        args.putInt("dialog_title", R.string.order_checkin_success_title);
        if ("pickup".equals(orderStatus.getDeliveryMode())) {
            args.putInt("dialog_image", R.drawable.pick_up_checkin_success);
            args.putInt("dialog_subheading", R.string.order_pick_up_subheading);
            args.putInt("dialog_message", R.string.order_checkin_success_pick_up_message);
        } else if ("curbside".equals(orderStatus.getDeliveryMode())) {
            args.putInt("dialog_image", R.drawable.curbside_check_in_success);
            args.putInt("dialog_subheading", R.string.order_curbside_subheading);
            args.putInt("dialog_message", R.string.order_checkin_success_curbside_message);
        }
        args.putInt("dialog_positive_button_text", R.string.order_checkin_success_positive_button);
        args.putInt("dialog_int_tag", DIALOG_CHECKIN_SUCCESS_TAG);
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), "checkin_success");
    }

    /**
     * Picks subheading and message by delivery mode. No dialog_int_tag is set, so onDialogResult
     * ignores this dialog's result.
     */
    private void showOrderSuccess(OrderStatus orderStatus) {
        OrderSuccessDialog dialog = new OrderSuccessDialog();
        Bundle args = new Bundle();
        args.putInt("dialog_image", R.drawable.bag_success);
        args.putInt("dialog_title", R.string.order_success_title);
        if ("pickup".equals(orderStatus.getDeliveryMode())) {
            args.putInt("dialog_subheading", R.string.order_pick_up_subheading);
            args.putInt("dialog_message", R.string.order_pickup_success_message);
        } else if ("drivethru".equals(orderStatus.getDeliveryMode())) {
            args.putInt("dialog_subheading", R.string.order_drive_thru_subheading);
            args.putInt("dialog_message", R.string.order_drive_thru_success_message);
        } else if ("curbside".equals(orderStatus.getDeliveryMode())) {
            args.putInt("dialog_subheading", R.string.order_curbside_subheading);
            args.putInt("dialog_message", R.string.order_curbside_success_message);
        } else if ("dispatch".equals(orderStatus.getDeliveryMode())) {
            args.putInt("dialog_subheading", R.string.order_dispatch_subheading);
            args.putInt("dialog_message", R.string.order_dispatch_success_message);
        }
        args.putInt("dialog_positive_button_text", R.string.order_success_button_text);
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), "PritaVelSuccessDialog");
    }

    /**
     * Rebuilds the whole list each time the restaurant loads. When the basket LiveData holds no
     * value, buildItems gets null and makes a plain header row instead of a BasketEntry.
     */
    private void initList() {
        BaseListAdapter<BasketItem, RecyclerView.ViewHolder> reviewAdapter =
                new BasketReviewAdapter(fromOrderSuccess);
        OloData<Basket> optBasket = viewModel.getBasket().getValue();

        if (optBasket != null) {
            reviewAdapter.setDataList(buildItems(optBasket.getData()));
        } else {
            reviewAdapter.setDataList(buildItems(null));
        }

        recyclerView.setAdapter(reviewAdapter);

        if (fromOrderSuccess && !eventLogged) {
            // Log the successful order with its revenue, only once
            Map<String, Object> event = new HashMap<>();
            event.put("af_revenue", this.orderStatus.getTotal());
            AppUtil.logAppsFlyerEvent("dt_successful_order", event);
            eventLogged = true;

            // Shown in the same guarded block, so it appears only once per fragment instance.
            showOrderSuccess(orderStatus);
        }
    }


    /**
     * Restaurant, order and places view models belong to this fragment. The menu view model is
     * taken from the order nav graph's store when orderNavController has one, so it is shared with
     * the other screens in that graph; otherwise it falls back to this fragment.
     */
    @Override
    protected void createViewModels() {
        super.createViewModels();
        restaurantViewModel = new ViewModelProvider(this).get(RestaurantViewModel.class);
        orderViewModel = new ViewModelProvider(this).get(OrderViewModel.class);

        NavController orderNavController = this.orderNavController;
        ViewModelStoreOwner viewModelStoreOwner = orderNavController != null
                ? orderNavController.getViewModelStoreOwner(R.id.pritavel_order_nav_graph) : null;

        if (viewModelStoreOwner == null)
            viewModelStoreOwner = this;

        menuViewModel = new ViewModelProvider(viewModelStoreOwner).get(MenuViewModel.class);
        placesViewModel = new ViewModelProvider(this).get(PlacesViewModel.class);
    }

    /**
     * Starts the spinner; the result reaches the restaurant observer's normal branch, which stops
     * it and builds the list. onRefresh passes true as the second argument instead of false.
     */
    @Override
    protected void fetchData() {
        swipeRefreshLayout.setRefreshing(true);
        restaurantViewModel.fetchRestaurant(orderStatus.getVendorId(), false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_menu_order_detail;
    }

    /**
     * Reads the argument before anything uses fromOrderSuccess. For a normal receipt only reorder
     * is shown. On the success view, a "Pending Manual Fire" order that is not drive-thru shows
     * check-in. In every success case cancel appears only when the order is editable.
     */
    @Override
    protected void initViews(View v) {
        if (getArguments() != null) {
            fromOrderSuccess = getArguments().getBoolean("from_order_success", false);
        }

        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        Button reorderButton = v.findViewById(R.id.reorder_button);
        Button checkinButton = v.findViewById(R.id.checkin_button);
        TextView cancelButton = v.findViewById(R.id.cancel_order_button);

        reorderButton.setOnClickListener(this);
        checkinButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        // orderStatus has to be set here, because fetchData, buildItems and the click handlers all
        // read it.
        orderStatus = viewModel.getSelectedOrder();
        if (!fromOrderSuccess) {
            reorderButton.setVisibility(View.VISIBLE);
            checkinButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else if (orderStatus != null && "Pending Manual Fire".equals(orderStatus.getStatus())
                && !"drivethru".equals(orderStatus.getDeliveryMode())) {
            checkinButton.setVisibility(View.VISIBLE);
            reorderButton.setVisibility(View.GONE);
            cancelButton.setVisibility(orderStatus.getIsEditable() ? View.VISIBLE : View.GONE);
        } else {
            checkinButton.setVisibility(View.GONE);
            reorderButton.setVisibility(View.GONE);
            cancelButton.setVisibility(orderStatus.getIsEditable() ? View.VISIBLE : View.GONE);
        }

        postActionBarTitleRes(v, R.string.order_receipt_toolbar_title);
        // From the success view, back closes the whole activity; otherwise it goes up in the host
        // graph. The callback then disables itself, so later back presses go to the next handler.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isFromOrderSuccess(PritaVelMenuRecentOrderDetailFragment.this)) {
                    getActivity().finish();
                } else {
                    hostNavController.navigateUp();
                }
                if (this.isEnabled()) {
                    this.setEnabled(false);
                }
            }
        });

        // Dialogs are shown on the child fragment manager, so their results are listened for there
        // too.
        getChildFragmentManager().setFragmentResultListener(DIALOG_ADD_ADDRESS_REQUEST_KEY, this, this::onDialogResult);
    }

    /**
     * Reorder sets isReordering before fetching the restaurant, so the fetch result goes to the
     * reorder branch. Cancel asks first in an alert that cannot be dismissed by touching outside;
     * only yes goes on to onCancelConfirmed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reorder_button) {

            showProgressDialog(true);
            isReordering = true;

            restaurantViewModel.fetchRestaurant(orderStatus.getVendorId(), false);

        } else if (v.getId() == R.id.checkin_button) {
            showCheckinConfirmation();
        } else if (v.getId() == R.id.cancel_order_button) {
            new androidx.appcompat.app.AlertDialog.Builder(getContext())
                    .setTitle(R.string.cancel_order)
                    .setMessage(R.string.recent_order_cancel_order_message)
                    .setPositiveButton(R.string.yes, (dialog, which) -> onCancelConfirmed(dialog, which))
                    .setNegativeButton(R.string.no, null)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * isReordering is normally false here, so the result goes to the normal branch, which stops
     * the refresh spinner and rebuilds the list.
     */
    @Override
    public void onRefresh() {
        restaurantViewModel.fetchRestaurant(orderStatus.getVendorId(), true);
    }

    /**
     * Reapplies the window theme on every resume, with this screen's string resource.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppUtil.applyWindowTheme(getActivity(), R.string.screen_order_product_recents_detail);
    }

    @Override
    protected void setLiveDataObservers() {
        // Hides progress on every emission but acts only during a reorder. The flag is cleared
        // first, so any later emission of this basket LiveData passes through without navigating
        // again.
        viewModel.getBasket().observe(getViewLifecycleOwner(), basketResource -> {
            showProgressDialog(false);

            if (isReordering) {
                isReordering = false;
                if (basketResource.getData() != null) {

                    viewModel.setSelectedRestaurant(selectedRestaurant);

                    Basket basket = basketResource.getData();

                    // Pickup and drive-thru baskets are switched to the order's mode when they
                    // differ. Curbside and dispatch instead mark the mode as not selected.
                    switch (orderStatus.getDeliveryMode()) {
                        case "pickup":
                        case "drivethru":
                            // match the basket's delivery mode to the one of the original order
                            if (!basket.getDeliveryMode().equals(orderStatus.getDeliveryMode())) {
                                SetDeliveryModePost deliverModePost = new SetDeliveryModePost();
                                deliverModePost.setDeliverMode(orderStatus.getDeliveryMode());
                                viewModel.setDeliveryMode(deliverModePost);
                            }
                            break;

                        case "curbside":
                        case "dispatch":
                            viewModel.setDeliveryModeSelected(false);
                            break;
                    }

                    // Navigation happens right after these calls, without waiting for the
                    // delivery-mode result.
                    hostNavController.navigate(R.id.action_pritaVelMenuRecentOrderDetailFragment_to_pritaVelReviewOrderFragment);

                } else {
                    // If the basket creation failed, use the latest basket to get the
                    // vendor id and fetch the menu.
                    menuViewModel.fetchRestaurantMenu(viewModel.getLastRetrievedBasket().getVendorId(), false);
                    // The menu fetch above happens after isReordering is cleared, so the menu
                    // observer ignores its result.
                    displayErrorMessage(basketResource.getErrorMessage());
                }
            }
        });

        // During a reorder, a restaurant that differs from viewModel's selected one needs a fresh
        // menu first, and the menu observer then calls reorderFromOrder. The same restaurant goes
        // straight to reorderFromOrder. A null result ends the chain with a generic error.
        restaurantViewModel.getRestaurant().observe(getViewLifecycleOwner(), restaurantResource -> {
            if (isReordering) {
                Restaurant restaurant = restaurantResource.getData();

                if (restaurant != null) {
                    selectedRestaurant = restaurant;
                    if (!restaurant.getId().equals(viewModel.getSelectedRestaurant().getId())) {
                        // The restaurant has changed, so fetch the latest restaurant menu.
                        menuViewModel.fetchRestaurantMenu(selectedRestaurant.getId(), false);
                    } else {
                        // If the restaurants are same no need to make menu api call, since we
                        // have the latest restaurant menu
                        reorderFromOrder();
                    }
                } else {
                    // Display a error message if the fetch restaurant api fails.
                    showProgressDialog(false);
                    isReordering = false;
                    displayErrorMessage(null);
                }
            } else {

                // Normal fetch or refresh: stop the spinner and keep the restaurant, since
                // formatRestaurantAddress in initList reads it.
                swipeRefreshLayout.setRefreshing(false);
                this.restaurant = restaurantResource.getData();

                if (this.restaurant != null) {
                    initList();
                } else {
                    displayErrorMessage(restaurantResource.getErrorMessage());
                }
            }
        });

        // This menu view model may be shared across the nav graph, so emissions outside a reorder
        // are ignored. Data continues the chain; null ends it.
        menuViewModel.getRestaurantMenu().observe(getViewLifecycleOwner(), menuDataResource -> {
            if (isReordering) {
                if (menuDataResource.getData() != null) {
                    reorderFromOrder();
                } else {
                    showProgressDialog(false);
                    isReordering = false;
                    displayErrorMessage(null);
                }
            }
        });


        // Any order status with data closes the activity; otherwise the error message is shown and
        // the screen stays open.
        orderViewModel.getOrderStatus().observe(getViewLifecycleOwner(), statusResource -> {
            showProgressDialog(false);
            if (statusResource.getData() != null) {
                getActivity().finish();
            } else {
                displayErrorMessage(statusResource.getErrorMessage());
            }
        });

        // For pickup the progress stays up while the place is loaded by the order's vendor
        // external reference, and onPlaceResult hides it. Other modes show the check-in success
        // dialog at once.
        orderViewModel.getManualFireResult().observe(getViewLifecycleOwner(), manualFireResultResource -> {
            if (manualFireResultResource.getData() != null) {
                if ("pickup".equals(orderStatus.getDeliveryMode())) {
                    placesViewModel.loadPlaces(manualFireResultResource.getData().getOrder().getVendorExtRef());
                } else {
                    showProgressDialog(false);
                    showCheckinSuccess();
                }
            } else {
                showProgressDialog(false);
                displayErrorMessage(manualFireResultResource.getErrorMessage());
            }
        });

        // Place results go to onPlaceResult, which shows the check-in success dialog.
        placesViewModel.getPlace().observe(getViewLifecycleOwner(), this::onPlaceResult);
    }
}
