/*
 * Lays out a basket review as a RecyclerView list built from BasketItem rows. getItemViewType
 * returns a layout resource id as the view type: position 0 is always the heading, rows with a
 * product use the product layout, the row whose label equals the localized total text uses the
 * total layout, and all others use the breakdown layout. onCreateListViewHolder inflates that same
 * id and picks the matching holder. favoriteLayout is passed to both the heading holder and the
 * product holder.
 */
package app.menu.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.basket.review.BreakdownViewHolder;
import basket.BasketEntry;

import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.olo.pritavel.R;

public class BasketReviewAdapter extends BaseListAdapter<BasketItem, RecyclerView.ViewHolder> {
	private boolean favoriteLayout;
	private String totalLabel;

	public BasketReviewAdapter(boolean favoriteLayout) {
		this.favoriteLayout = favoriteLayout;
	}

	@Override
	public int getItemViewType(int position) {
		BasketItem item = dataList.get(position);
		// Position 0 returns before totalLabel is read. Creating the heading holder then fills
		// totalLabel, so later positions find it set.
		if (position == 0) {
			return R.layout.item_pritavel_menu_order_detail_heading;
		} else if (item.getProduct() != null) {
			return R.layout.item_pritavel_menu_order_product;
		} else if (totalLabel.equals(item.getLabel())) {
			return R.layout.item_pritavel_review_order_total;
		} else {
			return R.layout.item_pritavel_review_order_breakdown;
		}
	}

	@Override
	protected int getEmptyListMessage() {
		return 0;
	}

	@Override
	protected void onBindListViewHolder(RecyclerView.ViewHolder holder, int position) {
		BasketItem item = dataList.get(position);
		if (holder instanceof BasketHeadingViewHolder) {
			// The heading row is cast to BasketEntry so its Basket can be passed to bindHeading
			// alongside the BasketItem strings.
			BasketEntry basketEntry = (BasketEntry) dataList.get(position);
			((BasketHeadingViewHolder) holder).bindHeading(item.getHeading(), item.getLocation(), item.getOrderPref(), item.getOrderNumber(), basketEntry.getBasket());
		} else if (holder instanceof BreakdownViewHolder) {
			// The last argument is true only when the previous row is neither a breakdown nor a
			// total row. For example, with heading, product, "Subtotal", "Tax", "Total": Subtotal
			// gets true (its previous row is a product), while Tax and Total get false. Position 0
			// uses -1, which matches neither layout.
			int type =  position > 0 ? getItemViewType(position - 1) : -1;
			((BreakdownViewHolder) holder).bind(item.getLabel(), item.getSubtitle(), (type != R.layout.item_pritavel_review_order_breakdown && type != R.layout.item_pritavel_review_order_total));
		} else if (holder instanceof OrderProductViewHolder) {
			((OrderProductViewHolder) holder).bind(item.getProduct(), favoriteLayout);
		}
	}

	@Override
	protected RecyclerView.ViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
		// The total label is loaded lazily from resources the first time a holder is created,
		// because the adapter holds no Context before then.
		if (totalLabel == null) { totalLabel = parent.getContext().getResources().getString(R.string.review_order_total_label_text); }

		if (viewType == R.layout.item_pritavel_menu_order_detail_heading) {
			return new BasketHeadingViewHolder(v, favoriteLayout);
		}
		else if (viewType == R.layout.item_pritavel_review_order_breakdown || viewType == R.layout.item_pritavel_review_order_total) {
			return new BreakdownViewHolder(v);
		}
		else {
			return new OrderProductViewHolder(v);
		}
	}
}
