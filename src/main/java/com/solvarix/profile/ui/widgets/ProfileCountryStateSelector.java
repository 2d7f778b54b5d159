/*
 * Binds a country and state selector to profile data. initializeMailingCountry and
 * initializeMailingState record the original codes and metadata. Once both are known,
 * setMailingState shows the stored state and selects it in the list. The country list can be
 * replaced by one built from the metadata domain. getCountryDataChanges and getStateDataChanges
 * compare the current selection against the originals and return null when nothing changed.
 */
package com.solvarix.profile.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.solvarix.profile.core.model.Metadata;
import com.solvarix.uikit.widget.CountryPickerFragment;
import com.solvarix.uikit.widget.CountryStateSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProfileCountryStateSelector extends CountryStateSelector {

    protected LinkedHashMap<String, String> mCountryMapping;
    protected Metadata mCountryMetadata;
    /**
     * Country code and state code as given at initialization. They are the baselines for change
     * detection, and once both are set they trigger setMailingState.
     */
    protected String originalCountryData;
    protected String originalStateData;

    protected Metadata mStateMetadata;

    public ProfileCountryStateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
    }

    /**
     * Merges every map in the domain list into one ordered map of code to name. A code seen again
     * takes the later name but keeps its first position. Keys and values are walked in the same
     * order, so values[i] is the name for the i-th code. Returns null when the domain or its list
     * is missing, and an empty list when the list has no maps.
     */
    private List<CountryPickerFragment.Country> getCountriesFromMetadata(Metadata metadata) {

        List<CountryPickerFragment.Country> countries = new ArrayList<>();
        LinkedHashMap<String, String> countryMapping = new LinkedHashMap<>();

        if ((metadata.getDomain() == null) || (metadata.getDomain().getList() == null)) {
            return null;
        }

        for (Map<String, String> map : metadata.getDomain().getList()) {
            countryMapping.putAll(map);
        }

        String[] values = new String[countryMapping.size()];
        values = countryMapping.values().toArray(values);

        int i = 0;
        for (String code : countryMapping.keySet()) {
            CountryPickerFragment.Country c = new CountryPickerFragment.Country();
            c.setCode(code);
            c.setName(values[i].toString());
            c.setFlagResId(getFlagResId(code));
            i++;
            countries.add(c);
        }
        return countries;
    }

    /**
     * Prefers the name from the current country list and falls back to the default-locale display
     * name for the code.
     */
    private String getCountryNameFromCountryCode(String countryCode) {
        List<String> mStateNames = new ArrayList<String>();
        List<CountryPickerFragment.Country> countries = getCountryList();

        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getCode().equals(countryCode)) {
                return countries.get(i).getName();
            }
        }
        return new Locale("", countryCode).getDisplayCountry();
    }

    /**
     * Looks up a drawable named country_ plus the lowercase code. A result of 0 means no such
     * drawable or a failed lookup.
     */
    private int getFlagResId(String code) {
        int drawableResourceId = 0;
        try {
            drawableResourceId = getResources().getIdentifier("country_" + code.toLowerCase(Locale.ENGLISH),
                "drawable", getContext().getPackageName());
        } catch (Exception e) {
            Log.e("CountryStateSelector", String.valueOf(e.getMessage()));
        }
        return drawableResourceId;
    }

    /**
     * Reverse of getStateNameFromStateCode, looked up by lowercase country code. It finds the
     * name's index in the country's state names and returns the code at that index. If the country
     * is unknown, the name is not found or the codes array is shorter, the name itself is
     * returned.
     */
    private String getStateCodeFromStateName(String countryCode, String stateName) {
        HashMap<String, CountryStateInfo> mCountryStateList = getCountryStateList();
        if (mCountryStateList.get(countryCode.toLowerCase()) != null) {
            CountryStateInfo countryStateInfo = mCountryStateList.get(countryCode.toLowerCase());

            for (int i = 0; i < countryStateInfo.getStateNames().length; i++) {
                if (countryStateInfo.getStateNames()[i].equals(stateName)) {
                    if (i < countryStateInfo.getStateCodes().length) {
                        return countryStateInfo.getStateCodes()[i];
                    }
                }
            }
        }
        return stateName;
    }

    /**
     * Shows the state stored at initialization for the given country and selects its row.
     * getStatePositionInModal gives -1 when the state is not in the list, and then no row is
     * selected.
     */
    private void setMailingState(String countryCode) {
        String mailingStateCode = originalStateData;
        String stateName = getStateNameFromStateCode(countryCode, mailingStateCode);
        setStateValue(stateName, originalStateData);

        //Set the state selected in this country
        int index = getStatePositionInModal(countryCode, mailingStateCode);
        if (index != -1) {
            setCurrentStateSelected(index);
        }
    }

    /**
     * Returns the current country code, or null when it equals the code given at initialization.
     */
    public String getCountryDataChanges() {
        String currentCountry = getCountryCode();
        return currentCountry.equals(originalCountryData) ? null : currentCountry;
    }

    public Metadata getCountryMetadata() {
        return mCountryMetadata;
    }

    /**
     * Converts the selected state name back to a code for the selected country before comparing. A
     * name with no known code is therefore compared as the raw name.
     */
    public String getStateDataChanges() {
        String currentState = getStateCodeFromStateName(getSelectedCountry(), getSelectedState());
        return currentState.equals(originalStateData) ? null : currentState;
    }

    public Metadata getStateMetadata() {
        return mStateMetadata;
    }

    /**
     * The state list is keyed by lowercase country code. The state code is returned unchanged when
     * the country is unknown or the code is not one of its states.
     */
    public String getStateNameFromStateCode(String countryCode, String stateCode) {
        HashMap<String, CountryStateInfo> mCountryStateList = getCountryStateList();
        if (mCountryStateList.get(countryCode.toLowerCase()) != null) {
            CountryStateInfo countryStateInfo = mCountryStateList.get(countryCode.toLowerCase());
            String[] mStateCodes = countryStateInfo.getStateCodes();
            for (String mCode : mStateCodes) {
                if (mCode.equals(stateCode)) {
                    stateCode = countryStateInfo.getStateNameFromCode(stateCode);
                    break;
                }
            }
        }
        return stateCode;
    }

    /**
     * Shows the country name and code. With metadata, it also sets the label and replaces the
     * list, but only when the domain yields at least one country. If initializeMailingState
     * already ran, this call also restores the state, so either initializer may run first.
     */
    public void initializeMailingCountry(String countryCode, Metadata metadata) {
        String countryName = getCountryNameFromCountryCode(countryCode);

        setCountryValue(countryName);
        setCountryCode(countryCode);

        if (metadata != null) {
            setCountryMetadata(metadata);
            setCountryLabel(metadata.getLabel());

            List<CountryPickerFragment.Country> countries = getCountriesFromMetadata(metadata);
            if (countries != null && countries.size() > 0) {
                setCountryList(countries);
            }
        }
        this.originalCountryData = countryCode;
        if (originalStateData != null)
            setMailingState(countryCode);
    }

    /**
     * Records the state code and sets the label. The state is shown here only if the country was
     * already initialized; otherwise initializeMailingCountry shows it.
     */
    public void initializeMailingState(String stateCode, Metadata metadata) {
        this.originalStateData = stateCode;

        if (metadata != null) {
            setStateMetadata(metadata);
            setStateLabel(metadata.getLabel());
        }

        if (originalCountryData != null)
            setMailingState(originalCountryData);
    }

    public void setCountryMetadata(Metadata metadata) {
        this.mCountryMetadata = metadata;
    }

    /**
     * Enables or disables the country and state pickers together.
     */
    public void setIsInEditMode(boolean isEditable) {
        enableCountry(isEditable);
        enableState(isEditable);
    }

    public void setStateMetadata(Metadata metadata) {
        this.mStateMetadata = metadata;
    }
}
