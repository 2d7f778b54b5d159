/*
 * Runs the update-preferences challenge response. The presenter, built from the challenge's
 * response settings, supplies the preferences; this fragment lists them and submits the adapter's
 * list when asked. Tapping a row opens the detail screen by one of two routes. Inside a dialog it
 * posts a fragment result and receives the choice through a fragment result listener; otherwise it
 * starts the detail activity for a result. Both routes end in adapter.updatePreferenceValue, so
 * the adapter must already exist, and it is created once showPreferences runs from
 * onActivityCreated.
 */
package com.solvarix.challenges.ui.responses.profile.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.referral.AppKeys;
import app.challenge.response.BaseChallengeResponseFragment;

import com.solvarix.challenges.core.model.Preference;
import com.solvarix.challenges.core.model.UpdatePrefsResponseSetting;
import com.solvarix.corekit.rest.BaseJson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import resourceids.LayoutIds;
import resourceids.ViewIds;

public class UpdatePreferencesFragment<V extends UpdatePreferencesView, P extends UpdatePreferencesPresenter<V>>
        extends BaseChallengeResponseFragment<V, P>
        implements UpdatePreferencesView, PreferenceSelectListener {

    private RecyclerView recyclerView;
    private PreferenceAdapter adapter;

    private Gson createGson() {
        BaseJson.ListStringTypeDeserializer mJsonDeserializer = new BaseJson.ListStringTypeDeserializer();
        Type pojo = new TypeToken<List<String>>() {
        }.getType();
        BaseJson.StringTypeAdapter stringTypeAdapter = new BaseJson.StringTypeAdapter() {
            @Override
            public String defaultValue() {
                return "";
            }
        };
        return new GsonBuilder().registerTypeAdapter(String.class, stringTypeAdapter).registerTypeAdapter(pojo, mJsonDeserializer).create();
    }

    @Override
    public void submitResponse() {
        // The adapter's list holds every value chosen on the detail screen, so it is the whole
        // answer.
        List<Preference> preferences = adapter.getPreferences();
        getPresenter().submitPreferences(preferences);
    }

    protected FragmentResultListener createResultListener() {
        return new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                // Only the update-preferences request key with back_press_result_key equal to 2020
                // carries a selection; other results are ignored.
                if ("update_pref_request_key".equals(requestKey)) {
                    if (2020 == result.getInt("back_press_result_key")) {
                        String preferenceStr = result.getString("preference");
                        ArrayList<String> preferenceValues = result.getStringArrayList("selected_prefs");
                        adapter.updatePreferenceValue(preferenceStr, preferenceValues);
                    }
                }
            }
        };
    }

    @Override
    protected P createPresenter() {
        // The settings JSON is parsed with the same string and list adapters as the detail screen.
        // The presenter takes its attributes as the preferences to show.
        JsonObject responseSettingsJson = getChallenge().getResponseSettingJson();
        Gson gson = createGson();
        UpdatePrefsResponseSetting updatePrefsResponseSetting = gson.fromJson(responseSettingsJson, UpdatePrefsResponseSetting.class);
        return (P) new UpdatePreferencesPresenter(getChallengeId(), getResponseId(), updatePrefsResponseSetting);
    }

    @Override
    public void showPreferences(List<Preference> preferences) {
        adapter = new PreferenceAdapter(preferences, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutIds.fragment_update_preferences;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so recyclerView is set when the presenter calls
        // showPreferences.
        getPresenter().loadInitialPreferences();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used in onPreferenceSelected; canceled returns are ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            String preference = data.getStringExtra("preference");
            ArrayList<String> preferenceValues = data.getStringArrayListExtra("selected_prefs");
            adapter.updatePreferenceValue(preference, preferenceValues);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        if (fromDialog) {
            // The listener is tied to the view lifecycle owner, so it is dropped with the view and
            // registered again when the view is recreated.
            getParentFragmentManager().setFragmentResultListener("update_pref_request_key", getViewLifecycleOwner(), createResultListener());
        }
    }

    @Override
    public void onPreferenceSelected(Preference preference) {
        // The preference is sent as JSON, which PreferenceDetailActivity parses from
        // EXTRA_PREFERENCE.
        String preferenceStr = new Gson().toJson(preference);
        if (fromDialog) {
            Bundle result = new Bundle();
            result.putInt("fragment_result_key", 2001);
            result.putString(PreferenceDetailActivity.EXTRA_PREFERENCE, preferenceStr);
            // The parent fragment manager delivers this to whichever listener is registered for
            // alert_challenge_request_key.
            getParentFragmentManager().setFragmentResult("alert_challenge_request_key", result);
        } else {
            Intent intent = new Intent();
            intent.setAction(AppKeys.ResourceKeys.getPreferenceDetailAction(getContext()));
            intent.putExtra(PreferenceDetailActivity.EXTRA_PREFERENCE, preferenceStr);
            // The chosen values come back through onActivityResult with the same request code.
            startActivityForResult(intent, 1000);
        }
    }
}
