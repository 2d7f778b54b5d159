/*
 * Callbacks that deliver either a decrypted password string or an error message.
 */
package com.solvarix.authentication.ui.biometrics.listener;

public interface DecryptPasswordListener {
    void onDecryptPasswordSuccess(String password);
    void onDecryptPasswordFailed(String errorMessage);
}
