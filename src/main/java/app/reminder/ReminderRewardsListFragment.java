/*
 * Shows the reminder's reward list page by page, with a show-more footer in place of scroll-driven
 * loading, and when there are no rewards it shows an empty view with how many points the user
 * still needs. That empty path chains three steps: setThreshold with zero loads the summary, the
 * summary observer stores the primary metric balance and loads a reward, and the reward observer
 * writes the points-away text. Redeeming goes through a confirm dialog and then a success dialog,
 * and each step tells the parent, when it is a ReminderRewardsPagerFragment, to refresh offers or
 * take the redeemed reward.
 */
package app.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.reward.RewardActionHandler;
import app.rewards2.RewardAdapter;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.summary.core.model.Metric;
import com.solvarix.summary.core.model.Summary;
import com.solvarix.uikit.widget.list.EndlessPresenter;
import com.olo.pritavel.R;
import rewards.RewardDialogFragment;
import app.offers.rewards.RewardViewModel;
import app.rewards.ui.RewardsListFragment;
import summary.SummaryViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * A simpler RewardsListFragment implementation.
 */
public class ReminderRewardsListFragment extends RewardsListFragment {
    /**
     * Last page requested; reset to 1 on each full reload and pre-incremented on each show-more
     * click, so the first click asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Total item count given to setThreshold; the show-more button stays visible while fewer items
     * than this are loaded.
     */
    private int maxItemCount;

    private View emptyView;
    private TextView missingPointsText;

    /**
     * Balance of the summary's primary metric, stored by the summary observer before a reward is
     * loaded.
     */
    private double primaryBalance;

    private SummaryViewModel summaryViewModel;
    private RewardViewModel rewardViewModel;

    private void updateLoadMoreVisibility() {
        final ReminderRewardsAdapter adapter = (ReminderRewardsAdapter) mListView.getAdapter();
        // Example: 3 items loaded with a threshold of 7 shows the button; 7 of 7 hides it.
        adapter.setShowMoreVisible(adapter.getDataList().size() < maxItemCount);
    }

    /**
     * Passed to the adapter as its item-selection action, by constructor order: it opens a confirm
     * dialog, and on confirmation reloads this list, asks the pager to refresh its offers and
     * opens the success dialog.
     */
    private RewardActionHandler redeemListener = new RewardActionHandler<Reward>() {
        private Unit onConfirmed(Reward oldReward, Reward newReward) {
            ReminderRewardsListFragment.this.startRefresh();

            final Fragment parent = getParentFragment();
            if (parent instanceof ReminderRewardsPagerFragment) {
                ((ReminderRewardsPagerFragment) parent).refreshOffers();
            }

            // The success dialog gets the reward that was tapped; the success dialog's own result
            // is what later reaches the pager.
            showRedemptionSuccess(oldReward);
            return null;
        }

        @Override
        public void bind(final Reward reward, final View selectedView, final int position) {
            // Skipped when the fragment is detached, since getParentFragmentManager throws without
            // a fragment manager.
            if (getContext() != null) {
                final FragmentManager fragmentManager = getParentFragmentManager();
                // Flushes pending fragment transactions so the dialog is added on top of a settled
                // fragment state.
                fragmentManager.executePendingTransactions();

                // Same factory as in showRedemptionSuccess, which passes true here instead of
                // false.
                final DialogFragment df = RewardDialogFragment.FACTORY.create(rr -> onConfirmed(reward, rr), reward, false);
                df.show(fragmentManager, "confirmDialog");
                df.setShowsDialog(true);
            }
        }
    };

    /**
     * Passed to the adapter as its redeem action; it runs the same confirm-then-success flow as
     * redeemListener.
     */
    private RewardActionHandler rewardSelectListener = new RewardActionHandler<Reward>() {
        private Unit onConfirmed(Reward oldReward, Reward newReward) {
            ReminderRewardsListFragment.this.startRefresh();

            final Fragment parent = getParentFragment();
            if (parent instanceof ReminderRewardsPagerFragment) {
                ((ReminderRewardsPagerFragment) parent).refreshOffers();
            }

            showRedemptionSuccess(oldReward);
            return null;
        }

        @Override
        public void bind(final Reward reward, final View selectedView, final int position) {
            if (getContext() != null) {
                final FragmentManager fragmentManager = getParentFragmentManager();
                fragmentManager.executePendingTransactions();

                final DialogFragment df = RewardDialogFragment.FACTORY.create(rr -> onConfirmed(reward, rr), reward, false);
                df.show(fragmentManager, "confirmDialog");
                df.setShowsDialog(true);
            }
        }
    };

    /**
     * Registered in onCreate for local "confirm_dialog_dismiss" broadcasts and unregistered in
     * onDestroy; each broadcast reloads this list and, when the parent is the pager, its offers.
     */
    private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReminderRewardsListFragment.this.startRefresh();

