/*
 * Hosts the registration flow. It shows the layout and toolbar, then places a
 * RegistrationHostFragment, reused by tag when one exists, into the registration container, with
 * the launching intent's extras as its arguments. Fragments call back through
 * NavigationToolbarListener to toggle the up arrow and change the title. Finishing the activity
 * plays a slide-back animation.
 */
package com.tormelor.pritavel.auth;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nornelia.android.olo.ui.base.navigation.NavigationToolbarListener;
import com.solvarix.uikit.application.BaseActivity;
import com.olo.pritavel.R;

import app.registration.RegistrationHostFragment;

public class RegistrationActivity extends BaseActivity implements NavigationToolbarListener {

    private RegistrationHostFragment createFragment() {
        return new RegistrationHostFragment();
    }

    /**
     * Does nothing when the layout has no toolbar view; the up arrow starts enabled.
     */
    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void displayHomeAsUpEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * overridePendingTransition is called after super.finish() so that it applies to this
     * activity's closing transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_registration_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setupToolbar();

        // Looking the fragment up by tag lets it be reused when the activity is recreated, instead
        // of adding a second host fragment.
        RegistrationHostFragment registrationHostFragment = (RegistrationHostFragment) getSupportFragmentManager().findFragmentByTag(RegistrationActivity.class.getSimpleName());
        if (registrationHostFragment == null) {
            registrationHostFragment = createFragment();
        }
        if (getIntent() != null) {
            // The extras become the host fragment's arguments; an intent without extras leaves the
            // arguments null.
            registrationHostFragment.setArguments(getIntent().getExtras());
        }

        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.registration_fragment, registrationHostFragment,
                RegistrationActivity.class.getSimpleName());
        transaction.commit();
    }

    @Override
    public void updateToolbarTitle(String title) {
        // Both toolbar callbacks do nothing when no support action bar was set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
