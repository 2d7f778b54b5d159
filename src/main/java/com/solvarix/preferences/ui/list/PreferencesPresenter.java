/*
 * Loads the preferences list and sends preference updates on behalf of the view. Loads and
 * refreshes call the preferences API with the stored params, and each response reaches the view as
 * a full list or as a load or refresh failure. Updates build fresh params and fields unless they
 * are given, set the preference id and the selected value or values, and report the result to the
 * view's updatePreferenceList or showPreferenceListNotAvailable.
 */
package com.solvarix.preferences.ui.list;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.preferences.core.api.PreferencesAPI;
import com.solvarix.preferences.core.api.PreferencesFields;
import com.solvarix.preferences.core.api.PreferencesParams;
import com.solvarix.preferences.core.model.Preference;
import com.solvarix.uikit.widget.list.ListPresenter;

import app.resources.LayoutStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * This presenter handles the network calls for loading and updating the preferences
 */

public class PreferencesPresenter<T extends PreferenceListView> extends ListPresenter<T> {

    /*
     * Data
     */
    private PreferencesParams mPreferencesParams;
    private PreferencesAPI mPreferenceAPI;

    /**
     * Gets the preferences api
     */
    protected PreferencesAPI getPreferenceAPI() {
        // Created on first use and reused for every later load and update.
        if (mPreferenceAPI == null) {
            mPreferenceAPI = new PreferencesAPI();
        }
        return mPreferenceAPI;
    }

    /**
     * Listener used to receive responses from the preferences api
     */
    protected Listener<BaseGenericModel<List<Preference>>> getPreferencesReceivedListener() {
        return new Listener<BaseGenericModel<List<Preference>>>() {

            @Override
            public void failure(String message) {
                // Failure handling is chosen by whether a refresh is in progress.
                if (isRefreshing()) {
                    onRefreshFailed(message);
                } else {
                    onLoadFailed(message);
                }
            }

            @Override
            public void success(BaseGenericModel<List<Preference>> data) {
                // The list is passed through as is; onRefreshSuccess handles a null list.
                onRefreshSuccess(data.getData());
            }
        };
    }

    protected Listener<SuccessResponse> getUpdatePreferencesListener() {
        return new Listener<SuccessResponse>() {

            @Override
            public void failure(String message) {
                onUpdatePreferencesFailure(message);
            }

            @Override
            public void success(SuccessResponse response) {
                onUpdatePreferencesSuccess();
            }
        };
    }

    @Override
    public void loadData() {
        // Sends the same request as refreshData, but without the base refresh call first.
        getPreferenceAPI().getPreferences(mPreferencesParams, true, getPreferencesReceivedListener());
    }

    /*
     * Constructors
     */

    public PreferencesPresenter() {
        this(null);
    }

    public PreferencesPresenter(PreferencesParams params) {

        mPreferencesParams = params;

        // Without params, a default set is built with the list layout style.
        if (mPreferencesParams == null) {
            mPreferencesParams = new PreferencesParams
                            .Builder()
                            .build();
            mPreferencesParams.setLayout(LayoutStyle.List);
        }

    }

    public void onRefreshSuccess(List<Preference> data) {
        // The base class gets null while the list goes straight to the view.
        super.onRefreshSuccess(null);

        if (data != null) {
            getView().showPreferenceList(data);
        } else {
            // Null data becomes an empty list, so the adapter shows its empty state.
            getView().showPreferenceList(new ArrayList<>());
        }
    }

    protected void onUpdatePreferencesFailure(String message) {
        getView().showPreferenceListNotAvailable(message);
    }

    protected void onUpdatePreferencesSuccess() {
        getView().updatePreferenceList();
    }

    @Override
    public void refreshData() {
        super.refreshData();

        getPreferenceAPI().getPreferences(mPreferencesParams,
                true,
                getPreferencesReceivedListener());
    }

    public void updatePreferencesMultipleDomain(String id, List<String> selected) {
        updatePreferencesMultipleDomain(id, selected, null, null);
    }

    public void updatePreferencesMultipleDomain(String id, List<String> selected, PreferencesParams params, PreferencesFields fields) {
        if (params == null) {
            params = new PreferencesParams
                            .Builder()
                            .build();
        }
        // The id is always written, replacing any id already set in params that were passed in.
        params.setId(id);

        if (fields == null) {
            fields = new PreferencesFields.Builder()
                    .build();
        }
        // Add the selected domain values
        if (selected != null) {
            // Values are added in list order; a null selection sends no values at all.
            for (String domainValue : selected) {
                fields.addDomainListItems(domainValue);
            }
        }

        getPreferenceAPI().updatePreferences(params, fields, getUpdatePreferencesListener());
    }

    public void updatePreferencesOneDomain(String id, String selected) {
        updatePreferencesOneDomain(id, selected, null, null);
    }

    public void updatePreferencesOneDomain(String id, String selected, PreferencesParams params, PreferencesFields fields) {
        if (params == null) {
            params = new PreferencesParams
                            .Builder()
                            .build();
        }
        params.setId(id);

        if (fields == null) {
            fields = new PreferencesFields.Builder()
                    .build();
        }
        // Set the selected domain value
        fields.setDomain(selected);

        getPreferenceAPI().updatePreferences(params, fields, getUpdatePreferencesListener());
    }
 }
