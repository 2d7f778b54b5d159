/*
 * Loads pages of awards from a lazily created RewardsAPI and passes them to the view. One
 * RewardParams object is shared by every request, and each call sets its page before sending: page
 * 1 for loadData and refreshData, and the requested page for startLoadingPage. Each response goes
 * through a listener that appends results while a page is loading and replaces the list otherwise.
 */
package rewards2;

import app.resources.LayoutStyle;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.api.RewardsAPI;
import com.solvarix.rewards.core.model.Awards;
import com.solvarix.uikit.widget.list.EndlessPresenter;

import java.util.ArrayList;

public class RewardListPresenter<T extends RewardListView> extends EndlessPresenter<T> {

    private RewardsAPI api;
    private RewardParams params;


    public RewardListPresenter(RewardParams params) {
        this.params = params;
        // Without params, requests use a List layout and the builder's other defaults.
        if (params == null) {
            this.params = new RewardParams.Builder().setLayout(LayoutStyle.List).build();
        }
    }

    @Override
    public void startLoadingPage(int page) {
        super.startLoadingPage(page);
        params.setPage(page);
        getApi().getAwards(params, false, createListener());
    }

    @Override
    public void onDataLoaded(BaseData data) {
        super.onDataLoaded(data);
        // A null page is ignored here, while a null refresh result below clears the list to zero
        // entries.
        if (data != null) {
            Awards awards = (Awards) data;
            getView().appendAwards(awards.getAwards(), awards.getTotalEntries());
        }
    }

    protected ListenerModel<BaseModel<Awards>, Awards> createListener() {
        return new ListenerModel<BaseModel<Awards>, Awards>(Awards.class) {
            @Override
            public void success(Awards object) {
                // The loading flag decides between append and replace, so a response that arrives
                // outside a page load replaces everything.
                if (isLoading()) {
                    onDataLoaded(object);
                } else {
                    onRefreshSuccess(object);
                }
            }

            @Override
            public void failure(String message) {
                // Failures go to the refresh handler only while refreshing; every other failure
                // counts as a page load failure.
                if (isRefreshing()) {
                    onRefreshFailed(message);
                } else {
                    onLoadFailed(message);
                }

            }
        };
    }

    protected RewardsAPI getApi() {
        if (api == null) {
            api = new RewardsAPI();
        }
        return api;
    }

    @Override
    public void loadData() {
        params.setPage(1);
        getApi().getAwards(params, false, createListener());
    }

    @Override
    public void onRefreshSuccess(BaseData data) {
        super.onRefreshSuccess(data);
        if (data != null) {
            Awards awards = (Awards) data;
            getView().setAwards(awards.getAwards(), awards.getTotalEntries());
        } else {
            getView().setAwards(new ArrayList<>(), 0);
        }
    }


    @Override
    public void refreshData() {
        super.refreshData();
        params.setPage(1);

        getApi().getAwards(params, true, createListener());
    }


}
