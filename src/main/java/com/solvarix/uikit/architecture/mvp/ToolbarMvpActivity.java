/*
 * Adds a toolbar action bar with an Up button to the presenter-owning activity base; pressing Up
 * triggers Back.
 */
package com.solvarix.uikit.architecture.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.resids.IdResources;
import app.util3.ThemePrefs;

public abstract class ToolbarMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseMvpActivity<V, P>{
    private Toolbar mToolbar;

    public static String getAction(Context context) {
        return "";
    }

    public static String getIntentAction(Context context, String postfix) {
        // For example, package "com.example.app" and postfix "OPEN" give "com.example.app.OPEN".
        return String.format("%s.%s", context.getApplicationContext().getPackageName(), postfix);
    }

    protected int getToolbarNavigationIcon() {
        return ThemePrefs.getBaseBackIcon(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike in the loading-panel activity, the toolbar is required here: the layout must
        // contain it or the action bar calls below fail.
        mToolbar = findViewById(IdResources.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        int navigationIcon = getToolbarNavigationIcon();
        // Only a positive resource id replaces the default icon.
        if (navigationIcon > 0) {
            mToolbar.setNavigationIcon(navigationIcon);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The event is still passed to the superclass afterwards instead of being consumed
            // here.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
