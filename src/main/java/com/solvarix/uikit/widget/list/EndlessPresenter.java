/*
 * Tracks one page load at a time for an EndlessView. startLoadingPage raises the flag, and the
 * data and error callbacks report to the view before finishing. finishLoad acts only while the
 * flag is up, so a second result for the same load does not reach setHasMore, and success maps
 * straight to hasMore.
 */
package com.solvarix.uikit.widget.list;

import com.solvarix.corekit.models.data.BaseData;

public abstract class EndlessPresenter<V extends EndlessView> extends ListPresenter<V> {
    private boolean loading;

    private void finishLoad(boolean success) {
        if (this.loading) {
            this.loading = false;
            getView().setHasMore(success);
        }
    }

    public boolean isLoading() {
        return this.loading;
    }

    @SuppressWarnings("unchecked")
    public void startLoadingPage(int page) {
        this.loading = true;
    }

    @SuppressWarnings("unchecked")
    public void onLoadError(String error) {
        getView().showLoadError(error);
        finishLoad(false);
    }

    @SuppressWarnings("unchecked")
    public void onDataLoaded(BaseData data) {
        getView().onLoadSuccess();
        finishLoad(true);
    }
}
