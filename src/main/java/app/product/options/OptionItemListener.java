/*
 * Callbacks through which option list rows report selection, quantity changes, toggles and clicks,
 * most with the row's position.
 */
package app.product.options;

import com.nornelia.android.olo.core.product.model.ProductOption;

public interface OptionItemListener {
    void onOptionSelected(boolean selected, ProductOption productOption, int position);

    void onQuantityChanged(int quantity);

    void onItemToggled(ProductOptionListItem item, int position, boolean isChecked);

    void onItemClicked(ProductOptionListItem item, int position);
}
