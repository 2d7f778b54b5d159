/*
 * Shows product search results with the same rows and click handling as ProductAdapter, but uses
 * an empty-search layout when there are no results. The layout resource id doubles as the view
 * type, so onCreateListViewHolder inflates whatever getItemViewType returned, and only
 * item_product rows get a ProductViewHolder and a click handler.
 */
package app.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.nornelia.android.olo.ui.base.list.EmptyListViewHolder;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.olo.pritavel.R;

public class ProductSearchAdapter extends BaseListAdapter<Product, RecyclerView.ViewHolder> {
    private final String imagePath;
    private final OnListItemClickListener<Product> itemClickListener;
    private final String source;

    public ProductSearchAdapter(
            String imagePath,
            String source,
            OnListItemClickListener<Product> itemClickListener
    ) {
        this.imagePath = imagePath;
        this.source = source;
        this.itemClickListener = itemClickListener;
    }

    private void onProductClicked(ProductViewHolder holder, View view) {
        if (itemClickListener != null) {
            // NO_POSITION means the row is no longer bound to an item, so the tap is ignored
            // rather than indexing with -1.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            itemClickListener.onItemClickListener(dataList.get(holder.getAdapterPosition()));
        }
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.menu_empty_product_search_text;
    }

    @Override
    public int getItemViewType(int position) {
        // The choice depends on the whole list, not the position: a null or empty list gives every
        // position the empty-search layout.
        return dataList != null && !dataList.isEmpty()
                ? R.layout.item_product
                : R.layout.item_empty_product_search;
    }

    @Override
    protected void onBindListViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty-state holders have nothing to bind, so only product holders are filled.
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(dataList.get(position));
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        if (viewType == R.layout.item_product) {
            ProductViewHolder holder = new ProductViewHolder(view, imagePath, source);
            view.setOnClickListener(v -> onProductClicked(holder, v));
            return holder;
        }
        // Any other view type, in practice item_empty_product_search, gets a plain
        // EmptyListViewHolder with no click handler.
        return new EmptyListViewHolder(view);
    }
}
