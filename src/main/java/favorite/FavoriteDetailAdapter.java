/*
 * Shows a favorite's details as a list of heading rows and product rows. getItemViewType returns a
 * layout resource id that also serves as the view type, so onCreateListViewHolder can inflate it
 * directly and choose the matching holder. onBindListViewHolder then dispatches on the holder's
 * class to bind either the heading string or the product. Rows come from dataList in the base
 * adapter.
 */
package favorite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.olo.pritavel.R;

public class FavoriteDetailAdapter extends BaseListAdapter<FavoriteDetailItem, RecyclerView.ViewHolder> {

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_favorite_details_message;
    }

    @Override
    public int getItemViewType(int position) {
        FavoriteDetailItem item = dataList.get(position);
        // Any item with a non-null product is a product row; every other item, including one with
        // both fields null, becomes a heading row.
        if (item.getProduct() != null) {
            return R.layout.item_pritavel_menu_order_product;
        } else {
            return R.layout.item_pritavel_menu_order_detail_heading;
        }
    }

    @Override
    protected void onBindListViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteDetailItem item = dataList.get(position);
        // A holder of neither class is left unbound.
        if (holder instanceof HeadingViewHolder) {
            ((HeadingViewHolder) holder).bind(item.getHeading());
        } else if(holder instanceof FavoriteProductViewHolder) {
            ((FavoriteProductViewHolder) holder).bind(item.getProduct());
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Only two ids can come from getItemViewType, so any type other than the heading layout
        // gets a product holder.
        if (viewType == R.layout.item_pritavel_menu_order_detail_heading) {
            return new HeadingViewHolder(view);
        } else {
            return new FavoriteProductViewHolder(view);
        }
    }
}
