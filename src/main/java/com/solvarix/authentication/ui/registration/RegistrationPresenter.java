/*
 * Presenter that runs sign-up through an AuthController and, on success, leads the view into an
 * automatic login or a plain success callback. signup picks the username (mobile phone or email)
 * and password from the params and binds them into a listener, so the login step uses the same
 * credentials that were registered. Failures go to the view's showSignupError.
 */
package com.solvarix.authentication.ui.registration;

import com.solvarix.authentication.ui.login.LoginPresenter;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.SuccessResponse;

public class RegistrationPresenter<T extends RegistrationView> extends LoginPresenter<T> {

    /**
     * Created on the first getAuthenticationAPI call and reused afterwards.
     */
    private AuthController mAuthenticationAPI;
    public RegistrationPresenter() {
        this(null);
    }

    public RegistrationPresenter(AuthParams params) {
        super(params);
    }

    @Override
    protected AuthController getAuthenticationAPI() {
        if (mAuthenticationAPI == null) {
            mAuthenticationAPI = new AuthController();
        }
        return mAuthenticationAPI;
    }

    /**
     * Captures the credentials so that success can log in with them.
     */
    protected Listener<SuccessResponse> getRegistrationListener(final String userName, final String password, final boolean isMobilePhoneEnabled) {
        return new Listener<SuccessResponse>() {
            @Override
            public void success(SuccessResponse successResponse) {
                onRegistrationSuccess(successResponse, userName, password, isMobilePhoneEnabled);
            }

            @Override
            public void failure(String errorMessage) {
                onRegistrationFailed(errorMessage);
            }
        };

    }

    protected void onRegistrationFailed(String errorMessage) {
        getView().showSignupError(errorMessage);
    }

    /**
     * Logs in when both the username and the password are non-empty. Otherwise the view only
     * reports sign-up success.
     */
    protected void onRegistrationSuccess(SuccessResponse successResponse, String userName, String password, boolean isMobilePhoneEnabled) {
        if ((userName != null && !userName.isEmpty()) && (password != null && !password.isEmpty())) {
            getView().callLoginAPI(isMobilePhoneEnabled, userName, password);
        } else {
            getView().signUpSuccess();
        }
    }

    /**
     * A null password in the params, which the activity sets only when non-empty, leads to
     * signUpSuccess instead of login.
     */
    public void signup(AuthParams params, boolean isMobilePhoneEnabled) {
        String email = params.getEmail();
        String userName = isMobilePhoneEnabled ? params.getMobilePhone() : email;
        getAuthenticationAPI().signUp(params, getRegistrationListener(userName, params.getPassword(), isMobilePhoneEnabled));
    }

}
