/*
 * Routes straight on to an options screen as soon as it is created: the update screen when the
 * boolean argument is set, otherwise the standard options screen. Its arguments are forwarded
 * unchanged.
 */
package com.tormelor.pritavel.olo.order.menu.product.option;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.olo.pritavel.R;

public class PritaVelProductOptionHandlerFragment extends Fragment {

    /**
     * Argument key read in onCreate; when absent or false, the standard options screen is chosen.
     */
    public static String showUpdateProductOptionKey = "show_update_product_option";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NavController navController = NavHostFragment.findNavController(this);

        int destinationFragment;
        if (getArguments() != null && getArguments().getBoolean(showUpdateProductOptionKey, false)) {
            destinationFragment = R.id.action_pritaVelProductOptionHandlerFragment_to_pritaVelUpdateProductOptionFragment;
        } else {
            destinationFragment = R.id.action_pritaVelProductOptionHandlerFragment_to_pritaVelProductOptionsFragment;
        }

        // Popping up to this handler inclusively removes it from the back stack, so back from the
        // destination skips it.
        final NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.pritaVelProductOptionHandlerFragment, true).build();
        navController.navigate(destinationFragment, getArguments(), navOptions);
    }

}
