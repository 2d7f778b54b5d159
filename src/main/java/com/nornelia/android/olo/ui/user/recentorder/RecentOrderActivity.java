/*
 * Hosts the recent-order screen in an activity. onCreate inflates the layout, reuses or creates
 * the hosted fragment, hands it the launch intent's extras as arguments and places it in the
 * container. The two toolbar callbacks let hosted fragments change the up arrow and the title, and
 * do nothing when the activity has no support action bar.
 */
package com.nornelia.android.olo.ui.user.recentorder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.navigation.NavigationToolbarListener;

/**
 * {@link RecentOrderActivity} acts as a container for recent order fragment.
 */
public class RecentOrderActivity extends androidx.appcompat.app.AppCompatActivity
        implements NavigationToolbarListener {

    /**
     * Tag the fragment is added under, so that the fragment can be found again after the activity
     * is recreated.
     */
    private static final String TAG = "RecentOrderActivity";

    /**
     * Subclasses can override this to host a different fragment subclass.
     */
    protected RecentOrderFragment createRecentOrderFragment() {
        return new RecentOrderFragment();
    }

    @Override
    public void displayHomeAsUpEnabled(boolean displayHomeAsUpEnabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recent_order);

        // After recreation the fragment manager has already restored the earlier fragment under
        // TAG, so a new one is created only when none is found.
        Fragment fragment =
                (RecentOrderFragment) getSupportFragmentManager().findFragmentByTag(TAG);

        if (fragment == null) {
            fragment = createRecentOrderFragment();
        }

        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.recent_order_fragment, fragment, TAG);
        fragmentTransaction.commit();
    }

    @Override
    public void updateToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
