/*
 * Hosts the payment-method screen. onCreate inflates the layout, calls AppUtil.trackScreenView and
 * installs the toolbar as the action bar. It then places one PaymentMethodContainerFragment into
 * the payment_method_fragment container, reusing a fragment the manager already holds under the
 * tag instead of making a second one. The NavigationToolbarListener methods let other code change
 * the up arrow and title of that action bar. finish plays the slide-back animations.
 */
package com.tormelor.pritavel.payment;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.solvarix.uikit.application.BaseActivity;
import com.nornelia.android.olo.ui.base.navigation.NavigationToolbarListener;
import com.olo.pritavel.R;

import app.pritavel.util.AppUtil;

import paymentmethod.PaymentMethodContainerFragment;

public class PaymentMethodActivity extends BaseActivity implements NavigationToolbarListener {
    /**
     * Handles creating the initial fragment.
     *
     * @return A new fragment instance
     */
    private PaymentMethodContainerFragment createFragment() {
        return new PaymentMethodContainerFragment();
    }

    /**
     * When the layout has no toolbar, nothing is set here. That is why the listener methods below
     * check getSupportActionBar for null before using it.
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
    public void displayHomeAsUpEnabled(final boolean displayHomeAsUpEnabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish, so the closing activity uses the slide-back pair instead
        // of the default transition.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_payment_method;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);

        AppUtil.trackScreenView("PaymentMethods");

        setupToolbar();


        // Check if any payment method fragment exists
        PaymentMethodContainerFragment fragment =
                (PaymentMethodContainerFragment) getSupportFragmentManager()
                        .findFragmentByTag("PaymentMethodActivity");

        // The same tag is used for the lookup and for replace, so when the activity is recreated
        // the restored fragment is found and put back. If one tag changes without the other, every
        // onCreate builds a fresh fragment and drops the old one's state.
        if (fragment == null) {
            fragment = createFragment();
        }

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(
                R.id.payment_method_fragment,
                fragment,
                "PaymentMethodActivity");

        transaction.commit();
    }

    @Override
    public void updateToolbarTitle(final String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
