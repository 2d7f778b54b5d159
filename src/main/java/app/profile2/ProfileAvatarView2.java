/*
 * Display callbacks for avatar updates: show the new avatar or an error.
 */
package app.profile2;

import com.solvarix.profile.core.model.Avatar;
import com.solvarix.profile.ui.profile.ProfileConnectView;

public interface ProfileAvatarView2
    extends ProfileConnectView
{
    void showUpdatedAvatar(Avatar avatar);

    void showUpdateAvatarFailed(String error);
}
