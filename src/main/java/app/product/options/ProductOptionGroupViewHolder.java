/*
 * Renders the header row of an option group: its description, a select label, and either a
 * required notice or a completion icon. bind fills the row from the group and a completion flag.
 * reset turns the same views into a generic header. Each method sets every visibility it uses, so
 * either can follow the other on a recycled holder.
 */
package app.product.options;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.olo.pritavel.R;

import app.util.OloUtils;

public class ProductOptionGroupViewHolder extends RecyclerView.ViewHolder {

    private final TextView labelView;
    private final TextView requiredTextView;
    private final TextView selectLabelView;

    private final ImageView requiredIconView;

    public ProductOptionGroupViewHolder(View itemView) {
        super(itemView);
        labelView = itemView.findViewById(R.id.option_label);
        requiredTextView = itemView.findViewById(R.id.required_text);
        selectLabelView = itemView.findViewById(R.id.select_label_text);
        requiredIconView = itemView.findViewById(R.id.required_complete_icon);
    }

    public void bind(ProductOptionGroup productOptionGroup, boolean isComplete) {
        // The grey background is set on every bind because reset clears it to null.
        itemView.setBackgroundColor(Color.parseColor("#C4C4C4"));
        labelView.setText(productOptionGroup.getDescription());

        // Calculate if required
        int minSelects = 0;
        // minSelects arrives as a string; null or empty means 0, and any other value must parse as
        // an int.
        if (!TextUtils.isEmpty(productOptionGroup.getMinSelects())) {
            minSelects = Integer.parseInt(productOptionGroup.getMinSelects());
        }
        // A null mandatory flag counts as not mandatory.
        boolean mandatory = productOptionGroup.getMandatory() != null
                ? productOptionGroup.getMandatory()
                : false;

        // The special instructions group is recognized only by its description matching the
        // localized string resource.
        boolean isSpecialInstructions = itemView.getResources().getString(R.string.special_instructions).equals(productOptionGroup.getDescription());
        // A null options list keeps the select label visible; only exactly one option, or special
        // instructions, hides it. The label text is set either way.
        if ((productOptionGroup.getOptions() != null && productOptionGroup.getOptions().size() == 1) || isSpecialInstructions) {
            // If there is only one option then don't display the select label
            selectLabelView.setVisibility(View.GONE);
        } else {
            selectLabelView.setVisibility(View.VISIBLE);
        }
        selectLabelView.setText(OloUtils.buildSelectLabel(productOptionGroup, itemView.getContext()));

        // For example, mandatory false with minSelects "2" is required, while mandatory null with
        // minSelects "" is not.
        boolean isRequired = (mandatory || minSelects > 0);
        requiredIconView.setVisibility(isComplete? View.VISIBLE : View.GONE);

        // Completion takes precedence: a complete group shows the icon and hides the required
        // text, whether or not the group is required.
        if(isComplete)
            requiredTextView.setVisibility(View.GONE);
        else {
            requiredTextView.setVisibility(isRequired ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Clears the group background and hides the select and required indicators.
     */
    public void reset() {
        itemView.setBackground(null);
        labelView.setText(R.string.product_option_how_do_you_like_it_label);
        selectLabelView.setVisibility(View.GONE);
        requiredTextView.setVisibility(View.GONE);
        requiredIconView.setVisibility(View.GONE);
    }
}
