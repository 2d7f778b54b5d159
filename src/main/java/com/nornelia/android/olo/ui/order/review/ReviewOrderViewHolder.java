/*
 * Binds one ReviewOrderItem to an item_review_order row: item number, name, a summary of chosen
 * options and instructions, quantity and costs. The row's four action icons share a single click
 * listener installed by the adapter, which the fragment tells apart by view id.
 */
package com.nornelia.android.olo.ui.order.review;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.model.BasketChoice;
import com.nornelia.android.olo.core.basket.model.BasketChoiceCustomField;
import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.ui.R;

public class ReviewOrderViewHolder extends RecyclerView.ViewHolder {

    private TextView itemNumberText;
    private TextView productName;
    private TextView productOptions;
    private TextView productBaseCost;
    private TextView quantityText;
    private TextView totalProductCost;

    private ImageView editItem;
    private ImageView deleteItem;
    private ImageView subtractQuantity;
    private ImageView addQuantity;

    public ReviewOrderViewHolder(@NonNull View itemView) {
        super(itemView);

        itemNumberText = (TextView) itemView.findViewById(R.id.item_number);
        productName = (TextView) itemView.findViewById(R.id.product_name);
        productOptions = (TextView) itemView.findViewById(R.id.product_options);
        productBaseCost = (TextView) itemView.findViewById(R.id.product_base_cost);
        quantityText = (TextView) itemView.findViewById(R.id.quantity);
        totalProductCost = (TextView) itemView.findViewById(R.id.total_product_cost);

        editItem = (ImageView) itemView.findViewById(R.id.edit_item);
        deleteItem = (ImageView) itemView.findViewById(R.id.delete_item);
        subtractQuantity = (ImageView) itemView.findViewById(R.id.subtract_quantity);
        addQuantity = (ImageView) itemView.findViewById(R.id.add_quantity);
    }

    /**
     * itemNumber is the 1-based position supplied by the adapter.
     */
    public void bind(ReviewOrderItem reviewOrderItem, int itemNumber) {
        Context context = itemView.getContext();

        BasketProduct basketProduct = reviewOrderItem.getBasketProduct();

        itemNumberText.setText(context.getString(R.string.item_number_label, itemNumber));
        productName.setText(basketProduct.getName());

        // Builds the summary from the choices in order. Example: Cheese with quantity 2 and custom
        // fields mild and extra, then Onion with quantity 1, gives "2x Cheese(mild, extra),
        // Onion".
        String productOptionsString = "";
        for (BasketChoice basketChoice: basketProduct.getChoices()) {
            // A missing quantity counts as 0 and, like 1, gets no "Nx " prefix.
            int quantity = 0;
            if (basketChoice.getQuantity() != null)
                quantity = basketChoice.getQuantity();

            if (TextUtils.isEmpty(productOptionsString)) {
                if (quantity > 1)
                    productOptionsString += quantity + "x ";

                productOptionsString += basketChoice.getName();
            }
            else {
                if (quantity > 1)
                    productOptionsString += ", " + quantity + "x " + basketChoice.getName();
                else
                    productOptionsString += ", " + basketChoice.getName();
            }

            //Add custom fields
            if (basketChoice.getCustomFields() != null) {
                // Custom field values follow the choice name in parentheses with no space before
                // them.
                for (int i = 0; i < basketChoice.getCustomFields().size(); i++) {
                    BasketChoiceCustomField basketChoiceCustomField = basketChoice.getCustomFields().get(i);

                    if (i == 0)
                        productOptionsString += "(" + basketChoiceCustomField.getValue();
                    else
                        productOptionsString += ", " + basketChoiceCustomField.getValue();

                    // The parenthesis is closed after the last field, so a choice whose field list
                    // is empty gets no parentheses at all.
                    if (i + 1 == basketChoice.getCustomFields().size())
                        productOptionsString += ")";
                }
            }
        }

        // Special instructions go on a new line after the options.
        if (!TextUtils.isEmpty(basketProduct.getSpecialInstructions()))
            productOptionsString += "\n" + basketProduct.getSpecialInstructions();

        productOptions.setText(productOptionsString);
        // GONE removes an empty summary from the layout instead of leaving a blank line.
        productOptions.setVisibility(TextUtils.isEmpty(productOptionsString) ? View.GONE : View.VISIBLE);

        // Costs are shown through the product_cost string, using each value's toString.
        quantityText.setText(basketProduct.getQuantity().toString());
        productBaseCost.setText(context.getString(R.string.product_cost, basketProduct.getBaseCost()
                .toString()));
        totalProductCost.setText(context.getString(R.string.product_cost, basketProduct.getTotalCost()
                .toString()));
    }

    /**
     * The same listener goes to all four icons; the receiver tells them apart by the clicked
     * view's id.
     */
    public void setViewClickListener(View.OnClickListener onClickListener) {
        editItem.setOnClickListener(onClickListener);
        deleteItem.setOnClickListener(onClickListener);
        subtractQuantity.setOnClickListener(onClickListener);
        addQuantity.setOnClickListener(onClickListener);
    }
}
