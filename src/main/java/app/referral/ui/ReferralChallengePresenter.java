/*
 * Loads a referral challenge in two steps. loadData asks the challenges API for the list in the
 * "referral" category. When the list is non-empty, the first entry's id is written into the params
 * and that single challenge is fetched. A loaded challenge is shown in the view and reported
 * through onChallengeLoaded, while an empty list is reported as a load failure with a message. The
 * API client is created lazily and reused.
 */
package app.referral.ui;

import app.challenge.BaseChallengePresenter;
import app.resources.LayoutStyle;

import com.solvarix.challenges.core.api.ChallengeParams;
import com.solvarix.challenges.core.api.ChallengesAPI;
import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.challenges.core.model.Challenges;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.ListenerModel;

public class ReferralChallengePresenter<T extends ReferralChallengeView> extends BaseChallengePresenter<T> {

    private ChallengesAPI api;
    private ChallengeParams params;

    /**
     * The params given here go only to the superclass. This class's own params field starts null
     * and is built by loadData.
     */
    public ReferralChallengePresenter(String challengeKey, ChallengeParams params) {
        super(challengeKey, params);
    }

    private void fetchChallenge() {
        getApi().getChallenge(params, true, createChallengeListener());
    }

    @Override
    protected ListenerModel<BaseModel<Challenge>, Challenge> createChallengeListener() {
        return new ListenerModel<BaseModel<Challenge>, Challenge>(Challenge.class) {
            @Override
            public void success(Challenge challenge) {
                // A null challenge is dropped silently, and neither success nor failure is
                // reported.
                if (challenge != null) {
                    onLoadSuccess(challenge);
                }
            }

            @Override
            public void failure(String message) {
                onLoadFailed(message);
            }
        };
    }

    @Override
    protected ChallengesAPI getApi() {
        if (api == null) {
            api = new ChallengesAPI();
        }
        return api;
    }

    protected ListenerModel<BaseModel<Challenges>, Challenges> createChallengesListener() {
        return new ListenerModel<BaseModel<Challenges>, Challenges>(Challenges.class) {
            @Override
            public void success(Challenges challenges) {
                // A null response and a total of zero entries are treated alike.
                if (challenges == null || challenges.getTotalEntries() == 0) {
                    onLoadFailed("No Referral Challenges Available");
                    getView().showMessage("No Referral Challenges Available");
                } else {
                    // The single fetch asks for the first referral challenge of the list.
                    params.setId(String.valueOf(challenges.getChallenges().get(0).getId()));
                    fetchChallenge();
                }
            }

            @Override
            public void failure(String message) {
                onLoadFailed(message);
            }
        };
    }

    @Override
    public void loadData() {
        // Params are built only once, so on later loads the id set by a previous fetch is still in
        // them when the list is requested again.
        if (params == null) {
            params = new ChallengeParams.Builder().build();
            params.setCategory("referral");
            params.setLayout(LayoutStyle.Detail);
        }

        getApi().getChallenges(params, false, createChallengesListener());
    }

    @Override
    public void onLoadSuccess(BaseData data) {
        super.onLoadSuccess(data);
        // The cast assumes the data delivered here is always a Challenge.
        Challenge challenge = (Challenge) data;
        getView().showChallenge(challenge);
        getView().onChallengeLoaded(challenge);
    }
}
