/*
 * Builds the basket review list from BasketReviewItem rows and binds each row to one of three view
 * holders. Each row's layout is chosen from the field its item carries. The view type is the
 * layout id itself, so onCreateListViewHolder inflates it directly. Heading state (pricing and the
 * empty-state flag) is kept in the adapter and reaches the heading row only when position 0 is
 * refreshed. Product rows report clicks to the BasketProductListener, and dataList is inherited
 * from BaseListAdapter.
 */
package app.basket.review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.olo.pritavel.R;

import app.model.OfferItem;

public class BasketReviewAdapter extends BaseListAdapter<BasketReviewItem, RecyclerView.ViewHolder> {
    private final View.OnClickListener onRemoveClick;
    private final BasketProductListener actionListener;
    /**
     * Loaded from resources when the first view holder is created; getItemViewType compares item
     * titles against it to tell a total row from a breakdown row.
     */
    private String totalLabel;

    private boolean showOrderPrefSelection;
    private boolean showTotals;
    private boolean showEditButtons;
    /**
     * Passed to the heading's rewards banner on each bind; null hides the banner.
     */
    private OfferItem basketPricing;

    private boolean showEmptyState;

    /**
     * showEditButtons reaches HeadingViewHolder as its order-preference flag.
     * showOrderPrefSelection and showTotals are passed on each bind as the time-selection and
     * coupon-code flags.
     */
    public BasketReviewAdapter(boolean showOrderPrefSelection, boolean showTotals, boolean showEditButtons, View.OnClickListener onRemoveClick,
                               BasketProductListener actionListener) {
        this.onRemoveClick = onRemoveClick;
        this.actionListener = actionListener;
        this.showOrderPrefSelection = showOrderPrefSelection;
        this.showTotals = showTotals;
        this.showEditButtons = showEditButtons;
    }

    /**
     * Reads the holder's position at click time rather than bind time, so the product handed to
     * the listener follows rows that moved since binding.
     */
    private void editProduct(ProductViewHolder viewHolder, View view) {
        int position = viewHolder.getAdapterPosition();
        BasketProduct product = dataList.get(position).getProduct();
        actionListener.onProductEdit(product);
    }

    private void removeProduct(ProductViewHolder viewHolder, View view) {
        int position = viewHolder.getAdapterPosition();
        BasketProduct product = dataList.get(position).getProduct();
        actionListener.onProductRemove(product);
    }

    /**
     * Refreshes only position 0, which holds the heading row when the list starts with the basket
     * item; other rows keep their current binding.
     */
    public void setPricing(OfferItem pricingObject) {
        this.basketPricing = pricingObject;

        notifyItemChanged(0);
    }

    /**
     * Sets the flag passed to the heading's offer banner as its applied state
     *
     * @param heading the new flag value
     */
    public void setEmptyState(boolean heading) {
        showEmptyState = heading;
        notifyItemChanged(0);
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_basket_message;
    }

    /**
     * Assigns a view type to the basket review item based on the type of data
     * (header item, product item, cost breakdown item or total item)
     *
     * @return the layout id used for the item
     */
    @Override
    public int getItemViewType(int pos) {
        // Fields are checked in order: a basket wins over a product, and items with neither fall
        // through to the title test.
        BasketReviewItem reviewItem = dataList.get(pos);
        if (reviewItem.getBasket() != null) {
            return R.layout.item_pritavel_review_order_heading;
        } else if (reviewItem.getProduct() != null) {
            return R.layout.item_pritavel_review_order_product;
        } else if (totalLabel.equals(reviewItem.getTitle())) {
            return R.layout.item_pritavel_review_order_total;
        } else {
            return R.layout.item_pritavel_review_order_breakdown;
        }
    }

    @Override
    protected void onBindListViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BasketReviewItem reviewItem = dataList.get(position);
        if (holder instanceof HeadingViewHolder) {
            ((HeadingViewHolder) holder)
                    .bind(reviewItem.getLocationName(), reviewItem.getBasket(), showOrderPrefSelection, showTotals,
                            basketPricing, showEmptyState);
        } else if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(reviewItem.getProduct());
        } else if (holder instanceof BreakdownViewHolder) {
            boolean hideDivider = false;

            // Row 0 leaves itemRowPos at -1, which matches no layout, so a row there shows its
            // divider. For example, heading, product, breakdown, total shows the divider on the
            // breakdown row only.
            int itemRowPos = -1;
            if (position > 0) {
                itemRowPos = getItemViewType(position - 1);
            }

            // no divider when the previous row is also a breakdown or total row
            if (itemRowPos == R.layout.item_pritavel_review_order_breakdown ||
                    itemRowPos == R.layout.item_pritavel_review_order_total) {
                hideDivider = true;
            }

            ((BreakdownViewHolder) holder).bind(reviewItem.getTitle(), reviewItem.getSubtitle(), !hideDivider);
        }
    }

    // creates the view holder for the given viewType (the layout id)
    @Override
    protected RecyclerView.ViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        // The adapter holds no context of its own, so the total label is read through the parent's
        // context on the first creation and reused afterwards.
        if (totalLabel == null) {
            totalLabel = parent.getContext().getResources().getString(R.string.review_order_total_label_text);
        }
        if (viewType == R.layout.item_pritavel_review_order_heading) {
            return new HeadingViewHolder(itemView, showEditButtons, onRemoveClick);
        } else if (viewType == R.layout.item_pritavel_review_order_product) {
            final ProductViewHolder holder = new ProductViewHolder(itemView);

            holder.removeButtonText.setOnClickListener(v -> editProduct(holder, v));

            holder.itemView.setOnClickListener(v -> removeProduct(holder, v));

            return holder;
        } else {
            // Both the total and breakdown layouts get a BreakdownViewHolder.
            return new BreakdownViewHolder(itemView);
        }
    }
}
