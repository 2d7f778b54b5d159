/*
 * Tracks a refresh in progress: refreshData raises a flag, and each refresh result is handed on
 * before the flag is cleared.
 */
package com.solvarix.uikit.architecture.refreshable;

import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.uikit.architecture.lce.LcePresenter;

public abstract class BaseRefreshablePresenter<V extends RefreshableView> extends LcePresenter<V> {
    private boolean mIsRefreshing;

    private void onFinishRefresh(boolean refreshSuccess) {
        // Guarded so the view hears onFinishRefresh only once per refresh, and not at all for
        // results that arrive when no refresh was started.
        if (mIsRefreshing) {
            mIsRefreshing = false;
            getView().onFinishRefresh(refreshSuccess);
        }
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    public void onRefreshFailed(String message) {
        getView().onRefreshFailed(message);
        onFinishRefresh(false);
    }

    public void onRefreshSuccess(BaseData data) {
        onLoadSuccess(data);

        onFinishRefresh(true);
    }

    public void refreshData() {
        mIsRefreshing = true;
    }
}
