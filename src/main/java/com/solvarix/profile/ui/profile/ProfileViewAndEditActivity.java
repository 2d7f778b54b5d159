/*
 * Hosts the profile fragment on a screen whose toolbar has the up button enabled. The view mode
 * comes from the intent extra "view_mode", defaults to "view", and is handed to a new fragment as
 * an argument on first creation. On recreation the restored fragment is looked up by tag instead
 * of being added again. Back presses go to the fragment first, and only when it does not handle
 * them does the activity set RESULT_OK and finish.
 */
package com.solvarix.profile.ui.profile;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.olo.pritavel.R;

public class ProfileViewAndEditActivity extends com.solvarix.uikit.application.BaseActivity {
    public static final String FRAGMENT_TAG = "ProfileViewAndEditActivity";
    private ProfileFragment mProfileViewEditFragment;
    private String mViewMode;

    private ActionBar mActionBar;
    private Toolbar mToolbar;

    protected void attachProfileFragment(Bundle savedInstanceState) {
        // Read on every creation, but the "view" default below is applied only on first creation,
        // so after recreation this can stay null.
        mViewMode = getIntent().getStringExtra("view_mode");

        if (savedInstanceState == null) {

            if (mViewMode == null) {
                mViewMode = "view";
            }

            mProfileViewEditFragment = createProfileViewEditFragment();
            Bundle args = new Bundle();
            args.putString("view_mode", mViewMode);
            mProfileViewEditFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, mProfileViewEditFragment, FRAGMENT_TAG)
                    .commit();
        } else {
            // Finding the fragment depends on the same FRAGMENT_TAG that was used in the replace
            // above.
            mProfileViewEditFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }
    }

    /**
     * Hook for subclasses to supply a different ProfileFragment subtype; the fragment lookup on
     * recreation casts to ProfileFragment.
     */
    protected ProfileFragment createProfileViewEditFragment() {
        return new ProfileFragment();
    }

    @Override
    public int getScreenName() {
        return R.string.screen_profile_view_and_edit;
    }

    @Override
    public void onBackPressed() {
        // Requires attachProfileFragment to have set the fragment during onCreate; a true return
        // means the fragment handled the press itself.
        if (!mProfileViewEditFragment.onBackPressed()) {
            // else just do default action
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view_edit);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Runs after setContentView because R.id.fragment_container belongs to that layout.
        attachProfileFragment(savedInstanceState);
    }
}
