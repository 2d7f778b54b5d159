/*
 * Lists loyalty rewards with at most one selected row. The selection is held as a position. A
 * reward selected before it appears in the list is kept pending in selectedLoyaltyReward until
 * setDataList can turn it into a position. Row clicks move the selection, rebind the affected rows
 * and pass the reward to the listener.
 */
package com.nornelia.android.olo.ui.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyReward;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;

import java.util.List;

public class OfferListAdapter extends BaseListAdapter<LoyaltyReward, OfferItemViewHolder> {

    private OnListItemClickListener<LoyaltyReward> listItemClickListener;
    /**
     * -1 equals RecyclerView.NO_POSITION and means that no row is selected.
     */
    private int selectedPosition = -1;
    /**
     * A selection still waiting for a list that contains it; it is non-null only while unresolved.
     */
    private LoyaltyReward selectedLoyaltyReward;

    public OfferListAdapter(OnListItemClickListener<LoyaltyReward> listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_loyalty_reward_message;
    }

    private int getSelectedLoyaltyRewardPosition(List<LoyaltyReward> loyaltyRewardList, LoyaltyReward selectedReward) {
        if (loyaltyRewardList != null) {
            for (int pos = 0; pos < loyaltyRewardList.size(); pos++) {
                LoyaltyReward currentReward = loyaltyRewardList.get(pos);
                // Rewards are matched by the int value of their ids, so a reward equal by id but a
                // different object still matches. A null list returns -1.
                if (currentReward.getRewardId().intValue() == selectedReward.getRewardId().intValue()) {
                    return pos;
                }
            }
        }
        return -1;
    }

    @Override
    public void setDataList(List<LoyaltyReward> dataList) {
        if (selectedLoyaltyReward != null) {
            // A pending reward that is missing from the new list sets the position to -1. With no
            // pending reward, the old position is kept for the new list as it stands.
            selectedPosition = getSelectedLoyaltyRewardPosition(dataList, selectedLoyaltyReward);
            selectedLoyaltyReward = null;
        }
        super.setDataList(dataList);
    }

    public void setSelectedLoyaltyReward(LoyaltyReward loyaltyReward) {
        selectedLoyaltyReward = loyaltyReward;
        // dataList may still be empty or null here; the reward then stays pending for setDataList.
        int loyaltyRewardPosition = getSelectedLoyaltyRewardPosition(dataList, selectedLoyaltyReward);
        if (loyaltyRewardPosition != RecyclerView.NO_POSITION) {
            selectedLoyaltyReward = null;
            // The previous row is rebound so that its radio button unchecks.
            if (selectedPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = loyaltyRewardPosition;
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    protected void onBindListViewHolder(OfferItemViewHolder holder, int position) {
        holder.bind(dataList.get(position), selectedPosition);
    }

    @Override
    protected OfferItemViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_offer_list, parent, false);

        OfferItemViewHolder viewHolder = new OfferItemViewHolder(view);

        view.setOnClickListener(v -> {
            // The position is read at click time, not captured at creation, because the holder is
            // reused for other positions.
            final int pos = viewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            final int oldPos = selectedPosition;
            selectedPosition = pos;
            // Clicking the row that is already selected triggers no rebinds, but the listener is
            // still notified.
            if (oldPos != RecyclerView.NO_POSITION && oldPos != pos) {
                notifyItemChanged(oldPos);
            }
            if (oldPos != pos) {
                notifyItemChanged(selectedPosition);
            }
            if (listItemClickListener != null) {
                listItemClickListener.onItemClickListener(dataList.get(pos));
            }
        });

        return viewHolder;
    }
}
