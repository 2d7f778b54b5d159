/*
 * Loads the single mobile reward with the lowest required metric and publishes it. The request
 * asks for the mobile_reward category, sorted ascending by required_metric, with one item per
 * page, so the first element returned is the one to show.
 */
package app.offers.rewards;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.api.RewardsAPI;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.rewards.core.model.Rewards;

import app.pritavel.util.AppUtil;

public class RewardViewModel extends ViewModel {
    private MutableLiveData<OloData<Reward>> rewardData = new MutableLiveData<>();

    private RewardsAPI rewardsApi;

    private RewardsAPI getRewardsApi() {
        if (rewardsApi == null) {
            rewardsApi = new RewardsAPI();
        }
        return rewardsApi;
    }

    public void loadReward() {

        RewardParams params = new RewardParams.Builder().build();
        params.addCategory("mobile_reward");
        params.setSortBy("required_metric");
        params.addParam("sort_dir", "asc");
        params.setItemsPerPage(1);
        // For rewards requiring 50 and 120, the ascending sort and page size of one return only
        // the 50 one, which is then published.
        getRewardsApi().getRewards(params, true, new ListenerModel<BaseModel<Rewards>, Rewards>(Rewards.class) {
            @Override
            public void success(Rewards response) {
                // A null or empty list publishes nothing, so observers keep whatever value they
                // held before.
                if (response.getRewards() != null && ! response.getRewards().isEmpty()) {
                    rewardData.setValue(new OloData<>(response.getRewards().get(0)));
                }
            }

            @Override
            public void failure(String error) {
                AppUtil.reportRequestFailure("<MOBILE_REWARD>:api/rewards");
                rewardData.setValue(new OloData<>(error));
            }
        });
    }

    public LiveData<OloData<Reward>> getReward() {
        return rewardData;
    }
}
