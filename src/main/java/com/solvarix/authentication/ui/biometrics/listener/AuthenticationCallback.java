/*
 * Handles BiometricPrompt outcomes for one activity. Known error codes are turned into user
 * messages shown through DialogHelper. Failed attempts and successes are only logged. When the
 * flag set through setClearBiometricDataOnAuthError is on, every error and every rejected attempt
 * also removes the stored "FINGERPRINT_DATA" preference, which is the same key CryptographyTask
 * reads as its IV in decrypt mode.
 */
package com.solvarix.authentication.ui.biometrics.listener;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;

import com.solvarix.authentication.R;
import com.solvarix.authentication.ui.biometrics.BiometricsSharedPrefs;

import app.helpers.DialogHelper;

public class AuthenticationCallback extends BiometricPrompt.AuthenticationCallback {

    private static final String TAG = "AuthenticationCallback";

    private final AppCompatActivity mActivity;
    /**
     * Defaults to false, so nothing is cleared unless the setter is called.
     */
    private boolean mClearBiometricData;

    public AuthenticationCallback(AppCompatActivity activity) {
        mActivity = activity;
    }

    private void clearBiometricDataOnRegistration() {
        if (mClearBiometricData) {
            BiometricsSharedPrefs.clearSharedPreferenceString(mActivity, "FINGERPRINT_DATA");
        }
    }
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        Log.d(TAG, "Error: " + errString);

        // ERROR_CANCELED shows the same text as ERROR_HW_UNAVAILABLE, and ERROR_VENDOR shares
        // ERROR_HW_NOT_PRESENT's text. Codes not listed show no dialog, but they still reach the
        // clearing step below.
        switch (errorCode) {
            case BiometricPrompt.ERROR_HW_UNAVAILABLE: {
                DialogHelper.showMessage(mActivity, "", mActivity.getString(R.string.fingerprint_sensor_not_yet_available));
                break;
            }
            case BiometricPrompt.ERROR_UNABLE_TO_PROCESS: {
                DialogHelper.showMessage(mActivity, "", mActivity.getString(R.string.fingerprint_not_recognized));
                break;
            }
            case BiometricPrompt.ERROR_CANCELED: {
                DialogHelper.showMessage(mActivity, "", mActivity.getString(R.string.fingerprint_sensor_not_yet_available));
                break;
            }
            case BiometricPrompt.ERROR_LOCKOUT: {
                DialogHelper.showMessage(mActivity, "", mActivity.getString(R.string.fingerprint_too_many_failed_attempts));
                break;
            }
            case BiometricPrompt.ERROR_VENDOR: {
                DialogHelper.showMessage(mActivity, "", mActivity.getString(R.string.fingerprint_not_supported));
                break;
            }
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT: {
                DialogHelper.showMessage(mActivity, "", mActivity.getString(R.string.fingerprint_lockout));
                break;
            }
            case BiometricPrompt.ERROR_NO_BIOMETRICS: {
                DialogHelper.showMessage(mActivity, "", mActivity.getString(R.string.fingerprint_not_registered));
                break;
            }
            case BiometricPrompt.ERROR_HW_NOT_PRESENT: {
                DialogHelper.showMessage(mActivity, "", mActivity.getString(R.string.fingerprint_not_supported));
                break;
            }
        }

        clearBiometricDataOnRegistration();
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        Log.d(TAG, "Authentication failed!");

        // BiometricPrompt calls this for each rejected attempt while the prompt stays open, so
        // with the flag on a single mismatch already clears the stored data.
        clearBiometricDataOnRegistration();
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);

        Log.d(TAG, "Authentication succeeded!");
    }

    /**
     * Despite the name, the flag also applies to failed attempts, not only to errors.
     */
    public void setClearBiometricDataOnAuthError(final boolean needClear) {
        mClearBiometricData = needClear;
    }
}
