/*
 * Acts only as a routing step: on creation it navigates straight on to either the product options
 * screen or the update screen, passing its own arguments through unchanged.
 */
package com.nornelia.android.olo.ui.product.option;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.NavOptions;

import com.nornelia.android.olo.ui.R;

public class ProductOptionHandlerFragment extends Fragment {

	public static String SHOW_UPDATE_PRODUCT_OPTION = "show_update_product_option";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavController navController = NavHostFragment.findNavController(this);

		int nestedActionId = R.id.action_productOptionHandlerFragment_to_productOptionsFragment;

		// Arguments may be absent; without them, or unless the flag is true, the default product
		// options route is kept.
		if (getArguments() != null && getArguments().getBoolean(SHOW_UPDATE_PRODUCT_OPTION, false)) {
			nestedActionId = R.id.action_productOptionHandlerFragment_to_updateProductOptionFragment;
		}

		// Popping up to this fragment inclusively removes it from the back stack, so pressing back
		// from the destination skips it.
		NavOptions handlerOptions = new NavOptions.Builder()
				.setPopUpTo(R.id.productOptionHandlerFragment, true)
				.build();

		navController.navigate(nestedActionId, getArguments(), handlerOptions);
	}
}
