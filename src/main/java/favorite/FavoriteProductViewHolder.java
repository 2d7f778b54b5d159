/*
 * Fills the order-product row layout with a favorite product's quantity, name and a one-line
 * summary of its choices, and hides the cost view. bind joins choice names with commas. Whenever a
 * choice name contains "customize", it inserts a "Customizations: " label instead, and
 * endsWithCustomizations stops a comma from following that label directly.
 */
package favorite;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.user.model.favorites.FavoriteProduct;
import com.nornelia.android.olo.core.user.model.favorites.FavoriteProductChoice;
import com.olo.pritavel.R;

public class FavoriteProductViewHolder extends RecyclerView.ViewHolder {

    private final TextView nameText;
    private final TextView quantityText;
    private final TextView choicesText;

    public FavoriteProductViewHolder(@NonNull View itemView) {
        super(itemView);
        quantityText = itemView.findViewById(R.id.order_product_quantity);
        nameText = itemView.findViewById(R.id.order_product_name);
        choicesText = itemView.findViewById(R.id.order_product_choices);
        itemView.findViewById(R.id.order_product_cost).setVisibility(View.GONE);
    }

    /**
     * True only when s ends with the exact 16-character label; a string shorter than 16 gives a
     * negative index and returns false.
     */
    private boolean endsWithCustomizations(String s) {
        int len = s.length();
        int index = (len - 16);
        if (index >= 0) {
            return "Customizations: ".equals(s.substring(index, len));
        }
        return false;
    }

    public void bind(FavoriteProduct product) {
        // A null quantity is shown as 1.
        int quantity = product.getQuantity() != null ? product.getQuantity() : 1;
        quantityText.setText(itemView.getResources().getString(R.string.review_order_basket_product_quantity, quantity));
        nameText.setText(product.getName());

        // A null or empty choice list hides the view, and a non-empty one sets it visible again,
        // so a recycled row never keeps the previous product's state.
        if (product.getChoices() != null && !product.getChoices().isEmpty()) {
            StringBuilder choiceBuilder = new StringBuilder();
            for (FavoriteProductChoice choice : product.getChoices()) {
                // The match ignores case. For choices "Large", "Customize", "No ice", "Extra
                // shot", the loop builds "Large", then "Large Customizations: ", then "Large
                // Customizations: No ice" with no comma, then "Large Customizations: No ice, Extra
                // shot".
                if (choice.getName().toLowerCase().contains("customize")) {
                    if (!TextUtils.isEmpty(choiceBuilder.toString())) {
                        choiceBuilder.append(" ");
                    }
                    choiceBuilder.append("Customizations: ");
                } else {
                    if (!choiceBuilder.toString().isEmpty() && !endsWithCustomizations(choiceBuilder.toString())) {
                        choiceBuilder.append(", ");
                    }
                    choiceBuilder.append(choice.getName());
                }
            }
            choicesText.setText(choiceBuilder.toString());
            choicesText.setVisibility(View.VISIBLE);
        } else {
            choicesText.setVisibility(View.GONE);
        }
    }
}
