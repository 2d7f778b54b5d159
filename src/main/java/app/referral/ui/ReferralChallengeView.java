/*
 * Narrows ChallengeView for referral screens, redeclaring its message and challenge display
 * methods.
 */
package app.referral.ui;

import app.challenge.ChallengeView;

import com.solvarix.challenges.core.model.Challenge;

public interface ReferralChallengeView extends ChallengeView {
    @Override
    void showMessage(String message);

    @Override
    void showChallenge(Challenge challenge);
}
