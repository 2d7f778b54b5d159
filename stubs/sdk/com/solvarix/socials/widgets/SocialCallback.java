/*
 * Stand-in for the social sign-in SDK's callback (Sign in with Apple is a sign-in service that
 * can't be had here): only the members that the app calls.
 */
package com.solvarix.socials.widgets;

public interface SocialCallback {

    void onSuccess(String authCode, String email, String firstName, String lastName);

    void onCancel();

    void onError(Exception e);
}
