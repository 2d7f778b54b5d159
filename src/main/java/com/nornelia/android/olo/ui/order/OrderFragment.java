/*
 * Hosts the order navigation graph in a child NavHostFragment and carries the basket id across
 * recreation: onSaveInstanceState reads it from the BasketViewModel scoped to the order graph, and
 * onCreateView puts it back into the graph's start arguments under OrderTabFragment.BASKET_ID.
 */
package com.nornelia.android.olo.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.navigation.BaseNavigationHostFragment;

public class OrderFragment extends BaseNavigationHostFragment {

    private static final String SAVED_BASKET_ID_KEY = "saved_basket_id_key";

    private NavController navController;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        final NavHostFragment navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_container);

        if (navHostFragment != null) {

            navController = navHostFragment.getNavController();

            Bundle argsBundle = getArguments();

            // After recreation the saved id replaces any basket id in the fragment arguments; a
            // missing saved id becomes an empty string, which OrderTabFragment treats as no basket
            // to restore.
            if (savedInstanceState != null) {
                if (argsBundle == null) {
                    argsBundle = new Bundle();
                }
                argsBundle.putString(OrderTabFragment.BASKET_ID, savedInstanceState.getString(SAVED_BASKET_ID_KEY, ""));
            }

            // Setting the current graph again with these arguments is what hands the basket id to
            // the start destination.
            navController.setGraph(navController.getGraph(), argsBundle);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (navController != null) {
            // navController is only set when the host child was found, so without it no basket id
            // is saved.
            final String basketId = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph)).get(BasketViewModel.class).getBasketId();
            outState.putString(SAVED_BASKET_ID_KEY, basketId);
        }
    }
}
