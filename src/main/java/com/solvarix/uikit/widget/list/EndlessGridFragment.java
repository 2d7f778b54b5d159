package com.solvarix.uikit.widget.list;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.helpers.DialogHelper;

/**
 * A fragment that should be used when needing pagination and infinite scroll loading using grid layout
 */
public abstract class EndlessGridFragment<A extends EndlessGridAdapter, V extends EndlessView, P extends EndlessPresenter<V>>
        extends BaseListFragment<V, P> implements EndlessView {

    protected EndlessGridScrollListener scrollListener;
    protected GridLayoutManager gridLayoutManager;
    private boolean gridMode;

    /**
     * Returns the span count for the gridlayout
     *
     * @return span count in grid
     */
    protected int getSpanCount() {
        // configureSpanSizes gives the loading footer the full span count of the grid.
        return 2;
    }

    public boolean isGridMode() {
        return gridMode;
    }

    /**
     * onCreateView must have run first, since the grid manager and the scroll listener are created
     * there.
     */
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
        if (gridMode) {
            mListView.setLayoutManager(gridLayoutManager);
        } else {
            mListView.setLayoutManager(mLinearLayoutManager);
        }
        // The listener must read positions from the manager that is actually attached, so its flag
        // follows the switch.
        scrollListener.setUseGrid(gridMode);
    }

    public void setThreshold(int threshold) {
        if (scrollListener != null) {
            scrollListener.setThreshold(threshold);

            // In grid mode a threshold of zero or less puts the list on the linear manager. The
            // listener's grid flag follows the attached manager.
            if (isGridMode()) {
                if (threshold > 0) {
                    mListView.setLayoutManager(gridLayoutManager);
                } else {
                    mListView.setLayoutManager(mLinearLayoutManager);
                }
                scrollListener.setUseGrid(threshold > 0);
            }
        } else {
            Log.e("EndlessList", "Endless Scroll Listener is NULL!");
        }
    }

    /**
     * Makes the loading footer span the whole row of the grid
     *
     * @param adapter the grid adapter
     */
    public void configureSpanSizes(final A adapter) {
        // Only the loading footer (333) spans the whole row. The error footer and the empty-view row
        // each take one cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int result;
                int type = adapter.getItemViewType(position);
                switch (type) {
                    case 333:
                        // The loading footer takes the whole row
                        result = gridLayoutManager.getSpanCount();
                        break;
                    default:
                        result = 1;
                        break;
                }
                return result;
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View outView = super.onCreateView(inflater, container, savedInstanceState);
        // This is built after super.onCreateView, which supplies mListView and
        // mLinearLayoutManager.
        gridLayoutManager = new GridLayoutManager(getActivity(), getSpanCount());
        scrollListener = new EndlessGridScrollListener(mLinearLayoutManager, gridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                A endlessGridAdapter = (A) mListView.getAdapter();
                if (endlessGridAdapter != null) {
                    // Clearing the error makes the footer report the loading type 333 instead of
                    // the error type 444.
                    if (endlessGridAdapter.isFooterError()) {
                        endlessGridAdapter.setFooterError(false);
                    }
                    int countBefore = endlessGridAdapter.getItemCount();
                    endlessGridAdapter.setFooterVisible(true);
                    int count = endlessGridAdapter.getItemCount();
                    if (count > countBefore) {
                        endlessGridAdapter.notifyItemInserted(count - 1);
                    } else {
                        endlessGridAdapter.notifyItemChanged(count - 1);
                    }
                    getPresenter().startLoadingPage(currentPage);
                }
            }
        };
        // The listener starts in grid mode, while gridMode stays false until setGridMode is
        // called.
        scrollListener.setUseGrid(true);
        mListView.addOnScrollListener(scrollListener);
        return outView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFinishRefresh(boolean success) {
        super.onFinishRefresh(success);
        // A failed refresh leaves the page and count tracking as they were.
        if (scrollListener != null && success) {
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

    @SuppressWarnings("unchecked")
    @Override
    public void setHasMore(final boolean hasMore) {
        EndlessGridAdapter adapter = (EndlessGridAdapter) mListView.getAdapter();
        if (adapter != null && scrollListener != null) {
            // With no more pages the footer stays visible as the error row; with more pages it is
            // hidden.
            adapter.setFooterVisible(!hasMore);
            adapter.setFooterError(!hasMore);
            adapter.notifyDataSetChanged();

            scrollListener.onLoadFinished(false, hasMore);
        }

        // Rechecks 200 ms later, after the data change has been laid out, so a page that doesn't
        // fill the screen still loads the next one. Handler() binds to the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollListener != null && hasMore) {
                    scrollListener.checkLoadMore(mListView);
                }
            }
        }, 200);
    }
}
