/*
 * Callbacks that ProfileBasePresenter drives: the loading state, a profile or its unavailable
 * state, and the results of account deletion and OTP requests. Error messages passed in may be
 * empty.
 */
package com.solvarix.profile.ui.profile;

import android.view.View;

import com.solvarix.profile.core.model.Profile;
import com.solvarix.uikit.architecture.refreshable.RefreshableView;

public interface ProfileBaseView extends RefreshableView {

    void setErrorViewClickListener(View.OnClickListener listener);

    void showLoading();

    void showProfile(Profile profile);

    void showProfileNotAvailable(String errorMessage);

    void showDeleteAccountSuccess();

    void showDeleteAccountFailDialog(String error);

    void showRequestOtpSuccess();

    void showRequestOtpFailDialog(String error);
}
