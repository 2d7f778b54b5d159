/*
 * Shows a survey challenge as a title and a list of options, submits the picked options, and shows
 * an award dialog. The presenter is built from the challenge's response settings JSON parsed into
 * SurveyQuestion. onViewCreated reads the title, options and question type back from that and sets
 * up SurveyOptionAdapter, in multiple-choice mode only for the type "multiple_choice".
 * submitResponse hands the selection to the presenter, whose success callback calls
 * showResultDialog.
 */
package app.survey;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormelor.pritavel.challenge.component.survey.model.SurveyQuestion;
import com.olo.pritavel.R;

import java.util.List;

import app.challenge.dialogs.ChallengeSuccessDialog;
import app.challenge.response.BaseChallengeResponseFragment;

public class SurveyChallengeFragment<V extends SurveyChallengeView, P extends SurveyChallengePresenter<V>> extends BaseChallengeResponseFragment<V, P> implements SurveyChallengeView {
    private RecyclerView optionList;
    private TextView titleView;

    /**
     * Continue closes the dialog and then finishes the hosting activity.
     */
    private void finishAfterDialog(ChallengeSuccessDialog challengeSuccessDialog, View view) {
        challengeSuccessDialog.dismiss();
        requireActivity().finish();
    }

    @Override
    public void submitResponse() {
        if (optionList.getAdapter() != null) {
            List<String> selectedOptions = ((SurveyOptionAdapter) optionList.getAdapter()).getSelectedOptions();
            // An empty selection sends nothing and shows no message.
            if (!selectedOptions.isEmpty()) {
                ((SurveyChallengePresenter) getPresenter()).submitResponse(selectedOptions);
            }
        }
    }

    @NonNull
    @Override
    protected P createPresenter() {
        return (P) new SurveyChallengePresenter(getChallengeId(), getResponseId(), new Gson().fromJson(getChallenge().getResponseSettingJson(), SurveyQuestion.class));
    }

    @Override
    public void showResultDialog(@Nullable String title, @Nullable JsonObject message, String responseStatus) {
        // The dialog shows the challenge's award amount and metric name; the title, message and
        // status passed in are not used.
        ChallengeSuccessDialog currentRewiredDialog = ChallengeSuccessDialog.newInstance(getChallenge().getAwardAmount(), getChallenge().getMetricDisplayName());
        currentRewiredDialog.setContinueListener(view -> finishAfterDialog(currentRewiredDialog, view));
        currentRewiredDialog.show(requireActivity().getSupportFragmentManager(), ChallengeSuccessDialog.tag);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_survey_challenge;
    }

    @Override
    public void onDestroy() {
        ((SurveyChallengePresenter) getPresenter()).detachView(false);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.titleView = (TextView) view.findViewById(R.id.textView_survey_title);
        this.titleView.setText(((SurveyChallengePresenter) getPresenter()).getResponseSettings().getText());
        this.optionList = (RecyclerView) view.findViewById(R.id.recyclerView_survey_questions);
        // The comparison is exact and case-sensitive, so any other question type gets single
        // choice; calling equals on getQuestionType needs the settings to carry a question type.
        this.optionList.setAdapter(new SurveyOptionAdapter(((SurveyChallengePresenter) getPresenter()).getResponseSettings().getSurveyOptions(), ((SurveyChallengePresenter) getPresenter()).getResponseSettings().getQuestionType().equals("multiple_choice")));
    }
}
