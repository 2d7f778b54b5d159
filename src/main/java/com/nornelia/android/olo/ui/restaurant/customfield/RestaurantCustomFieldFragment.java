/*
 * Shows the selected restaurant's custom fields that apply to all orders or to the given
 * qualification scope, adds an address row for delivery or dispatch, and saves the values to the
 * basket. Saving first validates the inputs. It changes the basket delivery mode when that
 * differs, then posts one request per field value, then refreshes the basket and shows a success
 * dialog. A single basket observer drives these steps and uses the from* flags to tell which
 * request each new basket emission answers. initViews reads both view models, so it relies on
 * createViewModels having set them first.
 */
package com.nornelia.android.olo.ui.restaurant.customfield;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.api.parameter.BasketCustomFieldPost;
import com.nornelia.android.olo.core.basket.api.parameter.SetDeliveryModePost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketCustomField;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.RestaurantCustomField;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.order.preference.AddAddressDialogFragment;
import com.nornelia.android.olo.ui.restaurant.RestaurantsViewModel;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RestaurantCustomFieldFragment extends BaseViewFragment {

    /**
     * Argument key for the qualification scope. Custom fields whose qualification criteria equal
     * this value, or equal "AllOrders", are listed.
     */
    public static final String QUALIFICATION_SCOPE_KEY = "qualification_scope_key";
    public static final String DELIVERY_MODE_KEY = "delivery_mode_key";

    private static final String ADD_ADDRESS_FRAGMENT_TAG = "add_address_fragment_tag";

    private NavController navController;

    private String qualificationScope;
    private String deliveryMode;
    private Restaurant selectedRestaurant;
    private Basket basket;
    private RecyclerView recyclerView;
    private Button saveButton;
    private ProgressDialog progressDialog;
    private AddAddressDialogFragment addAddressDialogFragment;

    private BasketViewModel basketViewModel;
    private RestaurantsViewModel restaurantsViewModel;

    /**
     * Each flag marks which request is in flight, so the shared basket observer can route the next
     * emission. A set-delivery response passes control to the custom-field posts, and the end of a
     * successful batch passes control to the basket refresh.
     */
    private boolean fromSetDeliveryApi;
    private boolean fromCustomFieldApi;
    private boolean fromRefreshBasketApi;

    /**
     * Counts basket emissions during a batch of custom-field posts. The batch ends when it equals
     * customFieldApiTotal; with three fields, the third emission makes 3 == 3.
     */
    private int customFieldApiCounter;
    private int customFieldApiTotal;
    /**
     * Set when any post in the batch emits no data. It is checked after the last response and
     * cleared by setCustomFieldErrors, not by resetCustomFieldApiFlags.
     */
    private boolean hasCustomFieldError;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_restaurant_custom_field;
    }

    @Override
    protected void initViews(final View view) {
        selectedRestaurant = restaurantsViewModel.getSelectedRestaurant().getValue();
        basket = basketViewModel.getLastRetrievedBasket();
        // Without a selected restaurant nothing is set up, so recyclerView and saveButton stay
        // null.
        if (selectedRestaurant != null) {
            recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            progressDialog = createProgressDialog();
            saveButton = view.findViewById(R.id.save_button);
            // Disabled until initList decides whether any required field is listed.
            saveButton.setEnabled(false);

            saveButton.setOnClickListener(clickedView -> {
                TextHelper.hideKeyboard(getActivity());
                if (getAdapter().checkCustomFieldValidationRegex(getResources().getString(R.string.custom_field_edit_text_regex_error_message))) {
                    progressDialog.show();
                    // When the basket already uses the requested mode, the fields are posted at
                    // once. Otherwise the mode is set first, and the observer starts the field
                    // posts when the new basket arrives.
                    if (deliveryMode.equals(basket.getDeliveryMode())) {
                        fromCustomFieldApi = true;
                        callSetCustomFieldsApi();
                    } else {
                        fromSetDeliveryApi = true;
                        final SetDeliveryModePost setDeliveryModePost = new SetDeliveryModePost();
                        setDeliveryModePost.setDeliverMode(deliveryMode);
                        basketViewModel.setDeliveryMode(setDeliveryModePost);
                    }
                }
            });
            initList();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both values stay null when no arguments are passed.
            qualificationScope = getArguments().getString(QUALIFICATION_SCOPE_KEY, null);
            deliveryMode = getArguments().getString(DELIVERY_MODE_KEY, null);
        }
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void createViewModels() {
        navController = NavHostFragment.findNavController(this);
        // Both view models are scoped to the order_nav_graph back stack entry, so other
        // destinations in that graph share the same instances.
        basketViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph)).get(BasketViewModel.class);
        restaurantsViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph)).get(RestaurantsViewModel.class);
    }

    @Override
    protected String getToolbarTitle() {
        if (!TextUtils.isEmpty(deliveryMode)) {
            // "drivethru" gets a localized label; other modes get their first letter capitalized,
            // so "delivery" becomes "Delivery".
            if ("drivethru".equals(deliveryMode)) {
                return getString(R.string.drive_thru);
            }
            return deliveryMode.substring(0, 1).toUpperCase() + deliveryMode.substring(1);
        } else {
            return super.getToolbarTitle();
        }
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    protected ProgressDialog createProgressDialog() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage(getString(R.string.loading));
        // Not cancelable, so the user cannot dismiss it while requests are pending; every
        // completion path dismisses it instead.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    protected void setLiveDataObservers() {
        basketViewModel.getBasket().observe(getViewLifecycleOwner(), (OloData basketOloData) -> {
            boolean isDialogFragmentVisible = addAddressDialogFragment != null && addAddressDialogFragment.isVisible();
            // Emissions that arrive while no flag is set and the address dialog is hidden are
            // ignored.
            if (fromSetDeliveryApi || fromCustomFieldApi || fromRefreshBasketApi || isDialogFragmentVisible) {
                if (basketOloData.getData() != null) {
                    basket = (Basket) basketOloData.getData();
                    // The delivery mode change succeeded, so the observer moves on to posting the
                    // field values.
                    if (fromSetDeliveryApi) {
                        fromSetDeliveryApi = false;
                        fromCustomFieldApi = true;
                        callSetCustomFieldsApi();
                    } else if (fromCustomFieldApi) {
                        // Successful and failed responses both count toward the batch total.
                        customFieldApiCounter++;
                        if (customFieldApiCounter == customFieldApiTotal) {
                            resetCustomFieldApiFlags();
                            if (hasCustomFieldError) {
                                progressDialog.dismiss();
                                setCustomFieldErrors();
                                displayErrorMessage(getString(R.string.custom_field_error_occurred_message));
                            } else {
                                // With no errors, the basket is fetched again, and that emission
                                // shows the success dialog.
                                fromRefreshBasketApi = true;
                                basketViewModel.getBasket(basketViewModel.getBasketId(), true);
                            }
                        }
                    } else if (fromRefreshBasketApi) {
                        showSuccessMessage();
                    } else if (addAddressDialogFragment.isVisible()) {
                        if (getAdapter() != null) {
                            // The address is the building and street joined by a space, or null
                            // when the basket has none, which hides the text in the row.
                            final String address = basket.getDeliveryAddress() != null
                                    ? basket.getDeliveryAddress().getBuilding() + " " + basket.getDeliveryAddress().getStreetAddress()
                                    : null;
                            getAdapter().updateData(getAdapter().getItemCount() - 1, new CustomFieldItem(address));
                        }
                    }
                } else {
                    // A response without data inside a batch marks the error and still counts. The
                    // field errors show only after the last response.
                    if (fromCustomFieldApi) {
                        hasCustomFieldError = true;
                        customFieldApiCounter++;
                        if (customFieldApiCounter == customFieldApiTotal) {
                            progressDialog.dismiss();
                            resetCustomFieldApiFlags();
                            setCustomFieldErrors();
                            displayErrorMessage(getString(R.string.custom_field_error_occurred_message));
                        }
                    } else if (fromRefreshBasketApi) {
                        showSuccessMessage();
                    } else if (!isDialogFragmentVisible) {
                        fromSetDeliveryApi = false;
                        progressDialog.dismiss();
                        displayErrorMessage(basketOloData.getErrorMessage());
                    }
                }
            }
        });
    }

    private void initList() {
        List<CustomFieldItem> list = new ArrayList<>();
        boolean hasRequiredCustomField = false;
        // These are values saved before the address screen opened, used when the basket has no
        // value for a field.
        final Map<BigInteger, String> customFieldMap = basketViewModel.getCustomFieldMap();
        if (selectedRestaurant != null && selectedRestaurant.getCustomFields() != null) {
            for (RestaurantCustomField customField : selectedRestaurant.getCustomFields()) {
                final String qualificationCriteria = customField.getQualificationCriteria();
                // Fields are kept only when their criteria are "AllOrders" or equal the scope
                // passed in the arguments.
                if (qualificationCriteria.equals("AllOrders") || qualificationCriteria.equals(qualificationScope)) {
                    boolean isExistCustomField = false;
                    if (basket != null && basket.getCustomFields() != null) {
                        for (BasketCustomField basketCustomField : basket.getCustomFields()) {
                            // A non-empty value stored in the basket wins over the saved value for
                            // the same id.
                            if (basketCustomField.getId().equals(customField.getId())) {
                                String fieldValue = basketCustomField.getValue();
                                if (TextUtils.isEmpty(fieldValue)) {
                                    fieldValue = customFieldMap.get(basketCustomField.getId());
                                }
                                list.add(new CustomFieldItem(customField, fieldValue));
                                if (customField.getRequired()) {
                                    hasRequiredCustomField = true;
                                }
                                isExistCustomField = true;
                            }
                        }
                    }
                    // A field missing from the basket takes its value from the saved map alone,
                    // which may be null.
                    if (!isExistCustomField) {
                        String fieldValue = customFieldMap.get(customField.getId());
                        list.add(new CustomFieldItem(customField, fieldValue));
                        if (customField.getRequired()) {
                            hasRequiredCustomField = true;
                        }
                    }
                }
            }

            // The address row is added after the fields, because the observer updates the last
            // position when a new address arrives.
            if ("delivery".equals(deliveryMode) || "dispatch".equals(deliveryMode)) {
                final String address = basket.getDeliveryAddress() != null
                        ? basket.getDeliveryAddress().getBuilding() + " " + basket.getDeliveryAddress().getStreetAddress()
                        : null;
                list.add(new CustomFieldItem(address));
            }
        }

        // With a required field listed, the button starts disabled and the adapter callback
        // enables it once isRequiredFieldsFilled returns true.
        saveButton.setEnabled(!hasRequiredCustomField);

        // An adapter is created only when the RecyclerView has none. Later calls only replace its
        // data.
        if (getAdapter() == null) {
            boolean isInitAdapterForDelivery = false;
            if ("delivery".equals(deliveryMode) || "dispatch".equals(deliveryMode)) {
                isInitAdapterForDelivery = true;
            }
            final RestaurantCustomFieldAdapter adapter = new RestaurantCustomFieldAdapter(
                    isInitAdapterForDelivery,
                    () -> saveButton.setEnabled(getAdapter().isRequiredFieldsFilled()),
                    (view) -> navigateToSelectAddress()
            );
            recyclerView.setAdapter(adapter);
        }

        getAdapter().setDataList(list);
        saveButton.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void callSetCustomFieldsApi() {
        if (getAdapter() != null) {
            final Map<BigInteger, String> customFieldMap = getAdapter().getCustomFieldMap();
            // The total is set before any post goes out, so the observer knows how many responses
            // end the batch.
            customFieldApiTotal = customFieldMap.size();
            for (Map.Entry<BigInteger, String> entry : customFieldMap.entrySet()) {
                final BasketCustomFieldPost basketCustomFieldPost = new BasketCustomFieldPost();
                basketCustomFieldPost.setId(entry.getKey());
                basketCustomFieldPost.setValue(entry.getValue());
                basketViewModel.setCustomField(basketCustomFieldPost);
            }
            // With no values to post, no basket emission will end a batch, so the success dialog
            // is shown directly.
            if (customFieldApiTotal == 0) {
                fromCustomFieldApi = false;
                showSuccessMessage();
            }
        }
    }

    /**
     * Returns null until initList sets an adapter, and needs recyclerView to be set.
     */
    protected RestaurantCustomFieldAdapter getAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (RestaurantCustomFieldAdapter) recyclerView.getAdapter();
        } else {
            return null;
        }
    }

    private void resetCustomFieldApiFlags() {
        fromCustomFieldApi = false;
        customFieldApiCounter = 0;
        customFieldApiTotal = 0;
    }

    /**
     * Collects the restaurant fields that have no acceptable basket entry, meaning they are
     * missing from the basket or are required with an empty value, and sends those ids to the
     * adapter with an error message. Example: for restaurant fields 1 and 2, where the basket
     * holds 1 as required and empty and 2 as optional, only 1 is marked.
     */
    private void setCustomFieldErrors() {
        hasCustomFieldError = false;
        if (basket != null && basket.getCustomFields() != null && selectedRestaurant != null && selectedRestaurant.getCustomFields() != null) {
            final List<BigInteger> customFieldErrorIds = new ArrayList<>();
            for (RestaurantCustomField customField : selectedRestaurant.getCustomFields()) {
                // Set when the basket holds this field either optional or required with a value
                boolean hasCustomFieldValueError = false;
                for (BasketCustomField basketCustomField : basket.getCustomFields()) {
                    if ((customField.getId().equals(basketCustomField.getId()) && basketCustomField.getIsRequired() && !TextUtils.isEmpty(basketCustomField.getValue()))
                            || (customField.getId().equals(basketCustomField.getId()) && !basketCustomField.getIsRequired())) {
                        hasCustomFieldValueError = true;
                        break;
                    }
                }
                if (!hasCustomFieldValueError) {
                    if (getAdapter() != null) {
                        customFieldErrorIds.add(customField.getId());
                    }
                }
            }
            if (getAdapter() != null) {
                getAdapter().setCustomFieldError(customFieldErrorIds, getResources().getString(R.string.custom_field_edit_text_error_message));
            }
        }
    }

    private void showSuccessMessage() {
        // Clears the refresh flag so later basket emissions are ignored. Pressing OK returns to
        // the previous destination.
        fromRefreshBasketApi = false;
        progressDialog.dismiss();
        new AlertDialog
                .Builder(getContext())
                .setTitle(R.string.success)
                .setMessage(R.string.restaurant_custom_field_success_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    navController.navigateUp();
                })
                .show();
    }

    private void navigateToSelectAddress() {
        Bundle args = new Bundle();
        // Logged-in users go to the address selection screen, and the current inputs are saved in
        // the view model so initList can restore them on return. Other users get an add-address
        // dialog, and the observer handles its basket updates while it is visible.
        if (OloSdk.isLoggedIn()) {
            basketViewModel.setCustomFieldMap(getAdapter().getCustomFieldMap());
            args.putString("delivery_mode",
                    deliveryMode);
            args.putBoolean("override_option_item_selected", true);
            navController.navigate(R.id.action_restaurantCustomFieldFragment_to_selectAddressFragment, args);
        } else {
            args.putString("delivery_mode",
                    deliveryMode);
            args.putBoolean("set_address_dialog_key", true);
            args.putString("dialog_title_key",
                    getString(R.string.set_address_dialog_title));
            args.putString("dialog_button_text_key",
                    getString(R.string.set_address_button_text));
            addAddressDialogFragment = new AddAddressDialogFragment();
            addAddressDialogFragment.setArguments(args);
            addAddressDialogFragment.show(getChildFragmentManager(), ADD_ADDRESS_FRAGMENT_TAG);
        }
    }
}
