/*
 * Binds a list of products to item_product rows through ProductViewHolder and reports a tap on a
 * row to the listener given at construction, passing the tapped Product. The image base path and
 * source group are handed to every holder it creates.
 */
package app.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.olo.pritavel.R;

public class ProductAdapter
        extends BaseListAdapter<Product, ProductViewHolder> {

    private String source;
    private String imagePath;
    private OnListItemClickListener<Product> itemClickListener;

    public ProductAdapter(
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
            // A holder whose item was removed or not yet laid out reports
            // RecyclerView.NO_POSITION, which is -1, so such taps are dropped instead of indexing
            // the list with a negative value.
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }
            itemClickListener.onItemClickListener(dataList.get(position));
        }
    }

    @Override
    protected void onBindListViewHolder(ProductViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @Override
    protected ProductViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view, imagePath, source);
        // The handler captures the holder, not a position, so it resolves whichever row the holder
        // shows at tap time.
        view.setOnClickListener(v -> onProductClicked(holder, v));
        return holder;
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_product_message;
    }
}
