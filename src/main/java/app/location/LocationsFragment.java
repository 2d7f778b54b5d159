/*
 * Location screen hosted by the navigation base fragment, which supplies the toolbar title, the
 * find-location layout, and an enabled up arrow.
 */
package app.location;

import com.nornelia.android.olo.ui.base.navigation.BaseNavigationHostFragment;
import com.olo.pritavel.R;

public class LocationsFragment extends BaseNavigationHostFragment {

  @Override
  protected String getToolbarTitle() {
    return getString(R.string.del_taco_locations);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_find_location;
  }

  @Override
  protected boolean getDisplayHomeAsUpEnabled() {
    return true;
  }
}