            final Fragment parent = getParentFragment();
            if (parent instanceof ReminderRewardsPagerFragment) {
                ((ReminderRewardsPagerFragment) parent).refreshOffers();
            }
        }
    };

    private void showRedemptionSuccess(final Reward reward) {
        final FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.executePendingTransactions();

        // The success dialog's result is the redeemed reward, handed on through
        // forwardRedeemedReward.
        final DialogFragment df = RewardDialogFragment.FACTORY.create(rr -> forwardRedeemedReward(rr), reward, true);
        df.show(fragmentManager, "redemptionSuccessfulDialog");
        df.setShowsDialog(true);
    }

    /**
     * Returns Unit to fit the Kotlin callback type; it does nothing unless the parent is the
     * pager.
     */
    private Unit forwardRedeemedReward(Reward newReward) {
        if (getParentFragment() instanceof ReminderRewardsPagerFragment) {
            ((ReminderRewardsPagerFragment) getParentFragment()).onRewardRedeemed(newReward);
        }
        return null;
    }

    private void updatePointsAway(OloData<Reward> rewardData) {
        final Reward reward = rewardData.getData();
        // Example: 500 points and a balance of 320.5 give (int) 179.5 = 179; the cast truncates,
        // and a balance above the points gives a negative count.
        final int pointsAway = (int) (reward.getPoints() - primaryBalance);
        final String missingPointTemplate = getString(R.string.reminder_points_away);
        // Every em dash in the template is replaced by the count.
        final String missingPointText = missingPointTemplate.replace("—", String.valueOf(pointsAway));
        missingPointsText.setText(missingPointText);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_list_reminder_rewards;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so both view models live as long as it does and are shared by
        // its observers.
        summaryViewModel = new ViewModelProvider(this).get(SummaryViewModel.class);
        summaryViewModel.getSummaryLiveData().observe(this, summaryData -> {
            final Summary summary = summaryData.getData();
            final String primary = summary.getTiers().getPrimaryMetricName();
            final Metric metric = summary.getMetrics().get(primary);
            ReminderRewardsListFragment.this.primaryBalance = metric.getBalance();
            // rewardViewModel is assigned below. LiveData delivers nothing before the fragment is
            // started, so it is set by the time this runs.
            ReminderRewardsListFragment.this.rewardViewModel.loadReward();
        });

        rewardViewModel = new ViewModelProvider(this).get(RewardViewModel.class);
        rewardViewModel.getReward().observe(this, rewardData -> updatePointsAway(rewardData));

        final IntentFilter filter = new IntentFilter("confirm_dialog_dismiss");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(dismissReceiver, filter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dismissReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Drops the inherited scrollListener; further pages are requested only from the footer
        // button through onLoadMoreClicked.
        mListView.removeOnScrollListener(scrollListener);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        emptyView = view.findViewById(R.id.empty_view);
        missingPointsText = view.findViewById(R.id.missing_points_text_view);
    }

    private void onLoadMoreClicked(View view) {
        final RewardAdapter adapter = (RewardAdapter) mListView.getAdapter();
        if (adapter == null) {
            return;
        }

        // Example: 5 adapter items give an offset of 3; with maxItemCount 3 the click returns
        // without loading.
        final int offset = adapter.getItemCount() - 2;
        if (offset >= maxItemCount) {
            return;
        }

        // Clears an earlier footer error and shows the footer before the page request starts.
        if (adapter.isFooterError()) {
            adapter.setFooterError(false);
        }
        adapter.setFooterVisible(true);
        adapter.notifyItemInserted(adapter.getItemCount());

        ((EndlessPresenter) getPresenter()).startLoadingPage(++pageIndex);
    }

    @Override
    public void showRewards(List dataList, int totalRecords) {
        // A full reload restarts paging, so the next show-more click asks for page 2.
        pageIndex = 1;
        super.showRewards(dataList, totalRecords);
        updateLoadMoreVisibility();
    }

    @Override
    public void appendRewards(List dataList, int totalRecords) {
        super.appendRewards(dataList, totalRecords);
        updateLoadMoreVisibility();
    }

    @Override
    public void setThreshold(int loadThreshold) {
        // Relies on onViewCreated having already set emptyView.
        maxItemCount = loadThreshold;

        final boolean isEmpty = maxItemCount == 0;

        mListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        // Zero results start the chain set up in onCreate: summary, then reward, then the
        // points-away text.
        if (isEmpty) {
            summaryViewModel.loadSummary(false);
        }
    }

    @Override
    protected RewardAdapter createAdapter() {
        // By constructor order, redeemListener becomes the item-selection action and
        // rewardSelectListener the redeem action; the footer click runs onLoadMoreClicked.
        return new ReminderRewardsAdapter(new ArrayList<>(), redeemListener, rewardSelectListener,
                view -> onLoadMoreClicked(view));
    }
}
