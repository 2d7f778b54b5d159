/*
 * A dialog that lists countries with optional flags, filters them by name as the user types, and
 * reports the picked name and code to a listener. Countries come from setCountries or, if none are
 * set when the view is created, from a Base64-encoded JSON string resource decoded in
 * loadCountries. The fragment keeps the master list in countries and hands a copy to
 * CountryAdapter, which holds the full list and the currently filtered list. The listener is taken
 * from the host context, a parent fragment or a child fragment, or set directly.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.resids.BoolResources;
import app.resids.IdResources;
import app.resids.LayoutIds;
import app.resids.StringResources;

/**
 * Displays a list of Countries from which the user can pick from.
 */
public class CountryPickerFragment extends DialogFragment {

    /**
     * TAG used for logging
     */
    public final String TAG = CountryPickerFragment.class.getSimpleName();

    /**
     * Called when a row is tapped, with the name shown in the row and the country code stored as
     * that row's tag.
     */
    public interface OnCountryClickListener {

        void onCountryClick(String name, String code);
    }

    private RecyclerView recyclerView;

    private CountryAdapter adapter;

    private OnCountryClickListener listener;

    /**
     * Keys read from every JSON object in the countries resource. An object missing either key
     * makes getString throw a JSONException, which is caught in loadCountries and drops the whole
     * list.
     */
    private final String NAME_KEY = "name";

    private final String CODE_KEY = "code";

    /**
     * List of Countries to show.
     */
    private List<Country> countries = new ArrayList<>();

