/*
 * Shows one preference's choices for editing and returns the chosen values when the user goes
 * back. The preference arrives as JSON in EXTRA_PREFERENCE and is parsed here for the title and
 * name. The same JSON is handed to a DomainFragment, which owns the selection and the text filter.
 * On back, the fragment's selected values and the preference name are returned as the activity
 * result that UpdatePreferencesFragment reads.
 */
package com.solvarix.challenges.ui.responses.profile.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solvarix.challenges.core.model.Preference;
import com.solvarix.challenges.ui.responses.profile.preferences.domain.DomainFragment;
import com.solvarix.corekit.rest.BaseJson;
import com.solvarix.uikit.application.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import resourceids.LayoutIds;
import resourceids.ViewIds;

public class PreferenceDetailActivity extends BaseActivity {

    public static String EXTRA_PREFERENCE = "pref";

    private DomainFragment domainFragment;
    private Preference preference;

    /**
     * Builds a Gson that uses the BaseJson string adapter, with its default value set to an empty
     * string, and the BaseJson list-of-strings deserializer for List<String> fields.
     */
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
    public void onBackPressed() {
        List<String> selectedPreferences = domainFragment.getSelectedValues();
        Intent data = new Intent();
        // These extra keys match the ones UpdatePreferencesFragment reads in onActivityResult.
        data.putStringArrayListExtra("selected_prefs", (ArrayList<String>) selectedPreferences);
        data.putExtra("preference", preference.getName());
        // The result is set before super.onBackPressed finishes the activity, so it reaches the
        // caller.
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_preference_detail);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        String prefStr = getIntent().getStringExtra(EXTRA_PREFERENCE);
        preference = createGson().fromJson(prefStr, Preference.class);
        setTitle(preference.getLabel());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After recreation the fragment manager already holds the fragment under the domain tag,
        // so that fragment is reused with its state rather than rebuilt from the intent.
        if (fm.findFragmentByTag("domain") != null) {
            domainFragment = (DomainFragment) fm.findFragmentByTag("domain");
        } else {
            Bundle bundle = new Bundle();
            // This argument key equals EXTRA_PREFERENCE's value, and the fragment gets the
            // unparsed JSON.
            bundle.putString("pref", prefStr);
            domainFragment = new DomainFragment();
            domainFragment.setArguments(bundle);
        }
        ft.replace(ViewIds.domain_container, domainFragment, "domain");
        ft.commit();
        EditText searchText = findViewById(ViewIds.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters the shown choices with the full current text.
                domainFragment.filter(s.toString());
            }
        });
    }
}
