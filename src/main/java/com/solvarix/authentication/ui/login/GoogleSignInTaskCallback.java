/*
 * Receives the outcome of GoogleSignInTask: a token on success, nothing on error.
 */
package com.solvarix.authentication.ui.login;

public interface GoogleSignInTaskCallback {
    public void signInSuccess(String token);
    public void signInError();
}
