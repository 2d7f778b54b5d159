/*
 * View side of paged loading: shows a load error and is told whether more pages remain.
 */
package com.solvarix.uikit.widget.list;

import com.solvarix.uikit.architecture.refreshable.RefreshableView;

public interface EndlessView extends RefreshableView {
    void showLoadError(String error);

    void setHasMore(boolean hasMore);
}
