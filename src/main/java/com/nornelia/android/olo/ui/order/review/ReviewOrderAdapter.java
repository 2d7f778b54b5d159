/*
 * RecyclerView adapter for the basket review list. It keeps its own copy of the items in dataList,
 * which comes from BaseListAdapter. Each update is diffed through ReviewOrderDiffCallback, so only
 * changed rows are notified. Clicks on a row's action icons are forwarded to the listener,
 * together with the item at the row's current position.
 */
package com.nornelia.android.olo.ui.order.review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to show items in basket
 */
public class ReviewOrderAdapter extends BaseListAdapter<ReviewOrderItem, ReviewOrderViewHolder> {
    /**
     * May be null, in which case row icon clicks are ignored.
     */
    private OnReviewItemClickListener onReviewItemClickListener;

    public ReviewOrderAdapter(OnReviewItemClickListener onReviewItemClickListener) {
        this.onReviewItemClickListener = onReviewItemClickListener;
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_basket_message;
    }

    @Override
    protected void onBindListViewHolder(ReviewOrderViewHolder holder, int position) {
        // Rows are numbered from 1, so position 0 is shown as item 1.
        holder.bind(dataList.get(position), position + 1);               // Set item number next to product name
    }

    @Override
    protected ReviewOrderViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_review_order, parent, false);

        ReviewOrderViewHolder viewHolder = new ReviewOrderViewHolder(v);
        // One listener is attached per created holder. The position is read at click time rather
        // than bind time, so a row that has moved reports its current item; NO_POSITION means the
        // row is being removed or is not yet laid out.
        viewHolder.setViewClickListener(view -> {
            if (onReviewItemClickListener != null) {
                int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    onReviewItemClickListener.onReviewItemClick(view, dataList.get(position));
            }
        });
        return viewHolder;
    }

    @Override
    public void setDataList(List<ReviewOrderItem> newDataList) {
        // The diff is computed against the old list before it is replaced; a null list on either
        // side counts as empty in the callback.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ReviewOrderDiffCallback(this.dataList, newDataList));

        // The copy keeps later changes to the caller's list from altering the base used for the
        // next diff.
        if (newDataList != null)
            this.dataList = new ArrayList<>(newDataList);
        else
            this.dataList = null;

        // Dispatching after the assignment means the adapter already reads the new data when it is
        // notified.
        diffResult.dispatchUpdatesTo(this);
    }
}
