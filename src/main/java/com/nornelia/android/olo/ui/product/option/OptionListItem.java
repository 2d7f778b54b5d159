/*
 * Holds the data for one entry in the option list, with each constructor filling a different
 * subset of fields: a group header, an option row with its selection state, a description text, or
 * a special-instruction length limit. Fields that a constructor does not set keep their defaults
 * of null, false or 0. productOption, both groups, productDescription and
 * specialInstructionMaxLength have no setters, so they stay as constructed.
 */
package com.nornelia.android.olo.ui.product.option;

import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoiceCustomField;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;

import java.util.ArrayList;
import java.util.List;

public class OptionListItem {

	private ProductOption productOption;

	private ProductOptionGroup parentOptionGroup;

	private ProductOptionGroup productOptionGroup;

	private String selectedNestedOption;

	private List<BatchProductChoiceCustomField> optionCustomFields;

	private boolean isSelected;

	private int optionQuantity;

	/**
	 * No constructor sets this, so it stays false until setOptionQuantityLabel is called.
	 */
	private boolean isOptionQuantityLabel;

	private String productDescription;

	/**
	 * Boxed, so it stays null on items built by any constructor other than the Integer one.
	 */
	private Integer specialInstructionMaxLength;

	/**
	 * Returns a fresh list on every call, empty when none was stored, so callers can change it
	 * without touching this item; the elements themselves are shared.
	 */
	public List<BatchProductChoiceCustomField> getOptionCustomFields() {
		if(optionCustomFields == null) return new ArrayList<>();
		return new ArrayList<>(optionCustomFields);
	}

	public int getOptionQuantity() {
		return optionQuantity;
	}

	public ProductOptionGroup getParentOptionGroup() {
		return parentOptionGroup;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public ProductOption getProductOption() {
		return productOption;
	}

	public ProductOptionGroup getProductOptionGroup() {
		return productOptionGroup;
	}

	public String getSelectedNestedOption() {
		return selectedNestedOption;
	}

	public Integer getSpecialInstructionMaxLength() {
		return specialInstructionMaxLength;
	}

	public boolean isOptionQuantityLabel() {
		return isOptionQuantityLabel;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show up in
	 * the copies the getter returns.
	 */
	public void setOptionCustomFields(List<BatchProductChoiceCustomField> optionCustomFields) {
		this.optionCustomFields = optionCustomFields;
	}

	public void setOptionQuantity(int optionQuantity) {
		this.optionQuantity = optionQuantity;
	}

	public void setOptionQuantityLabel(boolean optionQuantityLabel) {
		isOptionQuantityLabel = optionQuantityLabel;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void setSelectedNestedOption(String selectedNestedOption) {
		this.selectedNestedOption = selectedNestedOption;
	}

	/**
	 * Group-only item: every option field stays null, isSelected stays false and the quantity
	 * stays 0.
	 */
	public OptionListItem(ProductOptionGroup productOptionGroup) {
		this.productOptionGroup = productOptionGroup;
	}

	/**
	 * Option-row item, leaving productOptionGroup, productDescription and
	 * specialInstructionMaxLength null; the custom field list may be null because the getter turns
	 * that into an empty list.
	 */
	public OptionListItem(ProductOption productOption, ProductOptionGroup parentOptionGroup, List<BatchProductChoiceCustomField> optionCustomFields, String selectedNestedOption, boolean isSelected, int optionQuantity) {
		this.productOption = productOption;
		this.parentOptionGroup = parentOptionGroup;
		this.selectedNestedOption = selectedNestedOption;
		this.optionCustomFields = optionCustomFields;
		this.isSelected = isSelected;
		this.optionQuantity = optionQuantity;
	}

	/**
	 * Null is replaced by the empty string, so getProductDescription never returns null on this
	 * kind of item.
	 */
	public OptionListItem(String productDescription) {
		if(productDescription == null){
			productDescription = "";
		}
		this.productDescription = productDescription;
	}

	public OptionListItem(Integer specialInstructionMaxLength) {
		this.specialInstructionMaxLength = specialInstructionMaxLength;
	}
}
