/*
 * Callbacks that report a change in option quantity, an option being selected (with whether it has
 * nested choices and its group id), or a group's option being unselected.
 */
package com.nornelia.android.olo.ui.product.option;

import com.nornelia.android.olo.core.product.model.ProductOption;

import java.math.BigInteger;

public interface ProductOptionAdapterListener {
	void onProductOptionQuantityUpdated();

	void onProductOptionSelected(
		ProductOption productOption, boolean hasNested, BigInteger groupId);

	void onProductOptionUnselected(BigInteger groupId);
}
