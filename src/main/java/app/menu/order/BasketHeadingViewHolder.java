/*
 * Binds the heading row of a basket review list: the heading, location, order preference and order
 * number texts, plus an order time section. The constructor looks up every view once and applies
 * layout changes that stay fixed for the holder's life. bindHeading can then be called repeatedly
 * with new strings and a Basket, and it decides whether the time section shows. In the favorite
 * layout the heading text is removed and the order number block is pushed down by a top margin
 * instead.
 */
package app.menu.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.model.Basket;
import com.olo.pritavel.R;

public class BasketHeadingViewHolder extends RecyclerView.ViewHolder {
	private final TextView headingText;
	private final TextView locationText;
	private final TextView orderPrefText;
	private final TextView orderNumberText;
	private final TextView estimatedTimeText;
	private final TextView selectedTimeText;
	private final View orderTimeContainer;
	private final View orderTimeDivider;
	private final View orderTimeChevron;

	public BasketHeadingViewHolder(View itemView, boolean favorite) {
		super(itemView);

		// Hide chevrons
		itemView.findViewById(R.id.location_chevron).setVisibility(View.GONE);
		itemView.findViewById(R.id.order_pref_chevron).setVisibility(View.GONE);
		orderTimeContainer = itemView.findViewById(R.id.order_time_container);
		orderTimeDivider = itemView.findViewById(R.id.order_time_divider);
		orderTimeChevron = itemView.findViewById(R.id.order_time_chevron);

		headingText = itemView.findViewById(R.id.heading_text);
		locationText = itemView.findViewById(R.id.selected_location);
		orderPrefText = itemView.findViewById(R.id.selected_order_pref);
		orderNumberText = itemView.findViewById(R.id.order_number);
		estimatedTimeText = itemView.findViewById(R.id.selected_order_estimated_time);
		selectedTimeText = itemView.findViewById(R.id.selected_order_time);

		if (favorite) {
			headingText.setVisibility(View.GONE);
			// The margin is set on the existing LayoutParams object before the view is laid out,
			// so it takes effect on the first layout pass. Only the top margin is set; the others
			// become 0.
			int margins = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.fave_heading_margin);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.findViewById(R.id.order_number_container).getLayoutParams();
			params.setMargins(0, margins, 0, 0);
		}
	}

	public void bindHeading(String order, String location, String orderPref, String orderCode, Basket basket) {
		headingText.setText(order);
		locationText.setText(location);
		orderPrefText.setText(orderPref);
		orderNumberText.setText(orderCode);

		// The time section appears only when delivery mode is "dispatch" and time mode is "asap".
		// Any other pair, including null values, falls to the else branch, which hides the
		// container and divider so a reused view does not keep a stale time.
		if ("dispatch".equals(basket.getDeliveryMode()) && "asap".equals(basket.getTimeMode())) {
			orderTimeContainer.setVisibility(View.VISIBLE);
			orderTimeDivider.setVisibility(View.VISIBLE);
			orderTimeChevron.setVisibility(View.GONE);
			// Here the time mode is already "asap", so the selected time text shows that string.
			// The estimate line fills the order_estimated_time format with the lead-time minutes
			// as text.
			if (!TextUtils.isEmpty(basket.getTimeMode())) {
				selectedTimeText.setText(basket.getTimeMode());
				estimatedTimeText.setVisibility(View.VISIBLE);
				estimatedTimeText.setText(String.format(itemView.getContext().getString(R.string.order_estimated_time),
						basket.getLeadTimeEstimateMinutes().toString()));
			}
		} else {
			orderTimeContainer.setVisibility(View.GONE);
			orderTimeDivider.setVisibility(View.GONE);
		}
	}
}
