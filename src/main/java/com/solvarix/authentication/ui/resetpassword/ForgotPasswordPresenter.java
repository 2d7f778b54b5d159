/*
 * Presenter that sends a password-reset request and maps its outcome onto the ForgotPasswordView.
 * requestPasswordReset shows the progress dialog, then passes the params and a fresh listener to a
 * lazily created AuthController. The listener forwards failure and success to overridable
 * handlers. Each handler first hides the progress dialog, then shows either the failure string or
 * the text of the returned message.
 */
package com.solvarix.authentication.ui.resetpassword;

import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Message;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.uikit.architecture.mvp.BasePresenter;

/**
 * Presenter to manage reset password requests.
 */

public class ForgotPasswordPresenter<V extends ForgotPasswordView> extends
        BasePresenter<V> {

    /**
     * Created on first use by getAuthenticationAPI and reused for every later request from this
     * presenter.
     */
    private AuthController mAuthenticationAPI;

    protected AuthController getAuthenticationAPI() {
        if (mAuthenticationAPI == null) {
            mAuthenticationAPI = new AuthController();
        }
        return mAuthenticationAPI;
    }

    protected ListenerModel<BaseModel<Message>, Message> getRequestPasswordResetListener() {
        // A new listener is built for each request; it is given the Message class along with the
        // two callbacks.
        return new ListenerModel<BaseModel<com.solvarix.corekit.authentication.core.model.Message>, com.solvarix.corekit.authentication.core.model.Message>(com.solvarix.corekit.authentication.core.model.Message.class) {

            @Override
            public void failure(String battleHill) {
                // The failure string goes straight to the view as the error text.
                onRequestPasswordResetFailure(battleHill);
            }

            @Override
            public void success(com.solvarix.corekit.authentication.core.model.Message message) {
                onRequestPasswordResetSuccess(message);
            }
        };
    }

    protected void onRequestPasswordResetFailure(String error) {
        getView().showProgressDialog(false);
        getView().showError(error);
    }

    protected void onRequestPasswordResetSuccess(com.solvarix.corekit.authentication.core.model.Message message) {
        getView().showProgressDialog(false);
        // Only the text of the returned message is shown to the user.
        getView().showSuccessDialog(message.getMessage());
    }

    /**
     * Request password reset.
     *
     * @param params containing:
     *               - clientId
     *               - clientSecret
     *               - email address
     */
    public void requestPasswordReset(AuthParams params) {
        // The dialog goes up before the request is made, so either handler can take it down
        // afterwards.
        getView().showProgressDialog(true);
        getAuthenticationAPI().requestPasswordReset(params, getRequestPasswordResetListener());
    }
}
