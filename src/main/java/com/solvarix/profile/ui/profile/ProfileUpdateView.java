/*
 * Adds the callbacks that show an updated profile or avatar, or report that either update failed,
 * to the base profile view.
 */
package com.solvarix.profile.ui.profile;

import com.solvarix.profile.core.model.Avatar;
import com.solvarix.profile.core.model.MemberAttributes;

public interface ProfileUpdateView extends ProfileBaseView {
    void showUpdatedProfile(MemberAttributes profile);

    void showProfileUpdateFailed(String error);

    void showUpdatedAvatar(Avatar avatar);

    void showUpdateAvatarFailed(String errorMessage);
}
