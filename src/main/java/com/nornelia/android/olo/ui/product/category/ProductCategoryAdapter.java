/*
 * Lists menu categories in a RecyclerView; each row's holder gets the image path and group given
 * to the adapter, and a tap reports the category at that row to the listener.
 */
package com.nornelia.android.olo.ui.product.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornelia.android.olo.core.product.model.ProductCategory;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;

public class ProductCategoryAdapter extends BaseListAdapter<ProductCategory, ProductCategoryViewHolder> {

    private OnListItemClickListener<ProductCategory> onListItemClickListener;
    private String imagePath;
    private String imageGroupName;

    public ProductCategoryAdapter(String imagePath, String imageGroupName, OnListItemClickListener<ProductCategory> onListItemClickListener) {
        this.imagePath = imagePath;
        this.imageGroupName = imageGroupName;
        this.onListItemClickListener = onListItemClickListener;
    }

    @Override
    protected int getEmptyListMessage() {
        // Resource id of the text for an empty category list.
        return R.string.empty_product_category_message;
    }

    @Override
    protected void onBindListViewHolder(ProductCategoryViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @Override
    protected ProductCategoryViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_category, parent, false);
        final ProductCategoryViewHolder viewHolder = new ProductCategoryViewHolder(view, imagePath, imageGroupName);
        // The position is looked up when clicked, not captured at creation, so a recycled or moved
        // holder reports its current row; a negative position means the holder is not bound and
        // the tap is dropped.
        view.setOnClickListener(clickedView -> {
            int position = viewHolder.getAdapterPosition();
            if (onListItemClickListener != null && position >= 0) {
                onListItemClickListener.onItemClickListener(dataList.get(position));
            }
        });
        return viewHolder;
    }
}
