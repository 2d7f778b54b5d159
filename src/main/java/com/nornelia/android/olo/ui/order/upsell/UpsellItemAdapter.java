/*
 * Feeds UpsellListItem rows into a RecyclerView through the upsell row layout and view holder,
 * handing one listener to every holder it creates. A row tap flips that row's checkbox through its
 * holder and then reports the item to the listener. The fragment queries hasSelectedItem to decide
 * whether its add-to-cart button is enabled.
 */
package com.nornelia.android.olo.ui.order.upsell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;

/**
 * Adapter for upsell items
 */
public class UpsellItemAdapter extends BaseListAdapter<UpsellListItem, UpsellItemViewHolder> {

    /**
     * Handed to every holder created and also called on row taps.
     */
    private UpsellItemListener<UpsellListItem> upsellListItemListener;

    /**
     * Constructs a new adapter for upsell items
     * @param upsellListItemListener listeners for upsell item events
     */
    public UpsellItemAdapter(UpsellItemListener<UpsellListItem> upsellListItemListener) {
        this.upsellListItemListener = upsellListItemListener;
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_product_message;
    }

    /**
     * is there at least one checked item?
     * @return true when there is at least one checked item
     */
    protected boolean hasSelectedItem() {
        // Stops at the first row that is checked with a positive quantity; an empty list yields
        // false.
        boolean hasSelectedItem = false;
        for (UpsellListItem item: dataList) {
            if (item.isChecked() && item.getQuantity() > 0) {
                hasSelectedItem = true;
                break;
            }
        }
        return hasSelectedItem;
    }

    @Override
    protected void onBindListViewHolder(@NonNull UpsellItemViewHolder holder, int position) {
        // Binding replaces the holder's item, so a recycled holder acts on the row at its new
        // position.
        holder.bind(dataList.get(position));
    }

    @NonNull
    @Override
    protected UpsellItemViewHolder onCreateListViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upsell_items, parent, false);
        UpsellItemViewHolder holder = new UpsellItemViewHolder(view);
        // Set once at creation rather than on each bind, since every row reports to the same
        // listener.
        holder.setUpsellItemListener(upsellListItemListener);
        holder.itemView.setOnClickListener(viewItem -> {
            // Read at tap time because a holder is reused for different rows; NO_POSITION means
            // the holder is no longer tied to a row, so the tap is dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The holder toggles its own bound item, while the item passed to the listener is
            // looked up again by position.
            holder.updateCheckbox();

            if (upsellListItemListener != null) {
                upsellListItemListener.onItemClickListener(dataList.get(adapterPosition));
            }
        });
        return holder;
    }
}
