/*
 * Binds one selectable product option row in a RecyclerView and forwards the user's input. bind
 * needs an OptionListItem that carries both a product option and its parent group. It shows a
 * radio button or a check box, shows the cost only when it is above zero, and shows the quantity
 * controls and custom text fields only while the option is selected. Clicks on the add and
 * subtract buttons go to the quantity click listener, and edits go to the custom field listener
 * along with the field id. Both listeners are read when the event happens, so they can be set
 * before or after bind.
 */
package com.nornelia.android.olo.ui.product.option;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoiceCustomField;
import com.nornelia.android.olo.core.product.model.ProductCustomField;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.listener.CustomFieldListener;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class ProductOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	/**
	 * These four views are package-private, so code in the same package can reach them directly.
	 */
	RadioButton radioButton;
	CheckBox checkBox;
	View checkBoxContainer;
	TextView quantityText;
	private TextView costText;
	private TextView checkBoxText;
	private ImageView chevron;
	private ImageView subtractQuantity;
	private ImageView addQuantity;
	private TextView selectedOptions;
	/**
	 * Shared by the add and subtract buttons; it receives the clicked view, which lets it tell the
	 * two apart.
	 */
	private View.OnClickListener quantityClickListener;
	private LinearLayout fieldsContainer;
	private CustomFieldListener customFieldListener;

	public ProductOptionViewHolder(View itemView) {
		super(itemView);
		this.checkBox = itemView.findViewById(R.id.check_box);
		this.radioButton = itemView.findViewById(R.id.radio_button);
		this.checkBoxText = itemView.findViewById(R.id.check_box_text);
		this.checkBoxContainer = itemView.findViewById(R.id.check_box_container);
		this.chevron = itemView.findViewById(R.id.chevron);
		this.costText = itemView.findViewById(R.id.option_cost);
		this.selectedOptions = itemView.findViewById(R.id.selected_options);
		this.subtractQuantity = itemView.findViewById(R.id.subtract_quantity);
		this.addQuantity = itemView.findViewById(R.id.add_quantity);
		// The holder itself listens to both buttons and relays each click through onClick.
		this.addQuantity.setOnClickListener(this);
		this.subtractQuantity.setOnClickListener(this);
		this.quantityText = itemView.findViewById(R.id.quantity);
		this.fieldsContainer = itemView.findViewById(R.id.fields_container);

		// Raises the line cap to 500 so long option names and nested selection summaries can span
		// many lines.
		checkBoxText.setMaxLines(500);
		selectedOptions.setMaxLines(500);
	}

	private void initFieldsList(List<ProductCustomField> customFields, List<BatchProductChoiceCustomField> prevEnteredTexts) {

		// Rows are recycled, so editors from a previous bind are cleared first; otherwise fields
		// would pile up with each bind.
		fieldsContainer.removeAllViews();

		for (ProductCustomField productCustomField : customFields) {

			View optionFieldView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_product_option_field, fieldsContainer, false);
			TextInputLayout textInputLayout = optionFieldView.findViewById(R.id.text_input_layout);
			textInputLayout.setHint(productCustomField.getLabel());

			// A null max length and a stored max of 0 both leave the field without a length
			// filter, while a max of 40, for example, installs a LengthFilter that stops input at
			// 40 characters.
			int limit = 0;
			if (productCustomField.getMaxLength() != null) {
				limit = productCustomField.getMaxLength();
			}
			TextInputEditText customEditText = optionFieldView.findViewById(R.id.edit_text);
			if (limit != 0) {
				customEditText.setFilters(new InputFilter[]{
						new InputFilter.LengthFilter(limit)
				});
			}

			// The watcher is attached before the saved text is restored below, so the setText call
			// also reports that restored value to the listener.
			customEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable s) {
					if (customFieldListener != null) {
						customFieldListener.afterTextChanged(productCustomField.getId(), s.toString());
					}
				}
			});

			// Restores the first saved entry whose field id matches; later duplicates are ignored,
			// and a field with no match starts empty.
			for (BatchProductChoiceCustomField prevCustomField : prevEnteredTexts) {
				if (prevCustomField.getFieldId().equals(productCustomField.getId())) {
					customEditText.setText(prevCustomField.getValue());
					break;
				}
			}
			fieldsContainer.addView(optionFieldView);
		}
	}

	public void bind(OptionListItem optionListItem) {
		final ProductOption productOption = optionListItem.getProductOption();
		final String selectedNestedOption = optionListItem.getSelectedNestedOption();
		final boolean isSelected = optionListItem.isSelected();
		final ProductOptionGroup parentOptionGroup = optionListItem.getParentOptionGroup();

		// A mandatory group shows a radio button and an optional one shows a check box; both are
		// given the same checked state below, so whichever is visible is correct.
		if (parentOptionGroup.getMandatory()) {
			checkBox.setVisibility(View.GONE);
			radioButton.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.VISIBLE);
			radioButton.setVisibility(View.GONE);
		}

		checkBoxText.setText(productOption.getName());
		checkBox.setChecked(isSelected);
		radioButton.setChecked(isSelected);
		chevron.setVisibility(productOption.getChildren() ? View.VISIBLE : View.GONE);
		selectedOptions.setText(selectedNestedOption);
		// Nested-selection text that is either null or empty hides the summary line.
		selectedOptions.setVisibility(TextUtils.isEmpty(selectedNestedOption) ? View.GONE : View.VISIBLE);

		// A cost of zero or below hides the price, while a positive cost is formatted by
		// TextHelper and inserted into the product_option_cost string.
		if (productOption.getCost() > 0) {
			costText.setVisibility(View.VISIBLE);
			String cost = TextHelper.formatDecimal(productOption.getCost());
			costText.setText(itemView.getContext().getString(R.string.product_option_cost, cost));
		} else {
			costText.setVisibility(View.GONE);
		}

		// Quantity controls need both group support and a selected option, so an unselected option
		// in a quantity group shows none of them.
		if (parentOptionGroup.getSupportsChoiceQuantities() && isSelected) {
			subtractQuantity.setVisibility(View.VISIBLE);
			addQuantity.setVisibility(View.VISIBLE);
			quantityText.setVisibility(View.VISIBLE);
			quantityText.setText(Integer.toString(optionListItem.getOptionQuantity()));
		} else {
			subtractQuantity.setVisibility(View.GONE);
			addQuantity.setVisibility(View.GONE);
			quantityText.setVisibility(View.GONE);
		}

		List<ProductCustomField> fields = productOption.getFields();

		// Editors are built only for a selected option with at least one field, and they are
		// prefilled from the item's saved values, which arrive as a copy that is never null.
		if (fields != null && !fields.isEmpty() && isSelected) {
			fieldsContainer.setVisibility(View.VISIBLE);
			initFieldsList(fields, optionListItem.getOptionCustomFields());
		} else {
			fieldsContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks that arrive before a listener is set are dropped.
		if (quantityClickListener != null) {
			quantityClickListener.onClick(view);
		}
	}

	public void setCustomFieldListener(CustomFieldListener customFieldListener) {
		this.customFieldListener = customFieldListener;
	}

	public void setQuantityClickListener(View.OnClickListener quantityClickListener) {
		this.quantityClickListener = quantityClickListener;
	}
}
