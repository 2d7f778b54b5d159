package com.solvarix.referral.ui.referral;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.solvarix.uikit.application.BaseActivity;

import fragments.ReferralBaseFragment;

import resources.ActivityIds;
import resources.ScreenNames;
import solrodex.SecondaryLayoutIds;

/**
 * Hosts one ReferralBaseFragment in the container, under a fixed tag.
 */
public class ShareReferralActivity extends BaseActivity {

    public ShareReferralActivity() {
        super();
    }

    @Override
    public int getScreenName() {
        return ScreenNames.PAGE_SHARE_REFERRALS;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(SecondaryLayoutIds.ACTIVITY_SHARE_REFERRAL);
        Toolbar toolbar = findViewById(ActivityIds.TOOLBAR);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.r(true);
            }
        }
        setFragment();
    }

    private void setFragment() {
        // Looking up by tag first reuses a fragment the manager already holds, for example after
        // recreation, instead of always building a new one.
        ReferralBaseFragment fragment =
                (ReferralBaseFragment) getSupportFragmentManager()
                        .findFragmentByTag("ShareReferralActivity");
        if (fragment == null) {
            fragment = createFragment();
        }

        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().p();

        if (getIntent() != null) {
            // Forwards every intent extra, so the fragment reads its inputs from the launching
            // intent.
            fragment.setArguments(getIntent().getExtras());
        }
        // This tag must match the lookup above, or the fragment is never reused.
        fragmentTransaction.t(ActivityIds.CONTAINER, fragment,
                "ShareReferralActivity");
        fragmentTransaction.j();
    }

    /**
     * Subclasses override this to supply another fragment; the tag and container stay the same.
     */
    protected ReferralBaseFragment createFragment() {
        return new ReferralBaseFragment();
    }
}
