package com.solvarix.uikit.widget.list;

import android.os.Bundle;
import android.util.Log;

import app.helpers.DialogHelper;

/**
 * An activity that should be used when needing pagination and infinite scroll loading
 */
public abstract class EndlessListActivity<A extends EndlessAdapter, V extends EndlessView, P extends EndlessPresenter<V>>
        extends RecyclerListActivity<V, P> implements EndlessView {
    private static final String LOG_TAG = "a";
    protected EndlessScrollListener endlessScrollListener;

    /**
     * Sets the threshold for triggering load more events
     *
     * @param threshold the item count below which more pages are loaded
     */
    public void setThreshold(int threshold) {
        // Until onCreate has run the listener is null, so a threshold set earlier is only logged
        // and then lost.
        if (endlessScrollListener != null) {
            endlessScrollListener.setThreshold(threshold);
        } else {
            Log.e(LOG_TAG, "Endless Scroll Listener is NULL!");
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run first, because RecyclerListActivity.onCreate assigns recyclerView and
        // layoutManager, which the listener below needs.
        super.onCreate(savedInstanceState);
        endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                EndlessAdapter adapter = (EndlessAdapter) recyclerView.getAdapter();
                if (adapter != null) {
                    if (adapter.isFooterError()) {
                        // Clearing the error makes the footer report the loading type 333 instead
                        // of the error type 444.
                        adapter.setFooterError(false);
                    }
                    int countBefore = adapter.getItemCount();
                    adapter.setFooterVisible(true);
                    int count = adapter.getItemCount();
                    if (count > countBefore) {
                        adapter.notifyItemInserted(count - 1);
                    } else {
                        adapter.notifyItemChanged(count - 1);
                    }

                    getPresenter().startLoadingPage(page);
                }
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    @Override
    public void onFinishRefresh(boolean success) {
        super.onFinishRefresh(success);
        if (endlessScrollListener != null && success) {
            endlessScrollListener.reset();
            // Checks right away so that a first page too short to scroll still triggers the next
            // load. This runs only after a successful refresh.
            endlessScrollListener.checkLoadMore(recyclerView);
        }
    }

    @Override
    public void showLoadError(String error) {
        if (mErrorView != null) {
            DialogHelper.showSnackbar(mErrorView, error);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        @SuppressWarnings("unchecked") A adapter = (A) recyclerView.getAdapter();
        if (adapter != null && endlessScrollListener != null) {
            // With no more pages the footer stays visible as the error row; with more pages it is
            // hidden.
            adapter.setFooterVisible(!hasMore);
            adapter.setFooterError(!hasMore);
            adapter.notifyDataSetChanged();

            endlessScrollListener.onLoadFinished(false, hasMore);
        }
    }
}
