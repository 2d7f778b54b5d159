/*
 * Collects a delivery address from six text fields and submits it to the basket in the order
 * graph's shared BasketViewModel, as a delivery or a dispatch address depending on the mode passed
 * in the arguments. The view model is fetched in onCreate, so it exists when onCreateView prefills
 * the fields and wires the button, and onViewCreated then observes the basket for the reply. A
 * basket with data posts a success result with the new address id under FRAGMENT_REQUEST_KEY and
 * closes the dialog. Any dismissal while isSuccess is false posts a failure result from onDismiss
 * instead.
 */
package com.nornelia.android.olo.ui.order.preference;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.order.BasketViewModel;

import android.content.DialogInterface;

public class AddAddressDialogFragment extends DialogFragment {

    /**
     * Argument keys: the title is read in onStart, while the button text and set-address flag are
     * read in initViews.
     */
    public static final String DIALOG_TITLE = "dialog_title_key";
    public static final String DIALOG_BUTTON_TEXT = "dialog_button_text_key";
    public static final String IS_SET_ADDRESS_DIALOG = "set_address_dialog_key";
    //request key
    public static final String FRAGMENT_REQUEST_KEY = "add_address_request_key";
    // result keys
    public static final String ADD_ADDRESS_SUCCESS_KEY = "add_address_success_key";
    /**
     * Carries the id from the returned basket's delivery address as a Serializable, which the
     * listener casts back to BigInteger.
     */
    public static final String NEW_ADDRESS_ID = "new_address_id";

    private BasketViewModel basketViewModel;
    private ProgressDialog progressDialog;
    /**
     * When true and the last retrieved basket has a delivery address, the inputs are prefilled
     * from that address.
     */
    private boolean isSetAddressDialog;
    /**
     * Only the basket observer sets this true; onDismiss reads it so that a dialog closed after
     * success does not also post a failure result.
     */
    private boolean isSuccess;

    public AddAddressDialogFragment() {
        // Passing the layout here lets super.onCreateView inflate it, which initViews depends on.
        super(R.layout.dialog_fragment_add_address);
    }

    private ProgressDialog createProgressDialog() {
        return new ProgressDialog(getContext());
    }

