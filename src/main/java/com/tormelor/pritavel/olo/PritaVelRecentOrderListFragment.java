/*
 * Gives the order history list its title and up arrow, and supplies a ClickableRecentOrderAdapter
 * built with this fragment as the list's adapter.
 */
package com.tormelor.pritavel.olo;

import app.util.ClickableRecentOrderAdapter;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderListFragment;
import com.olo.pritavel.R;

public class PritaVelRecentOrderListFragment extends RecentOrderListFragment {
    @Override
    protected String getToolbarTitle() {
        return getString(R.string.my_order_history);
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected ClickableRecentOrderAdapter createAdapter() {
        return new ClickableRecentOrderAdapter(this);
    }
}
