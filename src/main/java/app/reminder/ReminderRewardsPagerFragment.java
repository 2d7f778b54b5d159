/*
 * Builds a two-tab pager, rewards first and offers second, each page configured through a
 * "primary_params" bundle argument. It also relays between its pages and its parent: the reward
 * list calls refreshOffers and onRewardRedeemed, offer selection toggles the parent's start
 * button, and applyOrderTotals stores product and category ids on the order activity before asking
 * the parent to start the order.
 */
package app.reminder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.uikit.widget.pager.BaseTabPagerFragment;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.rewards.PritaVelRewardsReminderFragment;
import com.tormelor.pritavel.rewards.offers.OfferListFragment;
import com.olo.pritavel.R;

import app.model.OfferItem;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class ReminderRewardsPagerFragment extends BaseTabPagerFragment {

    /**
     * Set only when getPages builds the offers page; null before that.
     */
    private OfferListFragment offersFragment;

    private OfferListFragment createOffersFragment() {
        final Bundle args = new Bundle();

        OfferParams params = new OfferParams.Builder().build();
        // Offers are listed by metric amount, ascending.
        params.setSortBy("metric_amount");
        params.addParam("sort_dir", "asc");

        args.putParcelable("primary_params", params);
        args.putBoolean("FROM_ORDERING_EXTRA", true);
        args.putBoolean("SHOW_ORDER_OPTION", true);

        offersFragment = new OfferListFragment();
        offersFragment.setArguments(args);
        offersFragment.setOnOfferSelectedListener(offer -> handleOfferSelection(offer));
        return offersFragment;
    }

    private ReminderRewardsListFragment createRewardsFragment() {
        final ReminderRewardsListFragment fragment = new ReminderRewardsListFragment();

        final RewardParams params = new RewardParams.Builder().build();
        final Bundle args = new Bundle();

        params.addCategory("mobile_reward");
        params.setSortBy("required_metric");
        params.addParam("sort_dir", "asc");
        // Three rewards per page, ordered by required metric ascending, limited to the
        // mobile_reward category and with respondable set.
        params.setItemsPerPage(3);
        params.addParam("respondable", true);

        args.putParcelable("primary_params", params);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Hides the parent's start button while an offer is selected and shows it again when the
     * selection is null.
     */
    private Unit handleOfferSelection(OfferItem item) {
        final Fragment parent = getParentFragment();

        if (parent instanceof PritaVelRewardsReminderFragment) {
            ((PritaVelRewardsReminderFragment) parent).setStartButtonHidden(item != null);
        }

        return null;
    }

    /**
     * Called from the reward list once the success dialog reports the redeemed reward, which is
     * then handed to the offers page.
     */
    public void onRewardRedeemed(Reward reward) {
        final Fragment parent = getParentFragment();
        if (parent instanceof PritaVelRewardsReminderFragment) {
            ((PritaVelRewardsReminderFragment) parent).selectTab(1);
        }
        offersFragment.redeemReward(reward);
    }

    public void refreshOffers() {
        // The offers page may not exist yet when the reward list asks for a refresh.
        if (offersFragment != null) {
            offersFragment.startRefresh();
        }
    }

    public void applyOrderTotals(final BigInteger productId,
                                 final BigInteger categoryId,
                                 final BigInteger chainProductId) {
        // The cast requires a PritaVelOrderActivity host. Only a null (detached) activity is
        // skipped.
        final PritaVelOrderActivity activity = (PritaVelOrderActivity) getActivity();

        if (activity != null) {
            activity.setCategoryId(categoryId);
            activity.setProductId(productId);
            activity.setChainProductId(chainProductId);
        }

        // The order is started even when the activity was null and no ids were stored.
        final Fragment parent = getParentFragment();
        if (parent instanceof PritaVelRewardsReminderFragment) {
            ((PritaVelRewardsReminderFragment) parent).startOrder();
        }
    }

    @Override
    protected List<String> getPageTitles() {
        // Titles follow the page order in getPages: rewards, then offers.
        return Arrays.asList(getString(R.string.your_rewards), getString(R.string.your_offers));
    }

    @Override
    protected List<Fragment> getPages() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(createRewardsFragment());
        fragments.add(createOffersFragment());
        return fragments;
    }
}
