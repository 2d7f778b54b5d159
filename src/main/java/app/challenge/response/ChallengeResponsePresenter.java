/*
 * Sends a challenge response through ChallengesAPI and reports progress, the result or an error
 * back to a ChallengeResponseView. The constructor sets the challenge and response ids on the
 * params and decides once whether later sends use putChallenge or postChallenge. Subclasses submit
 * either ChallengeFields or a raw RequestBody. Each submit shows progress, builds a new listener
 * and routes success or failure to the view.
 */
package app.challenge.response;

import com.solvarix.challenges.core.api.ChallengeFields;
import com.solvarix.challenges.core.api.ChallengeParams;
import com.solvarix.challenges.core.api.ChallengesAPI;
import com.solvarix.challenges.core.model.Response;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.uikit.architecture.mvp.BasePresenter;

import okhttp3.RequestBody;

/**
 * Presenter for challenge responses.
 */
public class ChallengeResponsePresenter<T extends ChallengeResponseView> extends BasePresenter<T> {
    private final boolean isUpdate;
    /**
     * When params are passed in, this is the caller's own object, and the constructor writes the
     * ids onto it.
     */
    private final ChallengeParams params;
    private ChallengesAPI challengesApi;

    /**
     * Created on first use and reused afterwards.
     */
    public ChallengesAPI getChallengesApi() {
        if (challengesApi == null) {
            challengesApi = new ChallengesAPI();
        }
        return challengesApi;
    }

    public ChallengeResponsePresenter(String challengeId, String responseId) {
        this(challengeId, responseId, new ChallengeParams.Builder().build());
    }

    public ChallengeResponsePresenter(String challengeId, String responseId, ChallengeParams params) {
        this.params = params;
        this.params.setId(challengeId);
        this.params.setResponseId(responseId);
        // A null or empty responseId means no response exists yet, so sends use postChallenge; any
        // other value selects putChallenge.
        this.isUpdate = !isEmptyString(responseId);
    }

    private boolean isEmptyString(String responseId) {
        return responseId == null || responseId.length() == 0;
    }

    public ListenerModel<BaseModel<Response>, Response> createResponseListener() {
        return new ListenerModel<BaseModel<Response>, Response>(Response.class) {
            @Override
            public void success(Response response) {
                onResponseSuccess(response);
            }

            @Override
            public void failure(String error) {
                onResponseFailure(error);
            }
        };
    }

    protected void onResponseFailure(String error) {
        getView().showProgress(false);
        getView().showError(error);
    }

    /**
     * Order matters: progress is hidden, then onResponseReceived runs
     * (BaseChallengeResponseFragment sets the activity result there), then the result dialog opens
     * with the status from getChallengeResponse().
     */
    protected void onResponseSuccess(Response response) {
        getView().showProgress(false);

        getView().onResponseReceived(response);
        getView().showResultDialog(response.getResponseMessage(), response.getSecondaryReward(), response.getChallengeResponse().getStatus());
    }

    protected void submitFields(ChallengeFields fieldValues) {
        sendFields(fieldValues, createResponseListener());
    }

    protected void sendFields(ChallengeFields fieldValues, ListenerModel<BaseModel<Response>, Response> listener) {
        getView().showProgress(true);
        if (isUpdate) {
            getChallengesApi().putChallenge(params, fieldValues, listener);
        } else {
            getChallengesApi().postChallenge(params, fieldValues, listener);
        }
    }

    protected void submitDateFields(RequestBody fieldValues) {
        sendDateFields(fieldValues, createResponseListener());
    }

    protected void sendDateFields(RequestBody dateFields, ListenerModel<BaseModel<Response>, Response> listener) {
        getView().showProgress(true);
        if (isUpdate) {
            getChallengesApi().putChallenge(params, dateFields, listener);
        } else {
            getChallengesApi().postChallenge(params, dateFields, listener);
        }
    }
}
