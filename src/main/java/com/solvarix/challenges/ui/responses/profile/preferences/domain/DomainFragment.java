/*
 * Shows one preference's domain as a checkable list. onCreate decodes the preference from the
 * "pref" JSON argument, using a Gson set up with custom String and List<String> adapters.
 * onViewCreated then picks a single-select or multi-select adapter from the preference's
 * multi-select flag and attaches it. filter and getSelectedValues forward to that adapter, so they
 * work only after the view has been created.
 */
package com.solvarix.challenges.ui.responses.profile.preferences.domain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.R;
import com.solvarix.challenges.core.model.Preference;
import com.solvarix.corekit.rest.BaseJson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DomainFragment extends Fragment {

    private Preference preference;

    private RecyclerView recyclerView;

    /**
     * The cast relies on createAdapter always returning a BaseDomainAdapter; recyclerView is set
     * in onViewCreated, so this must be called after it.
     */
    public void filter(String query) {
        ((BaseDomainAdapter)recyclerView.getAdapter()).filter(query);
    }

    protected BaseDomainAdapter createAdapter(Preference preference){
        return preference.getIsMultiSelect()
                ? new MultiSelectDomainAdapter(preference.getDomain())
                : new SingleSelectDomainAdapter(preference.getDomain());
    }

    public List<String> getSelectedValues(){
        // Returns the adapter's live list, not a copy, so later clicks keep changing what the
        // caller holds.
        return ((BaseDomainAdapter)recyclerView.getAdapter()).getSelectedValues();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            String prefString = args.getString("pref");
            // onCreate runs before onViewCreated in the fragment lifecycle, so preference is ready
            // when the adapter is built.
            preference = createGson().fromJson(prefString, Preference.class);
        }
    }

    private Gson createGson() {
        BaseJson.ListStringTypeDeserializer listStringTypeDeserializer = new BaseJson.ListStringTypeDeserializer();
        // The anonymous TypeToken subclass captures the generic List<String> type, so the
        // deserializer is registered for that exact parameterized type rather than for raw List.
        Type listType = new TypeToken<List<String>>(){}.getType();
        BaseJson.StringTypeAdapter stringTypeAdapter = new BaseJson.StringTypeAdapter() {
            @Override public String defaultValue() { return ""; }
        };
        // Both adapters are registered on one builder, so String fields and List<String> fields of
        // Preference are read through the custom adapters instead of the Gson defaults.
        return new GsonBuilder()
                .registerTypeAdapter(String.class, stringTypeAdapter)
                .registerTypeAdapter(listType , listStringTypeDeserializer)
                .create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_domain, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(createAdapter(preference));

    }
}
