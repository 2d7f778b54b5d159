/*
 * View callbacks a refreshable presenter uses to end or fail a refresh.
 */
package com.solvarix.uikit.architecture.refreshable;

import com.solvarix.uikit.architecture.lce.LceView;

public interface RefreshableView extends LceView {
    void onFinishRefresh(boolean isRefreshed);
    void onRefreshFailed(String message);
}
