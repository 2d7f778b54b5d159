/*
 * Drives a refreshable profile screen: metadata is fetched first, and only once it arrives is the
 * profile fetched, given that metadata and shown on the view. Each ProfileAPI request gets a fresh
 * anonymous listener whose success and failure callbacks forward to protected hook methods, so
 * subclasses can change the outcome by overriding the hooks. The metadata is held in a field
 * between the two requests, which is why the profile step needs the metadata step to have
 * succeeded first. Download failures go to refresh failure or load failure depending on whether a
 * refresh is running, while account deletion and OTP requests report straight to the view.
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

import java.util.ArrayList;
import java.util.List;

public class ProfileBasePresenter<V extends ProfileBaseView> extends BaseRefreshablePresenter<V> {
    /**
     * Never null after construction, because a null argument is replaced by a default-built
     * instance; every request from this presenter sends it.
     */
    private ProfileParams mParams;
    private ProfileAPI mProfileAPI;
    /**
     * Copy of the last metadata list received; it stays null until a metadata download succeeds,
     * and while null onProfileDownloadSuccess refuses to show any profile.
     */
    private List<Metadata> mProfileMetadata;

    public ProfileBasePresenter() {
        this(null);
    }

    public ProfileBasePresenter(ProfileParams params) {
        mParams = params;

        if (mParams == null) {
            mParams = new ProfileParams.Builder().build();
        }
    }

    /**
     * fields is passed on as given, with no default for null, unlike the params handling in the
     * other presenters.
     */
    protected void deleteAccount(ProfileFields fields) {
        getProfileAPI().deleteAccount(mParams, fields, getDeleteAccountListener());
    }

    protected Listener<SuccessResponse> getDeleteAccountListener() {
        return new Listener<SuccessResponse>() {

            @Override
            public void failure(String error) {
                onDeleteAccountFailure(error);
            }

            @Override
            public void success(SuccessResponse response) {
                onDeleteAccountSuccess(response);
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

    protected Listener<SuccessResponse> getRequestOtpListener() {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String error) {
                onRequestOtpFailure(error);
            }

            @Override
            public void success(SuccessResponse response) {
                onRequestOtpSuccess(response);
            }
        };
    }

    /**
     * Created lazily on first use and then reused; subclasses can override this to supply a
     * different instance.
     */
    protected ProfileAPI getProfileAPI() {
        if (mProfileAPI == null) {
            mProfileAPI = new ProfileAPI();
        }
        return mProfileAPI;
    }

    @Override
    public void loadData() {
        // The only difference from the request in refreshData is false instead of true as the
        // second argument; no loading indicator is shown here.
        getProfileAPI().getProfileMetadata(mParams, false, getMetadataReceivedListener());
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // The loading state is shown before the request goes out, so the view is busy until a
        // success or failure hook replaces it.
        getView().showLoading();
        getProfileAPI().getProfileMetadata(mParams, true, getMetadataReceivedListener());
    }

    protected void loadProfile() {
        getProfileAPI().getProfile(mParams, true, getProfileReceivedListener());
    }

    protected void onDeleteAccountFailure(String error) {
        getView().showDeleteAccountFailDialog(error);
    }

    protected void onDeleteAccountSuccess(SuccessResponse response) {
        getView().showDeleteAccountSuccess();
    }

    protected void onMetadataDownloadSuccess(List<Metadata> metadata) {
        if (metadata != null) {

            // The ArrayList constructor copies the elements, so later changes to the caller's list
            // do not reach the stored metadata.
            mProfileMetadata = new ArrayList<>(metadata);

            // The profile request starts only here, after the metadata is stored, which gives the
            // metadata-then-profile order.
            loadProfile();
        } else {
            // A null data list counts as a load failure, even when a refresh is running.
            onLoadFailed("Profile Metadata is currently not available");
        }
    }

    protected void onMetadataDownloadFailure(String error) {
        // Picks the failure path by the refresh state, so a failed pull-to-refresh and a failed
        // first load are reported differently.
        if (this.isRefreshing()) {
            onRefreshFailed(error);
        } else {
            onLoadFailed(error);
        }
    }

    protected void onProfileDownloadSuccess(Profile profile) {
        if (mProfileMetadata != null && profile != null) {

            // Metadata is attached before the profile reaches the view, so the view always gets a
            // profile with metadata set.
            profile.setMetadata(mProfileMetadata);

            getView().showProfile(profile);

            getView().showContent();

        } else {
            // Reached when the profile or the stored metadata is null, and reported with an empty
            // message.
            onLoadFailed("");
        }
    }

    protected void onProfileDownloadFailure(String error) {
        if (this.isRefreshing()) {
            onRefreshFailed(error);
        } else {
            onLoadFailed(error);
        }
    }

    @Override
    public void onRefreshFailed(String error) {
        // The base class handles the refresh state first, then the view shows the unavailable
        // state with the same message.
        super.onRefreshFailed(error);
        getView().showProfileNotAvailable(error);
    }

    protected void onRequestOtpFailure(String error) {
        getView().showRequestOtpFailDialog(error);
    }

    protected void onRequestOtpSuccess(SuccessResponse response) {
        // A null response is treated as a load failure with an empty message rather than as a
        // successful OTP request.
        if (response != null) {
            getView().showRequestOtpSuccess();
        } else {
            onLoadFailed("");
        }
    }

    protected void requestOtpCode() {
        getProfileAPI().requestOtpCode(mParams, getRequestOtpListener());
    }
}
