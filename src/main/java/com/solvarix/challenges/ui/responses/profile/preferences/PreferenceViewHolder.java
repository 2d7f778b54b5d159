/*
 * Holds one preference row's name and value views and reports taps on the row with the preference
 * it last bound.
 */
package com.solvarix.challenges.ui.responses.profile.preferences;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.core.model.Preference;

import resourceids.DialogStringIds;
import resourceids.ViewIds;

public class PreferenceViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView valueView;
    private final Context context;
    /**
     * Set by bind, so a recycled row reports its current preference, not one bound earlier.
     */
    private Preference preference;

    public PreferenceViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(ViewIds.preference_name);
        valueView = itemView.findViewById(ViewIds.preference_value);
        context = itemView.getContext();
    }

    public void bind(Preference preference) {
        this.preference = preference;
        nameView.setText(preference.getName());
        String valueStr = context.getString(DialogStringIds.no_value);
        // A null or empty value list shows the no_value string; otherwise the values are joined,
        // so a list of a and b shows as "a, b".
        if (preference.getValue() != null && !preference.getValue().isEmpty()) {
            valueStr = TextUtils.join(", ", preference.getValue());
        }
        valueView.setText(valueStr);
    }

    public void setOnPreferenceSelectListener(final PreferenceSelectListener listener) {
        // Replaces any earlier click listener on the row view.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onPreferenceSelected(preference);
                }
            }
        });
    }
}
