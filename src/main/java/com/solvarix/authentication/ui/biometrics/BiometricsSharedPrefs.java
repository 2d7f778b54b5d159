/*
 * Keeps the biometric sign-in settings, the stored password and the email in one private
 * SharedPreferences file. The named getters and setters wrap the generic string and boolean
 * helpers. A missing string reads as empty and a missing flag reads as false. Every write uses
 * apply, which updates memory at once and disk asynchronously.
 */
package com.solvarix.authentication.ui.biometrics;

import android.content.Context;
import android.content.SharedPreferences;

public class BiometricsSharedPrefs {

    /**
     * Every method reads and writes this single file, so clearSharedPreferences removes all the
     * keys below at once.
     */
    private static final String PREF_FILE = "FINGERPRINT_SHARED_PREFS";
    public static final String ENABLE_BIOMETRICS = "ENABLE_FINGERPRINT";
    public static final String BIOMETRICS_DATA = "FINGERPRINT_DATA";
    public static final String PASSWORD = "PASSWORD_DATA";
    public static final String EMAIL = "EMAIL_DATA";

    /**
     * Removes one key, so a later read of it returns the caller's default.
     */
    public static void clearSharedPreferenceString(Context context, String key) {
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void clearSharedPreferences(Context context) {
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static String getBiometricsData(Context context) {
        return getSharedPreferenceString(context, BIOMETRICS_DATA, "");
    }

    public static String getEmail(Context context) {
        return getSharedPreferenceString(context, EMAIL, "");
    }

    public static String getPassword(Context context) {
        return getSharedPreferenceString(context, PASSWORD, "");
    }

    public static boolean getSharedPreferenceBoolean(Context context, String field) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getBoolean(field, false);
    }

    public static String getSharedPreferenceString(Context context, String field, String defaultValue) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(field, defaultValue);
    }

    /**
     * Only a non-empty stored value counts, so storing an empty string reads the same as never
     * storing one.
     */
    public static boolean hasBiometricsData(Context context) {
        return !getSharedPreferenceString(context, BIOMETRICS_DATA, "").isEmpty();
    }

    /**
     * False until setEnableBiometrics(context, true) has run, and false again after the file is
     * cleared.
     */
    public static boolean isBiometricsEnabled(Context context) {
        return getSharedPreferenceBoolean(context, ENABLE_BIOMETRICS);
    }

    public static void setBiometricsData(Context context, String fingerData) {
        setSharedPreferenceString(context, BIOMETRICS_DATA, fingerData);
    }

    public static void setEmail(Context context, String email) {
        setSharedPreferenceString(context, EMAIL, email);
    }

    public static void setEnableBiometrics(Context context, boolean enable) {
        setSharedPreferenceBoolean(context, ENABLE_BIOMETRICS, enable);
    }

    public static void setPassword(Context context, String password) {
        setSharedPreferenceString(context, PASSWORD, password);
    }

    public static void setSharedPreferenceBoolean(Context context, String field, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(field, value);
        editor.apply();
    }

    public static void setSharedPreferenceString(Context context, String field, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(field, value);
        editor.apply();
    }
}
