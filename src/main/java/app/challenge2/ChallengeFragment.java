/*
 * Abstract challenge screen that shows a piece of content and, on submit, may require a survey
 * before the flow ends. createPresenter parses the challenge's response-setting JSON into a
 * ViewContentResponseSetting and hands it to a ChallengePresenter, which then drives the view. It
 * calls showContent once the activity exists, and routeCompletion on submit, which can call back
 * showSurveyDialog. The survey button leads to launchResponseActivity. When the inherited
 * fromDialog flag is set, that method reports back to the parent fragment manager instead of
 * starting the survey activity, and the response button is hidden.
 */
package app.challenge2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solvarix.challenges.core.model.ViewContentResponseSetting;
import com.google.gson.Gson;

import app.challenge.response.BaseChallengeResponseFragment;
import app.helpers.DialogHelper;
import app.referral.AppKeys;
import resourceids.DialogStringIds;

public abstract class ChallengeFragment<V extends ChallengeView, P extends ChallengePresenter<V>> extends BaseChallengeResponseFragment<V, P> implements ChallengeView {

    @Override
    public void submitResponse() {
        getPresenter().routeCompletion();
    }

    @Override
    protected P createPresenter() {
        // The JSON must parse to a non-null setting, because the presenter constructor reads its
        // survey setting straight away.
        ViewContentResponseSetting setting = new Gson().fromJson(getChallenge().getResponseSettingJson(), ViewContentResponseSetting.class);
        // Always builds a plain ChallengePresenter, whatever P a subclass declares.
        return (P) new ChallengePresenter<>(getChallengeId(), getResponseId(), setting);
    }

    public void launchResponseActivity() {
        if (fromDialog) {
            Bundle result = new Bundle();
            // Inside a dialog no activity is started; the parent receives result code 3001 under
            // the alert request key instead.
            result.putInt("fragment_result_key", 3001);
            getParentFragmentManager().setFragmentResult("alert_challenge_request_key", result);
        } else {
            Bundle args = getArguments();
            // Arguments must be set here; a missing response id is passed on as -1.
            int responseId = args.getInt("response_id", -1);
            Intent intent = new Intent(AppKeys.ResourceKeys.getSurveyActivityAction(getContext()));
            intent.putExtra("ResponseId", responseId);
            intent.putExtra("CHALLENGE_ID", getChallenge().getId());
            intent.putExtra("Challenge", new Gson().toJson(getChallenge()));
            intent.putExtra("is_survey_quiz_key", true);
            // Request code 8144 is the one onActivityResult checks for.
            getActivity().startActivityForResult(intent, 8144);
        }
    }

    @Override
    public void showSurveyDialog(boolean isCancelable) {
        if (isCancelable) {
            DialogHelper.showTwoButtonDialog(getActivity(), DialogStringIds.surveyDialogTitle, DialogStringIds.surveyDialogMessage, DialogStringIds.exitButton, DialogStringIds.surveyButton,
                    (dialogInterface, i) -> getActivity().finish(),
                    (dialogInterface, i) -> launchResponseActivity());

        } else {
            // Without the cancel option the dialog offers no exit, only the survey button;
            // routeCompletion always asks for this variant.
            DialogHelper.showConfirm(getActivity(), DialogStringIds.requiredSurveyTitle, DialogStringIds.requiredSurveyMessage, DialogStringIds.surveyButton, (dialog, which) -> launchResponseActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getPresenter().showContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as RESULT_CANCELED, leaves the screen open.
        if (resultCode == AppCompatActivity.RESULT_OK && requestCode == 8144) {
            if (fromDialog) {
                sendDismissResult();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (responseButton != null && fromDialog) {
            responseButton.setVisibility(View.GONE);
        }
    }
}
