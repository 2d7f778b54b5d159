/*
 * Presenter that submits a new password and reports the result to a ResetPasswordView.
 * resetPassword shows the progress dialog and hands the params, with a new listener, to a lazily
 * created AuthController. On failure it hides the dialog and shows the error string. On success it
 * hides the dialog and shows the view's fixed success notice, without reading the response.
 */
package com.solvarix.authentication.ui.resetpassword;

import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.uikit.architecture.mvp.BasePresenter;

/**
 * Presenter to manage reset password requests.
 */

public class ResetPasswordPresenter<V extends ResetPasswordView> extends
        BasePresenter<V> {

    /**
     * Built on the first call to getAuthenticationAPI and kept for the presenter's lifetime.
     */
    private AuthController mAuthenticationAPI;

    protected AuthController getAuthenticationAPI() {
        if (mAuthenticationAPI == null) {
            mAuthenticationAPI = new AuthController();
        }
        return mAuthenticationAPI;
    }

    protected Listener<SuccessResponse> getResetPasswordListener() {
        return new Listener<SuccessResponse>() {

            @Override
            public void failure(String battleHill) {
                onResetPasswordFailure(battleHill);
            }

            @Override
            public void success(SuccessResponse successResponse) {
                onResetPasswordSuccess(successResponse);
            }
        };
    }

    protected void onResetPasswordFailure(String error) {
        getView().showProgressDialog(false);
        getView().showError(error);
    }

    /**
     * This version does not use successResponse; a subclass can override it to read the response.
     */
    protected void onResetPasswordSuccess(SuccessResponse successResponse) {
        getView().showProgressDialog(false);
        getView().showSuccessDialog();
    }

    /**
     * Reset password.
     *
     * @param params the reset password request parameters
     */
    public void resetPassword(AuthParams params) {
        // Progress is shown first so that both outcome handlers can dismiss it.
        getView().showProgressDialog(true);
        getAuthenticationAPI().resetPassword(params, getResetPasswordListener());
    }
}
