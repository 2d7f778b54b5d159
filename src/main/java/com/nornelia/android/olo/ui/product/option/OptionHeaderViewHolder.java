/*
 * Binds the header row: the product description and a quantity field with minus and plus buttons
 * that step by quantityIncrement within bounds. The holder is the click listener for both buttons.
 * The new quantity reaches the caller only through the TextWatcher added by
 * setTextChangedListener.
 */
package com.nornelia.android.olo.ui.product.option;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.R;

public class OptionHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView productDescription;
    private TextView quantityText;
    private int minQuantity;
    private int maxQuantity;
    private int quantityIncrement;

    public OptionHeaderViewHolder(View itemView, String quantity, int minQuantity, int maxQuantity,
                                  int quantityIncrement) {
        super(itemView);
        this.minQuantity = minQuantity;
        this.maxQuantity = maxQuantity;
        this.quantityIncrement = quantityIncrement;
        productDescription = itemView.findViewById(R.id.product_description);
        quantityText = itemView.findViewById(R.id.quantity);
        quantityText.setText(quantity);
        ImageView subtractQuantity = itemView.findViewById(R.id.subtract_quantity);
        ImageView addQuantity = itemView.findViewById(R.id.add_quantity);
        subtractQuantity.setOnClickListener(this);
        addQuantity.setOnClickListener(this);
    }

    public void bind(String description) {
        productDescription.setText(description);
    }

    @Override
    public void onClick(View view) {
        // The cast requires quantityText to hold editable text. Empty text counts as 0, while
        // non-numeric text would throw NumberFormatException.
        Editable quantity = (Editable) quantityText.getText();
        int value = !TextUtils.isEmpty(quantity.toString()) ? Integer.parseInt(quantity.toString()) : 0;

        if (view.getId() == R.id.subtract_quantity) {
            // Example with value 2, increment 1 and min 1: minus gives 1, and a second minus would
            // give 0, below min, so nothing changes.
            if ((value - quantityIncrement) >= minQuantity) {
                quantityText.setText(Integer.toString(value - quantityIncrement));
            }
        } else if (view.getId() == R.id.add_quantity) {
            // maxQuantity 0 means no upper limit. With value 5, increment 2 and max 6, plus would
            // give 7, so the text stays 5.
            if ((maxQuantity == 0) || ((value + quantityIncrement) <= maxQuantity)) {
                quantityText.setText(Integer.toString(value + quantityIncrement));
            }
        }
    }

    public void setTextChangedListener(TextWatcher textChangedListener) {
        quantityText.addTextChangedListener(textChangedListener);
    }
}