    /**
     * The parent fragment is checked after the context, so when both implement the interface, the
     * parent fragment wins.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCountryClickListener) {
            listener = (OnCountryClickListener) context;
        }
        if (getParentFragment() instanceof OnCountryClickListener) {
            listener = (OnCountryClickListener) getParentFragment();
        }
    }

    /**
     * A child fragment implementing the interface replaces whichever listener onAttach chose. Only
     * the fragment field changes here, because the adapter copies the listener when refreshAdapter
     * first builds it.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof OnCountryClickListener) {
            listener = (OnCountryClickListener) fragment;
        }
    }


    /**
     * Looks up a drawable named "country_" plus the lowercased code, so "DE" becomes "country_de".
     * getIdentifier returns 0 when no such drawable exists, and any exception also leaves 0.
     * Locale.ENGLISH keeps the lowercasing independent of the device locale.
     */
    private int getFlagResource(String countryCode) {
        int resId = 0;
        try {
            resId = getResources().getIdentifier("country_" + countryCode.toLowerCase(Locale.ENGLISH), "drawable",
                    getContext().getPackageName());
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return resId;
    }


    /**
     * Each edit re-runs the adapter filter with the whole current text. A null field is ignored,
     * and an edit made before the adapter exists is skipped.
     */
    private void bindSearchField(EditText searchField) {
        if (searchField != null) {
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (adapter != null) {
                        adapter.getFilter().filter(s.toString());
                    }
                }
            });
        }
    }


    // Load countries from a Base64-encoded JSON string resource
    private void loadCountries() {

        // The resource must hold Base64 text that decodes as UTF-8 to a JSON array of objects
        // carrying name and code. A JSONException anywhere logs the error and leaves countries
        // unchanged.
        try {
            List<Country> items = new ArrayList<>();
            byte[] bytes = Base64.decode(getString(StringResources.countries_json), Base64.DEFAULT);
            String countriesJson = new String(bytes, StandardCharsets.UTF_8);
            JSONArray jsonArray = new JSONArray(countriesJson);
            int size = jsonArray.length();
            Country country;
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = (JSONObject) (jsonArray.get(i));
                if (jsonObject != null) {
                    country = new Country();
                    country.setName(jsonObject.getString(NAME_KEY));
                    country.setCode(jsonObject.getString(CODE_KEY));
                    // The flag id is resolved once here and is 0 when no matching drawable exists.
                    country.setFlagResId(getFlagResource(jsonObject.getString(CODE_KEY)));
                    items.add(country);
                }
            }
            // loadCountries runs from onViewCreated, so isAdded holds in setCountries and the
            // adapter is refreshed at once.
            setCountries(items);
        } catch (JSONException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }


    /**
     * The first call builds the adapter on a copy of countries. Later calls clear and refill the
     * adapter's full list in place. The shown rows follow that list only while the filtered list
     * is the same object, that is, before any non-empty search. recyclerView must already be set
     * by onViewCreated.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new CountryAdapter(getContext(), new ArrayList<>(countries), listener);
        } else {
            adapter.clear();
            adapter.addAll(new ArrayList<>(countries));
        }
        this.recyclerView.setAdapter(adapter);
    }


    /**
     * Returns the fragment's own list rather than a copy, so changes to it are seen by
     * getCountryName.
     */
    public List<Country> getCountries() {
        return countries;
    }



    /**
     * Tries a case-insensitive code match first, so "de" finds "DE". Otherwise a code of at most
     * two characters is named through Locale in the default display language. A longer code is
     * returned unchanged, and null returns null.
     */
    public String getCountryName(String countryCode) {
        if (countryCode != null && countries != null && countries.size() > 0) {
            for (Country country : countries) {
                if (countryCode.equalsIgnoreCase(country.getCode())) {
                    return country.getName();
                }
            }
        }

        // Use the system locale to get the country name
        if (countryCode != null && countryCode.length() <= 2) {
            return new Locale("", countryCode).getDisplayCountry();
        }

        return countryCode;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the picker. Before
     * the fragment is added, the list is only stored, and onViewCreated then uses it instead of
     * loading the resource.
     */
    public void setCountries(List<Country> items) {

        countries = new ArrayList<>(items);
        if (isAdded()) {
            refreshAdapter();
        }
    }

    /**
     * Updates both places, because rows read the adapter's listener at tap time. The change
     * therefore applies to rows already on screen.
     */
    public void setOnCountryClickListener(OnCountryClickListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.listener = listener;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.country_picker, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the field fires the search watcher, which filters with an empty query and
        // restores the full list for the next showing.
        EditText editText = getView().findViewById(IdResources.country_search);
        editText.setText(null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(IdResources.country_list);
        // The layout manager is set before refreshAdapter attaches the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        if (countries != null && countries.size() > 0) {
            refreshAdapter();
        } else {
            loadCountries();
        }

        // The field is bound after the adapter is created, and the watcher still checks for a
        // missing adapter at each edit.
        EditText editText = view.findViewById(IdResources.country_search);
        bindSearchField(editText);
    }

    /**
     * Data class representing a country
     */
    public static class Country {
        private String name;
        private String code;
        private int flagResId;

        public String getCode() {
            return code;
        }

        public int getFlagResId() {
            return flagResId;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setFlagResId(int flagResId) {
            this.flagResId = flagResId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Custom adapter to show a country name and a flag
     */
    private static class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> implements Filterable {

        /**
         * allCountries is the adapter's own list and is changed by clear and addAll.
         * filteredCountries is what the rows show; it starts as the same list object and is
         * replaced by each filter result.
         */
        private final List<Country> allCountries;

        private List<Country> filteredCountries;

        private OnCountryClickListener listener;

        /**
         * Read once from a boolean resource. When false, the flag view is left as inflated.
         */
        private final boolean showFlags;

        public void addAll(List<Country> list) {
            if (allCountries != null) {
                allCountries.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void clear() {
            if (allCountries != null) {
                allCountries.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * The code is stored as the name view's tag so the tap handler can report it without
         * looking the row up again.
         */
        @Override
        public void onBindViewHolder(CountryViewHolder viewHolder, int position) {

            if (filteredCountries != null) {
                Country country = filteredCountries.get(position);
                if (showFlags) {
                    viewHolder.flagView.setImageResource(country.getFlagResId());
                }
                viewHolder.nameView.setText(country.getName());
                viewHolder.nameView.setTag(country.getCode());
            }
        }

        @Override
        public CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(LayoutIds.country_item, viewGroup, false);
            return new CountryViewHolder(view);
        }

        /**
         * A new Filter is created on each call. performFiltering runs off the main thread and
         * publishResults runs on it. An empty query returns allCountries itself. Otherwise names
         * match as case-insensitive substrings, so "land" keeps "Finland" and "Iceland".
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String name = constraint.toString().toLowerCase();
                    List<Country> result;
                    if (TextUtils.isEmpty(name)) {
                        result = allCountries;
                    } else {
                        List<Country> filterList = new ArrayList<>();
                        for (Country c : allCountries) {
                            if (c.getName().toLowerCase().contains(name)) {
                                filterList.add(c);
                            }
                        }
                        result = filterList;
                    }
                    FilterResults results = new FilterResults();
                    results.values = result;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The cast holds because performFiltering always stores a List of Country.
                    filteredCountries = (List<Country>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when no list is set.
            return filteredCountries != null ? filteredCountries.size() : 0;
        }


        /**
         * Keeps the given list without copying it; refreshAdapter passes a fresh copy. context is
         * used only to read the flag setting.
         */
        private CountryAdapter(Context context, List<Country> countries, OnCountryClickListener listener) {
            this.allCountries = countries;
            this.filteredCountries = countries;
            this.listener = listener;
            this.showFlags = context.getResources().getBoolean(BoolResources.show_country_flags);
        }

        /**
         * An inner, non-static class, so taps read the adapter's current listener.
         */
        private class CountryViewHolder extends RecyclerView.ViewHolder {

            private final ImageView flagView;

            private final TextView nameView;

            /**
             * Reports the name and code the row last bound, read back from its name view.
             */
            private void onItemClick(View view) {
                if (listener != null) {
                    listener.onCountryClick(nameView.getText().toString(), (String) nameView.getTag());
                }
            }

            private CountryViewHolder(View itemView) {
                super(itemView);
                flagView = itemView.findViewById(IdResources.country_flag);
                nameView = itemView.findViewById(IdResources.country_name);

                itemView.setOnClickListener(v -> onItemClick(v));
            }
        }
    }
}
