/*
 * Loads one redemption by id and can cancel it. Load results go both to LcePresenter's
 * onLoadSuccess or onLoadFailed and to the view's own show methods; a null redemption counts as a
 * failure with an empty message. Cancelling shows progress, sends the stored id with status cancel
 * through the lazily created RewardsAPI, and hides progress after either outcome.
 */
package app.rewards;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.rewards.core.api.RewardFields;
import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.api.RewardsAPI;
import com.solvarix.rewards.core.model.Redemption;
import com.solvarix.uikit.architecture.lce.LcePresenter;

import app.resources.LayoutStyle;

public class RedemptionPresenter<T extends RedemptionView> extends LcePresenter<T> {
    private RewardParams params;
    private RewardsAPI rewardsApi;

    public RedemptionPresenter(String rewardId, RewardParams params) {
        this.params = params;
        if (this.params == null) {
            this.params = new RewardParams.Builder()
                    .setLayout(LayoutStyle.Detail)
                    .build();
        }
        // When params are passed, the id is written into the caller's params; cancelRedemption
        // later reads it back from here.
        this.params.setId(rewardId);
    }

    protected ListenerModel<BaseModel<Redemption>, Redemption> createRedemptionListener() {
        return new ListenerModel<BaseModel<Redemption>, Redemption>(Redemption.class) {

            @Override
            public void success(Redemption redemption) {
                onRedemptionLoaded(redemption);
            }

            @Override
            public void failure(String errorMessage) {
                onRedemptionFailed(errorMessage);
            }
        };
    }

    protected RewardsAPI getRewardsApi() {
        if (rewardsApi == null) {
            rewardsApi = new RewardsAPI();
        }
        return rewardsApi;
    }

    public void cancel() {
        cancelRedemption(null, null);
    }

    /**
     * Passed params and fields are used as given apart from two overwrites: the id always comes
     * from this presenter's params, and the status is always cancel. So cancel(), which passes two
     * nulls, sends only those two values.
     */
    public void cancelRedemption(RewardParams params, RewardFields fields) {
        getView().showProgress();

        if (params == null) {
            params = new RewardParams.Builder().build();
        }
        params.setId(this.params.getId());

        if (fields == null) {
            fields = new RewardFields.Builder().build();
        }
        fields.setRedemptionStatus("cancel");

        getRewardsApi().cancelRedemption(params, fields, createCancelListener());
    }

    protected ListenerModel<BaseModel<Redemption>, Redemption> createCancelListener() {
        return new ListenerModel<BaseModel<Redemption>, Redemption>(Redemption.class) {

            @Override
            public void success(Redemption redemption) {
                onCancelSucceeded(redemption);
            }

            @Override
            public void failure(String errorMessage) {
                onCancelFailed(errorMessage);
            }
        };
    }

    /**
     * On both outcomes the message or result is shown before the progress is hidden.
     */
    protected void onCancelFailed(String errorMessage) {
        getView().showCancelError(errorMessage);
        getView().hideProgress();
    }

    protected void onCancelSucceeded(Redemption redemption) {
        getView().showCancelled();
        getView().hideProgress();
    }

    @Override
    public void loadData() {
        getRewardsApi().getRedemption(params, true, createRedemptionListener());
    }

    /**
     * The failure is reported twice: to the base presenter's load state and to the view's
     * redemption error.
     */
    protected void onRedemptionFailed(String errorMessage) {
        onLoadFailed(errorMessage);
        getView().showRedemptionError(errorMessage);
    }

    protected void onRedemptionLoaded(Redemption redemption) {
        if (redemption != null) {
            onLoadSuccess(redemption);
            getView().showRedemption(redemption);
        } else {
            onRedemptionFailed("");
        }
    }
}
