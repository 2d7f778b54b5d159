/*
 * Shows the preference list and saves changes through the presenter. Switch changes are only
 * queued in two parallel lists, holding a name and a value at the same index, and a later change
 * to the same name replaces its queued value. savePreferences sends the head of the queue, and
 * each update success removes the head and sends the next one, finishing the activity when the
 * queue is empty. Taps on other preferences open a details screen with the preference as JSON, and
 * its result becomes a single-value, multi-value or clearing update, or a refresh.
 */
package com.solvarix.preferences.ui.list;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solvarix.preferences.core.api.PreferencesParams;
import com.solvarix.preferences.core.model.Preference;
import com.solvarix.preferences.ui.PreferenceListener;
import com.solvarix.uikit.widget.list.BaseListFragment;
import com.google.gson.Gson;

import app.helpers.DialogHelper;
import app.referral.AppKeys;
import resources.Layouts;
import resources.Strings;

import java.util.ArrayList;
import java.util.List;

public class PreferencesFragment<V extends PreferenceListView, P extends PreferencesPresenter<V>>
        extends BaseListFragment<V, P>
        implements PreferenceListView, PreferenceListener {

    /*
     * Constants
     */
    private static final String TAG = "PreferencesFragment";

    /*
     * Data
     */
    private List<String> preferenceNameList;
    /**
     * Queued values, kept at the same indexes as preferenceNameList.
     */
    private List<String> preferenceValue;
    /**
     * Set once saving starts, so an empty queue finishes the activity instead of refreshing.
     */
    private boolean mIsSavingSwitch;
    /**
     * True while a queued switch update is in flight, so its success is known to belong to the
     * queue head.
     */
    private boolean mIsUpdateSwitch;

    private ProgressDialog mProgressDialog;

    private PreferencesAdapter getPreferencesAdapter() {
        // Null until the list view exists.
        return mListView != null ?
                (PreferencesAdapter) mListView.getAdapter() :
                null;
    }

    /**
     * Runs from onViewCreated; the queue lists and the dialog must exist before any toggle or
     * savePreferences call.
     */
    private void initializeListAndAdapter() {
        preferenceNameList = new ArrayList<>();
        preferenceValue = new ArrayList<>();
        mProgressDialog = new ProgressDialog(getContext());
        // Create layout manager and adapter
        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Create the adapter and assign it
        mListView.setAdapter(createPreferencesAdapter());
    }

    private void updatePreferences() {
        // Sends only the queue head; the remaining entries follow one at a time from
        // updatePreferenceList.
        Log.d(TAG, "Saving data" + preferenceNameList.get(0) + "  value :" + preferenceValue.get(0));
        mIsUpdateSwitch = true;
        ((PreferencesPresenter) getPresenter()).updatePreferencesOneDomain(preferenceNameList.get(0), preferenceValue.get(0));
    }

    /**
     * Creates a preferences adapter. Child activities can decide which adapter to attach by
     * overriding this method
     */
    protected PreferencesAdapter createPreferencesAdapter() {
        // Starts empty and is filled by showPreferenceList; this fragment receives the row events.
        return new PreferencesAdapter(new ArrayList<Preference>(), this);
    }

    @Override
    protected int getContentLayoutId() {
        return Layouts.fragment_preferences;
    }

    @Override
    public int getScreenName() {
        return Strings.preferences_screen_name;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check the result
        if (resultCode == Activity.RESULT_OK) {
            // Only OK results reach here; any other result leaves the list as it is.
            showLoading();
            // Get data
            if (data != null && data.getExtras() != null) {
                String prefsName = data.getExtras().getString("prefs_name");
                boolean isMultiSelect = data.getExtras().getBoolean("is_multi_select");
                List<String> selectedList = data.getExtras().getStringArrayList("selected_list");

                if (selectedList != null) {
                    if (selectedList.size() > 0) { // If selected list is greater than 0, update preferences
                        if (isMultiSelect) {
                            ((PreferencesPresenter) getPresenter()).updatePreferencesMultipleDomain(prefsName, selectedList);
                        } else {
                            ((PreferencesPresenter) getPresenter()).updatePreferencesOneDomain(prefsName, selectedList.get(0));
                        }
                    } else { // If selected list is equal to 0, delete the preferences
                        ((PreferencesPresenter) getPresenter()).updatePreferencesOneDomain(prefsName, "");
                    }
                } else { // If selected list is null, refresh the preferences
                    ((PreferencesPresenter) getPresenter()).refreshData();
                }
            } else { // If there is no data, refresh the preferences
                ((PreferencesPresenter) getPresenter()).refreshData();
            }
        }
    }

    @Override
    public void onPreferenceClick(Preference preference) {
        // Get the json representation of the preference
        String jsonRep = new Gson().toJson(preference);

        // Create the intent and set the extra to add
        Intent intent = new Intent();
        intent.putExtra("pref", jsonRep);
        // The details screen is reached through this action; its answer returns in
        // onActivityResult.
        intent.setAction(AppKeys.qualifiedKey(getContext(), "PREFERENCE_DETAILS"));
        // Start the activity
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onPreferenceSwitchChange(String name, String value) {
        // Example: toggling "news" to Yes and then to No leaves a single queued entry, "news" with
        // "No".
        if (preferenceNameList.contains(name)) {
            int indexName = preferenceNameList.indexOf(name);
            preferenceNameList.set(indexName, name);
            preferenceValue.set(indexName, value);
        } else {
            preferenceNameList.add(name);
            preferenceValue.add(value);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeListAndAdapter();
    }

    public boolean savePreferences() {
        mIsSavingSwitch = true;
        // Returns true only when there was something to send; callers use this to skip finishing
        // right away.
        if(preferenceNameList.size() != 0) {
            mProgressDialog.setMessage(getContext().getString(Strings.saving_preferences));
            mProgressDialog.show();
            updatePreferences();
            return true;
        }

        return false;
    }

    @Override
    public void showPreferenceList(List<Preference> preferenceList) {
        PreferencesAdapter preferencesAdapter = getPreferencesAdapter();

        if (preferencesAdapter != null) {
            // Replaces the whole contents with the newly received list.
            preferencesAdapter.clear();
            preferencesAdapter.addAll(preferenceList);
        } else {
            Log.e(TAG, "ERROR: PreferencesAdapter is NULL during showPreferenceList!");
        }
    }

    @Override
    public void showPreferenceListNotAvailable(String message) {
        // The queue is kept, so a later save resends it starting from the failed head.
        mIsUpdateSwitch = false;
        mIsSavingSwitch = false;
        mProgressDialog.dismiss();
        // Show the message
        DialogHelper.showSnackbar(mErrorView, message);
    }

    @Override
    public void updatePreferenceList() {
        // Trace: with queue [a, b], saving sends a; on success a is removed and b is sent; on
        // success b is removed, the queue is empty, and saving finishes the activity.
        if(mIsUpdateSwitch) {
            mIsUpdateSwitch = false;
            preferenceNameList.remove(0);
            preferenceValue.remove(0);
        }

        if(!preferenceNameList.isEmpty()) {
            updatePreferences();
        } else if(mIsSavingSwitch && getActivity() != null) {
            mProgressDialog.dismiss();
            getActivity().finish();
        } else {
            // Updates made from the details result end here, reloading the list.
            mProgressDialog.dismiss();
            ((PreferencesPresenter) getPresenter()).refreshData();
        }
    }

    @Override
    protected P createPresenter() {
        // Missing arguments yield null params, which the presenter replaces with defaults.
        PreferencesParams params = getArguments() != null ?
                (PreferencesParams) getArguments().getParcelable("primary_params") :
                null;

        return (P) new PreferencesPresenter(params);
    }
}
