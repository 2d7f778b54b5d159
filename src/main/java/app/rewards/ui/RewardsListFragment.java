/*
 * Shows the list of rewards with a divider between rows and publishes each loaded list to the
 * activity-scoped AnyDataViewModel, which the tier card reads. Tapping redeem or claim opens a
 * confirmation dialog. Its callback marks the row locally, reloads the list, asks the parent
 * RewardsFragment to refresh tier data, and then opens a success dialog whose callback asks the
 * parent to open an offer for the reward. Reward-detail requests posted to RewardsOffersViewModel
 * open a non-cancelable detail dialog; when it reports back, the matching row is marked by id and
 * the parent refreshes. Load progress goes to an optional RewardsListView listener.
 */
package app.rewards.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.rewards.core.model.RespondableInfo;
import com.solvarix.rewards.core.model.Reward;
import com.olo.pritavel.R;

import java.util.ArrayList;
import java.util.List;

import app.reward.RewardActionHandler;

import app.rewards2.RewardAdapter;
import app.rewards2.RewardsFragment;

import app.offers.rewards.AnyDataViewModel;
import app.offers.rewards.RewardsOffersViewModel;

import rewards.RewardDialogFragment;

/**
 * List of all rewards
 */
public class RewardsListFragment extends RewardsFragment {
    private AnyDataViewModel rewardsViewModel;
    /**
     * Passed to the adapter when the adapter is first created, so adapter and fragment share one
     * list instance.
     */
    private final ArrayList<Reward> rewards = new ArrayList<Reward>();
    private RewardListAdapter adapter;
    private RewardsOffersViewModel redeemViewModel;

    /**
     * The cast requires the parent to be the host app.rewards.ui.RewardsFragment.
     */
    private final RewardDetailFragment.RedeemListener detailCallback = new RewardDetailFragment.RedeemListener() {
        @Override
        public void onRedeem(Reward rewardItem, int position) {
            // The row is marked before the parent refresh starts, so it shows the redeemed state
            // while the reload runs.
            RewardsListFragment.applyRedeemedReward(RewardsListFragment.this, rewardItem, position);
            ((app.rewards.ui.RewardsFragment) RewardsListFragment.this.getParentFragment()).startRefreshing();
        }
    };

    @Override
    public void showRewards(List rewards, int rewardCount) {
        super.showRewards(rewards, rewardCount);
        if (listener != null) {
            listener.onDataReady();
        }
        // Published after the listener is notified; RewardTierFragment observes this list to get
        // the reward points.
        rewardsViewModel.publish(rewards);
    }

