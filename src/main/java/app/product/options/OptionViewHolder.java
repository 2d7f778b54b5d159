/*
 * Renders one selectable option row: its name, an optional cost, a radio button and label
 * mirroring selection, a divider, and, for options that carry modifier groups, either a
 * tap-to-customize hint or a nested group label. bind derives every visibility from the
 * ProductOptionListItem and its ProductOption on each call. This matters because RecyclerView
 * reuses holders and stale state from an earlier row would otherwise remain.
 */
package app.product.options;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.olo.pritavel.R;

import java.util.Locale;

import app.util.OloUtils;

public class OptionViewHolder extends RecyclerView.ViewHolder {

    private final TextView labelView;
    private final TextView costView;
    private final TextView nestedGroupLabelView;
    private final TextView tapToCustomizeLabelView;
    final RadioButton radioButton;

    final View radioContainer;

    final View divider;

    public OptionViewHolder(View itemView) {
        super(itemView);
        labelView = itemView.findViewById(R.id.option_label);
        costView = itemView.findViewById(R.id.option_cost);
        nestedGroupLabelView = itemView.findViewById(R.id.nested_option_group_label);
        tapToCustomizeLabelView = itemView.findViewById(R.id.tap_to_customize_label);
        radioButton = itemView.findViewById(R.id.option_radio_button);
        radioContainer = itemView.findViewById(R.id.radio_container);
        divider = itemView.findViewById(R.id.divider);
    }

    public void bind(ProductOptionListItem productOptionListItem, boolean isLastItem) {
        ProductOption productOption = productOptionListItem.getProductOption();

        // A null modifier list and an empty one are treated alike: neither makes the option a
        // nested group.
        boolean isNestedGroup = (productOption.getModifiers() != null && !productOption.getModifiers().isEmpty());

        // Rows other than the last show the divider when flagged nested, or when selected,
        // carrying modifiers and not required. The last row always shows it.
        if (!isLastItem) {
            divider.setVisibility(productOptionListItem.isNested() ? View.VISIBLE : View.GONE);

            if (productOptionListItem.isSelected() && isNestedGroup && !productOptionListItem.isRequired()) {
                //show divider below selected options with nested modifiers
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        labelView.setText(productOption.getName());

        // Null, zero and negative costs all hide the cost view.
        if (productOption.getCost() != null && productOption.getCost() > 0) {
            costView.setVisibility(View.VISIBLE);
            // Formats to two decimals in the default locale, so 1.5 becomes "1.50", or "1,50"
            // where the comma is the decimal mark.
            String formattedCost = String.format(Locale.getDefault(), "%.2f", productOption.getCost());
            costView.setText(itemView.getContext().getString(R.string.product_option_cost, formattedCost));
        } else {
            costView.setVisibility(View.GONE);
        }

        boolean nestedOptionGroupIsCustomizable = false;

        if (isNestedGroup) {
            // Only the first modifier group supplies the description and the single-group
            // customizability check.
            ProductOptionGroup nestedOptionGroup = productOption.getModifiers().get(0);
            int childOptionCount = productOption.getModifiers().size();

            //composite option group
            nestedOptionGroupIsCustomizable = (childOptionCount == 1 && OloUtils.isCustomizable(nestedOptionGroup))
                    || childOptionCount > 1;

            // Customizable and required hides the hint; customizable and optional shows it;
            // non-customizable hides it and prepares the nested label text instead.
            if (productOptionListItem.isRequired() && nestedOptionGroupIsCustomizable) {
                tapToCustomizeLabelView.setVisibility(View.GONE);
            } else if (nestedOptionGroupIsCustomizable) {
                tapToCustomizeLabelView.setVisibility(View.VISIBLE);
            } else {
                //single option composite group
                String nestedGroupDescription = nestedOptionGroup.getDescription();
                tapToCustomizeLabelView.setVisibility(View.GONE);

                // If the name of the subgroup equals the name of the option then show the
                // parent group's select label instead of the subgroup label
                if (nestedGroupDescription.equals(productOption.getName())) {
                    String selectLabel = OloUtils.buildSelectLabel(productOptionListItem.getParentOptionGroup(), itemView.getContext());
                    nestedGroupLabelView.setText(selectLabel);
                } else {
                    nestedGroupLabelView.setText(nestedGroupDescription);
                }
            }

        } else {
            tapToCustomizeLabelView.setVisibility(View.GONE);
        }

        // The label text set above is visible only when the option is selected, has modifiers, is
        // not customizable, and its parent group is not a meal or size group.
        boolean showNestedGroupLabel = productOptionListItem.isSelected()
                && isNestedGroup
                && !OloUtils.isMealOrSize(productOptionListItem.getParentOptionGroup())
                && !nestedOptionGroupIsCustomizable;
        nestedGroupLabelView.setVisibility(showNestedGroupLabel ? View.VISIBLE : View.GONE);

        // The radio button and label selection both follow the item's selected flag.
        radioButton.setChecked(productOptionListItem.isSelected());
        labelView.setSelected(productOptionListItem.isSelected());
    }

}
