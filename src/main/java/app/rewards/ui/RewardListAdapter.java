/*
 * Adapts a list of rewards for a RecyclerView with a header row at position 0 and a footer row
 * after the data, so a reward's data index is always its adapter position minus one. Reward rows
 * forward taps on the tap text and on the redeem button to two handlers, passing the reward, the
 * row view and the layout position. View types are layout resource ids, which lets one value both
 * pick the holder class and name the layout to inflate. updateRewardInfo changes one reward in
 * place and refreshes only its row.
 */
package app.rewards.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.rewards2.RewardAdapter;
import app.reward.RewardActionHandler;

import com.solvarix.rewards.core.model.RespondableInfo;
import com.solvarix.rewards.core.model.Reward;
import com.olo.pritavel.R;

import java.util.List;

public class RewardListAdapter extends RewardAdapter {

    /**
     * Either handler may be null, in which case the matching click does nothing.
     */
    private RewardActionHandler<Reward> onItemClick;
    private RewardActionHandler<Reward> onRedeemClick;

    public RewardListAdapter(List<Reward> dataList, RewardActionHandler<Reward> onItemClick, RewardActionHandler<Reward> onRedeemClick) {
        super(dataList);

        this.onItemClick = onItemClick;
        this.onRedeemClick = onRedeemClick;
    }

    /**
     * The holder's position is read at click time, so recycled rows still resolve the right
     * reward: row 3 maps to data index 2, and 3 is passed on as the position.
     */
    private void onTapClicked(RecyclerView.ViewHolder viewHolder, View itemView, View v) {
        if (onItemClick != null && getDataList() != null) {
            onItemClick.bind(getDataList().get(viewHolder.getLayoutPosition() - 1), itemView, viewHolder.getLayoutPosition());
        }
    }

    private void onRedeemClicked(RecyclerView.ViewHolder viewHolder, View itemView, View v) {
        if (onRedeemClick != null && getDataList() != null) {
            onRedeemClick.bind(getDataList().get(viewHolder.getLayoutPosition() - 1), itemView, viewHolder.getLayoutPosition());
        }
    }

    @Override
    protected void bindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RewardViewHolder) {
            ((RewardViewHolder) holder).bind(getItemAt(position - 1));
        }
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id returned by getItemViewType, so it is inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        RecyclerView.ViewHolder viewHolder;
        if (viewType == R.layout.item_reward_list_header) {
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == R.layout.item_reward_list_footer) {
            viewHolder = new FooterViewHolder(view);
        } else {
            viewHolder = new RewardViewHolder(view);

            // Add view listeners
            final RecyclerView.ViewHolder finalViewHolder = viewHolder;
            // Listeners are attached once, when the holder is created, not on each bind.
            viewHolder.itemView.findViewById(R.id.tap_text_view).setOnClickListener((v -> RewardListAdapter.this.onTapClicked(finalViewHolder, view, v)));
            viewHolder.itemView.findViewById(R.id.redeem_button).setOnClickListener((v -> RewardListAdapter.this.onRedeemClicked(finalViewHolder, view, v)));
        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The header always counts. The base count holds the loading footer while it shows;
        // otherwise one more row holds the "show more" footer. For example, 3 rewards give 5 rows.
        int emptyItem = isFooterVisible() ? 1 : 2;
        // With an empty list, only emptyItem rows remain: 1 while the footer is visible, 2
        // otherwise.
        return isListEmpty() ? emptyItem : super.getItemCount() + emptyItem;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 rewards, position 0 is the header, positions 1 to 3 are rewards and position 4 is
        // the footer. Any other position gets the reward layout.
        if (position == 0) {
            return R.layout.item_reward_list_header;
        } else if (position == getDataList().size() + 1) {
            return R.layout.item_reward_list_footer;
        }

        return R.layout.item_reward_list;
    }

    /**
     * Finds the first reward whose id matches and replaces its respondable info. If no id matches,
     * nothing changes and no row is notified.
     */
    public void updateRewardInfo(int rewardId, RespondableInfo info) {
        List<Reward> rewards = getDataList();
        int rewardsCount = rewards != null ? rewards.size() : 0;

        // Find the index to update using a simple linear search
        int itemIndex = -1;
        Reward item = null;
        for (int i = 0; i < rewardsCount; i++) {
            Reward curr = rewards.get(i);
            if (rewardId == curr.getId()) {
                item = curr;
                itemIndex = i;
                break;
            }
        }

        if (itemIndex > -1 && item != null) {
            item.setRespondableInfo(info);
            // Adds one for the header, e.g. data index 0 is row 1.
            notifyItemChanged(itemIndex + 1);
        }
    }

    /**
     * Plain holders for the header and footer layouts; no binding is done for them.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
