/*
 * Collects a shipping address on a form filled from the user's stored profile, and returns it to
 * the calling activity as a JSON string. The presenter first passes field metadata through
 * setProfileMetadata and then the profile through showProfile, which fills the field views and the
 * country/state selector. Submitting checks every required field and asks for confirmation. It
 * then rebuilds a Profile from what is on screen, maps it to bracketed address keys and finishes
 * with RESULT_OK. Leaving with unsaved edits asks the user first.
 */
package com.solvarix.profile.ui.shipping;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.Metadata;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.profile.ui.widgets.ProfileCountryStateSelector;
import com.solvarix.profile.ui.widgets.ProfileEditText;
import com.solvarix.profile.ui.widgets.ProfileFieldView;
import com.solvarix.profile.ui.widgets.ProfileFieldViewUtils;
import com.solvarix.uikit.architecture.lce.LceActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helpers.DialogHelper;
import app.ids4.LayoutIds;
import app.ids4.StringIds;
import app.ids4.ViewIds;

/**
 * Shipping Details View.
 */
public class ShippingDetailsActivity<V extends ShippingDetailsView, P extends ShippingDetailsPresenter<V>> extends LceActivity<V, P> implements ShippingDetailsView {

    /**
     * Intent extra keys shared with the caller: AWARD_ID is read on launch to choose the
     * confirmation wording, and SHIPPING_ADDRESS carries the JSON result back.
     */
    public static final String AWARD_ID = "award_id";
    public static final String SHIPPING_ADDRESS = "shipping_address";

    /**
     * Keys of the result map serialized into SHIPPING_ADDRESS, one per address part;
     * UPDATE_PROFILE is added, with value "1", only when the save-to-profile box is ticked.
     */
    private static final String FIRST_NAME = "address[first_name]";
    private static final String LAST_NAME = "address[last_name]";
    private static final String STREET_ADDRESS = "address[street_address]";
    private static final String STREET_ADDRESS_2 = "address[street_address2]";
    private static final String CITY = "address[city]";
    private static final String STATE = "address[state]";
    private static final String COUNTRY_CODE = "address[country_code]";
    private static final String ZIP_CODE = "address[zip_code]";
    private static final String PHONE_NUMBER = "address[phone_number]";
    private static final String UPDATE_PROFILE = "update_address_profile";

    /**
     * Field views found from getProfileAddressFieldViewIds in onCreate; getUpdatedProfile,
     * hasChanges and the text watchers all work from this list.
     */
    private List<ProfileFieldView> mProfileAddressFieldViewList;

    /**
     * Set by the presenter before the profile arrives; showProfile and getUpdatedProfile both
     * depend on it being present.
     */
    private List<Metadata> mProfileMetadata;
    private Profile mProfile;
    /**
     * May be null when the layout has no selector; showProfile, getUpdatedProfile, hasChanges,
     * isMailingCountryUS and the watcher setup skip it in that case.
     */
    private ProfileCountryStateSelector mProfileCountryStateSelector;

    private CheckBox mSaveToProfileCheckbox;
    private Button mSubmitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProfileAddressFieldViewList = ProfileFieldViewUtils.findProfileFieldViews(this, getProfileAddressFieldViewIds());
        mProfileCountryStateSelector = (ProfileCountryStateSelector) findViewById(ViewIds.country_state_selector);
        mSaveToProfileCheckbox = (CheckBox) findViewById(ViewIds.save_to_profile_checkbox);

