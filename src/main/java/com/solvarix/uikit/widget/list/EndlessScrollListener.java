package com.solvarix.uikit.widget.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the next page when the last item is visible and the total item count is below the
 * threshold.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    // More pages are only loaded while the total item count is below this
    private int visibleThreshold;
    // The index of the last requested page
    private int currentPage = 1;
    // True if we are still waiting for the last set of data to load.
    private boolean loadingMore = false;
    // The total number of items in the data set after the last load
    private int previousTotal = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int currentPage);

    public void checkLoadMore(RecyclerView recyclerView) {
        // This counts laid-out child views, including the footer.
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();


        // If it’s still loading, we check to see if the dataset count has
        // grown or reached the threshold, if so we conclude it has finished loading
        // and update the total item count.
        if (loadingMore) {
            if ((totalItemCount - previousTotal) > 1 || totalItemCount >= visibleThreshold) {
                // Growth of exactly one is the footer row added by onLoadMore. Example: 20 items
                // plus the footer make 21, so loading continues; a page of 10 makes 31, so loading
                // is done.
                loadingMore = false;
                previousTotal = totalItemCount;
            }
        } else if ((totalItemCount < visibleThreshold)
                && (firstVisibleItem + visibleItemCount >= totalItemCount)
                && (totalItemCount < visibleThreshold)) {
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

    public void setThreshold(int threshold) {
        this.visibleThreshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        checkLoadMore(recyclerView);
    }
}
