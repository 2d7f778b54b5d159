/*
 * Callbacks the challenge presenter makes on its view: a survey prompt and image display.
 */
package app.challenge2;

import app.challenge.response.ChallengeResponseView;

public interface ChallengeView extends ChallengeResponseView {
    /**
     * Prompts user to answer survey
     */
    void showSurveyDialog(boolean isCancelable);

    void showImage(String url);
}
