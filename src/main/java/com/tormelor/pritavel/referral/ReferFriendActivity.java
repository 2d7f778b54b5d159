/*
 * Referral sharing screen built on ShareReferralActivity: it supplies a ReferralFragment as its
 * content, tracks the screen view after base setup, and slides back on close.
 */
package com.tormelor.pritavel.referral;

import android.os.Bundle;

import app.pritavel.util.AppUtil;
import app.referral.ReferralBaseFragment;
import app.referral.ui.ReferralFragment;
import com.solvarix.referral.ui.referral.ShareReferralActivity;
import com.olo.pritavel.R;

public class ReferFriendActivity extends ShareReferralActivity  {

    @Override
    protected ReferralBaseFragment createFragment() {
        return new ReferralFragment();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition plays in reverse.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_referral_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.trackScreenView("ReferFriend");
    }
}
