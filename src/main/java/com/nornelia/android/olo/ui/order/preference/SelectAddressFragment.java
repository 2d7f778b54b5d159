/*
 * Lets the user pick which saved address becomes the basket's delivery or dispatch address,
 * building on UserAddressFragment's address list and sharing the order graph's BasketViewModel
 * with AddAddressDialogFragment. Tapping a card submits that address at once, while back press and
 * the up button submit the adapter's selection only when hasChanges is set. They then set
 * shouldNavigateUpOnSuccess so the basket observer navigates up after a successful update. The add
 * menu item opens AddAddressDialogFragment, and its success result refreshes the list and selects
 * the new address. Each basket emission clears hasChanges and, while resumed with no add dialog
 * visible, hides progress and either navigates up or shows the error and reverts the selection.
 */
package com.nornelia.android.olo.ui.order.preference;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.user.address.UserAddressAdapter;
import com.nornelia.android.olo.ui.user.address.UserAddressFragment;

import java.math.BigInteger;

/**
 * The select basket Address Fragment.
 */
public class SelectAddressFragment extends UserAddressFragment {

    /**
     * Argument key shared with AddAddressDialogFragment; only "delivery" and "dispatch" lead to a
     * submission.
     */
    public static final String DELIVERY_MODE = "delivery_mode";
    private static final String ADD_ADDRESS_DIALOG_TAG = "add_address_dialog_key";
    /**
     * Initial selection passed to the adapter. It is filled from the basket's delivery address in
     * initViews and stays null when there is no basket or no address.
     */
    private BigInteger selectedAddressId;

    private BasketViewModel basketViewModel;
    private Basket basket;
    /**
     * Kept when the argument is missing; initViews then hides the view and shows an error whose OK
     * navigates up.
     */
    private String deliveryMode = "unspecified";
    private NavController navController;
    /**
     * Makes the basket observer navigate up after a successful update; a failed update clears it.
     */
    private boolean shouldNavigateUpOnSuccess = false;
    private AddAddressDialogFragment addAddressDialogFragment;
    /**
     * Set by card clicks and add results, and cleared by fetchUserAddress and by every basket
     * emission; back and up only resubmit while it is true.
     */
    private boolean hasChanges = false;

    /**
     * Any other mode submits nothing, so no basket emission follows.
     */
    private void setBasketAddress(DeliveryAddress deliveryAddress) {
        // set the delivery address on the basket
        if ("delivery".equals(deliveryMode)) {
            basketViewModel.setDeliveryAddress(deliveryAddress);
        } else if ("dispatch".equals(deliveryMode)) {
            basketViewModel.setDispatchAddress(deliveryAddress);
        }
    }

    @Override
    protected UserAddressAdapter createAdapter() {
        return new UserAddressAdapter(selectedAddressId, this);
    }

