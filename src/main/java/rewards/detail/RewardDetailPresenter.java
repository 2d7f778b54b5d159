/*
 * Presenter for a reward detail screen. loadData fetches one reward through a rewards API created
 * on first use and shows it or a load error. redeemReward checks what the reward requires before
 * submitting a redemption. Each call builds a fresh listener that forwards success and failure to
 * the protected on* methods, which subclasses can override.
 */
package rewards.detail;

import app.resources.LayoutStyle;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.rewards.core.api.RewardFields;
import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.api.RewardsAPI;
import com.solvarix.rewards.core.model.Response;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.uikit.architecture.lce.LcePresenter;

public class RewardDetailPresenter<T extends RewardDetailView> extends LcePresenter<T> {

    private RewardsAPI rewardsApi;
    /**
     * Never null after construction; the constructor writes the reward id into it, and each
     * loadData call reuses it.
     */
    private RewardParams params;

    protected ListenerModel<BaseModel<Response>, Response> createResponseListener() {
        return new ListenerModel<BaseModel<Response>, Response>(Response.class) {
            @Override
            public void success(Response data) {
                onRedeemSucceeded(data);
            }

            @Override
            public void failure(String error) {
                onRedeemFailed(error);
            }
        };
    }

    protected ListenerModel<BaseModel<Reward>, Reward> createRewardListener() {
        return new ListenerModel<BaseModel<Reward>, Reward>(Reward.class) {
            @Override
            public void success(Reward data) {
                onRewardLoaded(data);
            }

            @Override
            public void failure(String error) {
                onRewardLoadFailed(error);
            }
        };
    }

    protected RewardsAPI getRewardsApi() {
        // Created on first use and reused for later loads and redemptions.
        if (rewardsApi == null)
            rewardsApi = new RewardsAPI();
        return rewardsApi;
    }

    protected void onRedeemFailed(String error) {
        getView().showRedeemError(error);
        getView().hideProgress();
    }

    protected void onRedeemSucceeded(Response response) {
        // A null response is replaced by an empty Response, so the view always receives a non-null
        // result.
        Response r = (response != null) ? response : new Response();
        getView().showRedeemResult(r);
        getView().hideProgress();
    }

    protected void onRewardLoadFailed(String error) {
        // The LCE base handler runs first, then the view gets the same message through
        // showLoadError.
        onLoadFailed(error);
        getView().showLoadError(error);
    }

    protected void onRewardLoaded(Reward reward) {
        // A successful call that returns no reward is treated as a failure with an empty error
        // message.
        if (reward != null) {
            getView().onLoadSuccess();
            getView().showReward(reward);
        } else
            onRewardLoadFailed("");
    }

    public void redeemReward(Reward reward, RewardParams rewardParams, RewardFields fields) {
        if (rewardParams == null) {
            rewardParams = new RewardParams.Builder().build();
        }
        // The numeric reward id overwrites any id in the params, so id 42 becomes "42". A null
        // reward throws a NullPointerException here.
        rewardParams.setId(Integer.toString(reward.getId()));

        if (fields == null) {
            fields = new RewardFields.Builder().build();
        }

        // Attributes exist but no combination chosen
        if (reward.getRewardAttributes() != null && !reward.getRewardAttributes().isEmpty() && fields.getCombinationId() != null && fields.getCombinationId() <= 0) {
            // The checks run in order and only the first failing one is reported. The combination
            // check fires only for a present, non-positive id, so a null combination id passes it.
            getView().showAttributeRequired();
        }
        // Required attributes but no classes given
        else if (reward.getRequiredAttributes() != null && reward.getRequiredAttributes().size() > 0 && !fields.hasClasses()) {
            // Classes are needed
            getView().showMissingClasses(fields);
        }
        // No delivery address
        else if (reward.isAddressRequired() && !fields.hasAddress()) {
            getView().showAddressRequired();
        } else {
            // Progress shows only when every check passes, and onRedeemSucceeded or onRedeemFailed
            // hides it again.
            getView().showProgress();
            getRewardsApi().redeemReward(rewardParams, fields, createResponseListener());
        }
    }


    /**
     * Class constructor - presenter
     *
     * @param id     Reward Id
     * @param params Load params
     */
    public RewardDetailPresenter(String id, RewardParams params) {
        // Null params are replaced with defaults using the Detail layout, while caller-supplied
        // params keep their own layout.
        this.params = params;

        if (this.params == null) { // params cannot be null
            this.params = new RewardParams.Builder()
                    .setLayout(LayoutStyle.Detail)
                    .build();
        }
        this.params.setId(id);
    }

    @Override
    public void loadData() {
        // A new listener is built for each load, so repeated loads each report through
        // onRewardLoaded or onRewardLoadFailed.
        getRewardsApi().getReward(this.params, true, createRewardListener());
    }
}
