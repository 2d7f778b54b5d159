package com.solvarix.uikit.architecture.lce;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.resids.IdResources;
import app.util3.ThemePrefs;

public abstract class LceActivity<V extends LceView, P extends LcePresenter<V>> extends LceActivity2<V, P> {
    protected Toolbar mToolbar;

    public static String getAction(Context context) {
        return "";
    }

    protected int getToolbarNavigationIcon() {
        return ThemePrefs.getBaseBackIcon(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is optional here; without one in the layout, no action bar is set up.
        mToolbar = (Toolbar) findViewById(IdResources.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
            // Only a positive resource id replaces the navigation icon; 0 or less keeps the
            // default.
            int toolbarNavigationIcon = getToolbarNavigationIcon();
            if (toolbarNavigationIcon > 0) {
                mToolbar.setNavigationIcon(toolbarNavigationIcon);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is consumed as back and reported as handled; all other items go to super.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
