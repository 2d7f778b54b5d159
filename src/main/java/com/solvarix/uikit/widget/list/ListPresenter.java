/*
 * Marker presenter type that ties list fragments to the refreshable presenter base with no added
 * behaviour.
 */
package com.solvarix.uikit.widget.list;

import com.solvarix.uikit.architecture.refreshable.BaseRefreshablePresenter;
import com.solvarix.uikit.architecture.refreshable.RefreshableView;

public abstract class ListPresenter<V extends RefreshableView> extends BaseRefreshablePresenter<V> {

}
