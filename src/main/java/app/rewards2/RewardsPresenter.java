/*
 * Loads reward pages through a lazily created RewardsAPI. One shared RewardParams object has its
 * page number set before every request. loadData and refreshData request page 1, and
 * startLoadingPage requests a later page. Each callback picks its route from the base presenter's
 * state: a success while loading appends through onDataLoaded, and any other success replaces the
 * list through onRefreshSuccess. A failure while refreshing goes to onRefreshFailed, and any other
 * failure goes to onLoadFailed.
 */
package app.rewards2;

import app.resources.LayoutStyle;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.api.RewardsAPI;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.rewards.core.model.Rewards;
import com.solvarix.uikit.widget.list.EndlessPresenter;

import java.util.ArrayList;

public class RewardsPresenter<T extends RewardsView> extends EndlessPresenter<T> {
    /**
     * The same object is used for every request, so its page number is whatever the most recent
     * request set.
     */
    private RewardParams params;
    private RewardsAPI api;

    public RewardsPresenter(RewardParams params) {
        this.params = params;
        // create default params in case none have been supplied
        if (this.params == null) {
            this.params = new RewardParams.Builder()
                    .setLayout(LayoutStyle.List)
                    .build();
        }
    }

    @Override
    public void startLoadingPage(int requestedPage) {
        super.startLoadingPage(requestedPage);
        params.setPage(requestedPage);
        // The second argument is false here and in loadData, and true only in refreshData.
        getApi().getRewards(params, false, createRewardsCallback());
    }

    @Override
    public void onDataLoaded(BaseData data) {
        super.onDataLoaded(data);
        // A null result appends nothing. A non-null result is assumed to be Rewards.
        if (data != null) {
            Rewards rewards = (Rewards) data;
            getView().appendRewards(rewards.getRewards(), rewards.getTotalEntries());
        }
    }

    protected RewardsAPI getApi() {
        if (api == null) {
            api = new RewardsAPI();
        }
        return api;
    }

    protected ListenerModel<BaseModel<Rewards>,Rewards> createRewardsCallback() {
        return new ListenerModel<BaseModel<Rewards>, Rewards>(Rewards.class) {
            @Override
            public void success(Rewards rewards) {
                // The route is chosen when the response arrives, from the presenter's state at
                // that moment, not from the kind of request that was made.
                if (isLoading()) {
                    onDataLoaded(rewards);
                } else {
                    onRefreshSuccess(rewards);
                }
            }

            @Override
            public void failure(String message) {
                // The failure check tests the refresh state first, unlike success, which tests the
                // loading state.
                if (isRefreshing()) {
                    onRefreshFailed(message);
                } else {
                    onLoadFailed(message);
                }
            }
        };
    }

    /* EndlessPresenter */

    @Override
    public void loadData() {
        // The page is reset to 1 so that a later first load does not reuse the page left by
        // startLoadingPage.
        params.setPage(1);
        getApi().getRewards(params, false, createRewardsCallback());
    }

    @Override
    public void onRefreshSuccess(BaseData data) {
        super.onRefreshSuccess(data);
        if (data != null) {
            Rewards rewards = (Rewards)data;
            getView().showRewards(rewards.getRewards(), rewards.getTotalEntries());
        } else {
            // A null result still clears the view and reports a total of 0.
            getView().showRewards(new ArrayList<Reward>(), 0);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        params.setPage(1);
        // The third call in this class that sets the page to 1, and the only one that passes true.
        getApi().getRewards(params, true, createRewardsCallback());
    }
}
