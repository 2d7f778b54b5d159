/*
 * Keeps a position-to-fragment map alongside FragmentStatePagerAdapter so callers can reach the
 * live fragment of a page, adding an entry when the pager instantiates an item and dropping it
 * when the pager destroys one.
 */
package app.dialog;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Saves references to the fragments while still using the legacy fragment pager
 */
public abstract class RegisteredFragmentPagerAdapter extends FragmentStatePagerAdapter {

  private final SparseArray<Fragment> registeredFragments = new SparseArray<>();

  public RegisteredFragmentPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  /**
   * Returns null for any position whose fragment is not currently instantiated, such as pages
   * outside the range the pager keeps alive.
   */
  public Fragment getRegisteredFragment(int position) {
    return registeredFragments.get(position);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Removing the entry before super releases the fragment keeps the map from holding a fragment
    // the adapter is discarding.
    registeredFragments.remove(position);
    super.destroyItem(container, position, object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // super may hand back a fragment restored from saved state rather than a new one; recording
    // whatever it returns keeps the map matched to what is on screen.
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    registeredFragments.put(position, fragment);
    return fragment;
  }
}
