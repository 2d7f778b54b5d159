/*
 * Contract the presenter uses to show a failure message or the success dialog.
 */
package com.solvarix.authentication.ui.changepassword;

import com.solvarix.uikit.architecture.mvp.BaseView;

public interface ChangePasswordView extends BaseView {
    void showError(String error);
    void showPasswordSuccessDialog();
}
