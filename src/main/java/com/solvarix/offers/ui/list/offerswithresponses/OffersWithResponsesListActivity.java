/*
 * Shows offers together with their responses. onCreate inflates the layout and makes the toolbar
 * the action bar with an up button, then setFragment fills the container with an offer response
 * fragment. Unlike the offers list screen, it never sets a title.
 */
package com.solvarix.offers.ui.list.offerswithresponses;

import com.olo.pritavel.R;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;


import com.solvarix.uikit.application.BaseActivity;

import app.offers.OfferResponseFragment;

public class OffersWithResponsesListActivity extends BaseActivity {

    private void setFragment() {
        Fragment fragment = (OfferResponseFragment) getSupportFragmentManager().findFragmentByTag(
                "StellarOffersWithResponsesListActivity");
        if (fragment == null) fragment = createFragment();
        // Arguments are copied from the intent extras only when an intent exists. Otherwise the
        // fragment keeps whatever arguments it already had.
        if (getIntent() != null) fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "StellarOffersWithResponsesListActivity");
        transaction.commit();
    }

    protected OfferResponseFragment createFragment() {
        return new OfferResponseFragment<>();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_offers_with_responses_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setFragment();
    }
}
