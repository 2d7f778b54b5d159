/*
 * Presenter base that adds nothing to BasePresenter; LcePresenter extends it.
 */
package com.solvarix.uikit.architecture.mvp;

public abstract class ViewBoundPresenter<V extends BaseView> extends BasePresenter<V> {
}
