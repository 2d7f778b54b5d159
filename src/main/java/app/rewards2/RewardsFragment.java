/*
 * Endless list screen for rewards. createPresenter builds a RewardsPresenter from the optional
 * "primary_params" argument. onViewCreated attaches a RewardAdapter with 2dp spacing to mListView.
 * The presenter calls showRewards to replace the list or appendRewards to add a page, and each
 * call sets the paging threshold from the total entry count. Row clicks go through
 * rewardClickListener, which records the position before opening the details screen. The type
 * parameters and the overridable createAdapter and createItemDecoration let subclasses change the
 * parts.
 */
package app.rewards2;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.referral.AppKeys;
import app.reward.RewardActionHandler;
import com.olo.pritavel.R;
import app.util3.DensityUtils;

import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.uikit.widget.SpacingItemDecoration;
import com.solvarix.uikit.widget.list.BaseListAdapter2;
import com.solvarix.uikit.widget.list.EndlessListFragment;

import java.util.ArrayList;
import java.util.List;

public class RewardsFragment<
        A extends RewardAdapter,
        V extends RewardsView,
        P extends RewardsPresenter<V>
        >
        extends EndlessListFragment<A, V, P>
        implements RewardsView{

    /**
     * Passed to the adapter, so row clicks take this path instead of the adapter's default intent.
     */
    private final RewardActionHandler rewardClickListener = new RewardActionHandler<Reward>() {
        @Override
        public void bind(Reward item, View view, int position) {
            // A fragment with no context is detached, so the click is ignored.
            if (getContext() != null) {
                mSelectedPosition = position;
                startRewardActivity(getContext(), item.getId(), 0, null, AppKeys.qualifiedKey(getContext(), "REWARD_DETAILS"));
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.rewards_list;
    }

    @Override
    protected P createPresenter() {
        RewardParams params = null;
        if (getArguments() != null) {
            // If the argument is absent, params stays null and the presenter falls back to its
            // default list layout.
            params = (RewardParams)getArguments().getParcelable("primary_params");
        }
        // This is an unchecked cast that always yields a plain RewardsPresenter, so a subclass
        // that narrows P must override this method.
        return (P)new RewardsPresenter<>(params);
    }

    /**
     * Append more entries on end list offset
     */
    @Override
    public void appendRewards(List<Reward> rewards, int totalEntries) {
        BaseListAdapter2 adapter = getRewardAdapter();

        // Without an adapter the page is dropped, which happens if this is called before
        // initializeListAndAdapter has run.
        if (adapter != null) {
            // update threshold
            setThreshold(totalEntries);
            adapter.addAll(rewards);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until this has run, getRewardAdapter returns null and both showRewards and appendRewards
        // do nothing.
        initializeListAndAdapter();

    }

    private RewardAdapter getRewardAdapter() {
        // The cast holds because createAdapter and any override of it must return a RewardAdapter.
        return mListView != null ? (RewardAdapter) mListView.getAdapter() : null;
    }

    private void initializeListAndAdapter() {
        mListView.setAdapter(createAdapter());
        mListView.setHasFixedSize(true);
        mListView.addItemDecoration(createItemDecoration());
    }

    protected RewardAdapter createAdapter() {
        return new RewardAdapter(new ArrayList<Reward>(), rewardClickListener);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The 2dp gap is converted to pixels for the current screen density.
        return new SpacingItemDecoration(DensityUtils.dpToPx(2.0F, getActivity()));
    }

    @Override
    public void showRewards(List<Reward> rewards, int totalEntries) {
        BaseListAdapter2 adapter = getRewardAdapter();
        if (adapter != null) {
            setThreshold(totalEntries);
            // Clearing before adding means a refresh replaces the list instead of adding duplicate
            // entries.
            adapter.clear();
            adapter.addAll(rewards);
        }
    }
}
