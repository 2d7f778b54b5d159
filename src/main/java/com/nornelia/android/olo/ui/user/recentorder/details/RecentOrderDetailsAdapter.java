/*
 * Adapts a list of detail rows to three kinds of view holder chosen by position: position 0 is the
 * header, the position one below the item count is the footer, and every other position is a
 * product. The view type is the layout resource id itself, so onCreateListViewHolder inflates it
 * directly and picks the holder class from it. onBindListViewHolder then dispatches on the holder
 * class and hands each holder the fields of its row.
 */
package com.nornelia.android.olo.ui.user.recentorder.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;

public class RecentOrderDetailsAdapter extends BaseListAdapter<RecentOrderDetailListItem,
        RecyclerView.ViewHolder> {

    /**
     * The pattern is handed to each header holder when it is created, so changing it through
     * setDisplayDateFormat affects only headers created afterwards.
     */
    private String mDisplayDateFormat = "EEEE, MMMM dd hh:mm a";

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_recent_order_details_message;
    }

    @Override
    public int getItemViewType(final int position) {
        if (dataList == null || dataList.isEmpty()) {
            // Defers to the base adapter when there is no data.
            return super.getItemViewType(position);
        }

        if (position == 0) return R.layout.item_recent_order_detail_header;

        // For example, with 4 rows, position 3 is the footer and positions 1 and 2 are products.
        // Position 0 is tested first, so a single row is always a header.
        if (position + 1 == getItemCount()) return R.layout.item_recent_order_detail_footer;

        return R.layout.item_recent_order_detail_product;

    }

    @Override
    protected void onBindListViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        RecentOrderDetailListItem lRecentOrderDetailListItem = dataList.get(position);

        if (holder instanceof DetailHeaderViewHolder) {
            ((DetailHeaderViewHolder) holder).bind(lRecentOrderDetailListItem.getOrderStatus(),
                    lRecentOrderDetailListItem.getRestaurantTelephone());
        } else if (holder instanceof DetailProductViewHolder) {
            ((DetailProductViewHolder) holder).bind(lRecentOrderDetailListItem.getOrderProduct());
        } else if (holder instanceof DetailFooterViewHolder) {
            ((DetailFooterViewHolder) holder).bind(lRecentOrderDetailListItem.getOrderStatus(),
                    lRecentOrderDetailListItem.getBillingAccounts());
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateListViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        RecyclerView.ViewHolder lViewHolder;

        if (viewType == R.layout.item_recent_order_detail_header) {
            lViewHolder = new DetailHeaderViewHolder(itemView);
            ((DetailHeaderViewHolder) lViewHolder).setDisplayDateFormat(mDisplayDateFormat);
        } else if (viewType == R.layout.item_recent_order_detail_footer) {
            lViewHolder = new DetailFooterViewHolder(itemView);
        } else {
            lViewHolder = new DetailProductViewHolder(itemView);
        }

        return lViewHolder;
    }

    public void setDisplayDateFormat(final String pDisplayDateFormat) {
        this.mDisplayDateFormat = pDisplayDateFormat;
    }
}
