/*
 * Callbacks the age gate presenter uses to route the user, either to the restriction message or to
 * registration with the birthday text.
 */
package com.solvarix.authentication.ui.agegate;

import com.solvarix.uikit.architecture.mvp.BaseView;

public interface AgeGateView extends BaseView {

    void startAgeRestrictedDialog();

    void startRegisterActivity(String birthday);
}
