/*
 * View contract for the registration screen, adding sign-up results and a login trigger to
 * LoginView.
 */
package com.solvarix.authentication.ui.registration;

import com.solvarix.authentication.ui.login.LoginView;

public interface RegistrationView extends LoginView {
    void callLoginAPI(boolean mLoginViaMobilePhone, String userName, String password);

    void showSignupError(String errorMessage);

    void signUpSuccess();
}
