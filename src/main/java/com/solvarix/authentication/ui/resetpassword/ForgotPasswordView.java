/*
 * Callbacks the forgot-password presenter uses to toggle a progress dialog and to report an error
 * or the server's success message.
 */
package com.solvarix.authentication.ui.resetpassword;

import com.solvarix.uikit.architecture.mvp.BaseView;

/**
 * View for reset password screen.
 */

public interface ForgotPasswordView extends BaseView {

    void showError(String error);

    void showProgressDialog(boolean show);

    void showSuccessDialog(String successMessage);
}
