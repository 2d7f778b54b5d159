/*
 * Callbacks for tapping a preference and for changing its switch. The preference is identified by
 * name and the new value is passed as a string.
 */
package com.solvarix.preferences.ui;

import com.solvarix.preferences.core.model.Preference;

public interface PreferenceListener {

    void onPreferenceClick(Preference preference);

    void onPreferenceSwitchChange(String preferenceName, String value);
}
