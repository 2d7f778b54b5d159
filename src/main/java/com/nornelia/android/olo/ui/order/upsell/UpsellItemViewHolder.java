/*
 * Displays one upsell row and turns its checkbox and plus/minus controls into changes on the bound
 * UpsellListItem, reporting each change to the shared UpsellItemListener. Click listeners are
 * wired once in the constructor and act on whichever item bind last stored, so a recycled holder
 * edits its current row. Quantity limits are enforced by the item itself; the holder shows the
 * returned count and asks the listener to announce when a limit is hit.
 */
package com.nornelia.android.olo.ui.order.upsell;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellItem;
import com.nornelia.android.olo.ui.R;

/**
 * View holder for upsell items
 */
public class UpsellItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until the first bind; the count buttons do nothing while it is null.
     */
    private UpsellListItem upsellListItem;

    private AppCompatCheckBox checkBox;

    private AppCompatTextView nameTextView;

    private AppCompatTextView costTextView;

    private AppCompatTextView countTextView;

    private AppCompatTextView descriptionTextView;

    private AppCompatImageView thumbnail;

    private View addCount;

    private View removeCount;

    private UpsellItemListener upsellItemListener;

    public UpsellItemViewHolder(@NonNull View itemView) {
        super(itemView);
        nameTextView = itemView.findViewById(R.id.upsell_name_text_view);
        costTextView = itemView.findViewById(R.id.upsell_cost_text_view);
        descriptionTextView = itemView.findViewById(R.id.upsell_short_description_text_view);
        countTextView = itemView.findViewById(R.id.upsell_count_text_view);
        checkBox  = itemView.findViewById(R.id.upsell_item_checkbox);
        thumbnail = itemView.findViewById(R.id.upsell_image);
        addCount = itemView.findViewById(R.id.upsell_add);
        removeCount = itemView.findViewById(R.id.upsell_remove);

        // Covers only the span before the first bind, which replaces this listener after setting
        // the checked state.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> notifyDataChange());
        addCount.setOnClickListener(view -> {
            if (upsellListItem != null) {
                // incrementQuantity clamps at a positive maximum, so the text shows the clamped
                // value; the data-change callback runs before any limit toast.
                countTextView.setText(String.valueOf(upsellListItem.incrementQuantity()));
                notifyDataChange();
                notifyMaxQuantity();
            }
        });

        removeCount.setOnClickListener(view -> {
            if (upsellListItem != null) {
                // decrementQuantity falls back to the minimum when the count drops to zero or
                // below it; with a minimum of 0 and a count of 1, one tap gives 0.
                countTextView.setText(String.valueOf(upsellListItem.decrementQuantity()));
                notifyDataChange();
                notifyMinimumQuantity();
            }
        });
    }

    /**
     * notify event listeners that the upsell data changed
     */
    private void notifyDataChange() {
        if (upsellItemListener != null) {
            upsellItemListener.onDataSetChanged();
        }
    }

    /**
     * notify the maximum quantity, if applicable, has been reached
     */
    private void notifyMaxQuantity() {
        // Fires when a positive maximum is reached, including taps that could not raise the count:
        // with a maximum of 3 and a count of 3, another tap keeps 3 and shows the message again. A
        // null or zero maximum means no limit and no message.
        if (upsellListItem.getUpsellItem().getMaxQuantity() != null &&
                upsellListItem.getUpsellItem().getMaxQuantity().intValue() != 0 &&
                upsellListItem.getQuantity() >= upsellListItem.getUpsellItem().getMaxQuantity()) {
            // Called without a null check, so setUpsellItemListener must have run before any tap.
            upsellItemListener.onMaxQuantityReached();
        }
    }

    /**
     * notify the minimum quantity has been reached
     */
    private void notifyMinimumQuantity() {
        // Uses <=, so the message appears on landing at the minimum too: minimum 2 and count 3
        // gives 2 and a message, and a further tap keeps 2 and repeats it.
        if (upsellListItem.getQuantity() <= upsellListItem.getUpsellItem().getMinQuantity()) {
            upsellItemListener.onMinimumQuantityReached();
        }
    }

    /**
     * Binds the data to the view holder
     * @param upsellListItem data to bind to view holder
     */
    public void bind(UpsellListItem upsellListItem) {
        this.upsellListItem = upsellListItem;
        UpsellItem upsellItem = upsellListItem.getUpsellItem();
        nameTextView.setText(upsellItem.getName());

        costTextView.setText(upsellItem.getCost());

        if (TextUtils.isEmpty(upsellItem.getShortDescription())) {
            descriptionTextView.setVisibility(View.GONE);
        } else {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(upsellItem.getShortDescription());
        }

        // Read from the model so a recycled holder shows this row's quantity, not the previous
        // row's.
        countTextView.setText(String.valueOf(upsellListItem.getQuantity()));

        // Taken from the model as well; the listener is detached so binding does not notify.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(upsellListItem.isChecked());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> notifyDataChange());

        // The image path is null when no menu image matched; the placeholder is shown while an
        // image loads.
        Glide.with(itemView.getContext())
                .load(upsellListItem.getImagePath())
                .placeholder(R.drawable.image_placeholder)
                .into(thumbnail);
    }

    /**
     * Sets the upsell item event listener
     * @param upsellItemListener listener for upsell item events
     */
    public void setUpsellItemListener(UpsellItemListener upsellItemListener) {
        // Set by the adapter when the holder is created, before any bind.
        this.upsellItemListener = upsellItemListener;
    }

    /**
     * updates the corresponding checkbox for the upsell item
     */
    public void updateCheckbox() {
        // Flips the model's flag first and then mirrors it onto the checkbox, whose listener
        // reports the change; the checkbox listener itself never writes to the model.
        if (checkBox != null && upsellListItem != null) {
            upsellListItem.setIsChecked(!upsellListItem.isChecked());
            checkBox.setChecked(upsellListItem.isChecked());
        }
    }
}
