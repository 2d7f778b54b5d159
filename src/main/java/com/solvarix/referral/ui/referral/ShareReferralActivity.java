/*
 * Hosts a single ReferralBaseFragment on a screen with an optional toolbar. onCreate inflates the
 * layout and sets the toolbar as the action bar with an up arrow. setFragment then reuses the
 * fragment registered under its tag or creates one. It hands that fragment the launching intent's
 * extras as arguments and puts it in the fragment container.
 */
package com.solvarix.referral.ui.referral;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.solvarix.uikit.application.BaseActivity;

import app.referral.ReferralBaseFragment;

import com.olo.pritavel.R;
import solrodex.SecondaryLayoutIds;

public class ShareReferralActivity extends BaseActivity {

    public ShareReferralActivity() {
        super();
    }

    @Override
    public int getScreenName() {
        return R.string.screen_share_referrals;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the toolbar lookup and before setFragment, since both
        // depend on views it contains, including R.id.fragment_container.
        setContentView(SecondaryLayoutIds.ACTIVITY_SHARE_REFERRAL);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        setFragment();
    }

    private void setFragment() {
        // The cast assumes that whatever sits under this tag is a ReferralBaseFragment.
        ReferralBaseFragment fragment =
                (ReferralBaseFragment) getSupportFragmentManager()
                        .findFragmentByTag("ShareReferralActivity");
        if (fragment == null) {
            fragment = createFragment();
        }

        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();

        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        fragmentTransaction.replace(R.id.fragment_container, fragment,
                "ShareReferralActivity");
        fragmentTransaction.commit();
    }

    /**
     * Subclasses can override this to place a different ReferralBaseFragment subtype in the same
     * container.
     */
    protected ReferralBaseFragment createFragment() {
        return new ReferralBaseFragment();
    }
}
