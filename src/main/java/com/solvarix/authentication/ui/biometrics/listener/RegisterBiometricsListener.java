/*
 * Callbacks for the user starting or declining biometric authentication.
 */
package com.solvarix.authentication.ui.biometrics.listener;

public interface RegisterBiometricsListener {
    void onStartBiometricAuth();
    void onDeclineBiometricAuth();
}