        mSubmitButton = (Button) findViewById(ViewIds.submit_button);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareRedemption();
            }
        });

        // Runs last because it attaches watchers to the field list and selector looked up above.
        setFieldsTextChangeListener();

    }

    @Override
    protected int getContentLayoutId() {
        return LayoutIds.shipping_details_activity;
    }

    @Override
    public void setProfileMetadata(List<Metadata> profileMetadata) {
        mProfileMetadata = profileMetadata;
    }

    @Override
    public void showProfile(Profile profile) {
        mProfile = profile;
        // Relies on setProfileMetadata having run first, as the presenter does; the selector
        // population below reads the metadata back through getMetadata.
        mProfile.setMetadata(mProfileMetadata);

        ProfileFieldViewUtils.populateProfileFieldViews(profile, mProfileMetadata, mProfileAddressFieldViewList);

        // Only populate mailing state country selector view if it's provided in the layout.
        if (mProfileCountryStateSelector != null) {
            mProfileCountryStateSelector.setIsInEditMode(true);
            ProfileFieldViewUtils.populateMailingStateCountryView(this, mProfile, mProfile.getMetadata(), mProfileCountryStateSelector);
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void onBackPressed() {
        // hasChanges stays false until a profile has been shown, so backing out while loading
        // leaves at once.
        if (hasChanges()) {
            DialogHelper.showYesNoDialog(this, getString(StringIds.unsaved_changes_title), getString(StringIds.unsaved_changes_message), getString(StringIds.positive_button),
                                              getString(StringIds.negative_button),
                                              new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialogInterface, int i) {
                                                      // The qualified super call reaches the activity's
                                                      // default back handling from inside the anonymous
                                                      // listener; the negative button gets no listener.
                                                      ShippingDetailsActivity.super.onBackPressed();
                                                  }
                                              },
                                              null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Toggles every address field by id plus the submit button; the selector is left as it is.
     */
    private void enableEditTextsAndButton(boolean enable) {
        for (int id : getProfileAddressFieldViewIds()) {
            findViewById(id).setEnabled(enable);
        }

        mSubmitButton.setEnabled(enable);
    }

    /**
     * Reads each part from the given profile, using the on-screen field views as lookup keys and
     * the selector's metadata names for state and country. It stores each part under its bracketed
     * result key, including the phone number.
     */
    private HashMap<String, String> getAddressFromProfile(Profile profile) {

        HashMap<String, String> address = new HashMap<>();

        String firstName = profile.getValue((ProfileFieldView) findViewById(ViewIds.first_name));
        String lastName = profile.getValue((ProfileFieldView) findViewById(ViewIds.last_name));
        String streetAddress = profile.getValue((ProfileFieldView) findViewById(ViewIds.street_address));
        String streetAddress2 = profile.getValue((ProfileFieldView) findViewById(ViewIds.street_address_2));
        String city = profile.getValue((ProfileFieldView) findViewById(ViewIds.city));
        String state = profile.getAsString(mProfileCountryStateSelector.getStateMetadata().getName());
        String country = profile.getAsString(mProfileCountryStateSelector.getCountryMetadata().getName());
        String zipCode = profile.getValue((ProfileFieldView) findViewById(ViewIds.zip_code));
        String phoneNumber = profile.getValue((ProfileFieldView) findViewById(ViewIds.phone_number));

        address.put(STREET_ADDRESS, streetAddress);
        address.put(STREET_ADDRESS_2, streetAddress2);
        address.put(CITY, city);
        address.put(STATE, state);
        address.put(COUNTRY_CODE, country);
        address.put(ZIP_CODE, zipCode);
        address.put(FIRST_NAME, firstName);
        address.put(LAST_NAME, lastName);
        address.put(PHONE_NUMBER, phoneNumber);

        return address;
    }

    private Profile getUpdatedProfile() {
        // Starts from an empty data map so only values now on screen go into the result, not other
        // data from the loaded profile.
        Profile profile = new Profile(mProfileMetadata);
        profile.setData(new HashMap<>());

        for (ProfileFieldView profileFieldView : mProfileAddressFieldViewList) {
            profile.set(profileFieldView);
        }

        if (mProfileCountryStateSelector != null) {
            Metadata stateMetadata = mProfileCountryStateSelector.getStateMetadata();
            Metadata countryMetadata = mProfileCountryStateSelector.getCountryMetadata();

            if (stateMetadata != null) {
                String value;

                // For a US country the stored state is the selector's state code, otherwise the
                // selected state text; a country code of "us" counts as US because the comparison
                // ignores case.
                if (isMailingCountryUS()) {
                    value = mProfileCountryStateSelector.getStateCode();
                } else {
                    value = mProfileCountryStateSelector.getSelectedState();
                }

                profile.set(stateMetadata.getName(), value);
            }

            if (countryMetadata != null) {
                profile.set(countryMetadata.getName(), mProfileCountryStateSelector.getCountryCode());
            }
        }

        return profile;
    }

    private boolean hasChanges() {
        boolean hasProfileChanges = false;

        if (mProfile != null) {
            // Counts as unsaved when the field-change map is non-empty or the selector reports a
            // non-null state or country change.
            Map<String, String> profileFieldViewChanges = ProfileFieldViewUtils
                    .getProfileFieldViewChanges(getApplicationContext(), mProfileAddressFieldViewList, isMailingCountryUS());
            boolean hasMailSelectorChanges = false;

            if (mProfileCountryStateSelector != null) {
                hasMailSelectorChanges = (mProfileCountryStateSelector.getStateDataChanges() != null ||
                                          mProfileCountryStateSelector.getCountryDataChanges() != null);
            }

            if (profileFieldViewChanges.size() > 0 || hasMailSelectorChanges) {
                hasProfileChanges = true;
            }
        }

        return hasProfileChanges;
    }

    /**
     * False when there is no selector, so getUpdatedProfile would then use the selected state
     * text.
     */
    private boolean isMailingCountryUS() {
        boolean isUS = false;

        if (mProfileCountryStateSelector != null) {
            isUS = mProfileCountryStateSelector.getCountryCode().equalsIgnoreCase("US");
        }

        return isUS;
    }

    private void prepareRedemption() {
        // When this fails, validateAddress has already marked the offending fields and the form is
        // re-enabled for correction.
        if (validateAddress()) {
            final Profile address = getUpdatedProfile();

            // A missing extra yields 0, so 0 or below picks the shipping wording and a positive id
            // picks the award wording for both title and message.
            final int awardId = getIntent().getIntExtra(AWARD_ID, 0);

            // The message is the chosen text, a blank line, then the multi-line address;
            // confirming calls redeem, declining re-enables the form.
            DialogHelper.showYesNoDialog(
                    this,
                    getString(awardId > 0 ? StringIds.award_confirmation_title : StringIds.shipping_confirmation_title),
                    String.format(
                            "%s\n\n%s",
                            awardId > 0 ?
                                    getString(StringIds.award_confirmation_message) :
                                    getString(StringIds.shipping_confirmation_message),
                            createFullAddressString(address)),
                    getString(StringIds.positive_button),
                    getString(StringIds.negative_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            redeem();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            enableEditTextsAndButton(true);
                        }
                    });
        } else {
            enableEditTextsAndButton(true);
        }
    }

    private void redeem() {
        Intent returnIntent = new Intent();
        // Rebuilt from the fields at confirm time rather than reusing the profile built for the
        // dialog.
        Profile address = getUpdatedProfile();

        HashMap<String, String> addressDetails = getAddressFromProfile(address);

        if (mSaveToProfileCheckbox.isChecked()) {
            addressDetails.put(UPDATE_PROFILE, "1");
        }

        // The map is serialized to something like
        // {"address[city]":"...","update_address_profile":"1"}, with no set key order; the caller
        // reads it under SHIPPING_ADDRESS.
        returnIntent.putExtra(SHIPPING_ADDRESS, new Gson().toJson(addressDetails));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * These watchers only clear errors once a field becomes non-empty; emptying a field again does
     * not mark it, only validateAddress does.
     */
    private void setFieldsTextChangeListener() {
        for (ProfileFieldView profileFieldView : mProfileAddressFieldViewList) {
            if (profileFieldView instanceof ProfileEditText) {
                final ProfileEditText editText = (ProfileEditText) profileFieldView;

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (!TextUtils.isEmpty(editable)) {
                            editText.setError(null);
                        }
                    }
                });

            }
        }

        if (mProfileCountryStateSelector != null) {
            mProfileCountryStateSelector.addCountryTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!TextUtils.isEmpty(editable)) {
                        // Clears the country error as soon as text appears; the state watcher
                        // below does the same for the state part.
                        mProfileCountryStateSelector.showCountryError(false, "");
                    }
                }
            });

            mProfileCountryStateSelector.addStateTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!TextUtils.isEmpty(editable)) {
                        mProfileCountryStateSelector.showStateError(false, "");
                    }
                }
            });
        }
    }

    /**
     * Marks every empty required field and the selector parts before returning, so all errors show
     * at once. The second street line is optional.
     */
    private boolean validateAddress() {
        boolean validAddress = false;

        // Error string ids pair with field ids by index, so both arrays must have equal length and
        // order; if the lengths differ, nothing is marked and the address is rejected.
        if (getProfileAddressFieldViewErrors().length == getProfileAddressFieldViewIds().length) {
            validAddress = true;

            for (int i = 0; i < getProfileAddressFieldViewIds().length; i++) {
                ProfileEditText editTextProfileField = (ProfileEditText) findViewById(getProfileAddressFieldViewIds()[i]);

                // Every field except the second street line must be non-empty; validAddress is
                // cleared instead of returning early so each empty field gets its own error.
                if (getProfileAddressFieldViewIds()[i] != ViewIds.street_address_2
                        && TextUtils.isEmpty(editTextProfileField.mEditText.getText().toString())) {
                    editTextProfileField.setError(getString(getProfileAddressFieldViewErrors()[i]));
                    validAddress = false;
                }
            }

            // Country and state are both required whatever the country, and state is checked by
            // its selected text, not its code.
            if (TextUtils.isEmpty(mProfileCountryStateSelector.getCountryCode())) {
                mProfileCountryStateSelector.showCountryError(true, getString(StringIds.country_required_error));
                validAddress = false;
            }

            if (TextUtils.isEmpty(mProfileCountryStateSelector.getSelectedState())) {
                mProfileCountryStateSelector.showStateError(true, getString(StringIds.state_required_error));
                validAddress = false;
            }
        }

        return validAddress;
    }

    /**
     * Builds the confirmation text as "First Last", street, second street, "City, State Zip" and
     * country, one per line, without the phone number; an empty second street line still leaves an
     * empty line.
     */
    protected String createFullAddressString(Profile address) {

        String firstName = address.getValue((ProfileFieldView) findViewById(ViewIds.first_name));
        String lastName = address.getValue((ProfileFieldView) findViewById(ViewIds.last_name));
        String streetAddress = address.getValue((ProfileFieldView) findViewById(ViewIds.street_address));
        String streetAddress2 = address.getValue((ProfileFieldView) findViewById(ViewIds.street_address_2));
        String city = address.getValue((ProfileFieldView) findViewById(ViewIds.city));
        String state = address.getAsString(mProfileCountryStateSelector.getStateMetadata().getName());
        String country = address.getAsString(mProfileCountryStateSelector.getCountryMetadata().getName());
        String zipCode = address.getValue((ProfileFieldView) findViewById(ViewIds.zip_code));

        return String.format("%s %s\n%s\n%s\n%s, %s %s\n%s", firstName, lastName, streetAddress, streetAddress2, city, state, zipCode, country);
    }

    /**
     * An override must keep this array and getProfileAddressFieldViewErrors aligned by index, and
     * each id must refer to a ProfileEditText because validateAddress casts to it.
     */
    protected int[] getProfileAddressFieldViewIds() {
        return new int[]{ViewIds.first_name,
                         ViewIds.last_name,
                         ViewIds.phone_number,
                         ViewIds.street_address,
                         ViewIds.street_address_2,
                         ViewIds.city,
                         ViewIds.zip_code};
    }

    /**
     * Same order as getProfileAddressFieldViewIds; the street_address_2 slot repeats the street
     * address error but is never shown because that field is skipped.
     */
    protected int[] getProfileAddressFieldViewErrors() {
        return new int[]{StringIds.first_name_required_error,
                         StringIds.last_name_required_error,
                         StringIds.phone_number_required_error,
                         StringIds.street_address_required_error,
                         StringIds.street_address_required_error,
                         StringIds.city_required_error,
                         StringIds.zip_code_required_error};
    }

    @Override
    protected P createPresenter() {
        // The extra may be absent; the presenter then falls back to default ProfileParams.
        ProfileParams profileParams = (ProfileParams) getIntent().getParcelableExtra("primary_params");
        return (P) new ShippingDetailsPresenter<>(profileParams);
    }
}
