package com.solvarix.uikit.widget.list;

import com.solvarix.uikit.architecture.refreshable.BaseRefreshablePresenter;

/**
 * Base for presenters of list fragments. It adds nothing to BaseRefreshablePresenter.
 */
public abstract class ListPresenter<V> extends BaseRefreshablePresenter<V> {

}