    @Override
    protected RewardAdapter createAdapter() {
        // The adapter is created once and reused, so markRewardRedeemed and notifyRedeemedById
        // change the adapter the RecyclerView is showing.
        if (adapter == null) {
            adapter = new RewardListAdapter(rewards, redeemListener, claimListener);
        }
        return adapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height, null);
        itemDecoration.setDrawable(divider);
        return itemDecoration;
    }

    public void setListener(RewardsListView listener) {
        this.listener = listener;
    }

    /**
     * Optional; every use checks it for null first.
     */
    private RewardsListView listener;


    private final RewardActionHandler redeemListener = new RewardActionHandler<Reward>() {
        @Override
        public void bind(Reward reward, View innerView, int position) {
            if (getContext() != null) {
                FragmentManager fragmentManager = getParentFragmentManager();
                // Runs any queued fragment transactions before the dialog is added, so the
                // manager's state is up to date when show is called.
                fragmentManager.executePendingTransactions();
                DialogFragment confirmDialog;
                // The same factory is called with true for the success dialog in
                // showRedemptionSuccess.
                confirmDialog = RewardDialogFragment.FACTORY.create(
                        dismissedReward -> redeemAndRefresh(reward, position, dismissedReward), reward, false);
                confirmDialog.show(fragmentManager, "confirmDialog");
                confirmDialog.setShowsDialog(true);
            }
        }

        // The order is: mark the row, reload the list, refresh the parent's tier data, then show
        // the success dialog. It returns null where the Kotlin callback expects Unit.
        private kotlin.Unit redeemAndRefresh(Reward rewardItem, int position, Reward dismissedReward) {
            applyRedeemedReward(RewardsListFragment.this, rewardItem, position);

            onRefresh();

            app.rewards.ui.RewardsFragment parent = (app.rewards.ui.RewardsFragment) getParentFragment();
            if (parent != null) {
                parent.refreshTierData();
            }

            RewardsListFragment.onRedeemSuccess(RewardsListFragment.this, rewardItem);

            return null;
        }
    };

    /**
     * Same confirm-then-redeem flow as redeemListener, handed to the adapter as its claim
     * callback.
     */
    private final RewardActionHandler claimListener = new RewardActionHandler<Reward>() {
        @Override
        public void bind(Reward reward, View innerView, int position) {
            if (getContext() != null) {
                FragmentManager fragmentManager = getParentFragmentManager();
                fragmentManager.executePendingTransactions();
                DialogFragment confirmDialog;
                confirmDialog = RewardDialogFragment.FACTORY.create(
                        dismissedReward -> redeemAndRefresh(reward, position, dismissedReward), reward, false);
                confirmDialog.show(fragmentManager, "confirmDialog");
                confirmDialog.setShowsDialog(true);
            }
        }

        private kotlin.Unit redeemAndRefresh(Reward rewardItem, int position, Reward dismissedReward) {
            applyRedeemedReward(RewardsListFragment.this, rewardItem, position);

            onRefresh();

            app.rewards.ui.RewardsFragment parent = (app.rewards.ui.RewardsFragment) getParentFragment();
            if (parent != null) {
                parent.refreshTierData();
            }

            RewardsListFragment.onRedeemSuccess(RewardsListFragment.this, rewardItem);

            return null;
        }
    };

    @Override
    public void onLoadFailed(String errorMessage) {
        super.onLoadFailed(errorMessage);
        if (listener != null) {
            listener.hideLoading();
        }
    }

    @Override
    public void onRefreshFailed(String errorMessage) {
        // A refresh failure is reported as a load failure only once mInitialLoad is false; the
        // loading indicator is hidden in both cases.
        if (!mInitialLoad) {
            onLoadFailed(errorMessage);
        }
        if (listener != null) {
            listener.hideLoading();
        }
    }

    /**
     * Static helpers that delegate to private instance methods, so the anonymous handlers and the
     * detail callback reach them through an explicit fragment reference.
     */
    static void onRedeemSuccess(RewardsListFragment fragment, Reward reward) {
        fragment.showRedemptionSuccess(reward);
    }

    static void applyRedeemedReward(RewardsListFragment fragment, Reward reward, int position) {
        fragment.markRewardRedeemed(reward, position);
    }

    private void showRedemptionSuccess(Reward reward) {
        FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.executePendingTransactions();
        // When this dialog reports back, the reward it hands over goes to the parent so it can
        // open the matching offer.
        DialogFragment confirmDialog = RewardDialogFragment.FACTORY.create(
                dismissedReward -> notifyParentRedeemed(dismissedReward), reward, true);
        confirmDialog.show(fragmentManager, "redemptionSuccessfulDialog");
        confirmDialog.setShowsDialog(true);
    }

    private kotlin.Unit notifyParentRedeemed(Reward reward) {
        // Does nothing when there is no parent or the parent is of another type.
        if (getParentFragment() instanceof app.rewards.ui.RewardsFragment) {
            ((app.rewards.ui.RewardsFragment) getParentFragment()).openOfferForReward(reward);
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity scope shares this view model with RewardTierFragment, which observes what
        // showRewards publishes.
        rewardsViewModel = new ViewModelProvider(requireActivity()).get(AnyDataViewModel.class);

        redeemViewModel = new ViewModelProvider(requireActivity()).get(RewardsOffersViewModel.class);
        redeemViewModel.getRewardDetail().observe(getViewLifecycleOwner(), data -> {
            this.showRewardDetail(data);
        });
    }

    private void onDetailDismissed(OloData data, Reward reward, int action) {
        notifyRedeemedById((Integer) data.getTag());
        ((app.rewards.ui.RewardsFragment) getParentFragment()).startRefreshing();
    }

    private void showRewardDetail(OloData data) {
        // The tag must be non-null because it is unboxed into the reward_id argument; a
        // non-Integer tag would fail the cast.
        if(isAdded() && data != null && data.getTag() != null) {
            Bundle arguments = new Bundle();
            arguments.putInt("reward_id", (Integer) data.getTag());

            FragmentManager fragmentManager = getParentFragmentManager();

            RewardDetailFragment rewardDetailFragment = new RewardDetailFragment((reward, action) -> onDetailDismissed(data, reward, action), -1);
            rewardDetailFragment.setArguments(arguments);
            rewardDetailFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // Not cancelable, so a back press or a tap outside does not dismiss the dialog; it
            // closes through its own flow, which triggers onDetailDismissed.
            rewardDetailFragment.setCancelable(false);
            rewardDetailFragment.show(fragmentManager, "rewardDetailFragment");
            rewardDetailFragment.setShowsDialog(true);
        }
    }

    /**
     * Marks a row by reward id rather than position; this is used when the detail dialog does not
     * know the row's position.
     */
    private void notifyRedeemedById(int rewardId) {
        RespondableInfo info = new RespondableInfo();
        info.setValue(false);
        // Uses the same value and code as markRewardRedeemed; keep the two in step so both paths
        // mark a row the same way.
        info.setCode("4403");
        adapter.updateRewardInfo(rewardId, info);
    }

    private void markRewardRedeemed(Reward rewardItem, int position) {
        RespondableInfo info = new RespondableInfo();
        info.setValue(false);
        info.setCode("4403");
        rewardItem.setRespondableInfo(info);
        // Redraws only this row, so the position must still point to rewardItem in the adapter's
        // list.
        adapter.notifyItemChanged(position);
    }
}
