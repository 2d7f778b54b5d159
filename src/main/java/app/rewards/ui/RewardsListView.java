/*
 * Lets the rewards list report load progress to its host, for example data ready and hide loading.
 */
package app.rewards.ui;

public interface RewardsListView {
    void onDataReady();

    void showLoadingState();

    void hideLoading();

    void showEmptyState();
}
