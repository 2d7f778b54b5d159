/*
 * Binds a list of order statuses to rows, each shown by a RecentOrderViewHolder, and passes the
 * tapped item to the listener given at construction. The date pattern is copied into each holder
 * when the holder is created. The base adapter supplies the data list and the empty-list message.
 */
package com.nornelia.android.olo.ui.user.recentorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;

/**
 * Recent Order adapter
 */
public class RecentOrderAdapter extends BaseListAdapter<OrderStatus, RecentOrderViewHolder> {

    private OnListItemClickListener<OrderStatus> listItemClickListener;
    /**
     * SimpleDateFormat pattern with short day and month names, a two-digit day, a 12-hour clock
     * and an AM/PM marker.
     */
    private String mDisplayDateFormat = "EEE, MMM dd hh:mm a";

    public RecentOrderAdapter(OnListItemClickListener<OrderStatus> listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.recent_order_empty_message;
    }

    /**
     * Affects only holders created after this call, because onCreateListViewHolder copies the
     * pattern into each holder.
     */
    public void setDisplayDateFormat(String displayDateFormat) {
        mDisplayDateFormat = displayDateFormat;
    }

    @Override
    protected void onBindListViewHolder(RecentOrderViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @Override
    protected RecentOrderViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recent_order, parent, false);

        RecentOrderViewHolder holder = new RecentOrderViewHolder(view);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the holder is created, because
            // holders are reused for other rows. It is -1 (RecyclerView.NO_POSITION) when the
            // holder is no longer tied to an item, and the check skips that case.
            int position = holder.getAdapterPosition();
            if (listItemClickListener != null && position >= 0) {
                listItemClickListener.onItemClickListener(dataList.get(position));
            }
        });

        holder.setDisplayDateFormat(mDisplayDateFormat);

        return holder;
    }
}
