/*
 * Shows preferences as rows and passes row taps to the listener. Callers can replace one
 * preference's selected values by name, after which every row is rebound.
 */
package com.solvarix.challenges.ui.responses.profile.preferences;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.core.model.Preference;

import java.util.List;

import resourceids.LayoutIds;

public class PreferenceAdapter extends RecyclerView.Adapter<PreferenceViewHolder> {

    private final List<Preference> preferences;
    private final PreferenceSelectListener listener;

    public PreferenceAdapter(List<Preference> preferences, PreferenceSelectListener listener) {
        this.preferences = preferences;
        this.listener = listener;
    }

    /**
     * Returns the adapter's list, including any values applied by updatePreferenceValue; the
     * fragment submits this list as the answer.
     */
    public List<Preference> getPreferences() {
        return preferences;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder, int position) {
        Preference preference = preferences.get(position);
        holder.bind(preference);
        if (this.listener != null) {
            // The click listener is set again on each bind; with a null listener the rows get no
            // click handler here.
            holder.setOnPreferenceSelectListener(this.listener);
        }
    }

    @Override
    public PreferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_preference, parent, false);
        return new PreferenceViewHolder(view);
    }

    public void updatePreferenceValue(String preferenceStr, List<String> values) {
        for (Preference preference : preferences) {
            // Only the first preference with that name is updated, and both its value and its
            // domain's selection get the same list. If no name matches, the list still redraws.
            if (preference.getName().equals(preferenceStr)) {
                preference.setValue(values);
                preference.getDomain().setSelected(values);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return preferences.size();
    }
}
