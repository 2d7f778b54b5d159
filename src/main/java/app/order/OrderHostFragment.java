/*
 * Hosts the nested order navigation graph in a child NavHostFragment taken from its layout. When
 * started with the "skipOffers" argument set to true, it navigates straight to the order details
 * screen and pops the rewards reminder screen, so back does not return to it.
 */
package app.order;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.ui.base.navigation.BaseNavigationHostFragment;
import com.olo.pritavel.R;

public class OrderHostFragment extends BaseNavigationHostFragment {

    NavHostFragment navHostFragment;
    NavController navController;

    /**
     * Stays false when there are no arguments or the key is absent.
     */
    private Boolean skipOffers = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_order;
    }

    @Override
    protected void initViews(@NonNull View v) {
        super.initViews(v);
        // The lookup goes through the child fragment manager because the nav host is nested in
        // this fragment's layout; the cast assumes that container holds a NavHostFragment.
        navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_container);
        navController = navHostFragment.getNavController();

        if (getArguments() != null) {
            skipOffers = getArguments().getBoolean("skipOffers", false);
        }

        if (skipOffers) {

            // Inclusive pop-up-to also removes the rewards reminder entry itself, not only the
            // screens above it.
            NavOptions navOptions = new NavOptions.Builder()
                    .setPopUpTo(R.id.pritaVelRewardsReminderFragment, true)
                    .build();

            navController.navigate(R.id.pritaVelOrderDetailsFragment, null, navOptions);
        }
    }
}
