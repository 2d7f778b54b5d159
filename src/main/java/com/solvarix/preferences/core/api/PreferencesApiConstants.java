/*
 * Holds the domain form key shared by the preferences fields class and the Retrofit interface.
 */
package com.solvarix.preferences.core.api;

final class PreferencesApiConstants {
    static final String DOMAIN = "domain";
}
