/*
 * Hosts the recent-order details fragment in a single container and passes the launching intent's
 * extras to it as arguments. It also forwards the fragment's toolbar-title and up-button requests
 * to the support action bar when one exists.
 */
package com.nornelia.android.olo.ui.user.recentorder.details;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.navigation.NavigationToolbarListener;

public class RecentOrderDetailsActivity extends AppCompatActivity implements NavigationToolbarListener {

    private static final String TAG = "RecentOrderDetails";

    /**
     * Protected so that a subclass can supply a different details fragment.
     */
    protected RecentOrderDetailsFragment createRecentOrderDetailsFragment() {
        return new RecentOrderDetailsFragment();
    }

    @Override
    public void displayHomeAsUpEnabled(boolean enable) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_order_details);

        // Looks for a fragment already restored under TAG, such as after a configuration change,
        // so it is reused instead of created again.
        Fragment lRecentOrderDetailsFragment
                = (RecentOrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(TAG);

        if (lRecentOrderDetailsFragment == null) {
            lRecentOrderDetailsFragment = createRecentOrderDetailsFragment();
        }

        if (getIntent() != null) {
            lRecentOrderDetailsFragment.setArguments(getIntent().getExtras());
        }

        FragmentTransaction lFragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Replacing under TAG keeps at most one details fragment in the container, and the lookup
        // above finds it again.
        lFragmentTransaction.replace(R.id.recent_order_details_container,
                lRecentOrderDetailsFragment, TAG);
        lFragmentTransaction.commit();
    }

    @Override
    public void updateToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
