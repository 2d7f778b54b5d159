/*
 * Gives the base navigation host fragment the favorite order layout, an enabled up arrow and the
 * favorite order toolbar title; the base class does the rest.
 */
package com.nornelia.android.olo.ui.user.favorite;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.navigation.BaseNavigationHostFragment;

/**
 * Host fragment for displaying the FavoriteOrderList and FavoriteOrderDetails Fragments
 */
public class FavoriteOrderFragment extends BaseNavigationHostFragment {

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_order;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.favorite_order_toolbar_title);
    }
}
