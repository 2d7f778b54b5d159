/*
 * Presenter for a content challenge: it keeps the parsed response setting and picks which URL the
 * view shows. On completion it either prompts for a required survey or submits an empty field set
 * to the parent presenter.
 */
package app.challenge2;

import androidx.annotation.Nullable;

import com.solvarix.challenges.core.api.ChallengeFields;
import com.solvarix.challenges.core.model.ViewContentResponseSetting;

import app.challenge.response.ChallengeResponsePresenter;

public class ChallengePresenter<T extends ChallengeView> extends ChallengeResponsePresenter<T> {

    private final ViewContentResponseSetting setting;
    private boolean surveyCompleted;
    private final boolean hasSurvey;

    public ChallengePresenter(String challengeId, String responseId, ViewContentResponseSetting setting) {
        super(challengeId, responseId);
        this.setting = setting;
        // A survey counts only when its setting and question type are both present; a survey
        // setting with a null question type means completion submits directly.
        hasSurvey = setting.getSurveySetting() != null && setting.getSurveySetting().getQuestionType() != null;
    }

    private void resetFields() {
        submitFields(null);
    }

    public void markSurveyCompleted() {
        surveyCompleted = true;
    }

    public void routeCompletion() {
        if (hasSurvey) {
            getView().showSurveyDialog(false);

        } else {
            resetFields();
        }
    }

    public void showContent() {
        // Comparing from the literal side means a null subtype falls to the url branch instead of
        // throwing.
        if ("photo".equals(setting.getSubtype())) {
            getView().showImage(setting.getImageUrl());
        } else {
            getView().showImage(setting.getUrl());
        }
    }

    public void submitFields(@Nullable ChallengeFields fields) {
        if (fields == null) {
            // Without given fields, an empty set is sent.
            fields = new ChallengeFields.Builder().build();
        }
        super.submitFields(fields);
    }
}
