/*
 * Sends the options chosen in a survey challenge to the challenges service and reports the outcome
 * to the view. submitResponse shows progress, runs the request on the io scheduler, unwraps the
 * DataResponse and delivers on the main thread to onSubmitSuccess or onSubmitError, which both
 * hide progress first. Each subscription goes into one CompositeDisposable that detachView
 * disposes.
 */
package app.survey;

import com.tormelor.api.challenges.ChallengesService;
import com.tormelor.api.challenges.model.CheetahChallengeSuccess;
import com.tormelor.api.common.model.DataResponse;
import com.tormelor.pritavel.challenge.component.survey.model.SurveyQuestion;

import retrofit2.HttpException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import app.challenge.response.ChallengeResponsePresenter;

import java.util.List;

public class SurveyChallengePresenter<V extends SurveyChallengeView> extends ChallengeResponsePresenter<V> {
    /**
     * After an RxJava CompositeDisposable is disposed, anything added later is disposed right
     * away, so once detachView has run no submission here can complete.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private String challengeId;
    /**
     * The parsed survey settings, read by the fragment to build its title and option list.
     */
    private SurveyQuestion responseSettings;

    /**
     * Progress is hidden on every failure. Only HttpException messages reach the user; any other
     * error shows a fixed text.
     */
    private void onSubmitError(Throwable error) {
        ((SurveyChallengeView) getView()).showProgress(false);
        if (error instanceof HttpException) {
            ((SurveyChallengeView) getView()).showError(error.getMessage());
        } else {
            ((SurveyChallengeView) getView()).showError("Something went wrong");
        }
    }

    /**
     * The result dialog gets an empty title, no message and the status of the challenge response.
     */
    private void onSubmitSuccess(CheetahChallengeSuccess challenge) {
        ((SurveyChallengeView) getView()).showProgress(false);
        ((SurveyChallengeView) getView()).showResultDialog("", null, challenge.getChallengeResponse().getStatus());

    }

    public SurveyChallengePresenter(String challengeId, String responseId, SurveyQuestion settings) {
        super(challengeId, responseId);
        this.responseSettings = settings;
        this.challengeId = challengeId;
    }

    @Override
    public void detachView(boolean retainSelf) {
        // Disposing first stops pending results from reaching a view that is being detached.
        this.disposables.dispose();
        super.detachView(retainSelf);
    }

    public SurveyQuestion getResponseSettings() {
        return this.responseSettings;
    }

    public void submitResponse(List<String> optionsSelected) {
        ((SurveyChallengeView) getView()).showProgress(true);
        // map unwraps the response to its payload; results are observed on the main thread because
        // both callbacks update the view.
        this.disposables.add(ChallengesService.INSTANCE.respondChallenge(this.challengeId, optionsSelected).subscribeOn(Schedulers.io()).map(DataResponse::getData).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            onSubmitSuccess(response);
        }, error -> {
            onSubmitError(error);
        }));
    }
}
