/*
 * Creates RecentOrderItemViewHolder rows from the item_pritavel_menu_recent_order layout, sets
 * each row's date pattern, and sends row clicks to the listener with the clicked OrderStatus. The
 * listener is passed to the superclass and also kept here, because onOrderClicked uses it.
 */
package app.menu.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderAdapter;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderViewHolder;
import com.olo.pritavel.R;

public class RecentOrderListAdapter extends RecentOrderAdapter {
	private final OnListItemClickListener<OrderStatus> listener;

	public RecentOrderListAdapter(OnListItemClickListener<OrderStatus> listener) {
		super(listener);
		this.listener = listener;
	}

	private void onOrderClicked(RecentOrderItemViewHolder holder, View view) {
		// The position is read when the click happens rather than captured at creation, so it
		// stays correct after the list changes. A negative value means the row has no adapter
		// position, and the click is ignored.
		int position = holder.getAdapterPosition();
		if (position < 0) {
			return;
		}
		if (listener != null) {
			listener.onItemClickListener(dataList.get(position));
		}
	}

	@Override
	protected RecentOrderViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pritavel_menu_recent_order, parent, false);

		RecentOrderItemViewHolder holder = new RecentOrderItemViewHolder(v);
		holder.itemView.setOnClickListener(view -> onOrderClicked(holder, view));
		// The pattern gives the full month name, a two-digit day and a four-digit year.
		holder.setDisplayDateFormat("MMMM dd, yyyy");
		return holder;
	}
}
