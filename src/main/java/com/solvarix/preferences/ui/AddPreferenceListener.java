/*
 * Callback through which the add dialog delivers the untrimmed text the user typed.
 */
package com.solvarix.preferences.ui;

public interface AddPreferenceListener {

    void onAddPreference(String domain);
}