    private void createViewModels() {
        NavController navController = NavHostFragment.findNavController(this);
        // Scoped to order_nav_graph, so this is the same BasketViewModel instance that
        // SelectAddressFragment uses, and both observe the same basket emissions.
        basketViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph)).get(BasketViewModel.class);
    }

    private void initViews(View view) {
        // Empty defaults: an empty mode makes the button show an error instead of submitting, and
        // an empty button text keeps the layout's own label.
        String deliveryMode = "";
        String dialogButtonText = "";
        if (getArguments() != null) {
            deliveryMode = getArguments().getString(SelectAddressFragment.DELIVERY_MODE, "");
            isSetAddressDialog = getArguments().getBoolean(IS_SET_ADDRESS_DIALOG, false);
            dialogButtonText = getArguments().getString(DIALOG_BUTTON_TEXT, "");
        }

        if (view != null) {
            EditText buildingInput = view.findViewById(R.id.building);
            EditText streetInput = view.findViewById(R.id.street);
            EditText cityInput = view.findViewById(R.id.city);
            EditText zipCodeInput = view.findViewById(R.id.zip_code);
            EditText phoneNumberInput = view.findViewById(R.id.phone_number);
            EditText specialInstructionsInput = view.findViewById(R.id.special_instructions);

            // fill up the fields
            Basket basket = basketViewModel.getLastRetrievedBasket();
            // In any other case the inputs are left as the layout inflates them.
            if (isSetAddressDialog && basket != null && basket.getDeliveryAddress() != null) {
                buildingInput.setText(basket.getDeliveryAddress().getBuilding());
                streetInput.setText(basket.getDeliveryAddress().getStreetAddress());
                cityInput.setText(basket.getDeliveryAddress().getCity());
                zipCodeInput.setText(basket.getDeliveryAddress().getZipCode());
                phoneNumberInput.setText(basket.getDeliveryAddress().getPhoneNumber());
                specialInstructionsInput.setText(basket.getDeliveryAddress().getSpecialInstructions());
            }

            // Not cancelable, so it stays up until the basket observer dismisses it on the next
            // handled emission.
            progressDialog = createProgressDialog();
            progressDialog.setMessage(getString(R.string.updating_order_preference_progress_message));
            progressDialog.setCancelable(false);

            Button addNewAddress = view.findViewById(R.id.add_new_address);
            if (!TextUtils.isEmpty(dialogButtonText)) { addNewAddress.setText(dialogButtonText); }

            // launch the add new address event
            String finalDeliveryMode = deliveryMode;
            addNewAddress.setOnClickListener(v -> {
                // A non-empty mode that is neither "delivery" nor "dispatch" shows the progress
                // dialog but calls neither setter.
                if (!TextUtils.isEmpty(finalDeliveryMode)) {
                    progressDialog.show();

                    // Input text is copied as entered with no validation, so blank fields become
                    // empty strings.
                    DeliveryAddress deliveryAddress = new DeliveryAddress();
                    deliveryAddress.setBuilding(buildingInput.getText().toString());
                    deliveryAddress.setStreetAddress(streetInput.getText().toString());
                    deliveryAddress.setCity(cityInput.getText().toString());
                    deliveryAddress.setZipCode(zipCodeInput.getText().toString());
                    deliveryAddress.setPhoneNumber(phoneNumberInput.getText().toString());
                    deliveryAddress.setSpecialInstructions(specialInstructionsInput.getText().toString());

                    // set the delivery address on the basket
                    if ("delivery".equals(finalDeliveryMode)) {
                        basketViewModel.setDeliveryAddress(deliveryAddress);
                    } else if ("dispatch".equals(finalDeliveryMode)) {
                        basketViewModel.setDispatchAddress(deliveryAddress);
                    }
                } else {
                    new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.error)
                            .setMessage("Delivery mode was not set")
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            });
        }
    }

    private void setLiveDataObservers() {
        // subscribes to basket changes
        basketViewModel.getBasket().observe(getViewLifecycleOwner(), basketOloData -> {
            // LiveData hands an observer its current value as soon as it becomes active, which is
            // during onStart, before the fragment is resumed. This guard ignores that stale
            // basket, so the dialog only reacts to the reply to its own submission.
            if (isResumed()) {
                progressDialog.dismiss();

                if (basketOloData.getData() != null) {
                    isSuccess = true;
                    Bundle result = new Bundle();
                    result.putBoolean(ADD_ADDRESS_SUCCESS_KEY, true);
                    // Assumes a successful basket carries a delivery address; a basket without one
                    // would fail here on getId.
                    result.putSerializable(NEW_ADDRESS_ID, basketOloData.getData().getDeliveryAddress().getId());
                    // Posted to the parent fragment manager, which is the child manager
                    // SelectAddressFragment shows this dialog in and listens on.
                    getParentFragmentManager().setFragmentResult(FRAGMENT_REQUEST_KEY, result);

                    // dismiss() reaches onDismiss, which skips the failure result because
                    // isSuccess was just set.
                    dismiss(); // dismiss the dialog
                } else {
                    // On failure the dialog stays open with its inputs intact, so the user can
                    // edit and submit again.
                    new AlertDialog.Builder(requireContext())
                            .setTitle(R.string.error)
                            .setCancelable(false)
                            .setMessage(basketOloData.getErrorMessage())
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate so basketViewModel is ready before onCreateView calls initViews.
        createViewModels();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // This covers back press, touch outside and any other close that didn't come from the
        // success branch.
        if (!isSuccess) { // if not success return the default result
            Bundle result = new Bundle();
            result.putBoolean(ADD_ADDRESS_SUCCESS_KEY, false);
            getParentFragmentManager().setFragmentResult(FRAGMENT_REQUEST_KEY, result);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset on every start, so a new showing begins as a failure until the observer reports
        // success.
        isSuccess = false;

        // make the dialog full width
        requireDialog().getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        String title = "";
        if (getArguments() != null) {
            title = getArguments().getString(DIALOG_TITLE, "");
        }

        // A missing or empty title argument falls back to the default title resource.
        if (TextUtils.isEmpty(title)) {
            requireDialog().setTitle(R.string.add_new_address_title);
        } else {
            requireDialog().setTitle(title);
        }

        // Cancelable, so a back press or outside touch closes it and onDismiss reports a failure.
        requireDialog().setCancelable(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is attached here because it is bound to getViewLifecycleOwner, which is
        // only available once the view exists.
        setLiveDataObservers();
    }
}
