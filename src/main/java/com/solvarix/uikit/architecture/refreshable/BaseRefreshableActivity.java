/*
 * Activity side of the pull-to-refresh screen: it connects an optional SwipeRefreshLayout and the
 * error view to the presenter's refreshData, and keeps the swipe layout visible only in the
 * content state. The presenter answers through the RefreshableView callbacks, which stop the
 * refresh spinner or show a snackbar on failure.
 */
package com.solvarix.uikit.architecture.refreshable;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvarix.uikit.architecture.lce.LceActivity;

import app.helpers.DialogHelper;
import app.resids.IdResources;

public abstract class BaseRefreshableActivity<V extends RefreshableView, P extends BaseRefreshablePresenter<V>> extends LceActivity<V, P>
        implements SwipeRefreshLayout.OnRefreshListener, RefreshableView {
    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout may lack this id, so the field can be null; every later use in this class
        // checks for that.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(IdResources.swipeRefreshLayout);

        if (swipeRefreshLayout != null) {
            // Kept hidden until showContent, so a swipe cannot start a refresh while loading or
            // showing an error.
            swipeRefreshLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        
        // Tapping the error view retries: it starts a presenter refresh and switches to the
        // loading state, which also hides the swipe layout.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().refreshData();
                showLoading();
            }
        });
    }

    @Override
    public void onFinishRefresh(boolean success) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        getPresenter().refreshData();
    }
    
    @Override
    public void onRefreshFailed(String message) {
        if (mErrorView != null) {
            DialogHelper.showSnackbar(mErrorView, message);
        }
    }

    @Override
    public void showContent() {
        super.showContent();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        super.showError();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }
}
