/*
 * Reuses the recent-order screen and only replaces its toolbar title with the my_order_history
 * string.
 */
package app.util;

import com.nornelia.android.olo.ui.user.recentorder.RecentOrderFragment;
import com.olo.pritavel.R;

public class RecentOrderHistoryFragment extends RecentOrderFragment {

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.my_order_history);
    }
}
