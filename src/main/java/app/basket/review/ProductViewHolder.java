/*
 * Binds one basket product row: quantity, name, total cost and a one-line summary of the chosen
 * options. The remove button text view is package-visible so BasketReviewAdapter can attach its
 * click handler.
 */
package app.basket.review;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.model.BasketChoice;
import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.olo.pritavel.R;

import java.util.Locale;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    private final TextView quantityText;
    private final TextView nameText;
    private final TextView choicesText;
    private final TextView costText;

    final TextView removeButtonText;

    public ProductViewHolder(View view) {
        super(view);
        quantityText = view.findViewById(R.id.basket_product_quantity);
        nameText = view.findViewById(R.id.basket_product_name);
        choicesText = view.findViewById(R.id.basket_product_choices);
        costText = view.findViewById(R.id.basket_product_cost);
        removeButtonText = view.findViewById(R.id.remove_button_text);
    }

    /**
     * Acts like endsWith for the "Customizations: " label, so no comma is added straight after
     * that label. For example, "Large Customizations: " returns true and "Large" returns false.
     */
    private boolean isCustomizationsSuffix(String header) {
        final String suffix = "Customizations: ";
        int length = header.length();
        return  (length - suffix.length()) >= 0 &&
                suffix.equals(header.substring(length - suffix.length()));
    }

    public void bind(BasketProduct product) {
        // A null quantity is shown as 1.
        int quantity = product.getQuantity() != null ? product.getQuantity() : 1;
        quantityText.setText(itemView.getResources().getString(R.string.review_order_basket_product_quantity, quantity));
        nameText.setText(product.getName());

        // The cost shows only when positive, formatted to two decimals in the default locale and
        // wrapped in currency_text; a null or zero cost hides the view.
        if (product.getTotalCost() != null && product.getTotalCost() > 0) {
            String cost = String.format(Locale.getDefault(), "%.2f", product.getTotalCost());

            costText.setText(itemView.getResources().getString(R.string.currency_text, cost));
            costText.setVisibility(View.VISIBLE);
        } else {
            costText.setVisibility(View.GONE);
        }

        if (product.getChoices() != null && !product.getChoices().isEmpty()) {
            boolean isOnlyCustomizeHeading = false;
            // A single choice whose name contains "customize" carries no detail, so the choices
            // line is hidden.
            if (product.getChoices().size() == 1 && product.getChoices().get(0).getName().toLowerCase().contains("customize")) {
                isOnlyCustomizeHeading = true;
            }

            if (!isOnlyCustomizeHeading) {
                StringBuilder sb = new StringBuilder();
                // Trace: choices Large, Customize and Extra cheese costing 0.5 give "Large", then
                // "Large Customizations: ", then "Large Customizations: Extra cheese (...)" with
                // 0.50 inside currency_text. Plain choices that follow are comma-separated.
                for (BasketChoice choice : product.getChoices()) {
                    // a "customize" choice is shown as a "Customizations: " label instead of its name
                    if (choice.getName().toLowerCase().contains("customize")) {
                        // A space separates the label from earlier text only when something comes
                        // before it.
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.append(" ");
                        }
                        sb.append("Customizations: ");
                    } else {
                        if (!sb.toString().isEmpty() && !isCustomizationsSuffix(sb.toString())) {
                            sb.append(", ");
                        }

                        sb.append(choice.getName());

                        if (choice.getCost() != null && choice.getCost() > 0.0) {
                            sb.append(" (")
                                    .append(itemView.getResources().getString(R.string.currency_text,
                                            String.format(Locale.getDefault(), "%.2f", choice.getCost())))
                                    .append(")");
                        }
                    }
                }
                // Visibility is set on every path, so recycled rows never keep a stale choices
                // line showing.
                choicesText.setText(sb.toString());
                choicesText.setVisibility(View.VISIBLE);
            } else {
                choicesText.setVisibility(View.GONE);
            }
        } else {
            choicesText.setVisibility(View.GONE);
        }

    }
}
