/*
 * Shows a paged list of awards and acts as the RewardListView that its presenter feeds. The
 * adapter and item spacing are attached in onViewCreated, after the base class has set up
 * mListView. setAwards replaces the rows while appendAwards adds a page, and both first update the
 * threshold with the total entry count. A tap records the position and starts the reward activity
 * with ids taken from the award.
 */
package rewards2;

import com.olo.pritavel.R;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.referral.AppKeys;
import app.reward.RewardActionHandler;
import app.util3.DensityUtils;

import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.model.Award;
import com.solvarix.uikit.widget.SpacingItemDecoration;
import com.solvarix.uikit.widget.list.BaseListAdapter2;
import com.solvarix.uikit.widget.list.EndlessListFragment;

import java.util.ArrayList;
import java.util.List;

public class RewardListFragment<A extends RewardAdapter, V extends RewardListView, P extends RewardListPresenter<V>>
        extends EndlessListFragment<A, V, P>
        implements RewardListView {

    private final RewardActionHandler itemClickListener = new RewardActionHandler<Award>() {
        @Override
        public void bind(Award award, View view, int position) {
            // A detached fragment has no context, so the tap is ignored.
            if (getContext() == null) {
                return;
            }
            mSelectedPosition = position;
            // The first id comes from the integer id field of the award's JSON object, and the
            // award's own id is passed after it.
            int id = award.getObject().getAsJsonObject().get("id").getAsInt();
            startRewardActivity(getContext(), id, award.getId(), award.getStatus(), AppKeys.qualifiedKey(getContext(), "REWARD_DETAILS"));

        }
    };
    /**
     * Returns null until the list view exists, which makes setAwards and appendAwards drop their
     * data.
     */
    private RewardAdapter getAwardsAdapter() {
        return (mListView != null) ? (RewardAdapter) mListView.getAdapter() : null;
    }

    private void initializeListAndAdapter() {
        mListView.setAdapter(createAdapter());
        mListView.setHasFixedSize(true);

        mListView.addItemDecoration(createItemDecoration());
    }


    @Override
    public void appendAwards(List<Award> awards, int totalEntries) {
        BaseListAdapter2 adapter = getAwardsAdapter();
        if (adapter != null) {
            setThreshold(totalEntries);
            adapter.addAll(awards);
        }
    }


    @Override
    public void setAwards(List<Award> awards, int totalEntries) {
        BaseListAdapter2 adapter = getAwardsAdapter();
        if (adapter != null) {
            setThreshold(totalEntries);
            // Clearing before adding makes this a full replacement, which is what refresh results
            // use.
            adapter.clear();
            adapter.addAll(awards);
        }
    }

    protected RewardAdapter createAdapter() {
        return new RewardAdapter(new ArrayList<>(),itemClickListener);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Two density-independent pixels between items, converted to pixels for the current
        // activity.
        return new SpacingItemDecoration(DensityUtils.dpToPx(2.0F, getActivity()));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.reward_list_content;
    }

    @Override
    protected P createPresenter() {
        RewardParams params = getArguments() != null ? getArguments().getParcelable("primary_params") : null;
        // Built from the primary_params argument, or with null when it is absent, in which case
        // the presenter falls back to its own defaults. The cast to P is unchecked.
        return (P) new RewardListPresenter(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeListAndAdapter();
    }
}
