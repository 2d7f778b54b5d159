/*
 * Callbacks the reset-password presenter uses for progress, for errors and for a success notice
 * that carries no text.
 */
package com.solvarix.authentication.ui.resetpassword;

import com.solvarix.uikit.architecture.mvp.BaseView;

/**
 * View for reset password screen
 */

public interface ResetPasswordView extends BaseView {

    void showError(String error);

    void showProgressDialog(boolean show);

    void showSuccessDialog();
}
