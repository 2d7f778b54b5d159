/*
 * Lets the user choose how the order is collected: pickup, drive-thru, curbside or delivery, with
 * each button shown only if the selected restaurant supports it. Pickup, drive-thru and plain
 * curbside send a delivery-mode request straight away. The basket observer then marks the delivery
 * mode saved and the time mode unsaved, and navigates back. Delivery, and curbside at restaurants
 * with qualifying custom fields, go instead to an address or curbside-details screen. When this
 * screen was opened from the order flow, those screens also receive the order-flow flag and a
 * review-order destination.
 */
package com.tormelor.pritavel.olo.order.details;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.core.basket.api.parameter.SetDeliveryModePost;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.RestaurantCustomField;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.olo.pritavel.R;

import app.order.OrderBaseFragment;
import app.pritavel.util.AppUtil;

import java.util.List;

public class PritaVelOrderPreferenceFragment extends OrderBaseFragment implements View.OnClickListener {

    private NavController navController;
    private Button curbsideButton;
    /**
     * Set by setDeliveryMode, so the basket observer reacts only to a request made here and not to
     * other basket emissions.
     */
    private boolean awaitingDeliveryModeResult;
    /**
     * Read once in createViewModels; initViews needs it non-null to choose button visibility.
     */
    private Restaurant restaurant;
    /**
     * True only when the arguments carried from_order_key; read in onCreate.
     */
    private boolean fromOrderFlow;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_order_pref;
    }

    @Override
    protected void createViewModels() {
        super.createViewModels();
        navController = NavHostFragment.findNavController(this);
        restaurant = viewModel.getSelectedRestaurant();
    }

    @Override
    protected void initViews(View view) {
        Button pickupButton = view.findViewById(R.id.pickup_button);
        pickupButton.setOnClickListener(this);
        pickupButton.setVisibility((restaurant.getCanPickup()) ? View.VISIBLE : View.GONE);

        Button driveThruButton = view.findViewById(R.id.drive_thru_button);
        driveThruButton.setOnClickListener(this);
        driveThruButton.setVisibility((restaurant.getSupportsDriveThru()) ? View.VISIBLE : View.GONE);

        Button deliveryButton = view.findViewById(R.id.delivery_button);
        deliveryButton.setOnClickListener(this);
        deliveryButton.setVisibility((restaurant.getSupportsDispatch()) ? View.VISIBLE : View.GONE);

        curbsideButton = view.findViewById(R.id.curbside_button);
        curbsideButton.setOnClickListener(this);
        curbsideButton.setVisibility((restaurant.getSupportsCurbside()) ? View.VISIBLE : View.GONE);

        // The title is set in a posted runnable on the view, through the activity's support action
        // bar.
        view.post(() -> setToolbarTitle());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pickup_button) {
            setDeliveryMode("pickup");
        } else if (view.getId() == R.id.drive_thru_button) {
            setDeliveryMode("drivethru");
        } else if (view.getId() == R.id.curbside_button) {
            // Curbside needs the details screen when a restaurant custom field applies to curbside
            // pickup orders or to all orders. The first such field triggers navigation and ends
            // the loop; otherwise the mode is set directly.
            boolean needsFragmentTransition = false;
            List<RestaurantCustomField> customList = restaurant.getCustomFields();
            if (restaurant != null && customList != null && !customList.isEmpty()) {
                for (RestaurantCustomField r : customList) {
                    String qualificationCriteria = r.getQualificationCriteria();
                    if ("CurbsidePickupOrdersOnly".equals(qualificationCriteria) || "AllOrders".equals(qualificationCriteria)) {
                        needsFragmentTransition = true;
                        final Bundle curbsideParams = new Bundle();
                        if (fromOrderFlow) {
                            curbsideParams.putBoolean("from_order_key", true);
                            curbsideParams.putInt("order_destination_id", R.id.pritaVelReviewOrderFragment);
                        }
                        // The curbside button's current label is passed on to the details screen.
                        curbsideParams.putString("curbside_label_extra", curbsideButton.getText().toString());
                        hostNavController.navigate(R.id.action_pritaVelOrderPreferenceFragment_to_pritaVelCurbSideDetailFragment, curbsideParams);
                        break;
                    }
                }
            }
            if (!needsFragmentTransition) {
                setDeliveryMode("curbside");
            }
        } else if (view.getId() == R.id.delivery_button) {
            final Bundle addressParams = new Bundle();
            if (fromOrderFlow) {
                addressParams.putBoolean("from_order_key", true);
                addressParams.putInt("order_destination_id", R.id.pritaVelReviewOrderFragment);
            }
            hostNavController.navigate(R.id.action_pritaVelOrderPreferenceFragment_to_pritaVelAddressFragment, addressParams);
        }
    }

    private void setToolbarTitle() {
        if (getActivity() != null) {
            // The cast requires the host activity to be PritaVelOrderActivity.
            ActionBar actionBar = ((PritaVelOrderActivity) getActivity()).getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(R.string.order_pref_toolbar_title);
        }
    }

    /**
     * Shows progress and sends the mode; the basket observer handles the outcome and hides the
     * dialog.
     */
    private void setDeliveryMode(String deliveryMode) {
        awaitingDeliveryModeResult = true;
        showProgressDialog(true);
        final SetDeliveryModePost deliveryModePost = new SetDeliveryModePost();
        deliveryModePost.setDeliverMode(deliveryMode);
        viewModel.setDeliveryMode(deliveryModePost);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null)
            fromOrderFlow = getArguments().getBoolean("from_order_key", false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_order_preference, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.information) {
            navController.navigate(R.id.action_pritaVelOrderPreferenceFragment_to_pritaVelOrderPreferenceInfoFragment);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_order_preference);
    }

    @Override
    protected void setLiveDataObservers() {
        viewModel.getBasket().observe(getViewLifecycleOwner(), data -> {
            showProgressDialog(false);
            // A success saves the delivery mode, resets the time mode to unsaved and returns to
            // the previous screen. A failure shows the error only while the fragment is resumed.
            if (awaitingDeliveryModeResult) {
                awaitingDeliveryModeResult = false;
                if (data.getData() != null) {
                    viewModel.setDeliveryModeSaved(true);
                    viewModel.setTimeModeSaved(false);
                    hostNavController.navigateUp();
                } else {
                    if(isResumed()){
                        displayErrorMessage(data.getErrorMessage());
                    }
                }
            }
        });
    }
}
