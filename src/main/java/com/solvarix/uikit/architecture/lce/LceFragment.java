/*
 * Fragment version of the loading-panel base: once the view exists it shows the spinner and asks
 * the presenter to load, then switches to content or error as results arrive. Tapping the error
 * panel retries.
 */
package com.solvarix.uikit.architecture.lce;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvarix.uikit.architecture.mvp.MvpFragment;

import app.resids.IdResources;

public abstract class LceFragment<V extends LceView, P extends LcePresenter<V>> extends MvpFragment<V, P> implements LceView {
    protected View mLoadingView;
    protected View mContentView;
    protected View mErrorView;

    protected boolean mInitialLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates getContentLayoutId() without attaching it; that layout must
        // contain the loading, content and error ids.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mLoadingView = view.findViewById(IdResources.loading_view);
        mContentView = view.findViewById(IdResources.content_view);
        mErrorView = view.findViewById(IdResources.error_view);

        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);

        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPresenter() is read at tap time, after onViewCreated has created the
                // presenter.
                showLoading();
                getPresenter().loadData();
            }
        });

        return view;
    }

    @Override
    public void onLoadFailed(String message) {
        showError();
    }

    @Override
    public void onLoadSuccess() {
        // Set on every success and never cleared in this class.
        mInitialLoad = true;
        showContent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run first, because the superclass creates and attaches the presenter that loadData
        // is called on.
        super.onViewCreated(view, savedInstanceState);
        showLoading();
        getPresenter().loadData();
    }

    /**
     * Replaces the default retry listener set in onCreateView, so it can only be called after the
     * view is created.
     */
    public void setErrorViewClickListener(View.OnClickListener errorViewClickListener) {
        mErrorView.setOnClickListener(errorViewClickListener);
    }

    @Override
    public void showContent() {
        LceViewSwitcher.showContentView(mLoadingView, mContentView, mErrorView);
    }

    @Override
    public void showError() {
        LceViewSwitcher.showErrorView(mLoadingView, mContentView, mErrorView);
    }

    public void showLoading() {
        LceViewSwitcher.showLoadingView(mLoadingView, mContentView, mErrorView);
    }
}
