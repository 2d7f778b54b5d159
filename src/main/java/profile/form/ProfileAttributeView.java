package profile.form;

import com.solvarix.challenges.core.model.ProfileAttribute;

import java.util.List;

import app.challenge.response.ChallengeResponseView;

/**
 * Lets the presenter hand the attribute list to the screen for display.
 */
public interface ProfileAttributeView extends ChallengeResponseView {
    void showAttributes(List<ProfileAttribute> attributes);
}
