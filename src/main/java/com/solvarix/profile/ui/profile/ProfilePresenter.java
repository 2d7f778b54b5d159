/*
 * Runs a refreshable profile screen that can also link a Facebook identity to the account. Loading
 * and refreshing both fetch metadata first; on success the list is stored, the profile is
 * requested, and the profile is shown with that metadata attached. Any failure in that chain,
 * including a null list or a null profile, ends in onRefreshFailed followed by
 * showProfileNotAvailable. Linking sends the Facebook token through connectIdentity with
 * "facebook" as the provider, and on failure logs out of the Facebook SDK session before the error
 * is shown.
 */
package com.solvarix.profile.ui.profile;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.profile.core.api.ProfileAPI;
import com.solvarix.profile.core.api.ProfileFields;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.Metadata;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.uikit.architecture.refreshable.BaseRefreshablePresenter;
import com.facebook.login.LoginManager;

import java.util.List;

public class ProfilePresenter<T extends ProfileConnectView> extends BaseRefreshablePresenter<T> {

    private ProfileAPI mProfileAPI;
    private ProfileParams mParams;
    /**
     * Holds the caller's list by reference, not a copy; null until the first successful metadata
     * download.
     */
    private List<Metadata> mMetadata;

    public ProfilePresenter() {
        this(null);
    }

    public ProfilePresenter(ProfileParams params) {
        mParams = params;

        if (mParams == null) {
            mParams = new ProfileParams.Builder().build();
        }
    }

    public void connectToFacebook(String facebookToken) {
        // Passes null params and fields, so both are replaced by default-built instances below.
        connectToFacebook(facebookToken, null, null);
    }

    public void connectToFacebook(String facebookToken, ProfileParams params, ProfileFields fields) {
        // Uses the params passed in or a fresh default, not the presenter's own mParams.
        if (params == null) {
            params = new ProfileParams.Builder().build();
        }

        if (fields == null) {
            fields = new ProfileFields.Builder().build();
        }
        // The token is written into fields, so a caller-supplied fields object is changed by this
        // call.
        fields.setIdentityToken(facebookToken);

        getProfileAPI().connectIdentity("facebook", params, fields, getConnectCallback());
    }


    // CALLBACKS
    protected Listener<SuccessResponse> getConnectCallback() {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String error) {
                onConnectFailure(error);
            }

            @Override
            public void success(SuccessResponse response) {
                // The response body is not inspected; any success callback counts as connected.
                onConnectSuccess();
            }
        };
    }

    protected Listener<BaseGenericModel<List<Metadata>>> getMetadataReceivedListener() {
        return new Listener<BaseGenericModel<List<Metadata>>>() {
            @Override
            public void failure(String error) {
                onMetadataDownloadFailure(error);
            }

            @Override
            public void success(BaseGenericModel<List<Metadata>> response) {
                onMetadataDownloadSuccess(response.getData());
            }
        };
    }

    protected Listener<Profile> getProfileReceivedListener() {
        return new Listener<Profile>() {
            @Override
            public void failure(String error) {
                onProfileDownloadFailure(error);
            }

            @Override
            public void success(Profile profile) {
                onProfileDownloadSuccess(profile);
            }
        };
    }

    protected void onConnectSuccess() {
        getView().showFacebookConnected();
    }

    protected void onConnectFailure(String error) {
        // The Facebook login is dropped before the error is shown, so a failed link does not leave
        // the SDK signed in.
        logoutFacebook();

        getView().showFacebookConnectError(error);
    }

    protected void onMetadataDownloadSuccess(List<Metadata> metadata) {
        if (metadata != null) {

            mMetadata = metadata;

            loadProfile();
        } else {
            // A null list is turned into a failure with an empty message, taking the same path as
            // a network error.
            onMetadataDownloadFailure("");
        }
    }

    protected void onMetadataDownloadFailure(String error) {
        // Unlike ProfileBasePresenter, the first load and a refresh share this one failure path.
        onRefreshFailed(error);

        getView().showProfileNotAvailable(error);
    }

    protected void onProfileDownloadSuccess(Profile profile) {
        if (profile != null) {
            // The refresh is marked successful, with a null argument, before the profile is shown.
            onRefreshSuccess(null);

            profile.setMetadata(mMetadata);

            getView().showProfile(profile);
        } else {
            onProfileDownloadFailure("");
        }
    }

    protected void onProfileDownloadFailure(String error) {
        onRefreshFailed(error);

        getView().showProfileNotAvailable(error);
    }

    protected ProfileAPI getProfileAPI() {
        if (mProfileAPI == null) {
            mProfileAPI = new ProfileAPI();
        }
        return mProfileAPI;
    }

    @Override
    public void loadData() {
        // loadData and refreshData send the same request; refreshData only adds the
        // super.refreshData call first.
        getProfileAPI().getProfileMetadata(mParams, true, getMetadataReceivedListener());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        getProfileAPI().getProfileMetadata(mParams, true, getMetadataReceivedListener());
    }

    protected void loadProfile() {
        getProfileAPI().getProfile(mParams, true, getProfileReceivedListener());
    }

    protected void logoutFacebook(){
        LoginManager.getInstance().logOut();
    }
}
