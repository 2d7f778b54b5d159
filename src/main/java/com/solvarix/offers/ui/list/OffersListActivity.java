/*
 * Hosts the offers list screen. onCreate inflates the layout and makes the toolbar the action bar
 * with an up button, then setFragment places an offers list fragment into the container and hands
 * it the launching intent's extras as arguments.
 */
package com.solvarix.offers.ui.list;

import com.olo.pritavel.R;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.offers.OffersListFragment;


import com.solvarix.uikit.application.BaseActivity;

public class OffersListActivity extends BaseActivity {

    /**
     * Reuses a fragment already registered under the tag before creating one, so the container
     * holds a single instance. The extras bundle is null when there is no intent.
     */
    private void setFragment() {
        Bundle b = getIntent() != null ? getIntent().getExtras() : null;
        Fragment fragment = (OffersListFragment) getSupportFragmentManager().findFragmentByTag("OfferListActivity");
        if (fragment == null) fragment = createFragment();
        fragment.setArguments(b);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "OfferListActivity");
        transaction.commit();
    }

    protected OffersListFragment createFragment() {
        return new OffersListFragment<>();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_offers_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The title is set unless the caller passes configure_activity_title as false. With no
        // intent or no such extra, the check defaults to true.
        if (getIntent() != null ? getIntent().getBooleanExtra("configure_activity_title", true) : true)
            getSupportActionBar().setTitle(R.string.offers_list_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setFragment();
    }
}
