/*
 * Adds avatar upload and profile attribute updates to the base profile presenter. Each update
 * builds a ListenerModel typed with the expected result class, and its callbacks forward to
 * protected hooks that show either the updated value or a failure on the view. A null result on
 * success is reported as a failure. Null params or fields are replaced with default-built
 * instances before ProfileAPI is called.
 */
package com.solvarix.profile.ui.profile;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.profile.core.api.ProfileFields;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.Avatar;
import com.solvarix.profile.core.model.MemberAttributes;
import upload.file.FileUploadPart;

public class ProfileUpdatePresenter<T extends ProfileUpdateView> extends ProfileBasePresenter<T> {
    /**
     * Implicitly calls the base no-argument constructor, which ends up with default-built params.
     */
    public ProfileUpdatePresenter() {
    }

    public ProfileUpdatePresenter(ProfileParams params) {
        super(params);
    }

    protected ListenerModel<BaseModel<Avatar>, Avatar> getUpdateAvatarSuccessListener() {
        return new ListenerModel<BaseModel<Avatar>, Avatar>(Avatar.class) {
            @Override
            public void failure(String error) {
                onUpdateAvatarFailure(error);
            }

            @Override
            public void success(Avatar avatar) {
                onUpdateAvatarSuccess(avatar);
            }
        };
    }

    protected ListenerModel<BaseModel<MemberAttributes>, MemberAttributes> getUpdateProfileListener() {
        return new ListenerModel<BaseModel<MemberAttributes>, MemberAttributes>(MemberAttributes.class) {
            @Override
            public void failure(String error) {
                onUpdateProfileFailure(error);
            }

            @Override
            public void success(MemberAttributes membership) {
                onUpdateProfileSuccess(membership);
            }
        };
    }

    protected void onUpdateAvatarFailure(String error) {
        getView().showUpdateAvatarFailed(error);
    }

    protected void onUpdateAvatarSuccess(Avatar response) {
        if (response != null) {
            getView().showUpdatedAvatar(response);
        } else {
            // A null avatar on success is reported with this fixed message, not with an error from
            // the server.
            getView().showUpdateAvatarFailed("Update avatar failed.");
        }
    }

    protected void onUpdateProfileFailure(String error) {
        getView().showProfileUpdateFailed(error);
    }

    protected void onUpdateProfileSuccess(MemberAttributes response) {
        if (response != null) {
            getView().showUpdatedProfile(response);
        } else {
            // A null result is reported as a failed update with an empty message.
            getView().showProfileUpdateFailed("");
        }
    }

    public void updateAvatar(FileUploadPart avatar) {
        updateAvatar(avatar, null);
    }

    /**
     * fileUploadPart must be non-null, because toFormPart is called on it directly; the params
     * here are separate from the presenter's own params.
     */
    public void updateAvatar(FileUploadPart fileUploadPart, ProfileParams profileParams) {
        if (profileParams == null) {
            profileParams = new ProfileParams.Builder().build();
        }
        // The upload is sent as a form part named "avatar".
        getProfileAPI().updateAvatar(profileParams, fileUploadPart.toFormPart("avatar"), getUpdateAvatarSuccessListener());
    }

    public void updateProfile(ProfileParams params, ProfileFields fields) {
        if (params == null) {
            params = new ProfileParams.Builder().build();
        }

        if (fields == null) {
            fields = new ProfileFields.Builder().build();
        }

        getProfileAPI().updateProfile(params, fields, getUpdateProfileListener());
    }
}
