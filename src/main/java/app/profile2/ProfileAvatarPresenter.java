/*
 * Uploads a new profile avatar and reports the outcome to the attached view. updateAvatar sends
 * the image as a form part named "avatar" with default profile params and passes a listener whose
 * callbacks go through the static invoke helpers into the private result handlers. A success with
 * an avatar shows it; a failure message, or a success with no avatar, shows the failure state
 * instead.
 */
package app.profile2;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.Avatar;
import com.solvarix.profile.ui.profile.ProfilePresenter;

import upload.file.FileUploadPart;

public class ProfileAvatarPresenter
    extends ProfilePresenter<ProfileAvatarView2>
{
    static void invokeAvatarFailure(ProfileAvatarPresenter profileAvatarPresenter, String error) {
        profileAvatarPresenter.onUpdateAvatarFailure(error);
    }

    static void invokeAvatarSuccess(ProfileAvatarPresenter profileAvatarPresenter, Avatar avatar) {
        profileAvatarPresenter.onUpdateAvatarSuccess(avatar);
    }

    private ListenerModel<BaseModel<Avatar>, Avatar> getUpdateAvatarSuccessListener() {
        return new ListenerModel<BaseModel<Avatar>, Avatar>(Avatar.class) {
            @Override
            public void failure(String errorMessage) {
                invokeAvatarFailure(ProfileAvatarPresenter.this, errorMessage);
            }

            @Override
            public void success(Avatar response) {
                invokeAvatarSuccess(ProfileAvatarPresenter.this, response);
            }
        };
    }

    private void onUpdateAvatarFailure(String error) {
        getView().showUpdateAvatarFailed(error);
    }

    /**
     * A success callback with no avatar counts as a failure with a fixed message, so
     * showUpdatedAvatar is only ever given a non-null avatar.
     */
    private void onUpdateAvatarSuccess(Avatar response) {
        if (response != null) {
            getView().showUpdatedAvatar(response);
        } else {
            getView().showUpdateAvatarFailed("Update avatar failed.");
        }
    }

    public void updateAvatar(FileUploadPart profileImagePart) {
        ProfileParams params = new ProfileParams.Builder().build();
        getProfileAPI().updateAvatar(params, profileImagePart.toFormPart("avatar"), getUpdateAvatarSuccessListener());
    }
}
