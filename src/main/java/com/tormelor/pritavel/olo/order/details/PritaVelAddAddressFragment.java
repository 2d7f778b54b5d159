/*
 * Collects a delivery address (street, city, zip, phone and optional instructions), either for a
 * new entry or, with is_edit, for an existing one passed in as JSON. Each required field gets a
 * hint ending in an asterisk that is green while the field is empty and unfocused. A new address
 * is built from the form and posted with setDispatchAddress. The basket observer, gated by
 * awaitingSave, then moves on to the review screen, the details screen or back to the list. In
 * edit mode the form loads the stored phone and enables Update only when a field differs. Update
 * deletes the old address with a flag and, when the delete result reads "edit", posts the form as
 * a new address. Delete reports back to the list through a fragment result.
 */
package com.tormelor.pritavel.olo.order.details;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;

import app.pritavel.util.AppUtil;
import app.order.OrderBaseFragment;
import app.common.Resource;

import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.listener.ErrorTextWatcher;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.olo.pritavel.R;

import address.DeliveryAddressViewModel;

import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber;

public class PritaVelAddAddressFragment extends OrderBaseFragment implements View.OnClickListener {
    private EditText addressEditText, cityEditText, zipEditText;
    private EditText phoneEditText;
    private EditText specialInstructionsEditText;
    private SwitchCompat saveAsDefaultSwitch;
    private Button nextButton;
    private TextView otherOptionButton;
    private TextInputLayout addressLayout, cityLayout, zipLayout, phoneLayout;
    /**
     * Stays -1 only when there are no arguments; getInt in onCreate turns a missing key into 0.
     */
    private int orderDestinationId = -1;
    private boolean fromOrder;
    private boolean isEdit;
    private DeliveryAddress deliveryAddress;
    private DeliveryAddressViewModel addressViewModel;

    /**
     * Set just before a new address is posted and cleared on the next basket emission. Only the
     * answer to this screen's own post triggers navigation or an error.
     */
    private boolean awaitingSave;

