/*
 * Runs infinite-scroll paging in a list fragment by joining a scroll listener, an EndlessAdapter
 * footer and an EndlessPresenter. When the listener reaches the end of the list, it shows the
 * loading footer and asks the presenter for the next page. The result comes back through
 * setHasMore, which updates the footer and ends the listener's loading state. The listener exists
 * only after onCreateView, so setThreshold called earlier just logs an error.
 */
package com.solvarix.uikit.widget.list;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.DialogHelper;

/**
 * A fragment that should be used when needing pagination and infinite scroll loading
 */
public abstract class EndlessListFragment<A extends EndlessAdapter, V extends EndlessView, P extends EndlessPresenter<V>>
        extends BaseListFragment<V, P> implements EndlessView {
    /**
     * Created in onCreateView and null before it.
     */
    protected EndlessScrollListener scrollListener;

    /**
     * Sets the threshold for triggering load more events
     *
     * @param threshold the item count below which more pages are loaded
     */
    public void setThreshold(int threshold) {
        if (scrollListener != null) {
            scrollListener.setThreshold(threshold);
        } else {
            Log.e("EndlessList", "Endless Scroll Listener is NULL!");
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View outView = super.onCreateView(inflater, container, savedInstanceState);
        scrollListener = new EndlessScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                A endlessAdapter = (A) mListView.getAdapter();
                if (endlessAdapter != null) {
                    // A previous error footer turns back into a loading footer before the retry.
                    if (endlessAdapter.isFooterError()) {
                        endlessAdapter.setFooterError(false);
                    }
                    // Comparing counts tells whether showing the footer added a row or only
                    // changed the last one: 4 items go from 4 to 5, an insert at 4; with an error
                    // footer already shown the count stays, a change at the last row.
                    int countBefore = endlessAdapter.getItemCount();
                    endlessAdapter.setFooterVisible(true);
                    int count = endlessAdapter.getItemCount();
                    if (count > countBefore) {
                        endlessAdapter.notifyItemInserted(count - 1);
                    } else {
                        endlessAdapter.notifyItemChanged(count - 1);
                    }

                    // The presenter marks itself loading; its result later reaches setHasMore on
                    // this view.
                    getPresenter().startLoadingPage(page);
                }
            }
        };
        // From here every scroll runs the listener's end-of-list check.
        mListView.addOnScrollListener(scrollListener);
        return outView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFinishRefresh(boolean success) {
        super.onFinishRefresh(success);
        if (scrollListener != null && success) {
            // The page counter goes back to 1 and the item baseline to 0, then the check runs at
            // once so a first page too short to scroll still requests page 2.
            scrollListener.reset();
            scrollListener.checkLoadMore(mListView);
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
        @SuppressWarnings("unchecked")
        A adapter = (A) mListView.getAdapter();
        if (adapter != null && scrollListener != null) {
            // hasMore true hides the footer; false keeps it shown in its error form. The full
            // refresh covers the row count and the footer type changing together.
            adapter.setFooterVisible(!hasMore);
            adapter.setFooterError(!hasMore);
            adapter.notifyDataSetChanged();

            // Ends the listener's loading state; on failure it steps the page counter back so the
            // same page is requested at the next trigger, e.g. page 3 fails and 3 is asked for
            // again.
            scrollListener.onLoadFinished(false, hasMore);
        }
    }
}
