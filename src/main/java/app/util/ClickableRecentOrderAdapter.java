/*
 * Extends the recent-order adapter so that each row is an OrderSummaryViewHolder built from
 * list_item_recent_order, and the row's whole item view reports clicks. onCreateListViewHolder
 * attaches the click handler once for each holder it creates. handleItemClick looks up the clicked
 * order in the inherited dataList at click time.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderAdapter;
import com.olo.pritavel.R;

public class ClickableRecentOrderAdapter extends RecentOrderAdapter {

    private final OnListItemClickListener<OrderStatus> itemClickListener;

    public ClickableRecentOrderAdapter(OnListItemClickListener<OrderStatus> itemClickListener) {
        super(itemClickListener);
        this.itemClickListener = itemClickListener;
    }

    private void handleItemClick(OrderSummaryViewHolder holder, View v) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition is negative (RecyclerView.NO_POSITION) while the holder is unbound or
        // being removed, so such clicks are dropped; tapping the third row reads dataList.get(2).
        if (itemClickListener != null && position >= 0) {
            itemClickListener.onItemClickListener(dataList.get(position));
        }
    }

    @Override
    protected OrderSummaryViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_recent_order, parent, false);
        final OrderSummaryViewHolder listViewHolder = new OrderSummaryViewHolder(v);
        listViewHolder.itemView.setOnClickListener(clickedView -> handleItemClick(listViewHolder, clickedView));
        return listViewHolder;
    }
}
