package com.solvarix.uikit.widget.list;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows the same paging rules as EndlessScrollListener, reading positions from the linear or
 * grid manager as the grid flag selects.
 */
public abstract class EndlessGridScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager linearLayoutManager;
    private final GridLayoutManager gridLayoutManager;
    // More pages are only loaded while the total item count is below this
    private int threshold;
    // The index of the last requested page
    private int currentPage = 1;
    // True if we are still waiting for the last set of data to load.
    private boolean loadingMore = false;
    // The total number of items in the data set after the last load
    private int previousTotal = 0;
    private boolean gridMode;

    public EndlessGridScrollListener(LinearLayoutManager layoutManager, GridLayoutManager gridLayoutManager) {
        linearLayoutManager = layoutManager;
        this.gridLayoutManager = gridLayoutManager;
    }

    public abstract void onLoadMore(int currentPage);

    public void checkLoadMore(RecyclerView recyclerView) {
        // This counts laid-out child views, including the footer.
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount;
        int firstVisibleItem;
        if (!gridMode) {
            totalItemCount = linearLayoutManager.getItemCount();
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        } else {
            totalItemCount = gridLayoutManager.getItemCount();
            firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        }


        // If it’s still loading, we check whether the load has finished
        if (loadingMore) {
            // the item count grew by more than one, or the threshold was reached
            if ((totalItemCount - previousTotal) > 1 || totalItemCount >= threshold) {
                // Growth of exactly one is the footer row added by onLoadMore. Example: 20 items
                // plus the footer make 21, so loading continues; a page of 10 makes 31, so loading
                // is done.
                loadingMore = false;
                previousTotal = totalItemCount;
            }
        } else if ((totalItemCount < threshold)
                && (firstVisibleItem + visibleItemCount >= totalItemCount)
                && (totalItemCount < threshold)) {
            // If it isn’t currently loading, we check to see if we have reached the end of the list
            // If so we trigger loading below
            currentPage++;
            // This branch is never reached while the threshold is 0, its default. The page is
            // incremented first, so the first trigger after a reset requests page 2.
            onLoadMore(currentPage);
            loadingMore = true;
            previousTotal = totalItemCount;
        }
    }

    /**
     * Should be called when the load is finished; a failed page is requested again next time
     */
    public void onLoadFinished(boolean loading, boolean success) {
        this.loadingMore = loading;
        // Example: a failed page 3 sets the counter back to 2, so the next trigger asks for page 3
        // again.
        if (!success) this.currentPage--;
    }

    /**
     * Should be called when the list is refreshed from start so we can start our search from the first page
     */
    public void reset() {
        // loadingMore is left as it is.
        currentPage = 1;
        previousTotal = 0;
    }

    public void setUseGrid(boolean flag) {
        gridMode = flag;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        checkLoadMore(recyclerView);
    }
}
