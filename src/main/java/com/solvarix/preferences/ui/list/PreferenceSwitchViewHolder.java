/*
 * Binds a preference shown as an on/off switch: the switch carries the preference label and is
 * checked when the first selected domain value is "Yes", ignoring case.
 */
package com.solvarix.preferences.ui.list;

import android.view.View;
import android.widget.Switch;

import com.solvarix.preferences.core.model.Preference;

import resources.Ids;

import java.util.List;

public class PreferenceSwitchViewHolder extends PreferenceViewHolder {

    /*
     * Views
     */
    public Switch mPreferencesSwitch;
    private static final String YES = "Yes";

    public PreferenceSwitchViewHolder(View itemView) {
        super(itemView);
        mPreferencesSwitch = itemView.findViewById(Ids.preference_switch);
    }

    /**
     * Gets whether the preference value is yes/no
     */
    private boolean isPreferenceYes(List<String> values) {
        // A null or empty selection counts as off, and only the first value is read, so ["yes",
        // "No"] shows as on.
        if (values == null || values.isEmpty()) {
            return false;
        }

        return values.get(0).equalsIgnoreCase(YES);
    }

    @Override
    public void bind(Preference preference) {
        mPreferencesSwitch.setText(preference.getLabel());
        mPreferencesSwitch.setChecked(isPreferenceYes(preference.getDomain().getSelected()));
    }
}
