/*
 * Shows the challenge success dialog when a reward is granted, then either asks for an app rating
 * or leaves the screen. showResultDialog opens the dialog with the award amount and metric name.
 * Its continue button dismisses the dialog, then either shows the rating prompt, when enabled by
 * the argument read in onCreate, or exits right away. The exit sends a dismiss result when
 * fromDialog is set and otherwise finishes the activity. After a rating prompt, DismissListener
 * performs that same exit.
 */
package reward;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import app.challenge.dialogs.ChallengeSuccessDialog;
import app.challenge.response.BaseChallengeResponseFragment;
import app.helpers.RatingHelper;
import app.youtube.YoutubeFragment;

public class AwardPromptFragment extends YoutubeFragment {

    private boolean rewardShown = false;
    /**
     * Stays false when there are no arguments or the rating flag is absent.
     */
    private boolean promptReview;

    private void onConfirmClicked(ChallengeSuccessDialog dialog, View v) {

        dialog.dismiss();

        if (promptReview) {
            // The exit is deferred to DismissListener so it happens only after the rating prompt
            // closes.
            RatingHelper.showRatingPrompt(requireActivity(), new DismissListener(this));
        } else {
            if (fromDialog) {
                sendDismissResult();
            } else {
                requireActivity().finish();
            }
        }
    }

    @Override
    public void showResultDialog(@Nullable String title, JsonObject jsonObject, @Nullable String error) {

        // Set before the dialog appears and never reset, so getRewardShown reports true from then
        // on however the dialog is closed.
        rewardShown = true;

        //Pass the awarded amount and metricName to the Success Dialog
        ChallengeSuccessDialog dialog = ChallengeSuccessDialog.newInstance(getChallenge().getAwardAmount(), getChallenge().getMetricDisplayName());
        dialog.setContinueListener(v -> AwardPromptFragment.this.onConfirmClicked(dialog, v));
        dialog.show(requireActivity().getSupportFragmentManager(), ChallengeSuccessDialog.tag);
    }

    public boolean getRewardShown() {
        return rewardShown;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            promptReview = getArguments().getBoolean(BaseChallengeResponseFragment.ENABLE_RATING_ARG, false);
        }
    }
}
