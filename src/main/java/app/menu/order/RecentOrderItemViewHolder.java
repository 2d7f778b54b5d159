/*
 * Binds a recent order row showing the date placed, total cost and vendor name.
 * setDisplayDateFormat must run before bind, because bind builds a SimpleDateFormat from the
 * stored pattern. RecentOrderListAdapter sets the pattern when it creates each holder.
 */
package app.menu.order;

import android.view.View;
import android.widget.TextView;

import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderViewHolder;
import com.olo.pritavel.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class RecentOrderItemViewHolder extends RecentOrderViewHolder {
	private TextView dateText;
	private TextView totalText;
	private TextView locationText;
	private String dateFormat;

	public RecentOrderItemViewHolder(View itemView) {
		super(itemView);
		dateText = itemView.findViewById(R.id.recent_order_date);
		totalText = itemView.findViewById(R.id.recent_order_total_cost);
		locationText = itemView.findViewById(R.id.recent_order_location);
	}

	@Override
	public void bind(OrderStatus status) {
		// The date uses the resources' configuration locale, so month names follow the device
		// language. The total, however, is formatted with Locale.getDefault().
		Locale userLocale = itemView.getResources().getConfiguration().locale;
		DateFormat format = new SimpleDateFormat(dateFormat, userLocale);
		String dateValue = format.format(status.getTimePlaced());
		dateText.setText(dateValue);

		// The total is formatted with two decimals and placed into currency_text. For example,
		// 12.5 is shown as "12.50" inside that string.
		String total = String.format(Locale.getDefault(), "%.2f", status.getTotal());
		totalText.setText(itemView.getResources().getString(R.string.currency_text, total));

		locationText.setText(status.getVendorName());
	}

	@Override
	public void setDisplayDateFormat(String format) {
		this.dateFormat = format;
	}
}
