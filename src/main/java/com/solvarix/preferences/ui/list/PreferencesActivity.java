/*
 * Hosts the preferences fragment and sends every way of leaving the screen through it. onCreate
 * sets up the toolbar with an up arrow, then setFragment reuses a fragment found by tag or creates
 * one through the overridable factory, hands it the launching intent's extras and places it in the
 * container. Back and up both ask the fragment to save pending switch changes; the activity
 * finishes at once only when nothing is pending, otherwise the fragment finishes it once saving
 * completes.
 */
package com.solvarix.preferences.ui.list;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.solvarix.uikit.application.BaseActivity;

import resources.Ids;
import resources.Layouts;
import resources.Strings;

public class PreferencesActivity extends BaseActivity {

    private static final String TAG = "PreferencesActivity";

    /*
     * Data
     */

    private PreferencesFragment mPreferencesFragment;

    private void setFragment() {

        Bundle args = getIntent() != null ?
                getIntent().getExtras() :
                null;

        // A fragment the manager kept across recreation is found by TAG and reused instead of
        // stacking a new one.
        mPreferencesFragment = (PreferencesFragment) getSupportFragmentManager().findFragmentByTag(TAG);

        if (mPreferencesFragment == null) {
            mPreferencesFragment = createPreferencesFragment();
        }

        // The intent extras become the fragment's arguments, where its presenter looks for
        // "primary_params".
        mPreferencesFragment.setArguments(args);

        // Place the fragment in its container
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(Ids.fragment_container, mPreferencesFragment, TAG);
        transaction.commit();

    }

    /**
     * Creates a preferences fragment. Child activities can decide which fragment to attach by
     * overriding this method
     */
    protected PreferencesFragment createPreferencesFragment() {
        return new PreferencesFragment();
    }

    @Override
    public int getScreenName() {
        return Strings.preferences_screen_name;
    }

    @Override
    public void onBackPressed() {
        // savePreferences returns true when it started saving; the fragment then closes the
        // activity after the last update succeeds, so the activity does not finish here.
        if(!mPreferencesFragment.savePreferences()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_preferences);

        Toolbar toolbar = findViewById(Ids.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        setFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Same rule as back: finish here only when there was nothing to save.
                if(!mPreferencesFragment.savePreferences()) {
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}
