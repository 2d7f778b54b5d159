/*
 * Callbacks through which CryptographyTask reports, on the main thread, whether it prepared its
 * CryptoObject.
 */
package com.solvarix.authentication.ui.biometrics.listener;

import androidx.biometric.BiometricPrompt;

public interface CryptographyTaskListener {

    void onCryptographyFailed(boolean forRegistration);

    void onCryptographySuccess(boolean forRegistration, BiometricPrompt.CryptoObject cryptoObject);

}
