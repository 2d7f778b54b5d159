/*
 * Lists the products of one favourite, with one row per FavoriteProduct bound through
 * DetailsFavoriteProductChoiceViewHolder. When there are no products, the base adapter shows the
 * empty-list message returned here.
 */
package com.nornelia.android.olo.ui.user.favorite.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.nornelia.android.olo.core.user.model.favorites.FavoriteProduct;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;

public class FavoriteOrderDetailsAdapter extends
                                BaseListAdapter<FavoriteProduct, DetailsFavoriteProductChoiceViewHolder> {
	@Override
	protected int getEmptyListMessage() {
		return R.string.empty_favorite_details_message;
	}

	@Override
	public int getItemViewType(int position) {
		// When there is data, the view type is the product row's layout id, which
		// onCreateListViewHolder inflates directly. Otherwise the base class picks the type.
		if(dataList != null && !dataList.isEmpty()) {
			return R.layout.item_favorite_order_detail_product;
		}
		return super.getItemViewType(position);
	}

	@Override
	protected void onBindListViewHolder(@NonNull DetailsFavoriteProductChoiceViewHolder holder, int position) {
		if(dataList != null) {
			holder.bind(dataList.get(position));
		}
	}

	@NonNull
	@Override
	protected DetailsFavoriteProductChoiceViewHolder onCreateListViewHolder(@NonNull ViewGroup parent, int viewType) {
		// viewType is treated as a layout resource id, so any type that reaches this method must
		// be inflatable.
		View root =
				LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
		return new DetailsFavoriteProductChoiceViewHolder(root);
	}
}
