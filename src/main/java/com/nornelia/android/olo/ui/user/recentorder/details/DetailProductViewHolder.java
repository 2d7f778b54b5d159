/*
 * Shows one product line in the order details: the quantity and name, the total cost, and a
 * one-line summary of the chosen options, which is hidden when there are none.
 */
package com.nornelia.android.olo.ui.user.recentorder.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.order.model.OrderProduct;
import com.nornelia.android.olo.core.order.model.OrderProductChoice;
import com.nornelia.android.olo.ui.R;

import java.util.List;

/**
 * {@link DetailProductViewHolder} object is the view holder class that stores the components
 * of each product in order details.
 */
public class DetailProductViewHolder extends RecyclerView.ViewHolder {

    private final TextView orderProductName;
    private final TextView orderProductTotal;
    private final TextView orderProductOptions;

    public DetailProductViewHolder(View itemView) {
        super(itemView);

        orderProductName = (TextView) itemView.findViewById(R.id.order_product_quantity_name);
        orderProductTotal = (TextView) itemView.findViewById(R.id.order_product_total);
        orderProductOptions = (TextView) itemView.findViewById(R.id.order_product_options);
    }

    public void bind(OrderProduct orderProduct) {
        // getQuantity and getTotalCost must be non-null, because toString is called on both.
        String nameTextValue =
                itemView.getResources().getString(R.string.recent_order_quantity_name,
                        orderProduct.getQuantity().toString(),
                        orderProduct.getName());

        String costTextValue =
                itemView.getResources().getString(R.string.product_cost,
                        orderProduct.getTotalCost().toString());
        StringBuilder optionsSummary = new StringBuilder();
        List<OrderProductChoice> orderProductChoices = orderProduct.getChoices();

        // Builds a comma-separated summary. A quantity prefix is added only above 1, and a missing
        // quantity counts as 0, so it gets no prefix. For choices Cheese (1), Bacon (2) and Sauce
        // (null), the text is "Cheese, 2x Bacon, Sauce".
        if(orderProductChoices != null) {
            for (int i = 0; i < orderProductChoices.size(); i++) {
                OrderProductChoice choice = orderProductChoices.get(i);
                int quantity = (choice.getQuantity() != null) ? choice.getQuantity() : 0;

                if(i != 0) {
                    optionsSummary.append(", ");
                }

                if(quantity > 1) {
                    optionsSummary.append(quantity).append("x ");
                }
                optionsSummary.append(choice.getName());
            }
        }

        String menuOptionsText = optionsSummary.toString();

        orderProductName.setText(nameTextValue);
        orderProductTotal.setText(costTextValue);
        orderProductOptions.setText(menuOptionsText);
        // A null or empty choice list leaves the builder empty, which hides the options view. A
        // later bind of this recycled holder that has options makes the view visible again.
        orderProductOptions.setVisibility(TextUtils.isEmpty(optionsSummary)
                ? View.GONE
                : View.VISIBLE);
    }
}
