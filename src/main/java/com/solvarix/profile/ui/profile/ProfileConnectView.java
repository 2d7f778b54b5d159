/*
 * View contract for ProfilePresenter: the loading state, a profile or its unavailable state, and
 * the success or error result of linking a Facebook identity.
 */
package com.solvarix.profile.ui.profile;

import android.view.View;

import com.solvarix.profile.core.model.Profile;
import com.solvarix.uikit.architecture.refreshable.RefreshableView;

public interface ProfileConnectView extends RefreshableView {
    void setErrorViewClickListener(View.OnClickListener listener);

    void showLoading();

    void showFacebookConnected();
    void showFacebookConnectError(String error);

    void showProfile(Profile profile);
    void showProfileNotAvailable(String errorMessage);
}
