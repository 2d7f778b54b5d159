package app.challenge;

import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.uikit.architecture.mvp.BaseView;

/**
 * View of a single-challenge page: the loaded challenge, or a message when there is none.
 */
public interface ChallengeView extends BaseView {

    void showMessage(String message);

    void showChallenge(Challenge challenge);

    void onChallengeLoaded(Challenge challenge);
}
