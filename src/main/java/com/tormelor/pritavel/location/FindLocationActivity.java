/*
 * Hosts one LocationsFragment under a toolbar and tracks whether the soft keyboard is showing, so
 * that Back can close the keyboard first. onCreate reuses the fragment already registered under
 * the tag or creates a new one, passes it the launching intent's extras, and swaps it into the
 * container. A global layout listener updates keyboardVisible on every layout pass, and
 * onBackPressed reads that flag. The NavigationToolbarListener callbacks let the hosted content
 * change the action bar title and up arrow, and finish plays a slide-back animation.
 */
package com.tormelor.pritavel.location;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.pritavel.util.AppUtil;
import app.location.LocationsFragment;

import com.nornelia.android.olo.ui.base.navigation.NavigationToolbarListener;
import com.solvarix.uikit.application.BaseActivity;
import com.olo.pritavel.R;

public class FindLocationActivity extends BaseActivity implements NavigationToolbarListener {

    /**
     * Written only by the layout listener in onCreate, and stays false until the first layout
     * pass.
     */
    private boolean keyboardVisible = false;

    @Override
    public int getScreenName() {
        return R.string.screen_find_location_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_location);

        AppUtil.trackScreenView("FindLocation");
        final View rootView = findViewById(R.id.location_activity_root); // activity root layout
        setupToolbar();
        // Looking up the same tag that the replace below uses lets a fragment the fragment manager
        // restored after recreation be reused instead of duplicated.
        LocationsFragment fragment = (LocationsFragment) getSupportFragmentManager().findFragmentByTag(
                "PritaVelLocationActivity");
        if (fragment == null) {
            fragment = createLocationFragment();
        }

        // Extras are forwarded unchanged, so the fragment sees exactly what the launcher put in
        // the intent.
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.find_location_fragment, fragment, "PritaVelLocationActivity");
        ft.commit();

        // the keyboard counts as shown when the root view lost more than 200dp of its height
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // This is the gap between the window's top-level view and this layout. At density
            // 2.75, 200dp is 550px, so a 600px gap marks the keyboard as shown and a 300px gap
            // does not.
            int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
            keyboardVisible = heightDiff > applyDip(this, 200);
        });
    }

    private LocationsFragment createLocationFragment() {
        return new LocationsFragment();
    }

    /**
     * Converts dp to pixels with the current display density, so 200dp at density 2.0 gives 400px.
     */
    private static float applyDip(Context context, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

    }

    @Override
    public void updateToolbarTitle(String toolbarTitle) {
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(toolbarTitle);
        }
    }

    @Override
    public void displayHomeAsUpEnabled(boolean homeAsUpEnabled) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUpEnabled);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so that the slide-back pair replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public void onBackPressed() {
        // While the keyboard is up, Back only hides it and the activity stays open. A second press
        // then reaches the normal back handling.
        if(keyboardVisible){
            AppUtil.hideKeyboard(FindLocationActivity.this);
        }else{
            super.onBackPressed();
        }
    }
}
