/*
 * Callback for a tap on a preference row, given that row's preference.
 */
package com.solvarix.challenges.ui.responses.profile.preferences;

import com.solvarix.challenges.core.model.Preference;

public interface PreferenceSelectListener {
    void onPreferenceSelected(Preference preference);
}