    @Override
    protected void createViewModels() {
        super.createViewModels();
        // parent view models
        navController = NavHostFragment.findNavController(this);
        // Same order_nav_graph scope as the dialog, so both see the same basket updates.
        basketViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph)).get(BasketViewModel.class);
    }

    @Override
    protected void fetchUserAddress(boolean isRefresh) {
        super.fetchUserAddress(isRefresh);
        hasChanges = false;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            deliveryMode = getArguments().getString(DELIVERY_MODE, "unspecified");
        }

        // Reads only the LiveData's current value; if no basket has been loaded yet, basket and
        // selectedAddressId stay null.
        basket = basketViewModel.getBasket().getValue() != null? basketViewModel.getBasket().getValue().getData() : null;
        if (basket != null) {
            if (basket.getDeliveryAddress() != null) {
                selectedAddressId = basket.getDeliveryAddress().getId();
            }
        }

        if ("unspecified".equals(deliveryMode)) {
            view.setVisibility(View.GONE);
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.error)
                    .setMessage("Please set a delivery mode")
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        TextHelper.hideKeyboard(getActivity());
                        navController.navigateUp();
                    })
                    .show();
        }

        // handle back press
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                TextHelper.hideKeyboard(getActivity());
                // Submits only when there is a selection and an unsaved change; otherwise the
                // callback just navigates up below.
                if (getAdapter() != null && getAdapter().getSelectedAddress() != null && hasChanges) {
                    shouldNavigateUpOnSuccess = true;
                    showProgressDialog(getString(R.string.updating_order_preference_progress_message), true);
                    setBasketAddress(getAdapter().getSelectedAddress());
                }

                // disable to apply default back operation
                if (isEnabled()) {
                    setEnabled(false);
                }

                // if its not updating
                if (!shouldNavigateUpOnSuccess) {
                    navController.navigateUp();
                }
            }
        });

        // result from adding a new address
        getChildFragmentManager().setFragmentResultListener(AddAddressDialogFragment.FRAGMENT_REQUEST_KEY, this, (requestKey, result) -> {
            if (requestKey.equals(AddAddressDialogFragment.FRAGMENT_REQUEST_KEY)) {
                boolean isSuccess = result.getBoolean(AddAddressDialogFragment.ADD_ADDRESS_SUCCESS_KEY, false);
                if (isSuccess) {
                    hasChanges = true;
                    fetchUserAddress(true);

                    // handle selection of the newly added address
                    BigInteger newAddressId = (BigInteger) result.getSerializable(AddAddressDialogFragment.NEW_ADDRESS_ID);
                    if (newAddressId != null && getAdapter() != null) {
                        getAdapter().setSelectedAddressId(newAddressId);
                    }
                }
            }
        });
    }

    @Override
    public void onAddressItemClick(View view, DeliveryAddress address) {
        hasChanges = true;
        // A tap on the card itself submits immediately. Any other clicked view in the item is
        // handled by UserAddressFragment.
        if (view.getId() == R.id.card_view) {
            showProgressDialog(getString(R.string.updating_order_preference_progress_message), true);
            setBasketAddress(address);
        } else {
            super.onAddressItemClick(view, address);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
    }

    @Override
    protected void onDeleteAddressSuccess(BigInteger addressId) {
        // The address is removed locally and the list is refetched, both only when an adapter
        // exists.
        if (getAdapter() != null) {
            getAdapter().removeAddress(addressId);
            fetchUserAddress(true);
        }

        // reload the basket
        if (basket != null) {
            // With a basket, it is refetched by id and the observer below hides the progress
            // dialog. Without one, the progress dialog is hidden directly.
            basketViewModel.getBasket(basket.getId(), true);
        } else {
            showProgressDialog(null, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.add) { // launch add address dialog
            addAddressDialogFragment = new AddAddressDialogFragment();
            // Reuses this fragment's arguments, so the dialog receives the same DELIVERY_MODE.
            addAddressDialogFragment.setArguments(getArguments());
            addAddressDialogFragment.show(getChildFragmentManager(), ADD_ADDRESS_DIALOG_TAG);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // With a pending change, the method returns false and leaves navigation to the basket
            // observer once the update succeeds.
            if (getAdapter() != null && getAdapter().getSelectedAddress() != null && hasChanges) {
                showProgressDialog(getString(R.string.updating_order_preference_progress_message), true);
                setBasketAddress(getAdapter().getSelectedAddress());
                shouldNavigateUpOnSuccess = true;
                return false;
            } else {
                TextHelper.hideKeyboard(getActivity());
                navController.navigateUp(); // go back
            }
        }

        // Reached by the up button when nothing is pending, after navigating up, and by any other
        // menu item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setLiveDataObservers() {
        super.setLiveDataObservers();
        basketViewModel.getBasket().observe(getViewLifecycleOwner(), basketOloData -> {
            // While the add dialog is visible it handles the emission itself, so this observer
            // skips its navigation, error and selection revert.
            boolean isDialogShowing = addAddressDialogFragment != null && addAddressDialogFragment.isVisible();
            // Cleared on every emission, including those skipped by the guard below.
            hasChanges = false;
            if (isResumed() && !isDialogShowing) {
                showProgressDialog(null, false);
                if (basketOloData.getData() != null) {
                    // Success with no pending navigation simply leaves the user on the list.
                    if (shouldNavigateUpOnSuccess)
                        navController.navigateUp();
                } else {
                    // Failure cancels the deferred navigation, shows the error and moves the
                    // adapter's selection back.
                    shouldNavigateUpOnSuccess = false;
                    displayErrorMessage(basketOloData.getErrorMessage());
                    // revert the selection
                    if (getAdapter() != null)
                        getAdapter().retractSelectedPosition();
                }

                TextHelper.hideKeyboard(getActivity());
            }
        });
    }
}
