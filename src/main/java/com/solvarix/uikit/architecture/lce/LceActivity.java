/*
 * Base activity for screens that load data through a presenter and show one of three panels:
 * loading, content or error. The presenter reports results through onLoadSuccess and onLoadFailed,
 * which pick the panel via LceViewSwitcher. Tapping the error panel starts the load again.
 */
package com.solvarix.uikit.architecture.lce;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.solvarix.uikit.architecture.mvp.BaseMvpActivity;

import app.resids.IdResources;
import app.util3.ThemePrefs;

public abstract class LceActivity<V extends LceView, P extends LcePresenter<V>> extends BaseMvpActivity<V, P> implements LceView {
    protected View mLoadingView;
    protected View mContentView;
    protected View mErrorView;
    protected Toolbar mToolbar;

    public static String getAction(Context context) {
        return "";
    }

    protected int getToolbarNavigationIcon() {
        return ThemePrefs.getBaseBackIcon(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass sets the content layout and creates and attaches the presenter here, so
        // the views below can be found and getPresenter() is non-null afterwards.
        super.onCreate(savedInstanceState);

        // The layout must contain all three ids; if one is missing, the setVisibility calls below
        // throw.
        mLoadingView = findViewById(IdResources.loading_view);
        mContentView = findViewById(IdResources.content_view);
        mErrorView = findViewById(IdResources.error_view);

        // All panels start hidden, so only the loading panel is visible once showLoading runs.
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);

        // Default retry action: reload and show the spinner. setErrorViewClickListener replaces
        // it.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadData();
                showLoading();
            }
        });
        getPresenter().loadData();
        showLoading();
        // The toolbar is optional here; without one, no action bar is set up.
        mToolbar = (Toolbar) findViewById(IdResources.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
            int toolbarNavigationIcon = getToolbarNavigationIcon();
            // Zero or a negative value leaves the toolbar's default icon in place.
            if (toolbarNavigationIcon > 0) {
                mToolbar.setNavigationIcon(toolbarNavigationIcon);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up button is handled here; it acts like Back and consumes the event.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onLoadFailed(String message) {
        showError();
    }

    @Override
    public void onLoadSuccess() {
        showContent();
    }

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