    @Override
    protected void createViewModels() {
        super.createViewModels();
        // Scoped to this fragment, so delete and phone results are not shared with other screens.
        addressViewModel = new ViewModelProvider(this).get(DeliveryAddressViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_add_address;
    }

    @Override
    protected void initViews(View v) {
        addressEditText = v.findViewById(R.id.address_edit_text);
        cityEditText = v.findViewById(R.id.city_edit_text);
        phoneEditText = v.findViewById(R.id.phone_edit_text);
        // Formats typed digits in US style; submitAddress strips this formatting again when the
        // number parses.
        phoneEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher("US"));
        zipEditText = v.findViewById(R.id.zip_edit_text);
        addressLayout = v.findViewById(R.id.address_text_input_layout);
        cityLayout = v.findViewById(R.id.city_text_input_layout);
        phoneLayout = v.findViewById(R.id.phone_text_input_layout);
        zipLayout = v.findViewById(R.id.zip_text_input_layout);
        specialInstructionsEditText = v.findViewById(R.id.special_instructions);

        // Edit mode prefills everything except the phone, which arrives later through
        // handlePhoneUpdate.
        if (deliveryAddress != null) {
            addressEditText.setText(deliveryAddress.getStreetAddress());
            cityEditText.setText(deliveryAddress.getCity());
            zipEditText.setText(deliveryAddress.getZipCode());
            specialInstructionsEditText.setText(deliveryAddress.getSpecialInstructions());
        }
        setupRequiredHint(addressLayout, getString(R.string.delivery_detail_address_hint));
        setupRequiredHint(cityLayout, getString(R.string.delivery_detail_city_hint));
        setupRequiredHint(phoneLayout, getString(R.string.delivery_detail_phone_hint));
        setupRequiredHint(zipLayout, getString(R.string.delivery_detail_zip_code_hint));

        addressEditText.addTextChangedListener(new ErrorTextWatcher(addressLayout));
        cityEditText.addTextChangedListener(new ErrorTextWatcher(cityLayout));
        zipEditText.addTextChangedListener(new ErrorTextWatcher(zipLayout));
        // In edit mode this watcher is added only in handlePhoneUpdate, after the loaded number is
        // written, so it is not attached while that text is set.
        if (!isEdit) {
            phoneEditText.addTextChangedListener(new ErrorTextWatcher(phoneLayout));
        }

        saveAsDefaultSwitch = v.findViewById(R.id.save_as_default_switch);
        if (isEdit) {
            saveAsDefaultSwitch.setVisibility(View.GONE);
            // Hidden, the switch keeps the edited address's default mark for the save.
            saveAsDefaultSwitch.setChecked(Boolean.TRUE.equals(deliveryAddress.getIsDefault()));
            // Instructions have no required hint and so get no watcher from setupRequiredHint;
            // this one gives them the same change check in edit mode.
            specialInstructionsEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    refreshSaveState();
                }
            });
        }

        nextButton = v.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        otherOptionButton = v.findViewById(R.id.other_option_button);
        otherOptionButton.setOnClickListener(this);

        if (isEdit) {
            // Update starts disabled, and refreshSaveState enables it only when a field differs
            // from the loaded address.
            nextButton.setEnabled(false);
            nextButton.setText(R.string.update);
            otherOptionButton.setText(R.string.delete_address);
            // Fetch current phone number
            addressViewModel.loadPhoneNumber();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_button) {
            // Nothing is submitted while a required field is empty or the phone number is invalid.
            if (validateFields()) {
                submitAddress(isEdit);
            }
        } else if (v.getId() == R.id.other_option_button) {
            if (isEdit) {
                // Delete the address
                showProgressDialog(true);
                // The false flag marks a plain delete; its "success" result is handled in
                // handleSaveResult.
                addressViewModel.deleteAddress(deliveryAddress.getId(), false);
            } else {
                // Direct to preference screen
                final NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.pritaVelOrderPreferenceFragment, true).build();
                hostNavController.navigate(R.id.pritaVelOrderPreferenceFragment, null, navOptions);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Edit mode needs delivery_address here, because initViews, Delete and Update all read
            // deliveryAddress.
            fromOrder = getArguments().getBoolean("from_order_key", false);
            orderDestinationId = getArguments().getInt("order_destination_id");
            isEdit = getArguments().getBoolean("is_edit", false);
            String address = getArguments().getString("delivery_address");
            if (address != null) {
                // Gson gives a separate copy. handlePhoneUpdate writes the loaded phone into it,
                // and refreshSaveState compares the form against it.
                deliveryAddress = new Gson().fromJson(address, DeliveryAddress.class);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.trackScreen(getActivity(), R.string.screen_add_address_list);
    }

    @Override
    protected void setLiveDataObservers() {
        // The basket is shared with other order screens, and LiveData replays its latest value to
        // a new observer, hence the awaitingSave check.
        viewModel.getBasket().observe(getViewLifecycleOwner(), data -> {
            showProgressDialog(false);

            if (awaitingSave) {
                awaitingSave = false;

                if (data.getData() != null) {
                    viewModel.setAddressUpdated(true);
                    viewModel.setAddressRequired(false);

                    // Coming from the order, the review screen is popped and the destination
                    // passed in opens. An edit started from the list reports back with a fragment
                    // result and pops. Otherwise the details screen replaces everything above its
                    // old instance.
                    if (fromOrder) {
                        final NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.pritaVelReviewOrderFragment, true).build();
                        hostNavController.navigate(orderDestinationId, null, navOptions);
                    } else if (isEdit) {
                        Bundle result = new Bundle();
                        result.putBoolean("address_edit_result", true);
                        getParentFragmentManager().setFragmentResult("address_request_key", result);
                        hostNavController.popBackStack();
                    } else {
                        final NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.pritaVelOrderDetailsFragment, true).build();
                        hostNavController.navigate(R.id.pritaVelOrderDetailsFragment, null, navOptions);
                    }
                } else {
                    // A basket without data counts as a failed save; the flag is already cleared,
                    // so another tap posts again.
                    displayErrorMessage(data.getErrorMessage());
                }
            }
        });
        addressViewModel.getDeleteResult().observe(getViewLifecycleOwner(), this::handleSaveResult);
        addressViewModel.getPhoneNumber().observe(getViewLifecycleOwner(), this::handlePhoneUpdate);
    }

    /**
     * Builds the label as the hint plus "*". The hint part is always in the field colour, and the
     * asterisk is green while the field is empty. For "City" the text spans 0 to 4 and the
     * asterisk 4 to 5. The focus listener and text watcher below recolour the same Spannable, and
     * setting the focus listener replaces any earlier one on that EditText.
     */
    private void setupRequiredHint(TextInputLayout layout, final String hint) {
        Spannable spannableHint = new SpannableString(hint + "*");
        spannableHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set initial hint color
        if (!TextUtils.isEmpty(layout.getEditText().getText())) {
            spannableHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            spannableHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hint.length(), hint.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        layout.setHint(spannableHint);

        layout.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            updateHintColor(spannableHint, hint, layout, v, hasFocus);
        });
        layout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Typing only turns the asterisk to the field colour. Clearing the text leaves it
                // that way until focus is lost and updateHintColor sets it green again.
                if (!TextUtils.isEmpty(s)) {
                    spannableHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                layout.setHint(spannableHint);
                // In edit mode every change to a required field rechecks whether Update should be
                // enabled.
                if (isEdit) {
                    refreshSaveState();
                }
            }
        });
    }

    /**
     * A focused or non-empty field shows the asterisk in the field colour; only an empty,
     * unfocused field shows it green.
     */
    private void updateHintColor(Spannable spannableHint, String hint, TextInputLayout layout, View v, boolean hasFocus) {
        if (hasFocus) {
            spannableHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            layout.setHint(spannableHint);
        } else if (!TextUtils.isEmpty(layout.getEditText().getText())) {
            spannableHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            layout.setHint(spannableHint);
        } else {
            spannableHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hint.length(), hint.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            layout.setHint(spannableHint);
        }
    }

    /**
     * Handles both a plain delete and the delete step of an update. "success" closes the form and
     * tells the list the address was deleted. "edit" keeps the progress dialog up and posts the
     * form as a new address, and the basket answer then takes the isEdit branch above. Any other
     * string is shown as the error. Null content or an already handled resource does nothing.
     */
    private void handleSaveResult(Resource resource) {
        if (!resource.hasBeenHandled()) {
            String result = (String) resource.getContent();
            if (result != null) {
                if (result.equals("success")) {
                    showProgressDialog(false);

                    Bundle resultData = new Bundle();
                    resultData.putBoolean("address_deleted_result", true);
                    // back on the list first: its listener (started with the activity) then opens the order details
                    hostNavController.popBackStack();
                    getParentFragmentManager().setFragmentResult("address_request_key", resultData);
                } else if (result.equals("edit")) {
                    submitAddress(false);
                } else {
                    showProgressDialog(false);
                    displayErrorMessage(result);
                }
            }
        }
    }

    /**
     * The number is stored into the copy so that refreshSaveState compares against it. Writing the
     * formatted text fires the hint watcher, which compares, for example, "(555) 123-4567" with
     * the stored "5551234567" and can enable Update. The button is therefore disabled again right
     * after.
     */
    private void handlePhoneUpdate(Resource resource) {
        if (!resource.hasBeenHandled()) {
            if (deliveryAddress != null) {
                deliveryAddress.setPhoneNumber((String) resource.getContent());
                phoneEditText.setText(PhoneNumberUtils.formatNumber(deliveryAddress.getPhoneNumber(), "US"));
                nextButton.setEnabled(false);
                phoneEditText.addTextChangedListener(new ErrorTextWatcher(phoneLayout));
            }
        }
    }

    /**
     * Street, city and zip are compared with equals on the loaded values, so these must be
     * non-null; phone and instructions treat null as "". Any one difference enables Update.
     */
    private void refreshSaveState() {
        if (deliveryAddress != null) {
            boolean isChanged = !deliveryAddress.getStreetAddress().equals(addressEditText.getText().toString()) ||
                    !deliveryAddress.getCity().equals(cityEditText.getText().toString()) ||
                    !deliveryAddress.getZipCode().equals(zipEditText.getText().toString()) ||
                    !TextUtils.equals(deliveryAddress.getPhoneNumber() == null ? "" : deliveryAddress.getPhoneNumber(), phoneEditText.getText().toString()) ||
                    !TextUtils.equals(deliveryAddress.getSpecialInstructions() == null ? "" : deliveryAddress.getSpecialInstructions(), specialInstructionsEditText.getText().toString());
            nextButton.setEnabled(isChanged);
        }
    }

    /**
     * Checks every field without stopping at the first failure, so all empty fields show their
     * errors at once; instructions are optional.
     */
    private boolean validateFields() {
        boolean isInvalid = false;

        String errorMessage = getString(R.string.deliver_detail_add_address_field_error);
        if (TextUtils.isEmpty(addressEditText.getText().toString())) {
            addressLayout.setError(errorMessage);
            isInvalid = true;
        }
        if (TextUtils.isEmpty(cityEditText.getText().toString())) {
            cityLayout.setError(errorMessage);
            isInvalid = true;
        }
        if (TextUtils.isEmpty(zipEditText.getText().toString())) {
            zipLayout.setError(errorMessage);
            isInvalid = true;
        }
        if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            phoneLayout.setError(errorMessage);
            isInvalid = true;
        } else if (!AppUtil.isValidPhoneNumber(phoneEditText.getText().toString())) {
            phoneLayout.setError(getString(R.string.mobile_invalid));
            isInvalid = true;
        }

        return !isInvalid;
    }

    /**
     * For an update this only starts the delete; the new address is posted later from
     * handleSaveResult.
     */
    private void submitAddress(boolean isUpdate) {
        showProgressDialog(true);
        if (isUpdate) {
            addressViewModel.deleteAddress(deliveryAddress.getId(), true);
        } else {
            awaitingSave = true;

            DeliveryAddress address = new DeliveryAddress();
            address.setStreetAddress(addressEditText.getText().toString());
            address.setCity(cityEditText.getText().toString());
            address.setZipCode(zipEditText.getText().toString());

            // When parsing succeeds only the national digits are kept, so "(555) 123-4567" is
            // saved as "5551234567"; otherwise the text is saved as typed.
            PhoneNumber phoneNumber = AppUtil.parsePhoneNumber(getContext(), phoneEditText.getText().toString());
            if (phoneNumber != null) {
                address.setPhoneNumber(Long.toString(phoneNumber.getNationalNumber()));
            } else {
                address.setPhoneNumber(phoneEditText.getText().toString());
            }

            address.setSpecialInstructions(specialInstructionsEditText.getText().toString());
            address.setIsDefault(saveAsDefaultSwitch.isChecked());

            // The new address carries no id; the basket answer to this post is picked up by the
            // observer in setLiveDataObservers.
            viewModel.setDispatchAddress(address);
        }
    }
}
