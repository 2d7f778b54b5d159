/*
 * Binds a label row for an option group in one of two modes. One shows the chosen quantity against
 * the group's max aggregate quantity; the other shows the group description with a red asterisk
 * when the group is required. The divider is hidden in quantity mode and shown otherwise.
 */
package com.nornelia.android.olo.ui.product.option;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.nornelia.android.olo.ui.R;

public class OptionLabelViewHolder extends RecyclerView.ViewHolder {
    private TextView optionLabel;
    private View divider;

    public OptionLabelViewHolder(View itemView) {
        super(itemView);
        optionLabel = itemView.findViewById(R.id.option_label);
        divider = itemView.findViewById(R.id.divider);
    }

    public void bind(OptionListItem option) {
        ProductOptionGroup productOptionGroup = option.getProductOptionGroup();
        // An empty max parses as 0, which picks the no-limit string. For example, quantity 2 with
        // max "5" formats 2 and 5, while max "" formats only 2. Non-numeric text throws.
        int maxAggregateQuantity = !TextUtils.isEmpty(productOptionGroup.getMaxAggregateQuantity()) ?
                Integer.parseInt(productOptionGroup.getMaxAggregateQuantity()) : 0;

        if (option.isOptionQuantityLabel()) {
            int optionQuantity = option.getOptionQuantity();

            if (maxAggregateQuantity > 0) {
                optionLabel.setText(itemView.getContext().getString(R.string.product_option_quantity_label,
                        optionQuantity, maxAggregateQuantity));
            } else {
                optionLabel.setText(itemView.getContext().getString(R.string.product_option_quantity_label_no_limit,
                        optionQuantity));
            }

            divider.setVisibility(View.GONE);
        } else {
            optionLabel.setText(productOptionGroup.getDescription());
            int minSelects = !TextUtils.isEmpty(productOptionGroup.getMinSelects()) ?
                    Integer.parseInt(productOptionGroup.getMinSelects()) : 0;

            // A mandatory group, or one with minSelects above 0, gets one star appended right
            // after setText. Each bind therefore starts from the plain description, and the red
            // span covers only that single character.
            if (productOptionGroup.getMandatory() || minSelects > 0) {
                Spannable spanString = new SpannableString("*");
                spanString.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                optionLabel.append(spanString);
            }

            divider.setVisibility(View.VISIBLE);
        }
    }
}
