/*
 * Loads the shipping form's data in two sequential requests through a lazily created ProfileAPI
 * with the same ProfileParams: first the field metadata, then the profile. Metadata goes to the
 * view before the profile request starts, so the view can apply it when the profile arrives. A
 * null result or a failure at either step shows the error and then the content, ending the loading
 * state. The profile is shown only after both steps succeed.
 */
package com.solvarix.profile.ui.shipping;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.profile.core.api.ProfileAPI;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.Metadata;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.uikit.architecture.lce.LcePresenter;

import java.util.List;

/**
 * Shipping Details Presenter.
 */
public class ShippingDetailsPresenter<T extends ShippingDetailsView> extends LcePresenter<T> {

    private ProfileAPI mProfileAPI;
    private ProfileParams mProfileParams;

    public ShippingDetailsPresenter() {
        this(null);
    }

    /**
     * Null params are replaced with a default built set, so both requests always get non-null
     * params.
     */
    public ShippingDetailsPresenter(ProfileParams profileParams) {
        super();
        mProfileParams = profileParams;

        if (profileParams == null) {
            mProfileParams = new ProfileParams.Builder().build();
        }
    }

    @Override
    public void loadData() {
        getProfileAPI().getProfileMetadata(mProfileParams, true, getMetadataReceivedListener());
    }

    /**
     * Created on first use and reused for both requests; protected so a subclass can supply its
     * own.
     */
    protected ProfileAPI getProfileAPI() {
        if (mProfileAPI == null) {
            mProfileAPI = new ProfileAPI();
        }

        return mProfileAPI;
    }

    protected Listener<BaseGenericModel<List<Metadata>>> getMetadataReceivedListener() {
        return new Listener<BaseGenericModel<List<Metadata>>>() {
            @Override
            public void success(BaseGenericModel<List<Metadata>> item) {
                onMetadataDownloadSuccess(item.getData());
            }

            @Override
            public void failure(String error) {
                onMetadataDownloadFailure(error);
            }
        };
    }

    protected void onMetadataDownloadSuccess(List<Metadata> metadataList) {
        if (metadataList != null) {
            getView().setProfileMetadata(metadataList);
            // The profile request starts only after the metadata is stored in the view.
            getProfile();
        } else {
            // A null list is handled like a failed download with an empty message.
            onMetadataDownloadFailure("");
        }
    }

    protected void onMetadataDownloadFailure(String message) {
        // The message is not passed on; the view only gets showError followed by showContent.
        getView().showError();
        getView().showContent();
    }

    protected void getProfile() {
        getProfileAPI().getProfile(mProfileParams, true, getProfileReceivedListener());
    }

    protected Listener<Profile> getProfileReceivedListener() {
        return new Listener<Profile>() {
            @Override
            public void success(Profile item) {
                onProfileDownloadSuccess(item);
            }

            @Override
            public void failure(String error) {
                onProfileDownloadFailure(error);
            }
        };
    }

    protected void onProfileDownloadSuccess(Profile profile) {
        if (profile != null) {
            // Content is shown before the profile fills the fields.
            getView().showContent();
            getView().showProfile(profile);
        } else {
            onProfileDownloadFailure("");
        }
    }

    protected void onProfileDownloadFailure(String message) {
        getView().showError();
        getView().showContent();
    }
}
