/*
 * Fragment version of the pull-to-refresh screen: after the base class inflates the view, it finds
 * an optional SwipeRefreshLayout, hides it and sends swipes and error-view taps to the presenter's
 * refreshData. The swipe layout is shown only in the content state, and refresh results come back
 * through onFinishRefresh and onRefreshFailed.
 */
package com.solvarix.uikit.architecture.refreshable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvarix.uikit.architecture.lce.LceFragment;

import app.helpers.DialogHelper;
import app.resids.IdResources;

public abstract class BaseRefreshableFragment<V extends RefreshableView, P extends BaseRefreshablePresenter<V>> extends LceFragment<V, P>
        implements SwipeRefreshLayout.OnRefreshListener, RefreshableView {
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Looked up in the inflated view, so this works only after super.onCreateView; the id may
        // be absent, which leaves the field null.
        mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(IdResources.swipeRefreshLayout);

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }

        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().refreshData();
                showLoading();
            }
        });

        return contentView;
    }

    @Override
    public void onFinishRefresh(boolean isRefreshed) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        getPresenter().refreshData();
    }

    @Override
    public void onRefreshFailed(String message) {
        // When mInitialLoad is false, the failure also goes through onLoadFailed before the
        // snackbar is shown.
        if (!mInitialLoad) {
            onLoadFailed(message);
        }

        if (mErrorView != null) {
            DialogHelper.showSnackbar(mErrorView, message);
        }
    }

    /**
     * Unlike startRefresh, this calls the presenter's loadData and changes neither the view state
     * nor the refreshing flag through refreshData.
     */
    public final void reloadData() {
        getPresenter().loadData();
    }

    @Override
    public void showContent() {
        super.showContent();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        super.showError();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading state first, which hides the swipe layout, then asks the presenter to
     * refresh just as a swipe would.
     */
    public final void startRefresh() {
        showLoading();
        onRefresh();
    }
}
