/*
 * Provides the recent-order navigation host with its layout, a toolbar title from a string
 * resource and an enabled up arrow, through hooks the base class calls.
 */
package com.nornelia.android.olo.ui.user.recentorder;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.navigation.BaseNavigationHostFragment;

/**
 * {@link RecentOrderFragment} hosts the navigation of recent orders.
 */
public class RecentOrderFragment extends BaseNavigationHostFragment {

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_order;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.recent_order_toolbar_title);
    }
}
