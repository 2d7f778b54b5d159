/*
 * Referral challenge page that plugs a ReferralChallengePresenter into the base challenge
 * activity, with this activity acting as the view. createPresenter fills default ChallengeParams
 * for the referral category in detail layout when none are set.
 */
package com.tormelor.pritavel.referral;

import challenge.BaseChallengeActivity;
import app.referral.ui.ReferralChallengePresenter;
import app.referral.ui.ReferralChallengeView;
import app.resources.LayoutStyle;

import com.solvarix.challenges.core.api.ChallengeParams;
import com.olo.pritavel.R;

public class ReferralPageActivity extends BaseChallengeActivity<ReferralChallengeView, ReferralChallengePresenter<ReferralChallengeView>>
        implements ReferralChallengeView {

    ChallengeParams challengeParams;

    @Override
    protected ReferralChallengePresenter<ReferralChallengeView> createPresenter() {
        // Params are built only while the field is null, so later calls reuse them; they go to the
        // presenter with the id "-1".
        if (null == challengeParams) {
            challengeParams = new ChallengeParams.Builder().build();
            challengeParams.setCategory("referral");
            challengeParams.setLayout(LayoutStyle.Detail);
        }
        return new ReferralChallengePresenter<>("-1", challengeParams);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_referral_activity;
    }
}
