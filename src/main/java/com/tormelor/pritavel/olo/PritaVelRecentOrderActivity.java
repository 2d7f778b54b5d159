/*
 * Hosts the recent order history screen. onCreate inflates the layout, reuses the fragment already
 * tagged "RecentOrderActivity" or creates one, hands it the intent extras and places it in the
 * container, then sets up the toolbar with an up arrow. Closing plays a slide-back animation.
 */
package com.tormelor.pritavel.olo;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.RecentOrderHistoryFragment;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderActivity;
import com.olo.pritavel.R;

public class PritaVelRecentOrderActivity extends RecentOrderActivity {
    @Override
    protected RecentOrderHistoryFragment createRecentOrderFragment() {
        return new RecentOrderHistoryFragment();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after finish so the slide-back pair replaces the default exit transition.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_recent_order);
        // Looking up by tag lets a recreated activity reuse the fragment the fragment manager
        // restored instead of adding a second one.
        Fragment fragment = (RecentOrderHistoryFragment) this.getSupportFragmentManager().findFragmentByTag("RecentOrderActivity");
        if (fragment == null) {
            fragment = this.createRecentOrderFragment();
        }

        if (this.getIntent() != null) {
            fragment.setArguments(this.getIntent().getExtras());
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.recent_order_fragment, fragment, "RecentOrderActivity");
        ft.commit();
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
            ActionBar ab = this.getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
