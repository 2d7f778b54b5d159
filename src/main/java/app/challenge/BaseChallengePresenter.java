/*
 * loadData writes the stored key as the id into the params and requests that challenge from a
 * lazily built ChallengesAPI. The listener from createChallengeListener sends the result to
 * onLoadSuccess or onLoadFailed. The base onLoadSuccess does nothing, so showing the challenge is
 * left to subclasses. A failure reaches the view as a message only while the view is attached.
 */
package app.challenge;

import com.solvarix.challenges.core.api.ChallengeParams;
import com.solvarix.challenges.core.api.ChallengesAPI;
import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.uikit.architecture.mvp.BasePresenter;

/**
 * Loads one challenge (GET api/challenges/{id}) for a challenge page. The key names the challenge;
 * subclasses may load it another way (loadData) and report through onLoadSuccess/onLoadFailed.
 */
public class BaseChallengePresenter<T extends ChallengeView> extends BasePresenter<T> {

    private final String challengeKey;
    private final ChallengeParams params;
    private ChallengesAPI api;

    public BaseChallengePresenter(String challengeKey, ChallengeParams params) {
        this.challengeKey = challengeKey;
        this.params = params;
    }

    /**
     * The API is created on first use and then kept, so repeated loads share one instance.
     * Subclasses can override this to supply another instance.
     */
    protected ChallengesAPI getApi() {
        if (api == null) {
            api = new ChallengesAPI();
        }
        return api;
    }

    /**
     * The listener only forwards results to the two hooks, so subclasses change behaviour there
     * rather than here.
     */
    protected ListenerModel<BaseModel<Challenge>, Challenge> createChallengeListener() {
        return new ListenerModel<BaseModel<Challenge>, Challenge>(Challenge.class) {
            @Override
            public void success(Challenge challenge) {
                onLoadSuccess(challenge);
            }

            @Override
            public void failure(String message) {
                onLoadFailed(message);
            }
        };
    }

    public void loadData() {
        // The params object is kept for the presenter's lifetime, so each load writes the id again
        // before the request.
        params.setId(challengeKey);
        getApi().getChallenge(params, true, createChallengeListener());
    }

    public void onLoadSuccess(BaseData data) {
    }

    public void onLoadFailed(String message) {
        // A failure that arrives after the view has detached is dropped.
        if (isViewAttached()) {
            getView().showMessage(message);
        }
    }
}
