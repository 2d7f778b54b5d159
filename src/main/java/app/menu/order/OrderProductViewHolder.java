/*
 * Shows one ordered product: its quantity, name, an optional total cost and a one-line summary of
 * its choices. bind hides the cost unless showCost is true and the cost is above zero. It joins
 * choice names with ", ", and any choice whose name contains "customize" (in any case) starts a
 * "Customizations: " section. isTrailingCustomizationLabel keeps a comma from being placed right
 * after that label.
 */
package app.menu.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.order.model.OrderProduct;
import com.nornelia.android.olo.core.order.model.OrderProductChoice;
import com.olo.pritavel.R;

import java.util.Locale;

public class OrderProductViewHolder extends RecyclerView.ViewHolder {
	private final TextView quantityText;
	private final TextView nameText;
	private final TextView choicesText;
	private final TextView costText;

	private boolean isTrailingCustomizationLabel(String text) {
		// This checks whether the text ends with the label. For example, "Large Customizations: "
		// ends with it and returns true, while text shorter than the label gives a negative start
		// index and returns false.
		int lastIndex = text.length();
		int firstIndex = lastIndex - "Customizations: ".length();

		if (firstIndex >= 0) {
			return "Customizations: ".equals(text.substring(firstIndex, lastIndex));
		} else {
			return false;
		}
	}

	public OrderProductViewHolder(View itemView) {
		super(itemView);
		quantityText = itemView.findViewById(R.id.order_product_quantity);
		nameText = itemView.findViewById(R.id.order_product_name);
		choicesText = itemView.findViewById(R.id.order_product_choices);
		costText = itemView.findViewById(R.id.order_product_cost);
	}

	public void bind(OrderProduct product, boolean showCost) {
		// A null quantity is shown as 1.
		int quantity = (product.getQuantity() != null ? product.getQuantity() : 1);
		quantityText.setText(itemView.getResources().getString(R.string.review_order_basket_product_quantity, quantity));
		nameText.setText(product.getName());

		if (showCost) {
			if (product.getTotalCost() != null && product.getTotalCost() > 0) {
				// The cost is formatted with two decimals in the default locale. For example, 7.5
				// becomes "7.50" before it is placed into currency_text.
				String totalCost = String.format(Locale.getDefault(), "%.2f", product.getTotalCost());
				costText.setText(itemView.getResources().getString(R.string.currency_text, totalCost));
				costText.setVisibility(View.VISIBLE);
			} else {
				costText.setVisibility(View.GONE);
			}
		} else {
			costText.setVisibility(View.GONE);
		}

		if (product.getChoices() == null || product.getChoices().isEmpty()) {
			choicesText.setVisibility(View.GONE);
		} else {
			// A product whose only choice is a customize entry hides the choices line, since it
			// would contain nothing but the label.
			boolean singleCustomization = (product.getChoices().size() == 1 && product.getChoices().get(0).getName().toLowerCase().contains("customize"));
			if (singleCustomization) {
				choicesText.setVisibility(View.GONE);
			} else {
				StringBuilder builder = new StringBuilder();
				// Worked trace for choices Large, Customize, No onions, Extra cheese: "Large",
				// then " Customizations: ", then "No onions" with no comma because the label is
				// trailing, then ", Extra cheese". The result is "Large Customizations: No onions,
				// Extra cheese".
				for (OrderProductChoice choice : product.getChoices()) {
					if (choice.getName().toLowerCase().contains("customize")) {
						if (!TextUtils.isEmpty(builder.toString())) {
							builder.append(" ");
						}
						builder.append("Customizations: ");
					} else {
						if (!builder.toString().isEmpty() && !isTrailingCustomizationLabel(builder.toString())) {
							builder.append(", ");
						}

						builder.append(choice.getName());
					}
				}

				choicesText.setText(builder.toString());
				choicesText.setVisibility(View.VISIBLE);
			}
		}
	}
}
