package app.newsfeed;

import com.solvarix.profile.core.model.Profile;
import com.solvarix.uikit.architecture.lce.LceView;

/**
 * LCE view contract for the newsfeed presenter: an error with a message, confirmation that a post
 * was added, and showing a profile.
 */
public interface NewsfeedView
    extends LceView {
    void showError (String errorMessage);

    void showPostAdded ();

    void showProfile (Profile profile);
}
