/*
 * Declares what the presenter calls on the shipping screen: setProfileMetadata before showProfile,
 * plus the loading, content, error and load-result states.
 */
package com.solvarix.profile.ui.shipping;

import android.view.View;

import com.solvarix.profile.core.model.Metadata;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.uikit.architecture.lce.LceView;

import java.util.List;

/**
 * Shipping Details View.
 */
public interface ShippingDetailsView extends LceView {

    void setProfileMetadata(List<Metadata> metadata);

    void showProfile(Profile profile);

    @Override
    void showContent();

    @Override
    void showError();

    void showLoading();

    @Override
    void onLoadSuccess();

    @Override
    void onLoadFailed(String msg);

    void setErrorViewClickListener(View.OnClickListener listener);

}
