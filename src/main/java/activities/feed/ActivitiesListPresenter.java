/*
 * Loads pages of activities through the activities API and passes the results to an
 * ActivitiesListView. Every request shares one params object. Each entry point sets the page on it
 * before calling the API, so the request uses the page that was set last. Each call gets a fresh
 * listener, which uses the base class's loading and refreshing state to decide whether rows are
 * appended or the whole list is replaced.
 */
package activities.feed;

import app.resources.LayoutStyle;

import com.solvarix.activities.core.api.ActivitiesAPI;
import com.solvarix.activities.core.api.ActivityParams;
import com.solvarix.activities.core.model.Activities;
import com.solvarix.activities.core.model.Activity;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.uikit.widget.list.EndlessPresenter;

import java.util.ArrayList;

public class ActivitiesListPresenter<T extends ActivitiesListView> extends EndlessPresenter<T> {

    private ActivitiesAPI api;
    private ActivityParams params;

    public ActivitiesListPresenter() {
        this(null);
    }

    public ActivitiesListPresenter(ActivityParams params) {
        this.params = params;

        // With no params given, this builds a default list-layout request, so params is never null
        // afterwards.
        if (params == null) {
            this.params = new ActivityParams.Builder().setLayout(LayoutStyle.List).build();
        }
    }

    @Override
    public void startLoadingPage(int page) {
        super.startLoadingPage(page);
        params.setPage(page);
        getApi().getActivities(params, false, createListener());
    }

    protected ActivitiesAPI getApi() {
        // Created on the first request and reused after that.
        if (api == null) api = new ActivitiesAPI();
        return api;
    }

    protected ListenerModel<BaseModel<Activities>, Activities> createListener() {
        return new ListenerModel<BaseModel<Activities>, Activities>(Activities.class) {
            @Override
            public void success(Activities data) {
                // While a page load is in progress the data is appended through onDataLoaded. Any
                // other success replaces the list through onRefreshSuccess.
                if (isLoading()) {
                    onDataLoaded(data);
                } else {
                    onRefreshSuccess(data);
                }
            }

            @Override
            public void failure(String error) {
                // Refresh state is checked before loading state, so a failure during a refresh is
                // reported as a refresh failure.
                if (isRefreshing()) {
                    onRefreshFailed(error);
                } else if (isLoading()) {
                    onLoadError(error);
                } else {
                    onLoadFailed(error);
                }
            }
        };
    }

    @Override
    public void loadData() {
        params.setPage(1);
        getApi().getActivities(params, false, createListener());
    }

    @Override
    public void onDataLoaded(BaseData data) {
        super.onDataLoaded(data);
        if (data != null) {
            Activities activities = (Activities) data;
            getView().appendActivities(activities.getActivities(), activities.getTotalEntries());
        }
    }

    @Override
    public void onRefreshSuccess(BaseData data) {
        super.onRefreshSuccess(data);
        if (data != null) {
            Activities activities = (Activities) data;
            getView().setActivities(activities.getActivities(), activities.getTotalEntries());
        } else {
            // A null refresh result empties the list and reports a total of zero.
            getView().setActivities(new ArrayList<Activity>(), 0);
        }

    }

    @Override
    public void refreshData() {
        super.refreshData();
        params.setPage(1);
        // Same first-page request as loadData, but with the API's boolean flag set to true.
        getApi().getActivities(params, true, createListener());
    }
}
